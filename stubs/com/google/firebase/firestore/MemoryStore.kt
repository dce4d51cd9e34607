// Stand-in for Cloud Firestore's storage (com.google.firebase.firestore): the in-memory documents, value mapping, queries and listener delivery behind the public classes.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import com.google.gson.*
import java.lang.reflect.Type

internal object MemoryStore {
    /** Document path ("col/doc/sub/doc") to its fields, in plain values: String, Boolean, Long, Double, Timestamp, List, Map, null. */
    private val docs = HashMap<String, MutableMap<String, Any?>>()
    private val watches = ArrayList<Watch<*>>()

    sealed class Op(val path: String) {
        class Set(path: String, val data: Map<String, Any?>) : Op(path)
        class Update(path: String, val fields: List<Pair<String, Any?>>) : Op(path)
        class Delete(path: String) : Op(path)
    }

    class Watch<T>(val compute: () -> Pair<T, Any?>, val listener: EventListener<T>) : ListenerRegistration {
        @Volatile var active = true
        var last: Any? = null
        override fun remove() {
            active = false
            synchronized(MemoryStore) { watches.remove(this) }
        }
    }

    // ---------------------------------------------------------------- paths

    fun normalize(path: String, document: Boolean): String {
        require(!path.contains("//")) { "Empty segment in path $path." }
        val segments = path.split('/').filter { it.isNotEmpty() }
        require(segments.isNotEmpty() && (segments.size % 2 == 0) == document) {
            "$path has ${segments.size} segments: a ${if (document) "document" else "collection"} path needs an " +
                "${if (document) "even" else "odd"} number."
        }
        return segments.joinToString("/")
    }

    fun autoId(): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        return (1..20).map { chars[random.nextInt(chars.length)] }.joinToString("")
    }

    private val random = java.security.SecureRandom()

    // ---------------------------------------------------------------- reads and writes

    @Synchronized
    fun read(ref: DocumentReference) = DocumentSnapshot(ref, docs[ref.path]?.let { copy(it) })

    @Synchronized
    fun run(q: Query): List<QueryDocumentSnapshot> {
        val prefix = q.path + "/"
        var rows = docs.entries
            .filter { it.key.startsWith(prefix) && it.key.indexOf('/', prefix.length) < 0 }
            .filter { e -> q.filters.all { it(e.value) } && q.orders.all { has(e.value, it.first) } }
            .map { it.key.substring(prefix.length) to it.value }
            .sortedWith { a, b -> compareRows(q.orders, a.second, a.first, b.second, b.first, q.orders.size, true) }
        q.after?.let { c ->
            val values = c.doc?.values ?: emptyMap()
            rows = rows.filter { (id, data) ->
                if (c.doc != null) compareRows(q.orders, data, id, values, c.doc.id, q.orders.size, true) > 0
                else compareRows(q.orders, data, id, c.values, "", minOf(c.values.size, q.orders.size), false) > 0
            }
        }
        q.limit?.let { rows = rows.take(it.toInt()) }
        return rows.map { (id, data) -> QueryDocumentSnapshot(DocumentReference("$prefix$id"), copy(data)) }
    }

    /** Applies the writes in order, all or none, then tells the listeners whose results changed. */
    fun write(ops: List<Op>): Task<Void> {
        synchronized(this) {
            val backup = ops.map { it.path }.distinct().associateWith { docs[it] }
            try {
                ops.forEach { apply(it) }
            } catch (e: FirebaseFirestoreException) {
                backup.forEach { (p, d) -> if (d == null) docs.remove(p) else docs[p] = d }
                return Tasks.forException(e)
            }
            watches.forEach { refresh(it) }
        }
        // The task is already complete on return, unlike Firestore, whose write task completes
        // only when the server acknowledges the write.
        return Tasks.forResult(null)
    }

    @Suppress("UNCHECKED_CAST")
    private fun apply(op: Op) {
        when (op) {
            is Op.Set -> docs[op.path] = resolve(op.data, null) as MutableMap<String, Any?>
            is Op.Delete -> docs.remove(op.path)
            is Op.Update -> {
                val doc = copy(docs[op.path] ?: throw FirebaseFirestoreException(
                    "Cannot update ${op.path}: no such document.", FirebaseFirestoreException.Code.NOT_FOUND))
                for ((path, value) in op.fields) {
                    val keys = path.split('.')
                    var target = doc
                    for (k in keys.dropLast(1)) {
                        target = target[k] as? MutableMap<String, Any?> ?: LinkedHashMap<String, Any?>().also { target[k] = it }
                    }
                    target[keys.last()] = resolve(value, target[keys.last()])
                }
                docs[op.path] = doc
            }
        }
    }

    private fun resolve(value: Any?, current: Any?): Any? = when (value) {
        is FieldValue -> value.transform(current)
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key as String to resolve(it.value, null) }
        else -> value
    }

    // ---------------------------------------------------------------- listeners

    @Synchronized
    fun <T> watch(compute: () -> Pair<T, Any?>, listener: EventListener<T>): ListenerRegistration {
        val w = Watch(compute, listener)
        watches.add(w)
        refresh(w, force = true)
        return w
    }

    private fun <T> refresh(w: Watch<T>, force: Boolean = false) {
        val (snapshot, key) = w.compute()
        if (!force && key == w.last) return
        w.last = key
        deliver { if (w.active) w.listener.onEvent(snapshot, null) }
    }

    /** Every snapshot listener call goes through here: posted to the main looper, as Firestore delivers them. */
    private fun deliver(r: Runnable) {
        Handler(Looper.getMainLooper()).post(r)
    }

    // ---------------------------------------------------------------- values

    private val MISSING = Any()

    private fun field(data: Map<String, Any?>, path: String): Any? {
        var v: Any? = data
        for (k in path.split('.')) {
            if (v !is Map<*, *> || !v.containsKey(k)) return MISSING
            v = v[k]
        }
        return v
    }

    fun get(data: Map<String, Any?>, path: String) = field(data, path).takeIf { it !== MISSING }

    fun has(data: Map<String, Any?>, path: String) = field(data, path) !== MISSING

    private fun rank(v: Any?) = when (v) {
        // Blobs, references and geopoints, which Firestore orders between strings and arrays, all
        // fall to rank 10 here, after maps.
        null -> 0; is Boolean -> 1; is Number -> 2; is Timestamp -> 3; is String -> 4; is List<*> -> 8; is Map<*, *> -> 9; else -> 10
    }

    /** Firestore's order of values: by type first (null, booleans, numbers, timestamps, strings, arrays, maps), then by value. */
    fun compare(a: Any?, b: Any?): Int {
        val r = rank(a).compareTo(rank(b))
        if (r != 0) return r
        return when (a) {
            is Boolean -> a.compareTo(b as Boolean)
            is Long -> if (b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
            is Number -> a.toDouble().compareTo((b as Number).toDouble())
            is Timestamp -> a.compareTo(b as Timestamp)
            is String -> a.compareTo(b as String)
            is List<*> -> {
                b as List<*>
                for (i in 0 until minOf(a.size, b.size)) compare(a[i], b[i]).let { if (it != 0) return it }
                a.size.compareTo(b.size)
            }
            is Map<*, *> -> compare(flat(a), flat(b as Map<*, *>))
            else -> 0
        }
    }

    private fun flat(m: Map<*, *>) = m.entries.sortedBy { it.key as String }.flatMap { listOf(it.key, it.value) }

    fun sameKind(a: Any?, b: Any?) = rank(a) == rank(b)

    fun same(a: Any?, b: Any?) = compare(a, b) == 0

    /** Compares two documents by the first [n] orderBy fields, then (when [byId]) by id in the last field's direction. */
    private fun compareRows(orders: List<Pair<String, Query.Direction>>, a: Map<String, Any?>, aId: String,
                            b: Any, bId: String, n: Int, byId: Boolean): Int {
        for (i in 0 until n) {
            val (f, dir) = orders[i]
            val bv = if (b is List<*>) b[i] else get(@Suppress("UNCHECKED_CAST") (b as Map<String, Any?>), f)
            val c = compare(get(a, f), bv)
            if (c != 0) return if (dir == Query.Direction.DESCENDING) -c else c
        }
        if (!byId) return 0
        val c = aId.compareTo(bId)
        return if (orders.lastOrNull()?.second == Query.Direction.DESCENDING) -c else c
    }

    private const val TS_SECONDS = "__timestamp_seconds"
    private const val TS_NANOS = "__timestamp_nanoseconds"

    /** Gson maps model objects to and from documents; Timestamps keep their type through a marker object. */
    private val gson: Gson = GsonBuilder()
        .serializeNulls()
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .registerTypeAdapter(Timestamp::class.java, object : JsonSerializer<Timestamp>, JsonDeserializer<Timestamp> {
            override fun serialize(src: Timestamp, type: Type, ctx: JsonSerializationContext) =
                JsonObject().apply { addProperty(TS_SECONDS, src.seconds); addProperty(TS_NANOS, src.nanoseconds) }

            override fun deserialize(json: JsonElement, type: Type, ctx: JsonDeserializationContext) =
                json.asJsonObject.let { Timestamp(it[TS_SECONDS].asLong, it[TS_NANOS].asInt) }
        })
        .create()

    /** Any value the app hands in (model object, map, list, number...) as a plain Firestore value; FieldValues stay as they are. */
    fun toPlain(v: Any?): Any? = when (v) {
        null, is String, is Boolean, is Timestamp, is FieldValue -> v
        is Double, is Float -> v.toDouble()
        is Number -> v.toLong()
        is Char -> v.toString()
        is Enum<*> -> v.name
        is Map<*, *> -> v.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key.toString() to toPlain(it.value) }
        is Iterable<*> -> v.map { toPlain(it) }
        is Array<*> -> v.map { toPlain(it) }
        else -> fromJson(gson.toJsonTree(v))
    }

    fun toDocument(data: Any): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        return toPlain(data) as? Map<String, Any?> ?: throw IllegalArgumentException("A document must be a map or an object, not $data.")
    }

    private fun fromJson(e: JsonElement): Any? = when {
        e.isJsonNull -> null
        e.isJsonArray -> e.asJsonArray.map { fromJson(it) }
        e.isJsonObject -> e.asJsonObject.let { o ->
            if (o.has(TS_SECONDS)) Timestamp(o[TS_SECONDS].asLong, o[TS_NANOS].asInt)
            else o.entrySet().associateTo(LinkedHashMap<String, Any?>()) { it.key to fromJson(it.value) }
        }
        else -> e.asJsonPrimitive.let { p ->
            when {
                p.isBoolean -> p.asBoolean
                p.isString -> p.asString
                else -> toPlain(p.asNumber.let { n -> if (n is Long || n is Double || n is Int || n is Float) n else n.toString().toLongOrNull() ?: n.toDouble() })
            }
        }
    }

    private fun toJson(v: Any?): JsonElement = when (v) {
        null -> JsonNull.INSTANCE
        is Boolean -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        is String -> JsonPrimitive(v)
        is Timestamp -> gson.toJsonTree(v)
        is Map<*, *> -> JsonObject().apply { v.forEach { (k, x) -> add(k as String, toJson(x)) } }
        is List<*> -> JsonArray().apply { v.forEach { add(toJson(it)) } }
        else -> gson.toJsonTree(v)
    }

    fun <T> toObject(v: Any?, valueType: Class<T>): T = gson.fromJson(toJson(v), valueType)

    /** A deep, mutable copy of stored data, so snapshots never change under the app. */
    @Suppress("UNCHECKED_CAST")
    fun <T> copy(v: T): T = when (v) {
        is Map<*, *> -> v.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key as String to copy(it.value) } as T
        is List<*> -> v.mapTo(ArrayList()) { copy(it) } as T
        else -> v
    }
}
