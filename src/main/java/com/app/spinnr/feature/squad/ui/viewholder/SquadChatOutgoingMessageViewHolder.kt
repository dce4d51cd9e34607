/*
 * Renders one outgoing squad chat message into its row. Depending on the message type and any URLs
 * in the text, it shows plain text with tappable mentions, a GIF, rich link previews or an event
 * invite card. bind first resets the views it toggles and fills the body, then builds the reaction
 * summary and the reply quote. The quote comes from the embedded repliedTo when present; otherwise
 * it comes from a Firestore lookup keyed by tag, guarded by boundItem so a reused holder ignores
 * results for an earlier message. Taps go to the constructor callbacks, while mentions, reactions
 * and event cards navigate through frag.
 */
package com.app.spinnr.feature.squad.ui.viewholder

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ScrollListener
import com.app.spinnr.databinding.ItemSquadChatMessageOutgoingBinding
import com.app.spinnr.feature.squad.ui.navigation.SquadNavigation
import com.app.spinnr.frag.FragEventDetail
import com.app.spinnr.frag.ReactedUser
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.helper.Constant
import com.app.spinnr.model.EventsImpl
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.util.clear
import com.app.spinnr.util.extractUrls
import com.app.spinnr.util.getSensitiveContentRes
import com.app.spinnr.util.load
import com.app.spinnr.util.loadGif
import com.app.spinnr.util.makeValidUrl
import com.app.spinnr.util.toPx
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import io.github.dalvenex.richlinkpreview.MetaData
import io.github.dalvenex.richlinkpreview.RichLinkView
import io.github.dalvenex.richlinkpreview.ViewListener

import java.lang.Character.getType

/**
 * The username identifies the current user, so quoted messages from them read "You". onTapped
 * receives the adapter position, onLongTapped receives the message plus the bubble view as an
 * anchor, and clickListener.onScroll receives the id of the quoted message.
 */
class SquadChatOutgoingMessageViewHolder
constructor(
        private val username: String,
        private val context: Context,
        private val frag: Fragment,
        private val binding: ItemSquadChatMessageOutgoingBinding,
        private var clickListener: ScrollListener,
        private val onTapped: (Int) -> Unit,
        private val onLongTapped: (SquadMessageModel, View) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    // Last message passed to bind. The Firestore reply callback compares against it by identity,
    // so a lookup that finishes after the holder was rebound to another message is dropped.
    private var boundItem: SquadMessageModel? = null

    // Holders are reused, so every view this method may hide or show must be set explicitly on
    // each call. Otherwise state from the previous message leaks into this row.
    fun bind(item: SquadMessageModel) {
        boundItem = item

        // absoluteAdapterPosition is read when the tap happens, not at bind time, so it reflects
        // any moves since binding.
        binding.leftBubble.setOnClickListener { onTapped(absoluteAdapterPosition) }
        binding.leftBubble.setOnLongClickListener {
            onLongTapped(item, this@SquadChatOutgoingMessageViewHolder.binding.leftBubble)
            return@setOnLongClickListener true
        }
        // Long taps on the reply quote and on the GIF pass the bubble as the anchor, so the menu
        // is positioned the same way as a long tap on the bubble itself.
        binding.leftReplyContainer.setOnLongClickListener {
            onLongTapped(item, binding.leftBubble)
            return@setOnLongClickListener true
        }

        binding.gifContainer.setOnLongClickListener {
            onLongTapped(item, binding.leftBubble)
            return@setOnLongClickListener true
        }
        binding.leftGif.setOnClickListener { binding.gifContainer.performClick() }

        // Opens item.text as a URL in an ACTION_VIEW intent; for GIF rows the text holds the GIF
        // link.
        binding.gifContainer.setOnClickListener {
            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(item.text))
            frag.requireContext().startActivity(webIntent)
        }

        // Defaults before the type branches: the GIF is hidden and the text is shown, so a row
        // previously used for a GIF shows its text again.
        binding.gifContainer.visibility = GONE
        binding.leftMsg.visibility = VISIBLE

        if (item.type == "text") {

            val spannableBuilder = SpannableStringBuilder()
            spannableBuilder.append(item.text)

            val words: ArrayList<String> = ArrayList()
            // Mention candidates are the squad member names plus "everyone" and "spinny". If no
            // squad is loaded, only those two remain.
            val memberNames = FragSquadChat.squad?.membersList ?: arrayListOf()
            words.addAll(memberNames)
            words.add("everyone")
            words.add("spinny")

            // Each space-separated word starting with "@" is checked. For "hey @sam", the word
            // "@sam" gives "sam", indexOf finds 5, so tagStart is 4 and the span covers 4..8,
            // including the "@". A word such as "@sam!" keeps the "!" and matches no name.
            item.text.split(" ")
                    .filter { it.startsWith("@") }
                    .forEach { word ->
                        val wordUsername = word.replace("@", "")
                        if (words.contains(wordUsername)) {
                            val tagStart = item.text.indexOf(wordUsername) - 1
                            // tagStart is -1 only when the name is found at index 0, where no "@"
                            // can precede it, so no span is set.
                            if (tagStart != -1) {
                                spannableBuilder.setSpan(object : ClickableSpan() {
                                    override fun onClick(view: View) {
                                        SquadNavigation.navigateToProfile(frag, wordUsername)
                                    }

                                    // Mentions are drawn bold and white. super is not called, so
                                    // the default link colour and underline are not applied.
                                    override fun updateDrawState(ds: TextPaint) {
                                        ds.typeface = ResourcesCompat.getFont(frag.requireContext(), R.font.hellix_bold)
                                        ds.color = Color.WHITE
                                    }
                                }, tagStart, tagStart + word.length, 0)
                            }
                        }
                    }
            // Without LinkMovementMethod the ClickableSpan onClick handlers would never fire.
            binding.leftMsg.movementMethod = LinkMovementMethod.getInstance()
            // 19 = SURROGATE, 28 = OTHER_SYMBOL: messages made only of emoji are shown larger
            val hasNonEmoji = item.text.any { getType(it) != 19 && getType(it) != 28 }
            // For example, a lone "😀" is a surrogate pair, so hasNonEmoji is false and it shows at
            // 32sp, while "hi 😀" shows at 15sp. Empty text also gives 32sp because any() is false.
            binding.leftMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (!hasNonEmoji) 32.0F else 15.0F)
            binding.leftMsg.text = spannableBuilder
        } else {
            // Non-text types start with an empty body; the eventInvite branch sets its own text
            // later.
            binding.leftMsg.text = ""
        }

        binding.leftTime.text = item.chatMessageTimeFormat()
        binding.leftLinkPreviewContainer.visibility = GONE
        binding.gifContainer.visibility = GONE

        // URLs are extracted for every message type, so the link branch takes precedence. The
        // "gif" and "eventInvite" branches run only when no URL is found.
        val urls = extractUrls(item.text)

        if (urls.isNotEmpty()) {

            binding.leftLinkPreviewContainer.removeAllViews()

            // A message that is exactly one URL, after trimming, shows only its preview and hides
            // the text.
            if (urls.size == 1 && item.text.trim().length == urls[0].trim().length) binding.leftMsg.visibility = GONE

            // Links are handled in order. The first giphy link turns the row into a GIF and
            // returns from bind, so the reaction and reply setup below do not run for that row.
            urls.forEach { link ->
                if (link.contains("giphy.com")) {
                    binding.leftMsg.visibility = GONE
                    binding.leftLinkPreviewContainer.visibility = GONE
                    // Height follows width divided by the ratio parameter. For example, width 600
                    // with "&ratio=1.5" gives height 400. A non-numeric ratio leaves the height
                    // unchanged.
                    if (item.text.contains("&ratio=") && item.text.split("&ratio=").last().toFloatOrNull() != null) {
                        binding.leftGif.layoutParams.height =
                                (binding.leftGif.layoutParams.width / item.text.split("&ratio=").last().toFloat()).toInt()
                    }
                    binding.leftReplyContainer.visibility = GONE
                    binding.leftReactionText.visibility = GONE
                    binding.leftGif.visibility = VISIBLE
                    binding.leftGif.loadGif(link)
                    binding.gifContainer.visibility =
                            VISIBLE
                    // Replies get a fixed GIF width of 200dp; non-replies get padding instead.
                    if (item.repliedTo == null) binding.gifContainer.setPadding(0, 20, 20, 20) else binding.leftGif.layoutParams =
                            (binding.leftGif.layoutParams as FrameLayout.LayoutParams)
                                    .also { it.width = toPx(context, 200.0f).toInt() }
                    return
                } else {
                    binding.gifContainer.visibility = GONE
                }

                val richLinkView = RichLinkView(context)

                // A live fetch is started only when no thumbnail is stored with the message.
                // Otherwise the preview is filled from the stored metadata below, without a
                // network request from this view.
                if (item.linkThumb == null)
                    richLinkView.setLink(link.makeValidUrl(), object : ViewListener {
                        override fun onSuccess(status: Boolean) {}
                        override fun onError(e: Exception?) {}
                    })

                // Built for every link but applied only when linkThumb is present. Missing fields
                // become empty strings.
                val metaData = MetaData().also {
                    it.originalUrl = link.makeValidUrl()
                    it.title = item.linkTitle ?: ""
                    it.description = item.linkDescription ?: ""
                    it.imageurl = item.linkThumb ?: ""
                }

                if (item.linkThumb != null)
                    richLinkView.setLinkFromMeta(metaData)

                binding.leftLinkPreviewContainer.visibility =
                        VISIBLE
                // One RichLinkView is appended per URL; the container was emptied above, so
                // previews do not accumulate across binds.
                binding.leftLinkPreviewContainer.addView(richLinkView)

                if (item.repliedTo == null) binding.leftLinkPreviewContainer.setPadding(0, 20, 30, 20)
            }
        } else if (item.type == "gif") {
            // Reached only for "gif" messages whose text contains no URL found by extractUrls.
            binding.leftMsg.visibility = GONE
            binding.leftLinkPreviewContainer.visibility = GONE
            // Unlike the link branch, only blankness is checked here before the ratio is parsed
            // with toFloat.
            if (item.text.contains("&ratio=") && !item.text.split("&ratio=").last().isBlank()) {
                binding.leftGif.layoutParams.height =
                        (binding.leftGif.layoutParams.width / item.text.split("&ratio=").last().toFloat()).toInt()
            }
            binding.leftGif.loadGif(item.text)
            binding.gifContainer.visibility =
                    VISIBLE
            if (item.repliedTo == null) binding.gifContainer.setPadding(0, 20, 20, 20) else binding.leftGif.layoutParams =
                    (binding.leftGif.layoutParams as FrameLayout.LayoutParams)
                            .also { it.width = toPx(context, 200.0f).toInt() }
        } else if (item.type == "eventInvite") {
            binding.leftMsg.text = item.text
            binding.leftLinkPreviewContainer.visibility =
                    VISIBLE
            binding.leftLinkPreviewContainer.removeAllViews()
            val richLinkView = RichLinkView(frag.requireContext())
            // The library's default click handling is turned off, so a tap opens the event detail
            // with item.content as the event id. This requires the context to be an ActHome.
            richLinkView.setDefaultClickListener(false)
            richLinkView.setClickListener { _, _ ->
                FragEventDetail.event =
                        EventsImpl.EventsModel().also { it.id = item.content }
                (context as ActHome).navigateTo(FragEventDetail(), true)
            }
            val metaData = MetaData()
            var squadId = ""
            for (i in SquadRepo.all.indices) {
                if (SquadRepo.all[i].detail.name == item.text) {
                    squadId = SquadRepo.all[i].squadid
                }
            }
            metaData.imageurl = if (item.type == "eventInvite") item.thumb else "${Constant.PROFILE_IMG_URL}${squadId}.jpeg"
            // The card title is the message text, and its url field carries the sender's username.
            metaData.title = item.text
            metaData.url = item.username
            richLinkView.setLinkFromMeta(metaData)
            binding.leftLinkPreviewContainer.addView(richLinkView)
        }

        // Empty reaction values are dropped. Distinct reactions are sorted and printed, followed
        // by the total count. For example, values "👍", "👍", "❤" give "❤👍3 ", since "❤" (U+2764)
        // sorts before the surrogate pair of "👍". With no reactions the view stays hidden.
        val reactionText = item.reaction?.values?.filter { it.isNotEmpty() }?.toMutableList()
        val distinctReactions = reactionText?.toMutableSet()?.sorted()
        binding.leftReactionText.visibility = GONE
        binding.leftReactionText.text = ""
        distinctReactions?.forEach {
            binding.leftReactionText.visibility = VISIBLE
            binding.leftReactionText.append(it)
        }
        binding.leftReactionText.append("${reactionText?.size} ")

        // Only rows with reactions get a listener. It records the message id in
        // FragSquadChat.idChange, then opens the reacted-users sheet on the events-chat or squads
        // collection path, chosen by FragSquadChat.event.
        if (!reactionText.isNullOrEmpty()) {
            binding.leftReactionText.setOnClickListener {
                FragSquadChat.idChange = item.documentID
                ReactedUser(
                        frag,
                        item.reaction ?: LinkedHashMap(),
                        "${if (FragSquadChat.event) "spinnr-events-chat" else "spinnr-squads"}/${FragSquadChat.squadId}/messages/${item.documentID}/"
                ).show(
                        frag.childFragmentManager,
                        "ReactedUser"
                )
            }
        }

        if (item.repliedTo != null) {
            binding.leftReplyContainer.visibility = VISIBLE
            // The quote is labelled "You" when its author matches the username given to this
            // holder.
            binding.leftReplyOrigin.text = if (item.repliedTo?.username == username) "You" else item.repliedTo?.username
            // Media types get a fixed label; any other type shows the quoted content as text.
            binding.leftReplyContent.text = when (item.repliedTo!!.type) {
                "photo" -> "📷 Photo"
                "video" -> "🎥 Video"
                "audio" -> "🎤 Audio"
                "groupMedia" -> "🎥 Media"
                "gif" -> "🎥 GIF"
                else -> item.repliedTo!!.content
            }
            // With no thumbnail there is no preview. A flagged quote (flagged == 1) shows the
            // sensitive-content image in place of the thumbnail, clearing the view first.
            if (item.repliedTo?.thumb == null) {
                binding.leftReplyPreview.visibility = GONE
            } else if (item.repliedTo?.flagged == 1) {
                binding.leftReplyPreview.clear()
                binding.leftReplyPreview.setImageResource(getSensitiveContentRes())
                binding.leftReplyPreview.visibility = VISIBLE
            } else {
                binding.leftReplyPreview.load(item.repliedTo?.thumb, 10.0F)
                binding.leftReplyPreview.visibility = VISIBLE
            }
        } else {

            // Without repliedTo, a non-blank tag names a message in this squad's collection. It
            // is loaded asynchronously and the reply container stays hidden until the load
            // succeeds.
            if (item.tag.isNullOrBlank()) {
                binding.leftReplyContainer.visibility = GONE
            } else {
                // Hidden until the lookup succeeds, so a missing document or a failed request
                // leaves no quote visible.
                binding.leftReplyContainer.visibility = GONE
                Firebase.firestore.document("${if (FragSquadChat.event) "spinnr-events-chat" else "spinnr-squads"}/${FragSquadChat.squadId}/messages/${item.tag}/")
                        .get().addOnSuccessListener { task ->
                            if (boundItem !== item) return@addOnSuccessListener
                            // A document that cannot be mapped to MessageModel leaves the quote
                            // hidden.
                            val repliedTo = task.toObject(MessageModel::class.java) ?: return@addOnSuccessListener
                            binding.leftReplyContainer.visibility = VISIBLE
                            binding.leftReplyOrigin.text = if(repliedTo.username == username) "You" else repliedTo.username
                            binding.leftReplyContent.text = when (repliedTo.type) {
                                "photo" -> "📷 Photo"
                                "video" -> "🎥 Video"
                                "audio" -> "🎤 Audio"
                                "groupMedia" -> "🎥 Media"
                                "gif" -> "🎥 GIF"
                                else -> repliedTo.text
                            }
                            // Text and audio quotes have no image, so the preview is hidden for
                            // them.
                            if (repliedTo.type == "text" || repliedTo.type == "audio") {
                                binding.leftReplyPreview.visibility = GONE
                            } else {
                                binding.leftReplyPreview.visibility = VISIBLE
                                // If either the quoted message or, for groupMedia, its first media
                                // file is flagged, the sensitive-content image replaces the real
                                // preview and the callback stops there.
                                if (repliedTo.flagged == 1) {
                                    binding.leftReplyPreview.clear()
                                    binding.leftReplyPreview.setImageResource(getSensitiveContentRes())
                                    return@addOnSuccessListener
                                }
                                // Each type takes its preview image from a different field: photo
                                // content, video and invite thumbs, a squad profile image built
                                // from PROFILE_IMG_URL plus content plus ".jpeg", or a GIF's
                                // linkThumb falling back to its text.
                                when (repliedTo.type) {
                                    "groupMedia" -> {
                                        if (repliedTo.mediaFiles.firstOrNull()?.flagged == 1) {
                                            binding.leftReplyPreview.clear()
                                            binding.leftReplyPreview.setImageResource(getSensitiveContentRes())
                                            return@addOnSuccessListener
                                        } else binding.leftReplyPreview.load(repliedTo.mediaFiles.firstOrNull()?.content, 10.0F)
                                    }
                                    "photo" -> binding.leftReplyPreview.load(repliedTo.content, 10.0F)
                                    "video" -> binding.leftReplyPreview.load(repliedTo.thumb, 10.0F)
                                    "squadInvite" -> binding.leftReplyPreview.load(Constant.PROFILE_IMG_URL + repliedTo.content + ".jpeg", 10.0F)
                                    "eventInvite" -> binding.leftReplyPreview.load(repliedTo.thumb, 10.0F)
                                    "gif" -> binding.leftReplyPreview.load(repliedTo.linkThumb ?: repliedTo.text, 10.0F)
                                }
                            }
                        }
            }
        }

        // A tap on the quote scrolls to tag first, then to the embedded repliedTo id, and passes
        // an empty string when neither exists.
        binding.leftReplyContainer.setOnClickListener { clickListener.onScroll(item.tag ?: item.repliedTo?.documentID ?: "") }
    }
}
