// Part of the backend stand-in for the app's own PHP backend: the endpoints of squads (create, a
// new picture, delete), and of chat media, which it keeps and writes into the message the app left
// in Firestore, as the PHP backend does. A squad's events and image moderation are in Events.kt.
package backend

import com.app.spinnr.service.ApiClient
import com.google.firebase.firestore.FirebaseFirestore
import java.util.WeakHashMap

private val store get() = Backend.store

/** A squad as postSquad.php keeps it: its id, its owner and the form fields sent. */
class SquadRow(val id: String, val guid: String, val username: String, val fields: Map<String, String>)

/** What squads keep beside a Store's users. */
class SquadData {
    val squads = linkedMapOf<String, SquadRow>()

    /** The files of each chat message with media, by the message's path. */
    val media = linkedMapOf<String, List<String>>()
}

private val squadData = WeakHashMap<Store, SquadData>()

/** The squads' data beside this store's. */
val Store.squads: SquadData get() = synchronized(squadData) { squadData.getOrPut(this) { SquadData() } }

internal fun Backend.squads() {
    handlers["postSquad.php"] = ::postSquad
    handlers["postSquadpic.php"] = ::postSquadpic
    handlers["deleteSquad.php"] = ::deleteSquad
    handlers["postChatMedia.php"] = ::postChatMedia
    handlers["deleteChatMedia.php"] = ::deleteChatMedia
}

private fun userOf(r: Req): User? = store.user(r["guid"]) ?: store.userNamed(r["username"])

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

/** The uploaded files of a part name the app repeats ("file[]"), in the order sent. */
private fun filesOf(r: Req, name: String) = r.files.filterKeys { it.substringBefore('#') == name }.values.toList()

/**
 * Keeps the files of a chat message (conversation type D, S or E) and fills the message at
 * message_path: content and fileRefPath for one file, mediaFiles for a group, flagged 0.
 */
private fun postChatMedia(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found")
    val path = r["message_path"]?.trim('/').orEmpty()
    val files = filesOf(r, "file[]")
    if (path.isEmpty() || files.isEmpty()) return reply(1, "message_path and file[] are required")
    val doc = FirebaseFirestore.getInstance().document(path)
    if (!doc.get().result.exists()) return reply(1, "No message at $path")
    val kept = files.mapIndexed { i, f ->
        val name = "${u["username"]}_${System.nanoTime()}_$i." + f.filename.substringAfterLast('.', "bin")
        store.files["/chat-media/$name"] = Raw(f.bytes, f.type)
        Triple("chat-media/$name", ApiClient.BASE_URL + "chat-media/$name", f)
    }
    store.squads.media[path] = kept.map { "/" + it.first }
    val fields: Map<String, Any?> = if (r["message_type"] == "groupMedia") mapOf("mediaFiles" to kept.map { (ref, url, f) ->
        mapOf("reference" to ref, "type" to if (f.type.startsWith("video")) "video" else "photo", "content" to url, "flagged" to 0)
    }, "flagged" to 0) else mapOf("content" to kept[0].second, "fileRefPath" to kept[0].first, "flagged" to 0)
    doc.update(fields)
    return reply(0, "Media uploaded")
}

/** Removes the files kept for the message at message_path. */
private fun deleteChatMedia(r: Req): Any {
    userOf(r) ?: return reply(2, "No user found")
    val files = store.squads.media.remove(r["message_path"]?.trim('/').orEmpty()) ?: return reply(1, "No media at ${r["message_path"]}")
    files.forEach { store.files.remove(it) }
    return reply(0, "Media deleted")
}
