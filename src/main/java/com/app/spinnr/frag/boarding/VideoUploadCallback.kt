/*
 * Handles the result of a video upload for FragIntroVideo. A body with code 1 stores the returned
 * link in the shared files map under the current title, and also in preferences when a type is
 * pending, then marks the upload done and concatenates. Any other response, or a failed call,
 * dismisses the loader and shows the message.
 */
package com.app.spinnr.frag.boarding

import android.util.Log

import com.app.spinnr.model.VideoUploadModel
import com.app.spinnr.util.Preference
import com.app.spinnr.util.showMessage

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoUploadCallback(private val video: FragIntroVideo) : Callback<VideoUploadModel> {
    override fun onResponse(
        call: Call<VideoUploadModel>,
        response: Response<VideoUploadModel>
    ) {
        if (response.body() != null && response.body()!!.code == 1) {
            // A null link is stored as an empty string.
            FragIntroVideo.files[FragIntroVideo.title] = response.body()?.getVideoLink() ?: ""
            Log.e("Type Value", "--------->" + FragIntroVideo.type)
            if (FragIntroVideo.type.isNotEmpty()) {
                Preference.preferenceInstance.writeString(
                    FragIntroVideo.type,
                    response.body()?.getVideoLink() ?: ""
                )
                Log.e(
                    FragIntroVideo.type,
                    "-----" + Preference.preferenceInstance.readString(FragIntroVideo.type)
                )
                // Clearing the type means each type that is set saves a link to preferences only
                // once.
                FragIntroVideo.type = ""
            }
            FragIntroVideo.uploaded = true
            video.concatVideo()
        } else {
            video.loader?.dismiss()
            showMessage(video, response.body()?.msg.toString())
        }
    }

    override fun onFailure(call: Call<VideoUploadModel>, t: Throwable) {
        showMessage(video, t.message.toString())
        video.loader?.dismiss()
    }
}
