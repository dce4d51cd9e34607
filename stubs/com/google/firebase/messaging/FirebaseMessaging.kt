// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging: FirebaseMessaging, FirebaseMessagingService, RemoteMessage), written from the app's callers. It plays this device's side of the push service: the token issued at start, the topics the device subscribes to, and the delivery of a message to the app's messaging service; a message with a notification that arrives while the app is in the background is shown by the SDK itself, opening its click_action with the data as extras.
package com.google.firebase.messaging

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Collections
import java.util.UUID

class FirebaseMessaging private constructor() {
    /** A token's topic subscriptions go with it. */
    fun deleteToken(): Task<Void> = Tasks.forResult<Void>(null).also { topics.clear() }

    /** The topics this device is subscribed to; the push service hands their messages to [deliver]. */
    val topics: MutableSet<String> = Collections.synchronizedSet(linkedSetOf())

    fun subscribeToTopic(topic: String): Task<Void> = Tasks.forResult<Void>(null).also { topics += topic }

    fun unsubscribeFromTopic(topic: String): Task<Void> = Tasks.forResult<Void>(null).also { topics -= topic }

    companion object {
        private const val MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
        internal const val NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
        internal const val NOTIFICATION = "gcm.notification."

        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance

        private var app: Context? = null

        /** The app's activities between onStart and onStop: the app is in the foreground while there is one. */
        @Volatile
        internal var started = 0

        /** At the app's start (Firebase.initialize): follows its activities and issues this install's token. */
        internal fun start(context: Context) {
            app = context
            started = 0
            (context as? Application)?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityStarted(activity: Activity) { started++ }
                override fun onActivityStopped(activity: Activity) { started-- }
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
            // A fresh random token goes to onNewToken on every start, unlike FCM, which keeps its
            // token across launches and calls onNewToken only when the token changes.
            toService(Intent(NEW_TOKEN).putExtra("token", UUID.randomUUID().toString()))
        }

        /** A message for this device: its data, and the notification's fields (title, body, click_action), if it has one. */
        @JvmStatic
        fun deliver(data: Map<String, String>, notification: Map<String, String>?) {
            val intent = Intent(MESSAGING_EVENT)
            data.forEach { (k, v) -> intent.putExtra(k, v) }
            notification?.forEach { (k, v) -> intent.putExtra(NOTIFICATION + k, v) }
            toService(intent)
        }

        /** Starts the app's messaging service with intent, on the main thread as the system does. */
        private fun toService(intent: Intent) {
            val context = app ?: return
            val service = context.packageManager.queryIntentServices(Intent(MESSAGING_EVENT).setPackage(context.packageName), 0)
                .firstOrNull()?.serviceInfo ?: return
            intent.setClassName(service.packageName, service.name)
            Handler(Looper.getMainLooper()).post { context.startService(intent) }
        }
    }
}

open class FirebaseMessagingService : Service() {
    open fun onNewToken(token: String) {}

    open fun onMessageReceived(message: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras ?: Bundle()
        if (intent?.action == FirebaseMessaging.NEW_TOKEN) onNewToken(extras.getString("token")!!)
        else {
            val keys = extras.keySet()
            val data = keys.filter { !it.startsWith(FirebaseMessaging.NOTIFICATION) }.associateWith { extras.getString(it).orEmpty() }
            val fields = keys.filter { it.startsWith(FirebaseMessaging.NOTIFICATION) }
                .associate { it.removePrefix(FirebaseMessaging.NOTIFICATION) to extras.getString(it) }
            if (fields.isNotEmpty() && FirebaseMessaging.started <= 0) show(data, fields)
            else onMessageReceived(RemoteMessage(data, if (fields.isEmpty()) null else RemoteMessage.Notification(fields["title"], fields["body"])))
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    /** The notification the SDK posts for a message that comes while the app is in the background. */
    private fun show(data: Map<String, String>, fields: Map<String, String?>) {
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT))
        val open = (fields["click_action"]?.let { Intent(it).setPackage(packageName) } ?: packageManager.getLaunchIntentForPackage(packageName)!!)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        data.forEach { (k, v) -> open.putExtra(k, v) }
        val id = System.nanoTime().toInt()
        val notification = android.app.Notification.Builder(this, CHANNEL)
            .setSmallIcon(applicationInfo.icon)
            .setContentTitle(fields["title"])
            .setContentText(fields["body"])
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE))
            .build()
        manager.notify("FCM-Notification:$id", 0, notification)
    }

    private companion object {
        const val CHANNEL = "fcm_fallback_notification_channel"
    }
}

/** A received message: its data and, optionally, its notification payload. */
class RemoteMessage(val data: Map<String, String>, val notification: Notification? = null) {
    /**
     * Carries only title and body; FCM's RemoteMessage.Notification also exposes icon, click
     * action, channel id and more.
     */
    class Notification(val title: String?, val body: String?)
}
