package com.app.spinnr.util.imageUtil

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

/**
 * Blurs camera preview frames off the main thread, for the frosted layer over the preview.
 * init() starts the worker, destroy() stops it; a frame still queued then is dropped and its
 * callback never runs. doBlur() hands the callback a small blurred copy, which the image view
 * scales up (that adds to the blur). With no frame yet (null) the callback gets null after a short
 * wait, so a loop that blurs frame after frame keeps going until the camera delivers one.
 */
object Blur {
    private const val SCALE = 8
    private const val RADIUS = 6
    private const val NO_FRAME_WAIT_MS = 100L

    private var executor: ExecutorService? = null

    @Synchronized
    fun init(context: Context) {
        if (executor == null || executor!!.isShutdown)
            executor = Executors.newSingleThreadExecutor { r -> Thread(r, "blur").apply { isDaemon = true } }
    }

    @Synchronized
    fun destroy() {
        executor?.shutdownNow()
        executor = null
    }

    fun doBlur(bitmap: Bitmap?, callback: (Bitmap?) -> Unit) {
        val worker = synchronized(this) { executor } ?: return
        try {
            worker.execute {
                val result = if (bitmap == null) {
                    try { Thread.sleep(NO_FRAME_WAIT_MS) } catch (e: InterruptedException) { return@execute }
                    null
                } else {
                    try { blur(bitmap) } catch (e: Exception) { Log.e("Blur", "doBlur: $e"); null }
                }
                if (!Thread.currentThread().isInterrupted) callback(result)
            }
        } catch (e: RejectedExecutionException) {
            // destroyed meanwhile
        }
    }

    private fun blur(source: Bitmap): Bitmap {
        val w = maxOf(1, source.width / SCALE)
        val h = maxOf(1, source.height / SCALE)
        val small = Bitmap.createScaledBitmap(source, w, h, true)
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        // Two box passes each way approximate a gaussian blur.
        val temp = IntArray(w * h)
        repeat(2) {
            boxHorizontal(pixels, temp, w, h, RADIUS)
            boxVertical(temp, pixels, w, h, RADIUS)
        }
        val out = if (small.isMutable && small !== source) small else small.copy(Bitmap.Config.ARGB_8888, true)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        return out
    }

    private fun boxHorizontal(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int) {
        for (y in 0 until h) {
            val row = y * w
            for (x in 0 until w) {
                var a = 0; var red = 0; var g = 0; var b = 0; var n = 0
                for (k in maxOf(0, x - r)..minOf(w - 1, x + r)) {
                    val p = src[row + k]
                    a += p ushr 24; red += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF; n++
                }
                dst[row + x] = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }

    private fun boxVertical(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int) {
        for (x in 0 until w) {
            for (y in 0 until h) {
                var a = 0; var red = 0; var g = 0; var b = 0; var n = 0
                for (k in maxOf(0, y - r)..minOf(h - 1, y + r)) {
                    val p = src[k * w + x]
                    a += p ushr 24; red += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF; n++
                }
                dst[y * w + x] = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
