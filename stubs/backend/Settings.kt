// Part of the backend stand-in for the app's own PHP backend: the endpoints of friends and top
// friends, push-notification settings, and the account-deletion survey.
package backend

import java.util.WeakHashMap

private val store get() = Backend.store

/** One question of the deletion survey, as ServeModel reads it: type 0 text, 1 one choice, 2 several, 3 email, 4 long text. */
class SurveyQuestion(val id: String, val question: String, val type: String, val required: Boolean, val options: List<String> = emptyList())

/** A member's answers to the deletion survey, by question id. */
class DeletionSurvey(val guid: String, val username: String, val answers: Map<String, String>)

/** What the settings keep beside a Store's users. */
class SettingsData {
    /** Top friends as (member guid, friend guid). */
    val tops = linkedSetOf<Pair<String, String>>()

    /** The push-notification types, by id, with the label the settings show. */
    val notificationTypes = linkedMapOf(
        "10" to "Daily video reminders", "11" to "Profile visits", "12" to "Intro videos", "13" to "Friend requests",
        "14" to "New friends", "15" to "Chat messages", "22" to "Reactions to me", "23" to "Squads",
        "24" to "Squad reactions", "25" to "Calls", "26" to "Events", "27" to "Event reactions"
    )

    /** The types each member (by guid) switched off; every other type is on. */
    val notificationsOff = mutableMapOf<String, MutableSet<String>>()

    val survey = mutableListOf(
        SurveyQuestion("1", "Why are you leaving?", "1", true, listOf("I met someone", "Not enough members near me", "Too many notifications", "Other")),
        SurveyQuestion("2", "Which parts did you use?", "2", false, listOf("Daily spin", "Chats", "Squads", "Events")),
        SurveyQuestion("3", "What could we have done better?", "4", true),
        SurveyQuestion("4", "Where can we reach you?", "3", true),
        SurveyQuestion("5", "Anything else?", "0", false)
    )

    val surveys = mutableListOf<DeletionSurvey>()
}

private val settingsData = WeakHashMap<Store, SettingsData>()

/** The settings' data beside this store's. */
val Store.settings: SettingsData get() = synchronized(settingsData) { settingsData.getOrPut(this) { SettingsData() } }

internal fun Backend.settings() {
    handlers["getUserFavs.php"] = ::getUserFavs
    handlers["postUserFavs.php"] = ::postUserFavs
    handlers["getUserNotificationSettings.php"] = ::getUserNotificationSettings
    handlers["postSaveUserNotificationSettings.php"] = ::postSaveUserNotificationSettings
    handlers["getDeletionSurvey.php"] = ::getDeletionSurvey
    handlers["postAccountDeleteSurvey.php"] = ::postAccountDeleteSurvey
}

/**
 * The member's friends ("T" a top friend, else "L") and the requests between the member and
 * others ("P" received, "R" sent), as FavModel: fromguid asked toguid, a friend counting as asked
 * by the member.
 */
private fun getUserFavs(r: Req): Any {
    val me = userOf(r) ?: return reply(2, "No user found", beside = mapOf("favs" to emptyList<Any>()))
    val a = me["guid"]!!
    val home = store.home
    val rows = store.users.values.filter { it !== me }.mapNotNull { u ->
        val b = u["guid"]!!
        val (type, from, to) = when {
            home.friends(a, b) -> Triple(if ((a to b) in store.settings.tops) "T" else "L", a, b)
            (b to a) in home.requests -> Triple("P", b, a)
            (a to b) in home.requests -> Triple("R", a, b)
            else -> return@mapNotNull null
        }
        mapOf("guid" to a, "toguid" to to, "fromguid" to from, "username" to u["username"], "eventtype" to type,
            "profilepic" to u["profilepic"], "favs" to emptyList<Any>())
    }
    return reply(if (rows.isEmpty()) 2 else 0, data = emptyList<Any>(), beside = mapOf("favs" to rows))
}

/** favs [{eventtype, guid}]: "T" makes the friend a top friend, "L" an ordinary one again. */
private fun postUserFavs(r: Req): Any {
    val me = userOf(r) ?: return reply(2, "No user found")
    val favs = r.json?.asJsonObject?.getAsJsonArray("favs")?.map { it.asJsonObject } ?: return reply(1, "favs are required")
    for (fav in favs) {
        val other = fav.get("guid")?.asString ?: ""
        if (!store.home.friends(me["guid"]!!, other)) return reply(1, "${store.user(other)?.get("username") ?: other} is not your friend")
        when (fav.get("eventtype")?.asString) {
            "T" -> store.settings.tops += me["guid"]!! to other
            "L" -> store.settings.tops -= me["guid"]!! to other
            else -> return reply(1, "Unknown eventtype ${fav.get("eventtype")}")
        }
    }
    return reply(0, "Friends updated")
}

/** Every type with its state for the member, as NotificationSettingImpl reads it; code "1" is success here. */
private fun getUserNotificationSettings(r: Req): Any {
    val u = userOf(r) ?: return mapOf("code" to "2", "msg" to "No user found", "data" to emptyList<Any>())
    val off = store.settings.notificationsOff[u["guid"]].orEmpty()
    return mapOf("code" to "1", "msg" to "", "data" to store.settings.notificationTypes.map { (id, label) ->
        mapOf("type" to id, "category" to label, "pushnotificationId" to id, "enable" to (id !in off), "status" to if (id in off) 0 else 1)
    })
}

/** notification_types lists the types the member keeps on; the others are switched off. Code 1 is success here. */
private fun postSaveUserNotificationSettings(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found")
    val on = r.json?.asJsonObject?.getAsJsonArray("notification_types")?.map { it.asString } ?: return reply(2, "notification_types are required")
    val types = store.settings.notificationTypes.keys
    if (!types.containsAll(on)) return reply(2, "Unknown notification type ${on - types}")
    store.settings.notificationsOff[u["guid"]!!] = (types - on.toSet()).toMutableSet()
    return reply(1, "Notification settings saved")
}

/** The survey's questions as ServeModel, options keyed A, B, C...; code 1 is success here. */
private fun getDeletionSurvey(r: Req): Any {
    userOf(r) ?: return reply(2, "No user found", emptyList<Any>())
    return reply(1, data = store.settings.survey.map { q ->
        mapOf("id" to q.id, "question" to q.question, "question_type" to q.type, "is_required" to if (q.required) "1" else "0",
            "placeholder" to "Your answer", "error_msg" to "Please answer this question.",
            "options" to q.options.mapIndexed { i, o -> mapOf("key" to "${'A' + i}", "value" to o) })
    })
}

/** Keeps the answers (ServeSave) and deletes the account; every required question needs an answer. Code 1 is success here. */
private fun postAccountDeleteSurvey(r: Req): Any {
    val body = r.json?.asJsonObject ?: return reply(2, "Nothing sent")
    val u = userOf(r) ?: return reply(2, "No user found")
    val answers = body.getAsJsonArray("answers")?.associate { a ->
        a.asJsonObject.let { (it.get("id")?.asString ?: "") to (it.get("answer")?.takeIf { v -> !v.isJsonNull }?.asString ?: "") }
    }.orEmpty()
    store.settings.survey.firstOrNull { it.required && answers[it.id].isNullOrBlank() }?.let { return reply(2, "\"${it.question}\" needs an answer") }
    store.settings.surveys += DeletionSurvey(u["guid"]!!, u["username"]!!, answers)
    store.users.remove(u["guid"])
    return reply(1, "Your account has been deleted.")
}
