/*
 * Text view that can outline its glyphs: when a stroke color is set, either from the
 * CoustomTextView XML attributes read in init or by calling setStroke, onDraw paints the text
 * normally and then paints it again in stroke style with that color and width. The stroke fields
 * are shared between setup and every draw pass.
 */
package com.app.spinnr.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.spinnr.R;

public class CoustomTextView extends AppCompatTextView {
    private float strokeWidth;
    /**
     * Boxed so that null can mean no stroke; while it stays null, onDraw does a single normal
     * pass.
     */
    private Integer strokeColor;
    private float strokeMiter;
    private Paint.Join strokeJoin;

    public CoustomTextView(Context context) {
        super(context);
        init(null);
    }

    public CoustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CoustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.CoustomTextView);
            // index 1: stroke color, index 4: stroke width
            if(a.hasValue(1)){
                // The width is read in whole pixels and falls back to 1 when only the color
                // attribute is given.
                setStroke(a.getDimensionPixelSize(4,1),a.getColor(1, Color.BLACK));
            }
        }
    }

    public void setStroke(float width,int color){
        this.strokeWidth = width;
        this.strokeColor = color;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saved before the outline pass changes the text color, so it can be put back afterwards.
        int c = getCurrentTextColor();
        if (strokeColor!=null){
            // Draw the text a second time as an outline in the stroke color
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeMiter(strokeMiter);
            setTextColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            setTextColor(c);
        }
    }
}
