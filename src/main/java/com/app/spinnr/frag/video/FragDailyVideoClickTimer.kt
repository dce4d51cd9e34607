/*
 * Runs a three-second countdown on the label of FragDailyVideo, then hides the label and starts
 * recording. The start2 button stays disabled on every tick and at the finish, so it cannot be
 * pressed during the countdown.
 */
package com.app.spinnr.frag.video

import android.os.CountDownTimer
import android.view.View
import java.util.Locale

class FragDailyVideoClickTimer(private val videoRef: FragDailyVideo) :
    CountDownTimer(3000, 1000) {

    override fun onFinish() {
        videoRef.binding.start2.isEnabled = false
        videoRef.binding.reDoTimer.visibility = View.GONE
        videoRef.recording()
    }

    override fun onTick(millisUntilFinished: Long) {
        // For example, 1500 ms left gives (1500+1000)/1000 = 2.
        videoRef.binding.start2.isEnabled = false
        // Remaining seconds, rounded up
        videoRef.binding.reDoTimer.text =
            String.format(Locale.getDefault(), "%s", (millisUntilFinished + 1000) / 1000)
    }
}
