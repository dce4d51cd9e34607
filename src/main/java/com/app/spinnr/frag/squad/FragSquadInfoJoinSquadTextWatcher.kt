/*
 * Keeps the join dialog's remaining-character label in step with the answer field after each edit.
 */
package com.app.spinnr.frag.squad

import android.text.Editable
import android.text.TextWatcher
import com.app.spinnr.databinding.DialogAnswerSquadBinding

class FragSquadInfoJoinSquadTextWatcher(private val binding: DialogAnswerSquadBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val maxLen = 155
        // rem is 155 minus the current length. An empty field shows "155 / 155", and text over the
        // limit shows a negative number.
        val rem = maxLen - s.toString().length
        binding.answerCount.text = String.format("%s", "$rem / $maxLen")
    }
}
