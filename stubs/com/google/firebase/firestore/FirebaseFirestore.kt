// Stand-in for Firebase Cloud Firestore (com.google.firebase:firebase-firestore): one in-memory store per process.
// Own code, written from the app's calls; only the members the app uses.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Mapping
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseFirestore private constructor() {
    // collection path (without leading or trailing '/') -> document id -> fields; documents in id order
    private val collections = HashMap<String, TreeMap<String, Map<String, Any?>>>()
    private val watches = CopyOnWriteArrayList<Watch>()
    private val main by lazy { Handler(Looper.getMainLooper()) }

    private class Watch(val path: String, val id: String?, val fire: () -> Unit)

    internal class Write(val path: String, val id: String, val change: (Map<String, Any?>?) -> Map<String, Any?>?)

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath.trim('/'))

    fun batch() = WriteBatch(this)

    @Synchronized
    internal fun read(path: String, id: String): Map<String, Any?>? = collections[path]?.get(id)

    @Synchronized
    internal fun readAll(path: String): List<Pair<String, Map<String, Any?>>> = collections[path]?.toList().orEmpty()

    /** Applies the writes together; each listener whose data changed gets one new snapshot. */
    @Synchronized
    internal fun commit(writes: List<Write>): Task<Void> {
        val changed = LinkedHashSet<Watch>()
        try {
            for (write in writes) {
                val docs = collections.getOrPut(write.path) { TreeMap() }
                val old = docs[write.id]
                val new = write.change(old)
                if (new == null) docs.remove(write.id) else docs[write.id] = new
                if (new != old) changed += watches.filter { it.path == write.path && (it.id == null || it.id == write.id) }
            }
        } catch (e: FirebaseFirestoreException) {
            return Tasks.forException(e)
        }
        changed.forEach { it.fire() }
        return Tasks.forResult(null)
    }

    /** Delivers the current snapshot at once, then a new one on every change, on the main thread, until removed. */
    @Synchronized
    internal fun <T> listen(path: String, id: String?, snapshot: () -> T, listener: (T?, FirebaseFirestoreException?) -> Unit): ListenerRegistration {
        lateinit var watch: Watch
        watch = Watch(path, id) { val value = snapshot(); main.post { if (watch in watches) listener(value, null) } }
        watches += watch
        watch.fire()
        return ListenerRegistration { watches -= watch }
    }

    @Synchronized
    private fun clear() {
        collections.clear()
        watches.clear()
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance

        /** For tests: starts the store again empty and drops every listener. */
        @JvmStatic
        fun resetForTests() = instance.clear()
    }
}

open class Query internal constructor(
    internal val db: FirebaseFirestore,
    internal val path: String,
    private val limit: Int = Int.MAX_VALUE
) {
    /**
     * Any value is taken here: 0 gives an empty result, a negative one throws only when a snapshot
     * is taken, and a value past Int range wraps in toInt; Firestore throws
     * IllegalArgumentException at once for a limit that is not positive.
     */
    fun limit(limit: Long) = Query(db, path, limit.toInt())

    /**
     * The task is already complete when returned, whereas the Firestore one completes only once
     * the read finishes.
     */
    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    // There is no cache here: every read is a server read
    fun get(source: Source): Task<QuerySnapshot> = get()

    fun addSnapshotListener(listener: (QuerySnapshot?, FirebaseFirestoreException?) -> Unit) =
        db.listen(path, null, ::snapshot, listener)

    private fun snapshot() = QuerySnapshot(
        db.readAll(path).take(limit).map { (id, data) -> DocumentSnapshot(DocumentReference(db, path, id), data) }
    )
}

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) : Query(db, path) {
    fun document(documentPath: String) = DocumentReference(db, path, documentPath)
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, internal val path: String, val id: String) {
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(snapshot())

    /** Replaces the document. */
    fun set(data: Any): Task<Void> = db.commit(listOf(setWrite(data, merge = false)))

    /** With SetOptions.merge(): the given fields replace those stored, the other stored fields stay. */
    fun set(data: Any, options: SetOptions): Task<Void> = db.commit(listOf(setWrite(data, merge = true)))

    fun update(field: String, value: Any): Task<Void> = db.commit(listOf(FirebaseFirestore.Write(path, id) { old ->
        if (old == null) throw FirebaseFirestoreException("NOT_FOUND: No document to update: $path/$id")
        // The field name is one key here even with dots in it; Firestore's update reads "a.b" as
        // field b nested in map a.
        old + (field to fieldValue(value, old[field]))
    }))

    fun delete(): Task<Void> = db.commit(listOf(deleteWrite()))

    fun addSnapshotListener(listener: (DocumentSnapshot?, FirebaseFirestoreException?) -> Unit) =
        db.listen(path, id, ::snapshot, listener)

    internal fun setWrite(data: Any, merge: Boolean) = FirebaseFirestore.Write(path, id) { old ->
        @Suppress("UNCHECKED_CAST")
        val fields = if (data is Map<*, *>) data.entries.associate { (k, v) -> k.toString() to fieldValue(v, old?.get(k.toString())) }
        else Mapping.normalize(data) as Map<String, Any?>
        // Merge here is one level deep: a map field given replaces the stored map whole, while
        // Firestore's merge keeps the nested fields that the given map leaves out.
        if (merge) old.orEmpty() + fields else fields
    }

    internal fun deleteWrite() = FirebaseFirestore.Write(path, id) { null }

    private fun fieldValue(value: Any?, old: Any?) = if (value is FieldValue) value.applyTo(old) else Mapping.normalize(value)

    private fun snapshot() = DocumentSnapshot(this, db.read(path, id))
}

class WriteBatch internal constructor(private val db: FirebaseFirestore) {
    private val writes = mutableListOf<FirebaseFirestore.Write>()

    fun set(documentRef: DocumentReference, data: Any) = apply { writes += documentRef.setWrite(data, merge = false) }

    fun delete(documentRef: DocumentReference) = apply { writes += documentRef.deleteWrite() }

    fun commit(): Task<Void> = db.commit(writes.toList())
}

class DocumentSnapshot internal constructor(val reference: DocumentReference, private val fields: Map<String, Any?>?) {
    val id: String get() = reference.id

    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any>? get() = fields as Map<String, Any>?

    fun exists() = fields != null

    fun getString(field: String) = fields?.get(field) as String?

    fun <T> toObject(valueType: Class<T>): T? = fields?.let { Mapping.toObject(it, valueType) }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    val isEmpty: Boolean get() = documents.isEmpty()
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException internal constructor(message: String) : Exception(message)

class SetOptions private constructor() {
    companion object {
        @JvmStatic
        fun merge() = SetOptions()
    }
}

enum class Source { SERVER }

class FieldValue private constructor(private val elements: List<Any>) {
    // arrayUnion: the stored array (or a new one) gets each element it does not hold yet
    internal fun applyTo(old: Any?): List<Any?> = (old as? List<*>).orEmpty().toMutableList().also { list ->
        elements.map(Mapping::normalize).forEach { if (it !in list) list += it }
    }

    companion object {
        @JvmStatic
        fun arrayUnion(vararg elements: Any) = FieldValue(elements.toList())
    }
}

/** The stored name of a field; the app always gives the property's own name. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class PropertyName(val value: String)
