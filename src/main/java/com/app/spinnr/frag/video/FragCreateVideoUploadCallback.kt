/*
 * Handles the Retrofit result of an upload from FragCreateVideo, and dismisses the loader first in
 * every case. A body code of 1 navigates back through ActHome and reports the category to the
 * listener. Any other code shows the server message, an HTTP error shows a generic string, and a
 * transport failure shows the exception message.
 */
package com.app.spinnr.frag.video

import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.model.VideoUploadModel
import com.app.spinnr.util.showMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragCreateVideoUploadCallback(private val videoRef: FragCreateVideo) :
    Callback<VideoUploadModel> {
    override fun onResponse(
        call: Call<VideoUploadModel>,
        response: Response<VideoUploadModel>
    ) {
        videoRef.loader?.dismiss()
        if (response.isSuccessful) {
            // A successful response with a null body does nothing beyond the loader already being
            // dismissed.
            response.body()?.let { resp ->
                if (resp.code == 1) {
                    (videoRef.ctx as ActHome).backPress()
                    videoRef.listener?.onFragResponse(
                        "result",
                        videoRef.category
                    )
                } else {
                    videoRef.showMessage(resp.msg)
                }
            }
        } else {
            videoRef.showMessage(videoRef.getString(R.string.something_went_wrong))
        }
    }

    override fun onFailure(call: Call<VideoUploadModel>, t: Throwable) {
        videoRef.loader?.dismiss()
        videoRef.showMessage(t.message.toString())
    }
}
