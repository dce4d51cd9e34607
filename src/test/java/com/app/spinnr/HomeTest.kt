/*
 * Drives the main screen under Robolectric as a signed-in member and checks both what the screen
 * shows and the records the app leaves in the store. Each test seeds members, videos, notices,
 * flags, saved filters or coin credits in the block given to startAtHome, then taps real views.
 * Because screens and pages fill in after the tap, each step waits with Host.runUntil or waitFor
 * before asserting. Tests then compare the visible state with store.home, store.creds and
 * Firestore. The helpers build daily-spin records and open the screen that a posted notification
 * leads to. tearDown closes the app and removes the Firestore documents the tests write.
 */
package com.app.spinnr

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import backend.Backend
import backend.Cred
import backend.Flag
import backend.Notice
import backend.SquadVideo
import backend.User
import backend.creds
import backend.home
import com.app.spinnr.act.ActHome
import com.app.spinnr.custom.ASeekBar
import com.app.spinnr.frag.FragEvents
import com.app.spinnr.frag.FragProfileOptions
import com.app.spinnr.frag.FragSearchUser
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.coins.FragManageCoin
import com.app.spinnr.frag.filter.FragFilter
import com.app.spinnr.frag.filter.FragSavedFilter
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.frag.squad.FragSquadInfo
import com.app.spinnr.frag.tabs.FragChatList
import com.app.spinnr.frag.tabs.FragHome
import com.app.spinnr.frag.tabs.FragNotification
import com.app.spinnr.frag.tabs.FragProfile
import com.app.spinnr.frag.tabs.FragReels
import com.app.spinnr.frag.tabs.FragSquad
import com.app.spinnr.frag.video.FragDailyVideo
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.service.ANotification
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Preference
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The main screen (ActHome) and its tabs, run from the launcher as a signed-in member. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /** After each test the app is closed, and what the tests put in Firestore is gone. */
    @After
    fun tearDown() {
        closeApp()
        // These two paths are the Firestore documents the push test and the friend-request test
        // create, so the next test starts without an existing chat or squad.
        for (doc in listOf("spinnr-chat/mia-noah", "spinnr-squads/squad-1")) Firebase.firestore.document(doc).delete()
    }

    /** How many items a feed page (0 squads, 1 video profiles, 2 photo profiles) holds, once it shows. */
    private fun FragHome.pageCount(page: Int) =
        childFragmentManager.findFragmentByTag("f$page")?.view?.findViewById<ViewPager2>(R.id.pager)?.adapter?.itemCount

    /** A daily-spin video of the member, recorded now, as uploadVideo.php keeps it. */
    private fun dailyVideo(u: User, name: String, at: Long = System.currentTimeMillis()) {
        // videoId is the member's video count plus one, so a first video gets "1". updatedate is
        // `at` formatted as yyyy-MM-dd HH:mm:ss in the US locale, so an earlier `at` ages the
        // spin; for example, now minus 30 * 3600_000 ms lies 30 hours back. Category "D" is the
        // same value the recording test expects on the new video.
        u.videos += mapOf(
            "videoId" to "${u.videos.size + 1}", "name" to name, "questionid" to "1", "answertxt" to "", "filenamepath" to "$name.mp4",
            "username" to u["username"], "guid" to u["guid"], "category" to "D", "vidlink" to "${ApiClient.BASE_URL}videos/$name.mp4",
            "vidsequence" to "1", "vidstatus" to "1", "updatedate" to java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(java.util.Date(at)),
            "city" to u["city"], "state" to u["state"], "profilepic" to u["profilepic"], "status" to "a", "distance" to "0", "isfavs" to 0
        )
    }

    /** The screen a tap on a posted notification opens, with the app closed. */
    private fun tapPostedNotification(title: String, type: String, guid: String = "", username: String = "", squadId: String = "", chatid: String = ""): Fragment {
        // With the app closed, the push is posted as a system notification instead of the in-app
        // toast the push test checks while the app is in front.
        closeApp()
        ANotification.showNotification(Host.app, title, "$title body", type, guid, username, squadId, chatid)
        val manager = Host.app.getSystemService(NotificationManager::class.java)
        // One test posts several notifications, so the title picks this call's notification, and
        // last takes the newest if a title repeats.
        val posted = shadowOf(manager).allNotifications.last { it.extras.getString(Notification.EXTRA_TITLE) == title }
        // The PendingIntent's saved intent is launched directly, which is what a tap on the
        // notification would send.
        Host.launch(shadowOf(posted.contentIntent).savedIntent)
        // FragHome is skipped because the route passes through home before reaching its target,
        // and only a resumed fragment counts. The 10 s limit covers that longer route.
        Host.runUntil(10_000) { shown<Fragment>()?.let { it !is FragHome && it.isResumed } == true }
        // The !! fails the test at once if the wait ended with no fragment shown.
        return shown<Fragment>()!!
    }

    // H1

    @Test
    fun signedInMemberLandsOnHomeAndEachTabOpensItsScreen() {
        val home = startAtHome()
        val feed = waitFor<FragHome>().binding
        // Two bindings are kept: the activity's for the bottom bar and tab icons, and the feed's
        // for its header controls.
        val b = home.binding
        // the bar keeps to its icons, and the feed's controls sit within the screen
        assertTrue(b.bottomTab.height < b.containerHome.height / 3)
        for (control in listOf(feed.filterProfile, feed.add, feed.addFriends)) {
            // getLocationOnScreen fills [x, y]. Only x plus the width must stay within the decor
            // view's width, so a control pushed past the right edge fails.
            val at = IntArray(2).also { control.getLocationOnScreen(it) }
            assertTrue(control.width > 0 && at[0] + control.width <= home.window.decorView.width)
        }
        // Each entry pairs a tab's tap area with the fragment class it must show, and its icon
        // view with the drawable meant for the selected state. Home comes last so the part below
        // starts from the feed.
        val tabs = listOf(
            Triple(b.layoutTabReels, FragReels::class.java, b.imgTabReels to R.mipmap.ic_tab_dailies_select),
            Triple(b.layoutTabSquad, FragSquad::class.java, b.imgTabSquad to R.mipmap.ic_tab_squad_select),
            Triple(b.layoutTabChat, FragChatList::class.java, b.imgTabChat to R.mipmap.ic_tab_chat_select),
            Triple(b.layoutTabEvent, FragEvents::class.java, b.imgTabEvent to R.mipmap.ic_tab_events_select),
            Triple(b.layoutTabProfile, FragProfile::class.java, b.imgTabProfile to R.mipmap.ic_tab_profile_select),
            Triple(b.layoutTabHome, FragHome::class.java, b.imgTabHome to R.mipmap.ic_tab_home_select)
        )
        for ((tab, type, icon) in tabs) {
            tab.performClick()
            // isResumed is required so the icon check below runs only once the tab's fragment is
            // fully up, not while it is still being added.
            Host.runUntil { type.isInstance(shown<Fragment>()) && shown<Fragment>()!!.isResumed }
            assertTrue(b.bottomTab.isShown)
            // createdFromResId is Robolectric's record of the resource a drawable was made from,
            // so this proves the tapped tab switched to its selected art.
            assertEquals(icon.second, shadowOf(icon.first.drawable).createdFromResId)
        }

        // a screen pushed from a tab hides the bar; back returns to the tab, and back on a tab goes home
        b.layoutTabProfile.performClick()
        // The notification control lives in the profile tab's view but opens a pushed screen, not
        // a tab, which is why the bar is expected to hide.
        waitFor<FragProfile>().requireView().findViewById<View>(R.id.notification).performClick()
        waitFor<FragNotification>()
        assertTrue(!b.bottomTab.isShown)
        home.onBackPressedDispatcher.onBackPressed()
        waitFor<FragProfile>()
        assertTrue(b.bottomTab.isShown)
        home.onBackPressedDispatcher.onBackPressed()
        waitFor<FragHome>()
    }

    /**
     * Covers both routes a push takes. With the app in front, showNotification raises a toast
     * whose desc view opens the sender's profile. With the app closed, each posted notification
     * opens the screen its type leads to, checked through the arguments that screen receives.
     */
    @Test
    fun pushesRouteToTheirScreensInAppAndFromTheNotification() {
        // The sender guid and username passed to the pushes below match this seeded member.
        val home = startAtHome { member("b1b1b1-b1b1b1", "noah") }
        waitFor<FragHome>()

        // in front: the push shows in-app, and a tap on it opens the sender's profile
        ANotification.showNotification(Host.app, "Friend request", "noah added you as a friend", "14", "b1b1b1-b1b1b1", "noah")
        // toastShows is given the title and body joined by a newline, the text the in-app toast is
        // expected to carry.
        toastShows("Friend request\nnoah added you as a friend")
        // The !! expects a custom toast view; its desc view takes the tap that opens the profile.
        ShadowToast.getLatestToast().view!!.findViewById<View>(R.id.desc).performClick()
        assertEquals("noah", waitFor<FragProfileView>().requireArguments().getString("username"))
        home.onBackPressedDispatcher.onBackPressed()
        waitFor<FragHome>()

        // closed: the posted notification opens home on the chat (15), the squad chat (23) or the squad (other types)
        Firebase.firestore.document("spinnr-chat/mia-noah").set(mapOf("documentID" to "mia-noah", "createdAt" to 1L, "members" to listOf("mia", "noah")))
        Firebase.firestore.document("spinnr-squads/squad-1").set(mapOf("squadid" to "squad-1", "guid" to "b1b1b1-b1b1b1", "username" to "noah",
            "membersList" to listOf("noah", "mia"), "detail" to mapOf("name" to "Hikers")))
        // chatid carries the sender's guid, and the chat screen is expected to receive it as guid
        // together with the username.
        val chat = tapPostedNotification("New message", "15", username = "noah", chatid = "b1b1b1-b1b1b1")
        assertEquals(listOf("b1b1b1-b1b1b1", "noah"), listOf(chat.requireArguments().getString("guid"), chat.requireArguments().getString("username")))
        assertTrue(chat is FragChat)
        assertTrue(tapPostedNotification("Squad message", "23", squadId = "squad-1") is FragSquadChat)
        val info = tapPostedNotification("Squad invite", "21", squadId = "squad-1")
        assertTrue(info is FragSquadInfo && info.requireArguments().getString("id") == "squad-1")
        (Host.current as ActHome).onBackPressedDispatcher.onBackPressed()
        waitFor<FragHome>()
    }

    // H2

    @Test
    fun feedShowsTheMembersTheStandInHoldsAndItsActionsChangeThem() {
        // Four members are seeded. Liam's empty vidlink is expected to keep him off the video
        // page, so only three show there. Zoe's squad video gives the squad page its single item.
        startAtHome {
            member("b1b1b1-b1b1b1", "noah")
            member("c2c2c2-c2c2c2", "ava")
            member("d3d3d3-d3d3d3", "liam", "vidlink" to "")
            member("e4e4e4-e4e4e4", "zoe")
            store.home.squadVideos += SquadVideo("squad-1", "e4e4e4-e4e4e4", "${ApiClient.BASE_URL}videos/zoe-squad.mp4")
        }
        val feed = waitFor<FragHome>()
        Host.runUntil { feed.pageCount(0) == 1 }

        feed.binding.tabProfileVideos.performClick()
        // Three of the four members are expected here, all but liam, whose empty vidlink leaves
        // him for the photo page checked next.
        Host.runUntil { feed.pageCount(1) == 3 }

        feed.binding.tabProfilePhotos.performClick()
        Host.runUntil { feed.childFragmentManager.findFragmentByTag("f2")?.view?.let { findText(it, "liam") } != null }

        // the video page shows noah first: a friend request, then hide him
        feed.binding.tabProfileVideos.performClick()
        // settle lets the video pager bring its first card to the front before that card's buttons
        // are tapped.
        settle()
        feed.binding.userAddFriendContainer.performClick()
        toastShows("You added noah as a friend!")
        // requests holds (from, to) guid pairs; this one runs from the signed-in member,
        // a1b2c3-d4e5f6, to noah.
        assertTrue(("a1b2c3-d4e5f6" to "b1b1b1-b1b1b1") in store.home.requests)
        feed.binding.userMoreOptionsContainer.performClick()
        tapInDialog("Hide Member")
        tapInDialog(str(R.string.yes))
        toastShows(str(R.string.member_hidden_successfully))
        // Comparing with ["X"] proves exactly one flag now points at noah, and that it is the hide
        // type.
        assertEquals(listOf("X"), store.home.flags.filter { it.to == "b1b1b1-b1b1b1" }.map { it.type })
        // After the tab is tapped again, the page is expected to count 2: three members minus the
        // hidden noah.
        feed.binding.tabProfileVideos.performClick()
        Host.runUntil { feed.pageCount(1) == 2 }

        // ava is now first: report her with a reason
        settle()
        feed.binding.userMoreOptionsContainer.performClick()
        tapInDialog("Report Member")
        tapInDialog(str(R.string.yes))
        // The reason box comes in a later dialog after the yes, so the wait allows up to 5 s for
        // it.
        Host.runUntil(5000) { dialog().findViewById<EditText>(R.id.reason) != null }
        dialog().findViewById<EditText>(R.id.reason).setText("Rude video")
        dialog().findViewById<View>(R.id.report).performClick()
        toastShows(str(R.string.successfully_reported_person))
        // single fails if the report made no R flag for ava or made two. The typed reason must be
        // kept as that flag's description.
        assertEquals("Rude video", store.home.flags.single { it.to == "c2c2c2-c2c2c2" && it.type == "R" }.description)
    }

    // H3

    @Test
    fun reelsMoveThroughTheDaysVideosAndTodaysSpinIsRecorded() {
        val home = startAtHome {
            // member returns the user it seeds, so each daily video lands on that member. Ava's
            // spin is 60_000 ms, one minute, older than noah's.
            dailyVideo(member("b1b1b1-b1b1b1", "noah"), "noah-spin")
            dailyVideo(member("c2c2c2-c2c2c2", "ava"), "ava-spin", System.currentTimeMillis() - 60_000)
        }
        Host.addCameras()
        // The recording screen opened later needs camera hardware and both permissions, so they
        // are in place before any tap.
        shadowOf(Host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        home.binding.layoutTabReels.performClick()
        val reels = waitFor<FragReels>()
        val pager = reels.requireView().findViewById<ViewPager2>(R.id.pager)
        // Two spins plus the end card make three items.
        Host.runUntil { pager.adapter?.itemCount == 3 }
        // Index 1 is the second reel, and the test expects ava there, whose spin is a minute older
        // than noah's.
        pager.currentItem = 1
        settle()
        reels.requireView().findViewById<View>(R.id.layoutProfile).performClick()
        assertEquals("ava", waitFor<FragProfileView>().requireArguments().getString("username"))
        home.backPress()
        waitFor<FragReels>()

        reels.requireView().findViewById<View>(R.id.dailySpin).performClick()
        val spin = waitFor<FragDailyVideo>()
        fun view(id: Int) = spin.requireView().findViewById<View>(id)
        // Each wait is for the control the next tap needs: the question text, then start2 enabled
        // with the progress circle shown, then the submit button.
        Host.runUntil { view(R.id.what).isShown }
        view(R.id.start1).performClick()
        Host.runUntil { view(R.id.start2).isEnabled && view(R.id.circularProgressBar).isShown }
        view(R.id.start2).performClick()
        Host.runUntil { view(R.id.submit).isShown }
        view(R.id.submit).performClick()
        Host.runUntil { shown<FragReels>() != null }
        // single holds because no video was seeded for the signed-in member, so exactly one must
        // have been recorded.
        val spun = me.videos.single()
        // filed under today's question, whose title the screen showed
        assertEquals("D", spun["category"])
        // questionid ties the video to one stored question, and the video's name must equal that
        // question's title.
        assertEquals(store.home.questions.single { it.id == spun["questionid"] }.title, spun["name"])
        // The uploaded file is looked up under /videos/ plus the filenamepath the video record
        // holds.
        assertTrue(store.files.containsKey("/videos/" + spun["filenamepath"]))
        // Credits described as daily_activity are left out of the comparison. What remains must be
        // exactly one daily_video credit worth 2.
        assertEquals(listOf("daily_video" to 2), store.creds(me).filter { it.description != "daily_activity" }.map { it.description to it.cred })
    }

    // H4

    @Test
    fun notificationsListOpensReadsDeletesAndMarksAllAsRead() {
        val home = startAtHome {
            // The guids come out as b0-noah, b1-ava and b2-liam. Each notice is a type 14 friend
            // request from that member to a1b2c3-d4e5f6.
            for ((i, name) in listOf("noah", "ava", "liam").withIndex()) {
                val guid = "b$i-$name"
                member(guid, name)
                store.home.notices += Notice(store.home.newId(), guid, name, "a1b2c3-d4e5f6", "14", "Friend request", "$name added you as a friend", "")
            }
        }
        home.binding.layoutTabProfile.performClick()
        waitFor<FragProfile>().requireView().findViewById<View>(R.id.notification).performClick()
        val list = waitFor<FragNotification>()
        // row returns null while the text is absent, so the waits and the deletion check use it as
        // a presence test.
        fun row(text: String) = findText(list.requireView(), text)?.let { clickable(it) }
        // Waiting for both the first and the last sender's row means the whole list has been
        // drawn.
        Host.runUntil { row("noah added you as a friend") != null && row("liam added you as a friend") != null }

        // a tap reads the notice and opens the sender's profile; back returns to the list
        row("noah added you as a friend")!!.performClick()
        assertEquals("noah", waitFor<FragProfileView>().requireArguments().getString("username"))
        home.backPress()
        waitFor<FragNotification>()
        // The read status is awaited rather than asserted at once, and only noah's notice is
        // checked; the others stay unread until the mark-all step.
        Host.runUntil { store.home.notices.single { it.fromUsername == "noah" }.status == "R" }

        // remove is looked up inside ava's row, so only her notice is targeted. The delete button
        // in the dialog that follows confirms it.
        row("ava added you as a friend")!!.findViewById<View>(R.id.remove).performClick()
        tapInDialog(str(R.string.delete))
        Host.runUntil { row("ava added you as a friend") == null }
        // Only noah and liam remain, in their seeded order, for the signed-in member.
        assertEquals(listOf("noah", "liam"), store.home.notices.filter { it.toGuid == me["guid"] }.map { it.fromUsername })

        // Two dialog taps follow: first the menu entry, then its confirmation.
        list.requireView().findViewById<View>(R.id.options).performClick()
        tapInDialog("Mark all as read")
        tapInDialog("Read All")
        // Every remaining notice must read R, including liam's, which was never opened.
        Host.runUntil { store.home.notices.filter { it.toGuid == me["guid"] }.all { it.status == "R" } }
    }

    // H5

    @Test
    fun profileTabShowsMeAndItsMenuOpensItsScreens() {
        val home = startAtHome {
            // The two earned credits, 4 and 1, add up to the balance of 5 awaited below.
            store.creds(me) += Cred(4, "3", "daily_video", "Daily video", "earned", java.util.Date())
            // today's activity coin is earned already
            store.creds(me) += Cred(1, "11", "daily_activity", "Daily Activity", "earned", java.util.Date())
        }
        home.binding.layoutTabProfile.performClick()
        val profile = waitFor<FragProfile>()
        // mia is the signed-in member's username, the same name the chat id mia-noah is built
        // from.
        Host.runUntil { Host.visibleTexts(profile.requireView()).contains("mia") }

        // the balance the stand-in holds shows on the first opening; the coins open their screen
        val coins = profile.requireView().findViewById<TextView>(R.id.coins)
        Host.runUntil(5000) { coins.text.toString() == "5" }
        coins.performClick()
        waitFor<FragManageCoin>()
        home.onBackPressedDispatcher.onBackPressed()
        waitFor<FragProfile>()
        // The balance still reads 5 after the coin screen closes, so the trip there added or
        // removed nothing.
        assertEquals("5", coins.text.toString())

        // its menu: friends and more, then search preferences opens the feed's filter over home
        clickable(findText(profile.requireView(), str(R.string.friend_nd_more))!!).performClick()
        val options = waitFor<FragProfileOptions>()
        Host.runUntil { findText(options.requireView(), str(R.string.search_preferences)) != null }
        clickable(findText(options.requireView(), str(R.string.search_preferences))!!).performClick()
        waitFor<FragFilter>()
        home.onBackPressedDispatcher.onBackPressed()
        waitFor<FragHome>()
        // Back from the filter lands on the home tab, shown by its selected icon, not on the
        // profile tab it was opened from.
        assertEquals(R.mipmap.ic_tab_home_select, shadowOf(home.binding.imgTabHome.drawable).createdFromResId)
    }

    // H6

    @Test
    fun searchFindsAMemberAndAFilterIsSavedLoadedAndNarrowsTheFeed() {
        val home = startAtHome {
            member("b1b1b1-b1b1b1", "noah")
            // Ages 35 and 38 fall inside the 30 to 40 range set below. Noah, seeded without an
            // age, is the member expected to drop out.
            member("c2c2c2-c2c2c2", "ava", "age" to "35")
            member("e4e4e4-e4e4e4", "zoe", "age" to "38")
        }
        val feed = waitFor<FragHome>()
        feed.binding.tabProfileVideos.performClick()
        Host.runUntil { feed.pageCount(1) == 3 }
        // the greeting comes before the filter each time, until its box is ticked
        fun openFilter(): FragFilter {
            feed.binding.filterProfile.performClick()
            Host.runUntil { dialog()?.isShowing == true }
            // yes closes the greeting and goes on to the filter screen.
            dialog().findViewById<View>(R.id.yes).performClick()
            return waitFor<FragFilter>()
        }
        val filter = openFilter()
        fun view(id: Int) = filter.requireView().findViewById<View>(id)

        // a name search lists the members it matches; a tap opens the profile
        (view(R.id.edtSearchUsername) as EditText).setText("no")
        // The partial name "no" is expected to list noah; the assertion after the wait shows ava
        // is left out.
        view(R.id.searchByUsername).performClick()
        val search = waitFor<FragSearchUser>()
        Host.runUntil { findText(search.requireView(), "noah") != null }
        assertEquals(null, findText(search.requireView(), "ava"))
        clickable(findText(search.requireView(), "noah")!!).performClick()
        assertEquals("noah", waitFor<FragProfileView>().requireArguments().getString("username"))
        // Two backs unwind in order: profile to search, then search to filter.
        home.onBackPressedDispatcher.onBackPressed()
        waitFor<FragSearchUser>()
        home.onBackPressedDispatcher.onBackPressed()
        waitFor<FragFilter>()

        // an age range saved under a name narrows the video profiles
        (view(R.id.ageRangeASB) as ASeekBar).setValue(30f, 40f)
        view(R.id.save).performClick()
        Host.runUntil { dialog().findViewById<EditText>(R.id.name)?.isShown == true }
        dialog().findViewById<EditText>(R.id.name).setText("Thirties")
        dialog().findViewById<View>(R.id.save).performClick()
        waitFor<FragHome>()
        // Saving returns to the feed, where the video page drops from 3 to 2.
        Host.runUntil { feed.pageCount(1) == 2 }
        // single holds because no filter was seeded, so this is the one just saved; its fields are
        // kept as strings.
        val saved = store.home.preferences.single().fields
        assertEquals(listOf("Thirties", "30", "40"), listOf(saved["name"], saved["age_min"], saved["age_max"]))

        // cleared, the feed shows everyone; loaded from the saved filters, it is narrowed again
        openFilter()
        // clear followed by done drops the range, and the feed goes back to all three.
        view(R.id.clear).performClick()
        view(R.id.done).performClick()
        Host.runUntil { feed.pageCount(1) == 3 }
        openFilter()
        view(R.id.savedSearchMC).performClick()
        val savedList = waitFor<FragSavedFilter>()
        Host.runUntil { findText(savedList.requireView(), "Thirties") != null }
        // A tap on the saved entry loads its values. After back, the filter screen shows the range
        // as "30 - 40", and done narrows the feed to 2 again.
        clickable(findText(savedList.requireView(), "Thirties")!!).performClick()
        home.onBackPressedDispatcher.onBackPressed()
        waitFor<FragFilter>()
        assertEquals("30 - 40", (view(R.id.ageRangeTV) as TextView).text.toString())
        view(R.id.done).performClick()
        waitFor<FragHome>()
        Host.runUntil { feed.pageCount(1) == 2 }

        // the saved filters, when the system recreates the screen, close back to the filter
        openFilter()
        view(R.id.savedSearchMC).performClick()
        waitFor<FragSavedFilter>()
        recreateScreen()
        waitFor<FragFilter>()
    }

    // Rules the feed actions rest on

    @Test
    fun friendRequestsAndIntrosFollowTheirRules() {
        // This pending request runs from noah to the signed-in member, the reverse of the pair the
        // feed test records.
        startAtHome {
            member("b1b1b1-b1b1b1", "noah")
            store.home.requests += "b1b1b1-b1b1b1" to "a1b2c3-d4e5f6"
        }
        val feed = waitFor<FragHome>()
        feed.binding.tabProfileVideos.performClick()
        settle()

        // an intro message with a blocked word is refused; a clean one is sent, and only once
        fun sendIntro(text: String) {
            // Each attempt opens the chat control, picks the intro option, waits for the message
            // box, then sends.
            feed.binding.userChatContainer.performClick()
            tapInDialog(str(R.string.create_intro_message))
            Host.runUntil { dialog().findViewById<EditText>(R.id.msg)?.isShown == true }
            dialog().findViewById<EditText>(R.id.msg).setText(text)
            dialog().findViewById<View>(R.id.send).performClick()
        }
        // The blocked word gets the message refused, and Cancel clears the refusal before the
        // clean attempt.
        sendIntro("hi you idiot")
        tapInDialog("Cancel")
        sendIntro("Hi noah, I like hiking too")
        toastShows("Sent intro Message")
        // single proves the refused attempt filed nothing; only the clean intro became a type 22
        // notice to noah.
        val intro = store.home.notices.single { it.toGuid == "b1b1b1-b1b1b1" && it.type == "22" }
        // The notice holds the message Base64-encoded, so it is decoded with DEFAULT flags before
        // comparing.
        assertEquals("Hi noah, I like hiking too", String(android.util.Base64.decode(intro.value, android.util.Base64.DEFAULT)))
        feed.binding.userChatContainer.performClick()
        toastShows(str(R.string.already_sent_intro))

        // noah asked first: adding him makes us friends
        feed.binding.userAddFriendContainer.performClick()
        // Because noah's request was already pending, the tap completes the friendship instead of
        // filing a second request.
        toastShows("You and noah are now friends and can chat with each other.")
        assertTrue(store.home.friends("a1b2c3-d4e5f6", "b1b1b1-b1b1b1"))
        // The chat with documentID mia-noah must appear in ChatRepo.data; tearDown deletes this
        // document afterwards.
        Host.runUntil { ChatRepo.data.any { it.documentID == "mia-noah" } }
    }

    /**
     * Checks the three flag rules the feed rests on: a member who blocked you is left out, a
     * report needs a reason and is taken only once, and blocking removes the member from the feed.
     */
    @Test
    fun reportedBlockedAndBlockingMembersFollowTheirRules() {
        startAtHome {
            member("b1b1b1-b1b1b1", "noah")
            member("c2c2c2-c2c2c2", "ava")
            member("d3d3d3-d3d3d3", "liam")
            // A flag from liam to the signed-in member, of type F, the same type blocking is later
            // shown to file.
            store.home.flags += Flag("d3d3d3-d3d3d3", "a1b2c3-d4e5f6", "F", "")
        }
        val feed = waitFor<FragHome>()
        feed.binding.tabProfileVideos.performClick()
        // liam blocked me: he is not in my feed
        Host.runUntil { feed.pageCount(1) == 2 }
        settle()

        // noah, reported once, cannot be reported again
        fun report() {
            feed.binding.userMoreOptionsContainer.performClick()
            tapInDialog("Report Member")
        }
        report()
        tapInDialog(str(R.string.yes))
        Host.runUntil(5000) { dialog().findViewById<EditText>(R.id.reason) != null }
        // Sending with an empty reason brings up the reason_should_net_be_blank message; ok on it
        // brings the reason box back.
        dialog().findViewById<View>(R.id.report).performClick()
        Host.runUntil { dialog().findViewById<TextView>(R.id.msg)?.text?.toString() == str(R.string.reason_should_net_be_blank) }
        dialog().findViewById<View>(R.id.ok).performClick()
        Host.runUntil(5000) { dialog().findViewById<EditText>(R.id.reason)?.isShown == true }
        dialog().findViewById<EditText>(R.id.reason).setText("Spam")
        dialog().findViewById<View>(R.id.report).performClick()
        toastShows(str(R.string.successfully_reported_person))
        // The second report is refused right after the menu choice, before any yes, with the toast
        // below.
        report()
        toastShows("You have already reported this user.")
        // Exactly one report flag exists in all, so the refused attempt filed nothing.
        assertEquals(1, store.home.flags.count { it.type == "R" })

        // blocked, he leaves the feed
        feed.binding.userMoreOptionsContainer.performClick()
        tapInDialog("Block Member")
        tapInDialog(str(R.string.yes))
        toastShows(str(R.string.successfully_blocked_person))
        feed.binding.tabProfileVideos.performClick()
        // From two members, blocking noah leaves only ava.
        Host.runUntil { feed.pageCount(1) == 1 }
        assertTrue(store.home.flags.any { it.from == "a1b2c3-d4e5f6" && it.to == "b1b1b1-b1b1b1" && it.type == "F" })
    }

    // Rules the daily spin rests on

    @Test
    fun reelsLeaveOutOldSpinsAndMembersAlreadyAddedAndTheSpinIsOncePerDay() {
        val home = startAtHome {
            dailyVideo(member("b1b1b1-b1b1b1", "noah"), "noah-spin")
            // 30 * 3600_000L ms is 30 hours, so ava's spin is more than a day old.
            dailyVideo(member("c2c2c2-c2c2c2", "ava"), "ava-spin", System.currentTimeMillis() - 30 * 3600_000L)
            dailyVideo(member("d3d3d3-d3d3d3", "liam"), "liam-spin")
            // A request from the signed-in member to liam, so liam counts as already asked.
            store.home.requests += "a1b2c3-d4e5f6" to "d3d3d3-d3d3d3"
            // today's spin recorded: the coin it earned is on record
            store.creds(me) += Cred(2, "3", "daily_video", "Daily video", "earned", java.util.Date())
        }
        home.binding.layoutTabReels.performClick()
        val reels = waitFor<FragReels>()
        fun reel(id: Int) = reels.requireView().findViewById<View>(id)
        val pager = reel(R.id.pager) as ViewPager2
        // ava's spin is a day old and liam is already asked: only noah's spin, then the end card
        Host.runUntil { pager.adapter?.itemCount == 2 }

        // asked to be friends, noah leaves the reels
        settle()
        reel(R.id.btnAddFriend).performClick()
        // With noah asked, his reel goes and only the end card is left.
        Host.runUntil { pager.adapter?.itemCount == 1 }

        // a second spin today is refused from each entry: the reels, home's add sheet, the profile menu
        val refused = "You've already recorded today's video. Come back tomorrow."
        reel(R.id.dailySpin).performClick()
        toastShows(refused)
        assertTrue(shown<FragReels>() != null)
        // reset clears the recorded toasts, so the next toastShows can only match a toast raised
        // by the next entry point.
        ShadowToast.reset()
        home.binding.layoutTabHome.performClick()
        waitFor<FragHome>().binding.add.performClick()
        tapInDialog(str(R.string.create_daily_spin))
        toastShows(refused)
        ShadowToast.reset()
        home.binding.layoutTabProfile.performClick()
        clickable(findText(waitFor<FragProfile>().requireView(), str(R.string.friend_nd_more))!!).performClick()
        val options = waitFor<FragProfileOptions>()
        Host.runUntil { findText(options.requireView(), str(R.string.daily_spin)) != null }
        clickable(findText(options.requireView(), str(R.string.daily_spin))!!).performClick()
        toastShows(refused)
        // As on the reels, the refusal leaves the screen where it was.
        assertTrue(shown<FragProfileOptions>() != null)
    }

    // Rules the saved filters rest on

    @Test
    fun savedFiltersNeedAFreshNameAndACoinBeyondThree() {
        startAtHome {
            // Three saved filters named Saved Preferences 1 to 3 are seeded, each with wide values
            // and empty lists for the five list fields. They fill the three free places.
            for (i in 1..3) store.home.preferences += backend.SavedPreference(store.home.newId(), "a1b2c3-d4e5f6",
                mapOf("name" to "Saved Preferences $i", "age_min" to "17", "age_max" to "99", "radius" to "500", "location_city" to "-") +
                    listOf("identity", "peopletype", "interest", "ethnicity", "religion").associateWith { emptyList<String>() })
            // One earned coin, the only credit, is there to pay for the fourth filter.
            store.creds(me) += Cred(1, "4", "profile_image", "Profile image", "earned", java.util.Date())
        }
        val feed = waitFor<FragHome>()
        settle()
        feed.binding.filterProfile.performClick()
        Host.runUntil { dialog()?.isShowing == true }
        dialog().findViewById<View>(R.id.yes).performClick()
        val filter = waitFor<FragFilter>()
        fun view(id: Int) = filter.requireView().findViewById<View>(id)
        settle()
        (view(R.id.ageRangeASB) as ASeekBar).setValue(20f, 30f)
        fun save(name: String) {
            view(R.id.save).performClick()
            Host.runUntil { dialog().findViewById<EditText>(R.id.name)?.isShown == true }
            dialog().findViewById<EditText>(R.id.name).setText(name)
            dialog().findViewById<View>(R.id.save).performClick()
        }
        // Waits up to 5 s for a showing dialog whose msg text equals the given text.
        fun messageShows(text: String) = Host.runUntil(5000) { dialog()?.isShowing == true && dialog().findViewById<TextView>(R.id.msg)?.text?.toString() == text }

        // A name of a single space is refused as invalid.
        save(" ")
        messageShows(str(R.string.please_enter_a_valid_filter_name))
        dialog().findViewById<View>(R.id.ok).performClick()
        // After ok, the dialog then in front is dismissed too, so the next save starts with no
        // dialog open.
        dialog().dismiss()
        // This name repeats a seeded filter's name, so it is refused as taken.
        save("Saved Preferences 2")
        messageShows(str(R.string.filter_name_already_exist))
        dialog().findViewById<View>(R.id.ok).performClick()
        dialog().dismiss()

        // three are free: the fourth costs a coin
        save("Twenties")
        // The fourth filter asks for a coin, and pay_coin accepts the charge.
        tapInDialog(str(R.string.pay_coin))
        waitFor<FragHome>()
        Host.runUntil { store.home.preferences.size == 4 }
        // Exactly one spent record is expected: search_query for 1 coin, out of the single coin
        // earned.
        assertEquals(listOf("search_query" to 1), store.creds(me).filter { it.type == "spent" }.map { it.description to it.cred })
    }
}
