/*
 * Rejects a whole insertion if any of its characters is a surrogate half or an other symbol, as
 * most emoji are. Returning null keeps the input unchanged.
 */
package com.app.spinnr.frag.profile

import android.text.InputFilter
import android.text.Spanned

class ReportContentInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {

        for (i in start until end) {
            var type = Character.getType(source[i])
            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                return ""
            }
        }
        return null
    }
}
