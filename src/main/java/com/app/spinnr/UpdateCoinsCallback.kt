/*
 * Saves the coin data from the server locally when the reply has code 0. Other codes, empty bodies
 * and network failures leave the local data untouched.
 */
package com.app.spinnr

import com.app.spinnr.model.CoinModelImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateCoinsCallback : Callback<CoinModelImpl> {

    override fun onResponse(
        call: Call<CoinModelImpl>,
        response: Response<CoinModelImpl>
    ) {
        val body = response.body()
        if (body != null) {
            if (body.code == 0) {
                response.body()?.saveLocal()
            }
        }
    }

    override fun onFailure(call: Call<CoinModelImpl>, t: Throwable) {

    }
}
