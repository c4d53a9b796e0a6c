// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): one in-memory tree per process.
// Own code, written from the app's calls; only the members the app uses.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Mapping
import java.util.SortedMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseDatabase private constructor() {
    // nested maps; a node without children does not exist
    private var root: Any? = null
    private val childWatches = CopyOnWriteArrayList<ChildWatch>()
    private val main by lazy { Handler(Looper.getMainLooper()) }

    private class ChildWatch(val path: List<String>, val listener: ChildEventListener)

    fun getReference(path: String) = DatabaseReference(this, segments(path))

    @Synchronized
    internal fun read(path: List<String>): Any? = valueAt(root, path)

    @Synchronized
    internal fun write(path: List<String>, value: Any?): Task<Void> {
        val old = root
        root = put(root, path, Mapping.normalize(value))
        childWatches.forEach { fire(it, valueAt(old, it.path), valueAt(root, it.path)) }
        return Tasks.forResult(null)
    }

    /** onChildAdded for each child there is now, then child events on every change, on the main thread. */
    @Synchronized
    internal fun addChildListener(path: List<String>, listener: ChildEventListener) {
        val watch = ChildWatch(path, listener)
        childWatches += watch
        fire(watch, null, read(path))
    }

    internal fun removeChildListener(listener: ChildEventListener) {
        childWatches.removeAll { it.listener === listener }
    }

    internal fun post(block: () -> Unit) {
        main.post(block)
    }

    private fun fire(watch: ChildWatch, before: Any?, after: Any?) {
        // Keys are ordered here as plain strings, so child "10" comes before "2"; the Realtime
        // Database puts keys that parse as 32-bit integers first, in numeric order, and only then
        // the other keys as strings.
        val old = sortedChildren(before)
        val new = sortedChildren(after)
        fun deliver(event: ChildEventListener.() -> Unit) = post { if (watch in childWatches) watch.listener.event() }
        var previous: String? = null
        for ((key, value) in new) {
            val prev = previous
            if (key !in old) deliver { onChildAdded(DataSnapshot(key, value), prev) }
            else if (old[key] != value) deliver { onChildChanged(DataSnapshot(key, value), prev) }
            previous = key
        }
        for ((key, value) in old) if (key !in new) deliver { onChildRemoved(DataSnapshot(key, value)) }
    }

    private fun put(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val map = LinkedHashMap(sortedChildren(node))
        val child = put(map[path[0]], path.drop(1), value)
        if (child == null || child == emptyMap<String, Any?>()) map.remove(path[0]) else map[path[0]] = child
        return map.ifEmpty { null }
    }

    @Synchronized
    private fun clear() {
        root = null
        childWatches.clear()
    }

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance

        /** For tests: starts the tree again empty and drops every listener. */
        @JvmStatic
        fun resetForTests() = instance.clear()
    }
}

internal fun segments(path: String) = path.split('/').filter { it.isNotEmpty() }

/**
 * A stored list is a leaf here, with no children to reach or list; the Realtime Database stores an
 * array as children keyed "0", "1" and so on.
 */
internal fun valueAt(node: Any?, path: List<String>) = path.fold(node) { n, key -> (n as? Map<*, *>)?.get(key) }

// children in key order, as the database gives them
internal fun sortedChildren(node: Any?): SortedMap<String, Any?> =
    (node as? Map<*, *>).orEmpty().entries.associate { it.key.toString() to it.value }.toSortedMap()

class DatabaseReference internal constructor(private val db: FirebaseDatabase, private val path: List<String>) {
    // No key is checked here; the Realtime Database throws for a path holding '.', '#', '$', '['
    // or ']'.
    fun child(pathString: String) = DatabaseReference(db, path + segments(pathString))

    fun get(): Task<DataSnapshot> = Tasks.forResult(snapshot())

    /** Replaces the node; null removes it. */
    fun setValue(value: Any?): Task<Void> = db.write(path, value)

    fun removeValue(): Task<Void> = db.write(path, null)

    fun addChildEventListener(listener: ChildEventListener): ChildEventListener = listener.also { db.addChildListener(path, it) }

    fun removeEventListener(listener: ChildEventListener) = db.removeChildListener(listener)

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        val snapshot = snapshot()
        db.post { listener.onDataChange(snapshot) }
    }

    // A single-value listener is done once it has fired; no other value listeners are kept
    fun removeEventListener(listener: ValueEventListener) {}

    private fun snapshot() = DataSnapshot(path.lastOrNull(), db.read(path))
}

class DataSnapshot internal constructor(val key: String?, val value: Any?) {
    val children: Iterable<DataSnapshot> get() = sortedChildren(value).map { (k, v) -> DataSnapshot(k, v) }

    fun exists() = value != null

    fun hasChild(path: String) = valueAt(value, segments(path)) != null

    fun <T> getValue(valueType: Class<T>): T? = Mapping.toObject(value, valueType)
}

class DatabaseError internal constructor(val message: String)

interface ChildEventListener {
    fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildRemoved(snapshot: DataSnapshot)
    fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?)
    fun onCancelled(error: DatabaseError)
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}
