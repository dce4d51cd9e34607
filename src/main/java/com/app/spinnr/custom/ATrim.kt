/*
 * Keeps a trim window [start, end] and a play cursor, in milliseconds, over a video of length ms.
 * It draws them as shaded outer parts, a frame with two handles and a white cursor line. Times map
 * to pixels through trackBounds, which follows the attached RecyclerView when it overlaps this
 * view; onDraw and onTouchEvent both compute it afresh, so they always agree. ACTION_DOWN picks an
 * edge or the whole window into dragging and records dragOffset. drag then clamps each move to the
 * minimum length and the category cap and reports through notifyChange. time() must be called
 * first: until length is positive, touches are refused and the listener stays silent.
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
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import kotlin.math.abs

/**
 * Trim window over a video's thumbnail strip. time() gives the video length and the category,
 * whose recording limit caps the window: "chat" 60 s, "P" 12 s, anything else 15 s. The window
 * starts at 0 and is as long as the cap allows. Dragging an edge resizes it (never shorter than
 * 1 s, never longer than the cap), dragging inside moves it. current() moves the play cursor.
 *
 * The listener gets start, end and the position to seek to, all in milliseconds: at once when it
 * is set, then on every change. The seek position is the dragged edge, or the start when the
 * whole window moves.
 *
 * attach() lines the track up with the thumbnail list, so times match the frames under them.
 */
class ATrim @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    fun interface TrimListener {
        fun onTrim(start: Long, end: Long, seek: Long)
    }

    private val density = resources.displayMetrics.density
    /**
     * A value of 0 means no video is set yet.
     */
    private var length = 0L
    private var maxWindow = 15_000L
    private var start = 0L
    private var end = 0L
    private var position = 0L
    private var listener: TrimListener? = null
    private var strip: RecyclerView? = null

    // 0 = none, 1 = start edge, 2 = end edge, 3 = whole window
    private var dragging = 0
    /**
     * The distance in ms from start to the touch point when the whole window is grabbed. It keeps
     * the window in place under the finger instead of snapping its start to the touch.
     */
    private var dragOffset = 0L

    private val handleWidth = 12f * density
    /**
     * A touch must land within 24 dp of an edge to grab that edge.
     */
    private val touchSlop = 24f * density
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.pink0) }
    private val shadePaint = Paint().apply { color = Color.argb(150, 0, 0, 0) }
    private val cursorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 2f * density
    }

    /**
     * Sets the video length (ms) and the category that caps the window, and resets the window.
     */
    fun time(length: Long, category: String) {
        // A negative length counts as 0.
        this.length = length.coerceAtLeast(0L)
        maxWindow = when (category) {
            "chat" -> 60_000L
            "P" -> 12_000L
            else -> 15_000L
        }
        start = 0L
        // Example: in the "P" category a 10 s clip gets the window 0..10 000, and a 40 s clip gets
        // 0..12 000.
        end = minOf(this.length, maxWindow)
        // The cursor keeps its place but is pulled inside the new length.
        position = position.coerceIn(0L, this.length)
        invalidate()
        notifyChange(start)
    }

    /**
     * Moves the play cursor to position (ms).
     */
    fun current(position: Long) {
        this.position = position.coerceIn(0L, length)
        invalidate()
    }

    fun attach(rv: RecyclerView) {
        strip = rv
        // The track depends on where the list sits, so every layout change of the list redraws
        // this view.
        rv.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> invalidate() }
        invalidate()
    }

    fun setListener(listener: TrimListener?) {
        this.listener = listener
        // A new listener gets the current window at once, with start as the seek position, but
        // only when a video is set.
        if (length > 0L) listener?.onTrim(start, end, start)
    }

    private fun notifyChange(seek: Long) {
        if (length > 0L) listener?.onTrim(start, end, seek)
    }

    // The track spans the attached list where it overlaps this view, else the padded width.
    private fun trackBounds(): Pair<Float, Float> {
        val rv = strip
        // Both views must be laid out. Window coordinates make their positions comparable even
        // when they have different parents.
        if (rv != null && rv.width > 0 && width > 0) {
            val mine = IntArray(2).also { getLocationInWindow(it) }
            val its = IntArray(2).also { rv.getLocationInWindow(it) }
            // Example: the list starts 16 px right of this view and is 300 px wide, in a 320 px
            // view, so the track is 16..316. Any part outside this view is clipped to 0..width.
            val left = (its[0] - mine[0]).toFloat().coerceIn(0f, width.toFloat())
            val right = (its[0] - mine[0] + rv.width).toFloat().coerceIn(0f, width.toFloat())
            if (right - left > 0f) return left to right
        }
        return paddingLeft.toFloat() to (width - paddingRight).toFloat()
    }

    private fun toX(time: Long, bounds: Pair<Float, Float>): Float {
        // Without a video every time sits at the left end of the track.
        if (length <= 0L) return bounds.first
        // Example: track 16..316, length 30 000, time 15 000 gives 16 + 300 * 15 000 / 30 000 =
        // 166.
        return bounds.first + (bounds.second - bounds.first) * time / length
    }

    private fun toTime(x: Float, bounds: Pair<Float, Float>): Long {
        val span = bounds.second - bounds.first
        if (span <= 0f) return 0L
        // This is the inverse of toX, clamped to the track and truncated. On that track x = 91
        // gives 75 / 300 = 0.25, which is 7 500 ms.
        return (((x - bounds.first) / span).coerceIn(0f, 1f) * length).toLong()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bounds = trackBounds()
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val s = toX(start, bounds)
        val e = toX(end, bounds)
        // Outside the window is shaded.
        canvas.drawRect(bounds.first, top, s, bottom, shadePaint)
        canvas.drawRect(e, top, bounds.second, bottom, shadePaint)
        // Frame: the two handles and thin top and bottom edges.
        val edge = 3f * density
        // Each handle is centred on its edge, so half of it lies outside the window.
        canvas.drawRect(s - handleWidth / 2f, top, s + handleWidth / 2f, bottom, framePaint)
        canvas.drawRect(e - handleWidth / 2f, top, e + handleWidth / 2f, bottom, framePaint)
        canvas.drawRect(s, top, e, top + edge, framePaint)
        canvas.drawRect(s, bottom - edge, e, bottom, framePaint)
        // Play cursor.
        if (length > 0L) {
            val c = toX(position, bounds)
            canvas.drawLine(c, top, c, bottom, cursorPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When disabled or without a video, touches go to the views behind.
        if (!isEnabled || length <= 0L) return false
        val bounds = trackBounds()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val s = toX(start, bounds)
                val e = toX(end, bounds)
                val dStart = abs(event.x - s)
                val dEnd = abs(event.x - e)
                dragging = when {
                    // When both edges are in reach, the start edge wins if it is at least as near;
                    // this matters for a short window whose handles are closer together than the
                    // slop. A touch inside the window but away from both edges grabs the whole
                    // window. Any other touch is refused.
                    dStart <= touchSlop && dStart <= dEnd -> 1
                    dEnd <= touchSlop -> 2
                    event.x > s && event.x < e -> 3
                    else -> 0
                }
                if (dragging == 0) return false
                // Only whole-window drags use this offset.
                dragOffset = toTime(event.x, bounds) - start
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging != 0) drag(toTime(event.x, bounds))
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only a drag that ends with UP counts as a click.
                if (dragging != 0 && event.actionMasked == MotionEvent.ACTION_UP) performClick()
                dragging = 0
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private fun drag(time: Long) {
        // The shortest window is 1 s, or the whole video when the video is shorter.
        val minWindow = minOf(1_000L, length)
        val oldStart = start
        val oldEnd = end
        val seek: Long
        when (dragging) {
            1 -> {
                // Start stays within the cap behind end and at least 1 s before end. With end 15
                // 000 and a cap of 12 000, start stays within 3 000..14 000.
                start = time.coerceIn(maxOf(0L, end - maxWindow), end - minWindow)
                seek = start
            }
            2 -> {
                // End stays at least 1 s after start, no more than the cap after it, and never
                // past the video. With start 5 000, a cap of 15 000 and length 30 000, end stays
                // within 6 000..20 000.
                end = time.coerceIn(start + minWindow, minOf(length, start + maxWindow))
                seek = end
            }
            else -> {
                val window = end - start
                // The whole window keeps its length. Example: window 0..15 000, grabbed at 5 000
                // (offset 5 000) and moved to 22 000, gives start 17 000. That is clamped to 30
                // 000 − 15 000 = 15 000, so the window becomes 15 000..30 000.
                start = (time - dragOffset).coerceIn(0L, length - window)
                end = start + window
                seek = start
            }
        }
        // Only a real change redraws and notifies, so moves held at a bound send nothing.
        if (start != oldStart || end != oldEnd) {
            invalidate()
            notifyChange(seek)
        }
    }
}
