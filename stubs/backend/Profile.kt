// Part of the backend stand-in for the app's own PHP backend: the endpoints of profiles and videos
// (what a viewer sees of a member, videos unlocked for a coin, a member's video order, names and
// deletions), and the music service's sign-in, token and top-artists endpoints that
// the app reaches at this machine's address (sent here by ApiClient's host rewrite).
package backend

import java.util.UUID
import java.util.WeakHashMap

private val store get() = Backend.store

/** An artist as the music service lists it: a name and a picture. */
class Artist(val name: String, val image: String)

/** What profiles keep beside a Store's users. */
class ProfileData {
    /** Members whose videos a viewer unlocked, as (viewer guid, member guid). */
    val unlocks = mutableSetOf<Pair<String, String>>()

    /** The music service: the top artists of the account signed in on it, its sign-in codes and access tokens. */
    val artists = mutableListOf<Artist>()
    val codes = mutableSetOf<String>()
    val tokens = mutableSetOf<String>()
}

private val profileData = WeakHashMap<Store, ProfileData>()

/** The profiles' data beside this store's. */
val Store.profile: ProfileData get() = synchronized(profileData) { profileData.getOrPut(this) { ProfileData() } }

internal fun Backend.profile() {
    handlers["postUnlockedvideo.php"] = ::postUnlockedvideo
    handlers["updateVideoSequence.php"] = ::updateVideoSequence
    handlers["renameUserprofileVideos.php"] = ::renameUserprofileVideos
    handlers["deleteUserMedia.php"] = ::deleteUserMedia
    handlers["authorize"] = ::authorize
    handlers["token"] = ::token
    handlers["artists"] = ::artists
}

/**
 * What a viewer (by guid) sees of member u beside u's fields and friend_status: a request sent,
 * a friendship, whether u blocked the viewer, and whether the viewer unlocked u's videos. Nothing
 * for one's own profile.
 */
internal fun relation(u: User, viewer: String?): Map<String, Any?> {
    val them = u["guid"]!!
    if (viewer.isNullOrBlank() || viewer == them) return emptyMap()
    return mapOf(
        "isfavs" to if ((viewer to them) in store.home.requests) 1 else 0, "friends" to if (store.home.friends(viewer, them)) 1 else 0,
        "blocked_from_other" to if (store.home.flags.any { it.from == them && it.to == viewer && it.type == "F" }) "1" else "0",
        "isUnocked" to if ((viewer to them) in store.profile.unlocks) "1" else "0"
    )
}

/** eventtype "U" unlocks the videos of fromguid for toguid. */
private fun postUnlockedvideo(r: Req): Any {
    val viewer = store.user(r["toguid"]) ?: return reply(2, "No user found")
    val member = store.user(r["fromguid"]) ?: return reply(2, "No user found")
    if (r["eventtype"] != "U") return reply(1, "Unknown eventtype ${r["eventtype"]}")
    store.profile.unlocks += viewer["guid"]!! to member["guid"]!!
    return reply(0, "Videos unlocked")
}

/**
 * Puts the member's videos of a category in the order of the list sent (UpdateMediaRequest's
 * update), each with the vidsequence sent; the member's other videos keep their places.
 */
private fun updateVideoSequence(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found")
    val category = r["category"] ?: return reply(1, "category is required")
    val sent = r.json?.asJsonObject?.getAsJsonArray("update")?.map { it.asJsonObject } ?: return reply(1, "update is required")
    val mine = u.videos.filter { it["category"] == category }
    val ordered = sent.map { v ->
        val id = v.get("videoId")?.asString
        val video = mine.firstOrNull { it["videoId"] == id } ?: return reply(1, "No video $id")
        video + ("vidsequence" to (v.get("vidsequence")?.asString ?: video["vidsequence"]))
    }
    if (ordered.size != mine.size) return reply(1, "Every video of category $category is required")
    val next = ordered.iterator()
    for (i in u.videos.indices) if (u.videos[i]["category"] == category) u.videos[i] = next.next()
    return reply(0, "Video order updated", emptyMap<String, Any>())
}

/** {username, guid, name, videoId}: names one of the member's videos. */
private fun renameUserprofileVideos(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found")
    val name = r["name"]?.trim().orEmpty()
    if (name.isEmpty()) return reply(1, "name is required")
    val i = u.videos.indexOfFirst { it["videoId"] == r["videoId"] }
    if (i < 0) return reply(1, "No video ${r["videoId"]}")
    u.videos[i] = u.videos[i] + ("name" to name)
    return reply(0, "Video renamed", emptyMap<String, Any>())
}

private fun deleteUserMedia(r: Req): Any {
    val u = userOf(r) ?: return reply(2, "No user found")
    if (!u.videos.removeAll { it["videoId"] == r["videoId"] }) return reply(1, "No video ${r["videoId"]}")
    return reply(0, "Video deleted")
}

/**
 * The music service's sign-in page: the account on the device signs in at once, and the browser is
 * sent back to redirect_uri with a new code.
 */
private fun authorize(r: Req): Any {
    // Any redirect_uri is accepted, state is neither read nor returned and no consent page is
    // shown; Spotify checks the URI against the client's registered ones, returns state unchanged
    // and asks the user first.
    val back = r["redirect_uri"] ?: return Raw("redirect_uri is required".toByteArray(), "text/plain", 400)
    if (r["response_type"] != "code" || r["client_id"].isNullOrBlank()) return Raw("Bad request".toByteArray(), "text/plain", 400)
    val code = UUID.randomUUID().toString()
    store.profile.codes += code
    return Raw(ByteArray(0), "text/plain", 302, "$back?code=$code")
}

/** Trades a sign-in code (once) for an access token, as SpotifyAccessToken reads it. */
private fun token(r: Req): Any {
    // Only the "Basic " prefix is checked, not the client id and secret inside it, which Spotify
    // verifies.
    if (r.authorization?.startsWith("Basic ") != true) return Raw("""{"error":"invalid_client"}""".toByteArray(), "application/json", 401)
    if (r["grant_type"] != "authorization_code" || !store.profile.codes.remove(r["code"]))
        return Raw("""{"error":"invalid_grant"}""".toByteArray(), "application/json", 400)
    // These tokens never expire here despite expires_in, and the refresh_token is not kept, so a
    // refresh_token grant gets invalid_grant, while Spotify accepts one at this endpoint.
    val token = UUID.randomUUID().toString()
    store.profile.tokens += token
    return mapOf("access_token" to token, "token_type" to "Bearer", "scope" to "user-top-read", "expires_in" to 3600,
        "refresh_token" to UUID.randomUUID().toString())
}

/** The signed-in account's top artists, up to limit, as SpotifyArtistModel reads them. */
private fun artists(r: Req): Any {
    if (r.authorization?.removePrefix("Bearer ") !in store.profile.tokens) return Raw("""{"error":"invalid_token"}""".toByteArray(), "application/json", 401)
    val all = store.profile.artists
    // offset and time_range are ignored and artists carry only a name and one image; Spotify pages
    // by offset and sends ids, genres and more.
    val rows = all.take(r["limit"]?.toIntOrNull() ?: 20).map { mapOf("name" to it.name, "images" to listOf(mapOf("url" to it.image))) }
    return mapOf("items" to rows, "total" to all.size, "limit" to rows.size, "offset" to 0)
}
