// Stand-in for Firestore's timestamp value (com.google.firebase.Timestamp), written from the app's callers.
package com.google.firebase

/**
 * No range check here; Firestore's Timestamp throws when nanoseconds is outside 0 to 999,999,999.
 */
data class Timestamp(val seconds: Long, val nanoseconds: Int) : Comparable<Timestamp> {
    override fun compareTo(other: Timestamp) = compareValuesBy(this, other, { it.seconds }, { it.nanoseconds })

    companion object {
        @JvmStatic
        fun now(): Timestamp = System.currentTimeMillis().let { Timestamp(it / 1000, (it % 1000).toInt() * 1_000_000) }
    }
}
