/*
 * Handles the upload result for FragDailyVideo. A body code of 1 notifies the listener and then
 * calls earnCoin without dismissing the loader here. Any other code, an HTTP error or a transport
 * failure dismisses the loader and shows a message.
 */
package com.app.spinnr.frag.video

import com.app.spinnr.R
import com.app.spinnr.model.VideoUploadModel
import com.app.spinnr.util.showMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragDailyVideoUploadCallback(private val videoRef: FragDailyVideo)
    : Callback<VideoUploadModel> {
    override fun onResponse(
        call: Call<VideoUploadModel>,
        response: Response<VideoUploadModel>
    ) {
        if (response.isSuccessful) {
            // A successful response with a null body neither dismisses the loader nor shows a
            // message.
            response.body()?.let { resp ->
                if (resp.code == 1) {
                    videoRef.listener?.onComplete()
                    videoRef.earnCoin()
                } else {
                    videoRef.loader?.dismiss()
                    videoRef.showMessage(resp.msg.toString())
                }
            }
        } else {
            videoRef.loader?.dismiss()
            videoRef.showMessage(videoRef.getString(R.string.something_went_wrong))
        }
    }

    override fun onFailure(call: Call<VideoUploadModel>, t: Throwable) {
        videoRef.loader?.dismiss()
        videoRef.showMessage(t.message.toString())
    }
}
