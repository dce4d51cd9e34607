/*
 * Uploads a batch of chat media files to the squad API as one multipart request, starting only
 * when the instance is invoked. Each file becomes a "file[]" part with the same fileType media
 * type. The guid and username come from Preference, and the squad id and event flag come from
 * FragSquadChat's shared state. The response goes to FragSquadChatUploadMediaCallback along with
 * onFinish, chat and messagePath.
 */
package com.app.spinnr.frag.squad

import com.app.spinnr.service.ApiClient
import com.app.spinnr.util.Preference
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal class FragSquadChatUploadMedia(
        private val files: List<File>,
        private val messagePath: String,
        private val type: String,
        private val fileType: String,
        private val onFinish: () -> Unit,
        private val chat: FragSquadChat) : () -> Unit {

    override fun invoke() {
        this.upload()
    }

    private fun upload() {
        val filesPart = files.map { mediaFile ->
            MultipartBody.Part.createFormData(
                "file[]",
                mediaFile.name,
                mediaFile.asRequestBody(fileType.toMediaTypeOrNull())
            )
        }

        ApiClient.client.uploadChatMedia(
            Preference.preferenceInstance.readString("guid").toRequestBody(),
            Preference.preferenceInstance.readString("username").toRequestBody(),
            FragSquadChat.squadId.toRequestBody(),
            (if (FragSquadChat.event) "E" else "S").toRequestBody(),
            "/$messagePath".toRequestBody(),
            type.toRequestBody(),
            filesPart
        ).enqueue(FragSquadChatUploadMediaCallback(onFinish, chat, messagePath))
    }
}
