// Part of the backend stand-in (the app's own PHP backend) and of the push service's: the call
// push, and FCM's send endpoint, which hands each message to the devices subscribed to its topic
// (this one through the Messaging stand-in).
package backend

import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonElement
import java.util.WeakHashMap

private val store get() = Backend.store

/** A message the push service took: its topic, its data and its notification's fields (null for a data message). */
class Push(val topic: String, val data: Map<String, String>, val notification: Map<String, String>?)

private val pushesOf = WeakHashMap<Store, MutableList<Push>>()

/** Every message the push service took while this store held the data, oldest first. */
val Store.pushes: MutableList<Push> get() = synchronized(pushesOf) { pushesOf.getOrPut(this) { mutableListOf() } }

internal fun Backend.calls() {
    handlers["fcm/send"] = ::send
    handlers["postSendVoipNotification.php"] = ::postSendVoipNotification
}

/** Takes a message for topic; this device gets it when it subscribes to the topic. */
fun push(topic: String, data: Map<String, String>, notification: Map<String, String>?) {
    store.pushes += Push(topic, data, notification)
    if (topic in FirebaseMessaging.getInstance().topics) FirebaseMessaging.deliver(data, notification)
}

/** FCM's legacy send: a JSON body {to: "/topics/x", data, notification}; the answer names the message. */
private fun send(r: Req): Any {
    // Request headers go unread here; FCM's legacy send refuses a request that lacks an
    // Authorization key.
    val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return mapOf("error" to "InvalidJson")
    fun texts(e: JsonElement?) = e?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.filter { !it.value.isJsonNull }
        ?.associate { (k, v) -> k to if (v.isJsonPrimitive) v.asString else v.toString() }
    val to = body["to"]?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
    // Only topics are taken; FCM's legacy send also accepts a device registration token in "to".
    if (!to.startsWith("/topics/")) return mapOf("error" to "InvalidRegistration")
    push(to.removePrefix("/topics/"), texts(body["data"]).orEmpty(), texts(body["notification"]))
    // message_id counts the messages taken so far, unlike FCM's opaque numeric id.
    return mapOf("message_id" to store.pushes.size)
}

/** Rings the receiver: a data message of the call's type ("video" or "voice") to the receiver's Android call topic. Code 1 is success. */
private fun postSendVoipNotification(r: Req): Any {
    val caller = store.userNamed(r["caller"]) ?: return reply(0, "No user found")
    val receiver = store.userNamed(r["receiver"]) ?: return reply(0, "No user found")
    val type = r["type"]?.takeIf { it == "video" || it == "voice" } ?: return reply(0, "Unknown call type")
    val kind = if (type == "video") "Video call" else "Voice call"
    push("call-android-${receiver["username"]}", mapOf(
        "title" to kind, "body" to "$kind from ${caller["username"]}", "type" to type,
        "fromusername" to caller["username"]!!, "fromguid" to caller["guid"]!!, "squadid" to (r["channel"] ?: "")
    ), null)
    return reply(1, "Calling ${receiver["username"]}")
}
