// Stand-in for Firestore's DocumentSnapshot, QueryDocumentSnapshot and QuerySnapshot (com.google.firebase.firestore), written from the app's callers.
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    /** The document's fields as stored, or null when it does not exist. */
    internal val values: Map<String, Any?>?,
) {
    val id: String get() = reference.id

    @Suppress("UNCHECKED_CAST")
    open val data: Map<String, Any>? get() = values?.let { MemoryStore.copy(it) as Map<String, Any> }

    fun exists(): Boolean = values != null

    /** A field's value; dotted names reach into nested maps. */
    fun get(field: String): Any? = values?.let { MemoryStore.copy(MemoryStore.get(it, field)) }

    fun <T> get(field: String, valueType: Class<T>): T? = get(field)?.let { MemoryStore.toObject(it, valueType) }

    open fun <T> toObject(valueType: Class<T>): T? = values?.let { MemoryStore.toObject(it, valueType) }
}

class QueryDocumentSnapshot internal constructor(reference: DocumentReference, values: Map<String, Any?>) :
    DocumentSnapshot(reference, values) {
    override val data: Map<String, Any> get() = super.data!!

    override fun <T> toObject(valueType: Class<T>): T = MemoryStore.toObject(values, valueType)
}

class QuerySnapshot internal constructor(private val docs: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    val documents: List<DocumentSnapshot> get() = docs

    val isEmpty: Boolean get() = docs.isEmpty()

    fun size(): Int = docs.size

    fun <T> toObjects(clazz: Class<T>): List<T> = docs.map { it.toObject(clazz) }

    override fun iterator(): Iterator<QueryDocumentSnapshot> = docs.iterator()
}
