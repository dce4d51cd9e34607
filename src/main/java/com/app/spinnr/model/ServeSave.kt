package com.app.spinnr.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of saveServe: who answered, from which device and app version, and the answers.
 */
class ServeSave {
    @SerializedName("guid")
    @Expose
    var guid: String? = null

    @SerializedName("username")
    @Expose
    var username: String? = null

    @SerializedName("devicetype")
    @Expose
    var devicetype: String? = null

    @SerializedName("answers")
    @Expose
    var answers: List<ServeAnswer>? = null

    @SerializedName("appVersion")
    @Expose
    var appVersion: String? = null

    @SerializedName("model")
    @Expose
    var model: String? = null

}
