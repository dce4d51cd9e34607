/*
 * Renders one incoming chat message into a recycled row: text or invite bubble, link or GIF
 * previews, reaction summary, reply preview and up to five tappable query-result rows. bind()
 * resets and refills every part of the row on each call, reading message fields and also shared
 * static state in FragChat, SquadRepo and FragEventDetail. Taps are passed back through the
 * constructor callbacks or handled by navigating the ActHome activity. One reply preview is loaded
 * from Firestore asynchronously, and boundItem lets that late result be dropped if the holder has
 * since been rebound.
 */
package com.app.spinnr.feature.chat.ui.viewholder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ScrollListener
import com.app.spinnr.databinding.ItemChatMessageIncomingBinding
import com.app.spinnr.feature.chat.ui.navigation.ProfileNavigation
import com.app.spinnr.frag.FragEventDetail
import com.app.spinnr.frag.ReactedUser
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.squad.FragSquadInfo
import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.helper.Constant
import com.app.spinnr.model.EventsImpl
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.util.*
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import io.github.dalvenex.richlinkpreview.MetaData
import io.github.dalvenex.richlinkpreview.RichLinkView
import io.github.dalvenex.richlinkpreview.ViewListener

/**
 * ViewHolder for incoming chat message items only.
 * Handles all incoming message UI rendering and interactions.
 */
class ChatIncomingMessageViewHolder(
    private val context: Context,
    private val frag: Fragment,
    private val binding: ItemChatMessageIncomingBinding,
    private var clickListener: ScrollListener,
    private val onProfileTapped: (MessageModel) -> Unit,
    private val onTapped: (Int) -> Unit,
    private val onLongTapped: (MessageModel, View) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Holds the message from the latest bind() so the Firestore callback can check by identity
     * that the row still shows the message it was started for.
     */
    private var boundItem: MessageModel? = null

    /**
     * Steps run in a fixed order: reset visibility, text, link/invite/GIF preview, reactions,
     * reply, query rows, then the reply tap listener. A GIPHY link returns from the middle of
     * this, so every step after the link loop is skipped for such messages.
     */
    fun bind(item: MessageModel) {
        boundItem = item
        // Spinny query result rows
        val containers = arrayOf(
            binding.spinnyQueryResultsContainer1,
            binding.spinnyQueryResultsContainer2,
            binding.spinnyQueryResultsContainer3,
            binding.spinnyQueryResultsContainer4,
            binding.spinnyQueryResultsContainer5
        )

        // Text views for the query-result rows. Index i here lines up with row i in containers and
        // image i in containers3.
        val containers2 = arrayOf(
            binding.viewQueryText1,
            binding.viewQueryText2,
            binding.viewQueryText3,
            binding.viewQueryText4,
            binding.viewQueryText5
        )

        // Image views for the query-result rows, indexed the same way as the two arrays above.
        val containers3 = arrayOf(
            binding.viewQueryImage1,
            binding.viewQueryImage2,
            binding.viewQueryImage3,
            binding.viewQueryImage4,
            binding.viewQueryImage5,
        )

        // The payload is read as untyped maps with safe casts. A missing or wrongly typed "data",
        // "result_type" or "list" becomes null, and a null list then hides all five rows.
        val spinnyQueryResult = item.spinnyQueryResult
        val data = spinnyQueryResult?.get("data") as? Map<*, *>
        val resultType = data?.get("result_type") as? String
        val list = data?.get("list") as? List<*>

        // Set visibility for spinny query result containers
        containers.forEachIndexed { index, container ->
            container.visibility = if (index < (list?.size ?: 0)) View.VISIBLE else View.GONE
        }

        // Click listeners
        binding.leftBubble.setOnClickListener {
            // The position is read when the tap happens, not at bind time, so it follows the row
            // after inserts or moves.
            onTapped(absoluteAdapterPosition)
        }
        // The bubble, the reply container and the GIF container all pass leftBubble as the anchor
        // view, so the long-press UI is placed the same way whichever part was pressed.
        binding.leftBubble.setOnLongClickListener {
            onLongTapped(item, binding.leftBubble)
            true
        }
        binding.leftReplyContainer.setOnLongClickListener {
            onLongTapped(item, binding.leftBubble)
            true
        }
        binding.gifContainer.setOnLongClickListener {
            onLongTapped(item, binding.leftBubble)
            true
        }
        // Taps on the GIF view are forwarded to the container, so both open the same browser
        // intent.
        binding.leftGif.setOnClickListener { binding.gifContainer.performClick() }
        binding.gifContainer.setOnClickListener {
            // The whole message text is parsed as the URI to open, not an extracted link.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(item.text))
            frag.requireContext().startActivity(browserIntent)
        }

        // Setup profile image
        binding.profile.keyProfile(item.username)
        binding.profile.setOnClickListener {
            onProfileTapped(item)
        }

        // Reset visibility
        binding.gifContainer.gone()
        // Recycled rows keep the previous message's visibility, so the text view is shown again
        // before the checks below may hide it.
        binding.leftMsg.show()

        // Message text
        if (item.type != "squadInvite") {
            // The check runs over UTF-16 chars. An empty text passes all() with nothing to test,
            // so it also gets the 32sp size, while "hi" gets 15sp.
            val numbers = item.text.toCharArray()
            // Messages made only of emoji characters get a larger font
            val textSize = if (numbers.all { Character.getType(it) == 19 || Character.getType(it) == 28 }) {
                32f
            } else {
                15f
            }
            binding.leftMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            binding.leftMsg.text = item.text
        } else {
            // The inviter name comes from the static FragChat.username, not from the message's
            // username field.
            binding.leftMsg.text = "${FragChat.username} invited you to the\n${item.text} squad"
        }

        binding.leftTime.text = item.chatMessageTimeFormat()
        // Both preview areas start hidden on every bind; the branches below show only the one that
        // applies.
        binding.leftLinkPreviewContainer.gone()
        binding.gifContainer.gone()

        // Link preview handling
        val links = item.text.extractUrls()
        if (links.isNotEmpty()) {
            binding.leftLinkPreviewContainer.removeAllViews()

            if (links.size == 1 && item.text.trim().length == links[0].trim().length) {
                binding.leftMsg.gone()
            }

            for (link in links) {
                // A GIPHY link takes over the whole row, and the return below ends bind().
                // Reactions, reply handling, query rows and the reply tap listener are then left
                // as the earlier binding set them. With "&ratio=", the height is width divided by
                // the number after it: width 400 and ratio 2.0 give height 200.
                if (link.contains("giphy.com")) {
                    binding.leftMsg.gone()
                    binding.leftLinkPreviewContainer.gone()

                    if (item.text.contains("&ratio=") &&
                        item.text.split("&ratio=").last().toFloatOrNull() != null
                    ) {
                        binding.leftGif.layoutParams.height =
                            (binding.leftGif.layoutParams.width /
                                    item.text.split("&ratio=").last().toFloat()).toInt()
                    }

                    // The reply and reaction views are hidden here because the early return means
                    // the code that would set them never runs.
                    binding.leftReplyContainer.gone()
                    binding.leftReactionText.gone()
                    binding.leftGif.show()
                    binding.leftGif.loadGif(link)
                    binding.gifContainer.show()

                    // Padding is added only when there is no reply; with a reply the GIF is
                    // instead sized to a width of 200dp.
                    if (item.repliedTo == null) {
                        binding.gifContainer.setPadding(0, 20, 20, 20)
                    } else {
                        binding.leftGif.layoutParams = binding.leftGif.layoutParams.apply {
                            width = context.toPx(200f).toInt()
                        }
                    }
                    return
                } else {
                    binding.gifContainer.gone()
                    // Each non-GIPHY link adds its own preview view. The container was emptied at
                    // the top of this branch, so several links stack up without duplicates from
                    // earlier binds.
                    val richLinkView = RichLinkView(context)
                    // Without a stored thumbnail, the view is asked to load the link itself and
                    // both callbacks ignore the outcome. With one, the stored title, description
                    // and thumbnail are applied from the MetaData built below instead.
                    if (item.linkThumb == null) {
                        richLinkView.setLink(link.makeValidUrl(), object : ViewListener {
                            override fun onSuccess(status: Boolean) {}
                            override fun onError(e: Exception) {}
                        })
                    }
                    val metaData = MetaData().apply {
                        setOriginalUrl(link.makeValidUrl())
                        setTitle(item.linkTitle ?: "")
                        setDescription(item.linkDescription ?: "")
                        setImageurl(item.linkThumb ?: "")
                    }
                    if (item.linkThumb != null) {
                        richLinkView.setLinkFromMeta(metaData)
                    }
                    binding.leftLinkPreviewContainer.show()
                    binding.leftLinkPreviewContainer.addView(richLinkView)

                    if (item.repliedTo == null) {
                        // This padding is set only when there is no reply, and it is not reset
                        // otherwise.
                        binding.leftLinkPreviewContainer.setPadding(0, 20, 30, 20)
                    }
                }
            }
        } else if (item.type == "squadInvite" || item.type == "eventInvite") {
            // This branch is reached only when the text has no URLs, because a message with links
            // always takes the branch above.
            binding.leftLinkPreviewContainer.show()
            binding.leftLinkPreviewContainer.removeAllViews()

            val richLinkView = RichLinkView(context)
            // The preview's own click handling is turned off and its taps are forwarded to the
            // bubble, so they reach onTapped.
            richLinkView.setDefaultClickListener(false)
            richLinkView.setClickListener { _, _ -> binding.leftBubble.performClick() }
            val metaData = MetaData()

            var content: SquadImpl? = null
            var squadId = ""
            // The squad is found by comparing its name with the message text. The loop never stops
            // early, so the last match wins. If nothing matches, squadId stays "" and the image
            // URL is just PROFILE_IMG_URL + ".jpeg".
            for (i in SquadRepo.all.indices) {
                if (SquadRepo.all[i].detail.name == item.text) {
                    content = SquadRepo.all[i]
                    squadId = SquadRepo.all[i].squadid
                }
            }

            // Event invites use the message's own thumb, while squad invites build the image URL
            // from the squad id found above.
            val imageUrl = if (item.type == "eventInvite") {
                item.thumb
            } else {
                Constant.PROFILE_IMG_URL + squadId + ".jpeg"
            }
            metaData.setImageurl(imageUrl)
            metaData.setTitle(item.text)
            // A description is set only when a squad was found; otherwise the card shows just the
            // title and image.
            if (content != null)
                metaData.setDescription(content.detail.description)
            richLinkView.setLinkFromMeta(metaData)
            binding.leftLinkPreviewContainer.addView(richLinkView)
        } else if (item.type == "gif") {
            // For messages of type "gif" the text itself is the GIF URL, and the same ratio sizing
            // as the GIPHY branch is applied.
            binding.leftMsg.gone()
            binding.leftLinkPreviewContainer.gone()

            if (item.text.contains("&ratio=") &&
                item.text.split("&ratio=").last().isNotBlank()
            ) {
                binding.leftGif.layoutParams.height =
                    (binding.leftGif.layoutParams.width /
                            item.text.split("&ratio=").last().toFloat()).toInt()
            }
            binding.leftGif.loadGif(item.text)
            binding.gifContainer.show()

            if (item.repliedTo == null) {
                binding.gifContainer.setPadding(0, 20, 20, 20)
            } else {
                binding.leftGif.layoutParams = binding.leftGif.layoutParams.apply {
                    (this as ConstraintLayout.LayoutParams)
                    width = context.toPx(200f).toInt()
                }
            }
        }

        // Reactions
        val reactions = item.reaction?.values?.filter { it.isNotEmpty() }?.toMutableList()
        // Blank reactions are dropped. The distinct emojis, sorted, are followed by the total
        // count. For example, values "👍", "👍" and "❤️" give the two distinct emojis followed by "3
        // ".
        val emojiList = reactions?.toMutableSet()?.sorted()
        // The view is hidden and cleared on each bind, and is shown again only if at least one
        // emoji is appended.
        binding.leftReactionText.gone()
        binding.leftReactionText.text = ""
        emojiList?.forEach { str ->
            binding.leftReactionText.show()
            binding.leftReactionText.append(str)
        }
        binding.leftReactionText.append("${reactions?.size} ")

        if (reactions?.isNotEmpty() == true) {
            binding.leftReactionText.setOnClickListener {
                // The static idChange is set before the dialog opens. The Firestore path is built
                // from the static FragChat.collection and this message's documentID.
                FragChat.idChange = item.documentID
                ReactedUser(
                    frag,
                    item.reaction ?: mutableMapOf(),
                    "spinnr-chat/" + FragChat.collection + "/messages/${item.documentID}/"
                ).show(frag.childFragmentManager, "ReactedUser")
            }
        }

        // Reply handling
        if (item.repliedTo != null) {
            // An embedded replied-to message is shown straight away. Its author is shown as "You"
            // when it matches the static FragChat.USERNAME.
            binding.leftReplyContainer.show()
            binding.leftReplyOrigin.text =
                if (item.repliedTo?.username == FragChat.USERNAME) "You"
                else item.repliedTo?.username
            // Media types get a fixed label, and every other type shows the replied message's
            // content.
            binding.leftReplyContent.text = if (item.repliedTo!!.type == "gif") {
                "🎥 GIF"
            } else if (item.repliedTo!!.type == "audio") {
                "🎤 Audio"
            } else if (item.repliedTo!!.type == "photo") {
                "📷 Photo"
            } else if (item.repliedTo!!.type == "video") {
                "🎥 Video"
            } else if (item.repliedTo!!.type == "groupMedia") {
                "🎥 Media"
            } else {
                item.repliedTo!!.content
            }

            // Without a thumbnail the preview is hidden. A flagged value of exactly 1 shows the
            // sensitiveContentRes placeholder, after clear() is called on the view, in place of
            // the thumbnail.
            if (item.repliedTo?.thumb == null) {
                binding.leftReplyPreview.gone()
            } else {
                val flagged = item.repliedTo?.flagged == 1
                if (flagged) {
                    binding.leftReplyPreview.clear()
                    binding.leftReplyPreview.setImageResource(sensitiveContentRes)
                    binding.leftReplyPreview.show()
                } else {
                    binding.leftReplyPreview.load(item.repliedTo?.thumb, 10f)
                    binding.leftReplyPreview.show()
                }
            }
        } else {
            // A tag refers to another message document. The reply box stays hidden until the fetch
            // succeeds, so it stays hidden if the fetch fails.
            if (!item.tag.isNullOrBlank()) {
                binding.leftReplyContainer.gone()
                Firebase.firestore
                    .document("spinnr-chat/${FragChat.collection}/messages/${item.tag}/")
                    .get()
                    .addOnSuccessListener {
                        val msg = it.toObject(MessageModel::class.java)
                        // The identity check drops the result if the holder was rebound to another
                        // message while the request was running.
                        if (msg != null && boundItem === item) {
                            binding.leftReplyContainer.show()
                            binding.leftReplyOrigin.text =
                                if (msg.username == FragChat.USERNAME) "You"
                                else msg.username
                            binding.leftReplyContent.text = if (msg.type == "gif") {
                                "🎥 GIF"
                            } else if (msg.type == "audio") {
                                "🎤 Audio"
                            } else if (msg.type == "photo") {
                                "📷 Photo"
                            } else if (msg.type == "video") {
                                "🎥 Video"
                            } else if (msg.type == "groupMedia") {
                                "🎥 Media"
                            } else {
                                msg.text
                            }

                            // Text and audio replies get no image. The other listed types each
                            // take their image from a different field.
                            if (msg.type != "text" && msg.type != "audio") {
                                binding.leftReplyPreview.show()
                                when (msg.type) {
                                    "eventInvite" -> binding.leftReplyPreview.load(msg.thumb, 10f)
                                    "gif" -> binding.leftReplyPreview.load(msg.linkThumb ?: msg.text, 10f)
                                    "squadInvite" -> binding.leftReplyPreview.load(
                                        Constant.PROFILE_IMG_URL + msg.content + ".jpeg", 10f
                                    )

                                    "photo" -> binding.leftReplyPreview.load(msg.content, 10f)
                                    "video" -> binding.leftReplyPreview.load(msg.thumb, 10f)
                                    "groupMedia" -> {
                                        // For group media only the first file's content is used,
                                        // and it is null when the list is empty.
                                        binding.leftReplyPreview.load(msg.mediaFiles.firstOrNull()?.content, 10f)
                                    }
                                }
                            } else {
                                binding.leftReplyPreview.gone()
                            }
                        }
                    }
            } else {
                // With neither repliedTo nor a tag, this row shows no reply box.
                binding.leftReplyContainer.gone()
            }
        }

        // Spinny query result handling
        if (spinnyQueryResult?.isNotEmpty() == true) {
            // Inside this lambda, item is the result-list entry and hides the bound message of the
            // same name.
            list?.forEachIndexed { index, item ->
                val transformedMap = (item as Map<*, *>).mapKeys { it.key as String }
                // The lookups cap the rows at five; entries beyond that are skipped.
                val container = containers.getOrNull(index) ?: return@forEachIndexed
                val imageView = containers3.getOrNull(index) ?: return@forEachIndexed
                val textView = containers2.getOrNull(index) ?: return@forEachIndexed

                // A squad whose name equals the title is looked up only to supply a fallback id
                // when the entry has none.
                val content = SquadRepo.all.firstOrNull { squad ->
                    squad.detail.name == (transformedMap["title"] as? String)
                }

                // Result types other than these three get only the text set below, with no image
                // or tap listener.
                when (resultType) {
                    "squads" -> {
                        // The image key and the navigation argument use the same fallback order:
                        // the entry's id, then the matched squad id, then "".
                        imageView.keyProfile(
                            transformedMap["id"] as? String ?: (content?.squadid
                                ?: "")
                        )
                        container.setOnClickListener {
                            // If the context is not ActHome, the tap does nothing.
                            val homeActivity = context as? ActHome ?: return@setOnClickListener
                            homeActivity.navigateTo(FragSquadInfo().apply {
                                arguments = Bundle().apply {
                                    putString(
                                        "id",
                                        transformedMap["id"] as? String ?: (content?.squadid
                                            ?: "")
                                    )
                                }
                            })
                        }
                    }
                    "events" -> {
                        imageView.load(transformedMap["image"] as? String)
                        container.setOnClickListener {
                            // The static event is replaced before the id is checked. A numeric id
                            // from Firestore arrives as a Double and is turned into a string, so
                            // 42.0 becomes "42.0". With no usable id, the tap returns after the
                            // static event was already replaced, without navigating.
                            FragEventDetail.event = EventsImpl.EventsModel()
                            val event = FragEventDetail.event
                            event.id = transformedMap["id"] as? String
                                ?: (transformedMap["id"] as? Double)?.toString()
                                ?: return@setOnClickListener
                            (context as ActHome).navigateTo(FragEventDetail(), true)
                        }
                    }
                    "users" -> {
                        imageView.keyProfile(transformedMap["username"] as? String ?: "")
                        container.setOnClickListener {
                            // Navigation needs both guid and username as strings; if either is
                            // missing, the tap is ignored.
                            val guid = transformedMap["guid"] as? String ?: return@setOnClickListener
                            val username = transformedMap["username"] as? String ?: return@setOnClickListener
                            ProfileNavigation.navigateToProfile(context as ActHome, guid, username)
                        }
                    }
                }
                // The label is the title, or else the username, or else an empty string.
                textView.text =
                    transformedMap["title"] as? String ?: (transformedMap["username"] as? String)
                            ?: ""
            }
        }

        // The tap asks the listener to scroll to the tag, or else the embedded reply's documentID,
        // or else "". The listener is set last, so GIPHY messages never reach this line.
        binding.leftReplyContainer.setOnClickListener {
            clickListener.onScroll(item.tag ?: item.repliedTo?.documentID ?: "")
        }
    }
}
