/*
 * Keeps the device's Firebase Cloud Messaging topic subscriptions in step with the user's
 * notification settings, and sends pushes through the API client. notificationSettingUpdate walks
 * the cached settings list and maps each type code to a topic built from the stored guid or
 * username, then passes that setting's enable flag to subscribeTopic. Squad and event settings
 * instead start background threads that write a per-user flag into each Firestore chat document,
 * and subscribe only after that write succeeds. sendPush and sendTopicPush build a
 * NotificationRequestData from the stored username and guid, wrap it in a NotificationRequest
 * addressed to a topic, and enqueue it with an authorization header. Every function reads username
 * or guid from Preference.preferenceInstance, so both should be stored before any call.
 */
package com.app.spinnr.util

import android.util.Log
import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.helper.Constant
import com.app.spinnr.model.NotificationSettingImpl
import com.app.spinnr.service.ApiClient
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonElement
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Topic suffixes: notificationSettingUpdate appends them to the guid-based prefix, and sendPush
 * takes one as id to rebuild the same topic.
 */
const val NEW_CHAT_MESSAGE = "-newChatMessageFromApp"
const val NEW_CHAT_REACTION = "-newChatReactionFromApp"
const val DAILY_VIDEO_TIME = "-dailyVideoTime"
const val VISITED_PROFILE = "-visitedProfile"
const val INTRO_VIDEO_RECEIVED = "-introVideoReceived"
const val ADDED_FAVORITE = "-addedFavorite"
const val NEW_MATCH = "-newMatch"
const val BLOCK_VIDEO = "-blockVideo"
const val SQUAD = "-squad"
const val SQUAD_REACTION = "-squad"

/**
 * flag chooses which group updates run: 0 runs both the squad update (type "23") and the event
 * update (type "26"), 1 runs only squads and 2 only events. Any other value skips both, while the
 * plain topic types still apply.
 */
fun notificationSettingUpdate(flag: Int) {
    // Types 10 to 15 share this prefix, so guid g1 with type "14" targets the prefix text followed
    // by g1-newMatch.
    val packageName = "instamour-${Preference.preferenceInstance.readString("guid")}"
    // Each setting's enable value decides between subscribe and unsubscribe. Unlisted types are
    // ignored, and an empty list leaves only the two fixed subscriptions at the end.
    for (setting in NotificationSettingImpl.getResponse().data) {
        when (setting.type) {
            "10" -> {
                subscribeTopic("$packageName$DAILY_VIDEO_TIME", setting.enable)
            }

            "11" -> {
                subscribeTopic("$packageName$VISITED_PROFILE", setting.enable)
            }

            "12" -> {
                subscribeTopic("$packageName$INTRO_VIDEO_RECEIVED", setting.enable)
            }

            "13" -> {
                subscribeTopic("$packageName$ADDED_FAVORITE", setting.enable)
            }

            "14" -> {
                subscribeTopic("$packageName$NEW_MATCH", setting.enable)
            }

            "15" -> {
                subscribeTopic("$packageName$NEW_CHAT_MESSAGE", setting.enable)
            }

            "22" -> {
                // Types 22, 24, 27 and 25 key their topics on username rather than guid, so these
                // topic names change whenever the stored username changes.
                subscribeTopic(
                    "${Preference.preferenceInstance.readString("username")}-member-reaction",
                    setting.enable
                )
            }

            "24" -> {
                subscribeTopic(
                    "${Preference.preferenceInstance.readString("username")}-squad-reaction",
                    setting.enable
                )
            }

            "27" -> {
                subscribeTopic(
                    "${Preference.preferenceInstance.readString("username")}-event-reaction",
                    setting.enable
                )
            }

            "25" -> {
                subscribeTopic(
                    "call-android-${Preference.preferenceInstance.readString("username")}",
                    setting.enable
                )
            }

            "23" -> {
                if (flag == 0 || flag == 1) {
                    allActiveSquadNotificationUpdate(setting.enable)
                }
            }

            "26" -> {
                if (flag == 0 || flag == 2) {
                    allActiveEventNotificationUpdate(setting.enable)
                }
            }
        }
    }

    // These two topics are always subscribed, whatever the settings say.
    subscribeTopic("spinnr-user-${Preference.preferenceInstance.readString("username")}", true)
    subscribeTopic("spinnr-global-chat", true)
}

/**
 * Finds every event chat document whose membersList contains the username and sets
 * notificationSettings.<username> in each. Only after that write succeeds does it change the
 * "event-<id>" subscription, so a failed write leaves the topic as it was.
 */
fun allActiveEventNotificationUpdate(subscribe: Boolean) {
    Thread {
        try {
            // The try only covers exceptions thrown on this thread while the query is set up; the
            // get and update run as Firestore tasks, and only their success listeners act.
            Thread.sleep(1000)
            Firebase.firestore.collection("spinnr-events-chat")
                .where(
                    Filter.arrayContains(
                        "membersList",
                        Preference.preferenceInstance.readString("username")
                    )
                )
                .get().addOnSuccessListener { snapshot ->
                    snapshot?.let {
                        for (doc in it) {
                            // The dotted field path updates one map entry, so other members'
                            // settings in the same document stay unchanged.
                            Firebase.firestore.document("spinnr-events-chat/${doc.id}/")
                                .update(
                                    "notificationSettings.${Preference.preferenceInstance.readString("username")}",
                                    subscribe
                                )
                                .addOnSuccessListener {
                                    subscribeTopic("event-${doc.id}", subscribe)
                                }
                        }
                    }
                }
        } catch (_: Exception) {

        }
    }.start()
}

/**
 * Follows the same write-then-subscribe order as the event version, but iterates squads already
 * held in SquadRepo.data instead of querying. Squads not yet loaded there are neither updated nor
 * subscribed.
 */
fun allActiveSquadNotificationUpdate(subscribe: Boolean) {
    Thread {
        try {
            Thread.sleep(1000)

            SquadRepo.data.forEach { squad ->
                Firebase.firestore.document("spinnr-squads/${squad.squadid}/")
                    .update(
                        "notificationSettings.${Preference.preferenceInstance.readString("username")}",
                        subscribe
                    )
                    .addOnSuccessListener {
                        subscribeTopic("squad-${squad.squadid}", subscribe)
                    }
            }
        } catch (_: Exception) {

        }
    }.start()
}

/**
 * Subscribes or unsubscribes the device for key; the outcome is only logged, so callers never
 * learn whether it failed.
 */
fun subscribeTopic(key: String, subscribe: Boolean) {
    val tag = "423u5-notification"
    if (subscribe) {
        FirebaseMessaging.getInstance().subscribeToTopic(key)
            .addOnCompleteListener { task ->
                Log.e(tag, "Push subscribe (${task.isSuccessful}) $key")
            }
    } else {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(key)
            .addOnCompleteListener { task ->
                Log.e(tag, "Push unsubscribe (${task.isSuccessful}) $key")
            }
    }
}

/**
 * Sends one push to a topic. An empty topic falls back to "/topics/" plus the prefix, guid and id,
 * so guid g1 with id NEW_MATCH reaches the topic that notificationSettingUpdate subscribes that
 * user to.
 */
fun sendPush(
    id: String, guid: String,
    type: Int, title: String, body: String,
    chatid: String? = "",
    topic: String = "",
    isSilentNotification: Boolean = false
) {


    // Sender fields come from the local username and guid, a null chatid becomes empty, and type
    // is sent as text. The copy fills notification_title and notification_body only for silent
    // notifications and leaves them null otherwise.
    val data = NotificationRequestData(
        title,
        body,
        0,
        "Spinnr_push_notification.mp3",
        Preference.preferenceInstance.readString("username"),
        Preference.preferenceInstance.readString("guid"),
        Preference.preferenceInstance.readString("username"),
        Preference.preferenceInstance.readString("username"),
        Preference.preferenceInstance.readString("guid"),
        Preference.preferenceInstance.readString("guid"),
        chatid ?: "",
        type.toString()
    )
        .copy(
            notification_body = if (isSilentNotification) body else null,
            notification_title = if (isSilentNotification) title else null,
        )

    // The same data object fills both payload slots of the request.
    val content: NotificationRequest =
        NotificationRequest(
            if (topic.isEmpty()) "/topics/instamour-$guid$id" else topic,
            data,
            data
        )
    val headers = mutableMapOf<String, String>()


    headers.put("Content-type", "application/json")
    headers.put("Authorization", "key=" + Constant.NOT_TOKEN.decodeMessage())

    Log.i("423u5", "notification//\n" + JSONObject(Gson().toJson(content)).toString(3))
    // Runs asynchronously, and both callbacks are empty, so the response and any failure are
    // discarded.
    ApiClient.client.sendNotification(headers, request = content).enqueue(
        object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
            }
        }
    )

}

/**
 * Works like sendPush, except that the caller supplies the full topic. A non-null typeString
 * replaces the numeric type and adds a receiver, and notificationB drops the second payload.
 */
fun sendTopicPush(
    topic: String,
    type: Int,
    title: String, body: String,
    squadId: String? = "",
    typeString: String? = null,
    channel: String? = null,
    notificationB: Boolean = false,
    isSilentNotification: Boolean = false
) {

    var data = NotificationRequestData(
        title,
        body,
        0,
        "Spinnr_push_notification.mp3",
        Preference.preferenceInstance.readString("username"),
        Preference.preferenceInstance.readString("guid"),
        Preference.preferenceInstance.readString("username"),
        Preference.preferenceInstance.readString("username"),
        Preference.preferenceInstance.readString("guid"),
        Preference.preferenceInstance.readString("guid"),
        squadId ?: "",
        type.toString()
    )
        .copy(
            notification_body = if (isSilentNotification) body else null,
            notification_title = if (isSilentNotification) title else null,
        )



    // receiver is the channel with dashes and the local username removed; for example, channel
    // "alice-bob" with username "alice" gives "bob".
    if (typeString != null) {
        data = NotificationRequestData(
            title,
            body,
            0,
            "Spinnr_push_notification.mp3",
            Preference.preferenceInstance.readString("username"),
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username"),
            Preference.preferenceInstance.readString("username"),
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("guid"),
            squadId ?: "",
            typeString,
            receiver = channel?.replace("-", "")
                ?.replace(Preference.preferenceInstance.readString("username"), "") ?: ""
        )
    }

    // When notificationB is true the third slot is null, so only the first copy of data is sent.
    val content: NotificationRequest =
        NotificationRequest(
            topic,
            data,
            if (notificationB) null else data
        )

    var callContent: NotificationRequest? = null

    // For "declined" or "connected" this builds a request with a condition over both users' call
    // topics. For example, username "alice" and channel "alice-bob" give "call-alice||call-bob".
    if (typeString == "declined" || typeString == "connected") {
        callContent = NotificationRequest(
            "",
            data,
            if (notificationB) null else data,
            condition = "call-${Preference.preferenceInstance.readString("username")}||call-${
                channel?.replace("-", "")
                    ?.replace(Preference.preferenceInstance.readString("username"), "") ?: ""
            }"
        )
    }

    val headers = mutableMapOf<String, String>()
    headers.put("Content-type", "application/json")
    headers.put("Authorization", "key=" + Constant.NOT_TOKEN.decodeMessage())
    Log.i(
        "423u5",
        "notification//\n" + JSONObject(Gson().toJson(content)).toString(3)
    )

    // Only content is passed to the client here.
    ApiClient.client.sendNotification(headers, request = content)
        .enqueue(
            object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                }

                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                }
            }
        )


}
