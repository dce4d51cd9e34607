package com.app.spinnr

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.User
import com.app.spinnr.act.ActHome
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Preference
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/*
 * What the tests of a signed-in member share: the member's data in the backend stand-in, the
 * launch to ActHome, and the look-ups and taps on its screens.
 */

val store get() = Backend.store

/** An active member with a complete profile (a profile video unless given otherwise). */
fun member(guid: String, username: String, vararg fields: Pair<String, String>): User =
    store.addUser(guid, username, "$username@example.com", "age" to "27", "profilepic" to "$username.jpeg",
        "country" to "US", "state" to "TX", "city" to "Austin", "vidlink" to "${ApiClient.BASE_URL}videos/$username.mp4", *fields
    ).also { it.refs["interest"] = mutableListOf(1, 2, 3); it.refs["peopletype"] = mutableListOf(1) }

/** Me: mia, the member the app is signed in as. */
val me get() = store.user("a1b2c3-d4e5f6")!!

/**
 * Seeds the stand-in with me and the given members, saves what a signed-in member's app holds
 * (guid, username, step 2, the profile as the app saves it), launches the app and waits for home.
 */
fun startAtHome(seed: () -> Unit = {}): ActHome {
    signIn(seed)
    Host.launch()
    return Host.runUntilShown<ActHome>()
}

/** startAtHome without the launch. */
fun signIn(seed: () -> Unit = {}) {
    Host.startBackend()
    val me = member("a1b2c3-d4e5f6", "mia")
    seed()
    signInAs(me)
}

/**
 * Saves what the app of [u], signed in before, holds (guid, username, step 2, the profile as the
 * app saves it, the welcome sheet seen).
 */
fun signInAs(u: User) {
    val pref = Preference.preferenceInstance
    pref.writeString("guid", u["guid"]!!)
    pref.writeString("username", u["username"]!!)
    pref.writeString("email", u["email"]!!)
    pref.writeInt("step", 2)
    pref.writeBoolean("first_spinny_popup", false)
    ResponseListBean.saveUserData(ApiClient.client.getProfileDetail(u["guid"]!!, u["username"]!!).execute().body()!!)
}

/** Closes the app: its screens go away, and their windows with what they had scheduled, as on a device. */
fun closeApp() {
    Host.activities.filter { (it.get() as ComponentActivity).lifecycle.currentState == Lifecycle.State.RESUMED }
        .forEach { it.pause().stop().destroy() }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** The fragment on ActHome's screen. */
inline fun <reified T : Fragment> shown(): T? =
    (Host.current as? ActHome)?.supportFragmentManager?.findFragmentById(R.id.containerHome) as? T

inline fun <reified T : Fragment> waitFor(): T {
    Host.runUntil(10_000) { shown<T>()?.isResumed == true }
    return shown<T>()!!
}

/** The system recreates the screen on show (a rotation, say), and the app runs on a while. */
fun recreateScreen() {
    Host.activities.single { it.get() === Host.current }.recreate()
    settle()
}

/** Lets the app run for [ms]. */
fun settle(ms: Long = 800) {
    val end = System.currentTimeMillis() + ms
    Host.runUntil { System.currentTimeMillis() > end }
}

/** The shown TextView below [root] that reads [text]. */
fun findText(root: View, text: String): View? = when {
    !root.isShown -> null
    root is TextView && root.text.toString() == text -> root
    root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
    else -> null
}

/** [v] or the nearest parent that takes a click. */
fun clickable(v: View): View = if (v.hasOnClickListeners()) v else clickable(v.parent as View)

fun dialog() = ShadowDialog.getLatestDialog()

/** Taps a view of the screen once it takes taps. */
fun Fragment.click(id: Int) {
    val view = requireView().findViewById<View>(id)
    Host.runUntil { view.hasOnClickListeners() && view.isEnabled }
    view.performClick()
}

/** Picks an option of the bottom-sheet list on screen. */
fun pick(position: Int) {
    fun option() = dialog()?.takeIf { it.isShowing }?.findViewById<RecyclerView>(R.id.options)?.findViewHolderForAdapterPosition(position)
    Host.runUntil { option() != null }
    option()!!.itemView.performClick()
}

/** Taps the view showing text in the dialog on top, once it shows. */
fun tapInDialog(text: String) {
    Host.runUntil(5000) { dialog()?.takeIf { it.isShowing }?.window?.decorView?.let { findText(it, text) } != null }
    clickable(findText(dialog().window!!.decorView, text)!!).performClick()
}

fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.desc)?.text?.toString()

fun toastShows(text: String) = Host.runUntil(5000) { lastToast() == text }

fun str(id: Int): String = Host.app.getString(id)
