/*
 * Shows a squad chat thread in a RecyclerView, choosing one of four holder layouts per message by
 * whether it carries media and whether the current user sent it. getItemViewType sorts each row
 * from data[position], onCreateViewHolder inflates the matching binding and wires reply, scroll,
 * select and profile callbacks into the holder, and onBindViewHolder passes the message to that
 * holder's bind. The list is kept by reference and exposed as data, so whoever changes it must
 * also notify the adapter. focusItem is a one-shot flag used up by the next bind, which tints that
 * row for 1.5 seconds.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.ItemSquadChatMediaIncomingBinding
import com.app.spinnr.databinding.ItemSquadChatMediaOutgoingBinding
import com.app.spinnr.databinding.ItemSquadChatMessageIncomingBinding
import com.app.spinnr.databinding.ItemSquadChatMessageOutgoingBinding
import com.app.spinnr.feature.chat.ui.navigation.ProfileNavigation
import com.app.spinnr.feature.chat.ui.popup.showChatPopup
import com.app.spinnr.feature.squad.ui.viewholder.SquadChatIncomingMediaViewHolder
import com.app.spinnr.feature.squad.ui.viewholder.SquadChatIncomingMessageViewHolder
import com.app.spinnr.feature.squad.ui.viewholder.SquadChatOutgoingMediaViewHolder
import com.app.spinnr.feature.squad.ui.viewholder.SquadChatOutgoingMessageViewHolder
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.model.video.TranscriptionInfoModel
import com.app.spinnr.util.Preference

class SquadChatAdapter(
    ctx: Context,
    frag: Fragment,
    data: MutableList<SquadMessageModel>,
    replyListener2: ReplyListener2,
    scrollListener2: ScrollListener2,
    itemSelectListener: ItemSelectListener,
    onTranscriptionTapped: (TranscriptionInfoModel) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Same list instance the caller passed in, not a copy; positions index straight into it.
     */
    val data: MutableList<SquadMessageModel> = data
    private val replyListener2 = replyListener2
    private val ctx = ctx
    private val frag = frag
    private val scrollListener2 = scrollListener2
    private val itemSelectListener = itemSelectListener
    private val onTranscriptionTapped = onTranscriptionTapped
    /**
     * Read once when the adapter is built, so later changes to the stored username do not change
     * how rows are sorted as incoming or outgoing.
     */
    private val me = Preference.preferenceInstance.readString("username")
    /**
     * When true, the next onBindViewHolder call highlights its row and sets this back to false.
     */
    var focusItem = false

    /**
     * These values are what getItemViewType returns and what onCreateViewHolder switches on; any
     * other value makes onCreateViewHolder throw.
     */
    companion object {
        private const val ITEM_TYPE_MESSAGE_INCOMING = 1
        private const val ITEM_TYPE_MEDIA_INCOMING = 2
        private const val ITEM_TYPE_MESSAGE_OUTGOING = 3
        private const val ITEM_TYPE_MEDIA_OUTGOING = 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_MESSAGE_INCOMING -> {
                // The profile lambda casts ctx to ActHome when tapped, so the adapter must be
                // built with an ActHome context for profile navigation to work.
                SquadChatIncomingMessageViewHolder(
                    me,
                    parent.context,
                    frag,
                    ItemSquadChatMessageIncomingBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    ScrollListener(scrollListener2::onScroll),
                    { item -> ProfileNavigation.navigateToProfile(ctx as ActHome, item) },
                    itemSelectListener::onItemSelect,
                    { msg, frame -> frag.showChatPopup(msg, frame, replyListener2) }
                )
            }

            // Media holders take the transcription callback as well, which text holders do not.
            ITEM_TYPE_MEDIA_INCOMING -> {
                SquadChatIncomingMediaViewHolder(
                    me,
                    frag,
                    ItemSquadChatMediaIncomingBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    { item -> ProfileNavigation.navigateToProfile(ctx as ActHome, item) },
                    itemSelectListener::onItemSelect,
                    { msg, frame -> frag.showChatPopup(msg, frame, replyListener2) },
                    ScrollListener(scrollListener2::onScroll),
                    onTranscriptionTapped = onTranscriptionTapped
                )
            }

            // Outgoing holders get no profile-navigation callback, since the sender is the current
            // user.
            ITEM_TYPE_MESSAGE_OUTGOING -> {
                SquadChatOutgoingMessageViewHolder(
                    me,
                    parent.context,
                    frag,
                    ItemSquadChatMessageOutgoingBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    ScrollListener(scrollListener2::onScroll),
                    itemSelectListener::onItemSelect,
                    { msg, frame -> frag.showChatPopup(msg, frame, replyListener2) },
                )
            }

            ITEM_TYPE_MEDIA_OUTGOING -> {
                SquadChatOutgoingMediaViewHolder(
                    me,
                    frag,
                    ItemSquadChatMediaOutgoingBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    itemSelectListener::onItemSelect,
                    { msg, frame -> frag.showChatPopup(msg, frame, replyListener2) },
                    ScrollListener(scrollListener2::onScroll),
                    onTranscriptionTapped = onTranscriptionTapped
                )
            }

            else -> {
                // Reached only if a view type other than the four constants reaches this method.
                throw IllegalArgumentException("Unknown view type $viewType")
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val msg = data[position]
        // Four media types take the media layouts. For example, an "audio" message from another
        // user gives ITEM_TYPE_MEDIA_INCOMING (2), and a message of any other type from me gives
        // ITEM_TYPE_MESSAGE_OUTGOING (3).
        return if (msg.type == "video" || msg.type == "photo" || msg.type == "groupMedia" || msg.type == "audio") {
            if (msg.username != me)
                ITEM_TYPE_MEDIA_INCOMING
            else
                ITEM_TYPE_MEDIA_OUTGOING
        } else {
            if (msg.username != me)
                ITEM_TYPE_MESSAGE_INCOMING
            else
                ITEM_TYPE_MESSAGE_OUTGOING
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val msg = data[position]
        // Each view type creates exactly one of these holder classes, so the four cases cover
        // every holder made above.
        when (holder) {
            is SquadChatIncomingMessageViewHolder -> {
                holder.bind(msg)
            }

            is SquadChatIncomingMediaViewHolder -> {
                holder.bind(msg)
            }

            is SquadChatOutgoingMessageViewHolder -> {
                holder.bind(msg)
            }

            is SquadChatOutgoingMediaViewHolder -> {
                holder.bind(msg)
            }
        }

        // Briefly highlight the next bound item, then clear the highlight
        if (focusItem) {
            // Cleared before the highlight is drawn, so only the first row bound after the flag is
            // set gets tinted.
            focusItem = false
            holder.itemView.setBackgroundResource(R.color.squad_request)
            // The reset is posted on the item view itself. If the holder is recycled for another
            // message within 1500 ms, that row is reset to transparent too.
            holder.itemView.postDelayed({
                holder.itemView.setBackgroundResource(R.color.transparent)
            }, 1500)
        }
    }

    override fun getItemCount(): Int {
        // Reads the live list size, so it reflects changes to data as soon as the adapter is
        // notified.
        return data.size
    }
}
