/*
 * A Retrofit callback for a JSON reply whose success and failure handlers both leave the result
 * unused.
 */
package com.app.spinnr.frag.profile

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MarkVideoUnLockedCallback : Callback<JsonElement> {
    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
    }

    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
    }
}
