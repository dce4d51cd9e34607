/*
 * Uploads chat media as one multipart request in which each file becomes a "file[]" part of the
 * given media type, and the asynchronous result decides what happens to the message. Success runs
 * onFinish, while a failure or a non-success response deletes the document at messagePath and
 * shows an error.
 */
package com.app.spinnr.frag.chat

import com.app.spinnr.service.ApiClient
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class UploadMediaAction(
    private val files: List<File>,
    private val messagePath: String,
    private val type: String,
    private val fileType: String,
    private val onFinish: () -> Unit,
    private val self: FragChat
    
) : () -> Unit {
    override fun invoke() {

        // files body
        val list = ArrayList<MultipartBody.Part>()
        for (f in files) {
            // A malformed fileType gives a null media type.
            val requestBody = f.asRequestBody(fileType.toMediaTypeOrNull())
            val p = MultipartBody.Part.createFormData(
                "file[]",f.name, requestBody)
            list.add(p)
        }

        // send to server
        val c = FragChat.collection.toRequestBody()
        val co = FragChat.GUID.toRequestBody()
        // Sent with a leading slash, so a/b is posted as /a/b.
        val co2 = "/$messagePath".toRequestBody()
        ApiClient.getClient().uploadChatMedia(
            co,
            FragChat.USERNAME.toRequestBody(),
            c,
            "D".toRequestBody(),
            co2,
            type.toRequestBody(),
            list
        ).enqueue(UploadCallback(onFinish, messagePath, self))
    }

}
