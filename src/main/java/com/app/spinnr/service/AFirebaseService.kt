/*
 * Receives Firebase Cloud Messaging traffic: it stores each new registration token under
 * "fcm_token" in Preference and turns every incoming message into a local notification. Messages
 * with a notification payload take their title and body from it, and pure data messages take them
 * from the "title" and "body" keys. Both paths read the same routing keys from the data map and
 * pass them to ANotification.showNotification. A static listener, when one is set, is told of each
 * message before anything else.
 */
package com.app.spinnr.service

import android.util.Log
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.util.Preference
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class AFirebaseService : FirebaseMessagingService() {
    companion object {
        var listeners: CompleteListener? = null
    }

    override fun onNewToken(token: String) {
        Preference.getPreferenceInstance().writeString("fcm_token", token)
        super.onNewToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        listeners?.onComplete()
        Log.e("423u5", "notification receive" + "\n" + message.data)
        if (message.notification != null) {
            // Calling toString() on a missing title, body or data key yields the literal text
            // "null" instead of throwing.
            val title = message.notification?.title.toString()
            val body = message.notification?.body.toString()
            val type: String = message.data["type"].toString()
            // The sender-prefixed key wins, and "guid" is used only when "fromguid" is absent;
            // username follows the same rule.
            val guid: String = message.data["fromguid"] ?: message.data["guid"].toString()
            val username: String = message.data["fromusername"] ?: message.data["username"].toString()
            val squadId: String = message.data["squadid"].toString()
            val chatid: String = message.data["chatid"].toString()
            ANotification.showNotification(
                applicationContext,
                title = title,
                desc = body,
                type = type,
                guid = guid,
                username = username,
                squadId = squadId,
                chatid = chatid
            )
        } else {
            val title: String = message.data["title"].toString()
            val body: String = message.data["body"].toString()
            val type: String = message.data["type"].toString()
            val guid: String = message.data["fromguid"] ?: message.data["guid"].toString()
            val username: String = message.data["fromusername"] ?: message.data["username"].toString()
            val squadId: String = message.data["squadid"].toString()
            val chatid: String = message.data["chatid"].toString()
            ANotification.showNotification(
                applicationContext,
                title = title,
                desc = body,
                type = type,
                guid = guid,
                username = username,
                squadId = squadId,
                chatid = chatid
            )
        }
        super.onMessageReceived(message)
    }
}
