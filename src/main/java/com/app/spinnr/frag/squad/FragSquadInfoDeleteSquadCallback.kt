/*
 * Retrofit callback for deleting a squad that ignores both outcomes. Network failures and all
 * responses, including error statuses, cause no action.
 */
package com.app.spinnr.frag.squad

import com.app.spinnr.service.ResponseMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragSquadInfoDeleteSquadCallback : Callback<ResponseMessage> {
    override fun onFailure(call: Call<ResponseMessage>, t: Throwable) = Unit

    override fun onResponse(
        call: Call<ResponseMessage>,
        response: Response<ResponseMessage>
    ) = Unit
}
