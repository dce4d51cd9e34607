/*
 * Adds the current user to the squad document's membersDetail array as an "accepted" member, using
 * the trimmed dialog answer. On success it chains to FragSquadInfoAcceptMessageSend.
 */
package com.app.spinnr.frag.squad

import com.app.spinnr.databinding.DialogAcceptSquadBinding
import com.app.spinnr.model.SquadMemberDetail
import com.app.spinnr.util.Preference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

internal class FragSquadInfoAcceptMembers(
    private val info: FragSquadInfo,
    private val binding: DialogAcceptSquadBinding
) : (Void?) -> Unit {
    override fun invoke(p: Void?) {
        Firebase.firestore.document("spinnr-squads/${info.squadId}/")
            .update(
                "membersDetail",
                FieldValue.arrayUnion(
                    SquadMemberDetail(
                        Preference.preferenceInstance.readString("guid"),
                        Preference.preferenceInstance.readString("username"),
                        binding.answer.text.toString().trim(),
                        "accepted"
                    )
                )
            )
            .addOnSuccessListener(FragSquadInfoAcceptMessageSend(info, binding))
    }
}
