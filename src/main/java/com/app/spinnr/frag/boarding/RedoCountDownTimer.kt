package com.app.spinnr.frag.boarding

import android.os.CountDownTimer
import android.view.View

import java.util.Locale

/**
 * Counts down 3000 ms in 1000 ms ticks, showing whole seconds on reDoTimer, then hides it and
 * starts recording.
 */
class RedoCountDownTimer(private val video: FragIntroVideo) : CountDownTimer(3000, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        video.binding.reDoTimer.text = String.format(
            Locale.getDefault(),
            "%s",
            (millisUntilFinished + 1000) / 1000
        )
    }

    override fun onFinish() {
        video.binding.reDoTimer.visibility = View.GONE
        video.recording()
    }
}
