// Stand-in for Firestore's Query, CollectionReference and Filter (com.google.firebase.firestore), in memory, written from the app's callers.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val path: String,
    internal val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
    internal val orders: List<Pair<String, Direction>> = emptyList(),
    internal val limit: Long? = null,
    internal val after: Cursor? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    internal class Cursor(val values: List<Any?>, val doc: DocumentSnapshot?)

    private fun copy(
        filters: List<(Map<String, Any?>) -> Boolean> = this.filters,
        orders: List<Pair<String, Direction>> = this.orders,
        limit: Long? = this.limit,
        after: Cursor? = this.after,
    ) = Query(path, filters, orders, limit, after)

    fun where(filter: Filter): Query = copy(filters = filters + filter.test)

    /**
     * An empty list just matches nothing here; Firestore throws IllegalArgumentException for it
     * and also caps the list's size.
     */
    fun whereIn(field: String, values: List<Any?>): Query {
        val operands = values.map { MemoryStore.toPlain(it) }
        return where(Filter.field(field) { v -> operands.any { MemoryStore.same(it, v) } })
    }

    fun whereGreaterThan(field: String, value: Any): Query {
        val operand = MemoryStore.toPlain(value)
        return where(Filter.field(field) { v -> MemoryStore.sameKind(v, operand) && MemoryStore.compare(v, operand) > 0 })
    }

    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query = copy(orders = orders + (field to direction))

    fun limit(limit: Long): Query = copy(limit = limit)

    /**
     * A snapshot of a missing document counts as having no fields here; Firestore throws
     * IllegalArgumentException for one.
     */
    fun startAfter(snapshot: DocumentSnapshot): Query = copy(after = Cursor(emptyList(), snapshot))

    fun startAfter(vararg fieldValues: Any?): Query = copy(after = Cursor(fieldValues.map { MemoryStore.toPlain(it) }, null))

    /**
     * The source is ignored and every read comes from memory, unlike Firestore, where CACHE reads
     * only the local cache.
     */
    fun get(source: Source = Source.DEFAULT): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(MemoryStore.run(this)))

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        MemoryStore.watch({ MemoryStore.run(this).let { docs -> QuerySnapshot(docs) to docs.map { it.id to it.values } } }, listener)
}

class CollectionReference internal constructor(path: String) : Query(path) {
    /** A reference to a new document with a random id; nothing is written. */
    fun document(): DocumentReference = DocumentReference("$path/${MemoryStore.autoId()}")

    fun document(documentPath: String): DocumentReference =
        DocumentReference(MemoryStore.normalize("$path/$documentPath", document = true))
}

class Filter internal constructor(internal val test: (Map<String, Any?>) -> Boolean) {
    companion object {
        /** A filter on one field: documents without the field never match, as in Firestore. */
        internal fun field(field: String, test: (Any?) -> Boolean) =
            Filter { data -> MemoryStore.has(data, field) && test(MemoryStore.get(data, field)) }

        @JvmStatic
        fun arrayContains(field: String, value: Any?): Filter {
            val element = MemoryStore.toPlain(value)
            return field(field) { v -> v is List<*> && v.any { MemoryStore.same(it, element) } }
        }

        @JvmStatic
        fun or(vararg filters: Filter): Filter = Filter { data -> filters.any { it.test(data) } }
    }
}
