/*
 * Gson-mapped object holding one link read from the "spotify" key.
 */
package com.app.spinnr.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SpotifyExternalUrls {
    @SerializedName("spotify")
    @Expose
    var spotify: String? = null

}
