// Part of the backend stand-in for the app's own PHP backend: the endpoints of the chats and intros
// (chat media into Firebase Storage and the message document, friend requests from intros, saved,
// sent and received intro messages) and the assistant Spinny, who answers from the stand-in's own
// members, squads and events.
package backend

import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import java.util.Base64

private val store get() = Backend.store

internal fun Backend.chat() {
    handlers["postChatMedia.php"] = ::postChatMedia
    handlers["postFriendrequest.php"] = ::postFriendrequest
    handlers["manageIntroMessages.php"] = ::manageIntroMessages
    handlers["deleteIntroMessage.php"] = ::deleteIntroMessage
    handlers["spinnyV3.php"] = ::spinny
}

private const val INTRO_PAGE_SIZE = 10

/**
 * Keeps the files of a chat message in Storage under chat-media/, then fills the message document
 * (message_path) as the app expects of its backend: content is the first file's address, a photo's
 * thumb is the photo, fileRefPath its Storage path, and several files become mediaFiles.
 */
private fun postChatMedia(r: Req): Any {
    userOf(r) ?: return reply(2, "No user found")
    val path = r["message_path"]?.trim('/').orEmpty()
    val files = r.files.values.toList()
    if (files.isEmpty()) return reply(1, "No file sent")
    val message = Firebase.firestore.document(path.ifEmpty { return reply(1, "message_path is required") })
    if (!message.get().result.exists()) return reply(1, "No message at $path")
    val stored = files.mapIndexed { i, f ->
        val ref = "chat-media/${message.id}/$i-${f.filename}"
        val file = Firebase.storage.getReference(ref)
        file.putStream(f.bytes.inputStream())
        mapOf("reference" to ref, "type" to if (f.type.startsWith("video")) "video" else "photo", "content" to file.downloadUrl.result.toString())
    }
    store.squads.media[path] = stored.map { it["reference"]!! }
    val content = stored.first()["content"]
    val type = r["message_type"]
    message.update("content", content, "fileRefPath", stored.first()["reference"],
        "thumb", if (type == "photo") content else "", "mediaFiles", if (type == "groupMedia") stored else emptyList())
    return reply(0, "Media uploaded")
}

/** A friend request from an intro's reply (eventtype "L"), which the other member hears of; asked both ways, the two are friends. */
private fun postFriendrequest(r: Req): Any {
    val me = store.user(r["guid"]) ?: return reply(2, "No user found")
    val other = store.user(r["toguid"]) ?: return reply(2, "No user found")
    if (r["eventtype"] != "L") return reply(1, "Unknown eventtype ${r["eventtype"]}")
    store.home.requests += me["guid"]!! to other["guid"]!!
    val accepted = store.home.friends(me["guid"]!!, other["guid"]!!)
    friendNotice(me, other, accepted)
    return reply(0, if (accepted) "accepted" else "pending")
}

private fun decoded(value: String) = runCatching { String(Base64.getMimeDecoder().decode(value)) }.getOrDefault(value)

/**
 * The member's intro messages of one status, 10 a page, as FragSelectIntroMessage.IntroMessage:
 * "saved" ones, or the text intros (type 22) "sent" or "received", newest first, their text
 * decoded. Status "S" of a sent or received one is unread.
 */
private fun manageIntroMessages(r: Req): Any {
    val u = userOf(r) ?: return mapOf("code" to "2", "msg" to "No user found")
    val me = u["guid"]!!
    val rows = when (r["status"]) {
        "saved" -> store.home.introTexts.filter { it.guid == me }.asReversed().map {
            mapOf("id" to it.id, "userid" to me, "title" to it.title, "message" to it.message, "username" to u["username"])
        }
        "sent", "received" -> store.home.notices.filter { it.type == "22" && (if (r["status"] == "sent") it.fromGuid else it.toGuid) == me }
            .asReversed().map {
                mapOf("id" to it.msgid, "userid" to me, "username" to store.user(it.toGuid)?.get("username"), "fromusername" to it.fromUsername,
                    "fromguid" to it.fromGuid, "toguid" to it.toGuid, "value" to decoded(it.value), "status" to it.status)
            }
        else -> return mapOf("code" to "2", "msg" to "Unknown status ${r["status"]}")
    }
    val page = (r["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
    return mapOf("code" to "1", "msg" to "", "intros" to rows.drop((page - 1) * INTRO_PAGE_SIZE).take(INTRO_PAGE_SIZE), "currentPage" to page)
}

/** Deletes one of the member's saved intro messages; code 1 is success here. */
private fun deleteIntroMessage(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found")
    if (!store.home.introTexts.removeAll { it.id == r["id"] && it.guid == u["guid"] }) return reply(2, "No intro message ${r["id"]}")
    return reply(1, "Intro message deleted")
}

/**
 * Spinny's answer to a question (SpinnyMessageRequest), as one JSON object: its message and, when
 * it found any, data with result_type "squads", "events" or "users" and their list. A question
 * about squads looks in the squads' names, descriptions and interests; one about events in the
 * coming events the asker may see; any other in the members' names, cities and interests.
 */
private fun spinny(r: Req): Any {
    val asker = userOf(r)
    val words = r["message"].orEmpty().lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length > 2 }
    val terms = words.filterNot { it.startsWith("squad") || it.startsWith("event") }
    fun matches(vararg texts: String?) = terms.any { w -> texts.any { it?.lowercase()?.contains(w) == true } }
    val (type, list) = if (words.any { it.startsWith("squad") }) {
        "squads" to Firebase.firestore.collection("spinnr-squads").get().result.mapNotNull { doc ->
            @Suppress("UNCHECKED_CAST") val detail = doc.get("detail") as? Map<String, Any?> ?: return@mapNotNull null
            if (!matches(detail["name"] as? String, detail["description"] as? String, detail["interest"] as? String)) null
            else mapOf("id" to doc.id, "title" to detail["name"])
        }
    } else if (words.any { it.startsWith("event") }) {
        "events" to store.events.events.filter { visible(it, asker?.get("guid").orEmpty()) && !ended(it) && matches(it["title"], it["description"]) }
            .map { mapOf("id" to it.id, "title" to it["title"], "image" to it["image"]) }
    } else {
        "users" to store.users.values.filter { it !== asker && it["statusid"] == "2" }.filter { u ->
            matches(u["username"], u["city"], *store.chosen(u, "interest").map { it.name }.toTypedArray())
        }.map { mapOf("guid" to it["guid"], "username" to it["username"]) }
    }
    if (list.isEmpty()) return mapOf("message" to "I couldn't find any $type for that. Try other words!")
    return mapOf("message" to "Here are the $type I found for you:", "data" to mapOf("result_type" to type, "list" to list.take(5)))
}
