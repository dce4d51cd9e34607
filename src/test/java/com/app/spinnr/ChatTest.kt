/*
 * Robolectric tests that drive the app's chat screens from the home activity as the signed-in
 * member mia (guid a1b2c3-d4e5f6), with the backend faked through `store` and Firestore. Each test
 * seeds members, requests, notices or chat documents, starts at home, then taps its way through
 * the chat list, a chat, the assistant or the intro screens. It checks the result with
 * `Host.runUntil`, which polls until a view or a stored document reaches the expected state. The
 * private helpers seed data, find rows, send texts and mimic the partner's app. State shared
 * across steps lives in the `spinnr-chat` collection, which `tearDown` empties, and in statics
 * such as `FragChat.collection` and `ChatRepo`.
 */
package com.app.spinnr

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Event
import backend.IntroText
import backend.Notice
import backend.creds
import backend.events
import backend.pushes
import backend.home
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ChatListAdapter
import com.app.spinnr.frag.FragEventDetail
import com.app.spinnr.frag.FragIntroMessage
import com.app.spinnr.frag.FragSelectIntroMessage
import com.app.spinnr.frag.FragVideoPreview
import com.app.spinnr.frag.ReactedUser
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.frag.chat.FragAudio
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.chat.FragIntros
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.frag.tabs.FragChatList
import com.app.spinnr.frag.tabs.FragHome
import com.app.spinnr.frag.tabs.FragProfile
import com.app.spinnr.frag.video.FragSelectIntro
import com.app.spinnr.model.MemberDetail
import com.app.spinnr.model.MessageImpl
import com.app.spinnr.model.MessageModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.util.encodeMessage
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File

/** The chat list, 1:1 chats, the assistant and intros, run from the launcher as a signed-in member. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * A getter rather than a stored value, so the Firestore instance is looked up at each use and
     * not when the test class is built.
     */
    private val db get() = Firebase.firestore

    /** After each test the app is closed and the chats it wrote are gone. */
    @After
    fun tearDown() {
        // The app is closed first, so no open screen is still listening to the chats while they
        // are deleted.
        closeApp()
        // `Task.result` is read at once with no await; it throws if the query has not already
        // completed.
        for (chat in db.collection("spinnr-chat").get().result) {
            // The messages are deleted on their own before the chat, because deleting a Firestore
            // document leaves its subcollections in place.
            for (message in db.collection("spinnr-chat/${chat.id}/messages").get().result) message.reference.delete()
            chat.reference.delete()
        }
    }

    /** noah and ava are my friends; liam sent me an intro message. */
    private fun friendsAndAnIntro() {
        // Each pair is a guid and a username.
        for ((guid, name) in listOf("b1b1b1-b1b1b1" to "noah", "c2c2c2-c2c2c2" to "ava")) {
            member(guid, name)
            // Requests go both ways for each friend; the unmatch tests later check
            // `store.home.friends` on such a pair.
            store.home.requests += "a1b2c3-d4e5f6" to guid
            store.home.requests += guid to "a1b2c3-d4e5f6"
        }
        // liam is a member but not a friend.
        member("d3d3d3-d3d3d3", "liam")
        // liam's only link to me is this notice of type "22". It makes the intros count "1" in the
        // chat list, and replying to it is expected to add a request from me to him.
        store.home.notices += Notice(store.home.newId(), "d3d3d3-d3d3d3", "liam", "a1b2c3-d4e5f6", "22", "Intro Message received",
            "You received an Intro Message from liam", "Hi mia, fancy a hike?".encodeMessage())
    }

    /** Home with the chats of my two friends, begun as the app begins them. */
    private fun startWithChats(): ActHome {
        // Every test built on this starts with noah and ava as friends and liam's intro waiting.
        val home = startAtHome { friendsAndAnIntro() }
        // Later tests read these chats directly as `spinnr-chat/mia-noah` and
        // `spinnr-chat/ava-mia`, which puts the two usernames in alphabetical order.
        ChatRepo.startChatWith("noah", "b1b1b1-b1b1b1", mutableListOf())
        ChatRepo.startChatWith("ava", "c2c2c2-c2c2c2", mutableListOf())
        return home
    }

    /** The chat tab, once its list is set up. */
    private fun openChatList(home: ActHome): FragChatList {
        // Tapping the tab is what opens the chat list; the fragment is then awaited.
        home.binding.layoutTabChat.performClick()
        val list = waitFor<FragChatList>()
        // The rows cannot be queried until the adapter is attached, so this waits for it.
        Host.runUntil { list.requireView().findViewById<RecyclerView>(R.id.rv).adapter != null }
        return list
    }

    /**
     * Finds the view showing `text`, then climbs its parents to the one whose parent is the list
     * itself, which is the row. It gives null when the text is not shown.
     */
    private fun rowOf(list: RecyclerView, text: String) = findText(list, text)?.let { v ->
        generateSequence(v) { it.parent as? View }.first { it.parent === list }
    }

    /** The chat list's row of the chat with [name], once the list is scrolled to it. */
    private fun chatRow(list: RecyclerView, name: String): View? {
        // Looks the chat up in the adapter's data rather than by visible text, so rows scrolled
        // off screen are still found.
        val index = (list.adapter as ChatListAdapter).data.indexOfFirst { it.username() == name }
        // -1 means the chat is not in the adapter's data, as after a filter or an unmatch.
        if (index == -1) return null
        // The holder can still be null right after the scroll, until layout runs. For that reason
        // callers poll this through `Host.runUntil`.
        list.scrollToPosition(index)
        return list.findViewHolderForAdapterPosition(index)?.itemView?.takeIf { it.isShown }
    }

    /**
     * Polls until noah's or ava's row is laid out, taps it, and lets `waitFor` take `FragChat`
     * from the return type.
     */
    private fun openChat(home: ActHome, name: String): FragChat {
        val list = openChatList(home).requireView().findViewById<RecyclerView>(R.id.rv)
        Host.runUntil { chatRow(list, name) != null }
        chatRow(list, name)!!.performClick()
        return waitFor()
    }

    /** The open chat's messages as stored, oldest first. */
    private fun messages() = db.collection("spinnr-chat/${FragChat.collection}/messages").get().result.map { it.toObject(MessageModel::class.java) }
        .sortedBy { it.createdAt }

    /**
     * Does not wait for the message to be stored or shown; callers poll `messages()` or `shows`.
     */
    private fun FragChat.send(text: String) {
        binding.input.setText(text)
        binding.send.performClick()
    }

    /**
     * Only the rows attached to the list are searched, so a message scrolled out of view reads as
     * not shown.
     */
    private fun FragChat.shows(text: String) = findText(binding.rv, text) != null

    /** Long-presses the row that shows [text], and waits for the message popup. */
    private fun FragChat.popup(text: String) {
        // The row must be on screen before it can be long-pressed.
        Host.runUntil { shows(text) }
        // The press goes to the first ancestor of the text that has a long-click listener, which
        // is the message row.
        generateSequence(findText(binding.rv, text)) { it.parent as? View }.first { it.hasOnLongClickListeners() }.performLongClick()
        // The popup counts as ready only once it is showing and holds its like button.
        Host.runUntil { dialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.like) != null }
    }

    /** What the partner's app writes when they send a text. */
    private fun partnerWrites(chat: String, guid: String, name: String, text: String) {
        // A fresh document id is made first and then written into the model, so the message's own
        // id matches its document's id.
        val key = db.collection("spinnr-chat/$chat/messages").document().id
        db.document("spinnr-chat/$chat/messages/$key").set(MessageModel(key, guid, name, "text", System.currentTimeMillis(), text))
        // The dotted path bumps one key of the `unreadCount` map. Two calls make mia's count 2,
        // which the unread test expects on the row.
        db.document("spinnr-chat/$chat").update("unreadCount.mia", FieldValue.increment(1))
    }

    /** Drags a row of a list sideways past half its width, as a finger does. */
    private fun swipe(row: View, right: Boolean) {
        // The cast throws if the row is not directly inside a RecyclerView.
        val list = row.parent as RecyclerView
        val y = row.top + row.height / 2f
        // The drag starts at the middle of the list and moves eight steps of a twelfth of its
        // width. With a width of 1200 that is steps of 100 from 600, ending at 1400 to the right
        // or at -200 to the left, which is two thirds of the width.
        val start = list.width / 2f
        val down = SystemClock.uptimeMillis()
        // Every event keeps the same down time and takes the current time as its event time, as
        // one continuous gesture.
        fun touch(action: Int, x: Float) = list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, start)
        for (i in 1..8) {
            // A short pause before each move spreads the gesture over time instead of sending it
            // all at once.
            settle(20)
            touch(MotionEvent.ACTION_MOVE, start + (if (right) 1 else -1) * i * list.width / 12f)
        }
        touch(MotionEvent.ACTION_UP, start + (if (right) 1 else -1) * 8 * list.width / 12f)
    }

    // C1

    @Test
    fun chatListShowsBothChatsFiltersThemOpensOneAndUnmatchRemovesAnother() {
        val home = startWithChats()
        db.document("spinnr-chat/global").set(MessageImpl("global", 1L, mutableListOf("spinnr-global-chat"), mutableListOf(), mutableMapOf(), null))
        val chats = openChatList(home)
        val list = chats.requireView().findViewById<RecyclerView>(R.id.rv)
        Host.runUntil { chatRow(list, "noah") != null && chatRow(list, "ava") != null }
        // The intros count of 1 comes from liam's notice seeded in `friendsAndAnIntro`.
        Host.runUntil { chats.requireView().findViewById<TextView>(R.id.introsCount).run { isShown && text == "1" } }

        chats.requireView().findViewById<View>(R.id.filter).performClick()
        // The filter "no" matches noah but not ava.
        chats.requireView().findViewById<EditText>(R.id.filterEdt).setText("no")
        Host.runUntil { chatRow(list, "ava") == null && chatRow(list, "noah") != null }
        // Closing the filter brings all rows back.
        chats.requireView().findViewById<View>(R.id.filterClose).performClick()
        Host.runUntil { chatRow(list, "ava") != null }

        chatRow(list, "noah")!!.performClick()
        assertEquals("noah", waitFor<FragChat>().requireArguments().getString("username"))
        home.backPress()
        waitFor<FragChatList>()
        // A swipe to the right opens the partner's profile; a swipe to the left offers unmatch, as
        // below.
        swipe(chatRow(list, "noah")!!, right = true)
        assertEquals("noah", waitFor<FragProfileView>().requireArguments().getString("username"))
        home.backPress()
        waitFor<FragChatList>()
        chats.requireView().findViewById<View>(R.id.global).performClick()
        waitFor<FragChat>()
        assertEquals("global", FragChat.collection)
        home.backPress()
        waitFor<FragChatList>()

        // swiped left, ava's chat offers to unmatch: the chat and the friendship end
        swipe(chatRow(list, "ava")!!, right = false)
        tapInDialog(str(R.string.unmatch))
        Host.runUntil { chatRow(list, "ava") == null }
        // An unmatch deletes the chat document itself, here `ava-mia`.
        assertFalse(db.document("spinnr-chat/ava-mia").get().result.exists())
        assertFalse(store.home.friends("a1b2c3-d4e5f6", "c2c2c2-c2c2c2"))

        // The intros button opens the list of received intros.
        chats.requireView().findViewById<View>(R.id.intros).performClick()
        waitFor<FragIntros>()
    }

    @Test
    fun onAChatThePartnerStartedSwipesActOnThePartnerEvenWhenTheirNameHoldsMine() {
        // jemiah's username contains mine, "mia", as a substring. The swipes must still resolve to
        // jemiah's guid.
        val home = startAtHome {
            member("e4e4e4-e4e4e4", "jemiah")
            // Both requests are added at once, which makes jemiah a friend.
            store.home.requests += listOf("a1b2c3-d4e5f6" to "e4e4e4-e4e4e4", "e4e4e4-e4e4e4" to "a1b2c3-d4e5f6")
        }
        // jemiah's app began our chat: the starter comes first
        db.document("spinnr-chat/jemiah-mia").set(MessageImpl("jemiah-mia", 1L, mutableListOf("jemiah", "mia"),
            mutableListOf(MemberDetail("e4e4e4-e4e4e4", "jemiah"), MemberDetail("a1b2c3-d4e5f6", "mia")), mutableMapOf("jemiah" to 0, "mia" to 0), null))
        val chats = openChatList(home)
        val list = chats.requireView().findViewById<RecyclerView>(R.id.rv)
        Host.runUntil { chatRow(list, "jemiah") != null }

        swipe(chatRow(list, "jemiah")!!, right = true)
        // The profile is checked by guid, not by name, so it must be jemiah's and not mine.
        assertEquals("e4e4e4-e4e4e4", waitFor<FragProfileView>().requireArguments().getString("guid"))
        home.backPress()
        waitFor<FragChatList>()
        swipe(chatRow(list, "jemiah")!!, right = false)
        tapInDialog(str(R.string.unmatch))
        Host.runUntil { chatRow(list, "jemiah") == null }
        assertFalse(db.document("spinnr-chat/jemiah-mia").get().result.exists())
        Host.runUntil { !store.home.friends("a1b2c3-d4e5f6", "e4e4e4-e4e4e4") }
    }

    // C2

    @Test
    fun textsLinksAndGifsAreSentAndThePartnersMessagesShowLive() {
        val home = startWithChats()
        // The fake backend serves this page; the link message's preview is expected to show its
        // title, "Trail guide".
        store.files["/pages/hike.html"] = backend.Raw("<html><head><title>Trail guide</title></head></html>".toByteArray(), "text/html")
        val chat = openChat(home, "noah")

        chat.send("Hi noah")
        // This text is only blanks; the three stored messages checked below show it is not sent.
        chat.send("   ")
        chat.send("${com.app.spinnr.service.ApiClient.BASE_URL}pages/hike.html")
        Host.runUntil { findText(chat.binding.rv, "Trail guide") != null }
        chat.binding.gif.performClick()
        // The GIF button opens a dialog with a field for the GIF's link.
        Host.runUntil { dialog()?.findViewById<EditText>(R.id.edit)?.isShown == true }
        dialog().findViewById<EditText>(R.id.edit).setText("https://media.giphy.com/media/abc/giphy.gif")
        dialog().findViewById<View>(R.id.yes).performClick()
        // Three messages are stored: the text, the link and the GIF, oldest first.
        Host.runUntil { messages().size == 3 }
        assertEquals(listOf("Hi noah", "${com.app.spinnr.service.ApiClient.BASE_URL}pages/hike.html", "https://media.giphy.com/media/abc/giphy.gif"),
            messages().map { it.text })
        // One unread is counted for noah per message sent. Firestore gives numbers back as Long,
        // hence `3L`.
        Host.runUntil { db.document("spinnr-chat/mia-noah").get().result.get("unreadCount.noah") == 3L }
        // each is pushed to noah
        fun pushed() = store.pushes.filter { it.topic == "instamour-b1b1b1-b1b1b1-newChatMessageFromApp" && it.data["type"] == "15" }.map { it.data["body"] }
        // One push per message goes to noah's topic with type "15". For the GIF the body is "sent
        // a GIF" rather than its link, and the set ignores the order of the pushes.
        Host.runUntil { pushed().size == 3 }
        assertEquals(setOf("Hi noah", "${ApiClient.BASE_URL}pages/hike.html", "sent a GIF"), pushed().toSet())

        partnerWrites("mia-noah", "b1b1b1-b1b1b1", "noah", "Hey mia!")
        // The partner's message shows without reopening the chat.
        Host.runUntil { chat.shows("Hey mia!") }
        // open, the chat reads what comes in
        Host.runUntil { db.document("spinnr-chat/mia-noah").get().result.get("unreadCount.mia") == 0L }

        // noah types, and his app keeps him online
        db.document("spinnr-chat/mia-noah").update("typing.noah", true)
        // Online status carries a timestamp 60 seconds ahead in seconds. Together with the typing
        // flag above, it lets the chat show both the status line and the online mark.
        db.document("users/noah").set(mapOf("onlineStatus" to ActHome.OnlineStatus(true, com.google.firebase.Timestamp(System.currentTimeMillis() / 1000 + 60, 0))))
        Host.runUntil { chat.binding.status.isShown && chat.binding.online.isShown }
        // After sending, my own typing flag in the chat document must end up false.
        chat.send("How are you?")
        // Firestore gives the flag back as a Boolean, so it is compared with `false`.
        Host.runUntil { db.document("spinnr-chat/mia-noah").get().result.get("typing.mia") == false }
    }

    @Test
    fun aGifLinkAmongOtherWordsShowsAsAGif() {
        val chat = openChat(startWithChats(), "noah")
        // The GIF link sits between other words and has extra text after `.gif`.
        partnerWrites("mia-noah", "b1b1b1-b1b1b1", "noah", "look https://media.giphy.com/media/abc/giphy.gif&ratio=1.5 so fun")
        // A second message is sent so there is a later row to wait for.
        partnerWrites("mia-noah", "b1b1b1-b1b1b1", "noah", "Still there?")
        Host.runUntil { chat.shows("Still there?") }
        val rv = chat.binding.rv
        // At least one laid-out row must show its GIF view.
        assertTrue((0 until rv.childCount).any { rv.getChildAt(it).findViewById<View>(R.id.leftGif)?.isShown == true })
    }

    @Test
    fun aPhotoAVideoAndAVoiceNoteAreUploadedAndTheBackendFillsThemIn() {
        val home = startWithChats()
        // Granting the microphone up front lets the recorder start with no permission prompt.
        shadowOf(Host.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val chat = openChat(home, "noah")
        // A 40 by 30 bitmap is compressed to JPEG. The same bytes are written to both files, which
        // differ only in name, yet one is expected to arrive as a photo and the other as a video.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        for (name in listOf("beach.jpg", "wave.mp4")) {
            val file = File(Host.app.cacheDir, name).apply { writeBytes(jpeg) }
            chat.binding.gallery.performClick()
            // The gallery button's content pick is answered with the file's Uri.
            Host.answer(Intent.ACTION_GET_CONTENT, Intent().setData(Uri.fromFile(file)))
            Host.outside.clear()
        }

        // the voice note: recorded at the microphone, then sent
        chat.binding.recordAudio.performClick()
        // The recorder sheet is a child fragment of the chat with the tag "FragAudio".
        Host.runUntil { chat.childFragmentManager.findFragmentByTag("FragAudio")?.isResumed == true }
        val audio = chat.childFragmentManager.findFragmentByTag("FragAudio") as FragAudio
        audio.requireView().findViewById<View>(R.id.start).performClick()
        audio.requireView().findViewById<View>(R.id.stop).performClick()
        audio.requireView().findViewById<View>(R.id.send).performClick()

        // Every one of the three messages must have non-empty content, showing that each upload
        // was filled in.
        Host.runUntil { messages().let { m -> m.size == 3 && m.all { it.content.isNotEmpty() } } }
        val (photo, video, voice) = messages()
        assertEquals(listOf("photo", "video", "audio"), listOf(photo.type, video.type, voice.type))
        // The photo's content is a file Uri whose bytes equal the JPEG that was picked.
        assertTrue(jpeg.contentEquals(File(Uri.parse(photo.content).path!!).readBytes()))
        // A photo's thumbnail is its content itself.
        assertEquals(photo.content, photo.thumb)

        // a tap on the photo shows it, one on the video opens its preview
        Host.runUntil { chat.binding.rv.scrollToPosition(0).let { chat.binding.rv.findViewHolderForAdapterPosition(0) != null } }
        chat.binding.rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.leftThumb1).performClick()
        // The full-size view is a dialog with a download button.
        Host.runUntil { dialog()?.findViewById<View>(R.id.download)?.isShown == true }
        dialog().dismiss()
        Host.runUntil { chat.binding.rv.findViewHolderForAdapterPosition(1) != null }
        chat.binding.rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.leftThumb1).performClick()
        // The video opens `FragVideoPreview` titled with the preview string.
        assertEquals(str(R.string.preview), waitFor<FragVideoPreview>().requireArguments().getString("title"))
    }

    @Test
    fun theVoiceNoteSheetOpenWhenTheSystemRecreatesTheScreenCloses() {
        val home = startWithChats()
        val chat = openChat(home, "noah")
        chat.binding.recordAudio.performClick()
        Host.runUntil { chat.childFragmentManager.findFragmentByTag("FragAudio")?.isResumed == true }
        // The screen is recreated while the voice-note sheet is open.
        recreateScreen()
        // The sheet must not come back showing.
        assertFalse(dialog().isShowing)
    }

    @Test
    fun thePopupReactsChangesAndClearsAReactionEditsCopiesAndDeletes() {
        val home = startWithChats()
        val chat = openChat(home, "noah")
        chat.send("Hi noah")
        chat.send("See you at 5")
        Host.runUntil { chat.shows("See you at 5") }
        // `single` throws if no message, or more than one, has this text.
        fun stored(text: String) = messages().single { it.text == text }

        chat.popup("Hi noah")
        dialog().findViewById<View>(R.id.like).performClick()
        // Reactions are kept in a map keyed by username.
        Host.runUntil { stored("Hi noah").reaction?.get("mia") == "\uD83D\uDC4D" }
        chat.popup("Hi noah")
        dialog().findViewById<View>(R.id.love).performClick()
        // Choosing love replaces the like under the same key, so each member has one reaction per
        // message.
        Host.runUntil { stored("Hi noah").reaction?.get("mia") == "\u2764" }
        // who reacted: my own row takes my reaction back
        Host.runUntil { findText(chat.binding.rv, "\u27641 ") != null }
        findText(chat.binding.rv, "\u27641 ")!!.performClick()
        Host.runUntil { (chat.childFragmentManager.findFragmentByTag("ReactedUser") as? ReactedUser)?.view?.let { findText(it, "mia") } != null }
        // Tapping my own row in the list of who reacted takes my reaction back.
        clickable(findText((chat.childFragmentManager.findFragmentByTag("ReactedUser") as ReactedUser).requireView(), "mia")!!).performClick()
        // A reaction taken back is stored as an empty string, not removed from the map.
        Host.runUntil { stored("Hi noah").reaction?.get("mia") == "" }

        chat.popup("See you at 5")
        dialog().findViewById<View>(R.id.edit).performClick()
        // Edit puts the message's text back in the input.
        assertEquals("See you at 5", chat.binding.input.text.toString())
        chat.send("See you at 6")
        // Sending while editing marks the message as edited.
        Host.runUntil { messages().any { it.text == "See you at 6" && it.isEdited } }
        // The edit does not add a message, so there are still two.
        assertEquals(2, messages().size)

        chat.popup("See you at 6")
        dialog().findViewById<View>(R.id.copy).performClick()
        assertEquals("See you at 6", Host.app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())

        // a reply quotes the message it answers
        chat.popup("See you at 6")
        dialog().findViewById<View>(R.id.reply).performClick()
        // Reply shows the quoted text above the input.
        assertEquals("See you at 6", chat.binding.replyContent.text.toString())
        chat.send("Great")
        Host.runUntil { messages().any { it.text == "Great" } }
        val quoted = messages().single { it.text == "See you at 6" }
        // The reply stores the quoted message's document id as its tag and the quoted text as
        // `repliedTo.content`.
        assertEquals(quoted.documentID to "See you at 6", messages().single { it.text == "Great" }.let { it.tag to it.repliedTo?.content })

        chat.popup("Hi noah")
        dialog().findViewById<View>(R.id.delete).performClick()
        // The popup's delete asks again; "Delete" confirms.
        tapInDialog("Delete")
        // Only the deleted message goes, both from storage and from the screen.
        Host.runUntil { messages().map { it.text } == listOf("See you at 6", "Great") && !chat.shows("Hi noah") }
    }

    @Test
    fun theAssistantAnswersQuestionsWithTheMembersAndEventsItFound() {
        val home = startWithChats()
        me.refs["interest"] = mutableListOf(5)
        store.users["c2c2c2-c2c2c2"]!!.refs["interest"] = mutableListOf(5)
        // the assistant's chat, begun as ChatRepo begins a chat (it seeds its own once a process)
        ChatRepo.startChatWith("spinny", FragChat.SPINNY_GUID, mutableListOf())
        // The list is opened only after the assistant's chat is begun above.
        val chats = openChatList(home)
        // The spinny button is tapped only once `ChatRepo` holds that chat.
        Host.runUntil { ChatRepo.getChat("spinny") != null }
        chats.requireView().findViewById<View>(R.id.spinny).performClick()
        val chat = waitFor<FragChat>()
        // The assistant's chat has no audio call button.
        assertFalse(chat.binding.audioCall.isShown)
        // each answer is an incoming message of Spinny's, whose result rows are what it found
        fun answerShows(message: String, row: String): Boolean {
            // Scrolls to Spinny's last message with query results. When there is none,
            // `indexOfLast` gives -1 and `coerceAtLeast(0)` turns it into 0.
            chat.binding.rv.scrollToPosition(chat.data.indexOfLast { it.username == "spinny" && it.spinnyQueryResult != null }.coerceAtLeast(0))
            return chat.shows(message) && findText(chat.binding.rv, row) != null
        }
        chat.send("Who likes hiking?")
        Host.runUntil { answerShows("Here are the users I found for you:", "ava") }
        // Each question is also stored in `spinny-questions`.
        assertTrue(db.collection("spinny-questions").get().result.any { it.get("text") == "Who likes hiking?" })

        // The event starts one day ahead (86,400,000 ms) and ends one hour later (3,600,000 ms).
        val start = System.currentTimeMillis() + 86_400_000L
        store.events.events += Event("7", "c2c2c2-c2c2c2", mutableMapOf("title" to "Sunday hike", "description" to "Up the river trail",
            "start_date" to stamp(start), "end_date" to stamp(start + 3_600_000L), "location" to "Barton Creek", "address" to "Austin, TX, USA",
            "event_type" to "2", "link" to "", "squad_id" to "", "latitude" to "30.26", "longitude" to "-97.80", "visibility" to "public", "image" to ""), listOf(5))
        chat.send("Any hike events?")
        Host.runUntil { answerShows("Here are the events I found for you:", "Sunday hike") }
        // The event row is tapped through its clickable ancestor.
        clickable(findText(chat.binding.rv, "Sunday hike")!!).performClick()
        // The detail screen's event is read from the static `FragEventDetail.event`.
        assertEquals("7", waitFor<FragEventDetail>().let { FragEventDetail.event.id })
    }

    /**
     * Formats in the JVM's default time zone; `Locale.US` keeps the digits ASCII.
     */
    private fun stamp(ms: Long) = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(java.util.Date(ms))

    // C3

    @Test
    fun anIntroIsReadAndRepliedToAndItsChatOpens() {
        val home = startWithChats()
        member("e4e4e4-e4e4e4", "zoe")
        // zoe's notice of type "12" carries her video's link as its value, raising the intros
        // count to 2 with liam's.
        store.home.notices += Notice(store.home.newId(), "e4e4e4-e4e4e4", "zoe", "a1b2c3-d4e5f6", "12", "Intro Video received",
            "You received an Intro Video from zoe", "${ApiClient.BASE_URL}videos/zoe-intro.mp4")
        val chats = openChatList(home)
        Host.runUntil { chats.requireView().findViewById<TextView>(R.id.introsCount).text == "2" }
        chats.requireView().findViewById<View>(R.id.intros).performClick()
        val intros = waitFor<FragIntros>()
        val list = intros.requireView().findViewById<RecyclerView>(R.id.rv)
        Host.runUntil { rowOf(list, "liam") != null && rowOf(list, "zoe") != null }

        // zoe's intro video plays; then it is deleted
        rowOf(list, "zoe")!!.findViewById<View>(R.id.play).performClick()
        // Play opens the preview with the notice's link as its path.
        assertEquals("${ApiClient.BASE_URL}videos/zoe-intro.mp4", waitFor<FragVideoPreview>().requireArguments().getString("path"))
        home.backPress()
        waitFor<FragIntros>()
        rowOf(list, "zoe")!!.findViewById<View>(R.id.remove).performClick()
        // Removing asks first; "yes" confirms, and zoe's row goes.
        tapInDialog(str(R.string.yes))
        Host.runUntil { rowOf(list, "zoe") == null }

        rowOf(list, "liam")!!.findViewById<View>(R.id.reply).performClick()
        // The reply dialog shows liam's message decoded to plain text.
        Host.runUntil { dialog()?.findViewById<TextView>(R.id.message)?.text?.toString() == "Hi mia, fancy a hike?" }
        // The dialog's own reply button is what opens the chat.
        dialog().findViewById<View>(R.id.reply).performClick()

        val chat = waitFor<FragChat>()
        assertEquals("liam", chat.requireArguments().getString("username"))
        // The chat opens with liam's intro message already in it.
        Host.runUntil { chat.shows("Hi mia, fancy a hike?") }
        // Replying adds a request from me to liam.
        assertTrue(("a1b2c3-d4e5f6" to "d3d3d3-d3d3d3") in store.home.requests)
        // Replying also records a cred described "start_chat_liam".
        assertTrue("start_chat_liam" in store.creds(me).map { it.description })
        // Replying sets liam's notice to status "R".
        assertTrue(store.home.notices.single { it.fromUsername == "liam" }.status == "R")
    }

    @Test
    fun introMessagesAreSavedEditedAndDeletedAndAReceivedOneOpensItsChat() {
        val home = startWithChats()
        store.home.notices += Notice(store.home.newId(), "a1b2c3-d4e5f6", "mia", "b1b1b1-b1b1b1", "22", "Intro Message received",
            "You received an Intro Message from mia", "Hello noah".encodeMessage())
        home.binding.layoutTabProfile.performClick()
        val profile = waitFor<FragProfile>()
        Host.runUntil { findText(profile.requireView(), str(R.string.intro_message)) != null }
        clickable(findText(profile.requireView(), str(R.string.intro_message))!!).performClick()
        val intros = waitFor<FragIntroMessage>()
        val list = intros.requireView().findViewById<RecyclerView>(R.id.rv)
        // One dialog serves both adding and editing: it waits for the message field, then fills
        // the title and text and sends.
        fun write(title: String, text: String) {
            Host.runUntil { dialog()?.findViewById<EditText>(R.id.msg)?.isShown == true }
            dialog().findViewById<EditText>(R.id.title).setText(title)
            dialog().findViewById<EditText>(R.id.msg).setText(text)
            dialog().findViewById<View>(R.id.send).performClick()
        }
        for ((title, text) in listOf("Hiking" to "Fancy a hike?", "Coffee" to "Coffee this week?")) {
            intros.requireView().findViewById<View>(R.id.add).performClick()
            write(title, text)
            // Each saved message must show as a row before the next is added.
            Host.runUntil { rowOf(list, title) != null }
        }
        rowOf(list, "Hiking")!!.findViewById<View>(R.id.edit).performClick()
        // Editing keeps the title "Hiking" and changes only the text.
        write("Hiking", "Fancy a hike on Sunday?")
        Host.runUntil { rowOf(list, "Fancy a hike on Sunday?") != null }
        rowOf(list, "Coffee")!!.findViewById<View>(R.id.delete).performClick()
        // Deleting asks first; "Yes" confirms.
        tapInDialog("Yes")
        Host.runUntil { rowOf(list, "Coffee") == null }
        // The backend keeps only the edited message.
        assertEquals(listOf("Hiking" to "Fancy a hike on Sunday?"), store.home.introTexts.map { it.title to it.message })

        intros.binding.tabs.getTabAt(1)!!.select()
        Host.runUntil { rowOf(list, "Hello noah") != null }
        intros.binding.tabs.getTabAt(2)!!.select()
        Host.runUntil { rowOf(list, "liam") != null }
        rowOf(list, "liam")!!.findViewById<View>(R.id.chat1).performClick()
        assertEquals("liam", waitFor<FragChat>().requireArguments().getString("username"))
        // Opening the chat from a received intro sets its notice to status "R".
        assertEquals("R", store.home.notices.single { it.fromUsername == "liam" }.status)
    }

    @Test
    fun anIntroVideoIsChosenAndSentToAMember() {
        val home = startAtHome {
            member("b1b1b1-b1b1b1", "noah")
            me.videos += mapOf("videoId" to "7", "name" to "Hello there", "category" to "I", "vidlink" to "${ApiClient.BASE_URL}videos/mia-intro.mp4",
                "username" to "mia", "guid" to "a1b2c3-d4e5f6", "vidsequence" to "1", "vidstatus" to "1")
        }
        val feed = waitFor<FragHome>()
        feed.binding.tabProfileVideos.performClick()
        // The feed is settled after switching tabs so the intro buttons are in place.
        settle()
        feed.binding.userIntroVideoContainer.performClick()
        // The intro button offers a choice; this picks a video.
        tapInDialog(str(R.string.choose_intro_video))
        val select = waitFor<FragSelectIntro>()
        val list = select.requireView().findViewById<RecyclerView>(R.id.rv)
        Host.runUntil { rowOf(list, "Hello there") != null }
        rowOf(list, "Hello there")!!.findViewById<View>(R.id.play).performClick()
        // Play previews the video by its link.
        assertEquals("${ApiClient.BASE_URL}videos/mia-intro.mp4", waitFor<FragVideoPreview>().requireArguments().getString("path"))
        home.backPress()
        waitFor<FragSelectIntro>()
        // Tapping the row selects the video; done sends it.
        rowOf(list, "Hello there")!!.performClick()
        select.requireView().findViewById<View>(R.id.done).performClick()
        toastShows("Sent intro Video")
        val intro = store.home.notices.single { it.toGuid == "b1b1b1-b1b1b1" }
        // The notice to noah has type "12" and carries the video's link.
        assertEquals("12" to "${ApiClient.BASE_URL}videos/mia-intro.mp4", intro.type to intro.value)
    }

    /** A saved intro message is picked and sent; one with a blocked word is refused. */
    @Test
    fun aSavedIntroMessageIsPickedAndSentButOneWithABlockedWordIsRefused() {
        startAtHome {
            member("b1b1b1-b1b1b1", "noah")
            // Two saved intro messages; the one titled "Rude" is the one the test expects to be
            // refused.
            store.home.introTexts += IntroText("1", "a1b2c3-d4e5f6", "Rude", "Hi loser")
            store.home.introTexts += IntroText("2", "a1b2c3-d4e5f6", "Kind", "Hi noah, nice video!")
        }
        val feed = waitFor<FragHome>()
        feed.binding.tabProfileVideos.performClick()
        settle()
        fun pick(title: String) {
            feed.binding.userChatContainer.performClick()
            // Each pick goes through the same dialog choice, list and done button.
            tapInDialog(str(R.string.choose_intro_message))
            val select = waitFor<FragSelectIntroMessage>()
            val list = select.requireView().findViewById<RecyclerView>(R.id.rv)
            Host.runUntil { rowOf(list, title) != null }
            rowOf(list, title)!!.performClick()
            select.requireView().findViewById<View>(R.id.done).performClick()
        }
        pick("Rude")
        // Refusal shows a dialog that mentions "Blocked Words".
        Host.runUntil { dialog()?.takeIf { it.isShowing }?.window?.decorView?.let { findText(it, "Blocked Words") } != null }
        tapInDialog("Cancel")
        waitFor<FragHome>()
        // Nothing is sent while the refusal stands.
        assertTrue(store.home.notices.isEmpty())
        pick("Kind")
        toastShows("Sent intro Message")
        // The notice's value is the text encoded in Base64.
        assertEquals("Hi noah, nice video!", String(android.util.Base64.decode(store.home.notices.single().value, android.util.Base64.DEFAULT)))
    }

    // Rules the chats rest on

    /** The chat of two members has one id whoever names them first: the missed call ava's app writes shows in my chat with her. */
    @Test
    fun theChatOfTwoNamesIsTheSameWhoeverStartsItAndShowsAMissedCall() {
        val home = startWithChats()
        // Written as ava's app would write it, with ava as the caller and mia as the one called.
        ChatRepo.addMissedCallMessage("c2c2c2-c2c2c2", "ava", "mia", "video")
        // The missed call lands in `ava-mia`, the same chat that `startWithChats` began from my
        // side.
        assertTrue(db.collection("spinnr-chat/ava-mia/messages").get().result.size() == 1)
        val chat = openChat(home, "ava")
        // Opening ava's chat from my list uses the same id.
        assertEquals("ava-mia", FragChat.collection)
        // The missed call is the first item and is shown as a missed-call row.
        Host.runUntil { chat.binding.rv.adapter?.getItemViewType(0) == com.app.spinnr.adapter.ChatAdapter.CHAT_TYPE_MISSED_CALL }
    }

    /** The newest 25 messages show; older ones come a page at a time when the top is reached. */
    @Test
    fun olderMessagesLoadAPageAtATimeFromTheTop() {
        val home = startWithChats()
        // Thirty messages one second apart, so their order is "Message 1" to "Message 30".
        for (i in 1..30) db.document("spinnr-chat/mia-noah/messages/m$i").set(MessageModel("m$i", "b1b1b1-b1b1b1", "noah", "text", 1_700_000_000_000L + i * 1000, "Message $i"))
        val chat = openChat(home, "noah")
        // The first page holds the newest 25. With 30 messages that is 30 − 25 + 1 = 6, so the
        // page runs from "Message 6" to "Message 30".
        Host.runUntil { chat.data.size == 25 && chat.data.first().text == "Message 6" }
        Host.runUntil { chat.shows("Message 30") }
        // Scrolling far up reaches the top and asks for the next page.
        chat.binding.rv.scrollBy(0, -100_000)
        Host.runUntil { chat.data.size == 30 }
        // The last five are loaded and put before the first page, keeping the order oldest first.
        assertEquals((1..30).map { "Message $it" }, chat.data.map { it.text })
        // With all 30 loaded, the chat marks that there is nothing older.
        assertTrue(chat.isLastMessageReached)
    }

    /** What the partner sends counts as unread on the tab and the row until the chat is opened. */
    @Test
    fun unreadMessagesCountOnTheTabAndTheRowUntilTheChatIsOpened() {
        val home = startWithChats()
        val chats = openChatList(home)
        val list = chats.requireView().findViewById<RecyclerView>(R.id.rv)
        partnerWrites("mia-noah", "b1b1b1-b1b1b1", "noah", "Are you there?")
        partnerWrites("mia-noah", "b1b1b1-b1b1b1", "noah", "Hello?")
        // the tab counts what is unread in all chats
        Host.runUntil { chatRow(list, "noah")?.findViewById<TextView>(R.id.count)?.text == "2" && home.binding.txtChatCount.text == "${ChatRepo.unreadMessageCount}" }
        // The total is at least the 2 sent here; other chats could add to it.
        assertTrue(ChatRepo.unreadMessageCount >= 2)
        chatRow(list, "noah")!!.performClick()
        waitFor<FragChat>()
        // Once the chat is open its count reads as an empty string, and the tab follows the new
        // total.
        Host.runUntil { ChatRepo.getChat("noah")?.unreadCount() == "" && home.binding.txtChatCount.text == "${ChatRepo.unreadMessageCount}" }
    }

    /** A chat that the partner removed meanwhile is left when it comes back to the front. */
    @Test
    fun aChatRemovedWhileAwayIsLeftOnReturn() {
        val home = startWithChats()
        openChat(home, "noah")
        // The screen goes to the background while noah's chat is open.
        Host.activities.last().pause()
        // The chat document is deleted while the screen is away.
        db.document("spinnr-chat/mia-noah").delete()
        Host.activities.last().resume()
        // On return the chat screen is left and the chat list shows again.
        waitFor<FragChatList>()
    }
}
