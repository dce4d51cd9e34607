/*
 * Holds one place entry; place_id defaults to empty and isLocal to false.
 */
package com.app.spinnr.model

data class Place(
    val description: String,
    val place_id: String= "",
    val latLong: String?,
    val structured_formatting: StructureFormatting?= null,
    var isLocal : Boolean = false,
)
