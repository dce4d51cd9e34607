/*
 * Binds a missed-call row in a chat list: the message time goes into one text view, and a sentence
 * built from the call type and the other party's name goes into another. setCustomText picks who
 * missed whose call by checking whether the message's author is the signed-in user, and it colours
 * the first name in the sentence.
 */
package com.app.spinnr.feature.chat.ui.viewholder

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.recyclerview.widget.RecyclerView

import com.app.spinnr.R
import com.app.spinnr.databinding.ItemChatMissedCallBinding
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.model.MessageModel
import com.app.spinnr.util.Preference

/**
 * username is the other party in the conversation. The holder uses it in the sentence; the
 * message's own username is not shown.
 */
class ChatMissedCallViewHolder(
    private val username: String,
    private val binding: ItemChatMissedCallBinding
) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(model: MessageModel) {
        binding.missedCallTime.text = model.chatMessageTimeFormat()

        // Both branches build the title with the same call, so the FragChat.USERNAME check does
        // not change the output.
        if (model.username == FragChat.USERNAME) {
            binding.missedCallTitle.text =
                setCustomText(
                    binding.root.context, model.content,
                    model.username == Preference.preferenceInstance.readString("username")
                )
        } else {
            binding.missedCallTitle.text =
                setCustomText(
                    binding.root.context, model.content,
                    model.username == Preference.preferenceInstance.readString("username")
                )
        }
    }


    /**
     * Example: with username "sam", content "voice" and isLoggedInUser true, the text is "sam
     * missed a voice call from you ☎️" and "sam" is coloured. With isLoggedInUser false, the text
     * starts with "You", and span end 3 covers exactly that word. Any content other than "voice",
     * in any letter case, gets the video symbol.
     */
    private fun setCustomText(
        context: Context,
        content: String, isLoggedInUser: Boolean
    ): SpannableString {
        val isVoice = content.equals("voice", true)
        val string = SpannableString(
            "${if (isLoggedInUser) username else ("You")} missed a $content call from ${if (isLoggedInUser) "you" else username} ${if (isVoice) "☎️" else "\uD83C\uDFA5"}"
        )
        val colorSpan =
            object :
                ForegroundColorSpan(context.getColor(R.color.profile_username)) {}
        string.setSpan(colorSpan, 0, if (isLoggedInUser) username.length else 3, 0)
        return string
    }


}
