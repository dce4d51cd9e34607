/*
 * Handles the server reply to RSVPing to the event in FragEventDetail. On code 1 it mirrors the
 * join into the event's Firestore chat document using the stored username and guid: notifications
 * on, username added to membersList, and the member record removed and then re-added to
 * membersDetail. Only after both membersDetail writes finish does it offer to open the event chat.
 * The detail screen is reloaded at once and the server message is shown whatever the code.
 */
package com.app.spinnr.frag

import android.os.Bundle
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.model.SquadMemberDetail
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Preference
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JoinEventCallback(private val frag: FragEventDetail) : Callback<ResponseBean<JsonElement>> {

    override fun onResponse(
        call: Call<ResponseBean<JsonElement>>,
        response: Response<ResponseBean<JsonElement>>
    ) {

        frag.loader?.dismiss()

        // Only code 1 triggers the Firestore writes; any other code goes straight to the snackbar
        // below.
        if (response.body()?.code == 1) {

            // update remote db
            Firebase.firestore
                .document("spinnr-events-chat/${FragEventDetail.event.id}")
                .update("notificationSettings.${Preference.preferenceInstance.readString("username")}", true)
            // arrayUnion adds the username only if it is absent, so a repeated join still leaves
            // one entry.
            Firebase.firestore
                .document("spinnr-events-chat/${FragEventDetail.event.id}")
                .update("membersList", FieldValue.arrayUnion(Preference.preferenceInstance.readString("username")))
            // remove any existing entry before adding it again
            Firebase.firestore
                .document("spinnr-events-chat/${FragEventDetail.event.id}")
                .update("membersDetail", FieldValue.arrayRemove(
                    SquadMemberDetail(Preference.preferenceInstance.readString("guid"), Preference.preferenceInstance.readString("username"), "", "accepted")
                ))
                .addOnCompleteListener {
                    // Nesting the union inside the remove's completion listener orders the two
                    // writes, and since that listener fires on failure too, the add is still
                    // attempted if the remove fails.
                    Firebase.firestore
                        .document("spinnr-events-chat/${FragEventDetail.event.id}")
                        .update("membersDetail", FieldValue.arrayUnion(
                            SquadMemberDetail(Preference.preferenceInstance.readString("guid"), Preference.preferenceInstance.readString("username"), "", "accepted")
                        ))
                        .addOnCompleteListener {
                            frag.showOptionDialog(
                                "You RSVPed to this event",
                                "Do you want to go to the event chat now?",
                                "No",
                                "Yes"
                            ) {

                                // Only choice 1 opens the chat; any other choice leaves the user
                                // on the detail screen.
                                if (it == 1) {

                                    // open the event chat
                                    FragSquadChat.event = true
                                    FragSquadChat.fromEventDetail = true
                                    // The chat screen gets the event through these shared static
                                    // fields as well as through the bundle below.
                                    FragSquadChat.squadId = FragEventDetail.event.id
                                    frag.ctx.navigateTo(FragSquadChat().apply {
                                        arguments = Bundle().apply {
                                            putString("id", FragEventDetail.event.id)
                                            putString("name", FragEventDetail.event.title)
                                            putString("image", FragEventDetail.event.image)
                                            putBoolean("forSpinny", false)
                                        }
                                    })
                                }
                            }
                        }
                }
            // This runs without waiting for the Firestore writes, so the refreshed detail can
            // arrive before they finish.
            frag.getDetail()
        }
        frag.showSnackBar("${response.body()?.msg}")
    }

    override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
        // A network failure only closes the loader, with no message.
        frag.loader?.dismiss()
    }
}
