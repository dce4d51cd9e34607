/*
 * Pairs a video path and duration with a thumbnail bitmap that can be set later.
 */
package com.app.spinnr.model

import android.graphics.Bitmap

data class ImportVideoModel (
    val path: String,
    val duration: Long,
    var thumb: Bitmap? = null,
)
