/*
 * Counts down three seconds in one-second ticks on the countdown label of FragCreateVideo, then
 * hides the label and starts recording.
 */
package com.app.spinnr.frag.video

import android.os.CountDownTimer
import android.view.View
import java.util.Locale

class FragCreateVideoClickTimer(private val videoRef: FragCreateVideo) :
    CountDownTimer(3000, 1000) {

    override fun onFinish() {
        videoRef.binding.reDoTimer.visibility = View.GONE
        videoRef.recording()
    }

    /**
     * For example, 2400 ms left gives (2400+1000)/1000 = 3.
     */
    override fun onTick(millisUntilFinished: Long) {
        // Remaining seconds, rounded up
        videoRef.binding.reDoTimer.text =
            String.format(Locale.getDefault(), "%s", (millisUntilFinished + 1000) / 1000)
    }
}
