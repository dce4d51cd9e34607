package com.app.spinnr.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One page of the user's top artists: the artists in items, and the paging fields beside them.
 */
class SpotifyArtistModel {
    @SerializedName("items")
    @Expose
    var items: List<ArtistListModel>? = null

    @SerializedName("total")
    @Expose
    var total: Int? = null

    @SerializedName("limit")
    @Expose
    var limit: Int? = null

    @SerializedName("offset")
    @Expose
    var offset: Int? = null

    @SerializedName("href")
    @Expose
    var href: String? = null

    @SerializedName("next")
    @Expose
    var next: String? = null

    @SerializedName("previous")
    @Expose
    var previous: String? = null

}
