// Stand-in for the app's own PHP backend: the data it keeps, in memory.
package backend

/** A reference-data row, as RefModel reads it. */
class Ref(val refid: Int, val name: String, val description: String = name, val cred: String = "", val price: String = "")

/**
 * An account and its profile. fields holds ProfileModel's text fields ("0" marks an unset picture,
 * age or country, as the app reads them); refs holds the chosen refids of each reference list.
 */
class User(guid: String, username: String, email: String = "") {
    val fields = linkedMapOf(
        "guid" to guid, "username" to username, "email" to email, "firstname" to "", "lastname" to "",
        "usertype" to "M", "statusid" to "2", "authorized" to "A", "pushnotify" to "1", "invisiblemode" to "0",
        "age" to "0", "city" to "", "state" to "", "country" to "0", "zipcode" to "", "placeid" to "",
        "height" to "", "bodytypeid" to "", "profilepic" to "0", "vidlink" to "", "spotifyTopArtists" to ""
    )
    val refs = mutableMapOf<String, MutableList<Int>>()
    val videos = mutableListOf<Map<String, Any?>>()

    operator fun get(key: String) = fields[key]
    operator fun set(key: String, value: String) { fields[key] = value }
}

class Store {
    /** The current release per device type ("A" is Android). The app itself is 1.7.1 (ActSplash). */
    val versions = mutableMapOf("A" to "1.7.1")
    var appVersion: String
        get() = versions.getValue("A")
        set(v) { versions["A"] = v }

    val users = linkedMapOf<String, User>()

    val badWords = mutableListOf("idiot", "stupid", "loser")

    /** Reference lists under RefDataModel's names. A status row's name is the letter the app sends for it. */
    val refData = linkedMapOf(
        "religion" to refs("Agnostic", "Buddhist", "Christian", "Hindu", "Jewish", "Muslim", "Other"),
        "bodytype" to refs("Slim", "Average", "Athletic", "Curvy"),
        "ethnicity" to refs("Asian", "Black", "Hispanic", "Middle Eastern", "White", "Other"),
        "identity" to refs("Man", "Woman", "Non-binary"),
        "status" to mutableListOf(Ref(1, "b", "Blocked"), Ref(2, "a", "Active"), Ref(3, "s", "Suspended"), Ref(4, "d", "Disabled")),
        "interest" to refs("Art", "Cooking", "Fitness", "Gaming", "Hiking", "Movies", "Music", "Reading", "Travel"),
        "pricing" to mutableListOf(Ref(1, "100 coins", cred = "100", price = "0.99"), Ref(2, "500 coins", cred = "500", price = "3.99")),
        "peopletype" to refs("Adventurous", "Creative", "Funny", "Outgoing", "Thoughtful")
    )

    /** Files served as they are, by path. The splash video is a few bytes of an MP4 header. */
    val files = mutableMapOf(
        "/support/splash-video.mp4" to Raw(byteArrayOf(0, 0, 0, 16) + "ftypisom".toByteArray() + byteArrayOf(0, 0, 2, 0), "video/mp4")
    )

    fun addUser(guid: String, username: String, email: String = "", vararg fields: Pair<String, String>) =
        User(guid, username, email).also { it.fields.putAll(fields); users[guid] = it }

    fun user(guid: String?) = users[guid]

    fun userNamed(username: String?) = users.values.firstOrNull { it["username"].equals(username, ignoreCase = true) }

    /** The rows of a reference list that a user chose, in the order chosen. */
    fun chosen(user: User, list: String) = user.refs[list].orEmpty().mapNotNull { id -> refData[list]?.firstOrNull { it.refid == id } }

    private fun refs(vararg names: String) = names.mapIndexed { i, n -> Ref(i + 1, n) }.toMutableList()
}

/** The member that a request names: by guid, else by username. */
internal fun userOf(r: Req): User? = Backend.store.user(r["guid"]) ?: Backend.store.userNamed(r["username"])
