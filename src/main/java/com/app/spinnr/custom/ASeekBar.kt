/*
 * Draws a rounded track with a filled part and one or two ringed thumbs, and turns touches into
 * whole-number values. The values live in low and high in range units. toX and toValue map them to
 * and from pixels between trackLeft and trackRight, and onDraw and onTouchEvent both use that
 * mapping, so what is drawn and what is touched agree. ACTION_DOWN picks a thumb into dragging,
 * and every later move goes through moveTo, which redraws and notifies only when a value really
 * changed. setRange, setValue and the touch path all keep rangeMin <= low <= high <= rangeMax.
 */
package com.app.spinnr.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.app.spinnr.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Slider over a range set by setRange. With betweenRange 1 it has two thumbs and picks a span
 * [low, high]; with betweenRange 0 (the default) it has one thumb, whose value is the high end
 * and the low end stays at the range minimum. Values move in whole steps.
 *
 * setValue(a, b) sets low a and high b on a two-thumb bar, and the value a on a one-thumb bar
 * (b is ignored). getCurrentValue() and the listener give [low, high] in both modes. The listener
 * is told after every change, from a drag or from setValue.
 */
class ASeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    fun interface RangeChangeListener {
        fun onRangeChanged(slider: ASeekBar, min: Float, max: Float)
    }

    /**
     * Pixels per dp, used to size the thumb, track and ring below.
     */
    private val density = resources.displayMetrics.density
    /**
     * Read once from the betweenRange attribute, so the one- or two-thumb mode is fixed for the
     * life of the view.
     */
    private val between: Boolean
    private var rangeMin = 0f
    private var rangeMax = 100f
    private var low = 0f
    private var high = 100f
    private var listener: RangeChangeListener? = null
    // 0 = none, 1 = low thumb, 2 = high thumb
    private var dragging = 0

    private val thumbRadius = 10f * density
    private val trackHeight = 4f * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.pink0) }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val thumbRing = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
        color = activePaint.color
    }

    init {
        // The attributes come from the layout through the ASeekBar styleable, and the recycle in
        // finally returns the TypedArray even if reading fails.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ASeekBar, defStyleAttr, 0)
        try {
            between = a.getInt(R.styleable.ASeekBar_betweenRange, 0) != 0
        } finally {
            a.recycle()
        }
    }

    fun setListener(listener: RangeChangeListener?) {
        this.listener = listener
    }

    fun setRange(min: Float, max: Float) {
        // min and max may come in either order, so setRange(100, 0) gives 0..100. The current
        // values are clamped into the new range, and on a one-thumb bar low is pinned to the new
        // minimum. Unlike setValue, this does not call the listener.
        rangeMin = minOf(min, max)
        rangeMax = maxOf(min, max)
        low = if (between) low.coerceIn(rangeMin, rangeMax) else rangeMin
        high = high.coerceIn(rangeMin, rangeMax)
        if (low > high) low = high
        invalidate()
    }

    fun setValue(a: Float, b: Float) {
        if (between) {
            // The arguments may come in either order: setValue(80, 20) gives low 20 and high 80,
            // each then clamped to the range.
            low = minOf(a, b).coerceIn(rangeMin, rangeMax)
            high = maxOf(a, b).coerceIn(rangeMin, rangeMax)
        } else {
            low = rangeMin
            high = a.coerceIn(rangeMin, rangeMax)
        }
        invalidate()
        notifyChange()
    }

    fun getCurrentValue(): FloatArray = floatArrayOf(low, high)

    private fun notifyChange() {
        listener?.onRangeChanged(this, low, high)
    }

    /**
     * The track is inset by thumbRadius at both ends, so a thumb at the minimum or maximum is
     * drawn whole inside the padding.
     */
    private val trackLeft get() = paddingLeft + thumbRadius
    private val trackRight get() = width - paddingRight - thumbRadius

    /**
     * When the range is empty (min == max), every value sits at trackLeft. Example: range 0..100,
     * track 20..220 px, value 25 gives 20 + 0.25 * 200 = 70.
     */
    private fun toX(value: Float): Float {
        val span = rangeMax - rangeMin
        val fraction = if (span <= 0f) 0f else (value - rangeMin) / span
        return trackLeft + fraction * (trackRight - trackLeft)
    }

    /**
     * This is the inverse of toX, clamped to the track and rounded to a whole unit. On the same
     * track, x = 120.8 gives fraction 0.504 and value 50.4, which rounds to 50.
     */
    private fun toValue(x: Float): Float {
        val length = trackRight - trackLeft
        val fraction = if (length <= 0f) 0f else ((x - trackLeft) / length).coerceIn(0f, 1f)
        return (rangeMin + fraction * (rangeMax - rangeMin)).roundToInt().toFloat().coerceIn(rangeMin, rangeMax)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The wanted height is the thumb diameter plus 4 dp plus the vertical padding; at density
        // 2 that is 40 + 8 = 48 px before padding. resolveSize lets an exact or smaller limit from
        // the parent win.
        val wanted = (thumbRadius * 2 + 4f * density).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val half = trackHeight / 2f
        canvas.drawRoundRect(trackLeft, cy - half, trackRight, cy + half, half, half, trackPaint)
        // On a one-thumb bar the filled part always starts at the left end of the track.
        val start = if (between) toX(low) else trackLeft
        val end = toX(high)
        canvas.drawRoundRect(start, cy - half, end, cy + half, half, half, activePaint)
        // The low thumb is drawn first, so where the thumbs overlap the high thumb lies on top.
        if (between) drawThumb(canvas, toX(low), cy)
        drawThumb(canvas, end, cy)
    }

    private fun drawThumb(canvas: Canvas, x: Float, cy: Float) {
        canvas.drawCircle(x, cy, thumbRadius, thumbPaint)
        // The ring is inset by half its stroke width, so its outer edge lines up with the white
        // disc.
        canvas.drawCircle(x, cy, thumbRadius - thumbRing.strokeWidth / 2f, thumbRing)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled bar returns false, so the touch goes on to the views behind it.
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer thumb is taken; on a tie the low one when touching left of it.
                dragging = if (!between) 2 else {
                    val dLow = abs(event.x - toX(low))
                    val dHigh = abs(event.x - toX(high))
                    // Example: both thumbs at x 100. A touch at x 90 is equally far from each and
                    // lies left of low, so it takes the low thumb; a touch at x 110 takes the high
                    // one. This lets stacked thumbs be pulled apart in either direction.
                    if (dLow < dHigh || (dLow == dHigh && event.x < toX(low))) 1 else 2
                }
                // This stops a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                // The chosen thumb jumps to the touch point at once, before any move.
                moveTo(event.x)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging != 0) moveTo(event.x)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only a drag that ends with UP counts as a click; CANCEL resets the state without
                // one.
                if (dragging != 0 && event.actionMasked == MotionEvent.ACTION_UP) performClick()
                dragging = 0
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private fun moveTo(x: Float) {
        val value = toValue(x)
        val oldLow = low
        val oldHigh = high
        // A thumb cannot pass the other one: dragging low to 90 while high is 60 leaves low at 60.
        // On a one-thumb bar dragging is always 2, so low stays at rangeMin.
        if (dragging == 1) low = minOf(value, high) else high = maxOf(value, low)
        if (low != oldLow || high != oldHigh) {
            invalidate()
            notifyChange()
        }
    }
}
