/*
 * Binds one incoming media chat message into a RecyclerView row. bind attaches click and
 * long-press listeners that forward to the callbacks passed in, then fills the time, reactions,
 * media and reply preview in that order. setMedia picks one of four displays: a loading
 * placeholder, a single thumbnail, a two-slot group grid or an audio view. It also queues the
 * transcript text to run later on the main thread. setReply either shows the embedded repliedTo
 * data or reads the replied message from Firestore by tag; boundItem, set at the start of
 * setReply, lets that asynchronous read drop its result once the holder shows another message.
 */
package com.app.spinnr.feature.chat.ui.viewholder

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
import com.app.spinnr.databinding.ItemChatMediaIncomingBinding
import com.app.spinnr.frag.ReactedUser
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.helper.Constant
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.video.TranscriptionInfoModel
import com.app.spinnr.util.clear
import com.app.spinnr.util.isLight
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.load
import com.app.spinnr.util.SPINNY_GIF_LOADING
import com.app.spinnr.util.sensitiveContentRes
import com.bumptech.glide.Glide
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

/**
 * The fragment is used to open the ReactedUser dialog through its child fragment manager. Every
 * user action is passed out through the constructor callbacks; the holder itself keeps no state
 * except boundItem.
 */
class ChatIncomingMediaViewHolder(
    private val frag: Fragment,
    private val binding: ItemChatMediaIncomingBinding,
    private val onProfileTapped: (MessageModel) -> Unit,
    private val onTapped: (Int) -> Unit,
    private val onLongTapped: (MessageModel, View) -> Unit,
    private val scrollListener: ScrollListener,
    val onTranscriptionTapped: (TranscriptionInfoModel) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    // The message this holder currently shows, so a late reply fetch can tell it was rebound.
    private var boundItem: MessageModel? = null

    /**
     * Listeners are set again on every bind so each closure holds the current item. onTapped reads
     * absoluteAdapterPosition when the click happens, not when the row is bound. Every long press
     * passes leftBubble as the anchor view, whichever view was pressed.
     */
    fun bind(item: MessageModel) {
        binding.apply {
            leftBubble.setOnClickListener {
                onTapped(absoluteAdapterPosition)
            }
            leftReplyContainer.setOnLongClickListener {
                onLongTapped(item, leftBubble)
                true
            }
            leftBubble.setOnLongClickListener {
                onLongTapped(item, leftBubble)
                true
            }
            leftThumb1.setOnClickListener {
                onTapped(absoluteAdapterPosition)
            }
            leftThumb1.setOnLongClickListener {
                onLongTapped(item, leftBubble)
                true
            }
            viewGroupMediaContainer.setOnClickListener {
                onTapped(absoluteAdapterPosition)
            }
            viewGroupMediaContainer.setOnLongClickListener {
                onLongTapped(item, leftBubble)
                true
            }
            profile.keyProfile(item.username)
            profile.setOnClickListener {
                onProfileTapped(item)
            }
            leftReplyContainer.setOnClickListener {
                // The scroll target is tag when it is non-null, even if it is blank. Otherwise it
                // is the repliedTo documentID, or an empty string when neither exists.
                scrollListener.onScroll(item.tag ?: item.repliedTo?.documentID.orEmpty())
            }
        }
        setTime(item)
        setReactions(item)
        setMedia(item)
        setReply(item)
    }

    private fun setTime(item: MessageModel) {
        binding.leftTime.text = item.chatMessageTimeFormat()
    }

    /**
     * Empty reaction values are dropped. The distinct emojis are shown in sorted order, followed
     * by the count of all remaining reactions, duplicates included. For example, values "a", "b",
     * "a" and "" give the text "ab3 ".
     */
    private fun setReactions(item: MessageModel) {
        binding.apply {
            val emojis = item.reaction?.values?.filter { it.isNotEmpty() }?.toMutableList()
            val set = emojis?.toMutableSet()?.sorted()
            // Holders are recycled, so the label is hidden and emptied first. It becomes visible
            // again only if at least one distinct emoji is appended.
            leftReactionText.visibility = View.GONE
            leftReactionText.text = ""
            set?.forEach {
                leftReactionText.visibility = View.VISIBLE
                leftReactionText.append(it)
            }
            leftReactionText.append("${emojis?.size} ")
            if (!emojis.isNullOrEmpty()) {
                leftReactionText.setOnClickListener {
                    // The message id is passed to FragChat.setIdChange before the dialog opens.
                    // The dialog gets the raw reaction map and this message's Firestore path.
                    FragChat.setIdChange(item.documentID)
                    ReactedUser(frag, item.reaction ?: linkedMapOf(), "spinnr-chat/${FragChat.collection}/messages/${item.documentID}/").show(frag.childFragmentManager, "ReactedUser")
                }
            }
        }
    }

    private fun setMedia(item: MessageModel) {
        binding.apply {
            // Media messages whose content has not been uploaded yet show a loading placeholder
            val mediaLoadingCondition = (item.type == "photo" || item.type == "audio" || item.type == "groupMedia") && item.content.isBlank() || (item.type == "groupMedia" && item.mediaFiles.isEmpty())
            // This is true for every groupMedia message. In the else branch it also means the
            // group has content and at least one file.
            val mediaLoaded = item.type == "groupMedia"
            if (mediaLoadingCondition) {
                leftThumbContainer.visibility = View.GONE
                leftThumbGroupMediaContainer.visibility = View.GONE
                audioContainer.visibility = View.GONE
                transcriptionInfo.visibility = View.GONE
                progressLoadingMediaContainer.visibility = View.VISIBLE
            } else {
                progressLoadingMediaContainer.visibility = View.GONE
                val isSensitiveContent = item.flagged == 1
                val thumbLoading = item.type == "video" || item.type == "photo"
                if (!thumbLoading) {
                    leftThumbContainer.visibility = View.GONE
                } else {
                    leftThumbContainer.visibility = View.VISIBLE
                }
                // Any pending Glide request on this view is cancelled first, so a late load from a
                // previous binding cannot overwrite the image set below.
                Glide.with(leftThumb1).clear(leftThumb1)
                // A flagged message shows the sensitive-content drawable for the current theme and
                // forces the thumbnail container visible, whatever its type. For groupMedia, the
                // branch below hides the container again.
                if (isSensitiveContent) {
                    val drawable: Int = if (isLight()) {
                        R.drawable.ic_sensitive_content_light
                    } else {
                        R.drawable.ic_sensitive_content_dark
                    }
                    leftThumbContainer.visibility = View.VISIBLE
                    leftThumb1.setImageResource(drawable)
                } else {
                    if (thumbLoading) {
                        // The image source is tried in order: thumb, then content, then the
                        // loading GIF.
                        leftThumb1.load(item.thumb.ifEmpty { item.content }.ifEmpty { SPINNY_GIF_LOADING })
                    }
                }
                // The play icon appears only for an unflagged video that has a thumbnail.
                leftVideoIcon.visibility = if (item.type == "video" && !isSensitiveContent && item.thumb.isNotEmpty()) View.VISIBLE else View.GONE
                viewGroupMediaContainer.visibility = if (mediaLoaded) View.VISIBLE else View.GONE
                audioContainer.visibility = if (item.type == "audio") View.VISIBLE else View.GONE
                if (mediaLoaded) {
                    leftThumbContainer.visibility = View.GONE
                    viewGroupMediaContainer.visibility = View.VISIBLE
                    leftThumbGroupMediaContainer.visibility = View.VISIBLE
                    leftThumbGroupMedia1.visibility = View.VISIBLE
                    // The "+N" label counts flagged files too. Five files give "+3"; with two or
                    // fewer files the label is hidden.
                    leftGroupMediaCount.visibility = if (item.mediaFiles.size > 2) View.VISIBLE else View.GONE
                    leftGroupMediaCount.text = "+%s".format((item.mediaFiles.size - 2).toString())
                    // Flagged files are removed before the two slots are filled. Two or more
                    // remaining files fill both slots. One remaining file goes in slot 1, and slot
                    // 2 shows the sensitive image. If all files are flagged, both slots show the
                    // sensitive image; with no files at all, both show the loading GIF.
                    val mediaFiles = item.mediaFiles.filterNot { it?.flagged == 1 }
                    if (mediaFiles.size >= 2) {
                        leftThumbGroupMedia1.load(mediaFiles[0]?.content?.ifEmpty { SPINNY_GIF_LOADING })
                        leftThumbGroupMedia2.load(mediaFiles[1]?.content?.ifEmpty { SPINNY_GIF_LOADING })
                    } else {
                        if (mediaFiles.isNotEmpty()) {
                            leftThumbGroupMedia1.load(mediaFiles[0]?.content?.ifEmpty { SPINNY_GIF_LOADING })
                            leftThumbGroupMedia2.clear()
                            leftThumbGroupMedia2.setImageResource(sensitiveContentRes)
                        } else {
                            if (item.mediaFiles.isNotEmpty()) {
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
                }
                transcriptionInfo.visibility = if (item.transcription_info == null) View.GONE else View.VISIBLE

                val text = item.transcription_info?.getFullText()
                // The text and item are captured now and applied after the post. The transcript is
                // set on a later turn of the main thread's message queue.
                transcriptionInfo.post {
                    setTranscriptText(text, binding, this@ChatIncomingMediaViewHolder, item)
                }
                transcriptionInfo.setOnClickListener {
                    item.transcription_info?.let {
                        onTranscriptionTapped(it)
                    }
                }
            }
        }
    }

    /**
     * A null or blank transcript returns without touching the view. Transcripts under 70
     * characters are shown whole. Longer ones keep their first 70 characters, followed by "..."
     * and " View Transcript". A 100-character transcript therefore ends in "... View Transcript",
     * and the span covers the last 15 characters.
     */
    private fun setTranscriptText(
        transcript: String?,
        binding: ItemChatMediaIncomingBinding,
        holder: ChatIncomingMediaViewHolder,
        item: MessageModel
    ) {
        transcript?.let { _transcript ->
            if (_transcript.isBlank()) return
            if (_transcript.length < 70) {
                binding.transcriptionInfo.text = _transcript
            } else {
                val subString = _transcript.take(70)
                val viewSpan = " " + "View Transcript"
                val spanString = "$subString...$viewSpan"

                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // transcript was taken from item.transcription_info, so a non-null
                        // transcript means transcription_info was non-null when the row was bound.
                        holder.onTranscriptionTapped.invoke(item.transcription_info!!)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.typeface = Typeface.DEFAULT_BOLD
                        ds.color = Color.WHITE
                    }
                }
                val spannableString = SpannableString(spanString)
                // A transcript of exactly 70 characters still gets the "... View Transcript"
                // suffix, but no clickable span.
                if (_transcript.length > 70) {
                    val startIndex = spanString.indexOf("View Transcript")
                    val endIndex = startIndex + "View Transcript".length
                    spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                binding.transcriptionInfo.text = spannableString
            }
        }
    }

    /**
     * boundItem is assigned before any read starts, so a read still running from an earlier bind
     * finds a mismatch and returns. Priority order: embedded repliedTo, then a non-blank tag
     * fetched from Firestore, otherwise the container is hidden.
     */
    private fun setReply(item: MessageModel) {
        boundItem = item
        binding.apply {
            if (item.repliedTo != null) {
                leftReplyContainer.visibility = View.VISIBLE
                // The reply author shows as "You" when it matches FragChat.USERNAME.
                leftReplyOrigin.text = if (item.repliedTo?.username == FragChat.USERNAME) "You" else item.repliedTo?.username
                // Text replies show their content and known media types show a fixed label. Any
                // other type falls back to content.
                leftReplyContent.text = when (item.repliedTo?.type) {
                    "text" -> item.repliedTo?.content
                    "photo" -> "\uD83D\uDCF7 Photo"
                    "gif" -> "\uD83C\uDFA5 GIF"
                    "video" -> "\uD83C\uDFA5 Video"
                    "audio" -> "\uD83C\uDFA4 Audio"
                    "groupMedia" -> "\uD83C\uDFA5 Media"
                    else -> item.repliedTo?.content
                }
                // Only a null thumb hides the preview, so an empty-string thumb is still loaded
                // and shown. For flagged replies, the view is cleared first so an earlier load
                // cannot replace the sensitive image.
                if (item.repliedTo?.thumb == null) {
                    leftReplyPreview.visibility = View.GONE
                } else {
                    if (item.repliedTo?.flagged == 1) {
                        leftReplyPreview.clear()
                        leftReplyPreview.setImageResource(sensitiveContentRes)
                        leftReplyPreview.visibility = View.VISIBLE
                    } else {
                        leftReplyPreview.load(item.repliedTo?.thumb, 10f)
                        leftReplyPreview.visibility = View.VISIBLE
                    }
                }
            } else if (item.tag?.isNotBlank() == true) {
                // The replied message is read from Firestore by the tag id. The container stays
                // hidden until the read succeeds, and a document that does not map to MessageModel
                // leaves the views as they are.
                leftReplyContainer.visibility = View.GONE
                Firebase.firestore.document("spinnr-chat/${FragChat.collection}/messages/${item.tag}/").get().addOnSuccessListener {
                    // This is an identity check. A rebind to any other MessageModel object, even
                    // one with equal fields, makes the result ignored.
                    if (boundItem !== item) return@addOnSuccessListener
                    val replyItem = it.toObject(MessageModel::class.java) ?: return@addOnSuccessListener
                    binding.leftReplyContainer.visibility = View.VISIBLE
                    binding.leftReplyOrigin.text = if (replyItem.username == FragChat.USERNAME) "You" else replyItem.username
                    // Unlike the embedded branch, a fetched text reply shows the text field, not
                    // content.
                    binding.leftReplyContent.text = when (replyItem.type) {
                        "text" -> replyItem.text
                        "photo" -> "\uD83D\uDCF7 Photo"
                        "gif" -> "\uD83C\uDFA5 GIF"
                        "video" -> "\uD83C\uDFA5 Video"
                        "audio" -> "\uD83C\uDFA4 Audio"
                        "groupMedia" -> "\uD83C\uDFA5 Media"
                        else -> replyItem.text
                    }
                    // The preview is shown for every type except text and audio. The image source
                    // depends on type: gif uses linkThumb or else text, video and eventInvite use
                    // thumb, photo uses content, groupMedia uses the first file's content, and
                    // squadInvite builds a profile image URL from content plus ".jpeg".
                    if (replyItem.type != "text" && replyItem.type != "audio") {
                        binding.leftReplyPreview.visibility = View.VISIBLE
                        when (replyItem.type) {
                            "gif" -> binding.leftReplyPreview.load(replyItem.linkThumb ?: replyItem.text, 10f)
                            "video" -> binding.leftReplyPreview.load(replyItem.thumb, 10f)
                            "photo" -> binding.leftReplyPreview.load(replyItem.content, 10f)
                            "groupMedia" -> binding.leftReplyPreview.load(replyItem.mediaFiles.firstOrNull()?.content, 10f)
                            "squadInvite" -> binding.leftReplyPreview.load(Constant.PROFILE_IMG_URL + replyItem.content + ".jpeg", 10f)
                            "eventInvite" -> binding.leftReplyPreview.load(replyItem.thumb, 10f)
                        }
                    } else {
                        binding.leftReplyPreview.visibility = View.GONE
                    }
                }
            } else {
                leftReplyContainer.visibility = View.GONE
            }
        }
    }
}
