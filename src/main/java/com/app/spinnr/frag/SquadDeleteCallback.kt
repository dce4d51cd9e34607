/*
 * Handles the server reply to deleting the squad tied to the current event. The loader always
 * closes; on code 1 SquadRepo.deleteSquad is called with the event id before the message is shown
 * and the screen goes back, while other codes only show the message.
 */
package com.app.spinnr.frag

import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.showSnackBar
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SquadDeleteCallback(private val frag: FragEventDetail) : Callback<ResponseBean<JsonElement>> {

    override fun onResponse(
        call: Call<ResponseBean<JsonElement>>,
        response: Response<ResponseBean<JsonElement>>
    ) {

        frag.loader?.dismiss()

        if (response.body()?.code == 1) {

            // update local db
            SquadRepo.deleteSquad(FragEventDetail.event.id, true)

            frag.showSnackBar("${response.body()?.msg}")
            frag.ctx.backPress()
        } else
            frag.showSnackBar("${response.body()?.msg}")
    }

    override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
        frag.loader?.dismiss()
    }
}
