package com.app.spinnr.model

import com.google.gson.JsonElement

data class VideoUploadModel(val code: Int, val msg: String, val data: JsonElement, val videolink: String?) {

    fun getVideoLink() : String {
        // Fallback reads the plain string from the data object, and gives "" for a missing key
        // or non-object data.
        return try { videolink ?: data.asJsonObject.get("videolink")?.asString ?: "" } catch (e: Exception) { "" }
    }

}
