// Stand-in for Firestore's FirebaseFirestore, WriteBatch and Source (com.google.firebase.firestore), in memory, written from the app's callers.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore private constructor() {
    fun collection(collectionPath: String) = CollectionReference(MemoryStore.normalize(collectionPath, document = false))

    fun document(documentPath: String) = DocumentReference(MemoryStore.normalize(documentPath, document = true))

    fun batch() = WriteBatch()

    /** Writes are applied at once in memory, so nothing is ever pending. */
    fun waitForPendingWrites(): Task<Void> = Tasks.forResult(null)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** Writes collected in order and committed together: all of them or none. */
class WriteBatch internal constructor() {
    private val ops = ArrayList<MemoryStore.Op>()

    fun set(documentRef: DocumentReference, data: Any) = apply {
        ops += MemoryStore.Op.Set(documentRef.path, MemoryStore.toDocument(data))
    }

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?) = apply {
        ops += MemoryStore.Op.Update(documentRef.path, DocumentReference.fieldsOf(field, value, moreFieldsAndValues))
    }

    fun delete(documentRef: DocumentReference) = apply { ops += MemoryStore.Op.Delete(documentRef.path) }

    /**
     * The batch stays usable after commit and can be committed again, unlike Firestore, which
     * throws IllegalStateException on any use after commit.
     */
    fun commit(): Task<Void> = MemoryStore.write(ops.toList())
}

enum class Source { DEFAULT, SERVER, CACHE }
