/*
 * Describes one attached media file by its reference, type and content, with an optional flagged
 * value. The class implements Serializable.
 */
package com.app.spinnr.model

import java.io.Serializable

data class MediaFile(
    val reference: String,
    val type: String,
    val content: String,
    val flagged: Int? = null
) : Serializable {
    /**
     * The no-argument constructor gives empty strings and a null flag.
     */
    constructor() : this("", "", "", null)

    /**
     * All three strings are listed even when empty, and flagged is never shown.
     */
    override fun toString(): String {
        val data = mutableListOf<String>()

        data.add("reference=$reference")
        data.add("type=$type")
        data.add("content=$content")

        return data.joinToString(",", prefix = "MediaFile(", postfix = ")")
    }
}
