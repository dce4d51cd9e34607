/*
 * A timed transcription segment, with an inclusive range check and an mm:ss label for where it
 * starts.
 */
package com.app.spinnr.model.video

import java.io.Serializable

data class TranscriptionModel(
    val content: String? = null,

    val start: Float? = null,

    val end: Float? = null,

    val selected: Boolean = false
) : Serializable {
    fun isWithinRange(second: Float): Boolean {
        return if (this.start != null && this.end != null) second <= this.end && this.start <= second
        else false
    }

    fun getStartAtWithSecondsString(): String {
        val startSeconds = this.start ?: 0f
        val seconds = startSeconds % 60
        val minutes = (startSeconds / 60) % 60
        // Hours drop out: a start of 3725.4 s gives 5.4 seconds and 62.09 % 60 = 2.09 minutes, so
        // "02:05"; a null start gives "00:00".
        return String.format("%02d:%02d", minutes.toInt(), seconds.toInt())
    }
}
