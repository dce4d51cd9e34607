/*
 * Extends MediaPlayer so that, while playing, the current position is pushed to one registered
 * listener every 500 ms on the main thread. It also formats that position as minutes and seconds.
 * start clears a stop flag and begins a poll that schedules itself again; pause, stop and release
 * set the flag, which ends the poll at its next tick.
 */
package com.app.spinnr.util

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class APlayer : MediaPlayer() {
    interface TimeListener {
        fun onTime(ms: Int)
    }

    private var stop = true
    private var timeListener: TimeListener? = null

    override fun start() {
        // Cleared before the first tick, because a set flag makes the tick return at once.
        stop = false
        timeListener()
        super.start()
    }

    override fun pause() {
        stop = true
        super.pause()
    }

    override fun stop() {
        stop = true
        super.stop()
    }

    override fun release() {
        stop = true
        super.release()
    }

    fun setTimeListener(timeListener: TimeListener) {
        this.timeListener = timeListener
    }


    fun formattedTime(): String {
        val cal = Calendar.getInstance()
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        // Anchoring at local midnight keeps the time zone offset out of the minutes: 125000 ms
        // formats as 02:05, and hours are dropped.
        return SimpleDateFormat("mm:ss", Locale.getDefault()).format(Date(cal.timeInMillis + currentPosition))
    }

    // Reports the playback position every 500 ms until paused, stopped or released
    private fun timeListener() {
        if (stop) {
            return
        }

        Log.i("423u5",">>> $currentPosition")
        timeListener?.onTime(currentPosition)

        Handler(Looper.getMainLooper()).postDelayed({
            timeListener()
        }, 500)
    }
}
