/*
 * Fills the reply quote bar above the message box and helps jump to a quoted message. show makes
 * the bar visible, names the author ("You" for the current user), gives media a short label
 * instead of its text, and loads a picture only when thumbOf finds one. thumbOf sits in the
 * companion, so code that builds a reply can store the same picture the bar shows.
 */
package com.app.spinnr.frag.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.model.MessageModel
import com.app.spinnr.util.load

/**
 * The bar above the message box that quotes the message being replied to, in FragChat and
 * FragSquadChat (a squad message comes in as the MessageModel that ChatPopup makes of it).
 */
class ReplyBar(
    private val container: View,
    private val origin: TextView,
    private val content: TextView,
    private val preview: ImageView
) {
    fun show(message: MessageModel, me: String) {
        container.visibility = View.VISIBLE
        origin.text = if (message.username == me) "You" else message.username
        content.text = when (message.type) {
            "photo" -> "\uD83D\uDCF7 Photo"
            "audio" -> "\uD83C\uDFA4 Audio"
            "video" -> "\uD83C\uDFA5 Video"
            "groupMedia" -> "\uD83C\uDFA5 Media"
            else -> if (message.text.contains("giphy.com")) "\uD83C\uDFA5 GIF" else message.text
        }
        val thumb = thumbOf(message)
        if (thumb == null) {
            preview.visibility = View.GONE
        } else {
            preview.visibility = View.VISIBLE
            preview.load(thumb, 10f)
        }
    }

    companion object {
        /** The picture that stands for a message in a quote: a photo, a video's thumb, the first media, a GIF. */
        fun thumbOf(message: MessageModel): String? = when (message.type) {
            "photo" -> message.content.ifBlank { null }
            "video" -> message.thumb.ifBlank { null }
            "groupMedia" -> message.mediaFiles.firstOrNull()?.content
            "text" -> if (message.text.contains("giphy.com")) message.linkThumb ?: message.text else null
            else -> null
        }
    }
}

/**
 * A tap on a reply quote, when the quoted message is in the list at [index]: its row is
 * highlighted ([focus] sets the adapter's focusItem) and scrolled to. False when it is not loaded.
 */
fun RecyclerView.showQuoted(index: Int, focus: () -> Unit): Boolean {
    // -1 is what indexOfFirst gives when no row matches, so the caller learns nothing was shown
    // and can load the messages itself.
    if (index == -1) return false
    focus()
    adapter?.notifyItemChanged(index)
    smoothScrollToPosition(index)
    return true
}
