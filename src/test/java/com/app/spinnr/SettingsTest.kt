/*
 * Drives the signed-in home screen through the profile tab's menus and checks the results against
 * the backing store. It covers coin history and purchases, friends and top friends, hidden
 * members, theme, notification and account settings, the deletion survey, support pages and
 * tutorial playback. Each test seeds the store in startAtHome's block or in signIn, navigates with
 * fromProfile and tap, then polls with Host.runUntil until the screen or the store reaches the
 * expected state. restart closes the app and relaunches it to check that choices persist, and
 * tearDown closes the app after every test.
 */
package com.app.spinnr

import android.content.res.Configuration
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import backend.Cred
import backend.Flag
import backend.creds
import backend.home
import backend.settings
import com.android.billingclient.api.BillingClient
import com.app.spinnr.act.ActAppUpdate
import com.app.spinnr.act.ActCredential
import com.app.spinnr.act.ActHome
import com.app.spinnr.act.ActTutorialVideos
import com.app.spinnr.frag.FragManageAccount
import com.app.spinnr.frag.FragNotificationSettings
import com.app.spinnr.frag.FragProfileOptions
import com.app.spinnr.frag.FragServe
import com.app.spinnr.frag.FragSupport
import com.app.spinnr.frag.FragTutorials
import com.app.spinnr.frag.FragWebView
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.frag.coins.FragManageCoin
import com.app.spinnr.frag.coins.FragPurchaseCoin
import com.app.spinnr.frag.favorite.FragFavorite
import com.app.spinnr.frag.favorite.FragHiddenUser
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.frag.tabs.FragProfile
import com.app.spinnr.frag.tabs.home.KohiiProvider
import com.app.spinnr.frag.theme.FragChangeTheme
import com.app.spinnr.util.ADDED_FAVORITE
import com.app.spinnr.util.NEW_CHAT_MESSAGE
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date

/** Coins, friends and the settings screens, run from the launcher as a signed-in member. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Runs after every test, passing or failing, so the next test starts from a closed app.
     */
    @After
    fun tearDown() = closeApp()

    /**
     * The cast throws if the current host is not the home activity, so callers must be on the home
     * screen.
     */
    private fun home() = Host.current as ActHome

    /** Opens a row of the profile tab's menu (Friends and more, Support, Settings). */
    private inline fun <reified T : Fragment> fromProfile(row: Int): T {
        // Tapping the profile tab first makes the menu reachable whichever tab was showing.
        home().binding.layoutTabProfile.performClick()
        val profile = waitFor<FragProfile>()
        // The menu rows appear after the fragment does, so the lookup waits until the row's text
        // is present.
        Host.runUntil { findText(profile.requireView(), str(row)) != null }
        clickable(findText(profile.requireView(), str(row))!!).performClick()
        // The reified type parameter lets the one helper return whichever fragment class the
        // caller names.
        return waitFor<T>()
    }

    /** Taps the row of [frag] that shows [text], once it shows. */
    private fun tap(frag: Fragment, text: String) {
        Host.runUntil { findText(frag.requireView(), text) != null }
        clickable(findText(frag.requireView(), text)!!).performClick()
    }

    private fun <T : Fragment> T.view(id: Int): View = requireView().findViewById(id)

    /** The member's coin entries of a reason. */
    private fun creds(description: String) = store.creds(me).filter { it.description == description }

    /** Closes the app and opens it again from the launcher, signed in as before. */
    private fun restart(): ActHome {
        closeApp()
        Host.launch()
        // Waiting for RESUMED rather than for the activity to exist makes sure it is interactive
        // before home() reads it.
        Host.runUntil { (Host.current as? ActHome)?.lifecycle?.currentState == Lifecycle.State.RESUMED }
        return home()
    }

    // K1

    @Test
    fun coinScreenShowsBalanceAndHistoryAndTheDailyCoinComesOncePerDay() {
        // Seeds 5 and 1 coins earned and 1 coin spent, so once the day's activity coin is added,
        // the earned total is 5 + 1 + 1 = 7 and the spent total is 1.
        startAtHome {
            store.creds(me) += Cred(5, "3", "daily_video", "Daily video", "earned", Date())
            store.creds(me) += Cred(1, "4", "profile_image", "Profile image", "earned", Date())
            store.creds(me) += Cred(1, "109", "top_favorites", "Top favorites", "spent", Date())
        }
        // opening the app earns the day's activity coin
        Host.runUntil { creds("daily_activity").size == 1 }
        val coins = fromProfile<FragProfileOptions>(R.string.friend_nd_more).let { tap(it, str(R.string.buy_manage_coins)); waitFor<FragManageCoin>() }
        val rv = coins.view(R.id.rv) as RecyclerView
        // the amount on the row of [title], the list scrolled to its place
        fun amount(row: Int, title: String): String? {
            rv.scrollToPosition(row)
            return findText(rv, title)?.let { (it.parent as View).findViewById<TextView>(R.id.coin2).text.toString() }
        }
        // The earned list ends with its total at position 9: 5 + 1 + 1 = 7.
        Host.runUntil { amount(9, "Total coins") == "7" }
        // The earned tab shows the seeded entries under their own labels: 1 for the profile image
        // entry and 5 for the daily video entry.
        Host.runUntil { amount(0, "Profile info") == "1" && amount(0, "Daily Spin") == "5" }
        (coins.view(R.id.tabs) as TabLayout).getTabAt(1)!!.select()
        // The second tab lists spending, where the single top favorites coin is also the total.
        Host.runUntil { amount(4, "Add Top Friends") == "1" && amount(4, "Total coins") == "1" }

        // opened again the same day, it earns no second one
        restart()
        // settle gives the relaunch time to try to earn again before the count is checked.
        settle(1500)
        assertEquals(1, creds("daily_activity").size)
    }

    @Test
    fun purchaseScreenListsTheCoinProductsAndAPurchaseEndsUnpaid() {
        startAtHome()
        Host.runUntil { creds("daily_activity").size == 1 }
        val coins = fromProfile<FragProfileOptions>(R.string.friend_nd_more).let { tap(it, str(R.string.buy_manage_coins)); waitFor<FragManageCoin>() }
        // Waits until the button has a listener, because clicking before it is wired would do
        // nothing.
        Host.runUntil { coins.view(R.id.purchase).hasOnClickListeners() }
        coins.view(R.id.purchase).performClick()
        val purchase = waitFor<FragPurchaseCoin>()
        val rv = purchase.view(R.id.rv) as RecyclerView
        // Waiting on the count alone is not enough, so the next line also waits for a row's title
        // to be bound.
        Host.runUntil { rv.adapter?.itemCount == 6 }
        Host.runUntil { findText(rv, "Purchase 300 Coins") != null }
        // Child 0 is the first bound row, and its price view is read directly.
        assertEquals("$0.99", (rv.getChildAt(0).findViewById<TextView>(R.id.price)).text.toString())

        // No paid purchase is arranged here, unlike in the sixth top friend test, so the purchase
        // does not complete.
        tap(purchase, "Purchase 10 Coins")
        tapInDialog("Buy")
        toastShows("Purchase not complete")
        settle()
        // No coins were added by the failed purchase, so only the day's activity entry remains.
        assertEquals(listOf("daily_activity"), store.creds(me).map { it.description })
        assertTrue(shown<FragPurchaseCoin>() != null)
    }

    // K2

    @Test
    fun friendsAreMadeTopAndUnmadeRequestsAcceptedAndDeclinedAndAProfileOpens() {
        // The first two members have requests in both directions, which makes them friends. d3 and
        // e4 have only requests toward the member, and g6 has only one from the member, which
        // fills the request tabs.
        startAtHome {
            for ((guid, name) in listOf("b1" to "noah", "c2" to "ava")) {
                member(guid, name)
                store.home.requests += "a1b2c3-d4e5f6" to guid
                store.home.requests += guid to "a1b2c3-d4e5f6"
            }
            member("d3", "liam")
            member("e4", "zoe")
            member("g6", "kai")
            store.home.requests += "d3" to "a1b2c3-d4e5f6"
            store.home.requests += "e4" to "a1b2c3-d4e5f6"
            store.home.requests += "a1b2c3-d4e5f6" to "g6"
        }
        val friends = fromProfile<FragProfileOptions>(R.string.friend_nd_more).let { tap(it, "View Friends"); waitFor<FragFavorite>() }
        fun action(name: String) = clickable(findText(friends.requireView(), name)!!).findViewById<View>(R.id.action)
        Host.runUntil { findText(friends.requireView(), "noah") != null }

        // made top: the Top Friends tab lists noah; unmade, nobody (a second tap counts after a second)
        action("noah").performClick()
        // Entries in tops are pairs of owner and chosen friend.
        Host.runUntil { ("a1b2c3-d4e5f6" to "b1") in store.settings.tops }
        val tabs = friends.view(R.id.tabs) as TabLayout
        tabs.getTabAt(1)!!.select()
        Host.runUntil { findText(friends.requireView(), "noah") != null && findText(friends.requireView(), "ava") == null }
        // The pause waits well past the one-second window, so the second tap is not ignored.
        settle(2500)
        action("noah").performClick()
        Host.runUntil { store.settings.tops.isEmpty() }

        // requests: liam's accepted (the chat appears), zoe's declined
        tabs.getTabAt(2)!!.select()
        Host.runUntil { findText(friends.requireView(), "liam") != null }
        settle(1200)
        clickable(findText(friends.requireView(), "liam")!!).findViewById<View>(R.id.tvFavAccept).performClick()
        Host.runUntil { store.home.friends("a1b2c3-d4e5f6", "d3") }
        // Accepting also creates a chat, whose documentID joins the two usernames with a hyphen.
        Host.runUntil { ChatRepo.data.any { it.documentID == "liam-mia" } }
        settle(2500)
        clickable(findText(friends.requireView(), "zoe")!!).findViewById<View>(R.id.tvFavDecline).performClick()
        tapInDialog(str(R.string.yes))
        // Declining, once confirmed, removes the request that came toward the member.
        Host.runUntil { store.home.requests.none { it.first == "e4" } }
        (friends.view(R.id.tabsRequest) as TabLayout).getTabAt(1)!!.select()
        // The second request sub-tab lists requests the member sent, where the one to g6 appears.
        Host.runUntil { findText(friends.requireView(), "kai") != null }

        // All, searched: only liam; removed, his chat goes too
        tabs.getTabAt(0)!!.select()
        (friends.view(R.id.edtSearchFriends) as EditText).setText("li")
        // Setting the text does not filter the list; the search button applies it.
        friends.view(R.id.searchFriends).performClick()
        Host.runUntil { findText(friends.requireView(), "liam") != null && findText(friends.requireView(), "ava") == null }
        settle(1200)
        clickable(findText(friends.requireView(), "liam")!!).findViewById<View>(R.id.remove).performClick()
        tapInDialog(str(R.string.yes))
        // Removing a friend ends the friendship in both directions and also drops their chat.
        Host.runUntil { !store.home.friends("a1b2c3-d4e5f6", "d3") && ChatRepo.data.none { it.documentID == "liam-mia" } }

        // a friend's row opens the profile
        friends.view(R.id.clearSearchFriends).performClick()
        // Clearing the field and searching again restores the full list, so the other friend is
        // visible to tap.
        friends.view(R.id.searchFriends).performClick()
        settle(1200)
        tap(friends, "ava")
        // The profile screen receives the username as its "username" argument.
        assertEquals("ava", waitFor<FragProfileView>().requireArguments().getString("username"))
    }

    @Test
    fun aHiddenMemberIsListedAndRestoredWithASwipe() {
        startAtHome {
            member("f5", "ethan")
            // A flag from the member toward f5 is what lists f5 as hidden.
            store.home.flags += Flag("a1b2c3-d4e5f6", "f5", "X", "")
        }
        val hidden = fromProfile<FragProfileOptions>(R.string.friend_nd_more).let { tap(it, str(R.string.block_hidden_users)); waitFor<FragHiddenUser>() }
        val rv = hidden.view(R.id.rv) as RecyclerView
        Host.runUntil { findText(rv, "ethan") != null }
        swipeLeft(rv, rv.getChildAt(0))
        tapInDialog("Yes")
        Host.runUntil { store.home.flags.isEmpty() }
        // The list empties and the empty placeholder shows.
        Host.runUntil { rv.adapter!!.itemCount == 0 && hidden.view(R.id.noData).isShown }
    }

    /** Drags [row] leftwards across the list, as a finger does. */
    private fun swipeLeft(rv: RecyclerView, row: View) {
        // Every event uses the row's vertical centre, so the whole gesture stays on that row.
        val y = row.top + row.height / 2f
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, step: Long) {
            // Events are spaced 16 ms apart and share the same down time, so the list reads them
            // as one gesture.
            val event = MotionEvent.obtain(start, start + step * 16, action, x, y, 0)
            rv.dispatchTouchEvent(event)
            event.recycle()
        }
        val right = rv.width - 10f
        send(MotionEvent.ACTION_DOWN, right, 0)
        // Each move steps 9% of the width. For a 1080-pixel list it starts at 1070 and ends at
        // 1070 - 972 = 98.
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, right - i * rv.width / 10f * .9f, i.toLong())
        // The up event at x = 10 ends the drag near the left edge, past the point the moves
        // reached.
        send(MotionEvent.ACTION_UP, 10f, 11)
    }

    // K3

    @Test
    fun theDarkThemeIsChosenAndStaysAfterARestart() {
        startAtHome()
        val themes = fromProfile<FragManageAccount>(R.string.setting).let { tap(it, str(R.string.change_theme)); waitFor<FragChangeTheme>() }
        val before = home()
        tap(themes, str(R.string.dark_theme))
        // the screen is rebuilt in the dark theme
        Host.runUntil { home() !== before && home().lifecycle.currentState == Lifecycle.State.RESUMED }
        settle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, home().systemDarkMode)

        val home = restart()
        // After the relaunch, the default night mode and the resources' uiMode both report night,
        // so the choice was saved and applied again at start.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(Configuration.UI_MODE_NIGHT_YES, home.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, home.systemDarkMode)
    }

    @Test
    fun aNotificationTypeSwitchedOffStaysOffAndItsTopicIsLeft() {
        startAtHome()
        // Clearing the topics first means the checks see only the subscriptions made during this
        // test.
        FirebaseMessaging.getInstance().topics.clear()
        fun open(): FragNotificationSettings =
            fromProfile<FragManageAccount>(R.string.setting).let { tap(it, str(R.string.push_notifications)); waitFor<FragNotificationSettings>() }
        fun switch(settings: FragNotificationSettings, title: String): CompoundButton {
            Host.runUntil { findText(settings.requireView(), title) != null }
            // The switch is looked up within the row, which is the title's parent.
            return (findText(settings.requireView(), title)!!.parent as View).findViewById(R.id.btn)
        }
        val settings = open()
        assertTrue(switch(settings, "Chat messages").isChecked)
        switch(settings, "Chat messages").performClick()
        // Switching chat messages off records type "15" in the member's set of disabled types,
        // keyed by guid.
        Host.runUntil { store.settings.notificationsOff[me["guid"]] == setOf("15") }
        val topics = FirebaseMessaging.getInstance().topics
        // The chat message topic is left, while the friend added topic stays subscribed.
        Host.runUntil { topics.none { it.endsWith(NEW_CHAT_MESSAGE) } && topics.any { it.endsWith(ADDED_FAVORITE) } }

        restart()
        val again = open()
        // After the restart, the type switched off stays off and the other types stay on.
        assertTrue(!switch(again, "Chat messages").isChecked && switch(again, "Friend requests").isChecked)
    }

    @Test
    fun accountSettingsUpdateTheEmailOpenTheStoreAndPauseTheAccount() {
        startAtHome()
        // Blanking the email on the member and in preferences makes the account screen offer the
        // Email updates row.
        me["email"] = ""
        com.app.spinnr.util.Preference.preferenceInstance.writeString("email", "")
        val account = fromProfile<FragManageAccount>(R.string.setting)
        tap(account, "Email updates")
        Host.runUntil { dialog()?.findViewById<EditText>(R.id.email)?.isShown == true }
        dialog().findViewById<EditText>(R.id.email).setText("mia@mail.example")
        dialog().findViewById<View>(R.id.yes).performClick()
        Host.runUntil { me["email"] == "mia@mail.example" }
        // Once the email is saved, the row is no longer shown.
        Host.runUntil { findText(account.requireView(), "Email updates") == null }

        tap(account, "Update the app")
        Host.runUntil { Host.outside.isNotEmpty() }
        // The update row opens the web store page for the app's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.app.spinnr", Host.outside.last().data.toString())

        tap(account, "Pause Account")
        tapInDialog(str(R.string.yes))
        Host.runUntilShown<ActCredential>()
        // Pausing signs the member out to the credential screen and sets their status to "4".
        assertEquals("4", me["statusid"])
    }

    @Test
    fun theDeletionSurveyRefusesAMissingAnswerThenSavesAndLogsOut() {
        startAtHome()
        val account = fromProfile<FragManageAccount>(R.string.setting)
        tap(account, str(R.string.delete_acount))
        tapInDialog("Delete")
        val survey = waitFor<FragServe>()
        Host.runUntil { (survey.view(R.id.question) as TextView).text.toString() == "Why are you leaving?" }
        survey.view(R.id.next).performClick()
        toastShows("Please answer this question.")
        // With no answer chosen, the survey shows a toast and stays on the same question.
        assertEquals("Why are you leaving?", (survey.view(R.id.question) as TextView).text.toString())

        tap(survey, "Too many notifications")
        survey.view(R.id.next).performClick()
        Host.runUntil { (survey.view(R.id.question) as TextView).text.toString() == "Which parts did you use?" }
        survey.view(R.id.next).performClick()
        (survey.view(R.id.multiReason) as EditText).setText("More members in my city please")
        survey.view(R.id.next).performClick()
        // The email question comes prefilled with the member's email.
        Host.runUntil { (survey.view(R.id.reason) as EditText).text.toString() == "mia@example.com" }
        survey.view(R.id.next).performClick()
        Host.runUntil { (survey.view(R.id.question) as TextView).text.toString() == "Anything else?" }
        survey.view(R.id.next).performClick()

        Host.runUntilShown<ActCredential>()
        val saved = store.settings.surveys.single()
        // The chosen option is saved by its key, "C", and skipped questions are saved as empty
        // strings.
        assertEquals(mapOf("1" to "C", "2" to "", "3" to "More members in my city please", "4" to "mia@example.com", "5" to ""), saved.answers)
        // Finishing the survey deletes the member, so the store no longer has them.
        assertEquals(null, store.user("a1b2c3-d4e5f6"))
    }

    @Test
    fun supportOpensItsPagesAndTheStore() {
        startAtHome()
        val support = fromProfile<FragSupport>(R.string.support)
        tap(support, str(R.string.faq))
        val page = waitFor<FragWebView>()
        assertEquals("https://example-app.example/faq/", page.requireArguments().getString("url"))
        // Going back returns to the support screen.
        home().backPress()
        tap(waitFor<FragSupport>(), str(R.string.rate_app))
        Host.runUntil { Host.outside.isNotEmpty() }
        // Rate opens the store with the market scheme, unlike the web address that the account
        // screen's update row uses.
        assertEquals("market://details?id=com.app.spinnr", Host.outside.last().data.toString())
    }

    @Test
    fun aTutorialVideoPlays() {
        startAtHome()
        val support = fromProfile<FragSupport>(R.string.support)
        tap(support, str(R.string.watch_tutorial))
        tap(waitFor<FragTutorials>(), str(R.string.signing_up))
        val player = Host.runUntilShown<ActTutorialVideos>()
        assertEquals(str(R.string.signing_up), player.binding.title.text.toString())
        // Looks up the playback bound to the player view through the activity's Kohii provider.
        val playback = KohiiProvider.get(player).playbacks[player.binding.player]!!
        assertEquals("https://tutorials.example-app.example/signup.m4v", playback.playable!!.media.uri.toString())
        Host.runUntil { playback.playable!!.isPlaying() }
    }

    // Rules the coins rest on

    @Test
    fun aSixthTopFriendCostsACoinAndWithNoneLeftAPaidPurchaseBuysIt() {
        // Seeds six mutual friends and marks five of them (2 to 6) as top friends, so the first
        // one would be the sixth.
        startAtHome {
            for (i in 1..6) {
                member("t$i", "friend$i")
                store.home.requests += "a1b2c3-d4e5f6" to "t$i"
                store.home.requests += "t$i" to "a1b2c3-d4e5f6"
                if (i > 1) store.settings.tops += "a1b2c3-d4e5f6" to "t$i"
            }
            // today's coin earned, and spent
            store.creds(me) += Cred(1, "11", "daily_activity", "Daily Activity", "earned", Date())
            store.creds(me) += Cred(1, "100", "search_query", "Search query", "spent", Date())
        }
        val friends = fromProfile<FragProfileOptions>(R.string.friend_nd_more).let { tap(it, "View Friends"); waitFor<FragFavorite>() }
        Host.runUntil { findText(friends.requireView(), "friend1") != null }
        clickable(findText(friends.requireView(), "friend1")!!).findViewById<View>(R.id.action).performClick()

        // five are free; the sixth costs a coin, and with none left the coin store opens
        tapInDialog("Pay coin")
        tapInDialog("Ok")
        val purchase = waitFor<FragPurchaseCoin>()
        Host.runUntil { findText(purchase.requireView(), "Purchase 10 Coins") != null }
        // Arranges for the next purchase to complete as paid.
        BillingClient.payNextPurchase()
        tap(purchase, "Purchase 10 Coins")
        tapInDialog("Buy")

        // paid: the purchase is consumed and credited, then the coin is spent on the sixth
        Host.runUntil { ("a1b2c3-d4e5f6" to "t1") in store.settings.tops }
        // The purchase is credited once as 10 purchased coins, and one coin is spent on the top
        // friend.
        assertEquals(listOf("purchased" to 10), creds("Purchase 10 Coins").map { it.type to it.cred })
        assertEquals(listOf("spent" to 1), creds("top_favorites").map { it.type to it.cred })
        waitFor<FragFavorite>()
    }

    @Test
    fun theDailyCoinIsDueAgainOnTheSameDayOfAnotherMonth() {
        // A date one month back on the same day of the month.
        val monthAgo = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.time
        startAtHome { store.creds(me) += Cred(1, "11", "daily_activity", "Daily Activity", "earned", monthAgo) }
        // A second entry shows that the same day of the month in another month does not count as
        // today.
        Host.runUntil { creds("daily_activity").size == 2 }
    }

    @Test
    fun anUpdatedAppEarnsTheUpdateCoinFromTheUpdateScreen() {
        // With the store's version at 1.8.0, the launch shows the update screen, and refresh fails
        // with a toast and earns nothing.
        signIn { store.appVersion = "1.8.0" }
        Host.launch()
        val update = Host.runUntilShown<ActAppUpdate>()
        update.findViewById<View>(R.id.refresh).performClick()
        toastShows("Application not get updated.")
        assertEquals(0, creds("force_update_app").size)

        // With the store's version lowered to 1.7.1, refresh passes to the home screen and earns
        // the update coin once.
        store.appVersion = "1.7.1"
        update.findViewById<View>(R.id.refresh).performClick()
        Host.runUntilShown<ActHome>()
        Host.runUntil { creds("force_update_app").size == 1 }
    }
}
