// Part of the backend stand-in for the app's own PHP backend: the endpoints of onboarding (photo,
// age, interests, location, intro videos), its coins, and the place search the app asks of Google's
// Places service by full URL (sent here by ApiClient's host rewrite).
package backend

import com.app.spinnr.service.ApiClient
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.WeakHashMap

private val store get() = Backend.store

/** A place as the Places service knows it: "city, region, country" and its position. */
class PlaceRow(val placeId: String, val description: String, val lat: Double, val lng: Double)

/** One coin entry: what it was for (description), earned or spent, and when (UTC). */
class Cred(val cred: Int, val credid: String, val description: String, val name: String, val type: String, val at: Date)

/** What onboarding keeps beside a Store's users. */
class BoardingData {
    val places = mutableListOf(
        PlaceRow("p-austin", "Austin, TX, USA", 30.2672, -97.7431),
        PlaceRow("p-boston", "Boston, MA, USA", 42.3601, -71.0589),
        PlaceRow("p-london", "London, England, UK", 51.5072, -0.1276),
        PlaceRow("p-soho", "Soho, London, England, UK", 51.5136, -0.1365),
        PlaceRow("p-lyon", "Lyon, Auvergne-Rhone-Alpes, France", 45.764, 4.8357)
    )

    /** App settings by name, as getAppConfigurations.php hands them out. */
    val configurations = linkedMapOf("skip_profile_video_creation_on_signup" to "no")

    /** Topics users suggested: username to (type, topic). */
    val suggestions = mutableListOf<Triple<String, String, String>>()

    val creds = WeakHashMap<User, MutableList<Cred>>()
}

private val boardingData = WeakHashMap<Store, BoardingData>()

/** Onboarding's data beside this store's. */
val Store.boarding: BoardingData get() = synchronized(boardingData) { boardingData.getOrPut(this) { BoardingData() } }

/** The coin entries of a user, oldest first. */
fun Store.creds(user: User): MutableList<Cred> = boarding.creds.getOrPut(user) { mutableListOf() }

internal fun Backend.boarding() {
    handlers["postUserpic.php"] = ::postUserpic
    handlers["postUserprofile.php"] = ::postUserprofile
    handlers["postSuggestedTopic.php"] = ::postSuggestedTopic
    handlers["postCred.php"] = ::postCred
    handlers["getCred.php"] = ::getCred
    handlers["getAppConfigurations.php"] = ::getAppConfigurations
    handlers["uploadVideo.php"] = ::uploadVideo
    handlers["createVideoFile.php"] = ::createVideoFile
    handlers["postUsermergemedia.php"] = ::postUsermergemedia
    handlers["maps/api/place/autocomplete/json"] = ::placeAutocomplete
    handlers["maps/api/place/details/json"] = ::placeDetails
}

/** The profile as postUser.php answers it: ProfileModel's fields with the chosen lists inside. */
private fun profileOf(u: User): Map<String, Any?> =
    u.fields + listOf("religion", "ethnicity", "identity", "interest", "peopletype").map { it to store.chosen(u, it) } +
        ("video" to u.videos.toList())

/** Keeps the picture where the app loads it (Constant.PROFILE_IMG_URL + username + ".jpeg"). */
private fun postUserpic(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found")
    val pic = r.files["profilepic"] ?: return reply(1, "profilepic is required")
    val name = "${u["username"]}.jpeg"
    store.files["/profiles/$name"] = Raw(pic.bytes, "image/jpeg")
    u["profilepic"] = name
    return reply(0, "Profile picture updated", profileOf(u))
}

/**
 * Updates the profile fields sent, as form fields or as a JSON body (UserDataUpdateModel). A
 * blank or "0" text (but the top artists) and an empty list mean "not given" and leave the stored value as it is;
 * each list is a list of reference rows, kept as their refids.
 */
private fun postUserprofile(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found")
    val texts = listOf("age", "city", "state", "country", "latitude", "longitude", "zipcode", "height", "bodytypeid", "firstname", "lastname")
    for (k in texts) r[k]?.takeIf { it.isNotBlank() && it != "0" }?.let { u[k] = it }
    // The top artists (a JSON list) are kept as sent: "" once the member disconnects the music service.
    r["spotifyTopArtists"]?.let { u["spotifyTopArtists"] = it }
    val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject
    for (list in listOf("religion", "ethnicity", "identity", "interest", "peopletype")) {
        val rows = body?.get(list)?.takeIf { it.isJsonArray }?.asJsonArray ?: continue
        val ids = rows.mapNotNull { row -> row.asJsonObject.get("refid")?.asInt }
            .filter { id -> store.refData[list].orEmpty().any { it.refid == id } }
        if (ids.isNotEmpty()) u.refs[list] = ids.distinct().toMutableList()
    }
    return reply(0, "Profile updated", profileOf(u))
}

private fun postSuggestedTopic(r: Req): Any {
    val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return reply(1, "Nothing suggested")
    val u = userOf(r) ?: return reply(2, "No user found")
    val topics = body.getAsJsonArray("topic")?.map { it.asJsonObject } ?: emptyList()
    if (topics.isEmpty() || topics.any { it.get("topic")?.asString.isNullOrBlank() }) return reply(1, "Topic is required")
    for (t in topics) store.boarding.suggestions += Triple(u["username"]!!, t.get("type")?.asString ?: "", t.get("topic").asString)
    return reply(0, "Thank you for your suggestion")
}

/** Earns or spends cred coins for a reason (description); spending needs the balance. */
private fun postCred(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found")
    val cred = r["cred"]?.toIntOrNull()?.takeIf { it > 0 } ?: return reply(1, "cred must be a positive number")
    val type = r["type"]
    if (type != "earned" && type != "spent" && type != "purchased") return reply(1, "Unknown type $type")
    val creds = store.creds(u)
    if (type == "spent" && balance(creds) < cred) return reply(1, "Not enough coins")
    creds += Cred(cred, r["credid"] ?: "", r["description"] ?: "", r["name"] ?: "", type, Date())
    return reply(0, "Coins updated", profileOf(u))
}

private fun balance(creds: List<Cred>) = creds.sumOf { if (it.type == "spent") -it.cred else it.cred }

/**
 * CoinModelImpl: one row per reason and type, its coins summed and its latest time
 * ("yyyy-MM-dd HH:mm:ss", UTC), with the totals accumulated and spent.
 */
private fun getCred(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found")
    val creds = store.creds(u)
    val utc = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    val rows = creds.groupBy { it.description to it.type }.map { (_, list) ->
        val last = list.last()
        mapOf(
            "userid" to u["guid"], "cred" to list.sumOf { it.cred }.toString(), "description" to last.description,
            "type" to last.type, "name" to last.name, "credid" to last.credid, "updatedate" to utc.format(list.maxOf { it.at })
        )
    }
    return reply(0, "", rows, mapOf(
        "accumulated" to creds.filter { it.type != "spent" }.sumOf { it.cred }.toString(),
        "spent" to creds.filter { it.type == "spent" }.sumOf { it.cred }.toString()
    ))
}

/** Code 1 is success here, as the app reads it. */
private fun getAppConfigurations(r: Req): Any =
    reply(1, "", store.boarding.configurations.entries.mapIndexed { i, (name, value) ->
        mapOf("id" to "${i + 1}", "devicetype" to (r["devicetype"] ?: "A"), "setting_name" to name, "value" to value)
    })

/** Keeps a file where GET serves it and answers its full address. */
private fun keep(folder: String, filename: String, bytes: ByteArray, type: String): String {
    val name = filename.substringAfterLast('/').replace(Regex("[^A-Za-z0-9._-]"), "_")
    store.files["/$folder/$name"] = Raw(bytes, type)
    return ApiClient.BASE_URL + "$folder/$name"
}

/** Adds a video to the user's videos (VideoModel's fields); code 1 is success, as VideoUploadModel reads it. */
private fun addVideo(u: User, r: Req, link: String): Any {
    val id = "${u.videos.size + 1}"
    val video = mapOf(
        "videoId" to id, "name" to (r["name"] ?: ""), "questionid" to (r["questionid"] ?: ""), "answertxt" to (r["answertxt"] ?: ""),
        "filenamepath" to link.substringAfterLast('/'), "username" to u["username"], "guid" to u["guid"],
        "category" to (r["category"] ?: ""), "vidlink" to link, "vidsequence" to (r["vidsequence"]?.takeIf { it.isNotBlank() } ?: id),
        "vidstatus" to "1", "updatedate" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()),
        "city" to u["city"], "state" to u["state"], "profilepic" to u["profilepic"], "status" to "a", "distance" to "0", "isfavs" to 0
    )
    u.videos += video
    return mapOf("code" to 1, "msg" to "Video uploaded", "data" to video, "videolink" to link)
}

private fun uploadVideo(r: Req): Any {
    val u = userOf(r) ?: return mapOf("code" to 2, "msg" to "No user found")
    val video = r.files["video"]?.takeIf { it.bytes.isNotEmpty() } ?: return mapOf("code" to 2, "msg" to "video is required")
    return addVideo(u, r, keep("videos", video.filename, video.bytes, "video/mp4"))
}

/** A video made from a picture and a voice: here the picture is kept, and the clip holds the voice. */
private fun createVideoFile(r: Req): Any {
    val u = userOf(r) ?: return mapOf("code" to 2, "msg" to "No user found")
    val audio = r.files["audio_file"] ?: return mapOf("code" to 2, "msg" to "audio_file is required")
    val image = r.files["image"] ?: return mapOf("code" to 2, "msg" to "image is required")
    keep("images", image.filename, image.bytes, "image/jpeg")
    return addVideo(u, r, keep("videos", audio.filename.substringBeforeLast('.') + ".mp4", audio.bytes, "video/mp4"))
}

/**
 * Joins the user's videos named by file (pathfilename[].refid) into one profile video, in the
 * order given, and makes it the profile's vidlink. The join is the files' bytes one after another.
 */
private fun postUsermergemedia(r: Req): Any {
    val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return reply(1, "Nothing to merge")
    val u = userOf(r) ?: return reply(2, "No user found")
    val names = body.getAsJsonArray("pathfilename")?.map { it.asJsonObject.get("refid").asString } ?: emptyList()
    val parts = names.map { n -> store.files["/videos/$n"]?.bytes ?: return reply(1, "No video $n") }
    if (parts.isEmpty()) return reply(1, "Nothing to merge")
    val link = keep("videos", "${u["username"]}_merged_${System.currentTimeMillis()}.mp4", parts.reduce { a, b -> a + b }, "video/mp4")
    u["vidlink"] = link
    return reply(0, "Videos merged", mapOf("vidlink" to link))
}

/** Predictions whose description has a word starting with the input, as the app's SearchPlaceModel reads them. */
private fun placeAutocomplete(r: Req): Any {
    // Only the five places in BoardingData.places can match, by a prefix of one of their words or
    // of the whole description, while Google's service searches its own place data; the key and
    // every parameter but input are ignored here, where Google answers REQUEST_DENIED without a
    // valid key.
    val input = r["input"]?.trim().orEmpty()
    // A missing or blank input gives ZERO_RESULTS here, while Google's service answers
    // INVALID_REQUEST when the input parameter is missing.
    val found = if (input.isEmpty()) emptyList() else store.boarding.places.filter { p ->
        p.description.split(Regex("[ ,]+")).any { it.startsWith(input, ignoreCase = true) } || p.description.startsWith(input, ignoreCase = true)
    }
    return mapOf(
        "status" to if (found.isEmpty()) "ZERO_RESULTS" else "OK",
        "predictions" to found.map {
            // Each prediction here carries only description, place_id and structured_formatting,
            // while Google's predictions also carry fields such as terms, types and
            // matched_substrings.
            mapOf(
                "description" to it.description, "place_id" to it.placeId,
                "structured_formatting" to mapOf("main_text" to it.description.substringBefore(','), "secondary_text" to it.description.substringAfter(", "))
            )
        }
    )
}

private fun placeDetails(r: Req): Any {
    // A missing placeid gives NOT_FOUND here, while Google's service answers INVALID_REQUEST when
    // the place id is missing; the key is ignored here too.
    val p = store.boarding.places.firstOrNull { it.placeId == r["placeid"] } ?: return mapOf("status" to "NOT_FOUND")
    // The result holds only place_id, name, formatted_address and geometry.location, and any
    // fields parameter is ignored, while Google's details, unless fields limits them, also carry
    // fields such as address_components and types.
    return mapOf("status" to "OK", "result" to mapOf(
        "place_id" to p.placeId, "name" to p.description.substringBefore(','), "formatted_address" to p.description,
        "geometry" to mapOf("location" to mapOf("lat" to p.lat, "lng" to p.lng))
    ))
}
