/*
 * Gson-mapped image entry with a url, height and width, each null when the JSON omits it.
 */
package com.app.spinnr.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SpotifyImageUrl {
    @SerializedName("height")
    @Expose
    var height: Int? = null

    @SerializedName("url")
    @Expose
    var url: String? = null

    @SerializedName("width")
    @Expose
    var width: Int? = null

}
