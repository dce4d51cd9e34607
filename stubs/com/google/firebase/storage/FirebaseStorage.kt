// Stand-in for Cloud Storage for Firebase (com.google.firebase.storage: FirebaseStorage, StorageReference, UploadTask), keeping uploads in memory, written from the app's callers.
package com.google.firebase.storage

import android.app.Activity
import android.net.Uri
import com.google.android.gms.tasks.*
import com.google.firebase.FirebaseException
import com.google.firebase.ktx.Firebase
import java.io.File
import java.io.InputStream
import java.util.concurrent.Executor

class FirebaseStorage private constructor() {
    /** Object path to its bytes. */
    internal val objects = HashMap<String, ByteArray>()

    fun getReference(location: String) = StorageReference(location.trim('/'))

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance() = instance
    }
}

class StorageReference internal constructor(val path: String) {
    private val objects get() = FirebaseStorage.getInstance().objects

    fun putStream(stream: InputStream): UploadTask {
        // Reads the whole stream on the calling thread and keeps the bytes only in this process's
        // memory, so the returned task has already succeeded and its snapshot holds nothing; Cloud
        // Storage instead uploads in the background and completes the task later with a snapshot
        // of the transfer.
        val bytes = stream.use { it.readBytes() }
        synchronized(objects) { objects[path] = bytes }
        return UploadTask(Tasks.forResult(UploadTask.TaskSnapshot()))
    }

    /** A file:// Uri of a copy written under the app's cache dir (or the JVM's temp dir before Firebase.initialize). */
    val downloadUrl: Task<Uri>
        get() {
            // A missing object fails the task with a FirebaseException, as Cloud Storage also does
            // (its StorageException is one); where an object exists, Cloud Storage gives an https
            // download URL, not a local file.
            val bytes = synchronized(objects) { objects[path] } ?: return notFound()
            val base = Firebase.context?.cacheDir ?: File(System.getProperty("java.io.tmpdir"))
            val file = File(base, "firebase-storage/$path").apply { parentFile?.mkdirs(); writeBytes(bytes) }
            return Tasks.forResult(Uri.fromFile(file))
        }

    fun delete(): Task<Void> =
        if (synchronized(objects) { objects.remove(path) } != null) Tasks.forResult(null) else notFound()

    private fun <T> notFound(): Task<T> = Tasks.forException(FirebaseException("No object at $path."))
}

/** An upload, already finished: a Task whose listeners get the TaskSnapshot. */
class UploadTask internal constructor(private val task: Task<TaskSnapshot>) : Task<UploadTask.TaskSnapshot>() {
    class TaskSnapshot internal constructor()

    override fun isComplete() = task.isComplete
    override fun isSuccessful() = task.isSuccessful
    override fun isCanceled() = task.isCanceled
    override fun getResult(): TaskSnapshot = task.result
    override fun <X : Throwable?> getResult(exceptionType: Class<X>): TaskSnapshot = task.getResult(exceptionType)
    override fun getException() = task.exception
    override fun addOnSuccessListener(listener: OnSuccessListener<in TaskSnapshot>) = task.addOnSuccessListener(listener)
    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in TaskSnapshot>) = task.addOnSuccessListener(activity, listener)
    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in TaskSnapshot>) = task.addOnSuccessListener(executor, listener)
    override fun addOnFailureListener(listener: OnFailureListener) = task.addOnFailureListener(listener)
    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener) = task.addOnFailureListener(activity, listener)
    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener) = task.addOnFailureListener(executor, listener)
    override fun addOnCompleteListener(listener: OnCompleteListener<TaskSnapshot>) = task.addOnCompleteListener(listener)
    override fun addOnCompleteListener(activity: Activity, listener: OnCompleteListener<TaskSnapshot>) = task.addOnCompleteListener(activity, listener)
    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<TaskSnapshot>) = task.addOnCompleteListener(executor, listener)
}
