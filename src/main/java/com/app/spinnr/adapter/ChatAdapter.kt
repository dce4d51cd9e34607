/*
 * Shows a list of MessageModel entries in a RecyclerView, using one of five row kinds: outgoing
 * text, incoming text, incoming media, outgoing media and missed call. getItemViewType picks the
 * kind for each position. onCreateViewHolder builds the matching view holder and wires in the
 * shared callbacks, and onBindViewHolder passes the item to that holder's bind. Setting focusItem
 * to true before a bind makes the next bound row flash a highlight.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.ItemChatMediaIncomingBinding
import com.app.spinnr.databinding.ItemChatMediaOutgoingBinding
import com.app.spinnr.databinding.ItemChatMessageIncomingBinding
import com.app.spinnr.databinding.ItemChatMessageOutgoingBinding
import com.app.spinnr.databinding.ItemChatMissedCallBinding
import com.app.spinnr.feature.chat.ui.navigation.ProfileNavigation
import com.app.spinnr.feature.chat.ui.popup.showChatPopup
import com.app.spinnr.feature.chat.ui.viewholder.ChatIncomingMediaViewHolder
import com.app.spinnr.feature.chat.ui.viewholder.ChatIncomingMessageViewHolder
import com.app.spinnr.feature.chat.ui.viewholder.ChatMissedCallViewHolder
import com.app.spinnr.feature.chat.ui.viewholder.ChatOutgoingMediaViewHolder
import com.app.spinnr.feature.chat.ui.viewholder.ChatOutgoingMessageViewHolder
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.video.TranscriptionInfoModel

/**
 * The adapter reads items from data by index and takes its item count from data.size. The list it
 * was given is the one it displays.
 */
class ChatAdapter(
    val ctx: Context,
    val frag: Fragment,
    val inflater: LayoutInflater,
    val username: String,
    val data: List<MessageModel>,
    val listener: ItemSelectListener,
    val replyListener: ReplyListener,
    var clickListener: ScrollListener,
    val onTranscriptionTapped: (TranscriptionInfoModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * One-shot highlight flag. When it is true, the next onBindViewHolder call tints that row with
     * R.color.squad_request, sets the flag back to false and clears the tint 1500 ms later. Each
     * time the flag is set, only one row is highlighted.
     */
    var focusItem = false

    /**
     * These are the view type codes that getItemViewType returns and onCreateViewHolder matches.
     * The two methods must stay in step, or creation falls into the IllegalArgumentException
     * branch.
     */
    companion object {
        const val CHAT_TYPE_MESSAGE_OUTGOING = 1
        const val CHAT_TYPE_MESSAGE_INCOMING = 2

        const val CHAT_TYPE_MISSED_CALL = 3

        const val CHAT_TYPE_MEDIA_INCOMING = 4
        const val CHAT_TYPE_MEDIA_OUTGOING = 5
    }

    /**
     * Each branch inflates the binding for its row kind with attachToRoot false, because
     * RecyclerView attaches the view itself. The text and media holders all receive a callback
     * taking an item and a frame, which calls frag.showChatPopup with replyListener. Only the
     * incoming holders also get a profile-navigation callback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            CHAT_TYPE_MESSAGE_OUTGOING -> {
                ChatOutgoingMessageViewHolder(
                    parent.context, frag,
                    ItemChatMessageOutgoingBinding.inflate(inflater, parent, false),
                    clickListener,
                    listener::onItemSelect
                ) { item, frame ->
                    frag.showChatPopup(
                        item,
                        frame,
                        replyListener
                    )
                }
            }

            // The profile callback casts ctx to ActHome. This adapter therefore needs an ActHome
            // context; any other Context throws ClassCastException when the callback runs.
            CHAT_TYPE_MESSAGE_INCOMING -> {
                ChatIncomingMessageViewHolder(
                    parent.context, frag,
                    ItemChatMessageIncomingBinding.inflate(inflater, parent, false),
                    clickListener,
                    { item -> ProfileNavigation.navigateToProfile(ctx as ActHome, item) },
                    listener::onItemSelect
                ) { item, frame ->
                    frag.showChatPopup(
                        item,
                        frame,
                        replyListener
                    )
                }
            }

            CHAT_TYPE_MEDIA_INCOMING ->
                ChatIncomingMediaViewHolder(
                    frag,
                    ItemChatMediaIncomingBinding.inflate(inflater, parent, false),
                    { item -> ProfileNavigation.navigateToProfile(ctx as ActHome, item) },
                    listener::onItemSelect,
                    { item, frame ->
                        frag.showChatPopup(
                            item,
                            frame,
                            replyListener
                        )
                    },
                    clickListener,
                    onTranscriptionTapped
                )

            CHAT_TYPE_MEDIA_OUTGOING ->
                ChatOutgoingMediaViewHolder(
                    frag,
                    ItemChatMediaOutgoingBinding.inflate(inflater, parent, false),
                    listener::onItemSelect,
                    { item, frame ->
                        frag.showChatPopup(
                            item,
                            frame,
                            replyListener
                        )
                    },
                    clickListener,
                    onTranscriptionTapped
                )

            // Missed-call rows get the username and the binding but receive no callbacks from the
            // adapter.
            CHAT_TYPE_MISSED_CALL -> {
                ChatMissedCallViewHolder(
                    username,
                    ItemChatMissedCallBinding.inflate(inflater, parent, false),
                )
            }

            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[holder.absoluteAdapterPosition]
        // Dispatches on the holder's class. Each holder is the one onCreateViewHolder made for its
        // view type, so any other class throws.
        when (holder) {
            is ChatMissedCallViewHolder -> {
                (holder).bind(item)
            }

            is ChatIncomingMessageViewHolder -> {
                (holder).bind(item)
            }

            is ChatIncomingMediaViewHolder -> {
                (holder as ChatIncomingMediaViewHolder).bind(item)
            }

            is ChatOutgoingMediaViewHolder -> {
                (holder as ChatOutgoingMediaViewHolder).bind(item)
            }

            is ChatOutgoingMessageViewHolder -> {
                holder.bind(item)
            }

            else -> throw IllegalArgumentException("Unknown view holder type")
        }

        // Example: the caller sets focusItem = true and the list then rebinds a row. That row
        // turns squad_request at once and the flag becomes false, so later binds leave other rows
        // untouched.
        if (focusItem) {
            focusItem = false
            holder.itemView.setBackgroundResource(R.color.squad_request)
            // The reset is posted to the row's view and runs after 1500 ms. If the holder is
            // rebound to another item within that time, the reset still clears that view's
            // background.
            holder.itemView.postDelayed(
                {
                    holder.itemView.setBackgroundResource(R.color.transparent)
                },
                1500
            )
        }
    }

    /**
     * The checks run in a fixed order: a type of "missedCall" wins over everything, then media is
     * told from text, then the sender decides the direction. For example, a media item whose
     * username equals FragChat.USERNAME returns 5, and a media item from any other username
     * returns 4.
     */
    override fun getItemViewType(position: Int): Int {
        val item = data[position]
        if (item.type == "missedCall") {
            return CHAT_TYPE_MISSED_CALL
        }

        if (item.isMedia()) {
            if (item.username != FragChat.USERNAME)
                return CHAT_TYPE_MEDIA_INCOMING

            return CHAT_TYPE_MEDIA_OUTGOING
        }

        if (item.username != FragChat.USERNAME)
            return CHAT_TYPE_MESSAGE_INCOMING

        return CHAT_TYPE_MESSAGE_OUTGOING
    }

    /**
     * The size is read on every call, so the count follows the current contents of data.
     */
    override fun getItemCount(): Int {
        return data.size
    }

}
