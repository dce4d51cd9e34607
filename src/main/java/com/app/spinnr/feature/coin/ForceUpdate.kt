/*
 * Requests the force-update coin reward for the stored user and calls onFinish once the server
 * answers. Unlike the daily check, nothing here stops it from being sent repeatedly. Calls with a
 * missing username or guid are skipped, and network failures are silently ignored, with no
 * callback.
 */
package com.app.spinnr.feature.coin

import com.app.spinnr.model.ProfileModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Preference

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ForceUpdate {

    fun newCoinAfterUpdate(onFinish: () -> Unit) {
        val username = Preference.preferenceInstance.readString("username")
        val guid = Preference.preferenceInstance.readString("guid")
        if (username.isNotEmpty() && guid.isNotEmpty()) {
            ApiClient.client.updateCoin(
                username,
                guid,
                "1",
                "12",
                "force_update_app",
                "Force Update App",
                "earned"
            ).enqueue(object : Callback<ResponseBean<ProfileModel>> {
                override fun onResponse(
                    call: Call<ResponseBean<ProfileModel>>,
                    response: Response<ResponseBean<ProfileModel>>
                ) {
                    // Any HTTP response counts, including error statuses, because the body is not
                    // checked.
                    onFinish()
                }

                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                }
            })
        }
    }
}
