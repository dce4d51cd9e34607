/*
 * Handles the reply to an earn-coin request: it shows a one-coin notice on the given fragment,
 * refreshes the app's coin count and signals the listener. A network failure does nothing, so the
 * listener never hears about it.
 */
package com.app.spinnr

import androidx.fragment.app.Fragment
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.showEarnCoin
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EarnCoinCallback(val fragment: Fragment, val listener: CompleteListener) : Callback<ResponseBean<ProfileModel>> {

    override fun onResponse(
        call: Call<ResponseBean<ProfileModel>>,
        response: Response<ResponseBean<ProfileModel>>
    ) {
        // Retrofit calls onResponse for any HTTP reply, so this runs even for error codes or a
        // null body, because neither is checked.
        fragment.apply {
            showEarnCoin("1")
            App.updateCoins()
            listener.onComplete()
        }

    }

    override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {

    }
}
