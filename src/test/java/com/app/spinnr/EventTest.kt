/*
 * Robolectric tests drive the app's events screens through real views and clicks, then check what
 * they wrote to Firestore and to the in-memory `store` of events. Each test seeds members and
 * events inside the `startAtHome` block. `event` also writes the matching event-chat document,
 * keyed by the event id. The tests open the Events tab with `openEvents`, then move between
 * fragments with clicks, `waitFor` and `Host.runUntil`. Helpers such as `row`, `titles`,
 * `pickImage` and `pickDate` wrap the multi-step interactions. `tearDown` closes the app and
 * empties the chat and squad collections, so one test's chats never reach the next.
 */
package com.app.spinnr

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Event
import backend.User
import backend.events
import backend.pushes
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.EventAdapter
import com.app.spinnr.frag.ChatEvent
import com.app.spinnr.frag.FragCreateEvent
import com.app.spinnr.frag.FragEditEvent
import com.app.spinnr.frag.FragEventDetail
import com.app.spinnr.frag.FragEventList
import com.app.spinnr.frag.FragEvents
import com.app.spinnr.frag.FragImageEditor
import com.app.spinnr.frag.FragPhoto
import com.app.spinnr.frag.FragWebView
import com.app.spinnr.frag.Map
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.frag.squad.FragSquadInviteGroup
import com.app.spinnr.frag.squad.FragSquadInviteUser
import com.app.spinnr.frag.tabs.FragSquad
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.SquadDetail
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.model.SquadMemberDetail
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.chip.Chip
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import io.github.dalvenex.richlinkpreview.RichLinkView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Events (E1-E3): browsing, the detail, creating, editing and deleting, as signed-in members. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class EventTest {
    /** After each test the app is closed, and the chats the test made are gone. */
    @After
    fun tearDown() {
        // The app is closed before the deletes, so the cleanup runs with no activity on screen.
        closeApp()
        // Event chats and squads are flat here, so deleting each document's reference is enough;
        // `result` is read straight off the returned task with no wait, and the `?.` chain passes
        // over a null result.
        for (collection in listOf("spinnr-events-chat", "spinnr-squads"))
            Firebase.firestore.collection(collection).get().result?.documents?.forEach { it.reference.delete() }
        // Deleting a Firestore document leaves its subcollections in place, so each direct chat's
        // messages are deleted before the chat document itself.
        for (chat in Firebase.firestore.collection("spinnr-chat").get().result) {
            Firebase.firestore.collection("spinnr-chat/${chat.id}/messages").get().result.forEach { it.reference.delete() }
            chat.reference.delete()
        }
    }

    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private val day = 24 * 3600_000L
    /**
     * A getter, so every use builds a fresh formatter; its pattern is the one used for the
     * "start_date" and "end_date" strings written into events.
     */
    private val stamp get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    /**
     * Read on every use because `reopenAs` launches a new activity, and an old reference would
     * point at a closed screen.
     */
    private val home get() = Host.current as ActHome

    /**
     * An event of host in the stand-in, starting [inDays] from now and lasting two hours, and its
     * chat as the app creates it, with the host and the given members in it.
     */
    private fun event(host: User, title: String, inDays: Int = 1, visibility: String = "public", members: List<User> = emptyList()): Event {
        // `inDays` may be negative: -2 gives an event that began two days ago and ended two hours
        // later, which is how the Past tab gets an entry.
        val start = System.currentTimeMillis() + inDays * day
        // Every seeded event shares the same location, address and coordinates (30.2672,
        // -97.7431); the map, directions and address assertions compare against these values.
        val e = Event(store.events.newId(), host["guid"]!!, linkedMapOf(
            "title" to title, "description" to "All welcome", "start_date" to stamp.format(start), "end_date" to stamp.format(start + 2 * 3600_000L),
            "location" to "Central Library", "address" to "Austin, TX, USA", "event_type" to "2", "link" to "", "squad_id" to "",
            "latitude" to "30.2672", "longitude" to "-97.7431", "visibility" to visibility, "image" to "", "status" to "a"
        ), listOf(1))
        // Members are made attendees of the event as well as members of its chat below, so the
        // detail's member list and the chat agree from the start.
        members.forEach { e.attendees += it["guid"]!! }
        store.events.events += e
        // The host comes first, so a chat's `membersList` is ordered host then members; later
        // joiners are appended, e.g. ["noah", "mia"] after mia RSVPs.
        val all = listOf(host) + members
        // The chat document id equals the event id, and `chatOf` reads it back by the same path;
        // every member is written with status "accepted".
        Firebase.firestore.document("spinnr-events-chat/${e.id}").set(SquadImpl("", host["guid"]!!, host["username"]!!, detail = SquadDetail(title),
            membersList = all.map { it["username"]!! }.toMutableList(),
            membersDetail = all.map { SquadMemberDetail(it["guid"]!!, it["username"]!!, "", "accepted") }.toMutableList(), eventid = e.id))
        return e
    }

    /**
     * Once the chat document is deleted, `toObject` gives null, which the delete step waits for.
     */
    private fun chatOf(e: Event) = Firebase.firestore.document("spinnr-events-chat/${e.id}").get().result.toObject(SquadImpl::class.java)

    private fun openEvents(): FragEvents {
        home.binding.layoutTabEvent.performClick()
        return waitFor<FragEvents>()
    }

    /** The titles the Events list holds, once it holds [count] (bound on screen or not). */
    private fun FragEvents.titles(count: Int? = null): List<String> {
        // Reads the adapter's data rather than the RecyclerView's children, so rows not yet bound
        // still count; before an adapter is set this gives an empty list.
        fun titles() = (binding.items.adapter as? EventAdapter)?.data?.map { it.title }.orEmpty()
        // With a count, waits up to 5000 for exactly that many titles; it then returns whatever is
        // there, so a mismatch shows up in the caller's assertion.
        if (count != null) Host.runUntil(5000) { titles().size == count }
        return titles()
    }

    /**
     * The tests use position 0 for All, 1 for RSVPs, 2 for Favs and 3 for Past.
     */
    private fun FragEvents.tab(position: Int) {
        // The `!!` fails the test at once if no tab exists at that position.
        binding.tabs.getTabAt(position)!!.select()
        settle()
    }

    /** The row of a list that shows [text]. */
    private fun row(list: RecyclerView, text: String): View {
        // Waits for the text anywhere below the list, then climbs parents until it reaches a
        // direct child of the list, so callers get the whole row and can find its buttons by id.
        Host.runUntil(5000) { findText(list, text) != null }
        var v = findText(list, text)!!
        while (v.parent !== list) v = v.parent as View
        return v
    }

    private fun back() = home.backPress()

    /** Closes the app, and opens it again as the signed-in member [u]. */
    private fun reopenAs(u: User): ActHome {
        // Sign-in happens between closing and relaunching, so the relaunched activity starts with
        // `u` signed in.
        closeApp()
        signInAs(u)
        Host.launch()
        return Host.runUntilShown()
    }

    /** The usernames of the detail's member list. */
    private fun FragEventDetail.members() = binding.rv.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() } }

    /** The first shown view of a type below [root]. */
    private fun <T : View> findView(root: View, type: Class<T>): T? = when {
        // A hidden subtree is skipped whole, so a matching view inside a parent that isn't shown
        // is never returned.
        !root.isShown -> null
        type.isInstance(root) -> type.cast(root)
        // Depth-first over children in order; the first match wins.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findView(root.getChildAt(it), type) }
        else -> null
    }

    /**
     * Takes the most recent chooser intent sent outside the app and unwraps its wrapped share
     * intent's text; the `!!`s fail the test if there is no chooser or no text.
     */
    private fun chooserText() = Host.outside.last { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!

    // E1

    @Test
    fun eventsTabListsEventsAndItsRowsRsvpSaveShareAndOpenTheChats() {
        // `lateinit` because the events are created inside the `startAtHome` block but checked
        // after it.
        lateinit var night: Event
        lateinit var club: Event
        startAtHome {
            val noah = member("b1b1b1-b1b1b1", "noah")
            night = event(noah, "Game night")
            club = event(me, "Book club", inDays = 2, visibility = "private")
        }
        // A field path into a map keyed by username, setting mia's unread count on the private
        // chat before the list is opened.
        Firebase.firestore.document("spinnr-events-chat/${club.id}").update("unreadCount.mia", 2)
        val events = openEvents()
        // The asserted order follows the start times: Game night is one day out and Book club two.
        assertEquals(listOf("Game night", "Book club"), events.titles(2))
        // The count label must both read "2" and be shown.
        Host.runUntil { events.binding.txtEventCount.text.toString() == "2" && events.binding.txtEventCount.isShown }

        // RSVP: the stand-in and the event chat hold mia, and the chat opens
        row(events.binding.items, "Game night").findViewById<View>(R.id.rsvpP).performClick()
        // Answering "Yes" is what makes the event chat open next.
        tapInDialog("Yes")
        waitFor<FragSquadChat>()
        assertTrue(me["guid"] in night.attendees)
        // mia is appended after the host noah.
        assertEquals(listOf("noah", "mia"), chatOf(night)!!.membersList)
        back()
        waitFor<FragEvents>()

        // save and share
        row(events.binding.items, "Game night").findViewById<View>(R.id.favs).performClick()
        Host.runUntil { me["guid"] in night.savers }
        row(events.binding.items, "Game night").findViewById<View>(R.id.share).performClick()
        Host.runUntil { Host.outside.any { it.action == Intent.ACTION_CHOOSER } }
        // The share text starts with the sharer's username and the event title.
        assertTrue(chooserText().startsWith("Hey! mia is inviting you to the Game night on EventApp! \n"))

        // the event chats: both of mia's, each opening its chat
        events.binding.eventschat.performClick()
        // The event chats screen lists both of mia's chats: the one she just joined and the one
        // for the event she hosts.
        val items = waitFor<ChatEvent>().requireView().findViewById<RecyclerView>(R.id.items)
        Host.runUntil { items.adapter?.itemCount == 2 }
        row(items, "Book club").performClick()
        assertEquals("Book club", waitFor<FragSquadChat>().requireArguments().getString("name"))
        back()
        waitFor<ChatEvent>()
        back()

        // un-RSVP: mia leaves the event and its chat
        row(waitFor<FragEvents>().binding.items, "Game night").findViewById<View>(R.id.rsvpP).performClick()
        // A second RSVP tap on an attended event removes mia both from the attendees and from the
        // chat, leaving only the host.
        Host.runUntil { me["guid"] !in night.attendees && chatOf(night)!!.membersList == listOf("noah") }

        // my events: the one mia hosts
        events.binding.myEvents.performClick()
        // Only Book club is listed, since mia hosts it and has left Game night.
        val mine = waitFor<FragEventList>()
        Host.runUntil(5000) { mine.binding.items.adapter != null }
        assertEquals(1, mine.binding.items.adapter!!.itemCount)
        row(mine.binding.items, "Book club").findViewById<View>(R.id.favs).performClick()
        Host.runUntil { me["guid"] in club.savers }
        row(mine.binding.items, "Book club").findViewById<View>(R.id.share).performClick()
        // Waits rather than asserting once, because `chooserText` reads the latest chooser and the
        // new one may not have been sent yet.
        Host.runUntil { chooserText().contains("the Book club on Eventapp!") }
    }

    @Test
    fun listPagesByTenAndItsTabsAndSearchFilterTheEvents() {
        startAtHome {
            val noah = member("b1b1b1-b1b1b1", "noah")
            // Eleven public events on consecutive days, one more than the ten-row page.
            for (i in 1..11) event(noah, "Game night $i", inDays = i)
            event(noah, "Secret party", visibility = "private")
            event(me, "Book club", inDays = 20, visibility = "private")
            // Saved by mia but already over, so it is shown under Past and left out of Favs.
            event(noah, "Jazz picnic", inDays = -2).savers += me["guid"]!!
            // Attended and saved, three days out, so it appears under All, RSVPs and Favs.
            event(noah, "Pottery class", inDays = 3).let { it.attendees += me["guid"]!!; it.savers += me["guid"]!! }
        }
        val events = openEvents()

        // page 1 holds ten; scrolling to near its end appends the next
        assertEquals((1..10).map { "Game night $it" }.take(3) + "Pottery class", events.titles(10).take(4))
        // Scrolling far past the end of the first page makes the next page load.
        events.binding.items.scrollBy(0, 10_000)
        // 11 game nights + Pottery class + Book club = 13; noah's private Secret party and the
        // past Jazz picnic are left out of All.
        assertEquals(listOf("Game night 11", "Book club"), events.titles(13).takeLast(2))

        // RSVPs: the events mia attends or hosts; Favs: those she saved and are still to come; Past: those over
        events.tab(1)
        // RSVPs holds Pottery class, which mia attends, and Book club, which she hosts.
        assertEquals(listOf("Pottery class", "Book club"), events.titles(2))
        events.tab(2)
        assertEquals(listOf("Pottery class"), events.titles(1))
        events.tab(3)
        assertEquals(listOf("Jazz picnic"), events.titles(1))

        // search in All: the button sends the text; clearing it brings the list back
        events.tab(0)
        events.binding.edtSearchFriends.setText("pottery")
        // Typing alone doesn't filter; the search button sends the text.
        events.binding.searchFriends.performClick()
        assertEquals(listOf("Pottery class"), events.titles(1))
        events.binding.clearSearchFriends.performClick()
        // Clearing the search brings back a full first page of ten.
        events.titles(10)

        // on Favs, unsaving takes the row away at once
        events.tab(2)
        events.titles(1)
        row(events.binding.items, "Pottery class").findViewById<View>(R.id.favs).performClick()
        // Unsaving on Favs empties the list at once, and the no-data view is shown.
        assertEquals(emptyList<String>(), events.titles(0))
        assertTrue(events.binding.noData.isShown)
    }

    // E2

    @Test
    fun detailShowsTheEventAndItsRsvpSaveNotificationsChatLinksAndMap() {
        lateinit var night: Event
        startAtHome {
            val noah = member("b1b1b1-b1b1b1", "noah")
            night = event(noah, "Game night", members = listOf(member("c2c2c2-c2c2c2", "ava")))
            // The type is changed to "1" and a link is set; the link button later opens that link
            // in `FragWebView`.
            night.fields["event_type"] = "1"
            night.fields["link"] = "https://games.example/night"
        }
        // my chats with noah and ava
        ChatRepo.startChatWith("noah", "b1b1b1-b1b1b1", mutableListOf())
        ChatRepo.startChatWith("ava", "c2c2c2-c2c2c2", mutableListOf())
        row(openEvents().binding.items, "Game night").performClick()
        var detail = waitFor<FragEventDetail>()
        assertEquals("Game night", detail.binding.title.text.toString())
        // The host is listed first, then the attendee.
        assertEquals(listOf("noah", "ava"), detail.members())
        // the map stands where the layout puts it, with its touch frame over it; its callback marks the event's place
        val map = detail.childFragmentManager.findFragmentById(R.id.map) as Map
        // `view2` is placed inside the map fragment's own view.
        assertTrue(map.view2!!.parent === map.view)
        lateinit var shown: GoogleMap
        map.getMapAsync { shown = it }
        Host.runUntil { shown.markers.isNotEmpty() }
        // The single marker and the camera target both sit at the event's seeded coordinates.
        assertEquals(LatLng(30.2672, -97.7431), shown.markers.single().position)
        assertEquals(LatLng(30.2672, -97.7431), shown.camera!!.target)
        assertTrue(map.view2!!.b === detail.binding)

        // RSVP: mia joins the members and the event chat, with its pushes on
        detail.binding.rsvp.performClick()
        // Answering "No" keeps the detail on screen, yet mia is still added to the members and to
        // the chat.
        tapInDialog("No")
        Host.runUntil { detail.members() == listOf("noah", "ava", "mia") }
        // mia's entry in `notificationSettings` is true, meaning her pushes for the chat are on.
        Host.runUntil { chatOf(night)!!.membersList.contains("mia") && chatOf(night)!!.notificationSettings["mia"] == true }

        // notifications off, save, calendar, directions and share
        Host.runUntil { detail.binding.notification.isShown && detail.binding.notification.isChecked }
        // Toggling the switch writes false for mia into the chat document.
        detail.binding.notification.performClick()
        Host.runUntil { chatOf(night)!!.notificationSettings["mia"] == false }
        detail.binding.favs.performClick()
        Host.runUntil { me["guid"] in night.savers }
        detail.binding.calendar.performClick()
        detail.binding.locationCV.performClick()
        detail.binding.share.performClick()
        Host.runUntil { Host.outside.any { it.action == Intent.ACTION_CHOOSER } }
        // Calendar and directions both leave the app as outside intents; the directions URL
        // carries the seeded coordinates and address.
        assertTrue(Host.outside.any { it.dataString.orEmpty().startsWith("content://com.android.calendar/time/") })
        assertTrue(Host.outside.any { it.dataString == "http://maps.google.com/maps?daddr=30.2672,-97.7431(Austin, TX, USA)" })
        assertTrue(chooserText().startsWith("Hey! mia is inviting you to the Game night on Spinnr! \n"))
        // The share text must not contain mia's guid.
        assertFalse(chooserText().contains(me["guid"]!!))

        // inviting members, the link, the event's media and its chat open, and back returns to the detail
        detail.binding.share2.performClick()
        waitFor<FragSquadInviteUser>()
        // Opening the invite screen from the detail sets `FragSquadInviteUser`'s `invite` flag and
        // its `event` to this event.
        assertTrue(FragSquadInviteUser.invite && FragSquadInviteUser.event!!.id == night.id)
        back()
        // The detail is fetched again so the test keeps working on the instance now shown.
        detail = waitFor()
        detail.binding.link.performClick()
        assertEquals("https://games.example/night", waitFor<FragWebView>().requireArguments().getString("url"))
        back()
        waitFor<FragEventDetail>().binding.photosParent.performClick()
        waitFor<FragPhoto>()
        back()
        // After returning from the photos, waits until the detail's fab is shown again before
        // tapping it.
        Host.runUntil { shown<FragEventDetail>()?.binding?.fab?.isShown == true }
        shown<FragEventDetail>()!!.binding.fab.performClick()
        // The chat's info button leads back to the event detail, which then offers `exitChat`.
        waitFor<FragSquadChat>().requireView().findViewById<View>(R.id.info).performClick()
        detail = waitFor()

        // leaving the chat takes mia out of it
        Host.runUntil { detail.binding.exitChat.isShown }
        detail.binding.exitChat.performClick()
        tapInDialog("Yes")
        Host.runUntil { !chatOf(night)!!.membersList.contains("mia") }

        // inviting both friends writes the event's invite into my chat with each
        detail.binding.share2.performClick()
        val invite = waitFor<FragSquadInviteUser>()
        val list = invite.requireView().findViewById<RecyclerView>(R.id.rv)
        // Selects the rows at positions 0 and 1, waiting for each holder to be bound before
        // clicking it.
        for (i in 0..1) {
            Host.runUntil { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(i) != null }
            list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        }
        invite.requireView().findViewById<View>(R.id.save).performClick()
        toastShows("Great! Your event invite was sent.")
        for (chat in listOf("mia-noah", "ava-mia")) {
            val sent = Firebase.firestore.collection("spinnr-chat/$chat/messages").get().result.map { it.toObject(MessageModel::class.java) }
            // Each direct chat holds exactly one eventInvite message, with the title as its text
            // and the event id as its content.
            assertEquals(listOf("eventInvite", "Game night", night.id), sent.filter { it.type == "eventInvite" }.map { listOf(it.type, it.text, it.content) }.single())
        }
        // and each is told of it
        for (guid in listOf("b1b1b1-b1b1b1", "c2c2c2-c2c2c2"))
            // Each invitee gets a push on a topic built from their guid, carrying the invite text.
            Host.runUntil { store.pushes.any { it.topic == "instamour-$guid-newChatMessageFromApp" && it.data["body"] == "Invited you to the Game night!\uD83D\uDCE9" } }
    }

    // E3

    /** Picks a picture from the gallery for [image], and confirms it in the image editor. */
    private fun pickImage(image: View) {
        val picture = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/2000")
        // A real 400×300 JPEG, so the image editor gets bytes it can decode.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // Registered on the shadowed content resolver, so opening the picked URI gives these
        // bytes.
        shadowOf(Host.app.contentResolver).registerInputStreamSupplier(picture) { jpeg.inputStream() }
        image.performClick()
        // The option at position 1 is the one that sends the PICK_IMAGES intent awaited below.
        val options = dialog().findViewById<RecyclerView>(R.id.options)
        Host.runUntil { options.findViewHolderForAdapterPosition(1) != null }
        options.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        Host.runUntil { Host.outside.any { it.action == "android.provider.action.PICK_IMAGES" } }
        // Hands the picked URI back to the home activity as the result of the intent it sent last.
        shadowOf(home).receiveResult(Host.outside.last(), Activity.RESULT_OK, Intent().setData(picture))
        // Done is tapped only once it is enabled, which happens after the editor has loaded the
        // picture.
        Host.runUntil { shown<FragImageEditor>()?.requireView()?.findViewById<View>(R.id.done)?.isEnabled == true }
        shown<FragImageEditor>()!!.requireView().findViewById<View>(R.id.done).performClick()
    }

    /** Picks the day [inDays] from today in the date dialog on show, and 00:00 in the time dialog that follows. */
    private fun pickDate(inDays: Int) {
        Host.runUntil(5000) { (dialog() as? DatePickerDialog)?.isShowing == true }
        // Today plus `inDays` days, e.g. 2 gives the day after tomorrow; only year, month and day
        // are passed to the dialog.
        val c = Calendar.getInstance().apply { timeInMillis += inDays * day }
        (dialog() as DatePickerDialog).apply {
            updateDate(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The time picker is a fragment tagged "timePicker"; waiting until it is resumed ensures
        // its view and OK button exist.
        Host.runUntil(5000) { (home.supportFragmentManager.findFragmentByTag("timePicker") as? MaterialTimePicker)?.isResumed == true }
        val picker = home.supportFragmentManager.findFragmentByTag("timePicker") as MaterialTimePicker
        picker.requireView().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        settle()
    }

    private fun FragCreateEvent.next() {
        Host.runUntil { binding.next.isEnabled }
        binding.next.performClick()
        settle()
    }

    /**
     * Each child of `flex` is a group whose first child is the Chip; `first` throws if no chip has
     * that text.
     */
    private fun FragCreateEvent.chip(name: String) = (0 until binding.flex.childCount)
        .map { (binding.flex.getChildAt(it) as ViewGroup).getChildAt(0) as Chip }.first { it.text == name }

    @Test
    fun anEventIsCreatedThenRsvpedSavedAndChattedInByAnotherAndEditedAndDeletedByItsHost() {
        lateinit var noah: User
        startAtHome { noah = member("b1b1b1-b1b1b1", "noah") }
        // Squad "squad-1" is owned by mia, has status "a" and holds mia and noah; linking the
        // event to it later posts the invite into its messages.
        Firebase.firestore.document("spinnr-squads/squad-1").set(SquadImpl("squad-1", me["guid"]!!, "mia", detail = SquadDetail("Potters", status = "a"),
            membersList = mutableListOf("mia", "noah"), membersDetail = mutableListOf(SquadMemberDetail(me["guid"]!!, "mia", "", "accepted"), SquadMemberDetail(noah["guid"]!!, "noah", "", "accepted"))))
        var events = openEvents()
        events.binding.create.performClick()
        val create = waitFor<FragCreateEvent>()
        val b = create.binding

        // title, description and image
        b.name.setText("Pottery evening")
        b.desc.setText("Make a mug with friends")
        pickImage(b.image)
        // Fetched again because the image editor was on top until Done was tapped.
        waitFor<FragCreateEvent>().next()
        // After page 1, the flow goes to `page6`, the visibility and squad page.
        Host.runUntil { b.page6.isShown }
        // public, linked to mia's squad
        assertTrue(b.page6.isShown)
        b.publicRl.performClick()
        b.linksquad.performClick()
        val groups = waitFor<FragSquadInviteGroup>()
        row(groups.binding.rv, "Potters").performClick()
        groups.binding.save.performClick()
        waitFor<FragCreateEvent>()
        Host.runUntil { b.linksquad.text.toString() == "Link to: Potters" }
        create.next()
        // in two days, till the day after
        b.startDate.performClick()
        // The start is two days out and the end three days out.
        pickDate(2)
        b.endDate.performClick()
        pickDate(3)
        create.next()
        // in person, at a place found by search
        b.type.setSelection(1)
        b.location.setText("Central Library")
        b.address.setText("Austin")
        row(b.locations, "Austin").performClick()
        // Tapping the search result sets the address field's tag, which the test waits for before
        // going on.
        Host.runUntil { b.address.tag != null }
        create.next()
        // two interests, then it is sent
        Host.runUntil { b.flex.childCount > 0 }
        create.chip("Art").performClick()
        create.chip("Music").performClick()
        create.next()
        events = waitFor()

        val event = store.events.events.single()
        // The stored address and latitude come from the search result picked above, with the
        // geocoder shadowed through `@Config`.
        assertEquals(listOf("Pottery evening", "Make a mug with friends", "Central Library", "Austin, TX, USA, 0000", "30.2672", "public", "2"),
            listOf("title", "description", "location", "address", "latitude", "visibility", "event_type").map { event[it] })
        // The chips Art and Music are stored as the interest list [1, 7].
        assertEquals(listOf(1, 7), event.interests)
        assertTrue(store.files["/events/${event.id}.jpeg"]!!.bytes.isNotEmpty())
        // A new event's chat starts with the host plus "spinnrsupport".
        assertEquals(listOf("mia", "spinnrsupport"), chatOf(event)!!.membersList)
        // Linking to the squad posts exactly one eventInvite message, carrying the event id, into
        // the squad's messages.
        val invite = Firebase.firestore.collection("spinnr-squads/squad-1/messages").get().result.documents.single()
        assertEquals(listOf("eventInvite", event.id), listOf(invite.get("type"), invite.get("content")))
        // it shows in All and in mia's events
        events.tab(1)
        events.tab(0)
        assertEquals(listOf("Pottery evening"), events.titles(1))
        events.binding.myEvents.performClick()
        row(waitFor<FragEventList>().binding.items, "Pottery evening")

        // noah opens it from the invite in the squad's chat, RSVPs, and chats in it
        reopenAs(noah).binding.layoutTabSquad.performClick()
        row(waitFor<FragSquad>().requireView().findViewById(R.id.activeSquad), "Potters").performClick()
        val squadChat = waitFor<FragSquadChat>().requireView()
        // The invite in the squad chat shows as a RichLinkView; tapping its first child opens the
        // event detail.
        Host.runUntil { findView(squadChat, RichLinkView::class.java) != null }
        findView(squadChat, RichLinkView::class.java)!!.getChildAt(0).performClick()
        var detail = waitFor<FragEventDetail>()
        Host.runUntil { detail.binding.title.text.toString() == "Pottery evening" }
        detail.binding.rsvp.performClick()
        tapInDialog("Yes")
        val chat = waitFor<FragSquadChat>()
        assertTrue(noah["guid"] in event.attendees)
        // noah is appended after the existing chat members.
        Host.runUntil { chatOf(event)!!.membersList == listOf("mia", "spinnrsupport", "noah") }
        chat.requireView().findViewById<EditText>(R.id.input).setText("See you there")
        chat.requireView().findViewById<View>(R.id.send).performClick()
        // The message is written under the event chat's messages subcollection.
        Host.runUntil { Firebase.firestore.collection("spinnr-events-chat/${event.id}/messages").get().result.documents.any { it.get("text") == "See you there" } }
        // saves it: it shows in Favs
        events = openEvents()
        row(events.binding.items, "Pottery evening").findViewById<View>(R.id.favs).performClick()
        events.tab(2)
        assertEquals(listOf("Pottery evening"), events.titles(1))

        // mia renames it, then deletes it
        reopenAs(me)
        row(openEvents().binding.items, "Pottery evening").performClick()
        detail = waitFor()
        // The detail lists the host and attendees only, so "spinnrsupport", though in the chat,
        // isn't shown.
        assertEquals(listOf("mia", "noah"), detail.members())
        detail.binding.create.performClick()
        val edit = waitFor<FragEditEvent>()
        edit.binding.name.setText("Pottery night")
        settle(1200)
        edit.binding.clSave.performClick()
        edit.binding.clSave.performClick()
        events = waitFor()
        // The rename reaches both the event's title and the chat's detail name.
        assertEquals("Pottery night", event["title"])
        assertEquals("Pottery night", chatOf(event)!!.detail.name)
        events.tab(1)
        events.tab(0)
        row(events.binding.items, "Pottery night").performClick()
        waitFor<FragEventDetail>().binding.delete.performClick()
        // Confirming with "Delete" removes the event from the store and then its chat document.
        tapInDialog("Delete")
        events = waitFor()
        assertTrue(store.events.events.isEmpty())
        Host.runUntil { chatOf(event) == null }
    }

    @Test
    fun createRefusesAMissingOrUnfitTitleAMissingImageAndAnEndBeforeTheStart() {
        startAtHome()
        openEvents().binding.create.performClick()
        val create = waitFor<FragCreateEvent>()
        val b = create.binding
        // Each refusal means a tap on Next, the given toast, and the flow still on page 1.
        fun refused(text: String) { create.next(); toastShows(text); assertTrue(b.page1.isShown) }

        refused("Please enter event title")
        b.name.setText("Jam")
        // "Jam" is too short.
        refused("Please enter valid event title more than 5 character and only alphabetic character")
        b.name.setText("Jam session 2")
        // "Jam session 2" contains a digit, so it fails the alphabetic rule; "Jam session" below
        // passes with its letters and space.
        refused("Please enter valid event title more than 5 character and only alphabetic character")
        b.name.setText("Jam session")
        b.desc.setText("Bring an instrument")
        // The title and description now pass, but no image has been chosen yet.
        refused("Please enter event image")

        // the dates: an end before the start is refused and leaves the end as it was
        pickImage(b.image)
        waitFor<FragCreateEvent>().next()
        Host.runUntil { b.page6.isShown }
        create.next()
        // From the dates page, Next without a start date is refused.
        create.next()
        toastShows("Please enter event start date")
        b.startDate.performClick()
        pickDate(3)
        val end = b.endDate.text.toString()
        // Picking a start date also fills the end date.
        assertTrue(end.isNotEmpty())
        b.endDate.performClick()
        pickDate(2)
        // An end two days out, before the three-day start, is refused and the end keeps its
        // earlier value.
        toastShows("End date should not be prior to start date.")
        assertEquals(end, b.endDate.text.toString())
        // No event was created by any of these attempts.
        assertFalse(store.events.events.any())
    }
}
