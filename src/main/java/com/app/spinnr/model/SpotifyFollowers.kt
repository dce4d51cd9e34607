/*
 * Gson-mapped followers object with href and total, each null when missing.
 */
package com.app.spinnr.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SpotifyFollowers {
    @SerializedName("href")
    @Expose
    var href: Any? = null

    @SerializedName("total")
    @Expose
    var total: Int? = null

}
