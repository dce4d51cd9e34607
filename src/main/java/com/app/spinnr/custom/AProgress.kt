/*
 * Draws recording progress as max rounded segments and takes its value from a TextView's text
 * through a TextWatcher. setListener attaches that label and syncs at once; each text change runs
 * update, which parses the seconds, clamps them, redraws and decides whether to report completion.
 * Completion is reported when the progress reaches max and armed again only once it drops below.
 * onMeasure sizes the height to the bar thickness plus padding, and onDraw splits the width into
 * equal segments.
 */
package com.app.spinnr.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.app.spinnr.R

/**
 * Segmented recording progress: progressMax segments of one second each, spread across the width
 * with progressSpacing between them and progressWidth thick. Elapsed segments are drawn in
 * progressColor, the rest in the same colour faded.
 *
 * The view follows the timer label given to setListener: the seconds after the last ":" of its
 * text ("00:07" is 7) are the progress, and an empty label is 0. When the progress reaches
 * progressMax the listener is told once; it is told again only after the progress has dropped
 * below the maximum.
 */
class AProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    fun interface CompleteListener {
        fun onComplete()
    }

    private var color = Color.WHITE
    /**
     * Defaults to 15 segments; init keeps it at least 1, so onDraw never divides by zero.
     */
    private var max = 15
    /**
     * Defaults of 4 dp for the spacing and the thickness, converted to pixels with the screen
     * density.
     */
    private var spacing = 4f * resources.displayMetrics.density
    private var thickness = 4f * resources.displayMetrics.density
    private var progress = 0
    /**
     * Latches the completion callback so it fires once per arrival at max.
     */
    private var completed = false
    private var listener: CompleteListener? = null
    /**
     * The label currently followed; kept so its watcher can be removed when another label is set.
     */
    private var timer: TextView? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    private val timerWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            update(s?.toString().orEmpty())
        }
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AProgress, defStyleAttr, 0)
        try {
            color = a.getColor(R.styleable.AProgress_progressColor, color)
            max = a.getInt(R.styleable.AProgress_progressMax, max).coerceAtLeast(1)
            spacing = a.getDimension(R.styleable.AProgress_progressSpacing, spacing)
            thickness = a.getDimension(R.styleable.AProgress_progressWidth, thickness)
        } finally {
            a.recycle()
        }
    }

    /**
     * Reports completion to listener and takes the progress from timer from now on.
     */
    fun setListener(listener: CompleteListener?, timer: TextView) {
        this.listener = listener
        // Only one label drives the view: the watcher is removed from the old label before being
        // added to the new one.
        this.timer?.removeTextChangedListener(timerWatcher)
        this.timer = timer
        timer.addTextChangedListener(timerWatcher)
        // Syncs at once from the label's current text instead of waiting for its next change.
        update(timer.text?.toString().orEmpty())
    }

    private fun update(text: String) {
        // "01:20" gives 20, which is clamped to 15 and completes; "abc" or "" gives 0. Minutes are
        // ignored.
        val seconds = text.substringAfterLast(':').trim().toIntOrNull() ?: 0
        progress = seconds.coerceIn(0, max)
        invalidate()
        if (progress < max) {
            completed = false
        } else if (!completed) {
            completed = true
            listener?.onComplete()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resolveSize((thickness + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        // For example, width 300 with no padding, spacing 4 and max 15 gives (300 - 56) / 15,
        // about 16.3 px per segment.
        val segment = (right - left - spacing * (max - 1)) / max
        // Too narrow to fit every gap, so nothing is drawn.
        if (segment <= 0f) return
        // Centres the bar vertically within the padded height.
        val top = paddingTop + (height - paddingTop - paddingBottom - thickness) / 2f
        val radius = minOf(thickness, segment) / 2f
        for (i in 0 until max) {
            // Pending segments reuse the colour at alpha 77 of 255, about 30 percent.
            paint.color = if (i < progress) color else Color.argb(77, Color.red(color), Color.green(color), Color.blue(color))
            val x = left + i * (segment + spacing)
            canvas.drawRoundRect(x, top, x + segment, top + thickness, radius, radius, paint)
        }
    }
}
