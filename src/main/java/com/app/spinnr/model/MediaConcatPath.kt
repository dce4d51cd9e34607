/*
 * Wraps one refid string, as a single entry in MediaConcatModel's pathfilename list.
 */
package com.app.spinnr.model

data class MediaConcatPath(
    val refid: String,
)
