/*
 * Caches a coin response as JSON in preferences and answers lookups against that cached copy.
 * saveLocal serializes the whole object under the key "javaClass", and getCoinData reads that key
 * back. getCoinData falls back to an empty instance when nothing is stored or the stored text
 * contains "No records found". Every companion lookup calls getCoinData afresh, so each call
 * re-reads and re-parses preferences. All lookups except getProfileVideosLimit stop at the first
 * entry whose description equals the given key.
 */
package com.app.spinnr.model

import com.app.spinnr.util.Preference
import com.google.gson.Gson

data class CoinModelImpl(
    val code: Int,
    val data: List<CoinModel>,
    val spent: String,
    val accumulated: String,
    val msg: String
) {

    fun saveLocal() {
        val json = Gson().toJson(this)

        // Uses the same key that getCoinData reads, and each save replaces the previous snapshot.
        Preference.getPreferenceInstance().writeString(
            "javaClass",
            json
        )
    }

    companion object {
        const val TOP_FAVORITES = "top_favorites"
        const val VIDEO_VIEW = "Profile_video_views"
        const val SHARE = "share"
        const val IDENTITY = "identity"
        const val LOCATION = "location"
        const val RELIGION = "religion"
        const val ETHNICITY = "ethnicity"
        const val INTERESTS = "interests"
        const val AGE = "age"
        const val LOOKING_FOR = "peoples"
        const val DAILY_ACTIVITY = "daily_activity"
        const val DAILY_SPIN = "daily_video"
        const val PROFILE_VIDEO = "profile_questions"
        const val PROFILE_IMAGE = "profile_image"
        const val CREATE_INTRO = "create_intro"
        const val SEARCH_QUERY = "search_query"
        const val SUGGEST_INTEREST = "suggested_interest"

        const val FORCE_UPDATE = "force_update_app"
        const val FORCE_UPDATE_TYPE = 12
        const val DAILY_ACTIVITY_TYPE = 11
        fun getCoinData(): CoinModelImpl {
            val data = Preference.getPreferenceInstance().readString("javaClass")

            // Empty stored text gives a default with code 0, an empty list and "0" totals.
            if (!data.isEmpty()) {
                if (!data.contains("No records found"))
                    return Gson().fromJson(data, CoinModelImpl::class.java)
                else
                    return CoinModelImpl(0, ArrayList(), "0", "0", "")
            } else {
                return CoinModelImpl(0, ArrayList(), "0", "0", "")
            }
        }

        fun getCoinCount(desc: String): Int {
            for (data in getCoinData().data) {
                if (data.description == desc) {
                    // Only the first matching entry counts, and no match falls through to 0.
                    return data.cred.toInt()
                }
            }
            return 0
        }

        fun getProfileVideosLimit(): Int {
            // Sums every matching entry rather than taking the first one.
            val earn =
                getCoinData().data.filter { it.type == "spent" && it.credid == "110" }

            var coins = 0
            earn.forEach {
                // Entries whose cred is not an integer add 0 to the sum.
                coins += it.cred.toIntOrNull() ?: 0
            }
            // Uses integer math: a sum of 3 gives 15/2 = 7, so the limit is 17, and a sum of 4
            // gives 20. A zero or negative sum keeps the base of 10.
            val scaled = coins * 5 / 2
            return if (coins > 0) 10 + scaled else 10
        }

        fun coinModel(desc: String): CoinModel? {
            for (data in getCoinData().data) {
                if (data.description == desc) {
                    return data
                }
            }
            return null
        }

        fun recentlyEarnCoin(desc: String): Boolean {
            for (data in getCoinData().data) {
                if (data.description == desc) {
                    return data.recentlyEarn()
                }
            }
            return false
        }

        fun earnLimitReach(desc: String, limit: Int): Boolean {
            for (data in getCoinData().data) {
                if (data.description == desc) {
                    // The check is inclusive: cred "5" with limit 5 returns true, and a missing
                    // entry returns false.
                    return data.cred.toInt() >= limit
                }
            }
            return false
        }

        fun todayEarned(desc: String): Boolean {
            for (data in getCoinData().data) {
                if (data.description == desc) {
                    return data.todayEarn()
                }
            }
            return false
        }

    }
}
