/*
 * Handles the server reply to leaving the event in FragEventDetail, undoing what the join flow
 * writes. On code 1 it turns off the user's notification setting in the event chat document,
 * removes the username from membersList and removes the member record from membersDetail, then
 * reloads the detail. The server message is shown for every code.
 */
package com.app.spinnr.frag

import com.app.spinnr.model.SquadMemberDetail
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Preference
import com.app.spinnr.util.showSnackBar
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeaveEventCallback(private val frag: FragEventDetail) : Callback<ResponseBean<JsonElement>> {

    override fun onResponse(
        call: Call<ResponseBean<JsonElement>>,
        response: Response<ResponseBean<JsonElement>>
    ) {

        frag.loader?.dismiss()

        if (response.body()?.code == 1) {

            // update remote db
            Firebase.firestore
                .document("spinnr-events-chat/${FragEventDetail.event.id}")
                .update("notificationSettings.${Preference.preferenceInstance.readString("username")}", false)
            Firebase.firestore
                .document("spinnr-events-chat/${FragEventDetail.event.id}")
                .update("membersList", FieldValue.arrayRemove(Preference.preferenceInstance.readString("username")))
            // arrayRemove matches whole elements by equality, so only a record built from these
            // same four values (guid, username, empty string, accepted) is removed, the same
            // values the join flow adds.
            Firebase.firestore
                .document("spinnr-events-chat/${FragEventDetail.event.id}")
                .update("membersDetail", FieldValue.arrayRemove(
                    SquadMemberDetail(Preference.preferenceInstance.readString("guid"), Preference.preferenceInstance.readString("username"), "", "accepted")
                ))
            frag.getDetail()
        }
        frag.showSnackBar("${response.body()?.msg}")
    }

    override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
        frag.loader?.dismiss()
    }
}
