// Stand-in for Firestore's DocumentReference (com.google.firebase.firestore), in memory, written from the app's callers.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(val path: String) {
    val id: String get() = path.substringAfterLast('/')

    /**
     * Completes at once with what memory holds, unlike Firestore, whose get goes to the server or
     * the local cache.
     */
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(MemoryStore.read(this))

    /** Replaces the whole document with [data] (a map or a model object). */
    fun set(data: Any): Task<Void> = MemoryStore.write(listOf(MemoryStore.Op.Set(path, MemoryStore.toDocument(data))))

    /** Updates fields of an existing document; dotted names reach into nested maps. Fails with NOT_FOUND when the document is missing. */
    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        MemoryStore.write(listOf(MemoryStore.Op.Update(path, fieldsOf(field, value, moreFieldsAndValues))))

    fun update(data: Map<String, Any?>): Task<Void> =
        MemoryStore.write(listOf(MemoryStore.Op.Update(path, data.map { it.key to MemoryStore.toPlain(it.value) })))

    fun delete(): Task<Void> = MemoryStore.write(listOf(MemoryStore.Op.Delete(path)))

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        MemoryStore.watch({ MemoryStore.read(this).let { it to it.values } }, listener)

    override fun equals(other: Any?) = other is DocumentReference && other.path == path
    override fun hashCode() = path.hashCode()

    internal companion object {
        fun fieldsOf(field: String, value: Any?, more: Array<out Any?>): List<Pair<String, Any?>> {
            require(more.size % 2 == 0) { "update() takes field names and values in pairs." }
            return listOf(field to MemoryStore.toPlain(value)) +
                more.toList().chunked(2).map { (f, v) -> f as String to MemoryStore.toPlain(v) }
        }
    }
}
