/*
 * Uploads an image file for moderation as a multipart request and reports the outcome through a
 * callback. The result is true only when the server answers with code 1.
 */
package com.app.spinnr.util

import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseMessage
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun checkModerateImage(guid:String, username: String, type: ModerateImageType, imagePath:String,listener: (status:Boolean, msg:String) -> Unit) {
    val imagePart = MultipartBody.Part.createFormData(
        "image",
        System.currentTimeMillis().toString() + ".jpeg",
        File(imagePath).asRequestBody(
            "image".toMediaTypeOrNull()
        )
    )

    // guid, username and the type code are sent as plain text parts; enqueue returns at once and
    // the callbacks run later.
    ApiClient.getClient().moderateImage(guid.toRequestBody(),username.toRequestBody(),type.value.toRequestBody(), imagePart).enqueue(object:Callback<ResponseMessage> {
        override fun onResponse(call: Call<ResponseMessage>,response: Response<ResponseMessage>) {
            // A missing body also counts as rejection, and then the message passed is the string
            // "null".
            if(response.body()?.code != 1) {
                listener.invoke(false, response.body()?.msg.toString())
                return
            }
            listener.invoke(true, "")
        }

        override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
            // Network or parsing failures report their message, or "null" if it has none.
            listener.invoke(false, t.localizedMessage.toString())
        }
    })
}
