/*
 * Click handler for a mention suggestion that rebuilds the input from the word list. Every word
 * equal to targetWord is replaced with @username of the member stored in the clicked view's tag.
 */
package com.app.spinnr.frag.squad

import android.view.View
import com.app.spinnr.model.SquadMemberDetail
import kotlin.jvm.internal.Ref

class FragSquadChatSetupMentionClick(private val words: List<String>, private val targetWord: Ref.ObjectRef<String>, private val chat: FragSquadChat) : View.OnClickListener {

    override fun onClick(v: View?) {
        val chosenObject = v!!.tag as SquadMemberDetail
        val suggestedMessage = StringBuilder()
        for (i in words.indices)
            suggestedMessage.append(if (targetWord.element == words[i]) "@${chosenObject.username} " else "${words[i]} ")
        // Trimming and then adding one space puts the cursor after a separator; for example, words
        // [hi, @jo] with username joe give "hi @joe ".
        chat.binding.input.setText("${suggestedMessage.toString().trim()} ")
        chat.binding.input.setSelection(chat.binding.input.text.length)
    }

}
