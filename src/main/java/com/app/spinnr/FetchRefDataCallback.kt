/*
 * Stores reference data from the server when the reply carries code 0. It then tells the optional
 * listener the fetch is finished, whether the data was stored, rejected or never arrived.
 */
package com.app.spinnr

import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.model.RefDataModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FetchRefDataCallback(val listener: CompleteListener?) : Callback<RefDataModel> {

    override fun onResponse(call: Call<RefDataModel>, response: Response<RefDataModel>) {
        val body = response.body()
        if (body != null) {
            // A body with a nonzero code is dropped, and setRefData is not called.
            if (body.code == 0) {
                response.body()?.let { RefDataModel.setRefData(it) }
            }
        }
        listener?.onComplete()
    }

    override fun onFailure(call: Call<RefDataModel>, t: Throwable) {
        // Failures still complete the listener, so a caller waiting on it is never left hanging.
        listener?.onComplete()
    }
}
