package com.app.spinnr

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Artist
import backend.Cred
import backend.Raw
import backend.boarding
import backend.User
import backend.creds
import backend.home
import backend.profile
import backend.settings
import com.app.spinnr.act.ActHome
import com.app.spinnr.act.ActVideoCall
import com.app.spinnr.frag.FragChipOptions
import com.app.spinnr.frag.FragImageAudio
import com.app.spinnr.frag.FragImageEditor
import com.app.spinnr.frag.FragLocation
import com.app.spinnr.frag.FragPhoto
import com.app.spinnr.frag.FragVideoPreview
import com.app.spinnr.frag.profile.FragProfileEdit
import com.app.spinnr.frag.profile.FragProfileVideoPreview
import com.app.spinnr.frag.profile.FragProfileVideos
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.frag.squad.FragSquadInfo
import com.app.spinnr.frag.tabs.FragHome
import com.app.spinnr.frag.tabs.FragProfile
import com.app.spinnr.frag.video.FragCreateVideo
import com.app.spinnr.service.ANotification
import com.app.spinnr.service.ApiClient
import com.app.spinnr.util.Preference
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.Date

/**
 * Profiles and media (P1-P4), run from the launcher as a signed-in member. noah's guid is not the
 * home tests' one: the app's cache of my reports (FlagRepo) outlives a test in this JVM.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @After
    fun tearDown() {
        // The app is closed first. Then the squad, its 25 message documents and the online-status
        // document are deleted, matching the ids the tests below write.
        closeApp()
        Firebase.firestore.document("spinnr-squads/squad-9").delete()
        Firebase.firestore.document("users/noah").delete()
        for (i in 1..25) Firebase.firestore.document("spinnr-squads/squad-9/messages/m$i").delete()
    }

    /** A profile video ("P") of the member, its file served where its link points. */
    private fun video(u: User, name: String) {
        // The id is one more than the current count, so successive calls number videos 1, 2, 3 and
        // name their files username-1.mp4 and so on.
        val id = "${u.videos.size + 1}"
        val file = "${u["username"]}-$id.mp4"
        // The file's bytes are the video's name, so a test can read a merged file back as text.
        store.files["/videos/$file"] = Raw(name.toByteArray(), "video/mp4")
        // Category P marks a profile video. vidsequence equals the id, so the starting order is
        // the order of the calls.
        u.videos += mapOf(
            "videoId" to id, "name" to name, "questionid" to "", "answertxt" to "", "filenamepath" to file, "username" to u["username"],
            "guid" to u["guid"], "category" to "P", "vidlink" to "${ApiClient.BASE_URL}videos/$file", "vidsequence" to id, "vidstatus" to "1",
            "updatedate" to "2024-05-01 10:00:00", "city" to u["city"], "state" to u["state"], "profilepic" to u["profilepic"], "status" to "a",
            "distance" to "0", "isfavs" to 0
        )
    }

    /** Coins I earned, as the app keeps them once it loaded my balance. */
    private fun coins(n: Int) {
        store.creds(me) += Cred(n, "4", "profile_image", "Profile image", "earned", Date())
        ApiClient.client.getCreds(me["guid"]!!, me["username"]!!).execute().body()!!.saveLocal()
    }

    /** noah's profile, opened from the video-profile feed. */
    private fun openNoahFromTheFeed(): FragProfileView {
        // Switches the feed to its video profiles and taps the avatar. The wait for the username
        // ensures the profile's data has arrived before the caller inspects it.
        val feed = waitFor<FragHome>()
        feed.binding.tabProfileVideos.performClick()
        settle()
        feed.binding.avatar.performClick()
        val profile = waitFor<FragProfileView>()
        Host.runUntil { findText(profile.requireView(), "noah") != null }
        return profile
    }

    /**
     * requireView fails if the fragment has no view at the time of the call.
     */
    private fun Fragment.view(id: Int): View = requireView().findViewById(id)

    /** The row of a list at position, once it is laid out. */
    private fun RecyclerView.row(position: Int): View {
        // Scrolls first so that an off-screen row gets a view holder. The wait gives layout a pass
        // to bind it.
        scrollToPosition(position)
        Host.runUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** "Photo Library" in the sheet on show: the picker's photo, cropped as it comes. */
    private fun choosePhoto() {
        // Option 1 of the sheet is the photo library. done is waited on until enabled, because the
        // editor keeps it disabled before then.
        pick(1)
        Host.pickPicture()
        Host.runUntil { shown<FragImageEditor>()?.view?.findViewById<View>(R.id.done)?.isEnabled == true }
        shown<FragImageEditor>()!!.click(R.id.done)
    }

    private fun more(option: String, profile: FragProfileView) {
        // Opens the profile's menu, then taps the dialog entry with that text.
        profile.click(R.id.more)
        tapInDialog(option)
    }

    // P1

    @Test
    fun aMembersProfileShowsThemAndTheirVideosPastTheFifthOpenForACoin() {
        startAtHome {
            val noah = member("n1n1n1-n1n1n1", "noah")
            for (i in 1..7) video(noah, "Hike $i")
            coins(3)
        }
        // noah's app writes that he is online
        Firebase.firestore.document("users/noah").set(mapOf("onlineStatus" to ActHome.OnlineStatus(true, Timestamp(System.currentTimeMillis() / 1000 + 90, 0))))
        val profile = openNoahFromTheFeed()
        Host.runUntil { profile.view(R.id.online).isShown }
        val texts = Host.visibleTexts(profile.requireView())
        // Each string must equal the whole text of a shown TextView, not just part of one.
        assertTrue(texts.containsAll(listOf("Age: 27", "Austin,TX,US", "Art", "Cooking", "Fitness", "Adventurous")))
        // my visit is noticed once
        Host.runUntil { store.home.notices.any { it.toGuid == "n1n1n1-n1n1n1" && it.type == "11" } }

        val videos = profile.view(R.id.videosRV) as RecyclerView
        // With seven videos, rows 0 to 4 are open and rows 5 and 6 show the lock.
        assertEquals(7, videos.adapter!!.itemCount)
        assertEquals(View.GONE, videos.row(4).findViewById<View>(R.id.lock).visibility)
        assertEquals(View.VISIBLE, videos.row(5).findViewById<View>(R.id.lock).visibility)
        videos.row(5).performClick()
        tapInDialog(str(R.string.pay_coin))
        Host.runUntil { ("a1b2c3-d4e5f6" to "n1n1n1-n1n1n1") in store.profile.unlocks }
        // Only spent creds are compared, so the three earned coins seeded by coins do not affect
        // it.
        assertEquals(listOf("Profile_video_views" to 1), store.creds(me).filter { it.type == "spent" }.map { it.description to it.cred })
        Host.runUntil { videos.row(5).findViewById<View>(R.id.lock).visibility == View.GONE }
        videos.row(6).performClick()
        val preview = waitFor<FragProfileVideoPreview>()
        // Row 6 is the seventh video, named Hike 7.
        Host.runUntil { (preview.view(R.id.title) as TextView).text.toString() == "Hike 7" }
    }

    @Test
    fun introReportBlockAndRestoreFromAProfileReachTheStandIn() {
        startAtHome { member("n1n1n1-n1n1n1", "noah") }
        val profile = openNoahFromTheFeed()

        profile.click(R.id.sendMessage)
        // Option 0 of the message sheet is the intro message.
        pick(0)
        Host.runUntil { dialog().findViewById<EditText>(R.id.msg)?.isShown == true }
        dialog().findViewById<EditText>(R.id.msg).setText("Hi noah, nice hikes")
        dialog().findViewById<View>(R.id.send).performClick()
        toastShows("Sent intro Message")
        val intro = store.home.notices.single { it.toGuid == "n1n1n1-n1n1n1" && it.type == "22" }
        assertEquals("Hi noah, nice hikes", String(android.util.Base64.decode(intro.value, android.util.Base64.DEFAULT)))

        more("Report Member", profile)
        tapInDialog(str(R.string.yes))
        Host.runUntil { dialog().findViewById<EditText>(R.id.reason)?.isShown == true }
        dialog().findViewById<EditText>(R.id.reason).setText("Fake profile")
        dialog().findViewById<View>(R.id.report).performClick()
        toastShows(str(R.string.successfully_reported_person))
        assertEquals("Fake profile", store.home.flags.single { it.type == "R" }.description)

        // Blocking leaves the profile for the feed and is stored as a type F flag from my guid to
        // the member's.
        more("Block Member", profile)
        tapInDialog(str(R.string.yes))
        toastShows(str(R.string.successfully_blocked_person))
        waitFor<FragHome>()
        assertTrue(store.home.flags.any { it.from == "a1b2c3-d4e5f6" && it.to == "n1n1n1-n1n1n1" && it.type == "F" })

        // the blocked member's profile, opened from my hidden members, restores him
        val home = Host.current as ActHome
        home.binding.layoutTabProfile.performClick()
        clickable(findText(waitFor<FragProfile>().requireView(), str(R.string.friend_nd_more))!!).performClick()
        // Fully qualified names, since these fragment classes are not imported above.
        val options = waitFor<com.app.spinnr.frag.FragProfileOptions>()
        Host.runUntil { findText(options.requireView(), str(R.string.block_hidden_users)) != null }
        clickable(findText(options.requireView(), str(R.string.block_hidden_users))!!).performClick()
        val hidden = waitFor<com.app.spinnr.frag.favorite.FragHiddenUser>()
        Host.runUntil { findText(hidden.requireView(), "noah") != null }
        clickable(findText(hidden.requireView(), "noah")!!).performClick()
        // waitFor infers FragProfileView from the parameter type of more.
        more("Restore Member", waitFor())
        toastShows(str(R.string.brought_this_member_back))
        // Restoring leaves no F flag at all, so the block above is gone.
        assertTrue(store.home.flags.none { it.type == "F" })
    }

    // Rules the profile rests on

    @Test
    fun videosLockPastTheFifthOnlyOnOthersProfilesAndAnUnlockNeedsACoin() {
        // The seeded creds are one coin earned and one spent, so the balance is zero. After the
        // cancel, a cred count still at 2 shows that nothing was spent.
        val home = startAtHome {
            val noah = member("n1n1n1-n1n1n1", "noah")
            for (i in 1..6) video(noah, "Hike $i")
            for (i in 1..6) video(me, "Mine $i")
            // today's coin for opening the app, already spent
            store.creds(me) += listOf(Cred(1, "11", "daily_activity", "Daily Activity", "earned", Date()), Cred(1, "101", "Profile_video_views", "Profile video views", "spent", Date()))
        }
        // without a coin, the unlock offers coins to buy and spends nothing
        val profile = openNoahFromTheFeed()
        val videos = profile.view(R.id.videosRV) as RecyclerView
        videos.row(5).performClick()
        // With no coin, paying leads to an offer to buy coins, which Cancel closes.
        tapInDialog(str(R.string.pay_coin))
        tapInDialog("Cancel")
        assertTrue(store.creds(me).size == 2 && store.profile.unlocks.isEmpty())
        assertEquals(View.VISIBLE, videos.row(5).findViewById<View>(R.id.lock).visibility)

        // my own videos are never locked
        home.binding.layoutTabProfile.performClick()
        // R.id.view opens my own profile, not the member's.
        waitFor<FragProfile>().click(R.id.view)
        val mine = waitFor<FragProfileView>()
        // Waits for all six videos, then checks that row 5, locked on the other member's profile,
        // is open on mine.
        Host.runUntil { (mine.view(R.id.videosRV) as RecyclerView).adapter?.itemCount == 6 }
        assertEquals(View.GONE, (mine.view(R.id.videosRV) as RecyclerView).row(5).findViewById<View>(R.id.lock).visibility)
    }

    @Test
    fun callsNeedAFriendAndTheMembersCallSetting() {
        startAtHome {
            member("n1n1n1-n1n1n1", "noah")
            // Requests in both directions make the two friends, which turns the favorite icon into
            // the friend image awaited below.
            store.home.requests += listOf("a1b2c3-d4e5f6" to "n1n1n1-n1n1n1", "n1n1n1-n1n1n1" to "a1b2c3-d4e5f6")
            store.settings.notificationsOff["n1n1n1-n1n1n1"] = mutableSetOf("10")
        }
        val profile = openNoahFromTheFeed()
        Host.runUntil { shadowOf((profile.view(R.id.favorite) as android.widget.ImageView).drawable).createdFromResId == R.mipmap.img_friend }
        // noah has calls off
        more("Video Call", profile)
        toastShows("noah has \"do not disturb\" turned on")

        // with calls on, the consent sheet comes first, then the call
        store.settings.notificationsOff.remove("n1n1n1-n1n1n1")
        more("Video Call", profile)
        // The consent sheet is the child fragment tagged "anything", and it must be shown before
        // its next button is tapped.
        Host.runUntil { profile.childFragmentManager.findFragmentByTag("anything")?.view?.isShown == true }
        profile.childFragmentManager.findFragmentByTag("anything")!!.click(R.id.next)
        Host.runUntil { Host.current is ActVideoCall }
        assertEquals("noah", ActVideoCall.username)
        // Accepting the consent sheet stores accept_video_call as true in the app's preferences.
        assertTrue(Preference.preferenceInstance.readBoolean("accept_video_call"))
    }

    // P2

    @Test
    fun myPhotoInterestsAndLocationAreSavedAndReadBackAfterARestart() {
        val home = startAtHome()
        home.binding.layoutTabProfile.performClick()
        waitFor<FragProfile>().click(R.id.profileEdit)
        val edit = waitFor<FragProfileEdit>()

        edit.click(R.id.profileMC)
        choosePhoto()

        waitFor<FragProfileEdit>().click(R.id.interestsMC)
        val chips = waitFor<FragChipOptions>()
        // The picker offers nine interests. The loop leaves exactly three checked and unchecks
        // every other chip.
        Host.runUntil { chips.chips().size == 9 }
        for ((name, chip) in chips.chips()) chip.isChecked = name in setOf("Hiking", "Music", "Travel")
        chips.click(R.id.done)

        waitFor<FragProfileEdit>().click(R.id.locationMC)
        val location = waitFor<FragLocation>()
        (location.view(R.id.location) as EditText).setText("Bos")
        // Typing a prefix brings suggestions. The tap goes to the one whose text matches.
        Host.runUntil { findText(location.requireView(), "Boston, MA, USA") != null }
        clickable(findText(location.requireView(), "Boston, MA, USA")!!).performClick()

        waitFor<FragProfileEdit>().click(R.id.save)
        waitFor<FragProfile>()
        // The three chosen interests are stored by reference as 5, 7 and 9.
        assertEquals(listOf(5, 7, 9), me.refs["interest"])
        // The coordinates come back as strings, in the same order as the field names.
        assertEquals(listOf("Boston", "MA", "USA", "42.3601", "-71.0589"), listOf("city", "state", "country", "latitude", "longitude").map { me[it] })
        // The cropped photo is uploaded as the user's jpeg under /profiles.
        assertTrue(store.files["/profiles/mia.jpeg"]!!.bytes.isNotEmpty())

        restart().binding.layoutTabProfile.performClick()
        waitFor<FragProfile>().click(R.id.profileEdit)
        val again = waitFor<FragProfileEdit>()
        assertEquals("Hiking, Music, Travel", (again.view(R.id.interestsTV) as TextView).text.toString())
        assertEquals("Boston,MA,USA", (again.view(R.id.locationTV) as TextView).text.toString())
    }

    /** The app closed and started again from its launcher, as the same member. */
    private fun restart(): ActHome {
        closeApp()
        // Cleared after closeApp, so current and the singleTop check in Host.start cannot match an
        // activity from before the restart.
        Host.activities.clear()
        Host.launch()
        // runUntilShown infers ActHome from the return type.
        return Host.runUntilShown()
    }

    /** The chips of the picker, by their text. */
    private fun FragChipOptions.chips(): Map<String, Chip> {
        val flex = view(R.id.flexLayout) as android.view.ViewGroup
        // Each chip is the first child of a wrapper inside flexLayout. associateBy keeps the last
        // chip when two share a text.
        return (0 until flex.childCount).map { (flex.getChildAt(it) as android.view.ViewGroup).getChildAt(0) as Chip }.associateBy { it.text.toString() }
    }

    @Test
    fun spotifyArtistsShowOnMyProfileAfterARestartUntilDisconnected() {
        val home = startAtHome { store.profile.artists += listOf(Artist("Nina Simone", "${ApiClient.BASE_URL}art/nina.jpg"), Artist("Miles Davis", "${ApiClient.BASE_URL}art/miles.jpg")) }
        home.binding.layoutTabProfile.performClick()
        waitFor<FragProfile>().click(R.id.connectToSpotify)
        // the music service signs in and hands back a code to the home screen, which fetches my artists
        Host.runUntil { me["spotifyTopArtists"].orEmpty().contains("Miles Davis") }
        // The flow ends on the same ActHome instance that started it, not on a new one.
        assertTrue(Host.current === home)

        restart().binding.layoutTabProfile.performClick()
        val tab = waitFor<FragProfile>()
        assertEquals(str(R.string.you_connected_with_spotify), (tab.view(R.id.tvConnectSpotifyDesc) as TextView).text.toString())
        tab.click(R.id.view)
        val mine = waitFor<FragProfileView>()
        Host.runUntil { findText(mine.requireView(), "Nina Simone") != null && findText(mine.requireView(), "Miles Davis") != null }

        (Host.current as ActHome).backPress()
        // Tapping connect while connected asks whether to disconnect. Yes clears the artists field
        // to an empty string, not to null.
        waitFor<FragProfile>().click(R.id.connectToSpotify)
        tapInDialog(str(R.string.yes))
        Host.runUntil { me["spotifyTopArtists"] == "" }
        assertEquals(str(R.string.add_ur_top_artists_to_your_profile), (tab.view(R.id.tvConnectSpotifyDesc) as TextView).text.toString())
        // the app's own copy of my profile drops them too
        Host.runUntil { com.app.spinnr.model.ProfileModel.profileData().spotifyTopArtists.isNullOrEmpty() }
    }

    // Rules the pickers rest on

    @Test
    fun pickersKeepTheirMinimumsAndASuggestionMustBeARealInterest() {
        val home = startAtHome()
        home.binding.layoutTabProfile.performClick()
        waitFor<FragProfile>().click(R.id.profileEdit)
        waitFor<FragProfileEdit>().click(R.id.interestsMC)
        var chips = waitFor<FragChipOptions>()
        Host.runUntil { chips.chips().size == 9 }
        // Unchecking Art is expected to leave fewer than three interests, so done is refused with
        // a toast and the picker stays.
        chips.chips().getValue("Art").isChecked = false
        chips.click(R.id.done)
        toastShows("Select at least 3 interests")

        // a suggestion that is a blocked word, a mail address or a phone number is refused; a real one earns a coin
        fun suggest(text: String) {
            // The dialog stays open after a refusal, which is why the loop below dismisses it each
            // time.
            chips.click(R.id.suggest)
            Host.runUntil { dialog().findViewById<EditText>(R.id.suggestion)?.isShown == true }
            dialog().findViewById<EditText>(R.id.suggestion).setText(text)
            dialog().findViewById<View>(R.id.yes).performClick()
        }
        for (bad in listOf("stupid", "me@mail.example", "5551234567")) {
            suggest(bad)
            toastShows("Please enter an actual interest.")
            dialog().dismiss()
        }
        suggest("Pottery")
        toastShows(str(R.string.suggestion_submitted_successfully))
        Host.runUntil { store.creds(me).any { it.description == "suggested_interest" } }
        assertEquals(listOf("mia" to "Pottery"), store.boarding.suggestions.map { it.first to it.third })
        (Host.current as ActHome).backPress()

        waitFor<FragProfileEdit>().click(R.id.lookingForMC)
        chips = waitFor()
        // The picker offers five types. Unchecking Adventurous is expected to leave none, below
        // the minimum of one, so the picker stays on screen.
        Host.runUntil { chips.chips().size == 5 }
        chips.chips().getValue("Adventurous").isChecked = false
        chips.click(R.id.done)
        toastShows("Select at least 1 type")
        assertTrue(shown<FragChipOptions>() != null)
    }

    // P3

    @Test
    fun aVideoRecordedWhenAProfileAsksForOneAndOneMadeFromAPhotoWithAVoiceAreListed() {
        val home = startAtHome {
            member("n1n1n1-n1n1n1", "noah")
            me["vidlink"] = ""
        }
        // addCameras skips ids that are already present. The permissions let the camera screen
        // open without a prompt.
        Host.addCameras()
        shadowOf(Host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // without a profile video, a friend request first asks for one
        openNoahFromTheFeed().click(R.id.favorite)
        tapInDialog("Add Video")
        val camera = waitFor<FragCreateVideo>()
        // The first tap starts recording. The wait lasts until the progress ring shows and start
        // is enabled again, and the second tap stops it.
        camera.click(R.id.start)
        Host.runUntil { camera.view(R.id.circularProgressBar).isShown && camera.view(R.id.start).isEnabled }
        camera.click(R.id.start)
        Host.runUntil { camera.view(R.id.submit).isShown }
        camera.click(R.id.submit)
        tapInDialog(str(R.string.auto_name))
        waitFor<FragProfileView>()
        // it becomes my profile video
        Host.runUntil { me["vidlink"]!!.contains("_merged_") }
        // The recorded clip takes the automatic name Video 1, and its merged file becomes my
        // profile video.
        assertEquals(listOf("Video 1"), me.videos.map { it["name"] })

        val list = openMyVideos(home)
        list.click(R.id.add)
        // Option 0 of the add sheet creates a video, and audioUpload turns it into a photo with a
        // voice.
        pick(0)
        waitFor<FragCreateVideo>().click(R.id.audioUpload)
        val voice = waitFor<FragImageAudio>()
        voice.click(R.id.placeHolder)
        choosePhoto()
        // a photo alone is not sent: the voice is asked for first
        waitFor<FragImageAudio>().click(R.id.submit)
        Host.runUntil { dialog()?.findViewById<EditText>(R.id.edit)?.isShown == true }
        dialog().findViewById<EditText>(R.id.edit).setText("Beach day")
        tapInDialog(str(R.string.name_save))
        toastShows("Please record your audio before submitting.")
        // One tap starts the recorder, 1500 ms of looper time pass, and a second tap stops it.
        // Microphone then leaves a file at the output path.
        waitFor<FragImageAudio>().click(R.id.recordingParent)
        settle(1500)
        voice.click(R.id.recordingParent)
        voice.click(R.id.submit)
        Host.runUntil { dialog()?.findViewById<EditText>(R.id.edit)?.isShown == true }
        dialog().findViewById<EditText>(R.id.edit).setText("Beach day")
        tapInDialog(str(R.string.name_save))
        waitFor<FragProfileVideos>()
        Host.runUntil { (list.view(R.id.rv) as RecyclerView).adapter?.itemCount == 2 }
        assertEquals(listOf("Video 1", "Beach day"), me.videos.map { it["name"] })
        // The photo is uploaded under /images with a name that starts with the username and
        // _profile_.
        assertTrue(store.files.keys.any { it.startsWith("/images/mia_profile_") })
        // a new profile video earns its coin
        Host.runUntil { store.creds(me).any { it.description == "profile_questions" } }
    }

    private fun openMyVideos(home: ActHome): FragProfileVideos {
        home.binding.layoutTabProfile.performClick()
        val tab = waitFor<FragProfile>()
        Host.runUntil { findText(tab.requireView(), str(R.string.my_videos)) != null }
        clickable(findText(tab.requireView(), str(R.string.my_videos))!!).performClick()
        val list = waitFor<FragProfileVideos>()
        Host.runUntil { list.view(R.id.add).hasOnClickListeners() }
        return list
    }

    // a tall screen, so that every row is in view while one is dragged over another
    @Test
    @Config(qualifiers = "h1000dp")
    fun myVideosAreReorderedRenamedAndOneDeleted() {
        val home = startAtHome { for (name in listOf("Hike", "Beach", "Party")) video(me, name) }
        val list = openMyVideos(home)
        val rv = list.view(R.id.rv) as RecyclerView
        Host.runUntil { rv.adapter?.itemCount == 3 }
        // a row plays in the preview, which downloads it
        rv.row(0).findViewById<View>(R.id.play).performClick()
        // Downloading only answers with a toast here. Back returns to the list.
        waitFor<FragVideoPreview>().click(R.id.download)
        toastShows("We will notify you as soon as the download is finished.")
        home.backPress()
        waitFor<FragProfileVideos>()

        list.click(R.id.instructionTv)
        drag(rv, 2, 1)
        list.click(R.id.instructionTv)
        Host.runUntil { me.videos.map { it["name"] } == listOf("Hike", "Party", "Beach") }
        // Dragging row 2 onto row 1 swaps Beach and Party. vidsequence is renumbered 1, 2, 3 in
        // the new order rather than staying with each video.
        assertEquals(listOf("1", "2", "3"), me.videos.map { it["vidsequence"] })

        fun rename(name: String) {
            rv.row(1).findViewById<View>(R.id.edit).performClick()
            Host.runUntil { dialog()?.findViewById<EditText>(R.id.name)?.isShown == true }
            dialog().findViewById<EditText>(R.id.name).setText(name)
            dialog().findViewById<View>(R.id.save).performClick()
        }
        // a name with a blocked word is refused
        rename("stupid hike")
        // The blocked word brings a refusal dialog, which Cancel closes before the valid rename.
        tapInDialog("Cancel")
        rename("Mountain")
        Host.runUntil { me.videos[1]["name"] == "Mountain" }

        // After the reorder and the rename, row 2 is Beach, the video that is deleted.
        rv.row(2).findViewById<View>(R.id.remove).performClick()
        tapInDialog(str(R.string.yes))
        Host.runUntil { me.videos.size == 2 }
        assertEquals(listOf("Hike", "Mountain"), me.videos.map { it["name"] })
        Host.runUntil { rv.adapter?.itemCount == 2 }
    }

    /**
     * A long press on a row, then a move up past the middle of a row above it (not the first: a
     * row dragged to the list's edge scrolls the list on every frame), and a lift.
     */
    private fun drag(rv: RecyclerView, from: Int, to: Int) {
        // The finger goes down at the centre of the source row, moves in ten steps to a quarter of
        // the way into the target row, and holds there for two more moves. For example, from a row
        // centred at y 500 to a target that starts at 200 and is 100 tall, end is 225 and each
        // step moves 27.5.
        val start = rv.row(from)
        val target = rv.row(to)
        val x = start.left + start.width / 2f
        val y = start.top + start.height / 2f
        val end = target.top + target.height / 4f
        val t = android.os.SystemClock.uptimeMillis()
        // Every event shares the down time t and takes the current uptime as its event time, with
        // meta state 0.
        fun touch(action: Int, at: Float) = rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), action, x, at, 0))
        touch(android.view.MotionEvent.ACTION_DOWN, y)
        // 800 ms of looper time makes the press last long enough to count as a long press.
        settle(800)
        for (i in 1..12) {
            touch(android.view.MotionEvent.ACTION_MOVE, y + (end - y) * minOf(i, 10) / 10f)
            settle(100)
        }
        touch(android.view.MotionEvent.ACTION_UP, end)
        settle(500)
    }

    // Rules the video order rests on

    @Test
    @Config(qualifiers = "h1000dp")
    fun theProfileVideoJoinsTheFirstFiveInTheirOrderAndTheLastOneStays() {
        val home = startAtHome { for (i in 1..6) video(me, "Clip $i") }
        val list = openMyVideos(home)
        val rv = list.view(R.id.rv) as RecyclerView
        Host.runUntil { rv.adapter?.itemCount == 6 }
        list.click(R.id.instructionTv)
        // Moving row 5 to row 1 gives the order Clip 1, Clip 6, Clip 2, Clip 3, Clip 4, Clip 5.
        // The merged file holds the first five clips' bytes back to back, and each clip's bytes
        // are its name.
        drag(rv, 5, 1)
        list.click(R.id.instructionTv)
        // the profile video is the first five clips, in their new order
        Host.runUntil { me["vidlink"]!!.contains("_merged_") }
        val merged = store.files["/videos/" + me["vidlink"]!!.substringAfterLast('/')]!!.bytes
        assertEquals("Clip 1Clip 6Clip 2Clip 3Clip 4", String(merged))

        // a single profile video can't be deleted
        for (i in 5 downTo 1) {
            rv.row(i).findViewById<View>(R.id.remove).performClick()
            tapInDialog(str(R.string.yes))
            Host.runUntil { rv.adapter?.itemCount == i }
        }
        rv.row(0).findViewById<View>(R.id.remove).performClick()
        Host.runUntil { dialog()?.findViewById<TextView>(R.id.msg)?.text?.toString() == str(R.string.you_must_have_at_least_one_video_to_use_spinnr) }
        assertEquals(listOf("Clip 1"), me.videos.map { it["name"] })
    }

    // P4

    @Test
    fun aSquadsMediaScreenListsItsPhotosVideosAndLinks() {
        startAtHome()
        // A squad whose only member is me, with 25 messages whose createdAt values run from 1 to
        // 25.
        Firebase.firestore.document("spinnr-squads/squad-9").set(mapOf("squadid" to "squad-9", "guid" to "a1b2c3-d4e5f6", "username" to "mia", "membersList" to listOf("mia"),
            "detail" to mapOf("name" to "Hikers")))
        fun message(id: String, at: Long, fields: Map<String, Any>) = Firebase.firestore.collection("spinnr-squads/squad-9/messages").document(id)
            .set(mapOf("documentID" to id, "guid" to "a1b2c3-d4e5f6", "username" to "mia", "createdAt" to at) + fields)
        message("m1", 1, mapOf("type" to "photo", "content" to "${ApiClient.BASE_URL}media/top.jpg"))
        message("m2", 2, mapOf("type" to "video", "content" to "${ApiClient.BASE_URL}media/climb.mp4"))
        // A group message holds one photo and one video, and each counts as its own media item.
        message("m3", 3, mapOf("type" to "groupMedia", "mediaFiles" to listOf(
            mapOf("type" to "photo", "content" to "${ApiClient.BASE_URL}media/lake.jpg"), mapOf("type" to "video", "content" to "${ApiClient.BASE_URL}media/falls.mp4"))))
        // The only message with a link. m5 is plain text and adds no media.
        message("m4", 4, mapOf("type" to "text", "text" to "Trail map https://trails.example/peak", "linkThumb" to "${ApiClient.BASE_URL}media/peak.png", "linkTitle" to "Peak trail"))
        message("m5", 5, mapOf("type" to "text", "text" to "See you there"))
        for (i in 6..25) message("m$i", i.toLong(), mapOf("type" to "photo", "content" to "${ApiClient.BASE_URL}media/p$i.jpg"))

        // a squad invite, tapped in the app, opens the squad
        ANotification.showNotification(Host.app, "Squad invite", "Join the Hikers", "21", "", "", "squad-9", "")
        toastShows("Squad invite\nJoin the Hikers")
        ShadowToast.getLatestToast().view!!.findViewById<View>(R.id.desc).performClick()
        waitFor<FragSquadInfo>().click(R.id.photo)
        val media = waitFor<FragPhoto>()
        val items = media.view(R.id.items) as RecyclerView
        val tabs = media.view(R.id.tabs) as TabLayout
        // the first page holds twenty messages; scrolling down brings the rest
        Host.runUntil { items.adapter?.itemCount == 21 }
        items.scrollToPosition(20)
        Host.runUntil { items.adapter?.itemCount == 24 }
        tabs.getTabAt(1)!!.select()
        // The photos tab holds 22 items: m1's photo, the photo from the group message, and the
        // twenty from m6 to m25.
        assertEquals(22, items.adapter!!.itemCount)
        items.row(0).performClick()
        Host.runUntil { dialog()?.isShowing == true && dialog().findViewById<View>(R.id.download) != null }
        dialog().dismiss()
        tabs.getTabAt(3)!!.select()
        // The links tab holds only the link from m4. Its address is not at the base URL, so browse
        // ignores it and it stays in outside.
        assertEquals(1, items.adapter!!.itemCount)
        items.row(0).performClick()
        Host.runUntil { Host.outside.any { it.dataString == "https://trails.example/peak" } }
        tabs.getTabAt(2)!!.select()
        // The videos tab holds m2's clip and the group's clip, and row 0 is m2's.
        assertEquals(2, items.adapter!!.itemCount)
        items.row(0).performClick()
        // The video row opens the preview with the clip's address as its path argument.
        assertEquals("${ApiClient.BASE_URL}media/climb.mp4", waitFor<FragVideoPreview>().requireArguments().getString("path"))
    }
}
