/*
 * Runs when an earlier task completes with no result, adding the stored username to the event
 * chat's membersList in Firestore and opening the chat only once that write succeeds. Both
 * outcomes close FragEventDetail's loader, and on failure the user stays on the detail screen.
 */
package com.app.spinnr.frag

import android.os.Bundle
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.util.Preference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

class JoinEventChatAction(private val frag: FragEventDetail) : (Void?) -> Unit {

    override fun invoke(p1: Void?) {

        // arrayUnion leaves membersList unchanged if the username is already there.
        Firebase.firestore
            .document("spinnr-events-chat/${FragEventDetail.event.id}")
            .update("membersList", FieldValue.arrayUnion(Preference.preferenceInstance.readString("username")))
            .addOnSuccessListener {

                frag.loader?.dismiss()

                // open the event chat
                frag.ctx.navigateTo(
                    FragSquadChat().apply {
                        arguments = Bundle().apply {
                            putString("id", FragEventDetail.event.id)
                            putString("name", FragEventDetail.event.title)
                            putString("image", FragEventDetail.event.image)
                            putBoolean("forSpinny", false)
                        }
                    }
                )
            }
            .addOnFailureListener {
                frag.loader?.dismiss()
            }
    }
}
