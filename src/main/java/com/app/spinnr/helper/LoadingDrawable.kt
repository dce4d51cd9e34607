package com.app.spinnr.helper

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * Loading indicator for images that load progressively (the GIF views). The image pipeline reports
 * progress through the drawable's level, 0 to 10000, and the indicator fills accordingly: for
 * Circle, a ring whose arc grows clockwise from the top. At level 0 a short arc still shows that
 * loading has begun.
 */
class LoadingDrawable(private val shape: Shape) : Drawable() {

    enum class Shape { Circle }

    private val size = (40 * Resources.getSystem().displayMetrics.density).toInt()
    private val stroke = 4 * Resources.getSystem().displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = Color.argb(60, 255, 255, 255)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }
    private val oval = RectF()

    override fun draw(canvas: Canvas) {
        val b = bounds
        if (b.isEmpty) return
        when (shape) {
            Shape.Circle -> {
                val radius = (minOf(b.width(), b.height()) - stroke) / 2f
                oval.set(b.exactCenterX() - radius, b.exactCenterY() - radius, b.exactCenterX() + radius, b.exactCenterY() + radius)
                canvas.drawOval(oval, trackPaint)
                val sweep = maxOf(level / 10000f * 360f, 10f)
                canvas.drawArc(oval, -90f, sweep, false, progressPaint)
            }
        }
    }

    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf()
        return true
    }

    override fun getIntrinsicWidth() = size

    override fun getIntrinsicHeight() = size

    override fun setAlpha(alpha: Int) {
        trackPaint.alpha = alpha * 60 / 255
        progressPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        trackPaint.colorFilter = colorFilter
        progressPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
