// Stand-in for the app's own PHP backend: the endpoints the app calls while it starts.
package backend

private val store get() = Backend.store

/** The reference lists a profile carries beside it and inside it. */
private val profileLists = listOf("religion", "ethnicity", "identity", "interest", "peopletype")

internal fun Backend.appStart() {
    handlers["getAppVersion.php"] = ::getAppVersion
    handlers["getRefdata.php"] = { LinkedHashMap<String, Any>(store.refData).apply { put("code", 0) } }
    handlers["moderate_text.php"] = { reply(0, data = emptyList<Any>(), beside = mapOf("bad_words" to store.badWords.toList())) }
    handlers["getUser.php"] = ::getUser
    handlers["getUserprofile.php"] = ::getUserProfile
    handlers["postUser.php"] = ::postUser
}

/** {code, msg, version}, code as text, as App.GetAppVersionResponse reads it. */
private fun getAppVersion(r: Req): Any = store.versions[r["devicetype"]]
    ?.let { mapOf("code" to "0", "msg" to "", "version" to it) }
    ?: mapOf("code" to "1", "msg" to "Unknown device type", "version" to "")

/** By guid (the dash-joined Firebase uid) or username; code 2 when there is no such user. */
private fun getUser(r: Req): Any {
    val u = store.user(r["guid"]) ?: store.userNamed(r["username"]) ?: return reply(2, "No user found", emptyList<Any>())
    val keys = listOf("guid", "username", "email", "usertype", "statusid", "authorized", "pushnotify", "invisiblemode")
    return reply(0, data = listOf(keys.associateWith { u[it] } + ("canPerformSwap" to 1)))
}

/** The profile of guid (or username) as seen by toguid (Profile.kt's relation); its chosen lists and videos also stand beside data. */
private fun getUserProfile(r: Req): Any {
    val u = store.user(r["guid"]) ?: store.userNamed(r["username"]) ?: return reply(2, "No user found", emptyList<Any>())
    val lists = profileLists.map { it to store.chosen(u, it) } + ("video" to u.videos.toList())
    // the viewer's (toguid's) friendship with u: friends, or a request the viewer sent
    val viewer = r["toguid"].orEmpty()
    val friendStatus = when { store.home.friends(viewer, u["guid"]!!) -> "friends"; (viewer to u["guid"]) in store.home.requests -> "sent"; else -> "" }
    return reply(0, data = listOf(profile(u) + relation(u, viewer) + lists + ("friend_status" to friendStatus)), beside = lists.toMap())
}

/** ProfileModel's fields, as a stranger sees them: no friendship (getUserProfile gives the viewer's friend_status) and locked videos. */
private fun profile(u: User): Map<String, Any?> =
    u.fields + mapOf("isfavs" to 0, "friends" to 0, "friend_status" to "", "blocked_from_other" to "0", "isUnocked" to "0",
        // without a profile video there is no vidlink (the app checks it for null)
        "vidlink" to u["vidlink"]?.takeIf { it.isNotBlank() })

/**
 * Creates the user named by guid if new (username required and free), then stores every field
 * sent. status is a letter ("a" active, "d" disabled) kept as its statusid; a blocked or
 * suspended account is not changed here.
 */
private fun postUser(r: Req): Any {
    val guid = r["guid"]
    if (guid.isNullOrBlank()) return reply(1, "guid is required")
    val name = r["username"]
    val other = store.userNamed(name)
    if (other != null && other["guid"] != guid) return reply(1, "Sorry, that username already exists.")
    val statusid = r["status"]?.let { s -> store.refData.getValue("status").firstOrNull { it.name == s }?.refid?.toString() ?: return reply(1, "Unknown status $s") }
    val u = store.user(guid) ?: if (name.isNullOrBlank()) return reply(1, "username is required") else store.addUser(guid, name)
    if (u["statusid"] == "1" || u["statusid"] == "3") return reply(1, "This account is ${if (u["statusid"] == "1") "blocked" else "suspended"}.")
    for ((k, v) in r.fields) if (k != "status") u[k] = v.last()
    statusid?.let { u["statusid"] = it }
    return reply(0, "Profile updated", profile(u) + profileLists.map { it to store.chosen(u, it) })
}
