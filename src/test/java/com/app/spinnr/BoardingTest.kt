/*
 * Robolectric tests of onboarding. Each test starts the app at a saved onboarding step through
 * startAt, acts on that step's fragment, then checks what the backend store holds and the
 * on_boarding_step or step preference the app wrote. startAt has to come first, since it starts
 * the backend and launches the app. The video tests also register cameras and grant permissions.
 * pickClip fakes a clip picked on the device, through the content resolver and metadata retriever
 * shadows, so the recorder's import, trim and audio check run without a device.
 */
package com.app.spinnr

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.User
import backend.boarding
import backend.creds
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.act.ActHome
import com.app.spinnr.frag.FragImageEditor
import com.app.spinnr.frag.boarding.FragChipSelector
import com.app.spinnr.frag.boarding.FragChooseBDay
import com.app.spinnr.frag.boarding.FragChooseLocation
import com.app.spinnr.frag.boarding.FragChooseProfile
import com.app.spinnr.frag.boarding.FragDemoVideo
import com.app.spinnr.frag.boarding.FragIntroVideo
import com.app.spinnr.frag.boarding.FragIntroVideoHome
import com.app.spinnr.frag.video.FragTrimVideo
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Preference
import com.google.android.material.chip.Chip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.util.Calendar

/** Onboarding (B1-B6): a signed-in user whose profile lacks everything, from the launcher on. */
@RunWith(RobolectricTestRunner::class)
class BoardingTest {
    private val guid = "a1b2c3-d4e5f6"
    private val name = "newbie"
    /**
     * Read on each use, so it always goes through the preference instance the app uses.
     */
    private val pref get() = Preference.preferenceInstance

    /**
     * The store holds the account (fields as given), the preferences what sign-in leaves (guid,
     * username, profile, step 1 and the onboarding step); then the app starts from its launcher
     * and shows the step's screen.
     */
    private inline fun <reified T : Fragment> startAt(step: Int, vararg fields: Pair<String, String>, refs: Map<String, List<Int>> = emptyMap()): User {
        Host.startBackend()
        // The store keeps refs as mutable lists, so each given list is copied into one.
        val user = Backend.store.addUser(guid, name, "newbie@mail.example", *fields).apply { refs.forEach { (k, v) -> this.refs[k] = v.toMutableList() } }
        pref.writeString("guid", guid)
        pref.writeString("username", name)
        pref.writeString("email", "newbie@mail.example")
        // The saved profile is what the backend returns for an account with only the given fields,
        // so each step's screen finds those gaps.
        ResponseListBean.saveUserData(ApiClient.client.getProfileDetail(guid, name).execute().body()!!)
        // Step 1 with on_boarding_step sends the launch to ActBoarding at that step; the tests
        // expect step 2 once onboarding ends.
        pref.writeInt("step", 1)
        pref.writeInt("on_boarding_step", step)
        Host.launch()
        // Uses this class's shown, which looks in ActBoarding's R.id.container.
        Host.runUntil { shown<T>() != null }
        return user
    }

    /**
     * Hides the top-level shown, which only looks inside ActHome.
     */
    private inline fun <reified T : Fragment> shown(): T? =
        (Host.current as? ActBoarding)?.supportFragmentManager?.findFragmentById(R.id.container) as? T

    private fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.desc)?.text?.toString()

    /**
     * Typed as a non-null Dialog, so the tests call it without safe calls.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The chips of the chip screen on show, by their text. */
    private fun chips(): Map<String, Chip> {
        // Every chip sits as the first child of a wrapper inside flexLayout.
        val flex = shown<FragChipSelector>()!!.requireView().findViewById<ViewGroup>(R.id.flexLayout)
        // Keyed by chip text, so tests can pick chips by their label.
        return (0 until flex.childCount).map { (flex.getChildAt(it) as ViewGroup).getChildAt(0) as Chip }.associateBy { it.text.toString() }
    }

    @Test
    fun photo() {
        val user = startAt<FragChooseProfile>(0)
        val screen = shown<FragChooseProfile>()!!
        // Next without a photo stays on this screen and explains why in a toast.
        screen.click(R.id.next)
        assertEquals("Please add a photo.", lastToast())

        screen.click(R.id.add)
        // The second option of the sheet starts the picking that Host.pickPicture answers.
        pick(1)
        Host.pickPicture()
        // The editor's done button is only enabled once the picture has loaded.
        Host.runUntil { shown<FragImageEditor>()?.requireView()?.findViewById<View>(R.id.done)?.isEnabled == true }
        shown<FragImageEditor>()!!.click(R.id.done)
        Host.runUntil { shown<FragChooseProfile>() != null }
        shown<FragChooseProfile>()!!.click(R.id.next)

        Host.runUntil { shown<FragChooseBDay>() != null }
        // The store names the picture after the username.
        assertEquals("newbie.jpeg", user["profilepic"])
        assertTrue(Backend.store.files["/profiles/newbie.jpeg"]!!.bytes.isNotEmpty())
        // Exactly one credential record is expected, described as profile_image.
        assertEquals(listOf("profile_image"), Backend.store.creds(user).map { it.description })
        // Moving to the birthday screen saves step 1.
        assertEquals(1, pref.readInt("on_boarding_step"))
    }

    @Test
    fun birthday() {
        val user = startAt<FragChooseBDay>(1, "profilepic" to "newbie.jpeg")
        val screen = shown<FragChooseBDay>()!!
        // DatePicker months start at 0, so 4 is May.
        screen.requireView().findViewById<DatePicker>(R.id.datePicker).updateDate(1990, 4, 10)
        screen.click(R.id.next)

        Host.runUntil { shown<FragChipSelector>() != null && chips().isNotEmpty() }
        // The expected age is the current year minus 1990, whatever part of the year the test runs
        // in.
        assertEquals("${Calendar.getInstance().get(Calendar.YEAR) - 1990}", user["age"])
        // The chip screen after the birthday saves step 2.
        assertEquals(2, pref.readInt("on_boarding_step"))
    }

    @Test
    fun interestsAndPeopleTypes() {
        val user = startAt<FragChipSelector>(2, "profilepic" to "newbie.jpeg", "age" to "30")
        // The interest screen shows nine chips from the backend's boarding data.
        Host.runUntil { chips().size == 9 }
        val screen = shown<FragChipSelector>()!!
        screen.click(R.id.done)
        // Fewer than three chosen interests keep the screen, with a toast.
        assertEquals("Please select at least 3 interests", lastToast())

        screen.click(R.id.suggest)
        dialog().findViewById<EditText>(R.id.suggestion).setText("Pottery")
        // Sending the suggestion dialog posts it to the backend; the toast below shows it went
        // through.
        dialog().findViewById<View>(R.id.yes).performClick()
        Host.runUntil { lastToast() == Host.app.getString(R.string.suggestion_submitted_successfully) }
        // The store records the suggestion with the username and the category Interest.
        assertEquals(Triple(name, "Interest", "Pottery"), Backend.store.boarding.suggestions.single())

        // Three chips, the least this screen takes.
        listOf("Hiking", "Music", "Travel").forEach { chips().getValue(it).performClick() }
        screen.click(R.id.done)
        // A new FragChipSelector with five chips replaces the old one; comparing it with screen
        // shows it was replaced rather than refilled.
        Host.runUntil { shown<FragChipSelector>() != screen && chips().size == 5 }
        shown<FragChipSelector>()!!.click(R.id.done)
        assertEquals("Please select at least 1 type", lastToast())
        chips().getValue("Funny").performClick()
        shown<FragChipSelector>()!!.click(R.id.done)

        Host.runUntil { shown<FragChooseLocation>() != null }
        // The ids stored are the backend's ids for the chosen chips: 5, 7 and 9 for the three
        // interests, 3 for Funny.
        assertEquals(listOf(5, 7, 9), user.refs["interest"])
        assertEquals(listOf(3), user.refs["peopletype"])
        // The two chip screens take on_boarding_step from 2 to 4.
        assertEquals(4, pref.readInt("on_boarding_step"))
    }

    @Test
    fun location() {
        val user = startAt<FragChooseLocation>(4, "profilepic" to "newbie.jpeg", "age" to "30", refs = mapOf("interest" to listOf(5, 7, 9), "peopletype" to listOf(3)))
        val screen = shown<FragChooseLocation>()!!
        // Typing a query fills rv with matching places.
        screen.requireView().findViewById<EditText>(R.id.location).setText("aus")
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rv)
        Host.runUntil { list.findViewHolderForAdapterPosition(0) != null }
        // Tapping the title of the first row picks that place.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.title).performClick()

        Host.runUntil { shown<FragIntroVideoHome>() != null }
        // The place is saved with its city, state, country and coordinates.
        assertEquals(listOf("Austin", "TX", "USA", "30.2672", "-97.7431"), listOf("city", "state", "country", "latitude", "longitude").map { user[it] })
        // Saving the place leaves the chosen interests untouched.
        assertEquals(listOf(5, 7, 9), user.refs["interest"])
        // Step 5 is the intro-video hub.
        assertEquals(5, pref.readInt("on_boarding_step"))
    }

    /** A profile done but for its video: picture, age, interests, people types and place. */
    private val allButVideo = arrayOf("profilepic" to "newbie.jpeg", "age" to "30", "city" to "Austin", "state" to "TX", "country" to "USA")
    /**
     * The same ids the interests test ends with.
     */
    private val chosen = mapOf("interest" to listOf(5, 7, 9), "peopletype" to listOf(3))

    @Test
    fun introVideo() {
        // uploaded is kept on FragIntroVideo itself, so it is reset here to keep a value from
        // another test out of this one.
        FragIntroVideo.uploaded = false
        Host.addCameras()
        // Camera and microphone are granted before launch, so the recorder can open without a
        // permission prompt.
        shadowOf(Host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val user = startAt<FragIntroVideoHome>(5, *allButVideo, refs = chosen)
        val hub = shown<FragIntroVideoHome>()!!
        // The hub first shows a demo inside its own child fragment manager.
        Host.runUntil { hub.childFragmentManager.findFragmentByTag("FragDemoVideo")?.isVisible == true }
        (hub.childFragmentManager.findFragmentByTag("FragDemoVideo") as FragDemoVideo).click(R.id.done)
        Host.runUntil { hub.childFragmentManager.fragments.isEmpty() }
        // Skip stays hidden while the profile has no video.
        assertEquals(View.GONE, hub.requireView().findViewById<View>(R.id.skip).visibility)

        hub.click(R.id.cv1)
        Host.runUntil { shown<FragIntroVideo>() != null }
        val recorder = shown<FragIntroVideo>()!!
        recorder.click(R.id.example)
        Host.runUntil { shown<FragDemoVideo>() != null }
        shown<FragDemoVideo>()!!.click(R.id.done)
        // Closing the example returns to the very same recorder instance.
        Host.runUntil { shown<FragIntroVideo>() == recorder }
        recorder.click(R.id.submit)
        // Submit before any take opens a dialog whose first text asks for a recording.
        assertEquals(Host.app.getString(R.string.first_capture_video), Host.visibleTexts(dialog().window!!.decorView).first())
        dialog().findViewById<View>(R.id.ok).performClick()
        recorder.click(R.id.start2)
        // a 3 s countdown, then the take; it is stopped once the stop button takes taps
        Host.runUntil { recorder.requireView().findViewById<View>(R.id.start3).let { it.isShown && it.isEnabled } && recorder.requireView().findViewById<View>(R.id.circularProgressBar).isShown }
        recorder.click(R.id.start3)
        // Submit only shows once a take exists.
        Host.runUntil { recorder.requireView().findViewById<View>(R.id.submit).isShown }
        recorder.click(R.id.submit)

        // After the upload, the hub's skip button reads Next.
        Host.runUntil { shown<FragIntroVideoHome>() != null && hub.requireView().findViewById<TextView>(R.id.skip).let { it.isShown && it.text == Host.app.getString(R.string.next) } }
        assertEquals(1, user.videos.size)
        assertTrue(user["vidlink"]!!.isNotEmpty())
        hub.click(R.id.skip)
        // Next ends onboarding and opens home with step 2 saved.
        Host.runUntil { Host.current is ActHome }
        assertEquals(2, pref.readInt("step"))
    }

    /**
     * From the intro-video hub (a profile done but for its video) to the first question's
     * recorder, whose upload button opens the picker: the device hands back a clip of the given
     * length, with sound or without.
     */
    private fun pickClip(lengthMs: Long, sound: Boolean): User {
        FragIntroVideo.uploaded = false
        Host.addCameras()
        shadowOf(Host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val user = startAt<FragIntroVideoHome>(5, *allButVideo, refs = chosen)
        shown<FragIntroVideoHome>()!!.click(R.id.cv1)
        Host.runUntil { shown<FragIntroVideo>() != null }
        // The clip is served through a content URI, so the app reads it as if it were picked on a
        // device.
        val clip = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/2000")
        val bytes = byteArrayOf(0, 0, 0, 16) + "ftypisom".toByteArray() + byteArrayOf(0, 0, 2, 0)
        // The resolver hands these bytes back each time the app opens the URI.
        shadowOf(Host.app.contentResolver).registerInputStreamSupplier(clip) { bytes.inputStream() }
        // The metadata is keyed by the same data source the app's retriever builds from the URI;
        // duration is lengthMs, and audio is flagged only when sound is true.
        DataSource.toDataSource(Host.app, clip).let {
            ShadowMediaMetadataRetriever.addMetadata(it, MediaMetadataRetriever.METADATA_KEY_DURATION, "$lengthMs")
            if (sound) ShadowMediaMetadataRetriever.addMetadata(it, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes")
        }
        // a fresh recorder offers the import before any take
        assertTrue(shown<FragIntroVideo>()!!.requireView().findViewById<View>(R.id.upload).isShown)
        shown<FragIntroVideo>()!!.click(R.id.upload)
        // The picker intent is answered with the clip's URI, as the photo picker would do.
        Host.answer("android.provider.action.PICK_IMAGES", Intent().setData(clip))
        return user
    }

    private fun trimScreen(lengthMs: Long): Pair<User, FragTrimVideo> {
        val user = pickClip(lengthMs, sound = true)
        // The time label is empty until the trim screen has read the clip.
        Host.runUntil { shown<FragTrimVideo>()?.view?.findViewById<TextView>(R.id.time)?.text?.isNotEmpty() == true }
        return user to shown<FragTrimVideo>()!!
    }

    @Test
    fun importAndTrim() {
        val (user, trim) = trimScreen(20_000)
        // a profile clip is cut to its first 12 s
        assertEquals("00:00 - 00:12", trim.requireView().findViewById<TextView>(R.id.time).text)
        // Uploads the trimmed window as the first question's video.
        trim.click(R.id.upload)

        Host.runUntil { shown<FragIntroVideoHome>()?.view?.findViewById<TextView>(R.id.skip)?.text == Host.app.getString(R.string.next) }
        val video = user.videos.single()
        // The video is stored with the first question's title, question id 6 and category P.
        assertEquals(listOf(Host.app.getString(R.string.intro_title_1), "6", "P"), listOf(video["name"], video["questionid"], video["category"]))
        assertTrue(user["vidlink"]!!.isNotEmpty())
        // Step 2 is already saved once the upload ends, before Next is tapped.
        assertEquals(2, pref.readInt("step"))
    }

    @Test
    fun birthdayKeepsToAdults() {
        val user = startAt<FragChooseBDay>(1, "profilepic" to "newbie.jpeg")
        val picker = shown<FragChooseBDay>()!!.requireView().findViewById<DatePicker>(R.id.datePicker)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        picker.updateDate(year - 10, 0, 1)
        // The picker refuses a date under 18 years back and moves the year to the current year
        // minus 18.
        assertEquals(year - 18, picker.year)
        shown<FragChooseBDay>()!!.click(R.id.next)

        Host.runUntil { shown<FragChipSelector>() != null }
        // So the youngest age saved is 18.
        assertEquals("18", user["age"])
    }

    @Test
    fun stepsGoInOrderAndReopenWhereLeft() {
        startAt<FragChooseProfile>(0)
        // Skipping the photo still moves on and saves step 1.
        shown<FragChooseProfile>()!!.click(R.id.skip)
        Host.runUntil { shown<FragChooseBDay>() != null }
        assertEquals(1, pref.readInt("on_boarding_step"))
        shown<FragChooseBDay>()!!.click(R.id.back)
        Host.runUntil { shown<FragChooseProfile>() != null }
        // Back moves to the photo screen and saves step 0.
        assertEquals(0, pref.readInt("on_boarding_step"))
        shown<FragChooseProfile>()!!.click(R.id.skip)
        Host.runUntil { shown<FragChooseBDay>() != null }

        // the app is closed and opened again
        val before = Host.current!!
        // The activity is finished and the app launched again, so a new ActBoarding has to open.
        before.finish()
        Host.launch()
        // Comparing with before makes sure the new activity, not the finished one, shows the
        // birthday screen.
        Host.runUntil { Host.current is ActBoarding && Host.current != before && shown<FragChooseBDay>() != null }
        // Reopening leaves step at 1, so onboarding goes on where it stopped.
        assertEquals(1, pref.readInt("step"))
    }

    @Test
    fun trimWindowStaysWithinTheClipAndTheLimit() {
        val (_, screen) = trimScreen(20_000)
        val trim = screen.requireView().findViewById<View>(R.id.trim)
        val time = screen.requireView().findViewById<TextView>(R.id.time)
        // The whole 20 s clip spans the trim view, so 12 000 ms maps to 60% of its width.
        val x = { ms: Long -> trim.width * ms / 20_000f }
        fun drag(from: Float, to: Float) {
            val t = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to).forEach { (action, at) ->
                trim.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at, trim.height / 2f, 0))
            }
        }
        // Dragging the end of the 0-12 s window to the far right can't make it longer than 12 s.
        drag(x(12_000), trim.width.toFloat())   // the end can't stretch past 12 s
        assertEquals("00:00 - 00:12", time.text)
        // Dragging from its middle moves the 12 s window until it ends at 20 s, so it starts at 8
        // s.
        drag(x(6_000), trim.width.toFloat())    // the window moves up to the clip's end
        assertEquals("00:08 - 00:20", time.text)
        // Dragging the start from 8 s to the far right stops one second before the clip's end, 19
        // s to 20 s.
        drag(x(8_000), trim.width.toFloat())    // and is never shorter than a second
        assertEquals("00:19 - 00:20", time.text)
    }

    @Test
    fun importRefusesAClipWithoutSound() {
        val user = pickClip(20_000, sound = false)
        // The picked clip has a duration but no audio flag, so the recorder refuses it with a
        // toast.
        Host.runUntil { lastToast() != null }
        assertEquals("Sorry but you can't upload a video that doesn't have audio.", lastToast())
        Host.runUntil { shown<FragIntroVideo>() != null }
        // Nothing was uploaded, and the recorder stays on screen.
        assertTrue(user.videos.isEmpty())
    }
}
