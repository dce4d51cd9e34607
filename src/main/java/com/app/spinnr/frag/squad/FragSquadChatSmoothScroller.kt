/*
 * Smooth scroller whose speed per pixel is 300 divided by the screen densityDpi, for example 0.75
 * milliseconds at 400 dpi.
 */
package com.app.spinnr.frag.squad

import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import com.app.spinnr.act.ActHome

class FragSquadChatSmoothScroller(context: ActHome) : LinearSmoothScroller(context) {
    private val SPEED = 300f
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?) = (SPEED / displayMetrics!!.densityDpi)
}
