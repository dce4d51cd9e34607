package com.app.spinnr.frag.video

import okhttp3.RequestBody

/**
 * Passes the stored file name, this fragment and the form fields to upload.
 */
suspend fun FragDailyVideo.submitStoredUpload(
    outputFileName: String,
    guid: RequestBody,
    username: RequestBody,
    qustionId: RequestBody,
    category: RequestBody,
    productName: RequestBody
) {
    upload(
        outputFileName,
        this,
        guid,
        username,
        qustionId,
        category,
        productName
    )
}
