package com.app.spinnr.model

import com.google.gson.JsonElement

data class VideoUploadModel(val code: Int, val msg: String, val data: JsonElement, val videolink: String?) {

    fun getVideoLink() : String {
        // Fallback keeps JSON quotes on strings, gives "null" for a missing key, and "" for
        // non-object data.
        return try { videolink ?: "${data.asJsonObject.get("videolink")}" } catch (e: Exception) { "" }
    }

}
