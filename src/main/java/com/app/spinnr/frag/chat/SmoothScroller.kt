/*
 * A smooth scroller that takes 300/densityDpi ms per pixel, e.g. 0.625 ms at 480 dpi; a larger
 * SPEED scrolls more slowly.
 */
package com.app.spinnr.frag.chat

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class SmoothScroller(context: Context) : LinearSmoothScroller(context) {
    private val SPEED = 300f
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return SPEED / displayMetrics.densityDpi
    }
}
