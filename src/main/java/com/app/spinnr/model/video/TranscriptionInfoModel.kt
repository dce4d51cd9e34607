/*
 * Holds a transcription's language and segments, and joins the segments' non-null texts into one
 * newline-separated string.
 */
package com.app.spinnr.model.video

import java.io.Serializable

data class TranscriptionInfoModel(
    val language: String? = null,

    val segments: List<TranscriptionModel>? = listOf()
) : Serializable {
    fun getFullText(): String {
        return segments?.mapNotNull { it.content }.orEmpty().joinToString("\n") { it }
    }
}
