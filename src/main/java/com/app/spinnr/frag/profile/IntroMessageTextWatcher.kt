/*
 * After each edit, the dialog's remaining-character label is set to 250 minus the text length. For
 * example, 40 typed characters show 210 followed by the characters_left string, and past 250 the
 * count goes negative.
 */
package com.app.spinnr.frag.profile

import android.text.Editable
import android.text.TextWatcher
import com.app.spinnr.R
import com.app.spinnr.databinding.DialogIntroMessageBinding

class IntroMessageTextWatcher(
    private val binding: DialogIntroMessageBinding,
    private val view: FragProfileView
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        binding.limit.text = String.format(
            "%d %s",
            250 - s.toString().length,
            view.getString(R.string.characters_left)
        )
    }

}
