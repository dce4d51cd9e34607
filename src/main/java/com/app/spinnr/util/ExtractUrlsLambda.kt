/*
 * Function object that maps a regex match to its matched text.
 */
package com.app.spinnr.util

internal object ExtractUrlsLambda : (MatchResult) -> String {
                override fun invoke(it: MatchResult): String {
                    return it.value
                }
            }
