/*
 * Passes the upload fields to FragCreateVideo.submitUpload, adding the full path of the output
 * file inside the app's files directory.
 */
package com.app.spinnr.frag.video

import okhttp3.RequestBody

suspend fun FragCreateVideo.submitStoredUpload(
    outputFileName: String,
    start: Long,
    guid: RequestBody,
    username: RequestBody,
    qustionId: RequestBody,
    category: RequestBody,
    productName: RequestBody
) {
    // The path is filesDir joined with the name, so "clip.mp4" becomes "<filesDir>/clip.mp4".
    FragCreateVideo.submitUpload(
        this,
        outputFileName,
        guid,
        username,
        qustionId,
        category,
        productName,
        (ctx.filesDir.toString() + "/" + outputFileName)
    )
}
