/*
 * Shows pending join requests for one squad and lets the user accept each one through a
 * confirmation dialog. Tapping a row opens that user's profile, and tapping its add button opens
 * the dialog. Accepting removes the row from the shared `data` list at once, then writes to
 * Firestore. Those writes add the username to `membersList`, replace the member's `membersDetail`
 * entry with an accepted copy, post the request answer as a squad message, and raise each member's
 * unread count. If the accepted entry cannot be written, the row is put back into the list.
 */
package com.app.spinnr.adapter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.DialogAddSquadBinding
import com.app.spinnr.databinding.ItemSquadInnerRequestBinding
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.model.SquadMemberDetail
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.util.currentSeconds
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.width
import com.app.spinnr.util.sendTopicPush
import com.app.spinnr.util.Preference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import me.leolin.shortcutbadger.ShortcutBadger

class SquadRequestInnerAdapter(
    val context: Context,
    private val layoutInflater: LayoutInflater,
    private val squad: SquadImpl,
    val squadId: String,
    val squadName: String,
    val squadCreator: String,
    private val data: MutableList<SquadMemberDetail>
) :
    RecyclerView.Adapter<SquadRequestInnerAdapter.MyViewHolder>() {
    inner class MyViewHolder(val binding: ItemSquadInnerRequestBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyViewHolder(ItemSquadInnerRequestBinding.inflate(layoutInflater, parent, false))

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        /**
         * The position is read from the holder because the list shrinks whenever a request is
         * accepted.
         */
        val item = data[holder.absoluteAdapterPosition]
        holder.binding.title.text = item.username
        holder.binding.profile.keyProfile(item.username)
        holder.binding.root.setOnClickListener {
            // The view is disabled for 300 ms so that a quick double tap does not open the profile
            // twice.
            it.isEnabled = false
            postDelayed({
                it.isEnabled = true
            }, 300)

            val fragProfileView = FragProfileView()
            val bundle = Bundle()
            bundle.putString("username", item.username)
            bundle.putString("guid", item.guid)
            fragProfileView.arguments = bundle
            (context as ActHome).navigateTo(fragProfileView)

        }
        holder.binding.add.setOnClickListener {
            it.isEnabled = false
            postDelayed({
                it.isEnabled = true
            }, 300)
            addMember(item)

        }
    }

    /**
     * Builds the dialog that shows the requester's answer. Accept runs every Firestore update, and
     * Cancel only closes the dialog.
     */
    private fun addMember(item: SquadMemberDetail) {
        val dialog = Dialog(context)
        val binding = DialogAddSquadBinding.inflate(LayoutInflater.from(context))


        // The dialog can only be closed with its Accept or Cancel buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        binding.username.text = item.username
        binding.profile.keyProfile(item.username)
        binding.message.text = item.answer


        binding.cancel.setOnClickListener {
            dialog.dismiss()
        }
        binding.accept.setOnClickListener {
            // The row is removed before any write, so the list updates without waiting on the
            // network.
            if (data.remove(item))
                notifyDataSetChanged()
            dialog.dismiss()
            Firebase.firestore.document("spinnr-squads/${squadId}/")
                .update("membersList", FieldValue.arrayUnion(item.username))


            // The old entry is removed first. The accepted copy is added only after that call
            // completes, so the array ends up with a single entry for this member.
            Firebase.firestore.document("spinnr-squads/${squadId}/")
                .update("membersDetail", FieldValue.arrayRemove(item))
                .addOnCompleteListener { it1 ->

                    Firebase.firestore.document("spinnr-squads/${squadId}/")
                        .update(
                            "membersDetail",
                            FieldValue.arrayUnion(
                                item.apply {
                                    // `apply` changes the shared item object itself, so any later
                                    // use of `item` also sees "accepted".
                                    status = ("accepted")
                                }
                            )
                        )
                        .addOnSuccessListener {
                            sendTopicPush(
                                "/topics/spinnr-user-${item.username}",
                                23,
                                "Request accepted!",
                                "$squadCreator added you to the $squadName",
                                squadId
                            )
                            context.showSnackBar("You added ${item.username} to this squad successfully.")
                        }
                        .addOnFailureListener {
                            // Puts the request back in the list when the accepted entry fails to
                            // write; the item keeps its changed status.
                            data.add(item)
                            notifyDataSetChanged()

                        }
                }
            // The ID is generated before writing so the same value is stored in the model and used
            // as the document path.
            val id = Firebase.firestore.collection("spinnr-squads/${squadId}/messages/")
                .document().id
            val model = SquadMessageModel(
                id,
                item.guid, item.username, "text", currentSeconds(), item.answer
            )
            Firebase.firestore.document("spinnr-squads/${squadId}/messages/${id}").set(model)
            Firebase.firestore.document("spinnr-squads/${squadId}")
                .update("lastMessage", model)
            // Adds one unread message for each name in the `membersList` of the SquadImpl passed
            // in.
            squad.membersList.forEach { name ->


                Firebase.firestore.document("spinnr-squads/${squadId}")
                    .update("unreadCount.${name}", FieldValue.increment(1))
            }
            // Lowers the stored badge count by one and shows the new value on the launcher icon.
            var t = Preference.preferenceInstance.readInt("bbadge")
            t -= "1".let { if (it == "") "0" else it }.toInt()
            Preference.preferenceInstance.writeInt("bbadge", t)
            ShortcutBadger.applyCount(context, t)
        }

        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        // The dialog is 90% of the screen width, so a 1080 px screen gives 972 px.
        dialog.window?.setLayout((context.width() * 0.9f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    override fun getItemCount() = data.size
}
