/*
 * Builds the path "<filesDir>/<outputFileName>.mp4" from the fragment's context and hands it, with
 * the name and multipart fields, to submitUpload.
 */
package com.app.spinnr.frag.boarding

import okhttp3.RequestBody

class UploadSubmitTask(
    private val video: FragIntroVideo,
    private val outputFileName: String,
    private val guid: RequestBody,
    private val username: RequestBody,
    private val questionId: RequestBody,
    private val category: RequestBody,
    private val name: RequestBody
) {

    fun run() {
        val basePath = video.ctx.filesDir
        val path = "$basePath/$outputFileName.mp4"
        video.submitUpload(
            outputFileName, guid, username, questionId, category, name, path
        )
    }
}
