/*
 * Opens the profile returned by a lookup from FragEventDetail: the loader closes on any outcome,
 * and the first entry of the returned list is passed by username and guid to FragProfileView.
 */
package com.app.spinnr.frag

import android.os.Bundle
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.model.ProfileStatusModel
import com.app.spinnr.service.ResponseListBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileLookupCallback(private val frag: FragEventDetail) :
    Callback<ResponseListBean<ProfileStatusModel>> {

    override fun onResponse(
        call: Call<ResponseListBean<ProfileStatusModel>>,
        response: Response<ResponseListBean<ProfileStatusModel>>
    ) {
        frag.loader?.dismiss()

        // An empty list or missing body leaves the user on the current screen with no message.
        response.body()?.data?.firstOrNull()?.also { profile ->
            frag.ctx.navigateTo(
                FragProfileView().apply {
                    arguments = Bundle().apply {
                        putString("username", profile.username)
                        putString("guid", profile.guid)
                    }
                }
            )
        }
    }

    override fun onFailure(call: Call<ResponseListBean<ProfileStatusModel>>, t: Throwable) {
        frag.loader?.dismiss()
    }
}
