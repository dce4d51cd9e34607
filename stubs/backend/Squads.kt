// Part of the backend stand-in for the app's own PHP backend: the endpoints of squads (create, a
// new picture, delete), and the removal of chat media that Chat.kt's postChatMedia.php kept.
// A squad's events and image moderation are in Events.kt.
package backend

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import java.util.WeakHashMap

private val store get() = Backend.store

/** A squad as postSquad.php keeps it: its id, its owner and the form fields sent. */
class SquadRow(val id: String, val guid: String, val username: String, val fields: Map<String, String>)

/** What squads keep beside a Store's users. */
class SquadData {
    val squads = linkedMapOf<String, SquadRow>()

    /** The Storage paths of each chat message's media, by the message's path. */
    val media = linkedMapOf<String, List<String>>()
}

private val squadData = WeakHashMap<Store, SquadData>()

/** The squads' data beside this store's. */
val Store.squads: SquadData get() = synchronized(squadData) { squadData.getOrPut(this) { SquadData() } }

internal fun Backend.squads() {
    handlers["postSquad.php"] = ::postSquad
    handlers["postSquadpic.php"] = ::postSquadpic
    handlers["deleteSquad.php"] = ::deleteSquad
    handlers["deleteChatMedia.php"] = ::deleteChatMedia
}

/** Whether the bytes are a picture the server can read: a JPEG or a PNG. */
private fun isImage(bytes: ByteArray) =
    (bytes.size > 3 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte()) ||
        (bytes.size > 8 && bytes.copyOfRange(1, 4).contentEquals("PNG".toByteArray()))

/** The squad's picture, where the app loads it (Constant.PROFILE_IMG_URL + squad id + ".jpeg"). */
private fun keepPicture(id: String, pic: Upload?): String? {
    if (pic == null || !isImage(pic.bytes)) return "profilepic must be a picture"
    store.files["/profiles/$id.jpeg"] = Raw(pic.bytes, "image/jpeg")
    return null
}

/** Creates a squad: a free id, a name no other squad has (ignoring case), and its picture. */
private fun postSquad(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found")
    val id = r["squadid"]?.trim().orEmpty()
    val name = r["title"]?.trim().orEmpty()
    if (id.isEmpty() || name.isEmpty()) return reply(1, "squadid and title are required")
    val squads = store.squads.squads
    if (squads.containsKey(id)) return reply(1, "Squad $id already exists")
    if (squads.values.any { it.fields["title"].equals(name, ignoreCase = true) }) return reply(1, "This squad name already taken. Please choose another one.")
    keepPicture(id, r.files["profilepic"])?.let { return reply(1, it) }
    squads[id] = SquadRow(id, u["guid"]!!, u["username"]!!, r.fields.mapValues { it.value.last() })
    return reply(0, "Squad created")
}

/** The owner's squad, or why not. */
private fun ownSquad(r: Req): Pair<SquadRow?, String> {
    val u = userOf(r) ?: return null to "No user found"
    val squad = store.squads.squads[r["squadid"]] ?: return null to "No squad ${r["squadid"]}"
    return if (squad.guid == u["guid"]) squad to "" else null to "Only the owner may change this squad"
}

private fun postSquadpic(r: Req): Any {
    val (squad, why) = ownSquad(r)
    squad ?: return reply(1, why)
    keepPicture(squad.id, r.files["profilepic"])?.let { return reply(1, it) }
    return reply(0, "Squad picture updated")
}

private fun deleteSquad(r: Req): Any {
    val (squad, why) = ownSquad(r)
    squad ?: return reply(1, why)
    store.squads.squads.remove(squad.id)
    store.files.remove("/profiles/${squad.id}.jpeg")
    return reply(0, "Squad deleted")
}

/** Removes from Storage the files that postChatMedia.php kept for the message at message_path. */
private fun deleteChatMedia(r: Req): Any {
    userOf(r) ?: return reply(2, "No user found")
    val files = store.squads.media.remove(r["message_path"]?.trim('/').orEmpty()) ?: return reply(1, "No media at ${r["message_path"]}")
    files.forEach { Firebase.storage.getReference(it).delete() }
    return reply(0, "Media deleted")
}
