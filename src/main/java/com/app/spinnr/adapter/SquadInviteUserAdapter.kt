/*
 * Lists usernames for multi-selection and, on save, sends squad or event invites to each chosen
 * user in one Firestore batch. Selection lives in FragSquadInviteUser's static selected list, not
 * in the adapter. The data, guids, squad, event, invite and isInfo fields must be set there before
 * this screen shows, and invite switches between event mode and squad mode. For each chosen user,
 * invite() queues writes through inviteForSquad and fires a push. It then commits the batch once
 * and, on success, shows a snackbar and pops one or two screens.
 */
package com.app.spinnr.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.databinding.ItemSquadInviteUserBinding
import com.app.spinnr.frag.squad.FragSquadInviteUser
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.SquadMemberDetail
import com.app.spinnr.util.Preference
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.sendPush
import com.app.spinnr.util.sendTopicPush
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showSnackBar
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.WriteBatch
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

class SquadInviteUserAdapter(var frag: FragSquadInviteUser) :
    RecyclerView.Adapter<SquadInviteUserAdapter.MyViewHolder>() {

    var selected = -1

    class MyViewHolder(var binfing: ItemSquadInviteUserBinding) :
        RecyclerView.ViewHolder(binfing.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            ItemSquadInviteUserBinding.inflate(
                LayoutInflater.from(frag.context), parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        // Sorts the shared list in place every time the count is read, so the positions bound
        // below follow sorted order. Items are usernames, which is why bind casts them to String
        // and CharSequence.
        FragSquadInviteUser.data.sort()
        return FragSquadInviteUser.data.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.binfing.profile.keyProfile(
            FragSquadInviteUser.data[holder.absoluteAdapterPosition] as String,
            R.mipmap.img_profile_placeholder
        )
        holder.binfing.titlre.text =
            FragSquadInviteUser.data[holder.absoluteAdapterPosition] as CharSequence

        holder.binfing.root.setOnClickListener {
            // A row already removed from the adapter reports -1, so the tap is ignored instead of
            // indexing data with it.
            if (holder.absoluteAdapterPosition == -1)
                return@setOnClickListener
            // Selection is kept by username, not by position, so it survives the re-sort in
            // getItemCount. An item is added only when it is absent, so the list holds no
            // duplicates.
            if (FragSquadInviteUser.selected.contains(FragSquadInviteUser.data[holder.absoluteAdapterPosition])) {
                FragSquadInviteUser.selected.remove(FragSquadInviteUser.data[holder.absoluteAdapterPosition])
            } else {
                FragSquadInviteUser.selected.add(FragSquadInviteUser.data[holder.absoluteAdapterPosition])
            }

            notifyDataSetChanged()
        }

        if (holder.absoluteAdapterPosition == -1) return
        if (FragSquadInviteUser.selected.contains(FragSquadInviteUser.data[holder.absoluteAdapterPosition])) {
            holder.binfing.check.setImageDrawable(
                frag.context.getDrawable(R.mipmap.img_fill_check)
            )
        } else {
            holder.binfing.check.setImageDrawable(
                frag.context.getDrawable(R.mipmap.img_select_)
            )
        }

        // Set again on every bind. Each listener calls the same invite(), which reads only static
        // state.
        frag.binding.save.setOnClickListener {
            invite()
        }
    }

    private fun invite() {
        try {
            if (frag.netNotConnected()) {
                frag.showSnackBar(frag.getString(R.string.no_internet))
                return
            }
            // All chosen users share this one batch, so their writes land together or not at all
            // on commit.
            val batch = Firebase.firestore.batch()
            for (i in FragSquadInviteUser.selected.indices) {
                // The loader appears only if at least one user is chosen. With an empty selection,
                // an empty batch is committed and the loader stays null, so no snackbar or
                // navigation follows.
                if (i == 0) frag.loader = frag.showLoader()
                // The guid is looked up in the guids map by username, falling back to an empty
                // string. The member is recorded with status receivedInvite.
                val detail = SquadMemberDetail(
                    FragSquadInviteUser.guids[FragSquadInviteUser.selected[i]] ?: "",
                    FragSquadInviteUser.selected[i],
                    "",
                    "receivedInvite"
                )

                Log.e(
                    "423u5",
                    "SQUAD " + detail + " || " + Preference.preferenceInstance.readString("username")
                )
                // Event mode only writes the chat message. Squad mode also adds the member to the
                // squad document.
                if (FragSquadInviteUser.invite) {
                    inviteForSquad(batch, detail)
                    // Push errors are swallowed so that one failed notification does not stop the
                    // remaining users from being queued.
                    try {
                        if (!FragSquadInviteUser.invite) sendTopicPush(
                            "/topics/spinnr-user-${detail.username}",
                            15,
                            "New squad invite 📩",
                            Preference.preferenceInstance.readString("username") +
                                    " invited you to the ${FragSquadInviteUser.squad!!.detail.name} squad \uD83C\uDF89",
                            FragSquadInviteUser.squad!!.squadid
                        ) else sendTopicPush(
                            "/topics/instamour-${
                                detail.guid
                            }" +
                                    "-newChatMessageFromApp",
                            15,
                            Preference.preferenceInstance.readString("username"),
                            "Invited you to the ${FragSquadInviteUser.event?.title}!" + "\uD83D\uDCE9"
                        )
                    } catch (e: Exception) {
                        // a failed push does not stop the invite
                    }
                } else {
                    val squadRef =
                        Firebase.firestore.document("spinnr-squads/${FragSquadInviteUser.squad!!.squadid}")
                    // arrayUnion adds detail only if no equal element is already in membersDetail,
                    // so re-inviting the same member adds no duplicate.
                    batch.update(squadRef, "membersDetail", FieldValue.arrayUnion(detail))
                    inviteForSquad(batch, detail)
                    try {
                        if (!FragSquadInviteUser.invite) sendTopicPush(
                            "/topics/spinnr-user-${detail.username}",
                            15,
                            "New squad invite 📩",
                            Preference.preferenceInstance.readString("username") +
                                    " invited you to the ${FragSquadInviteUser.squad?.detail?.name} squad \uD83C\uDF89",
                            FragSquadInviteUser.squad?.squadid
                        ) else
                            sendPush(
                                "-newChatMessageFromApp",
                                detail.guid,
                                15,
                                "New squad invite",
                                "You have a new squad invite from ${
                                    Preference.preferenceInstance.readString("username")
                                }!"
                            )
                    } catch (e: Exception) {
                        // a failed push does not stop the invite
                    }
                }
            }
            // Runs once the commit finishes, whether it succeeds or fails. On either outcome the
            // loader is dismissed and then cleared.
            batch.commit().addOnCompleteListener {
                frag.loader?.dismiss()
                // Snackbar and back navigation run only if the commit succeeded and a loader was
                // set, which the loop does for the first selected user.
                if (it.isSuccessful && frag.loader != null) {
                    frag.showSnackBar(
                        "Great! Your" + " ${
                            if (FragSquadInviteUser.invite)
                                "event"
                            else "squad"
                        } invite was sent."
                    )
                    // When isInfo and invite are both true, only one screen is popped; in every
                    // other case two are.
                    if (!FragSquadInviteUser.isInfo || !FragSquadInviteUser.invite)
                        frag.context.onBackPressed()
                    frag.context.onBackPressed()
                }
                frag.loader = null
            }
        } catch (e: Exception) {
            // An exception before the commit means no batch is sent. Dropping the loader keeps the
            // screen from staying blocked.
            frag.loader?.dismiss()
            frag.loader = null
        }
    }

    /**
     * Queues three writes for one invitee: a new message document, the chat's lastMessage, and an
     * increment of the invitee's unread counter.
     */
    private fun inviteForSquad(
        batch: WriteBatch,
        squad: SquadMemberDetail
    ) {
        // the chat id is both usernames in sorted order
        val ids = arrayOf(
            squad.username,
            Preference.preferenceInstance.readString("username")
        ).sorted()


        // For example, usernames user2 and user1 sort to user1, user2 and give the id user1-user2.
        // Either side computes the same id, so both users reach one chat document.
        val cathestId = ids[0] + "-" + ids[1]

        val chatBasePath = "spinnr-chat/$cathestId" + "/"

        // document().id creates a random id on the client without writing anything. The same id is
        // used for the message model and for its path.
        val chatMsgRef =
            Firebase.firestore.collection("${chatBasePath}messages/")
                .document().id

        val messageRef =
            Firebase.firestore.document("${chatBasePath}messages/$chatMsgRef")
        val chatDataRef =
            Firebase.firestore.document(chatBasePath)

        val msg_model = MessageModel(
            chatMsgRef,
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username"),
            if (FragSquadInviteUser.invite) "eventInvite" else "squadInvite",
            System.currentTimeMillis()
        )
        // Event mode fills text, content and thumb from the event's title, id and image. Squad
        // mode uses the squad's name and id and leaves thumb empty.
        msg_model.text = if (FragSquadInviteUser.invite) FragSquadInviteUser.event?.title
            ?: "" else (FragSquadInviteUser.squad?.detail?.name ?: "")
        msg_model.content = if (FragSquadInviteUser.invite) FragSquadInviteUser.event?.id
            ?: "" else (FragSquadInviteUser.squad!!.squadid)
        msg_model.thumb = if (FragSquadInviteUser.invite) FragSquadInviteUser.event?.image
            ?: "" else ""
        batch.set(messageRef, msg_model)
        batch.update(
            chatDataRef, "lastMessage", msg_model
        )
        // The dotted field path unreadCount.<username> increments only the invitee's entry inside
        // the chat's unreadCount map.
        batch.update(
            chatDataRef,
            "unreadCount." + squad.username,
            FieldValue.increment(1L)
        )
    }
}
