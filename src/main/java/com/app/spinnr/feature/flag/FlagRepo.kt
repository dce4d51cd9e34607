/*
 * Caches the current user's flag record fetched from the server and answers whether a given user
 * was already reported. Until a successful fetch completes, the check returns false.
 */
package com.app.spinnr.feature.flag

import com.app.spinnr.model.UserFlagImplModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.util.Preference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object FlagRepo {

    private var userFlagsModel: UserFlagImplModel? = null

    fun updateUserFlagsContent() {
        ApiClient.getClient().getFlagUser(Preference.preferenceInstance.readString("guid"))
            .enqueue(object : Callback<UserFlagImplModel?> {
                override fun onResponse(
                    call: Call<UserFlagImplModel?>,
                    response: Response<UserFlagImplModel?>
                ) {
                    // A failed call or an empty body keeps the previously cached record.
                    if (response.isSuccessful && response.body() != null) {
                        userFlagsModel = response.body()
                    }
                }

                override fun onFailure(call: Call<UserFlagImplModel?>, t: Throwable) {
                    t.printStackTrace()
                }
            })
    }

    // "R" marks a report flag sent to the given user
    fun hasUserAlreadyBeenReported(userGuid: String): Boolean {
        // A null cache or a null list becomes an empty list, so the result is false.
        return userFlagsModel?.u2u?.filter {
            it.eventtype == "R" && it.toguid == userGuid
        }.orEmpty().isNotEmpty()
    }


}
