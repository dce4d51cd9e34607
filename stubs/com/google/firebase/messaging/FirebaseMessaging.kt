// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging: FirebaseMessaging, FirebaseMessagingService, RemoteMessage), with no push service behind it, written from the app's callers.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {
    fun deleteToken(): Task<Void> = Tasks.forResult(null)

    /** The topics this device is subscribed to. */
    val topics: MutableSet<String> = java.util.Collections.synchronizedSet(linkedSetOf())

    fun subscribeToTopic(topic: String): Task<Void> = Tasks.forResult<Void>(null).also { topics += topic }

    fun unsubscribeFromTopic(topic: String): Task<Void> = Tasks.forResult<Void>(null).also { topics -= topic }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}

open class FirebaseMessagingService : Service() {
    open fun onNewToken(token: String) {}

    open fun onMessageReceived(message: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null
}

/** A received message; a test builds one with its data and, optionally, a notification payload. */
class RemoteMessage(val data: Map<String, String>, val notification: Notification? = null) {
    class Notification(val title: String?, val body: String?)
}
