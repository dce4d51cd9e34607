/*
 * Wraps a paged API response with its status code, message, page position and a payload of type T.
 */
package com.app.spinnr.model.home

import com.google.gson.annotations.SerializedName

data class PaginationResponseModel<T>(
    val code:Int,
    @SerializedName("msg") val message:String?,
    @SerializedName("current_page") val currentPage:Int,
    @SerializedName("total_pages") val totalPages:Int,
    val data:T
)
