/*
 * Replaces a match with the same number of asterisks: "123" becomes "***".
 */
package com.app.spinnr.util

internal object MaskPhoneNumberResult1Lambda3 : (MatchResult) -> CharSequence {
                override fun invoke(matchResult: MatchResult): CharSequence {
                    val value = matchResult.value
                    return "*".repeat(value.length)
                }
            }
