// Part of the backend stand-in (the app's own PHP backend): the endpoints of signing up and signing in.
package backend

import java.util.WeakHashMap

private val store get() = Backend.store

/** A mail the backend sent: the welcome mail to a new member. */
class Mail(val toUsername: String, val toAddress: String)

private val mailsOf = WeakHashMap<Store, MutableList<Mail>>()

/** The mails sent while this store held the data. */
val Store.mails: MutableList<Mail> get() = synchronized(mailsOf) { mailsOf.getOrPut(this) { mutableListOf() } }

/** Offending words a member used (in a username, a message), as the app reports them. */
class RestrictedWords(val guid: String, val username: String, val words: List<String>)

private val wordsOf = WeakHashMap<Store, MutableList<RestrictedWords>>()

val Store.restrictedWords: MutableList<RestrictedWords> get() = synchronized(wordsOf) { wordsOf.getOrPut(this) { mutableListOf() } }

internal fun Backend.account() {
    handlers["checkDeviceIdentity.php"] = ::checkDeviceIdentity
    handlers["sendMail.php"] = ::sendMail
    handlers["saveRestrictedWords.php"] = ::saveRestrictedWords
}

/**
 * One account per device: a device on which an account was already made (postUser.php keeps the
 * device_identifier it is sent) may not sign up again, unless the check is bypassed.
 * {code, eligibility, msg}, as ActCredential reads it.
 */
private fun checkDeviceIdentity(r: Req): Any {
    val device = r["device_identifier"]
    if (device.isNullOrBlank()) return mapOf("code" to 1, "eligibility" to false, "msg" to "device_identifier is required")
    val taken = r["bypass_check"] != "true" && store.users.values.any { it["device_identifier"] == device }
    return if (taken) mapOf("code" to 0, "eligibility" to false, "msg" to "An account has already been created on this device.")
    else mapOf("code" to 0, "eligibility" to true, "msg" to "")
}

/** The welcome mail to a member: kept in Store.mails. */
private fun sendMail(r: Req): Any {
    val username = r["tousername"]
    val address = r["toemailaddress"].orEmpty()
    if (store.userNamed(username) == null) return reply(2, "No user found")
    store.mails += Mail(username!!, address)
    return reply(0, "Mail sent", "sent")
}

/** {guid, username, words} as JSON: kept in Store.restrictedWords. */
private fun saveRestrictedWords(r: Req): Any {
    val words = r.json?.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray("words")?.map { it.asString }.orEmpty()
    if (words.isEmpty()) return reply(1, "words are required")
    store.restrictedWords += RestrictedWords(r["guid"].orEmpty(), r["username"].orEmpty(), words)
    return reply(0, "Words saved")
}
