/*
 * Shows how many characters are left in the accept dialog's answer, updated after every edit.
 */
package com.app.spinnr.frag.squad

import android.text.Editable
import android.text.TextWatcher
import com.app.spinnr.databinding.DialogAcceptSquadBinding

class FragSquadInfoAcceptTextWatcher(private val binding: DialogAcceptSquadBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val maxLen = 155
        // With 20 characters typed, rem is 135 and the label reads "135 / 155". Longer text gives
        // a negative number.
        val rem = maxLen - s.toString().length
        binding.answerCount.text = String.format("%s", "$rem / $maxLen")
    }
}
