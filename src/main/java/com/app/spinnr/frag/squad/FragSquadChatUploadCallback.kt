/*
 * Retrofit callback for a file upload tied to the Firestore document at messagePath. A successful
 * HTTP response runs onFinish. An unsuccessful response or a network failure deletes that document
 * and shows an error to the user.
 */
package com.app.spinnr.frag.squad

import com.app.spinnr.util.showMessage
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragSquadChatUploadCallback(private val onFinish: () -> Unit, private val chat: FragSquadChat, private val messagePath: String) : Callback<JSONObject> {
    override fun onResponse(call: Call<JSONObject>?, response: Response<JSONObject>?) {
        if (response!!.isSuccessful) onFinish()
        else {
            chat.showMessage("Sorry but your file upload failed. Please try again.")
            Firebase.firestore.document(messagePath).delete()
        }
    }

    override fun onFailure(call: Call<JSONObject>?, t: Throwable?) {
        Firebase.firestore.document(messagePath).delete()
        // Uses the throwable's localized message when present and otherwise falls back to the
        // generic upload-failed text.
        chat.showMessage(t?.localizedMessage
                ?: "Sorry but your file upload failed. Please try again.")
    }

}
