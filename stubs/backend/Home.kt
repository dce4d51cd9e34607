// Part of the backend stand-in for the app's own PHP backend: the endpoints of the home screen
// (feeds of squad videos, video and photo profiles; friend requests, hides, blocks and reports;
// intros; the daily spin; in-app notifications; user search; saved search preferences).
package backend

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.WeakHashMap
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

private val store get() = Backend.store

/** A member's flag on another, by guid: X hidden, F blocked, R reported. */
class Flag(val from: String, val to: String, val type: String, val description: String)

/** An in-app notification; status "S" is unread (sent), "R" read. Types 12 and 22 are intros (video, message). */
class Notice(
    val msgid: String, val fromGuid: String, val fromUsername: String, val toGuid: String, val type: String,
    val title: String, val body: String, val value: String, var status: String = "S", val at: Date = Date()
)

/** A video posted in a squad by a member. */
class SquadVideo(val squadId: String, val guid: String, val video: String, val thumb: String = "$video.png")

/** A daily-spin question. */
class Question(val id: String, val title: String, val description: String)

/** A saved set of search preferences (PreferencesModel's fields). */
class SavedPreference(val id: String, val guid: String, var fields: Map<String, Any?>)

/** A saved intro message of a member. */
class IntroText(val id: String, val guid: String, var title: String, var message: String)

/** What the home screen keeps beside a Store's users. */
class HomeData {
    /** Friend requests as (from guid, to guid); a request both ways is a friendship. */
    val requests = linkedSetOf<Pair<String, String>>()
    val flags = mutableListOf<Flag>()
    val notices = mutableListOf<Notice>()
    val squadVideos = mutableListOf<SquadVideo>()
    val questions = mutableListOf(
        Question("1", "Best part of your day", "Tell us the best thing that happened to you today."),
        Question("2", "Weekend plans", "What are you doing this weekend?"),
        Question("3", "Hidden talent", "Show us something you are secretly good at.")
    )
    val preferences = mutableListOf<SavedPreference>()
    val introTexts = mutableListOf<IntroText>()
    private var nextId = 1

    /** A new id for a notice, a saved preference or an intro text. */
    fun newId() = "${nextId++}"

    fun friends(a: String, b: String) = (a to b) in requests && (b to a) in requests
}

private val homeData = WeakHashMap<Store, HomeData>()

/** The home screen's data beside this store's. */
val Store.home: HomeData get() = synchronized(homeData) { homeData.getOrPut(this) { HomeData() } }

internal fun Backend.home() {
    handlers["getHomeScreen.php"] = ::getHomeScreen
    handlers["getSquadVideos.php"] = ::getSquadVideos
    handlers["postFriendAction.php"] = ::postFriendAction
    handlers["postFlaguser.php"] = ::postFlaguser
    handlers["getFlagUser.php"] = ::getFlagUser
    handlers["getIntroMessages.php"] = ::getIntroMessages
    handlers["userpushNotifysave.php"] = ::userpushNotifysave
    handlers["saveIntroMessage.php"] = ::saveIntroMessage
    handlers["getDailySpin.php"] = ::getDailySpin
    handlers["getRandomQuestion.php"] = ::getRandomQuestion
    handlers["getInAppNotificationList.php"] = ::getInAppNotificationList
    handlers["readDeleteInAppNotification.php"] = ::readDeleteInAppNotification
    handlers["searchUserAction.php"] = ::searchUserAction
    handlers["postSaveUserPrefernces.php"] = { savePreference(it, null) }
    handlers["postUpdateSavedUserPreferences.php"] = { r -> savePreference(r, r["id"] ?: "") }
    handlers["getSavedUserPreferences.php"] = ::getSavedUserPreferences
    handlers["postDeleteUserPreference.php"] = ::postDeleteUserPreference
}

private const val PAGE_SIZE = 10
/** The date and time format of the backend's answers (Events.kt reads it too). */
internal val stamp get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
private val utc get() = stamp.apply { timeZone = TimeZone.getTimeZone("UTC") }
private val lists = listOf("identity", "peopletype", "interest", "ethnicity", "religion")

/** Whether viewer may see other: an active member who is neither hidden nor blocked by the viewer, nor blocks the viewer. */
private fun visible(viewer: User, other: User): Boolean {
    val me = viewer["guid"]!!
    val them = other["guid"]!!
    if (me == them || other["statusid"] != "2") return false
    return store.home.flags.none { (it.from == me && it.to == them && it.type in setOf("X", "F")) || (it.from == them && it.to == me && it.type == "F") }
}

/** The JSON body's search criteria (PreferenceFilter), as a test on a member. */
private fun criteria(r: Req, viewer: User): (User) -> Boolean {
    val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject
    fun text(k: String) = body?.get(k)?.takeIf { it.isJsonPrimitive }?.asString?.trim()?.takeIf { it.isNotEmpty() && it != "-" && it != "0" }
    val from = text("fromage")?.toIntOrNull()
    val to = text("toage")?.toIntOrNull()
    // 500 miles is the slider's end: worldwide.
    val radius = text("radius")?.toDoubleOrNull()?.takeIf { it < 500 }
    val places = listOf("city", "state", "country").mapNotNull { k -> text(k)?.let { k to it } }
    val chosen = lists.associateWith { k ->
        body?.get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { it.asJsonObject.get("refid")?.asInt }.orEmpty()
    }
    return { u ->
        val age = u["age"]?.toIntOrNull() ?: 0
        (from == null || age >= from) && (to == null || age <= to) &&
            places.all { (k, v) -> u[k].equals(v, ignoreCase = true) } &&
            chosen.all { (k, ids) -> ids.isEmpty() || u.refs[k].orEmpty().any { it in ids } } &&
            (radius == null || miles(viewer, u)?.let { it <= radius } ?: true)
    }
}

/** Great-circle distance in miles, when both members have a position. */
private fun miles(a: User, b: User): Double? {
    val (lat1, lng1, lat2, lng2) = listOf(a["latitude"], a["longitude"], b["latitude"], b["longitude"]).map { it?.toDoubleOrNull() ?: return null }
    fun rad(d: Double) = Math.toRadians(d)
    val h = sin(rad(lat2 - lat1) / 2).pow(2) + cos(rad(lat1)) * cos(rad(lat2)) * sin(rad(lng2 - lng1) / 2).pow(2)
    return 2 * 3958.8 * asin(sqrt(h))
}

/** PaginationResponseModel: one page of rows. */
private fun page(r: Req, rows: List<Map<String, Any?>>): Any {
    val total = maxOf(1, ceil(rows.size / PAGE_SIZE.toDouble()).toInt())
    val page = (r["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
    return mapOf("code" to 0, "msg" to "", "current_page" to page, "total_pages" to total,
        "data" to rows.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE))
}

/** BrowseModel's fields. */
private fun browse(id: Int, u: User, squadId: String? = null, video: String? = null, thumb: String? = null) = mapOf(
    "id" to id, "username" to u["username"], "guid" to u["guid"], "squad_id" to squadId,
    "video_url" to video, "thumb_url" to thumb, "city" to u["city"], "state" to u["state"]
)

/**
 * The members the viewer may see who meet the criteria: profile_type "video" gives those with a
 * profile video, "photo" those with only a picture.
 */
private fun getHomeScreen(r: Req): Any {
    val me = userOf(r) ?: return reply(2, "No user found")
    val test = criteria(r, me)
    val video = r["profile_type"] != "photo"
    val rows = store.users.values.filter { visible(me, it) && test(it) }.filter { u ->
        if (video) !u["vidlink"].isNullOrBlank() else u["vidlink"].isNullOrBlank() && u["profilepic"] != "0"
    }.mapIndexed { i, u ->
        if (video) browse(i + 1, u, video = u["vidlink"], thumb = u["vidlink"] + ".png") else browse(i + 1, u)
    }
    return page(r, rows)
}

/** The squad videos whose posters the viewer may see and who meet the criteria, newest first. */
private fun getSquadVideos(r: Req): Any {
    val me = userOf(r) ?: return reply(2, "No user found")
    val test = criteria(r, me)
    val rows = store.home.squadVideos.asReversed().mapNotNull { v ->
        store.user(v.guid)?.takeIf { visible(me, it) && test(it) }?.let { v to it }
    }.mapIndexed { i, (v, u) -> browse(i + 1, u, v.squadId, v.video, v.thumb) }
    return page(r, rows)
}

/**
 * status "add" sends a friend request (accepted at once when the other asked first), "remove"
 * ends the friendship and any request between the two. Code "1" is success here.
 */
private fun postFriendAction(r: Req): Any {
    val me = userOf(r) ?: return mapOf("code" to "2", "msg" to "No user found")
    val other = store.user(r["toguid"])?.takeIf { visible(me, it) } ?: return mapOf("code" to "2", "msg" to "No user found")
    val a = me["guid"]!!
    val b = other["guid"]!!
    val home = store.home
    return when (r["status"]) {
        "add" -> {
            if ((a to b) in home.requests) return mapOf("code" to "0", "msg" to "You already added ${other["username"]}.")
            home.requests += a to b
            val status = if (home.friends(a, b)) "accepted" else "pending"
            if (r["notify_from_server"] == "true") friendNotice(me, other, status == "accepted")
            mapOf("id" to "${home.requests.size}", "code" to "1", "status" to status,
                "msg" to if (status == "accepted") "Friend request accepted successfully." else "Friend request sent successfully.")
        }
        "remove" -> {
            home.requests.removeAll { it == (a to b) || it == (b to a) }
            mapOf("code" to "1", "msg" to "Friend removed successfully.", "status" to "removed")
        }
        else -> mapOf("code" to "2", "msg" to "Unknown status ${r["status"]}")
    }
}

/**
 * The notice of a friend request or of its acceptance (type 14), also pushed to the topic that
 * the other member's app subscribes for it (instamour-guid-addedFavorite), as fcm/send would.
 */
internal fun friendNotice(from: User, to: User, accepted: Boolean) {
    val title = if (accepted) "New friend" else "Friend request"
    val body = "${from["username"]} ${if (accepted) "accepted your friend request" else "added you as a friend"}"
    notify(from, to, "14", title, body, "")
    push("instamour-${to["guid"]}-addedFavorite", mapOf("title" to title, "body" to body, "type" to "14",
        "fromguid" to from["guid"]!!, "fromusername" to from["username"]!!), mapOf("title" to title, "body" to body))
}

private fun notify(from: User, to: User, type: String, title: String, body: String, value: String) {
    val home = store.home
    home.notices += Notice(home.newId(), from["guid"]!!, from["username"]!!, to["guid"]!!, type, title, body, value)
}

/**
 * eventtype X hides, F blocks, R reports (with a description), U restores a hidden or blocked
 * member. A report of the same member twice is refused.
 */
private fun postFlaguser(r: Req): Any {
    val me = store.user(r["fromguid"]) ?: return reply(2, "No user found")
    val other = store.user(r["toguid"]) ?: return reply(2, "No user found")
    val a = me["guid"]!!
    val b = other["guid"]!!
    val flags = store.home.flags
    when (val type = r["eventtype"]) {
        "U" -> flags.removeAll { it.from == a && it.to == b && it.type in setOf("X", "F") }
        "X", "F", "R" -> {
            if (a == b) return reply(1, "You cannot flag yourself.")
            if (type == "R" && r["description"].isNullOrBlank()) return reply(1, "A reason is required.")
            if (type == "R" && flags.any { it.from == a && it.to == b && it.type == "R" }) return reply(1, "You have already reported this user.")
            if (flags.none { it.from == a && it.to == b && it.type == type }) flags += Flag(a, b, type, r["description"] ?: "")
            // Hiding or blocking ends a friendship.
            if (type != "R") store.home.requests.removeAll { it == (a to b) || it == (b to a) }
        }
        else -> return reply(1, "Unknown eventtype $type")
    }
    return reply(0, "", emptyMap<String, Any>())
}

/** UserFlagImplModel: the flags a member set. */
private fun getFlagUser(r: Req): Any {
    val me = store.user(r["fromguid"]) ?: return mapOf("code" to 2, "msg" to "No user found", "toguid" to "", "eventtype" to "", "u2u" to emptyList<Any>())
    val mine = store.home.flags.filter { it.from == me["guid"] }
    return mapOf("code" to 0, "msg" to "", "toguid" to (mine.lastOrNull()?.to ?: ""), "eventtype" to (mine.lastOrNull()?.type ?: ""),
        "u2u" to mine.map { mapOf("tousername" to store.user(it.to)?.get("username"), "toguid" to it.to, "eventtype" to it.type, "description" to it.description) })
}

/**
 * The unread intros (types 12 and 22) a member received, newest first, as IntroMessage; toguid
 * narrows them to one sender, and markAsRead reads the ones listed. Code 1 is success here.
 */
private fun getIntroMessages(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found", emptyList<Any>())
    val intros = store.home.notices.filter { it.toGuid == u["guid"] && it.type in setOf("12", "22") && it.status == "S" && (r["toguid"].isNullOrBlank() || it.fromGuid == r["toguid"]) }
    if (r["markAsRead"] == "true") intros.forEach { it.status = "R" }
    val rows = intros.asReversed().map {
        mapOf("createdate" to utc.format(it.at), "fromguid" to it.fromGuid, "fromusername" to it.fromUsername, "msgid" to it.msgid, "type" to it.type, "value" to it.value)
    }
    return reply(1, data = rows, beside = mapOf("intros" to rows))
}

/** Saves a notification (SendNotificationRequest) for its receiver; an intro goes only once from one member to another. */
private fun userpushNotifysave(r: Req): Any {
    val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return reply(1, "Nothing sent")
    val from = store.user(r["fromguid"]) ?: return reply(2, "No user found")
    val to = store.user(r["toguid"])?.takeIf { visible(from, it) } ?: return reply(2, "No user found")
    val msg = body.get("message")?.takeIf { it.isJsonObject }?.asJsonObject ?: return reply(1, "message is required")
    fun m(k: String) = msg.get(k)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
    val type = m("type")
    if (type in setOf("12", "22") && store.home.notices.any { it.fromGuid == from["guid"] && it.toGuid == to["guid"] && it.type in setOf("12", "22") })
        return reply(1, "You already sent an intro to ${to["username"]}.")
    notify(from, to, type, m("title"), m("body"), m("value"))
    return reply(0, "Notification saved")
}

/** Adds ("add") or edits (with id) one of the member's saved intro messages; code 1 is success here. */
private fun saveIntroMessage(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found")
    val title = r["title"]?.trim().orEmpty()
    val message = r["message"]?.trim().orEmpty()
    if (title.isEmpty() || message.isEmpty()) return reply(2, "Title and message are required")
    val texts = store.home.introTexts
    val old = r["id"]?.takeIf { it.isNotBlank() }?.let { id -> texts.firstOrNull { it.id == id && it.guid == u["guid"] } ?: return reply(2, "No intro message $id") }
    if (old != null) { old.title = title; old.message = message } else texts += IntroText(store.home.newId(), u["guid"]!!, title, message)
    return reply(1, "Intro message saved")
}

/**
 * The day's videos of a category ("D": daily spins) from the members the viewer may see, newest
 * first, as VideoModel; isfavs is 1 for a member the viewer already asked to be friends.
 */
private fun getDailySpin(r: Req): Any {
    val me = userOf(r) ?: return reply(2, "No user found", emptyList<Any>())
    val since = System.currentTimeMillis() - 24 * 3600_000L
    val rows = store.users.values.filter { visible(me, it) }.flatMap { u ->
        u.videos.filter { v -> v["category"] == (r["category"] ?: "D") && (stampOf(v["updatedate"]) ?: 0) >= since }.map { v ->
            v + mapOf("isfavs" to if ((me["guid"]!! to u["guid"]!!) in store.home.requests) 1 else 0, "profilepic" to u["profilepic"])
        }
    }.sortedByDescending { stampOf(it["updatedate"]) }
    return reply(0, data = rows)
}

private fun stampOf(v: Any?): Long? = (v as? String)?.let { runCatching { stamp.parse(it).time }.getOrNull() }

/** Today's question: each day the next one of the list. */
private fun getRandomQuestion(r: Req): Any {
    val questions = store.home.questions
    if (questions.isEmpty()) return reply(1, "No question")
    val q = questions[((System.currentTimeMillis() / 86_400_000L) % questions.size).toInt()]
    return mapOf("code" to 0, "msg" to mapOf("alert" to mapOf("activity" to mapOf("info" to
        mapOf("questionId" to q.id, "d_title" to q.title, "d_description" to q.description)))))
}

/** A member's notifications, newest first, as NotificationModel; code 1 is success here. */
private fun getInAppNotificationList(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found", emptyList<Any>())
    val rows = store.home.notices.filter { it.toGuid == u["guid"] }.asReversed().map {
        mapOf("msgid" to it.msgid, "fromusername" to it.fromUsername, "fromguid" to it.fromGuid, "body" to it.body,
            "type" to it.type, "status" to it.status, "createdate" to utc.format(it.at))
    }
    return reply(1, data = rows)
}

/** action "read" or "delete" on one notification (msgid) or, without one, on all of the member's. */
private fun readDeleteInAppNotification(r: Req): Any {
    val u = userOf(r) ?: return mapOf("code" to 2, "msg" to "No user found")
    val notices = store.home.notices
    val mine = notices.filter { it.toGuid == u["guid"] && (r["msgid"] == null || it.msgid == r["msgid"]) }
    if (r["msgid"] != null && mine.isEmpty()) return mapOf("code" to 2, "msg" to "No notification ${r["msgid"]}")
    when (r["action"]) {
        "read" -> mine.forEach { it.status = "R" }
        "delete" -> notices.removeAll(mine.toSet())
        else -> return mapOf("code" to 2, "msg" to "Unknown action ${r["action"]}")
    }
    return mapOf("code" to 1, "msg" to "")
}

/**
 * Members the viewer may see whose username (type "username") or city (type "city") contains the
 * search text, 20 a page, as ProfileModel with friends 1 for a friend.
 */
private fun searchUserAction(r: Req): Any {
    val me = userOf(r) ?: return reply(2, "No user found", emptyList<Any>())
    val text = r["searchContent"]?.trim().orEmpty()
    val field = if (r["type"] == "city") "city" else "username"
    val page = (r["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
    val found = if (text.isEmpty()) emptyList() else store.users.values.filter { visible(me, it) && it[field].orEmpty().contains(text, ignoreCase = true) }
    val rows = found.drop((page - 1) * 20).take(20).map { u ->
        u.fields + lists.associateWith { store.chosen(u, it) } + mapOf(
            "friends" to if (store.home.friends(me["guid"]!!, u["guid"]!!)) 1 else 0,
            "isfavs" to if ((me["guid"]!! to u["guid"]!!) in store.home.requests) 1 else 0,
            "friend_status" to "", "blocked_from_other" to "0", "isUnocked" to "0"
        )
    }
    return reply(0, data = rows, beside = mapOf("currentPage" to page))
}

/**
 * Saves (id null) or updates (id given) a named set of search preferences from PreferenceRequest:
 * age "min-max", radius, location, and the lists of refids. Names are unique per member.
 */
private fun savePreference(r: Req, id: String?): Any {
    val u = userOf(r) ?: return reply(2, "No user found")
    val name = r["name"]?.trim().orEmpty()
    if (name.isEmpty()) return reply(1, "A name is required")
    val prefs = store.home.preferences
    val old = id?.let { prefs.firstOrNull { p -> p.id == it && p.guid == u["guid"] } ?: return reply(1, "No saved preferences $id") }
    if (prefs.any { it.guid == u["guid"] && it.fields["name"] == name && it !== old }) return reply(1, "A filter named $name already exists")
    val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject
    val age = r["age"]?.split("-")?.map { it.trim() }
    val now = stamp.format(Date())
    val fields = linkedMapOf<String, Any?>(
        "userid" to u["guid"], "name" to name,
        "age_min" to (age?.getOrNull(0) ?: r["age_min"]), "age_max" to (age?.getOrNull(1) ?: r["age_max"]),
        "radius" to r["radius"], "location_city" to (r["location"] ?: r["location_city"]),
        "latitude" to r["latitude"], "longitude" to r["longitude"],
        "created_at" to (old?.fields?.get("created_at") ?: now), "updated_at" to now
    )
    for (k in lists) fields[k] = body?.get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: r.fields[k].orEmpty()
    if (old != null) old.fields = fields else prefs += SavedPreference(store.home.newId(), u["guid"]!!, fields)
    return reply(0, if (old != null) "Preferences updated" else "Preferences saved", emptyMap<String, Any>())
}

/** The member's saved preferences in the order saved, as PreferencesModel. */
private fun getSavedUserPreferences(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found", emptyList<Any>())
    return reply(0, data = store.home.preferences.filter { it.guid == u["guid"] }.map { mapOf("id" to it.id) + it.fields })
}

private fun postDeleteUserPreference(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found")
    if (!store.home.preferences.removeAll { it.id == r["id"] && it.guid == u["guid"] }) return reply(1, "No saved preferences ${r["id"]}")
    return reply(0, "Preferences deleted", emptyMap<String, Any>())
}
