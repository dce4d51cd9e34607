package com.app.spinnr.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of the music service's token endpoint to an authorization code.
 */
class SpotifyAccessToken {
    @SerializedName("access_token")
    @Expose
    var accessToken: String? = null

    @SerializedName("token_type")
    @Expose
    var tokenType: String? = null

    @SerializedName("scope")
    @Expose
    var scope: String? = null

    /**
     * Seconds the access token stays valid.
     */
    @SerializedName("expires_in")
    @Expose
    var expiresIn: Int? = null

    @SerializedName("refresh_token")
    @Expose
    var refreshToken: String? = null

}
