package com.app.spinnr.model

import java.util.Locale

/**
 * Flag emoji of a country, built from its two-letter ISO code: each letter becomes the matching
 * regional indicator symbol, e.g. "US" gives 🇺🇸. Anything that is not two letters gives "".
 */
object CountryFlags {
    private const val REGIONAL_INDICATOR_A = 0x1F1E6

    fun getCountryFlagByCountryCode(countryCode: String?): String {
        val code = countryCode?.trim()?.uppercase(Locale.ROOT) ?: return ""
        if (code.length != 2 || code.any { it !in 'A'..'Z' }) return ""
        val builder = StringBuilder()
        for (c in code) builder.appendCodePoint(REGIONAL_INDICATOR_A + (c - 'A'))
        return builder.toString()
    }
}
