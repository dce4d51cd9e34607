/*
 * Pairs a main text and a secondary text, either of which may be null.
 */
package com.app.spinnr.model

data class StructureFormatting(
    val main_text: String?,
    val secondary_text: String?
)
