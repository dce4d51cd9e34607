/*
 * Moderation targets, each carrying the one-letter code sent as the type part.
 */
package com.app.spinnr.util

enum class ModerateImageType(val value : String) {
    SQUAD("S"),
    EVENT("E")
}
