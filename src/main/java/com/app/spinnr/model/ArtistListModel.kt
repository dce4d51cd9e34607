/*
 * Gson model for a Spotify-style artist object, with each JSON key mapped to a property through
 * @SerializedName, such as external_urls to spotifyExternalUrls. Every property is nullable and
 * starts as null, so an absent key leaves it null.
 */
package com.app.spinnr.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ArtistListModel {
    @Expose
    @SerializedName("external_urls")
    var spotifyExternalUrls: SpotifyExternalUrls? = null

    @Expose
    @SerializedName("followers")
    var spotifyFollowers: SpotifyFollowers? = null

    @Expose
    @SerializedName("genres")
    var genres: List<String>? = null

    @Expose
    @SerializedName("href")
    var href: String? = null

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("images")
    var images: List<SpotifyImageUrl>? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("popularity")
    var popularity: Int? = null

    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("uri")
    var uri: String? = null
}
