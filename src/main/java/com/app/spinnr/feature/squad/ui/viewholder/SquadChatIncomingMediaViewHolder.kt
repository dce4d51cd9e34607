/*
 * Renders one incoming squad chat message that carries media (photo, video, audio or group media)
 * into a recycled list row, along with its sender, time, reaction summary, transcription preview
 * and quoted reply. bind wires every click and long-click to the host's callbacks, then fills the
 * row through setTime, setReactions, setMedia and setReply in that order. Because rows are reused,
 * each step resets the visibility and images it owns before setting them again. setReply stores
 * the message in boundItem so that a Firestore lookup that finishes late can tell whether the row
 * has since been rebound. Firestore paths come from the static FragSquadChat.event flag and
 * squadId, which pick the events-chat collection or the squads collection.
 */
package com.app.spinnr.feature.squad.ui.viewholder

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.adapter.ScrollListener
import com.app.spinnr.databinding.ItemSquadChatMediaIncomingBinding
import com.app.spinnr.frag.ReactedUser
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.helper.Constant
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.model.video.TranscriptionInfoModel
import com.app.spinnr.util.SPINNY_GIF_LOADING
import com.app.spinnr.util.clear
import com.app.spinnr.util.isLight
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.load
import com.app.spinnr.util.sensitiveContentRes
import com.bumptech.glide.Glide
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

/**
 * The host supplies the viewer's own username, used to label replies as "You", and the fragment
 * whose childFragmentManager shows the reaction list.
 */
class SquadChatIncomingMediaViewHolder(
        private val username: String,
        private val frag: Fragment,
        private val binding: ItemSquadChatMediaIncomingBinding,
        private val onProfileTapped: (SquadMessageModel) -> Unit,
        private val onTapped: (Int) -> Unit,
        private val onLongTapped: (SquadMessageModel, View) -> Unit,
        private val scrollListener: ScrollListener,
        private val onTranscriptionTapped: (TranscriptionInfoModel) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Identity of the message last passed to setReply, compared with === inside the async reply
     * lookup.
     */
    private var boundItem: SquadMessageModel? = null

    /**
     * Inside binding.run, a bare username means the binding's view, not the constructor parameter,
     * which is why setReply reaches the parameter through this@SquadChatIncomingMediaViewHolder.
     */
    fun bind(item: SquadMessageModel) {
        binding.run {
            username.text = item.username

            // absoluteAdapterPosition is read when the click happens rather than at bind time, so
            // it follows the row if it has moved since binding.
            leftBubble.setOnClickListener { onTapped(absoluteAdapterPosition) }
            // Long presses on the reply, bubble, thumbnail or group container all pass leftBubble
            // as the anchor view.
            leftReplyContainer.setOnLongClickListener { onLongTapped(item, leftBubble);true }
            leftBubble.setOnLongClickListener { onLongTapped(item, leftBubble);true }
            leftThumb1.setOnClickListener { onTapped(absoluteAdapterPosition) }
            leftThumb1.setOnLongClickListener { onLongTapped(item, leftBubble);true }
            viewGroupMediaContainer.setOnClickListener { onTapped(absoluteAdapterPosition) }
            viewGroupMediaContainer.setOnLongClickListener { onLongTapped(item, leftBubble);true }
            profile.keyProfile(item.username)
            profile.setOnClickListener { onProfileTapped(item) }

            // Tapping the quote asks the host to scroll to the tagged message, else to the replied
            // message's id, else to an empty string.
            leftReplyContainer.setOnClickListener { scrollListener.onScroll(item.tag ?: item.repliedTo?.documentID ?: "") }

            setTime(item)
            setReactions(item)
            setMedia(item)
            setReply(item)
        }
    }

    private fun setTime(item: SquadMessageModel) {
        binding.run {
            leftTime.text = item.chatMessageTimeFormat()
        }
    }

    /**
     * Shows each distinct reaction emoji once, in sorted order, followed by the total count. For
     * example, values 👍, ❤, 👍 and an empty value give the two distinct emoji, then "3 ", because
     * empty values are dropped before counting.
     */
    private fun setReactions(item: SquadMessageModel) {
        binding.run {
            val reactionVals = item.reaction?.values
                    ?.filter { it.isNotEmpty() }
                    ?.toMutableList()

            val keys = reactionVals
                    ?.toMutableSet()
                    ?.sorted()

            // The row is reused, so the text is cleared and hidden here before the loop shows it
            // again only when at least one key exists.
            leftReactionText.visibility = View.GONE
            leftReactionText.text = ""

            keys?.forEach { k ->
                leftReactionText.visibility = View.VISIBLE
                leftReactionText.append(k)
            }

            // total of reactions
            leftReactionText.append("${reactionVals?.size} ")

            reactionVals?.let {
                if (it.isNotEmpty()) {
                    // The reaction-list dialog opens only when at least one non-empty reaction
                    // exists.
                    leftReactionText.setOnClickListener {
                        FragSquadChat.setIdChange(item.documentID)
                        // The dialog gets the raw reaction map and the message's document path,
                        // built the same way as the reply lookup in setReply.
                        ReactedUser(frag, item.reaction ?: LinkedHashMap(),
                                if (FragSquadChat.event) "spinnr-events-chat/" + FragSquadChat.squadId + "/messages/" + item.documentID + "/"
                                else "spinnr-squads/" + FragSquadChat.squadId + "/messages/" + item.documentID + "/")
                                .show(frag.childFragmentManager, "ReactedUser")
                    }
                }

            }
        }
    }

    /**
     * Sets up one of three layouts: a single thumbnail for photo or video, two tiles for group
     * media, or the audio container. Separately, it also sets the transcription line.
     */
    private fun setMedia(item: SquadMessageModel) {
        binding.run {
            // Show the loading state while the media content is not available yet
            if (((item.type == "photo" || item.type == "audio" || item.type == "groupMedia") && item.content.isBlank()) || (item.type == "groupMedia" && item.mediaFiles.isEmpty())) {
                leftThumbContainer.visibility = View.GONE
                leftThumbGroupMediaContainer.visibility = View.GONE
                audioContainer.visibility = View.GONE
                transcriptionInfo.visibility = View.GONE
                progressLoadingMediaContainer.visibility = View.VISIBLE
                return
            }
            progressLoadingMediaContainer.visibility = View.GONE

            val isFlagged = item.flagged == 1
            val isMediaType = item.type == "video" || item.type == "photo"
            leftThumbContainer.visibility = if (isMediaType) View.VISIBLE else View.GONE
            // Cancels any Glide request still pending on this recycled view, so an older image
            // cannot land over the new one.
            Glide.with(leftThumb1).clear(leftThumb1)
            // A flagged message shows the sensitive-content icon instead of its thumbnail, and
            // forces the thumbnail container visible even when the type is not photo or video.
            if (isFlagged) {
                ((if (isLight()) R.drawable.ic_sensitive_content_light else R.drawable.ic_sensitive_content_dark).let { iconRes ->
                    leftThumbContainer.visibility = View.VISIBLE
                    leftThumb1.setImageResource(iconRes)
                })
            } else if (isMediaType) {
                // Falls back from thumbnail to content, and then to the loading GIF when both are
                // empty.
                leftThumb1.load(item.thumb.ifEmpty { item.content }.ifEmpty { SPINNY_GIF_LOADING })
            }
            // The play icon appears only for an unflagged video that has a thumbnail.
            leftVideoIcon.visibility =
                    if (item.type == "video" && !isFlagged && item.thumb.isNotEmpty()) View.VISIBLE else View.GONE
            viewGroupMediaContainer.visibility = if (item.type == "groupMedia") View.VISIBLE else View.GONE
            audioContainer.visibility = if (item.type == "audio") View.VISIBLE else View.GONE
            if (item.type == "groupMedia") {
                leftThumbContainer.visibility = View.GONE
                viewGroupMediaContainer.visibility = View.VISIBLE
                leftThumbGroupMediaContainer.visibility = View.VISIBLE
                leftThumbGroupMedia1.visibility = View.VISIBLE
                // With five files the badge reads "+3". It is visible only above two files, since
                // two tiles are already shown.
                leftGroupMediaCount.visibility = if (item.mediaFiles.size > 2) View.VISIBLE else View.GONE
                leftGroupMediaCount.text = "+%s".format(item.mediaFiles.size - 2)

                // Flagged files are dropped, while null entries pass the filter because
                // null?.flagged is not 1.
                val filteredMediaFiles = item.mediaFiles.filter { it?.flagged != 1 }

                // With two or more unflagged files, the first two fill the tiles. With exactly
                // one, the second tile shows the sensitive icon. When every file is flagged, both
                // tiles show it.
                if (filteredMediaFiles.size >= 2) {
                    leftThumbGroupMedia1.load(filteredMediaFiles[0]?.content?.ifEmpty { SPINNY_GIF_LOADING })
                    leftThumbGroupMedia2.load(filteredMediaFiles[1]?.content?.ifEmpty { SPINNY_GIF_LOADING })
                } else if (filteredMediaFiles.isNotEmpty()) {
                    leftThumbGroupMedia1.load(filteredMediaFiles[0]?.content?.ifEmpty { SPINNY_GIF_LOADING })
                    leftThumbGroupMedia2.clear()
                    leftThumbGroupMedia2.setImageResource(sensitiveContentRes)
                } else {
                    if (item.mediaFiles.isNotEmpty()) {
                        leftThumbGroupMedia1.clear()
                        leftThumbGroupMedia2.clear()
                        leftThumbGroupMedia1.setImageResource(sensitiveContentRes)
                        leftThumbGroupMedia2.setImageResource(sensitiveContentRes)
                    } else {
                        leftThumbGroupMedia1.clear()
                        leftThumbGroupMedia2.clear()
                        leftThumbGroupMedia1.load(SPINNY_GIF_LOADING)
                        leftThumbGroupMedia2.load(SPINNY_GIF_LOADING)
                    }
                }
            }
            // The line is visible whenever transcription info exists, even though the text below
            // is set only for a non-blank transcript.
            transcriptionInfo.visibility = if (item.transcription_info == null) View.GONE else View.VISIBLE
            val fullText = item.transcription_info?.getFullText()

            // Runs after the current layout pass. fullText and item are captured now, so the text
            // matches this binding.
            transcriptionInfo.post {
                fullText?.let { message ->
                    if (message.isNullOrBlank()) return@post

                    val viewTranscriptStr = " View Transcript"

                    // A transcript of 120 characters becomes its first 70 characters, then "...",
                    // then " View Transcript". Shorter transcripts are shown whole with no link.
                    val finalMessage = if (message.length < 70) {
                        message
                    } else {
                        "${message.take(70)}...$viewTranscriptStr"
                    }
                    // Draws the link bold and white without an underline, and passes the
                    // transcription info to the host when tapped.
                    val boldClickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            item.transcription_info?.let { onTranscriptionTapped.invoke(it) }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                            ds.typeface = Typeface.DEFAULT_BOLD
                            ds.color = Color.WHITE
                        }
                    }

                    SpannableString(finalMessage).apply {
                        if (message.length > 70) {
                            // Make "View Transcript" portion bold + clickable

                            val startIndex = finalMessage.indexOf("View Transcript")
                            val endIndex = startIndex + "View Transcript".length
                            setSpan(
                                    boldClickableSpan,
                                    startIndex,
                                    endIndex,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }.let {
                        transcriptionInfo.text = it
                    }
                }
            }

            // A tap anywhere on the transcription line also opens the transcript, not just a tap
            // on the link text.
            transcriptionInfo.setOnClickListener {
                item.transcription_info?.let { transcriptionInfo ->
                    onTranscriptionTapped.invoke(transcriptionInfo)
                }
            }
        }
    }

    /**
     * Fills the quoted-reply box, either from the embedded repliedTo message or, when that is
     * absent, by fetching the tagged message from Firestore.
     */
    private fun setReply(item: SquadMessageModel) {
        // Set before any lookup starts, so a callback from an earlier binding of this row sees a
        // different item and returns without touching the views.
        boundItem = item
        binding.run {
            item.repliedTo?.also { replyMessage ->
                leftReplyContainer.visibility = View.VISIBLE
                // Replies to the viewer's own messages are labelled "You"; others show the
                // original sender.
                leftReplyOrigin.text = if (item.repliedTo?.username == this@SquadChatIncomingMediaViewHolder.username) "You" else item.repliedTo?.username
                // Media types get a fixed label, and any other type shows the replied message's
                // content.
                leftReplyContent.text = when (replyMessage.type) {
                    "gif" -> "🎥 GIF"
                    "audio" -> "🎤 Audio"
                    "photo" -> "📷 Photo"
                    "video" -> "🎥 Video"
                    "groupMedia" -> "🎥 Media"
                    else -> replyMessage.content
                }
                // The preview is hidden only when thumb is null. A non-null thumb always shows a
                // preview, or the sensitive icon when the replied message is flagged.
                if (item.repliedTo?.thumb == null) {
                    leftReplyPreview.visibility = View.GONE
                } else {
                    val isFlagged = replyMessage.flagged == 1
                    if (isFlagged) {
                        leftReplyPreview.clear()
                        leftReplyPreview.setImageResource(sensitiveContentRes)
                        leftReplyPreview.visibility = View.VISIBLE
                    } else {
                        leftReplyPreview.load(replyMessage.thumb, 10f)
                        leftReplyPreview.visibility = View.VISIBLE
                    }
                }
            } ?: run {
                // The box stays hidden until the fetched message arrives, so a missing document or
                // a failed read leaves no quote.
                leftReplyContainer.visibility = View.GONE
                if (!item.tag.isNullOrBlank()) {
                    // After the read succeeds, the callback first checks that boundItem is still
                    // this item, so a quote meant for a recycled row is never drawn.
                    Firebase.firestore
                            .document(
                                    if (FragSquadChat.event) "spinnr-events-chat/" + FragSquadChat.squadId + "/messages/" + item.tag + "/"
                                    else "spinnr-squads/" + FragSquadChat.squadId + "/messages/" + item.tag + "/"
                            )
                            .get()
                            .addOnSuccessListener { documentSnapshot ->
                                if (boundItem !== item) return@addOnSuccessListener
                                // A snapshot that cannot be mapped to MessageModel, including a
                                // missing document, shows nothing.
                                documentSnapshot.toObject(MessageModel::class.java)?.let { message ->
                                    leftReplyContainer.visibility = View.VISIBLE
                                    leftReplyOrigin.text = if (message.username == this@SquadChatIncomingMediaViewHolder.username) "You" else message.username
                                    leftReplyContent.text = when (message.type) {
                                        "gif" -> "🎥 GIF"
                                        "audio" -> "🎤 Audio"
                                        "photo" -> "📷 Photo"
                                        "video" -> "🎥 Video"
                                        "groupMedia" -> "🎥 Media"
                                        else -> message.text
                                    }
                                    // Text and audio replies have no image, so the preview is
                                    // hidden for them.
                                    if (message.type != "text" && message.type != "audio") {
                                        leftReplyPreview.visibility = View.VISIBLE
                                        if (message.flagged == 1) {
                                            leftReplyPreview.clear()
                                            leftReplyPreview.setImageResource(sensitiveContentRes)
                                        } else {
                                            // For group media, only the first file decides whether
                                            // the sensitive icon replaces the preview.
                                            if (message.type == "groupMedia" && message.mediaFiles.firstOrNull()?.flagged == 1) {
                                                leftReplyPreview.clear()
                                                leftReplyPreview.setImageResource(sensitiveContentRes)
                                            } else {
                                                // Each type takes its image from a different field.
                                                // A squad invite builds a profile image URL from the
                                                // content plus ".jpeg", and a GIF prefers linkThumb
                                                // over its text.
                                                when (message.type) {
                                                    "video" -> leftReplyPreview.load(message.thumb, 10f)
                                                    "photo" -> leftReplyPreview.load(message.content, 10f)
                                                    "squadInvite" -> leftReplyPreview.load(Constant.PROFILE_IMG_URL + message.content + ".jpeg", 10f)
                                                    "groupMedia" -> leftReplyPreview.load(message.mediaFiles.firstOrNull()?.content, 10f)
                                                    "eventInvite" -> leftReplyPreview.load(message.thumb, 10f)
                                                    "gif" -> leftReplyPreview.load(message.linkThumb ?: message.text, 10f)
                                                }
                                            }
                                        }
                                    } else {
                                        leftReplyPreview.visibility = View.GONE
                                    }
                                }
                            }
                } else
                    leftReplyContainer.visibility = View.GONE
            }
            // set the scroll tag
            leftReplyContainer.setOnClickListener { scrollListener.onScroll(item.tag ?: item.repliedTo?.documentID ?: "") }
        }
    }
}
