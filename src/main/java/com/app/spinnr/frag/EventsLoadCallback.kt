/*
 * Receives the result of loading events for FragEventDetail but never reads the returned list: a
 * reply only shows the body's message in a snackbar, and a failure shows the exception's message
 * instead.
 */
package com.app.spinnr.frag

import com.app.spinnr.model.EventsImpl
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.showSnackBar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventsLoadCallback(private val frag: FragEventDetail) :
    Callback<ResponseListBean<EventsImpl.EventsModel>> {

    override fun onResponse(
        call: Call<ResponseListBean<EventsImpl.EventsModel>>,
        response: Response<ResponseListBean<EventsImpl.EventsModel>>
    ) {

            frag.showSnackBar("${response.body()?.msg}")
        }

    override fun onFailure(
        call: Call<ResponseListBean<EventsImpl.EventsModel>>,
        t: Throwable
    ) {
        frag.showSnackBar("${t.message}")
    }
}
