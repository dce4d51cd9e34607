// Stand-in for Firestore's FieldValue sentinels (com.google.firebase.firestore.FieldValue), written from the app's callers.
package com.google.firebase.firestore

/**
 * Only arrayUnion, arrayRemove and increment exist here; Firestore's delete and serverTimestamp
 * sentinels are absent.
 */
abstract class FieldValue internal constructor() {
    /** The field's new value, given its current one (null when absent). */
    internal abstract fun transform(current: Any?): Any?

    companion object {
        /** Adds each element not already in the array (compared by value); a field that is no array becomes one. */
        @JvmStatic
        fun arrayUnion(vararg elements: Any?): FieldValue = elements.map { MemoryStore.toPlain(it) }.let { add ->
            object : FieldValue() {
                override fun transform(current: Any?) = ((current as? List<*>) ?: emptyList<Any?>()).toMutableList().apply {
                    add.forEach { e -> if (none { MemoryStore.same(it, e) }) add(e) }
                }
            }
        }

        /** Removes every instance of each element (compared by value); a field that is no array becomes an empty one. */
        @JvmStatic
        fun arrayRemove(vararg elements: Any?): FieldValue = elements.map { MemoryStore.toPlain(it) }.let { remove ->
            object : FieldValue() {
                override fun transform(current: Any?) =
                    ((current as? List<*>) ?: emptyList<Any?>()).filter { v -> remove.none { MemoryStore.same(it, v) } }
            }
        }

        /** Adds to a number; a field that is no number is set to the operand. */
        @JvmStatic
        fun increment(l: Long): FieldValue = object : FieldValue() {
            override fun transform(current: Any?): Any = when (current) {
                is Long -> current + l
                is Double -> current + l
                else -> l
            }
        }
    }
}
