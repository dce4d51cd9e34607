/*
 * Renders one media chat message (photo, video, audio or a group of media files) in a RecyclerView
 * row, together with its time, emoji reactions, optional transcription and the message it replies
 * to. bind attaches the tap and long-press listeners, then fills the row in a fixed order: time,
 * reactions, media, reply. Because holders are recycled, each step resets the visibility and
 * images it owns. setReply records the bound message in boundItem before an optional Firestore
 * fetch, and the fetch result is applied only if the row still shows that same message. Reactions
 * and replies read the shared FragChat.collection and FragChat.USERNAME values.
 */
package com.app.spinnr.feature.chat.ui.viewholder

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
import com.app.spinnr.databinding.ItemChatMediaOutgoingBinding
import com.app.spinnr.frag.ReactedUser
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.helper.Constant
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.video.TranscriptionInfoModel
import com.app.spinnr.util.Preference
import com.app.spinnr.util.SPINNY_GIF_LOADING
import com.app.spinnr.util.clear
import com.app.spinnr.util.load
import com.app.spinnr.util.sensitiveContentRes
import com.bumptech.glide.Glide
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

/**
 * The row reports user actions only through the constructor callbacks: a tap passes the adapter
 * position, a long press passes the message and the bubble view, a reply tap passes a document ID
 * to the scroll listener, and a transcription tap passes the transcription info.
 */
class ChatOutgoingMediaViewHolder(
    private val frag: Fragment,
    private val binding: ItemChatMediaOutgoingBinding,
    private val onTapped: (Int) -> Unit,
    private val onLongTapped: (MessageModel, View) -> Unit,
    private val scrollListener: ScrollListener,
    val onTranscriptionTapped: ((info: TranscriptionInfoModel) -> Unit),
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Read once, on first access, and kept for the holder's lifetime, so a later theme change is
     * not seen here.
     */
    private val isLight by lazy { Preference.preferenceInstance.readString("appTheme") == "light" }

    // The message this holder currently shows, so a late reply fetch can tell it was rebound.
    private var boundItem: MessageModel? = null

    fun bind(item: MessageModel) {
        // The position is read when the click happens, not at bind time, so it follows later
        // inserts or moves; RecyclerView reports NO_POSITION (-1) if the item has already been
        // removed.
        binding.leftBubble.setOnClickListener { onTapped.invoke(absoluteAdapterPosition) }

        // Every long-press target reports leftBubble as the anchor view, so whatever the callback
        // shows is placed against the bubble and not the exact view that was pressed.
        binding.leftReplyContainer.setOnLongClickListener {
            onLongTapped.invoke(item, binding.leftBubble)
            true
        }
        binding.leftBubble.setOnLongClickListener {
            onLongTapped.invoke(item, binding.leftBubble)
            true
        }
        binding.leftThumb1.setOnClickListener {
            onTapped.invoke(absoluteAdapterPosition)
        }
        binding.leftThumb1.setOnLongClickListener {
            onLongTapped.invoke(item, binding.leftBubble)
            true
        }
        binding.viewGroupMediaContainer.setOnClickListener {
            onTapped.invoke(absoluteAdapterPosition)
        }
        binding.viewGroupMediaContainer.setOnLongClickListener {
            onLongTapped.invoke(item, binding.leftBubble)
            true
        }

        binding.leftReplyContainer.setOnClickListener {
            // The tag takes priority over the embedded reply's ID; when both are null the scroll
            // listener receives an empty string.
            val documentID = item.tag ?: item.repliedTo?.documentID ?: ""
            scrollListener.onScroll(documentID)
        }

        setTime(item)
        setReactions(item)
        setMedia(item)
        // setReply runs last and stores boundItem, which its asynchronous fetch later checks.
        setReply(item)
    }

    private fun setTime(item: MessageModel) {
        binding.leftTime.text = item.chatMessageTimeFormat()
    }

    private fun setReactions(item: MessageModel) {
        // Empty reaction values are dropped; the distinct, sorted set is drawn first, then the
        // total count. Example: values ["X", "Y", "X", ""] give reactions ["X", "Y", "X"] and
        // reactionSet ["X", "Y"], so the text becomes "XY3 ".
        var reactions = item.reaction?.values?.filter { it.isNotEmpty() }?.toMutableList()
        var reactionSet = reactions?.toMutableSet()?.sorted()

        // Cleared before appending because a recycled holder still holds the previous message's
        // reactions; the view stays hidden unless at least one reaction is drawn.
        binding.leftReactionText.visibility = View.GONE
        binding.leftReactionText.text = ""

        reactionSet?.forEach { i ->
            binding.leftReactionText.visibility = View.VISIBLE
            binding.leftReactionText.append("$i")
        }

        binding.leftReactionText.append("${reactions?.size} ")

        if (reactions?.isEmpty() == false) {
            binding.leftReactionText.setOnClickListener {
                // The shared FragChat.idChange is set before the dialog opens, and the dialog gets
                // the reaction map plus this message's Firestore document path.
                FragChat.idChange = item.documentID
                ReactedUser(
                    frag,
                    item.reaction ?: mutableMapOf(),
                    "spinnr-chat/${FragChat.collection}/messages/${item.documentID}/"
                ).show(
                    frag.childFragmentManager, "ReactedUser"
                )
            }
        }
    }

    private fun setMedia(item: MessageModel) {
        val isGroup = item.type == "groupMedia"
        // A video is not counted as media here, so a video with blank content skips the loading
        // placeholder and still draws its thumbnail.
        val isMedia = item.type == "photo" || item.type == "audio" || isGroup

        // Media not uploaded yet: show the loading placeholder only
        if (isMedia && item.content.isBlank() || isGroup && item.mediaFiles.isEmpty()) {
            binding.leftThumbContainer.visibility = View.GONE
            binding.leftThumbGroupMediaContainer.visibility = View.GONE
            binding.audioContainer.visibility = View.GONE
            binding.transcriptionInfo.visibility = View.GONE
            binding.progressLoadingMediaContainer.visibility = View.VISIBLE

            return
        } else {
            // Hidden explicitly because the recycled row may have shown the placeholder for an
            // earlier message.
            binding.progressLoadingMediaContainer.visibility = View.GONE
        }

        val flagged = item.flagged == 1
        // Videos and single photos share the one thumbnail view; group media uses its own
        // two-image container.
        val isVideoThumb = item.type == "video" || (!isGroup && item.type == "photo")
        binding.leftThumbContainer.visibility =
            if (isVideoThumb) View.VISIBLE else View.GONE

        // Cancels any Glide request still loading into this recycled view, so a previous message's
        // image cannot arrive after the new one is set.
        Glide.with(binding.leftThumb1).clear(binding.leftThumb1)

        // A flagged message forces the thumbnail container visible with the sensitive-content
        // image, even for audio; for group media the container is hidden again further down.
        if (flagged) {
            val image =
                if (com.app.spinnr.util.isLight()) R.drawable.ic_sensitive_content_light else R.drawable.ic_sensitive_content_dark
            binding.leftThumbContainer.visibility = View.VISIBLE
            binding.leftThumb1.setImageResource(image)
        } else if (isVideoThumb) {
            // Falls back from thumb to content to the loading GIF when each is empty.
            binding.leftThumb1.load(
                item.thumb.ifEmpty { item.content }.ifEmpty { SPINNY_GIF_LOADING }
            )
        }

        // The play icon appears only for an unflagged video that has a thumbnail.
        binding.leftVideoIcon.visibility =
            if (item.type == "video" && item.thumb.isNotEmpty() && !flagged) View.VISIBLE else View.GONE

        binding.viewGroupMediaContainer.visibility =
            if (isGroup) View.VISIBLE else View.GONE

        binding.audioContainer.visibility =
            if (item.type == "audio") View.VISIBLE else View.GONE

        if (isGroup) {
            binding.leftThumbContainer.visibility = View.GONE
            binding.viewGroupMediaContainer.visibility = View.VISIBLE
            binding.leftThumbGroupMediaContainer.visibility = View.VISIBLE
            binding.leftThumbGroupMedia1.visibility = View.VISIBLE
            binding.leftGroupMediaCount.visibility =
                if (item.mediaFiles.size > 2) View.VISIBLE else View.GONE
            // The count covers files beyond the two previews and is taken from the unfiltered
            // list. Example: 5 files give "+3"; with 2 or fewer the text is still set but hidden.
            binding.leftGroupMediaCount.text = String.format("+%s", item.mediaFiles.size - 2)
            // Flagged files are left out of the previews. Two or more unflagged files fill both
            // slots; exactly one fills the first slot and shows the sensitive image in the second;
            // if every file is flagged, both slots show the sensitive image.
            val files = item.mediaFiles.filter { it?.flagged != 1 }
            if (files.size >= 2) {
                binding.leftThumbGroupMedia1.load(files[0]?.content?.ifEmpty { SPINNY_GIF_LOADING })
                binding.leftThumbGroupMedia2.load(files[1]?.content?.ifEmpty { SPINNY_GIF_LOADING })
            } else if (files.isNotEmpty()) {
                binding.leftThumbGroupMedia1.load(files[0]?.content?.ifEmpty { SPINNY_GIF_LOADING })
                binding.leftThumbGroupMedia2.clear()
                binding.leftThumbGroupMedia2.setImageResource(sensitiveContentRes)
            } else if (item.mediaFiles.isNotEmpty()) {
                binding.leftThumbGroupMedia2.clear()
                binding.leftThumbGroupMedia1.clear()
                binding.leftThumbGroupMedia1.setImageResource(sensitiveContentRes)
                binding.leftThumbGroupMedia2.setImageResource(sensitiveContentRes)
            } else {
                binding.leftThumbGroupMedia2.clear()
                binding.leftThumbGroupMedia1.clear()
                binding.leftThumbGroupMedia1.load(SPINNY_GIF_LOADING)
                binding.leftThumbGroupMedia2.load(SPINNY_GIF_LOADING)
            }
        }

        binding.transcriptionInfo.visibility =
            if (item.transcription_info != null) View.VISIBLE else View.GONE

        // The text is read now, while the span is built in a posted task that runs after this bind
        // returns.
        val transcription = item.transcription_info?.getFullText()
        binding.transcriptionInfo.post {
            if (!transcription.isNullOrBlank()) {
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onTranscriptionTapped.invoke(item.transcription_info!!)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.typeface = Typeface.DEFAULT_BOLD
                        ds.color = Color.WHITE
                    }
                }

                val cta = "View Transcript"
                var snipped: String = ""
                val spannableString: SpannableString

                // Shorter texts are shown whole. Longer ones are cut to 70 characters, followed by
                // "..." and the call to action. Example: a 100-character text becomes 73
                // characters, a space, then "View Transcript" at index 74.
                if (transcription.length < 70) {
                    spannableString = SpannableString(transcription)
                } else {
                    val masks = transcription.take(70)
                    snipped = "$masks..."
                    spannableString = SpannableString("$snipped $cta")
                }

                // Only the appended call to action is clickable, found with indexOf; from the
                // example above the span covers indices 74 to 89.
                if (transcription.length > 70) {
                    val start = spannableString.indexOf(cta)
                    val end = start + cta.length

                    spannableString.setSpan(
                        clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                binding.transcriptionInfo.text = spannableString
            }
        }

        // A tap anywhere on the text view opens the transcription as well, not just on the span.
        binding.transcriptionInfo.setOnClickListener {
            if (item.transcription_info != null) onTranscriptionTapped.invoke(item.transcription_info!!)
        }
    }


    private fun setReply(item: MessageModel) {
        val repliedTo = item.repliedTo
        // Set before branching, so a fetch started by an earlier bind of this holder sees a
        // different message and discards its result.
        boundItem = item
        if (repliedTo != null) {
            binding.leftReplyContainer.visibility = View.VISIBLE
            binding.leftReplyOrigin.text =
                if (repliedTo.username == FragChat.USERNAME) "You" else repliedTo.username
            // Media types get a fixed label; any other type shows the embedded content. The
            // fetched branch below uses the message's text field instead.
            binding.leftReplyContent.text = when (repliedTo.type) {
                "gif" -> "\uD83C\uDFA5 GIF"
                "audio" -> "\uD83C\uDFA4 Audio"
                "photo" -> "\uD83D\uDCF7 Photo"
                "video" -> "\uD83C\uDFA5 Video"
                "groupMedia" -> "\uD83C\uDFA5 Media"
                else -> repliedTo.content
            }
            // With no embedded thumbnail the preview is hidden; a flagged reply shows the
            // sensitive-content image in place of the thumbnail.
            if (repliedTo.thumb == null) {
                binding.leftReplyPreview.visibility = View.GONE
            } else {
                if (repliedTo.flagged == 1) {
                    binding.leftReplyPreview.clear()
                    binding.leftReplyPreview.setImageResource(sensitiveContentRes)
                    binding.leftReplyPreview.visibility = View.VISIBLE
                } else {
                    binding.leftReplyPreview.load(repliedTo.thumb, 10f)
                    binding.leftReplyPreview.visibility = View.VISIBLE
                }
            }
        } else {

            // Reply details are not embedded, so fetch the original message by its tag
            if (!item.tag.isNullOrBlank()) {
                // Until this fetch succeeds, the reply container stays hidden. A
                // missing document yields null and changes nothing.
                binding.leftReplyContainer.visibility = View.GONE
                // The path uses FragChat.collection as it is when the fetch starts. Only a success
                // listener is attached, so a failed read leaves the container hidden.
                Firebase.firestore.document("spinnr-chat/${FragChat.collection}/messages/${item.tag}/")
                    .get().addOnSuccessListener {
                        // !== compares references, so even an equal MessageModel from a refreshed
                        // list counts as a rebind and the result is dropped.
                        if (boundItem !== item) return@addOnSuccessListener
                        val message = it.toObject(MessageModel::class.java)
                        if (message == null) return@addOnSuccessListener
                        binding.leftReplyContainer.visibility = View.VISIBLE
                        binding.leftReplyOrigin.text =
                            if (message.username == FragChat.USERNAME) "You" else message.username

                        binding.leftReplyContent.text = when (message.type) {
                            "gif" -> "\uD83C\uDFA5 GIF"
                            "audio" -> "\uD83C\uDFA4 Audio"
                            "photo" -> "\uD83D\uDCF7 Photo"
                            "video" -> "\uD83C\uDFA5 Video"
                            "groupMedia" -> "\uD83C\uDFA5 Media"
                            else -> message.text
                        }
                        // Text and audio replies get no preview image; other types show the
                        // preview, and a flagged message shows the sensitive image and stops
                        // there.
                        if (message.type == "text" || message.type == "audio") {
                            binding.leftReplyPreview.visibility = View.GONE
                        } else {
                            binding.leftReplyPreview.visibility = View.VISIBLE

                            if (message.flagged == 1) {
                                binding.leftReplyPreview.clear()
                                binding.leftReplyPreview.setImageResource(sensitiveContentRes)

                                return@addOnSuccessListener
                            }

                            when (message.type) {
                                "photo" -> {
                                    binding.leftReplyPreview.load(
                                        message.content, 10f
                                    )
                                }

                                "groupMedia" -> {
                                    // Only the first file is previewed; with an empty list the
                                    // file is null and null is passed to load.
                                    val file = message.mediaFiles.firstOrNull()

                                    if (file?.flagged == 1) {
                                        binding.leftReplyPreview.clear()
                                        binding.leftReplyPreview.setImageResource(sensitiveContentRes)

                                        return@addOnSuccessListener
                                    }

                                    binding.leftReplyPreview.load(
                                        file?.content, 10f
                                    )
                                }

                                "video" -> {
                                    binding.leftReplyPreview.load(message.thumb, 10f)
                                }

                                "squadInvite" -> {
                                    // The preview URL is built from the profile image prefix, the
                                    // message content and a ".jpeg" suffix.
                                    binding.leftReplyPreview.load(
                                        Constant.PROFILE_IMG_URL + message.content + ".jpeg", 10f
                                    )
                                }

                                "eventInvite" -> {
                                    binding.leftReplyPreview.load(message.thumb, 10f)
                                }

                                "gif" -> {
                                    // Uses linkThumb when it is non-null, otherwise the message
                                    // text.
                                    binding.leftReplyPreview.load(
                                        message.linkThumb ?: message.text, 10f
                                    )
                                }
                            }

                        }
                    }
            } else {
                // With no embedded reply and no tag, this message is not a reply, so the container
                // stays hidden.
                binding.leftReplyContainer.visibility = View.GONE
            }

        }
    }


}
