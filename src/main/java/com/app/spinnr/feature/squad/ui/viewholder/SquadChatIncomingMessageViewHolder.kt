/*
 * Binds one incoming squad chat message into a RecyclerView row: text with tappable @mentions,
 * GIFs, link previews, event invites, reactions, a quoted reply and up to five query result cards.
 * All work happens in bind, which resets visibility and content before filling each view because
 * the same holder is reused for different messages. boundItem records the message being shown, so
 * the asynchronous Firestore reply lookup can drop its result once the holder shows another
 * message. Taps and long taps go back through the constructor callbacks, while navigation reads
 * and writes static state on FragSquadChat, FragEventDetail and SquadRepo.
 */
package com.app.spinnr.feature.squad.ui.viewholder

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ScrollListener
import com.app.spinnr.databinding.ItemSquadChatMessageIncomingBinding
import com.app.spinnr.feature.chat.ui.navigation.ProfileNavigation
import com.app.spinnr.feature.squad.ui.navigation.SquadNavigation
import com.app.spinnr.frag.FragEventDetail
import com.app.spinnr.frag.ReactedUser
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.frag.squad.FragSquadInfo
import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.helper.Constant
import com.app.spinnr.model.EventsImpl
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.util.clear
import com.app.spinnr.util.extractUrls
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.load
import com.app.spinnr.util.loadGif
import com.app.spinnr.util.makeValidUrl
import com.app.spinnr.util.sensitiveContentRes
import com.app.spinnr.util.toPx
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import io.github.dalvenex.richlinkpreview.MetaData
import io.github.dalvenex.richlinkpreview.RichLinkView
import io.github.dalvenex.richlinkpreview.ViewListener

/**
 * username is the viewer's own name and is compared with reply authors to show "You".
 * clickListener receives the document ID of a quoted message when the reply box is tapped.
 */
class SquadChatIncomingMessageViewHolder(
    private val username: String,
    private val context: Context,
    private val frag: Fragment,
    private val binding: ItemSquadChatMessageIncomingBinding,
    private var clickListener: ScrollListener,
    private val onProfileTapped: (SquadMessageModel) -> Unit,
    private val onTapped: (Int) -> Unit,
    private val onLongTapped: (SquadMessageModel, View) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    // The message this holder currently shows, so a late reply fetch can tell it was rebound.
    private var boundItem: SquadMessageModel? = null

    /**
     * Each branch below sets visibility explicitly rather than relying on defaults, since a
     * recycled holder keeps whatever the previous message left behind.
     */
    fun bind(item: SquadMessageModel) {
        boundItem = item

        val queryResults = item.spinnyQueryResult
        // Both casts are safe casts, so a missing or wrongly typed "data" entry yields null and
        // hides every result card.
        val data = queryResults?.get("data") as? Map<*, *>

        // The three sequences are read in parallel: slot i uses container i, text i and image i,
        // and elementAtOrNull walks each sequence from its start.
        val containers = sequenceOf(
            binding.spinnyQueryResultsContainer1,
            binding.spinnyQueryResultsContainer2,
            binding.spinnyQueryResultsContainer3,
            binding.spinnyQueryResultsContainer4,
            binding.spinnyQueryResultsContainer5
        )
        val texts = sequenceOf(
            binding.viewQueryText1,
            binding.viewQueryText2,
            binding.viewQueryText3,
            binding.viewQueryText4,
            binding.viewQueryText5
        )
        val images = sequenceOf(
            binding.viewQueryImage1,
            binding.viewQueryImage2,
            binding.viewQueryImage3,
            binding.viewQueryImage4,
            binding.viewQueryImage5
        )

        // A card is shown only for indices below the list size. For example, a list of 3 entries
        // shows cards 1 to 3 and hides 4 and 5. Entries past the fifth have no card.
        containers.forEachIndexed { index, container ->
            val list = data?.get("list") as? List<*>
            val isVisible = data != null && index < (list?.size ?: 0)
            container.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        binding.leftBubble.setOnClickListener {
            // The position is read when the tap happens, not at bind time, so it reflects any
            // moves made since binding.
            onTapped(absoluteAdapterPosition)
        }

        binding.leftBubble.setOnLongClickListener {
            onLongTapped(item, binding.leftBubble)
            // Returning true consumes the long press, so the ordinary click does not also fire.
            true
        }

        binding.leftReplyContainer.setOnLongClickListener {
            onLongTapped(item, binding.leftBubble)
            return@setOnLongClickListener true
        }

        // Taps on the GIF image are forwarded to the container, so both open the same URL.
        binding.leftGif.setOnClickListener {
            binding.gifContainer.performClick()
        }

        binding.gifContainer.setOnLongClickListener {
            onLongTapped(item, binding.leftBubble)
            return@setOnLongClickListener true
        }

        binding.gifContainer.setOnClickListener {
            // The message text is opened as the URI to view. On this path the text holds the GIF
            // link.
            frag.requireContext().startActivity(Intent(Intent.ACTION_VIEW).apply {
                this.data = Uri.parse(item.text)
            })
        }

        binding.profile.keyProfile(item.username)
        binding.profile.setOnClickListener { onProfileTapped(item) }

        // The GIF box starts hidden and the text visible. The branches below hide the text again
        // for URL-only, GIF and GIPHY messages.
        binding.gifContainer.visibility = View.GONE
        binding.leftMsg.visibility = View.VISIBLE


        if (item.type == "text") {
            val style = SpannableStringBuilder()
            style.append(item.text)

            // Mentions that can be highlighted are the current squad's members, or none if
            // FragSquadChat.squad is null, plus the two fixed names "everyone" and "spinny".
            val usernamesToHighlight: MutableList<String> = ArrayList()
            val membersList: List<String> = FragSquadChat.squad?.membersList ?: ArrayList()
            usernamesToHighlight.addAll(membersList)
            usernamesToHighlight.add("everyone")
            usernamesToHighlight.add("spinny")

            // Words are split on single spaces, and replace removes every "@". So "@anna" gives
            // "anna", while "@anna," gives "anna," and only matches if that exact string is
            // listed.
            item.text.split(" ").filter { it.startsWith("@") }.forEach { word ->
                val wordUsername = word.replace("@", "")

                if (usernamesToHighlight.contains(wordUsername)) {
                    // Getting index of word in the text then -1 to get @
                    val start = item.text.indexOf(wordUsername) - 1

                    if (start != -1) {
                        // The span starts one character before the first occurrence of the bare
                        // name. Example: in "hi @anna", "anna" is at 4, so the span runs from 3 to
                        // 3 + 5 = 8 and covers "@anna".
                        style.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                SquadNavigation.navigateToProfile(frag, wordUsername)
                            }

                            // super is not called, so the default link color and underline are not
                            // applied. Only the bold font and white color are used.
                            override fun updateDrawState(tp: TextPaint) {
                                with(tp) {
                                    typeface = ResourcesCompat.getFont(frag.requireContext(), com.app.spinnr.R.font.hellix_bold)
                                    color = Color.WHITE
                                }
                            }
                        }, start, (start + word.length), 0)
                    }

                }
            }

            // Without LinkMovementMethod, ClickableSpan.onClick would not receive taps on the
            // TextView.
            binding.leftMsg.movementMethod = LinkMovementMethod.getInstance()

            // Every char must be a surrogate half or an OTHER_SYMBOL. "😀" is two surrogate chars
            // and gets 32sp, while "hi 😀" contains letters and gets 15sp. Empty text also passes
            // this test.
            val isOnlyEmoji = item.text.toCharArray().all {
                val type = Character.getType(it)
                type == Character.SURROGATE.toInt() ||
                        type == Character.OTHER_SYMBOL.toInt()
            }

            // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
            binding.leftMsg.setTextSize(2, if (isOnlyEmoji) 32f else 15f)
            binding.leftMsg.text = style
        } else binding.leftMsg.text = ""


        binding.username.text = item.username
        binding.leftTime.text = item.chatMessageTimeFormat()

        binding.leftLinkPreviewContainer.visibility = View.GONE
        binding.gifContainer.visibility = View.GONE

        // URLs are taken from the text whatever the message type, and the GIF and event-invite
        // branches below run only when none are found.
        val urls = item.text.extractUrls()

        if (urls.isNotEmpty()) {
            // Previews from the previous message bound to this holder are removed before new ones
            // are added.
            binding.leftLinkPreviewContainer.removeAllViews()


            // Hide message if it only consists of the url
            if (urls.size == 1 && item.text.trim().length == urls[0].trim().length) binding.leftMsg.visibility = View.GONE

            // The first GIPHY URL ends bind at once. Every other URL before it adds its own
            // RichLinkView, so several links stack several previews.
            for (url in urls) {

                if (url.contains("giphy.com")) {
                    binding.leftMsg.visibility = View.GONE
                    binding.leftLinkPreviewContainer.visibility = View.GONE

                    // Setting GIPHY view height if ratio present
                    if (item.text.contains("&ratio=") && item.text.split("&ratio=").last()
                            .toFloatOrNull() != null
                    ) {
                        // Height is width divided by the number after the last "&ratio=". Example:
                        // width 400 and "&ratio=2" give a height of 200.
                        binding.leftGif.layoutParams.height = (binding.leftGif.layoutParams.width / item.text.split("&ratio=").last().toFloat()).toInt()
                    }

                    // A GIPHY message shows only the GIF, with no reply box or reactions.
                    binding.leftReplyContainer.visibility = View.GONE
                    binding.leftReactionText.visibility = View.GONE

                    binding.leftGif.visibility = View.VISIBLE
                    binding.leftGif.loadGif(url)

                    binding.gifContainer.visibility = View.VISIBLE


                    // Without a reply the GIF box gets pixel padding. With a reply the GIF is
                    // instead fixed to 200dp wide.
                    if (item.repliedTo == null) binding.gifContainer.setPadding(
                        0,
                        20,
                        20,
                        20
                    ) else {
                        binding.leftGif.layoutParams = binding.leftGif.layoutParams.apply {
                            this.width = context.toPx(200f).toInt()
                        }
                    }

                    // Returning here skips the reaction, reply, query-result and reply-tap steps
                    // below for this message.
                    return
                } else {
                    binding.gifContainer.visibility = View.GONE

                    val linkView = RichLinkView(context)

                    // Without a stored thumbnail, the preview library loads the page metadata
                    // itself, and its callbacks do nothing.
                    if (item.linkThumb == null) linkView.setLink(
                        url.makeValidUrl(),
                        object : ViewListener {
                            override fun onSuccess(status: Boolean) {}
                            override fun onError(e: Exception) {}
                        })


                    // Build the preview meta data from the stored link info
                    val linkViewMetaData = MetaData()
                    // With a stored thumbnail, the preview is built from the title, description
                    // and image saved on the message, replacing any missing field with an empty
                    // string.
                    linkViewMetaData.originalUrl = url.makeValidUrl()
                    linkViewMetaData.title = item.linkTitle ?: ""
                    linkViewMetaData.description = item.linkDescription ?: ""
                    linkViewMetaData.imageurl = item.linkThumb ?: ""


                    if (item.linkThumb != null) linkView.setLinkFromMeta(linkViewMetaData)

                    // The container is made visible for each preview added, and padding is applied
                    // only when the message is not a reply.
                    binding.leftLinkPreviewContainer.visibility = View.VISIBLE
                    binding.leftLinkPreviewContainer.addView(linkView)

                    if (item.repliedTo == null) binding.leftLinkPreviewContainer.setPadding(0, 20, 30, 20)
                }


            }


        } else if (item.type == "gif") {
            // This branch is reached only when the text holds no URL. A GIF message whose text is
            // a link takes the URL branch above instead.
            binding.leftMsg.visibility = View.GONE
            binding.leftLinkPreviewContainer.visibility = View.GONE

            // Setting GIPHY view height if ratio present
            if (item.text.contains("&ratio=") && !item.text.split("&ratio=").last()
                    .isBlank()
            ) {
                // Same height rule as above: layout width divided by the value after the last
                // "&ratio=".
                binding.leftGif.layoutParams.height = (binding.leftGif.layoutParams.width / item.text.split("&ratio=").last().toFloat()).toInt()
            }

            binding.leftGif.loadGif(item.text)

            binding.gifContainer.visibility = View.VISIBLE

            // Same padding and 200dp width rule as the GIPHY URL case.
            if (item.repliedTo == null) binding.gifContainer.setPadding(
                0,
                20,
                20,
                20
            ) else {
                binding.leftGif.layoutParams =
                    (binding.leftGif.layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.width = context.toPx(200f).toInt()
                    }
            }


        } else if (item.type == "eventInvite") {

            // An event invite shows its text plus a preview card built from the message, with no
            // network fetch.
            binding.leftMsg.text = item.text
            binding.leftLinkPreviewContainer.visibility = View.VISIBLE
            binding.leftLinkPreviewContainer.removeAllViews()


            val linkView = RichLinkView(frag.requireContext())
            // The library's own link handling is turned off. A tap stores a fresh event holding
            // only this message's content as its id in the static FragEventDetail.event, and then
            // opens FragEventDetail, which is expected to read it.
            linkView.setDefaultClickListener(false)
            linkView.setClickListener { _, _ ->
                FragEventDetail.event = EventsImpl.EventsModel()
                FragEventDetail.event.id = item.content
                (context as ActHome).navigateTo(
                    FragEventDetail(),
                    true
                )
            }

            // Build the preview meta data from the message
            val linkViewMetaData = MetaData()

            var squadId = ""

            for (index in 0 until SquadRepo.all.size) {
                if ((SquadRepo.all[index] as SquadImpl).detail.name == item.text) {
                    squadId = (SquadRepo.all[index] as SquadImpl).squadid
                }
            }

            linkViewMetaData.imageurl =
                if (item.type == "eventInvite") item.thumb else Constant.PROFILE_IMG_URL + squadId + ".jpeg"
            linkViewMetaData.title = item.text
            linkViewMetaData.url = item.username

            // The card shows the message text as title and item.thumb as image.
            linkView.setLinkFromMeta(linkViewMetaData)
            binding.leftLinkPreviewContainer.addView(linkView)
        }

        // Empty reaction values are dropped. Example: {a:"👍", b:"👍", c:"❤️", d:""} gives rawList
        // of size 3, and filteredList holds the two distinct emoji in sorted string order.
        val rawList = item.reaction?.values?.filter { it.isNotEmpty() }?.toMutableList()
        val filteredList = rawList?.toSet()?.sorted()
        // Reactions are reset first, because append below would otherwise add to the previous
        // message's text.
        binding.leftReactionText.visibility = View.GONE
        binding.leftReactionText.text = ""


        if (filteredList != null) {

            for (reaction in filteredList) {
                binding.leftReactionText.visibility = View.VISIBLE
                binding.leftReactionText.append(reaction)
            }
        }

        // After the distinct emoji comes the total count and a space, so the example above reads
        // as the two emoji followed by "3 ".
        binding.leftReactionText.append((rawList?.size.toString() + " ").toString())

        if (rawList != null) {
            if (rawList.isNotEmpty()) {
                // Tapping the reactions stores this message's ID in FragSquadChat.idChange and
                // opens the ReactedUser dialog. The dialog is given the message's Firestore
                // document path, under the events-chat or squads collection depending on
                // FragSquadChat.event.
                binding.leftReactionText.setOnClickListener {
                    FragSquadChat.idChange = item.documentID


                    val data = item.reaction ?: LinkedHashMap()

                    val reactedUser = ReactedUser(
                        frag,
                        data,
                        (if (FragSquadChat.event) "spinnr-events-chat/" else "spinnr-squads/") +
                                "${FragSquadChat.squadId}/" +
                                "messages/" +
                                "${item.documentID}/"
                    )
                    reactedUser.show(frag.childFragmentManager, "ReactedUser")
                }
            }
        }

        //TODO: REMOVE !! in item.repliedTo
        if (item.repliedTo != null) {

            // An inline reply is rendered from data already on the message, so no fetch is needed.
            binding.leftReplyContainer.visibility = View.VISIBLE
            binding.leftReplyOrigin.text =
                if (item.repliedTo?.username == username) "You" else item.repliedTo?.username
            // Text replies and unknown types show the quoted content, and media types show a fixed
            // label instead.
            binding.leftReplyContent.text = when (item.repliedTo!!.type) {
                "text" -> item.repliedTo!!.content
                "gif" -> "🎥 GIF"
                "audio" -> "🎤 Audio"
                "photo" -> "📷 Photo"
                "video" -> "🎥 Video"
                "groupMedia" -> "🎥 Media"
                else -> item.repliedTo!!.content
            }

            // Without a thumbnail the preview is hidden. A flagged quote (flagged == 1) shows the
            // sensitive-content placeholder instead of its image.
            if (item.repliedTo?.thumb == null) binding.leftReplyPreview.visibility = View.GONE
            else {
                if (item.repliedTo?.flagged == 1) {
                    binding.leftReplyPreview.clear()
                    binding.leftReplyPreview.setImageResource(sensitiveContentRes)
                    binding.leftReplyPreview.visibility = View.VISIBLE
                } else {
                    binding.leftReplyPreview.load(item.repliedTo?.thumb, 10f)
                    binding.leftReplyPreview.visibility = View.VISIBLE
                }
            }
        } else if (!item.tag.isNullOrBlank()) {

            // When only a tag is set, the quoted message is fetched by ID from the same collection
            // path used for reactions, and the box stays hidden until that fetch succeeds.
            binding.leftReplyContainer.visibility = View.GONE
            Firebase.firestore.document(
                (if (FragSquadChat.event) "spinnr-events-chat/" else "spinnr-squads/") + FragSquadChat.squadId + "/messages/" + item.tag + "/"
            ).get().addOnSuccessListener {
                // The holder may be rebound to another message before the fetch returns, so a
                // result for an older item is dropped by identity comparison.
                if (boundItem !== item) return@addOnSuccessListener
                // toObject returns null for a missing document, which leaves the reply box hidden.
                val msg = it.toObject(MessageModel::class.java)

                if (msg != null) {
                    binding.leftReplyContainer.visibility = View.VISIBLE
                    binding.leftReplyOrigin.text = if (msg.username == username) "You" else msg.username
                    binding.leftReplyContent.text = when (msg.type) {
                        "text" -> msg.text
                        "gif" -> "🎥 GIF"
                        "audio" -> "🎤 Audio"
                        "photo" -> "📷 Photo"
                        "video" -> "🎥 Video"
                        "groupMedia" -> "🎥 Media"
                        else -> msg.text
                    }

                    // Text and audio quotes have no image preview.
                    if (msg.type == "text" || msg.type == "audio") binding.leftReplyPreview.visibility =
                        View.GONE
                    else {
                        binding.leftReplyPreview.visibility = View.VISIBLE

                        // A flagged quote shows the placeholder and returns before any
                        // type-specific image load.
                        if (msg.flagged == 1) {
                            binding.leftReplyPreview.clear()
                            binding.leftReplyPreview.setImageResource(sensitiveContentRes)
                            return@addOnSuccessListener
                        }

                        // Each type takes its preview from a different field. A squad invite
                        // builds the image URL from the quoted content as an ID under
                        // PROFILE_IMG_URL.
                        when (msg.type) {
                            "photo" -> binding.leftReplyPreview.load(msg.content, 10f)
                            "video" -> binding.leftReplyPreview.load(msg.thumb, 10f)
                            "gif" -> binding.leftReplyPreview.load(msg.linkThumb ?: msg.text, 10f)
                            "squadInvite" -> binding.leftReplyPreview.load(
                                Constant.PROFILE_IMG_URL + msg.content + ".jpeg",
                                10f
                            )

                            "eventInvite" -> binding.leftReplyPreview.load(msg.thumb, 10f)
                            "groupMedia" -> {
                                // Only the first media file is checked and previewed.
                                if (msg.mediaFiles.firstOrNull()?.flagged == 1) {
                                    binding.leftReplyPreview.clear()
                                    binding.leftReplyPreview.setImageResource(sensitiveContentRes)
                                    return@addOnSuccessListener
                                }

                                binding.leftReplyPreview.load(msg.mediaFiles.firstOrNull()?.content, 10f)
                            }
                        }
                    }
                }
            }
        } else {
            // With neither an inline reply nor a tag, no reply box is shown.
            binding.leftReplyContainer.visibility = View.GONE
        }

        // Handle spinny query results
        if (queryResults != null && queryResults.isNotEmpty()) {


            // result_type chooses how every entry is drawn and where its tap leads: "users",
            // "squads" or "events".
            val resultsType = data?.get("result_type") as? String

            val list = data?.get("list") as? List<*>

            // Entry i fills card i. Entries without a matching card are skipped by the
            // elementAtOrNull lookups.
            list?.forEachIndexed { i, entry ->

                val datum = entry as Map<*, *>

                containers.elementAtOrNull(i)?.let { container ->

                    images.elementAtOrNull(i)?.let { imageView ->

                        texts.elementAtOrNull(i)?.let { textView ->

                            val title = datum["title"] as? String

                            // The squad whose name equals the entry title is looked up and used
                            // only as a fallback ID for squad results.
                            val squadObject =
                                SquadRepo.all.find { (it as SquadImpl).detail.name == title } as SquadImpl?

                            when (resultsType) {
                                "users" -> {
                                    // This tap's local username shadows the constructor's
                                    // username. Navigation is skipped if either guid or username
                                    // is missing.
                                    imageView.keyProfile(datum["username"] as? String ?: "")

                                    container.setOnClickListener {
                                        val guid = datum["guid"] as? String ?: return@setOnClickListener
                                        val username = datum["username"] as? String ?: return@setOnClickListener
                                        (this.context as ActHome).let { home ->
                                            ProfileNavigation.navigateToProfile(home, guid, username)
                                        }
                                    }

                                }

                                "squads" -> {

                                    // The squad ID comes from the entry's "id", else from the
                                    // matched squad, else is empty. It keys both the avatar and
                                    // the info screen.
                                    val squadId = (datum["id"] as? String) ?: squadObject?.squadid ?: ""

                                    imageView.keyProfile(squadId)

                                    container.setOnClickListener {
                                        (this.context as? ActHome)?.let { home ->
                                            val frag = FragSquadInfo()
                                            // FragSquadInfo receives the squad ID under the "id"
                                            // argument.
                                            val args = Bundle()
                                            args.putString("id", squadId)
                                            frag.arguments = args
                                            home.navigateTo(frag)
                                        }
                                    }
                                }

                                "events" -> {
                                    imageView.load(datum["image"] as? String)

                                    container.setOnClickListener {
                                        FragEventDetail.event = EventsImpl.EventsModel()

                                        // The ID may be a String or a Double. A Double such as
                                        // 42.0 becomes the string "42.0". The tap does nothing if
                                        // the ID is neither.
                                        val id = (datum["id"] as? String) ?: (datum["id"] as? Double)?.toString()
                                        if (id != null) {
                                            FragEventDetail.event.id = id

                                            (this.context as ActHome).navigateTo(
                                                FragEventDetail(),
                                                true
                                            )
                                        }
                                    }
                                }
                            }

                            // The label is the title if present, else the username, else empty.
                            textView.text = title ?: (datum["username"] as? String ?: "")
                        }
                    }
                }
            }
        }

        // Tapping the reply box asks the scroll listener to jump to the tagged message, else to
        // the inline reply's document, else passes an empty string.
        binding.leftReplyContainer.setOnClickListener {
            clickListener.onScroll(
                item.tag ?: item.repliedTo?.documentID ?: ""
            )
        }
    }


}
