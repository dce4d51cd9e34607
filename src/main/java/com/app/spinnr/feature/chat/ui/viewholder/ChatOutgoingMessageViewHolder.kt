/*
 * Binds one outgoing chat message to the views of ItemChatMessageOutgoingBinding: the text with
 * emoji-aware sizing, the time, link previews, GIFs, squad and event invite cards, a reaction
 * summary and a quoted reply. Each call to bind resets the visibility of the views it uses,
 * because RecyclerView reuses holders for other messages. Taps, long presses and reply taps go
 * back through the constructor callbacks. A giphy link makes bind return early, so the reaction,
 * reply and reply-tap setup below it are not run for that message. A reply given only by tag is
 * loaded from Firestore later, and boundItem lets that result be dropped once the holder shows
 * another message.
 */
package com.app.spinnr.feature.chat.ui.viewholder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.adapter.ScrollListener
import com.app.spinnr.databinding.ItemChatMessageOutgoingBinding
import com.app.spinnr.frag.ReactedUser
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.helper.Constant
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.util.clear
import com.app.spinnr.util.extractUrls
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

class ChatOutgoingMessageViewHolder(
  private val context: Context,
  private val frag: Fragment,
  private val binding: ItemChatMessageOutgoingBinding,
  private var clickListener: ScrollListener,
  private val onTapped: (Int) -> Unit,
  private val onLongTapped: (MessageModel, View) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Holds the last item given to bind; the Firestore callback compares it by identity to ignore
     * results that arrive after the holder has been rebound.
     */
    private var boundItem: MessageModel? = null

    fun bind(item: MessageModel) {
        boundItem = item
        // The position is read when the click happens, not when bind runs, so it stays right after
        // items move.
        binding.leftBubble.setOnClickListener { onTapped(absoluteAdapterPosition) }
        binding.leftBubble.setOnLongClickListener {
            // Long presses on the bubble, the reply container and the GIF all pass the bubble as
            // the anchor view.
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
        // Taps on the GIF image go to its container, which parses the whole message text as a URI
        // and opens it with ACTION_VIEW.
        binding.leftGif.setOnClickListener {
            binding.gifContainer.performClick()
        }
        binding.gifContainer.setOnClickListener {
            frag.requireContext().startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(item.text)
            })
        }
        binding.gifContainer.visibility = View.GONE

        // The text view is made visible again here because the URL and GIF branches below may hide
        // it.
        binding.leftMsg.visibility = View.VISIBLE
        if (item.type != "squadInvite") {
            // Messages made only of emoji are shown in a larger font
            if (item.text.toCharArray().all {
                    // The check runs on single UTF-16 chars, so an emoji outside the basic plane
                    // counts through its two SURROGATE halves; an empty text also passes all() and
                    // gets 32sp.
                    val type = Character.getType(it)
                    type == Character.OTHER_SYMBOL.toInt() || type == Character.SURROGATE.toInt()
                }) {
                binding.leftMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            } else {
                binding.leftMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            }

            binding.leftMsg.text = item.text
        }else binding.leftMsg.text = FragChat.username + " invited you to the\n" + item.text +" squad";

        binding.leftTime.text = item.chatMessageTimeFormat()

        binding.leftLinkPreviewContainer.visibility = View.GONE
        binding.gifContainer.visibility = View.GONE
        // URLs are taken from the raw text for every type, so an invite whose text contains a URL
        // takes the link branch and not the invite card.
        val urls = item.text.extractUrls()

        if (urls.isNotEmpty()) {
          binding.leftLinkPreviewContainer.removeAllViews()
          if (urls.size == 1 && item.text.trim().length == urls[0].trim().length) {
            binding.leftMsg.visibility = View.GONE
          }

            for (link in urls) {
              // The first giphy link wins, and the return below stops any later links from getting
              // previews.
              if (link.contains("giphy.com")) {
                binding.leftMsg.visibility = View.GONE
                binding.leftLinkPreviewContainer.visibility = View.GONE
                // The GIF link carries its aspect ratio after "&ratio="
                if (item.text.contains("&ratio=") && item.text.split("&ratio=").last()
                    .isNotBlank()
                ) {
                  // Takes the text after the last "&ratio=" and keeps its first
                  // whitespace-separated token; "…&ratio=1.5 lol" gives 1.5, so a width of 300 px
                  // gives a height of 200 px, and a token that is not a number leaves the height
                  // unchanged.
                  val ratio = item.text.split("&ratio=").last().trim().split(Regex("\\s+")).first()
                    .toFloatOrNull()
                  if (ratio != null) {
                    val height = binding.leftGif.layoutParams.width / ratio
                    binding.leftGif.layoutParams.height = height.toInt()
                  }
                }
                binding.leftReplyContainer.visibility = View.GONE
                binding.leftReactionText.visibility = View.GONE
                binding.leftGif.visibility = View.VISIBLE
                binding.leftGif.loadGif(link)
                binding.gifContainer.visibility = View.VISIBLE
                // GIFs without a reply get padding, while reply GIFs get a fixed width of
                // context.toPx(200f) pixels.
                if (item.repliedTo == null) binding.gifContainer.setPadding(0, 20, 20, 20)
                else binding.leftGif.layoutParams = (binding.leftGif.layoutParams as ConstraintLayout.LayoutParams).apply {
                  width = context.toPx(200f).toInt()
                }
                return
              } else binding.gifContainer.visibility = View.GONE

              // One RichLinkView is added per non-giphy link into the container cleared above.
              // With no stored linkThumb, the view fetches the page itself through setLink and
              // ignores the result; otherwise it is filled from the stored title, description and
              // thumbnail.
              val ss = RichLinkView(context)
              if (item.linkThumb == null) ss.setLink(link.makeValidUrl(),
                object :
                  ViewListener {
                  override fun onSuccess(b: Boolean) {}
                  override fun onError(e: Exception) {}
                })


              val metaData = MetaData()
              metaData.originalUrl = link.makeValidUrl()
              metaData.title = item.linkTitle ?: ""
              metaData.description = item.linkDescription ?: ""
              metaData.imageurl = item.linkThumb ?: ""

              if (item.linkThumb != null) ss.setLinkFromMeta(metaData)
              binding.leftLinkPreviewContainer.visibility = View.VISIBLE
              binding.leftLinkPreviewContainer.addView(ss)

              if (item.repliedTo == null) binding.leftLinkPreviewContainer.setPadding(
                    0,
                    20,
                    30,
                    20
                  )
          }
        } else if (item.type == "squadInvite" || item.type == "eventInvite") {
              binding.leftLinkPreviewContainer.visibility = View.VISIBLE
              binding.leftLinkPreviewContainer.removeAllViews()
              val ss = RichLinkView(context)
              ss.setDefaultClickListener(false)
              // A tap on the card is forwarded to the bubble, so it reaches onTapped like any
              // other tap on the message.
              ss.setClickListener { _, _ ->
                binding.leftBubble.performClick()
              }
              val metaData = MetaData()
              var name = ""
              var squad: SquadImpl? = null
              (0 until SquadRepo.all.size).forEach { i ->
                if (SquadRepo.all[i].detail.name == item.text) {
                  squad = SquadRepo.all[i]
                  name = SquadRepo.all[i].squadid
                }
              }
              metaData.imageurl =
                if (item.type == "eventInvite") item.thumb else Constant.PROFILE_IMG_URL + name + ".jpeg"
              metaData.title = item.text
              if (squad != null)
                metaData.description = squad!!.detail.description
              ss.setLinkFromMeta(metaData)
              binding.leftLinkPreviewContainer.addView(ss)
            } else if (item.type == "gif") {
              binding.leftMsg.visibility = View.GONE
              binding.leftLinkPreviewContainer.visibility = View.GONE
              if (item.text.contains("&ratio=") && item.text.split("&ratio=").last()
                    .isNotBlank()
                ) {
                  // Here the whole remainder after "&ratio=" is read as the ratio; "&ratio=0.75"
                  // with a width of 300 px gives a height of 400 px.
                  val height =
                    binding.leftGif.layoutParams.width / item.text.split("&ratio=").last()
                      .toFloat()
                  binding.leftGif.layoutParams.height = height.toInt()
                }
                binding.leftGif.loadGif(item.text)
                binding.gifContainer.visibility = View.VISIBLE
                if (item.repliedTo == null) binding.gifContainer.setPadding(0, 20, 20, 20)
                else binding.leftGif.layoutParams =
                  (binding.leftGif.layoutParams as ConstraintLayout.LayoutParams).apply {
                      width = context.toPx(200f).toInt()
                  }
            }


        // Empty reaction values are dropped and duplicates are kept, so ln.size counts every
        // reaction and not only the distinct ones.
        val ln = item.reaction?.values?.filter { it.isNotEmpty() }?.toMutableList()
        binding.leftReactionText.visibility = View.GONE
        binding.leftReactionText.text = ""
        // Each distinct reaction is appended once in sorted order, then the total follows; three
        // values covering two distinct reactions give both symbols followed by "3 ".
        ln?.toMutableSet()?.let { l ->
            l.sorted().forEach { s ->
              binding.leftReactionText.visibility = View.VISIBLE
              binding.leftReactionText.append(s)
            }
        }
          // With no reactions, the view stays hidden even though this append still runs, because
          // it is only made visible inside the loop.
          binding.leftReactionText.append("${ln?.size} ")
        if (ln != null && ln.isNotEmpty()) {
          // FragChat.idChange is set before the ReactedUser dialog opens with this message's
          // Firestore path.
          binding.leftReactionText.setOnClickListener {
            FragChat.idChange = item.documentID
            ReactedUser(
              frag,
              item.reaction ?: LinkedHashMap(),
              "spinnr-chat/${FragChat.collection}/messages/${item.documentID}/"
            ).show(
              frag.childFragmentManager, "ReactedUser"
            )
          }

        }

        // An embedded repliedTo is shown at once, without any network call.
        if (item.repliedTo != null) {
          binding.leftReplyContainer.visibility = View.VISIBLE
          binding.leftReplyOrigin.text =
            if (item.repliedTo?.username == FragChat.USERNAME) "You" else item.repliedTo?.username
          // Media replies show a fixed label, and other types show the replied content.
          binding.leftReplyContent.text = when (item.repliedTo!!.type) {
            "photo" -> "\uD83D\uDCF7 Photo"
            "audio" -> "\uD83C\uDFA4 Audio"
            "video" -> "\uD83C\uDFA5 Video"
            "gif" -> "\uD83C\uDFA5 GIF"
            "groupMedia" -> "\uD83C\uDFA5 Media"
            else -> item.repliedTo!!.content
          }
          if (item.repliedTo?.thumb == null) binding.leftReplyPreview.visibility = View.GONE
          else {
            // A flagged reply shows the sensitiveContentRes placeholder in place of its thumbnail.
            val flagged = item.repliedTo?.flagged == 1
            if (flagged) {
              binding.leftReplyPreview.clear()
              binding.leftReplyPreview.setImageResource(sensitiveContentRes)
              binding.leftReplyPreview.visibility = View.VISIBLE
            } else {
              binding.leftReplyPreview.load(item.repliedTo?.thumb, 10f)
              binding.leftReplyPreview.visibility = View.VISIBLE
            }
          }
        } else {
          // The tag is the document id of the replied message in the same collection, and the
          // container stays hidden until the fetch succeeds.
          if (item.tag.isNullOrBlank()) binding.leftReplyContainer.visibility = View.GONE
          else {
            binding.leftReplyContainer.visibility = View.GONE
            Firebase.firestore.document("spinnr-chat/${FragChat.collection}/messages/${item.tag}/")
              .get().addOnSuccessListener {
                if (boundItem !== item) return@addOnSuccessListener
                // When the document is missing or cannot be mapped, the reply container stays
                // hidden.
                val m = it.toObject(MessageModel::class.java) ?: return@addOnSuccessListener
                binding.leftReplyContainer.visibility = View.VISIBLE
                binding.leftReplyOrigin.text =
                  if (m.username == FragChat.USERNAME) "You" else m.username

                binding.leftReplyContent.text = when (m.type) {
                  "photo" -> "\uD83D\uDCF7 Photo"
                  "audio" -> "\uD83C\uDFA4 Audio"
                  "video" -> "\uD83C\uDFA5 Video"
                  "gif" -> "\uD83C\uDFA5 GIF"
                  "groupMedia" -> "\uD83C\uDFA5 Media"
                  else -> m.text
                }

                // Text and audio replies have no preview image, so the preview is hidden for them.
                if (m.type != "text" && m.type != "audio") {
                  binding.leftReplyPreview.visibility = View.VISIBLE
                  val flagged = m.flagged == 1
                  if (flagged) {
                    binding.leftReplyPreview.clear()
                    binding.leftReplyPreview.setImageResource(sensitiveContentRes)
                    return@addOnSuccessListener
                  }
                  when (m.type) {
                    "photo" -> binding.leftReplyPreview.load(m.content, 10f)
                    "video" -> binding.leftReplyPreview.load(m.thumb, 10f)
                    "squadInvite" -> binding.leftReplyPreview.load(
                      Constant.PROFILE_IMG_URL + m.content + ".jpeg", 10f
                    )
                    "eventInvite" -> binding.leftReplyPreview.load(m.thumb, 10f)
                    "gif" -> binding.leftReplyPreview.load(m.linkThumb ?: m.text, 10f)
                    "groupMedia" -> {
                      // For grouped media, only the first file decides the flag and the thumbnail.
                      val flagged = m.mediaFiles.firstOrNull()?.flagged == 1
                      if (flagged) {
                        binding.leftReplyPreview.clear()
                        binding.leftReplyPreview.setImageResource(sensitiveContentRes)
                        return@addOnSuccessListener
                      }
                      binding.leftReplyPreview.load(m.mediaFiles.firstOrNull()?.content, 10f)
                    }
                  }
                } else binding.leftReplyPreview.visibility = View.GONE
              }
          }
        }

        binding.leftReplyContainer.setOnClickListener {
          // Reply taps scroll to the tag if there is one, otherwise to repliedTo's document id,
          // and otherwise to an empty string.
          clickListener.onScroll(item.tag ?: item.repliedTo?.documentID ?: "")
        }
    }
}
