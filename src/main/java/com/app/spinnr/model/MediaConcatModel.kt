/*
 * Bundles a guid, a username and a concattype with a mutable list of path references.
 */
package com.app.spinnr.model

data class MediaConcatModel(
    val guid: String,
    val username: String,
    val concattype: String,
    val pathfilename: MutableList<MediaConcatPath>
)
