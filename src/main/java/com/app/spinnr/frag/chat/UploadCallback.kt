package com.app.spinnr.frag.chat

import com.app.spinnr.util.showMessage
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadCallback(
    private val onFinish: () -> Unit,
    private val messagePath: String,
    private val self: FragChat

) : Callback<JSONObject> {
    override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
        // A non-successful response is handled like a failed upload.
        if (response.isSuccessful) onFinish()
        else onFailure(call, Throwable("Sorry but your file upload failed. Please try again."))
    }

    /**
     * A failed upload removes the message document and shows an error.
     */
    override fun onFailure(call: Call<JSONObject>, t: Throwable) {

        // remove message
        Firebase.firestore.document(messagePath).delete()

        // show error
        var e = t.localizedMessage
        // localizedMessage can be null, so a fixed text is used instead.
        if (e == null) e = "Sorry but your file upload failed. Please try again."
        showMessage(self, e)
    }
}
