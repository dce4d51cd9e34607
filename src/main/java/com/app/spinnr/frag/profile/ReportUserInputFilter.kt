/*
 * Returns an empty replacement for any typed or pasted chunk that contains a surrogate or
 * other-symbol character. Null lets plain text such as "ok" through as entered.
 */
package com.app.spinnr.frag.profile

import android.text.InputFilter
import android.text.Spanned

class ReportUserInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {

        for (i in start until end) {
            val type = Character.getType(source[i])
            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                return ""
            }
        }
        return null
    }
}
