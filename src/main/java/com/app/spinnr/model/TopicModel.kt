package com.app.spinnr.model

/**
 * One suggestion inside TopicModelImpl: its kind ("Interest", "deletion") and the text.
 */
data class TopicModel(
    val type: String,
    val topic: String
)
