package com.app.spinnr.feature.chat.ui.popup

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.app.spinnr.R
import com.app.spinnr.adapter.ReplyListener
import com.app.spinnr.adapter.ReplyListener2
import com.app.spinnr.databinding.DialogReactionsBinding
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.util.Preference
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.toPx
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import dev.leonardpark.emoji.EmojiImageView
import dev.leonardpark.emoji.EmojiManager
import dev.leonardpark.emoji.EmojiPopup
import dev.leonardpark.emoji.emoji.Emoji
import dev.leonardpark.emoji.listeners.OnEmojiClickListener

import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The stored username is the key under which this user's reaction is kept in the message's
 * reaction map.
 */
private fun getMe(): String {
    return Preference.preferenceInstance.readString("username")
}

fun Fragment.showChatPopup(
    item: SquadMessageModel,
    frame: View,
    replyListener: ReplyListener2
) {
    // Squad messages are converted so one popup serves both chats. The reply callback still
    // receives the original squad item.
    val chatMessage = toChatMessage(item)

    showChatPopup(chatMessage, frame) {
        replyListener.onReply(item)
    }
}

fun Fragment.showChatPopup(item: MessageModel, frame: View, replyListener: ReplyListener) {
    val fragment = this

    val context = frame.context
    val r = Rect()
    val screenHeight = Resources.getSystem().displayMetrics.heightPixels
    val popupHeight = (screenHeight * .65).toInt()
    val binding = DialogReactionsBinding.inflate(LayoutInflater.from(context))
    val dialog = Dialog(frame.context)

    if (item.username == getMe()) {
        frame.getGlobalVisibleRect(r)
        frame.buildDrawingCache()
        val b = frame.drawingCache
        var scale = 1f

        val bmp = b?.let { it1 ->
            it1.height?.let { it2 ->
                if (it2 > popupHeight) {
                    // Bubbles taller than 65% of the screen are shrunk to fit. For example, on a
                    // 2000 px screen the limit is 1300 px, so a 1600 px tall, 1000 px wide capture
                    // gets scale 0.8125 and becomes 812 x 1300.
                    scale = popupHeight.toFloat() / it2.toFloat()
                }
            }
            Bitmap.createScaledBitmap(
                it1,
                (scale * it1.width).toInt(),
                (scale * it1.height).toInt(),
                true
            )
        }

        binding.container1.setImageBitmap(bmp)

        binding.container1.setBackgroundResource(R.drawable.bg_chat_right)
        binding.leftSupport.visibility = View.VISIBLE

        // A shrunk capture is centred. One at full size keeps to the sender's side (END here,
        // START for others).
        if (scale < 1f) {
            (binding.container1.layoutParams as LinearLayout.LayoutParams).gravity =
                Gravity.CENTER_HORIZONTAL
        } else {
            (binding.container1.layoutParams as LinearLayout.LayoutParams).gravity =
                Gravity.END
        }

        // Editing is offered only for plain text that contains no giphy.com link.
        if (item.type != "text" || item.text.contains("giphy.com")) {
            binding.edit.visibility = View.GONE
            binding.divider0.visibility = View.GONE
        }
    } else {
        frame.getGlobalVisibleRect(r)
        frame.buildDrawingCache()
        val b = frame.drawingCache

        var scale = 1f

        val bmp = b?.let { it1 ->
            it1.height?.let { it2 ->
                if (it2 > popupHeight) {
                    scale = popupHeight.toFloat() / it2.toFloat()
                }
            }
            Bitmap.createScaledBitmap(
                it1,
                (scale * it1.width).toInt(),
                (scale * it1.height).toInt(),
                true
            )
        }

        binding.container1.setImageBitmap(bmp)

        binding.container1.setBackgroundResource(R.drawable.bg_chat_left)
        binding.rightSupport.visibility = View.VISIBLE
        binding.divider.visibility = View.GONE
        binding.delete.visibility = View.GONE
        binding.divider0.visibility = View.GONE
        binding.edit.visibility = View.GONE

        if (scale < 1f) {
            (binding.container1.layoutParams as LinearLayout.LayoutParams).gravity =
                Gravity.CENTER_HORIZONTAL
        } else {
            (binding.container1.layoutParams as LinearLayout.LayoutParams).gravity =
                Gravity.START
        }
    }

    // Each of the six quick-reaction slots is seeded only when blank, so choices made through the
    // picker survive later popups.
    if (Preference.preferenceInstance.readString("emoji_1").isBlank()) {
        Preference.preferenceInstance.writeString("emoji_1".plus(""), "\uD83D\uDC4D")
    }

    if (Preference.preferenceInstance.readString("emoji_2").isBlank()) {
        Preference.preferenceInstance.writeString("emoji_2".plus(""), "\u2764")
    }

    if (Preference.preferenceInstance.readString("emoji_3").isBlank()) {
        Preference.preferenceInstance.writeString("emoji_3".plus(""), "\uD83D\uDE06")
    }

    if (Preference.preferenceInstance.readString("emoji_4").isBlank()) {
        Preference.preferenceInstance.writeString("emoji_4".plus(""), "\uD83D\uDE32")
    }

    if (Preference.preferenceInstance.readString("emoji_5").isBlank()) {
        Preference.preferenceInstance.writeString("emoji_5".plus(""), "\uD83D\uDE25")
    }

    if (Preference.preferenceInstance.readString("emoji_6").isBlank()) {
        Preference.preferenceInstance.writeString("emoji_6".plus(""), "\uD83D\uDE21")
    }

    // If findEmoji returns null, the slot keeps whatever its layout already shows.
    EmojiManager.getInstance()
        .findEmoji(Preference.preferenceInstance.readString("emoji_1", "\uD83D\uDC4D"))
        ?.let { binding.like.setEmoji(it) }

    EmojiManager.getInstance()
        .findEmoji(Preference.preferenceInstance.readString("emoji_2", "\u2764"))
        ?.let { binding.love.setEmoji(it) }

    EmojiManager.getInstance()
        .findEmoji(Preference.preferenceInstance.readString("emoji_3", "\uD83D\uDE06"))
        ?.let { binding.happy.setEmoji(it) }

    EmojiManager.getInstance()
        .findEmoji(Preference.preferenceInstance.readString("emoji_4", "\uD83D\uDE32"))
        ?.let { binding.wow.setEmoji(it) }

    EmojiManager.getInstance()
        .findEmoji(Preference.preferenceInstance.readString("emoji_5", "\uD83D\uDE25"))
        ?.let { binding.sad.setEmoji(it) }

    EmojiManager.getInstance()
        .findEmoji(Preference.preferenceInstance.readString("emoji_6", "\uD83D\uDE21"))
        ?.let { binding.angry.setEmoji(it) }

    // The flag is true when the current user's stored reaction already equals this slot's emoji.
    // In react it only suppresses the notification; the same emoji is still written. A null
    // reaction map makes the comparison false.
    binding.like.setOnClickListener {
        dialog.dismiss()
        react(fragment, item.documentID,
            Preference.preferenceInstance.readString("emoji_1"),
            item.reaction?.get(getMe())
                .equals(Preference.preferenceInstance.readString("emoji_1"))
        )
    }

    binding.love.setOnClickListener {
        dialog.dismiss()
        react(fragment, item.documentID,
            Preference.preferenceInstance.readString("emoji_2"),
            item.reaction?.get(getMe())
                .equals(Preference.preferenceInstance.readString("emoji_2"))
        )
    }

    binding.happy.setOnClickListener {
        dialog.dismiss()
        react(fragment, item.documentID,
            Preference.preferenceInstance.readString("emoji_3"),
            item.reaction?.get(getMe())
                .equals(Preference.preferenceInstance.readString("emoji_3"))
        )
    }

    binding.wow.setOnClickListener {
        dialog.dismiss()
        react(fragment, item.documentID,
            Preference.preferenceInstance.readString("emoji_4"),
            item.reaction?.get(getMe())
                .equals(Preference.preferenceInstance.readString("emoji_4"))
        )
    }

    binding.sad.setOnClickListener {
        dialog.dismiss()
        react(fragment, item.documentID,
            Preference.preferenceInstance.readString("emoji_5"),
            item.reaction?.get(getMe())
                .equals(Preference.preferenceInstance.readString("emoji_5"))
        )
    }

    binding.angry.setOnClickListener {
        dialog.dismiss()
        react(fragment, item.documentID,
            Preference.preferenceInstance.readString("emoji_6"),
            item.reaction?.get(getMe())
                .equals(Preference.preferenceInstance.readString("emoji_6"))
        )
    }

    binding.edit.setOnClickListener {
        dialog.dismiss()
        if (item.type == "text") {
            if (fragment is FragChat) {
                fragment.binding.input.setText(item.text)
                // The cursor is placed at the end of the prefilled text.
                fragment.binding.input.setSelection(item.text.length)
                fragment.setEditMessage(item)
            } else if (fragment is FragSquadChat) {
                fragment.binding.input.setText(item.text)
                fragment.binding.input.setSelection(item.text.length)
                // The squad fragment expects a SquadMessageModel, so the item is converted back.
                fragment.setEditMessage(toSquadChatMessage(item))
            }
        }
    }

    binding.add.setOnClickListener {
        dialog.dismiss()

        // An emoji chosen from the full picker is moved into slot 1 and sent as a reaction with a
        // notification.
        val emojiPopup = EmojiPopup.Builder
            .fromRootView(fragment.requireView())
            .setOnEmojiClickListener(object : OnEmojiClickListener {
                override fun onEmojiClick(emojiView: EmojiImageView, emoji: Emoji) {
                    // Move the picked emoji into the quick-reaction slots and react with it
                    swapWith(emoji.unicode)
                    react(fragment, item.documentID, emoji.unicode, false)
                }
            })
            .build()

        ChatPopup.showPopup(emojiPopup)
    }

    binding.copy.setOnClickListener {

        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("423u5", item.text)
        clipboard.setPrimaryClip(clip)

        dialog.dismiss()

        // The clip is set even for blank text. The confirmation appears only when something was
        // copied.
        if (item.text.isNotBlank()) (context as Activity).showSnackBar("Copied!")
    }

    binding.delete.setOnClickListener {
        dialog.dismiss()
        val message = when (item.type) {
            "video" -> "Are you sure want to delete this video?"
            "audio" -> "Are you sure want to delete this audio?"
            "photo" -> "Are you sure want to delete this image?"
            else -> "Are you sure you want to delete this message?"
        }
        fragment.showOptionDialog(
            "Delete Message",
            message,
            "Cancel",
            "Delete",
            true
        ) { which ->
            if (which == 1) {
                when (fragment) {
                    is FragChat -> {

                        // The id is set before the delete is issued and again once Firestore
                        // confirms it.
                        FragChat.setIdChange(item.documentID)

                        Firebase.firestore.document(
                            "spinnr-chat/" + FragChat.collection + "/messages/" + item.documentID
                        ).delete().addOnSuccessListener {
                            FragChat.setIdChange(item.documentID)
                        }
                    }
                    is FragSquadChat -> {
                        FragSquadChat.setIdChange(item.documentID)
                        Firebase.firestore.document(
                            "${
                                if (FragSquadChat.event) "spinnr-events-chat" else "spinnr-squads"}/${
                                FragSquadChat.squadId}/messages/${item.documentID}"
                        ).delete()
                        SquadRepo.removeChatMessageMedia(toSquadChatMessage(item))
                        // Firestore caps a batched write at 500 operations, so members are split
                        // into chunks of 500 and each chunk commits its own batch. Every update
                        // targets the same parent document's unreadCount.<member> field: it
                        // decrements by one while that member has unread messages, otherwise it
                        // sets the count to 0.
                        FragSquadChat.squad?.membersList?.chunked(500)?.forEach { chunk ->
                            val firestore = Firebase.firestore
                            val batch = firestore.batch()
                            val parentDocument = firestore
                                .document("${
                                    if (FragSquadChat.event) "spinnr-events-chat" else "spinnr-squads"}/${
                                        FragSquadChat.squadId}/")
                            chunk.forEach { member ->
                                batch.update(
                                    parentDocument,
                                    "unreadCount.$member",
                                    if ((FragSquadChat.squad?.unreadCount?.get(member) ?: 0) > 0)
                                        FieldValue.increment(-1)
                                    else
                                        0
                                )
                            }
                            batch.commit()
                        }
                        // Server-side media removal is requested with the stored guid, username
                        // and message path. DeleteMediaCallback ignores the result.
                        ApiClient.client.deleteChatMedia(
                            Preference.preferenceInstance.readString("guid", "").toRequestBody(),
                            Preference.preferenceInstance.readString("username", "").toRequestBody(),
                            "${
                                if (!FragSquadChat.event) "spinnr-squads" else "spinnr-events-chat"}/${
                                    FragSquadChat.squadId}/messages/${item.documentID}".toRequestBody()
                        ).enqueue(DeleteMediaCallback())
                    }
                }
            }
        }
    }

    binding.reply.setOnClickListener {
        replyListener.onReply(item)
        dialog.dismiss()
    }

    dialog.setContentView(binding.root)

    // A transparent background with no dim lets the blurred fragment behind the dialog show
    // through.
    dialog.window?.setBackgroundDrawable(null)
    dialog.window?.setDimAmount(0f)

    // START|TOP gravity makes x and y absolute offsets from the window's top-left corner.
    dialog.window?.attributes?.gravity = Gravity.START or Gravity.TOP

    dialog.window?.attributes?.x =
        if (item.username == getMe()) r.right - binding.root.width else r.left
    // The dialog is lifted 1.7 times toPx(context, 56f) above the bubble's top. If that returns
    // 168, the offset is 285 px.
    dialog.window?.attributes?.y = r.top - (1.7f * toPx(context, 56f)).toInt()

    // Both blur flags are cleared whichever fragment hosted the popup.
    dialog.setOnDismissListener {
        FragChat.setShowBlur(false)
        FragSquadChat.setShowBlur(false)
    }

    // Tapping container2 closes the popup and clears the blur.
    binding.container2.setOnClickListener {
        dialog.dismiss()
        FragChat.setShowBlur(false)
        FragSquadChat.setShowBlur(false)
    }

    // Blur is started only for the host's type, before the dialog is shown.
    if (fragment is FragChat) {
        FragChat.setShowBlur(true)
        FragChat.startBlur()
    }
    if (fragment is FragSquadChat) {
        FragSquadChat.setShowBlur(true)
        FragSquadChat.startBlur()
    }
    dialog.show()
}

/**
 * Writes only the reaction.<username> entry through a dotted field path, so other users' reactions
 * on the message stay as they are. The notification is sent before the write is issued.
 */
private fun react(fragment: Fragment, id: String, reaction: String, remove: Boolean) {

    if (fragment is FragChat) {
        FragChat.setIdChange(id)
        if (!remove) {
            fragment.reactionNotification(reaction)
        }
        Firebase.firestore.document(
            "spinnr-chat/" + FragChat.collection + "/messages/" + id + "/"
        ).update("reaction.${getMe()}", reaction)
    } else if (fragment is FragSquadChat) {
        FragSquadChat.setIdChange(id)
        if (!remove) {
            fragment.reactionNotification(reaction)
        }
        Firebase.firestore.document(
            "${
                if (FragSquadChat.event) "spinnr-events-chat" else "spinnr-squads"}/${
                    FragSquadChat.squadId}/messages/$id/"
        ).update(
            "reaction.${Preference.preferenceInstance.readString("username")}",
            reaction
        )
    }
}

private fun swapWith(e: String) {
    // Only an emoji not already in one of the six slots is inserted. Picking an existing one
    // leaves the order unchanged.
    if (Preference.preferenceInstance.readString("emoji_1") != e &&
        Preference.preferenceInstance.readString("emoji_2") != e &&
        Preference.preferenceInstance.readString("emoji_3") != e &&
        Preference.preferenceInstance.readString("emoji_4") != e &&
        Preference.preferenceInstance.readString("emoji_5") != e &&
        Preference.preferenceInstance.readString("emoji_6") != e
    ) {
        // Writes run from slot 6 upward so each slot is copied before it is overwritten. For
        // example, slots A B C D E F and a new pick G become G A B C D E, and F drops out.
        Preference.preferenceInstance.writeString("emoji_6", Preference.preferenceInstance.readString("emoji_5"))
        Preference.preferenceInstance.writeString("emoji_5", Preference.preferenceInstance.readString("emoji_4"))
        Preference.preferenceInstance.writeString("emoji_4", Preference.preferenceInstance.readString("emoji_3"))
        Preference.preferenceInstance.writeString("emoji_3", Preference.preferenceInstance.readString("emoji_2"))
        Preference.preferenceInstance.writeString("emoji_2", Preference.preferenceInstance.readString("emoji_1"))
        Preference.preferenceInstance.writeString("emoji_1", e)
    }
}

/**
 * Both outcomes of the media delete request are ignored.
 */
private class DeleteMediaCallback: Callback<JSONObject> {
    override fun onFailure(call: Call<JSONObject>, t: Throwable) {
    }

    override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
    }
}

/**
 * A field-by-field copy so a chat message can be handed to squad-only code.
 */
private fun toSquadChatMessage(thisMessage: MessageModel): SquadMessageModel =
    SquadMessageModel(
        documentID = thisMessage.documentID,
        guid = thisMessage.guid,
        username = thisMessage.username,
        type = thisMessage.type,
        createdAt = thisMessage.createdAt,
        text = thisMessage.text,
        content = thisMessage.content,
        thumb = thisMessage.thumb,
        reaction = thisMessage.reaction,
        tag = thisMessage.tag,
        linkTitle = thisMessage.linkTitle,
        linkDescription = thisMessage.linkDescription,
        linkThumb = thisMessage.linkThumb,
        isEdited = thisMessage.isEdited,
        mediaFiles = thisMessage.mediaFiles,
        repliedTo = thisMessage.repliedTo,
        fileRefPath = thisMessage.fileRefPath,
        thumbRefPath = thisMessage.thumbRefPath
    )

/**
 * The reverse copy, so squad messages can use the chat popup.
 */
private fun toChatMessage(thisMessage: SquadMessageModel): MessageModel =
    MessageModel(
        documentID = thisMessage.documentID,
        guid = thisMessage.guid,
        username = thisMessage.username,
        type = thisMessage.type,
        createdAt = thisMessage.createdAt,
        text = thisMessage.text,
        content = thisMessage.content,
        thumb = thisMessage.thumb,
        fileRefPath = thisMessage.fileRefPath,
        thumbRefPath = thisMessage.thumbRefPath,
        reaction = thisMessage.reaction,
        tag = thisMessage.tag,
        linkTitle = thisMessage.linkTitle,
        linkDescription = thisMessage.linkDescription,
        linkThumb = thisMessage.linkThumb,
        isEdited = thisMessage.isEdited,
        mediaFiles = thisMessage.mediaFiles.toMutableList(),
        repliedTo = thisMessage.repliedTo
    )

object ChatPopup {

    /**
     * Holds only the latest popup; dismiss does nothing before any showPopup.
     */
    private var popup: EmojiPopup? = null

    fun showPopup(popup: EmojiPopup) {
        this.popup = popup
        popup.showAtBottom()
    }

    fun dismiss() {
        popup?.dismiss()
    }
}
