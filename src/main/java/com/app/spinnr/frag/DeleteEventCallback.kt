/*
 * Handles the server reply to deleting the event open in FragEventDetail: the loader always
 * closes, then code 1 shows the message and goes back a screen, while other codes only show the
 * message.
 */
package com.app.spinnr.frag

import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.showSnackBar
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteEventCallback(private val frag: FragEventDetail) : Callback<ResponseBean<JsonElement>> {

    override fun onResponse(
        call: Call<ResponseBean<JsonElement>>,
        response: Response<ResponseBean<JsonElement>>
    ) {

        frag.loader?.dismiss()

        if (response.body()?.code == 1) {
            frag.showSnackBar("${response.body()?.msg}")
            frag.ctx.backPress()
        } else
            frag.showSnackBar("${response.body()?.msg}")
    }

    override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
        // A network failure only closes the loader and shows no message.
        frag.loader?.dismiss()
    }
}
