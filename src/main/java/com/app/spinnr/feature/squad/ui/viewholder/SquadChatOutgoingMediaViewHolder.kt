/*
 * Renders one outgoing squad or event chat message that carries media, inside a RecyclerView row.
 * bind() first attaches the tap, long-tap and reply-scroll listeners, then fills the row in a
 * fixed order: the time, the reaction strip, the media area (loading state, single thumbnail,
 * group pair, audio, transcription) and the reply header. The reply header may come from a
 * Firestore read. The field boundItem holds the message most recently bound, so a read that
 * returns after the holder is recycled is ignored. The Firestore collection and squad id come from
 * static state on FragSquadChat, so that state must be set before rows bind.
 */
package com.app.spinnr.feature.squad.ui.viewholder

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.adapter.ScrollListener
import com.app.spinnr.databinding.ItemSquadChatMediaOutgoingBinding
import com.app.spinnr.frag.ReactedUser
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.helper.Constant
import com.app.spinnr.model.MediaFile
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.model.video.TranscriptionInfoModel
import com.app.spinnr.util.SPINNY_GIF_LOADING
import com.app.spinnr.util.clear
import com.app.spinnr.util.isLight
import com.app.spinnr.util.load
import com.app.spinnr.util.sensitiveContentRes
import com.bumptech.glide.Glide
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

/**
 * The username parameter is compared with reply authors so the current user's own messages show as
 * "You". The callbacks are supplied by the adapter: onTapped receives the adapter position, and
 * onLongTapped receives the message and the bubble view.
 */
class SquadChatOutgoingMediaViewHolder(
    private val username: String,
    private val frag: Fragment,
    private val binding: ItemSquadChatMediaOutgoingBinding,
    private val onTapped: (adapterPosition: Int) -> Unit,
    private val onLongTapped: (message: SquadMessageModel, itemView: View) -> Unit,
    private val scrollListener: ScrollListener,
    private val onTranscriptionTapped: (transcriptionInfo: TranscriptionInfoModel) -> Unit,
) : RecyclerView.ViewHolder(
    binding.root
) {
    /**
     * Holds the item from the latest setReply call. The Firestore success listener compares it by
     * reference (!==), so a result for an older item is dropped after the view has been rebound.
     */
    private var boundItem: SquadMessageModel? = null

    fun bind(item: SquadMessageModel) {
        with(binding) {
            // Taps read absoluteAdapterPosition when the click happens, not when bind runs, so
            // they stay correct after items are inserted or moved.
            leftBubble.setOnClickListener { onTapped(absoluteAdapterPosition) }
            leftReplyContainer.setOnLongClickListener {
                // Every long-tap handler passes leftBubble as the anchor view, whichever child was
                // pressed.
                onLongTapped(item, leftBubble)
                true
            }
            leftBubble.setOnLongClickListener {
                onLongTapped(
                    item,
                    leftBubble
                )
                true
            }
            leftThumb1.setOnClickListener { onTapped(absoluteAdapterPosition) }
            leftThumb1.setOnLongClickListener {
                onLongTapped(
                    item,
                    leftBubble
                )
                true
            }
            viewGroupMediaContainer.setOnClickListener {
                onTapped(
                    absoluteAdapterPosition
                )
            }
            viewGroupMediaContainer.setOnLongClickListener {
                onLongTapped(
                    item,
                    leftBubble
                )
                true
            }
            // The scroll target is tried in order: the tag, then the embedded reply's documentID,
            // then an empty string if neither exists.
            leftReplyContainer.setOnClickListener { scrollListener.onScroll(item.tag ?: item.repliedTo?.documentID ?: "") }
            setTime(item)
            setReactions(item)
            setMedia(item)
            setReply(item)
        }
    }

    private fun setTime(item: SquadMessageModel) {
        binding.leftTime.text = item.chatMessageTimeFormat()
    }

    private fun setReactions(item: SquadMessageModel) {
        with(binding) {
            // Empty reaction values are dropped, and duplicates are kept in this list so the count
            // reflects every reactor. For example, the values ❤, ❤, 👍 and "" give a list of size
            // 3.
            val reactions = item.reaction?.values?.mapNotNull { e -> if (e.isNotEmpty()) e else null }
                ?.toMutableList()
            leftReactionText.visibility = View.GONE
            leftReactionText.text = ""
            // The set removes duplicate emoji and sorting gives a stable order. The three
            // reactions above display as two emoji followed by "3 ". Visibility is switched on
            // only when at least one emoji exists.
            reactions?.toMutableSet()?.sorted()?.forEach {
                leftReactionText.visibility = View.VISIBLE
                leftReactionText.append(it)
            }
            leftReactionText.append("${reactions?.size} ")

            if (!reactions.isNullOrEmpty()) {
                leftReactionText.setOnClickListener {
                    // The document id is written to static state on FragSquadChat before the
                    // dialog opens. The dialog gets the reaction map and the Firestore path of
                    // this message, and the path's collection depends on whether an event chat is
                    // open.
                    FragSquadChat.idChange = item.documentID
                    val reaction = item.reaction
                        ?: mutableMapOf<String, String>()
                    val location =
                        if (FragSquadChat.event) "spinnr-events-chat" else "spinnr-squads"
                    ReactedUser(
                        frag,
                        reaction,
                        "$location/${FragSquadChat.squadId}/messages/${item.documentID}/"
                    ).show(
                        frag.childFragmentManager, "ReactedUser"
                    )
                }
            }
        }
    }

    private fun setMedia(item: SquadMessageModel) {
        with(binding) {
            // Because && binds tighter than ||, this reads as "(photo, audio or groupMedia with
            // blank content) or (groupMedia with no files)". A video with blank content therefore
            // falls through to the else branch, and only the spinner container is shown.
            if ((item.type == "photo" || item.type == "audio"|| item.type == "groupMedia") && item.content.isBlank() || (item.type == "groupMedia" && item.mediaFiles.isEmpty())) {
                leftThumbContainer.visibility = View.GONE
                leftThumbGroupMediaContainer.visibility = View.GONE
                audioContainer.visibility = View.GONE
                transcriptionInfo.visibility = View.GONE
                progressLoadingMediaContainer.visibility = View.VISIBLE
            } else {
                progressLoadingMediaContainer.visibility = View.GONE

                val flagged = item.flagged == 1
                if (item.type == "video" || item.type == "photo") {
                    leftThumbContainer.visibility = View.VISIBLE
                } else {
                    leftThumbContainer.visibility = View.GONE
                }

                // The pending Glide request is cleared first, so a recycled row cannot end up
                // showing an image loaded for its previous message.
                Glide.with(leftThumb1).clear(leftThumb1)

                if (flagged) {
                    // A flagged message shows a sensitive-content drawable chosen by the light or
                    // dark theme. The thumbnail container is forced visible, even for audio or
                    // group media.
                    val resId = if (isLight()) R.drawable.ic_sensitive_content_light else R.drawable.ic_sensitive_content_dark
                    leftThumbContainer.visibility = View.VISIBLE
                    leftThumb1.setImageResource(resId)
                } else if (item.type == "video" || item.type == "photo") {
                    // The image source falls back in order: thumb, then content, then the loading
                    // GIF when both are empty.
                    leftThumb1.load(item.thumb.ifEmpty { item.content }.ifEmpty { SPINNY_GIF_LOADING })
                }
                leftVideoIcon.visibility =
                    if (item.type == "video" && !flagged && item.thumb.isNotEmpty()) View.VISIBLE else View.GONE
                viewGroupMediaContainer.visibility =
                    if (item.type == "groupMedia") View.VISIBLE else View.GONE
                audioContainer.visibility = if (item.type == "audio") View.VISIBLE else View.GONE
                when (item.type) {
                    "groupMedia" -> {
                        leftThumbContainer.visibility = View.GONE
                        viewGroupMediaContainer.visibility = View.VISIBLE
                        leftThumbGroupMediaContainer.visibility = View.VISIBLE
                        leftThumbGroupMedia1.visibility = View.VISIBLE

                        leftGroupMediaCount.visibility =
                            if (item.mediaFiles.size > 2) View.VISIBLE
                            else View.GONE
                        // The text is set even when the badge is hidden. Five files give "+3"; two
                        // files give "+0", which stays invisible.
                        leftGroupMediaCount.text = String.format("+%s", (item.mediaFiles.size - 2).toString())

                        val mediaList = arrayListOf<MediaFile?>()
                        item.mediaFiles.forEach {
                            // Only files flagged exactly 1 are filtered out. Null entries are not
                            // flagged, so they are kept in mediaList.
                            val flagged = it?.flagged == 1
                            if(!flagged) mediaList.add(it)
                        }
                        // The slots fill from unflagged files first. With one unflagged file, the
                        // second slot shows the sensitive image. With every file flagged, both
                        // slots show it.
                        if (mediaList.size >= 2) {
                            leftThumbGroupMedia1.load(mediaList[0]?.content?.ifEmpty { SPINNY_GIF_LOADING })
                            leftThumbGroupMedia2.load(mediaList[1]?.content?.ifEmpty { SPINNY_GIF_LOADING })
                        } else if (mediaList.isNotEmpty()) {
                            leftThumbGroupMedia1.load(mediaList[0]?.content?.ifEmpty { SPINNY_GIF_LOADING })
                            leftThumbGroupMedia2.clear()
                            leftThumbGroupMedia2.setImageResource(sensitiveContentRes)
                        } else if (item.mediaFiles.isNotEmpty()) {
                            leftThumbGroupMedia2.clear()
                            leftThumbGroupMedia1.clear()
                            leftThumbGroupMedia1.setImageResource(sensitiveContentRes)
                            leftThumbGroupMedia2.setImageResource(sensitiveContentRes)
                        } else {
                            leftThumbGroupMedia2.clear()
                            leftThumbGroupMedia1.clear()
                            leftThumbGroupMedia1.load(SPINNY_GIF_LOADING)
                            leftThumbGroupMedia2.load(SPINNY_GIF_LOADING)
                        }
                    }
                }

                transcriptionInfo.visibility =
                    if (item.transcription_info == null) View.GONE else View.VISIBLE
                // The text is read now, but the span is built inside post, which runs later on the
                // view's message queue. The lambda captures item, not boundItem.
                val fullText = item.transcription_info?.getFullText()
                // Long transcripts are cut to 70 chars and end with a bold "View Transcript" link
                transcriptionInfo.post {
                    fullText?.let {
                        if (it.isBlank()) return@post
                        // A text shorter than 70 characters is shown whole. A 100-character
                        // transcript becomes its first 70 characters, then "...", a space and
                        // "View Transcript".
                        val truncated = if (it.length < 70) it else it.take(70) + "..." + " View Transcript"
                        val clickableSpan = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // The !! holds because fullText is non-null only when
                                // transcription_info was non-null at bind time.
                                onTranscriptionTapped(item.transcription_info!!)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                // The link is drawn bold, white and without the underline that
                                // ClickableSpan adds by default.
                                ds.isUnderlineText = false
                                ds.typeface = Typeface.DEFAULT_BOLD
                                ds.color = Color.WHITE
                            }
                        }

                        val spannableString = SpannableString(truncated)
                        if (it.length > 70) {
                            // The span covers the 15 characters of "View Transcript", starting at
                            // its first occurrence in the truncated string.
                            val startIndex = truncated.indexOf("View Transcript")
                            val endIndex = startIndex + "View Transcript".length
                            spannableString.setSpan(
                                clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        transcriptionInfo.text = spannableString
                    }
                }
                // The whole text view also opens the transcription, not just the bold link.
                transcriptionInfo.setOnClickListener {
                    item.transcription_info?.let {
                        onTranscriptionTapped(it)
                    }
                }
            }
        }
    }

    private fun setReply(item: SquadMessageModel) {
        // boundItem is set before any Firestore request starts, so the callback can check whether
        // this holder still shows the same message.
        boundItem = item
        with(binding) {
            item.repliedTo?.let { repliedTo ->
                leftReplyContainer.visibility = View.VISIBLE
                leftReplyOrigin.text =
                    if (item.repliedTo?.username == username) "You" else item.repliedTo?.username
                // Media types map to a fixed emoji label. Any other type shows the replied
                // message's content.
                leftReplyContent.text = when (item.repliedTo!!.type) {
                    "gif" -> "🎥 GIF"
                    "audio" -> "🎤 Audio"
                    "photo" -> "📷 Photo"
                    "video" -> "🎥 Video"
                    "groupMedia" -> "🎥 Media"
                    else -> repliedTo.content
                }
                // The preview is hidden only when thumb is null. An empty but non-null thumb still
                // takes the load branch.
                if (item.repliedTo?.thumb == null) {
                    leftReplyPreview.visibility = View.GONE
                } else {
                    val flagged = item.repliedTo?.flagged == 1
                    if (flagged) {
                        leftReplyPreview.clear()
                        leftReplyPreview.setImageResource(sensitiveContentRes)
                        leftReplyPreview.visibility = View.VISIBLE
                    } else {
                        leftReplyPreview.load(item.repliedTo?.thumb, 10f)
                        leftReplyPreview.visibility = View.VISIBLE
                    }
                }
            } ?: run {
                // With no embedded reply, a non-blank tag is treated as the id of the replied
                // message and fetched from Firestore. The container stays hidden until that read
                // succeeds.
                item.tag?.let {
                    if (it.isNotBlank()) {
                        leftReplyContainer.visibility = View.GONE
                        leftReplyPreview.clear()
                        // The path has the same shape as the one used for reactions, so both reads
                        // depend on FragSquadChat.event and squadId.
                        val location = if (FragSquadChat.event) "spinnr-events-chat" else "spinnr-squads"
                        Firebase.firestore
                            .document("$location/${FragSquadChat.squadId}/messages/${item.tag}/")
                            .get()
                            .addOnSuccessListener {
                                // This stops a late result from writing into a row that has since
                                // been rebound to another message.
                                if (boundItem !== item) return@addOnSuccessListener
                                it.toObject(MessageModel::class.java)?.let { m ->
                                    leftReplyContainer.visibility = View.VISIBLE
                                    leftReplyOrigin.text =
                                        if (m.username == username) "You" else m.username
                                    // Unlike the embedded case, the fallback label here uses the
                                    // fetched message's text field, not its content.
                                    leftReplyContent.text = when (m.type) {
                                        "gif" -> "🎥 GIF"
                                        "audio" -> "🎤 Audio"
                                        "photo" -> "📷 Photo"
                                        "video" -> "🎥 Video"
                                        "groupMedia" -> "🎥 Media"
                                        else -> m.text
                                    }
                                    // Text and audio replies have no picture, so the preview is
                                    // hidden for them. Every other type shows it.
                                    if (m.type != "text" && m.type != "audio") {
                                        leftReplyPreview.visibility = View.VISIBLE
                                        val flagged = m.flagged == 1
                                        if (flagged) {
                                            leftReplyPreview.clear()
                                            leftReplyPreview.setImageResource(sensitiveContentRes)
                                            // Returning here leaves the sensitive image in place
                                            // and skips the type-specific load below.
                                            return@addOnSuccessListener
                                        }
                                        when (m.type) {
                                            "squadInvite" -> leftReplyPreview.load(
                                                Constant.PROFILE_IMG_URL + m.content + ".jpeg",
                                                10f
                                            )

                                            "eventInvite" -> leftReplyPreview.load(m.thumb, 10f)
                                            "photo" -> leftReplyPreview.load(m.content, 10f)
                                            "video" -> leftReplyPreview.load(m.thumb, 10f)
                                            "gif" -> leftReplyPreview.load(
                                                m.linkThumb ?: m.text,
                                                10f
                                            )
                                            "groupMedia" -> {
                                                // For group media, only the first file's flag
                                                // decides whether the sensitive image replaces the
                                                // preview.
                                                val flagged = m.mediaFiles.firstOrNull()?.flagged == 1
                                                if (flagged) {
                                                    leftReplyPreview.clear()
                                                    leftReplyPreview.setImageResource(sensitiveContentRes)
                                                    return@addOnSuccessListener
                                                }
                                                leftReplyPreview.load(
                                                    m.mediaFiles.firstOrNull()?.content,
                                                    10f
                                                )
                                            }
                                        }
                                    } else {
                                        leftReplyPreview.visibility = View.GONE
                                    }
                                }
                            }
                    } else {
                        // A tag that is present but blank hides the container, the same as having
                        // no tag at all.
                        leftReplyContainer.visibility = View.GONE
                    }
                } ?: run { leftReplyContainer.visibility = View.GONE }
            }
            // This reassigns the listener that bind set earlier, using the same tag-first, then
            // documentID, then empty-string order.
            leftReplyContainer.setOnClickListener { scrollListener.onScroll(item.tag ?: item.repliedTo?.documentID ?: "") }
        }
    }
}
