/*
 * Asks the server to credit the daily-activity coin reward for the stored user, then runs
 * onFinish. The request is skipped if username or guid is missing or CoinModelImpl says the reward
 * was already earned today. onFinish runs on any server response, whatever its status, and never
 * runs on network failure.
 */
package com.app.spinnr.feature.coin

import android.content.Context

import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Preference

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CoinDailyActivity {

    /**
     * As a Context extension inside an object, this can only be called with CoinDailyActivity's
     * scope in view.
     */
    fun Context.checkForDailyActivity(onFinish: () -> Unit) {
        val earned = CoinModelImpl.todayEarned("daily_activity")
        val username = Preference.preferenceInstance.readString("username")
        val guid = Preference.preferenceInstance.readString("guid")
        if (username.isNotEmpty() && guid.isNotEmpty() && !earned) {
            ApiClient.client.updateCoin(
                username,
                guid,
                "1",
                "11",
                "daily_activity",
                "Daily Activity",
                "earned"
            ).enqueue(object: Callback<ResponseBean<ProfileModel>> {
                override fun onResponse(call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>) {
                    onFinish()
                }

                // Failures are ignored, so a caller waiting on onFinish gets no callback at all in
                // this case.
                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                }
            })
        }
    }
}
