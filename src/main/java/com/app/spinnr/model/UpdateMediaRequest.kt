/*
 * Data class pairing a user's guid, username and category with two VideoModel lists.
 */
package com.app.spinnr.model

data class UpdateMediaRequest(
    val guid:String,
    val username:String,
    val category:String,
    val update:List<VideoModel>,
    val videos:List<VideoModel>)
