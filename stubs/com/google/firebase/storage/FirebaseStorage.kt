// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage): each upload is kept in a temp file
// on this machine and its download URL is that file's file:// Uri. Own code, written from the app's calls; only the
// members the app uses.
package com.google.firebase.storage

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

class FirebaseStorage private constructor() {
    // object path ("bucket/folder/name") -> file holding its last upload
    internal val files = ConcurrentHashMap<String, File>()

    fun getReferenceFromUrl(fullUrl: String) = StorageReference(this, fullUrl.removePrefix("gs://").trim('/'))

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance() = instance

        /** For tests: forgets (and deletes) every upload. */
        @JvmStatic
        fun resetForTests() {
            instance.files.values.forEach { it.delete() }
            instance.files.clear()
        }
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, private val path: String) {
    fun child(pathString: String) = StorageReference(storage, "$path/${pathString.trim('/')}")

    /** Reads the bytes behind [uri] (file: or content:) and keeps them; a new file per upload, as a new URL. */
    fun putFile(uri: Uri): UploadTask = UploadTask(
        try {
            val bytes = open(uri).use { it.readBytes() }
            val file = File.createTempFile("upload", "-" + path.substringAfterLast('/'))
            file.writeBytes(bytes)
            file.deleteOnExit()
            storage.files[path] = file
            Tasks.forResult(UploadTask.TaskSnapshot())
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    )

    val downloadUrl: Task<Uri>
        get() = storage.files[path]?.let { Tasks.forResult(Uri.fromFile(it)) }
            ?: Tasks.forException(Exception("Object does not exist at location: gs://$path"))

    private fun open(uri: Uri) =
        if (uri.scheme == "file") File(uri.path!!).inputStream()
        else application().contentResolver.openInputStream(uri) ?: throw Exception("Cannot read $uri")

    private fun application() =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}

/** The upload's Task: a finished one, so await() and the listeners see its result at once. */
class UploadTask internal constructor(private val task: Task<TaskSnapshot>) : Task<UploadTask.TaskSnapshot>() {
    class TaskSnapshot internal constructor()

    override fun isComplete() = task.isComplete
    override fun isSuccessful() = task.isSuccessful
    override fun isCanceled() = task.isCanceled
    override fun getResult(): TaskSnapshot = task.result
    override fun <X : Throwable> getResult(exceptionType: Class<X>): TaskSnapshot = task.getResult(exceptionType)
    override fun getException() = task.exception
    override fun addOnSuccessListener(listener: OnSuccessListener<in TaskSnapshot>) = apply { task.addOnSuccessListener(listener) }
    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in TaskSnapshot>) =
        apply { task.addOnSuccessListener(executor, listener) }
    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in TaskSnapshot>) =
        apply { task.addOnSuccessListener(activity, listener) }
    override fun addOnFailureListener(listener: OnFailureListener) = apply { task.addOnFailureListener(listener) }
    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener) = apply { task.addOnFailureListener(executor, listener) }
    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener) = apply { task.addOnFailureListener(activity, listener) }
}
