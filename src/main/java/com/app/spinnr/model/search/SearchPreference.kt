/*
 * Wraps the reference id of one selected option, serialized as refid.
 */
package com.app.spinnr.model.search

import com.google.gson.annotations.SerializedName

data class SearchPreference(
    @SerializedName("refid")
    val refId:Int
)
