/*
 * Retrofit callback for a call that returns a nullable JSON element; both handlers ignore the
 * response and any failure.
 */
package com.app.spinnr

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddBadWordsCallback : Callback<JsonElement?> {

    override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {

    }

    override fun onFailure(call: Call<JsonElement?>, t: Throwable) {

    }
}
