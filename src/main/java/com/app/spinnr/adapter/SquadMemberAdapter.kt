/*
 * Lists squad members in a RecyclerView and lets the squad owner accept pending join requests or
 * remove accepted members, writing each change straight to the squad's Firestore document. Rows
 * read the current squad from FragSquadInfo.squad and its document id from FragSquadInfo.squadId,
 * so both must be set before rows bind or buttons are tapped. Tapping a row opens that member's
 * profile, the add button opens an accept dialog and the remove button opens a confirmation
 * dialog. Accepting a request also posts the applicant's answer as a text message, bumps every
 * member's unread count and pushes a notice to the new member.
 */
package com.app.spinnr.adapter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.DialogAddSquadBinding
import com.app.spinnr.databinding.ItemSquadMemberBinding
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.frag.squad.FragSquadInfo
import com.app.spinnr.model.SquadMemberDetail
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.util.Preference
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.profile
import com.app.spinnr.util.sendTopicPush
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.width
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Rows come from data by index; the adapter never adds or removes entries, so whether a Firestore
 * write shows up in the list depends on whoever supplies data.
 */
class SquadMemberAdapter(
    val ctx: ActHome,
    private val data: List<SquadMemberDetail>,
    private val lm: LinearLayoutManager? = null
) : RecyclerView.Adapter<SquadMemberAdapter.MyViewHolder>() {
    inner class MyViewHolder(val binding: ItemSquadMemberBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemSquadMemberBinding.inflate(LayoutInflater.from(ctx), parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The row is read through absoluteAdapterPosition instead of the position argument; both
        // index into data.
        val item = data[holder.absoluteAdapterPosition]

        // The subtitle marks the squad owner's own row, and only once the owner's entry has status
        // accepted.
        holder.binding.subTitle.visibility = if (FragSquadInfo.squad.username == data[holder.absoluteAdapterPosition].username && item.status == "accepted" ) View.VISIBLE else View.GONE

        holder.binding.title.text = item.username
        holder.binding.profile.keyProfile(item.username)

        // The add button needs status requested and the remove button needs accepted, so a row
        // never shows both.
        holder.binding.add.visibility = if ((item.status == "requested")) View.VISIBLE else View.GONE

        // Only the squad owner may remove accepted members, never themselves or the support account
        holder.binding.remove.visibility = if (
            (FragSquadInfo.squad.username == Preference.preferenceInstance.readString(
                "username") &&
                    data[holder.absoluteAdapterPosition].username != FragSquadInfo.squad.username &&  item.status == "accepted"
                    && data[holder.absoluteAdapterPosition].username != "spinnrsupport")
        ) View.VISIBLE else View.GONE

        // Each click handler disables its view and re-enables it after 500 ms, so repeat taps
        // within half a second are ignored.
        holder.binding.root.setOnClickListener {
            it.isEnabled = false
            postDelayed({ it.isEnabled = true }, 500)
            ctx.navigateTo(FragProfileView().apply {
                arguments = Bundle().apply {
                    putString("guid", item.guid)
                    putString("username", item.username)
                }
            })
        }

        holder.binding.add.setOnClickListener {
            it.isEnabled = false
            postDelayed({ it.isEnabled = true }, 500)
            add(item)
        }
        holder.binding.remove.setOnClickListener {
            it.isEnabled = false
            postDelayed({ it.isEnabled = true }, 500)
            remove(item)
        }
    }

    /**
     * Asks for confirmation, and only when the callback reports choice 1 does it remove the member
     * from both the membersList usernames and the membersDetail entries.
     */
    private fun remove(item: SquadMemberDetail) {
        ctx.showOptionDialog(
            "Remove Member",
            "Are you sure you want to remove this member?",
            "Cancel",
            "Remove",
            true,
            { i ->
                if (i == 1) {
                    // The two updates are separate writes; only the second has a success listener,
                    // and a failure of either is not reported to the user.
                    Firebase.firestore.document("spinnr-squads/${FragSquadInfo.squadId}/")
                        .update("membersList", FieldValue.arrayRemove(item.username))
                    // arrayRemove deletes only entries equal to the given value, so the stored
                    // entry is looked up by username in FragSquadInfo.squad.membersDetail instead
                    // of passing item.
                    Firebase.firestore.document("spinnr-squads/${FragSquadInfo.squadId}/")
                        .update(
                            "membersDetail",
                            FieldValue.arrayRemove(FragSquadInfo.squad.membersDetail.firstOrNull { it.username == item.username })
                        )
                        .addOnSuccessListener {
                            ctx.showSnackBar("Member has been removed successfully.")
                        }
                }
            }
        )
    }

    /**
     * Shows a non-cancelable dialog with the applicant's name, picture and answer; accept moves
     * them into the squad, while cancel only closes the dialog.
     */
    private fun add(item: SquadMemberDetail) {
        val dialog = Dialog(ctx)
        val binding = DialogAddSquadBinding.inflate(LayoutInflater.from(ctx))
        binding.username.text = item.username
        binding.profile.profile(item.username)
        binding.message.text = item.answer

        binding.cancel.setOnClickListener {
            dialog.dismiss()
        }

        // The dialog closes first, then the writes are started without waiting: the membersList,
        // message and unread writes go out at once while the status swap runs in its own callback
        // chain.
        binding.accept.setOnClickListener {
            dialog.dismiss()

            Firebase.firestore.document("spinnr-squads/${FragSquadInfo.squadId}/")
                .update("membersList", FieldValue.arrayUnion(item.username))

            // Replace the pending entry with an accepted one
            Firebase.firestore.document("spinnr-squads/${FragSquadInfo.squadId}/")
                .update("membersDetail", FieldValue.arrayRemove(item))
                .addOnCompleteListener {
                    // The status changes only inside the completion callback, after arrayRemove
                    // was sent with item still requested; setting it earlier would leave no equal
                    // entry to remove. apply changes the item itself, so data also sees accepted.
                    Firebase.firestore.document("spinnr-squads/${FragSquadInfo.squadId}/")
                        .update("membersDetail", FieldValue.arrayUnion(item.apply {
                            status = "accepted"
                        }))
                        .addOnSuccessListener {
                            // Runs only after the accepted entry is stored, notifying the new
                            // member's own topic with the squad owner's name and squad name.
                            sendTopicPush(
                                "/topics/spinnr-user-${item.username}",
                                23,
                                "Request accepted!",
                                "${FragSquadInfo.squad.username} added you to the ${FragSquadInfo.squad.detail.name}",
                                FragSquadInfo.squad.squadid
                            )
                            ctx.showSnackBar("You added ${item.username} to this squad successfully.")
                        }
                }

            // Calling document() without a path only generates a new id, which names the message
            // document and is stored inside the message too.
            val mid = Firebase.firestore.collection("spinnr-squads/${FragSquadInfo.squadId}/messages/").document().id
            // The current time is formatted and parsed back in UTC at one-second precision, so
            // milliseconds drop out: 12,345,678 ms becomes 12,345,000 and then 12,345 seconds.
            val currentDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.format(Date())
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(currentDate)
            val timeInSeconds = date!!.time / 1000
            val message = SquadMessageModel(
                mid, item.guid, item.username, "text", timeInSeconds, item.answer
            )
            // The same message is written into the messages collection and copied into lastMessage
            // on the squad document.
            Firebase.firestore.document("spinnr-squads/${FragSquadInfo.squadId}/messages/$mid").set(message)
            Firebase.firestore.document("spinnr-squads/${FragSquadInfo.squadId}").update("lastMessage", message)
            // One increment per username in membersList as currently loaded; FieldValue.increment
            // lets concurrent bumps add up instead of overwriting each other.
            FragSquadInfo.squad.membersList.forEach {
                Firebase.firestore.document("spinnr-squads/${FragSquadInfo.squadId}").update("unreadCount.$it", FieldValue.increment(1))
            }
        }

        // With cancel disabled only the two buttons close it; the window is sized after
        // setContentView to 90% of ctx.width(), so 1080 px gives 972 px.
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        dialog.window?.setLayout((ctx.width() * 0.9f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
