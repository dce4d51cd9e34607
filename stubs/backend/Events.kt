// Part of the backend stand-in for the app's own PHP backend: the endpoints of events (browse,
// detail, RSVP, save, create, update, delete) and the image moderation that creating one asks.
package backend

import com.app.spinnr.service.ApiClient
import java.util.Date
import java.util.WeakHashMap

private val store get() = Backend.store

/**
 * An event and who hosts it (guid). fields holds EventsModel's text fields (start_date and
 * end_date as "yyyy-MM-dd HH:mm:ss"); interests their refids; attendees and savers are guids.
 */
class Event(val id: String, val guid: String, val fields: MutableMap<String, String>, var interests: List<Int>) {
    val attendees = linkedSetOf(guid)
    val savers = linkedSetOf<String>()

    operator fun get(key: String) = fields[key]
}

/** What events keep beside a Store's users. */
class EventsData {
    val events = mutableListOf<Event>()
    private var nextId = 1

    fun newId() = "${nextId++}"
}

private val eventsData = WeakHashMap<Store, EventsData>()

/** The events' data beside this store's. */
val Store.events: EventsData get() = synchronized(eventsData) { eventsData.getOrPut(this) { EventsData() } }

internal fun Backend.events() {
    handlers["eventsAction.php"] = ::eventsAction
    handlers["getEventDetails.php"] = ::getEventDetails
    handlers["getEvents.php"] = ::getEvents
    handlers["postMarkFavouriteEvent.php"] = ::postMarkFavouriteEvent
    handlers["postAddEventAttendees.php"] = ::postAddEventAttendees
    handlers["postRemoveEventAttendees.php"] = ::postRemoveEventAttendees
    handlers["postCreateEvents.php"] = { saveEvent(it, null) }
    handlers["postUpdateEvents.php"] = { r -> saveEvent(r, r["id"] ?: "") }
    handlers["postDeleteEvent.php"] = ::postDeleteEvent
    handlers["moderateImages.php"] = ::moderateImages
}

private const val PAGE_SIZE = 10
private fun time(v: String?): Long? = v?.let { runCatching { stamp.parse(it).time }.getOrNull() }

private fun eventOf(id: String?): Event? = store.events.events.firstOrNull { it.id == id }
internal fun ended(e: Event) = (time(e["end_date"]) ?: 0) < System.currentTimeMillis()

/** Public events, and private ones only to their host and attendees. */
internal fun visible(e: Event, guid: String) = e["visibility"] != "private" || guid in e.attendees

/** EventsModel as the viewer (guid) sees it. */
private fun modelOf(e: Event, guid: String): Map<String, Any?> = e.fields + mapOf(
    "id" to e.id, "guid" to e.guid, "userid" to e.guid, "username" to store.user(e.guid)?.get("username"),
    "interest" to e.interests.mapNotNull { id -> store.refData["interest"]?.firstOrNull { it.refid == id } }
        .map { mapOf("id" to "${it.refid}", "title" to it.name) },
    "users" to e.attendees.mapNotNull { store.user(it) }.map { mapOf("username" to it["username"]) },
    "is_rsvp" to if (guid in e.attendees) 1 else 0, "is_favorite" to if (guid in e.savers) 1 else 0
)

/**
 * One page (10 rows) of a list as EventsImpl: type "all" the upcoming events the viewer may see,
 * "rsvp" those they attend, "favs" those they saved, "past" the ended ones they may see, "self"
 * those they host; searchContent narrows to titles or places that hold it. Code "0" when the page
 * is empty.
 */
private fun eventsAction(r: Req): Any {
    val me = userOf(r) ?: return mapOf("code" to "0", "msg" to "No user found")
    val guid = me["guid"]!!
    val text = r["searchContent"]?.trim().orEmpty()
    val rows = store.events.events.filter { e ->
        when (r["type"]) {
            "rsvp" -> guid in e.attendees && !ended(e)
            "favs" -> guid in e.savers && !ended(e)
            "past" -> visible(e, guid) && ended(e)
            "self" -> e.guid == guid
            else -> visible(e, guid) && !ended(e)
        } && listOf("title", "location", "address").any { e[it].orEmpty().contains(text, ignoreCase = true) }
    }.sortedBy { time(it["start_date"]) }.let { if (r["type"] == "past") it.asReversed() else it }
    val page = (r["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
    val shown = rows.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
    if (shown.isEmpty()) return mapOf("code" to "0", "msg" to "No events found")
    return mapOf("code" to "1", "msg" to "", "currentPage" to page, "totalPages" to (rows.size + PAGE_SIZE - 1) / PAGE_SIZE,
        "data" to shown.map { modelOf(it, guid) })
}

private fun getEventDetails(r: Req): Any {
    val me = userOf(r) ?: return reply(0, "No user found")
    val e = eventOf(r["event_id"]) ?: return reply(0, "This event no longer exists")
    return reply(1, data = modelOf(e, me["guid"]!!))
}

/** The upcoming events linked to a squad (squad_id) that the member may see, as ResponseListBean. */
private fun getEvents(r: Req): Any {
    val me = userOf(r) ?: return reply(0, "No user found", emptyList<Any>())
    val guid = me["guid"]!!
    return reply(1, data = store.events.events.filter { visible(it, guid) && !ended(it) && it["squad_id"] == r["squad_id"] }.map { modelOf(it, guid) })
}

/** Saves the event for the member, or unsaves it when saved. */
private fun postMarkFavouriteEvent(r: Req): Any {
    val me = userOf(r) ?: return reply(0, "No user found", emptyList<Any>())
    val e = eventOf(r["eventid"]) ?: return reply(0, "This event no longer exists", emptyList<Any>())
    val saved = e.savers.add(me["guid"]!!) || !e.savers.remove(me["guid"]!!)
    return reply(1, if (saved) "Event saved" else "Event removed from saved", emptyList<Any>())
}

private fun postAddEventAttendees(r: Req): Any {
    val me = userOf(r) ?: return reply(0, "No user found")
    val e = eventOf(r["eventid"])?.takeIf { !ended(it) } ?: return reply(0, "This event is over or no longer exists")
    if (!e.attendees.add(me["guid"]!!)) return reply(0, "You already RSVPed to this event")
    return reply(1, "You RSVPed to ${e["title"]}")
}

private fun postRemoveEventAttendees(r: Req): Any {
    val me = userOf(r) ?: return reply(0, "No user found")
    val e = eventOf(r["eventid"]) ?: return reply(0, "This event no longer exists")
    if (e.guid == me["guid"]) return reply(0, "You can't un-RSVP your own event")
    if (!e.attendees.remove(me["guid"]!!)) return reply(0, "You have not RSVPed to this event")
    return reply(1, "You are no longer going to ${e["title"]}")
}

/**
 * Creates an event (id null) or updates the host's event (id given) from the multipart parts: a
 * title, dates with the end after the start, at least one known interest; an image is required to
 * create and kept under /events/. Answers the image's URL, and on create "ID: <id>" at the end of
 * msg, where the app reads it.
 */
private fun saveEvent(r: Req, id: String?): Any {
    val me = userOf(r) ?: return reply(0, "No user found")
    val old = id?.let { eventOf(it)?.takeIf { e -> e.guid == me["guid"] } ?: return reply(0, "Only the host can edit this event") }
    if (r["title"].isNullOrBlank()) return reply(0, "A title is required")
    val start = time(r["start_date"]) ?: return reply(0, "A start date is required")
    val end = time(r["end_date"]) ?: return reply(0, "An end date is required")
    if (end <= start) return reply(0, "The end must be after the start")
    val interests = (0..2).mapNotNull { r["interest[$it]"]?.toIntOrNull() }.filter { i -> store.refData["interest"].orEmpty().any { it.refid == i } }
    if (interests.isEmpty()) return reply(0, "Choose at least one interest")
    val image = r.files["event_image"]
    if (old == null && image == null) return reply(0, "An image is required")
    val event = old ?: Event(store.events.newId(), me["guid"]!!, linkedMapOf(), interests).also { store.events.events += it }
    event.interests = interests
    val keys = listOf("title", "description", "start_date", "end_date", "location", "address", "event_type", "link", "squad_id", "latitude", "longitude", "visibility")
    for (k in keys) r[k]?.let { event.fields[k] = it.trim() }
    event.fields["status"] = "a"
    val now = stamp.format(Date())
    event.fields["updated_at"] = now
    event.fields.putIfAbsent("created_at", now)
    if (image != null) {
        store.files["/events/${event.id}.jpeg"] = Raw(image.bytes, "image/jpeg")
        event.fields["image"] = "${ApiClient.BASE_URL}events/${event.id}.jpeg"
    }
    val data = mapOf("image" to event["image"])
    return if (old == null) reply(1, "Event created successfully. ID: ${event.id}", data) else reply(1, "Event updated successfully", data)
}

private fun postDeleteEvent(r: Req): Any {
    val me = userOf(r) ?: return reply(0, "No user found")
    val e = eventOf(r["id"]) ?: return reply(0, "This event no longer exists")
    if (e.guid != me["guid"]) return reply(0, "Only the host can delete this event")
    store.events.events.remove(e)
    store.files.remove("/events/${e.id}.jpeg")
    return reply(1, "Event deleted")
}

/** Approves a picture that is a JPEG or PNG; refuses anything else. */
private fun moderateImages(r: Req): Any {
    val bytes = r.files["image"]?.bytes ?: return reply(0, "An image is required")
    val jpeg = bytes.size > 3 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte()
    val png = bytes.size > 8 && String(bytes, 1, 3, Charsets.ISO_8859_1) == "PNG"
    return if (jpeg || png) reply(1, "Approved") else reply(0, "This image can't be used")
}
