/*
 * Posts the accept answer as a text message in the squad's messages subcollection. It also copies
 * the message into lastMessage and raises every member's unread count by one.
 */
package com.app.spinnr.frag.squad

import android.util.Log
import com.app.spinnr.databinding.DialogAcceptSquadBinding
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.util.Preference
import com.app.spinnr.util.currentSeconds
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

internal class FragSquadInfoAcceptMessageSend(
    private val info: FragSquadInfo,
    private val binding: DialogAcceptSquadBinding
) : (Void?) -> Unit {
    override fun invoke(p: Void?) {
        // document() only creates a new random id on the client. That one id names the message
        // document and fills the message's own id field.
        val id = Firebase.firestore.collection("spinnr-squads/${info.squadId}/messages/").document().id
        val msg = SquadMessageModel(
            id,
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username"),
            "text",
            currentSeconds(),
            binding.answer.text.toString()
        )
        Firebase.firestore.document("spinnr-squads/${info.squadId}/messages/$id").set(msg)
        Firebase.firestore.document("spinnr-squads/${info.squadId}/")
            .update("lastMessage", msg)

        // Members are grouped in lists of 500, but each member still gets a separate update. Each
        // update waits until pending writes finish. i counts completions within one group and is
        // used only in the log.
        info.squad.membersList.chunked(500).onEach { items ->
            var i = 0
            items.onEach { item ->
                Firebase.firestore.waitForPendingWrites().addOnCompleteListener {
                    Firebase.firestore.document("spinnr-squads/${info.squadId}/")
                        .update("unreadCount.$item", FieldValue.increment(1L))
                        .addOnCompleteListener {
                            i++
                            Log.e("423u5-unread-count", "Complete >> $i")
                        }
                }
            }
        }
    }
}
