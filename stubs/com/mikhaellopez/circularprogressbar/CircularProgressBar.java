// Stand-in for the CircularProgressBar library (com.mikhaellopez.circularprogressbar): a ring that fills with progress.
package com.mikhaellopez.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A circular progress bar: a grey ring with an arc from the top, clockwise, for progress / max. */
public class CircularProgressBar extends View {
    private float progress;
    private float progressMax = 100f;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes reach only View in this stub, so the stroke width, colours and progress
        // are fixed here; the library reads its own layout attributes for them.
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.LTGRAY);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(stroke);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        foregroundPaint.setColor(Color.RED);
    }

    public float getProgress() {
        return progress;
    }

    /** Progress between 0 and the maximum (clamped). */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, progressMax));
        invalidate();
    }

    public void setProgressMax(float progressMax) {
        this.progressMax = progressMax >= 0f ? progressMax : 100f;
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = foregroundPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(oval, backgroundPaint);
        if (progressMax > 0f) canvas.drawArc(oval, -90f, 360f * progress / progressMax, false, foregroundPaint);
    }
}
