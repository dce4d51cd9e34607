/*
 * Names the profile kind to search; Gson writes each one as lowercase text.
 */
package com.app.spinnr.model.search

import com.google.gson.annotations.SerializedName

enum class ProfileType(val value:String){
    @SerializedName("video")
    Video("video"),
    @SerializedName("photo")
    Photo("photo")
}
