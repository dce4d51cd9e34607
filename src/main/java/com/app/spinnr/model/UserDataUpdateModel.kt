/*
 * Data class carrying a user's location, age and RefModel selections, identified by username and
 * guid.
 */
package com.app.spinnr.model

data class UserDataUpdateModel(
    val username:String,
    val guid:String,
    val city:String,
    val state:String,
    val country:String,
    val latitude:String,
    val longitude:String,
    val age:String,
    val peopletype:List<RefModel> = ArrayList(),
    val interest:List<RefModel> = ArrayList(),
    val identity:List<RefModel> = ArrayList(),
    val ethnicity:List<RefModel> = ArrayList(),
    val religion:List<RefModel> = ArrayList(),
    val spotifyTopArtists: String = ""
)
