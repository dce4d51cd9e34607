package com.app.spinnr

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.SquadRow
import backend.boarding
import backend.events
import backend.squads
import com.app.spinnr.act.ActHome
import com.app.spinnr.frag.BottomSheetDialogViewProfile
import com.app.spinnr.frag.FragVideoPreview
import com.app.spinnr.frag.BottomSheetSpinny
import com.app.spinnr.frag.FragImageEditor
import com.app.spinnr.frag.FragPhoto
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.squad.FragCreateSquad
import com.app.spinnr.frag.squad.FragSquadAll
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.frag.squad.FragSquadEdit
import com.app.spinnr.frag.squad.FragSquadInfo
import com.app.spinnr.frag.squad.FragSquadInterest
import com.app.spinnr.frag.squad.FragSquadInviteGroup
import com.app.spinnr.frag.squad.FragSquadInviteUser
import com.app.spinnr.frag.squad.FragSquadMember
import com.app.spinnr.frag.squad.FragSquadRequest
import com.app.spinnr.frag.squad.FragSquadSearch
import com.app.spinnr.frag.tabs.FragChatList
import com.app.spinnr.frag.tabs.FragHome
import com.app.spinnr.frag.tabs.FragSquad
import com.app.spinnr.frag.video.FragCreateVideo
import com.app.spinnr.helper.Constant
import com.app.spinnr.model.SquadDetail
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.model.SquadMemberDetail
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.util.Preference
import com.google.android.material.chip.Chip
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
import java.io.ByteArrayOutputStream
import java.io.File

/** Squads (Q1-Q6), run from the launcher as signed-in members. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class], qualifiers = "w411dp-h891dp")
class SquadTest {
    private val db get() = Firebase.firestore

    /** The pushes the app sent to the push service: (topic, type, body). */
    private val pushes = mutableListOf<Triple<String, String, String>>()
    // The push service's own handler, put back after the test (none without one).
    private var pushService: ((backend.Req) -> Any)? = null
    private var recording = false

    /** After each test the app is closed, and the squads and chats the tests put in Firestore are gone. */
    @After
    fun tearDown() {
        closeApp()
        if (recording) pushService?.let { Backend.handlers["fcm/send"] = it } ?: Backend.handlers.remove("fcm/send")
        for (collection in listOf("spinnr-squads", "spinnr-chat")) db.collection(collection).get().result.forEach { doc ->
            db.collection("$collection/${doc.id}/messages").get().result.forEach { it.reference.delete() }
            doc.reference.delete()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Members beside me, and the push service that records what the app sends it. */
    private fun seed(vararg names: String) {
        for ((i, name) in names.withIndex()) member("g$i-$name", name)
        pushService = Backend.handlers["fcm/send"]
        recording = true
        Backend.handlers["fcm/send"] = { r ->
            val data = r.json!!.asJsonObject.getAsJsonObject("data")
            synchronized(pushes) { pushes += Triple(r["to"]!!, data["type"].asString, data["body"].asString) }
            mapOf("message_id" to 1)
        }
    }

    private fun user(name: String) = store.userNamed(name)!!

    /**
     * A squad in Firestore as the app writes it, and in the backend as postSquad.php keeps it: the
     * owner and the accepted members in membersList, each member's entry in membersDetail.
     */
    private fun squad(id: String, owner: String, name: String, interest: String, vararg others: Pair<String, String>,
                      unread: Map<String, Int> = emptyMap()): SquadImpl {
        val refid = store.refData.getValue("interest").first { it.name == interest }.refid
        val details = (listOf(owner to "accepted") + others).map { (u, status) ->
            SquadMemberDetail(store.userNamed(u)?.get("guid") ?: "", u, if (status == "requested") "I like $interest" else "", status)
        }
        val squad = SquadImpl(id, user(owner)["guid"]!!, owner, detail = SquadDetail(name, "All about $interest", interest, "$refid",
            city = "Austin", state = "TX", country = "US", question = "Why $interest?", status = "a"),
            unreadCount = unread.toMutableMap(), membersList = details.filter { it.status == "accepted" }.map { it.username }.toMutableList(),
            membersDetail = details.toMutableList(), createdAt = System.currentTimeMillis())
        db.document("spinnr-squads/$id").set(squad)
        store.squads.squads[id] = SquadRow(id, squad.guid, owner, mapOf("title" to name))
        return squad
    }

    private fun stored(id: String) = db.document("spinnr-squads/$id").get().result.toObject(SquadImpl::class.java)!!

    private fun messages(path: String) = db.collection("$path/messages").get().result.map { it.toObject(SquadMessageModel::class.java) }

    /** A 1:1 chat between two members, as ChatRepo starts it. */
    private fun chat(a: String, b: String) {
        val id = listOf(a, b).sorted().joinToString("-")
        db.document("spinnr-chat/$id").set(mapOf("documentID" to id, "createdAt" to System.currentTimeMillis(), "members" to listOf(a, b),
            "membersDetail" to listOf(a, b).map { mapOf("guid" to user(it)["guid"], "username" to it) }, "unreadCount" to mapOf<String, Int>()))
    }

    /** The app on another member's device: this one closes, and the app opens signed in as [name]. */
    private fun reopenAs(name: String): ActHome {
        closeApp()
        signInAs(user(name))
        Host.launch()
        return Host.runUntilShown()
    }

    private fun Fragment.view(id: Int): View = requireView().findViewById(id)

    /** Taps [v] once it takes taps. */
    private fun tap(v: View) {
        Host.runUntil(10_000) { v.hasOnClickListeners() && v.isEnabled && v.isShown }
        v.performClick()
    }

    private fun Fragment.tap(id: Int) = tap(view(id))

    /** Runs the app until [done] holds; a timeout tells what [root] shows. */
    private fun until(root: View, done: () -> Boolean) {
        try {
            Host.runUntil(10_000, done)
        } catch (e: IllegalStateException) {
            throw AssertionError("${e.message}; shown: ${Host.visibleTexts(root)}")
        }
    }

    /** The shown text [text] below [root], once it shows. */
    private fun shows(root: View, text: String): View {
        until(root) { findText(root, text) != null }
        return findText(root, text)!!
    }

    private fun Fragment.type(id: Int, text: String) = (view(id) as EditText).setText(text)

    /** The row views of a list, once it holds [count]. */
    private fun rows(list: RecyclerView, count: Int): List<View> {
        Host.runUntil(10_000) { list.adapter?.itemCount == count && list.childCount == count }
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun tabSquads(home: ActHome): FragSquad {
        home.binding.layoutTabSquad.performClick()
        return waitFor()
    }

    /** A picture of the device's gallery, [w] by [h], as a content uri of the photo picker (or of [provider]) that the app reads. */
    private fun picture(n: Int, w: Int, h: Int, provider: String = "media/picker/0/com.android.providers.media.photopicker/media"): Uri {
        val uri = Uri.parse("content://$provider/$n")
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(n % 255, 90, 40)) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        shadowOf(Host.app.contentResolver).registerInputStreamSupplier(uri) { jpeg.inputStream() }
        return uri
    }

    /** Chooses a picture from the gallery for the screen that asked, through the image editor. */
    private fun choosePicture(uri: Uri) {
        pick(1)
        Host.answer("android.provider.action.PICK_IMAGES", Intent().setData(uri))
        val editor = waitFor<FragImageEditor>()
        tap(editor.view(R.id.done))
    }

    /** Opens squad info from a row of one of the tab's lists, by the squad's name. */
    private fun openInfo(list: View, name: String): FragSquadInfo {
        val row = shows(list, name)
        val image = generateSequence(row) { it.parent as? View }.first { it.parent is RecyclerView }.findViewById<View>(R.id.profile)
        tap(if (image.hasOnClickListeners()) image else clickable(row))
        return waitFor()
    }

    /** Confirms the dialog on top with its positive button, once it shows. */
    private fun confirm() {
        Host.runUntil(5000) { dialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.yes) != null }
        dialog().findViewById<View>(R.id.yes).performClick()
    }

    private fun actionOf(info: FragSquadInfo): String {
        Host.runUntil { info.view(R.id.action).let { it is TextView && it.text.isNotBlank() } }
        return (info.view(R.id.action) as TextView).text.toString()
    }

    // Q1

    @Test
    fun squadsTabListsMySuggestedAndPopularSquadsAndItsButtonsOpenTheirScreens() {
        val home = startAtHome { seed("noah", "ava") }
        squad("s-hikers", "mia", "Hikers", "Art", "noah" to "accepted", "ava" to "requested", unread = mapOf("mia" to 2))
        squad("s-cooks", "noah", "Cooks", "Cooking")
        squad("s-gamers", "noah", "Gamers", "Gaming", "ava" to "accepted")
        squad("s-readers", "mia", "Readers", "Reading")
        val tab = tabSquads(home)
        val names = listOf("Hikers", "Readers", "Cooks", "Gamers")
        fun texts(id: Int) = Host.visibleTexts(tab.view(id)).filter { it in names }
        // both of mine, one under the other, with the unread count; suggested: my interests hold Cooking; popular: the squads I am not in, most members first
        until(tab.requireView()) { texts(R.id.activeSquad).toSet() == setOf("Hikers", "Readers") && findText(tab.view(R.id.activeSquad), "2") != null }
        until(tab.requireView()) { texts(R.id.suggested) == listOf("Cooks") }
        until(tab.requireView()) { texts(R.id.popularSquad).firstOrNull() == "Gamers" && (tab.view(R.id.popularSquad) as RecyclerView).adapter?.itemCount == 2 }
        // one join request waits on my squad
        assertEquals("1", (tab.view(R.id.requestCount) as TextView).text.toString())

        tab.tap(R.id.moreOption)
        tapInDialog("Mark all as read")
        Host.runUntil { stored("s-hikers").unreadCount["mia"] == 0 && findText(tab.view(R.id.activeSquad), "2") == null }

        for ((button, screen) in listOf(R.id.create to FragCreateSquad::class.java, R.id.squadRequest to FragSquadRequest::class.java,
            R.id.filter to FragSquadSearch::class.java, R.id.popularAll to FragSquadAll::class.java, R.id.invite to FragSquadInviteGroup::class.java)) {
            tab.tap(button)
            Host.runUntil { screen.isInstance(shown<Fragment>()) }
            // each screen sets itself up a moment after it shows
            settle(600)
            home.backPress()
            waitFor<FragSquad>()
        }
        // a tap on my squad opens its chat
        clickable(shows(tab.view(R.id.activeSquad), "Hikers")).performClick()
        assertEquals("s-hikers", waitFor<FragSquadChat>().requireArguments().getString("id"))
    }

    // Q2

    @Test
    fun aSquadIsCreatedStepByStepAndItsOwnerEditsItsNameAndPhoto() {
        val home = startAtHome { seed() }
        val tab = tabSquads(home)
        tab.tap(R.id.create)
        val create = waitFor<FragCreateSquad>()
        // interest
        val flex = create.view(R.id.flex) as ViewGroup
        Host.runUntil { flex.childCount == store.refData.getValue("interest").size }
        (0 until flex.childCount).map { (flex.getChildAt(it) as ViewGroup).getChildAt(0) as Chip }.first { it.text == "Hiking" }.performClick()
        create.tap(R.id.next)
        // name and description
        create.type(R.id.name, "Trail Walkers")
        create.type(R.id.desc, "Weekend hikes around Austin")
        create.tap(R.id.next)
        Host.runUntil { create.view(R.id.container3).isShown }
        // photo, moderated by moderateImages.php
        create.tap(R.id.profile)
        choosePicture(picture(1, 400, 300))
        waitFor<FragCreateSquad>().tap(R.id.next)
        Host.runUntil { create.view(R.id.container4).isShown }
        // location from the place search
        create.type(R.id.location, "Aust")
        clickable(shows(create.view(R.id.locations), "Austin")).performClick()
        Host.runUntil { create.view(R.id.location).tag != null }
        create.tap(R.id.next)
        // join question
        Host.runUntil { create.view(R.id.container5).isShown }
        create.type(R.id.question, "Which trail do you like best?")
        create.tap(R.id.next)
        toastShows("Squad has been created successfully.")

        // the squad shows under my squads, as postSquad.php and Firestore keep it
        waitFor<FragSquad>()
        val id = store.squads.squads.values.single().id
        val created = stored(id)
        assertEquals(listOf("Trail Walkers", "Hiking", "Austin", "Which trail do you like best?"),
            listOf(created.detail.name, created.detail.interest, created.detail.city, created.detail.question))
        assertEquals(listOf("mia", "spinnrsupport"), created.membersList)
        val firstPicture = store.files.getValue("/profiles/$id.jpeg").bytes

        // the owner edits its name and photo from squad info
        val info = openInfo(tab.view(R.id.activeSquad), "Trail Walkers")
        assertEquals("Delete Squad", actionOf(info))
        info.tap(R.id.edit)
        val edit = waitFor<FragSquadEdit>()
        Host.runUntil { (edit.view(R.id.name) as EditText).text.toString() == "Trail Walkers" }
        edit.type(R.id.name, "Austin Trail Walkers")
        // a new photo from the camera, which writes it where the app asked
        shadowOf(Host.app).grantPermissions(android.Manifest.permission.CAMERA)
        edit.tap(R.id.edit)
        pick(0)
        Host.runUntil { Host.outside.any { it.action == android.provider.MediaStore.ACTION_IMAGE_CAPTURE } }
        java.io.File(Host.app.filesDir, "temp.jpeg").outputStream().use {
            Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        Host.answer(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, null)
        tap(waitFor<FragImageEditor>().view(R.id.done))
        waitFor<FragSquadEdit>().tap(R.id.save)
        toastShows("You have successfully updated your squad.")
        waitFor<FragSquadInfo>()
        Host.runUntil { stored(id).detail.name == "Austin Trail Walkers" }
        assertTrue(!store.files.getValue("/profiles/$id.jpeg").bytes.contentEquals(firstPicture))
    }

    // Q3

    @Test
    fun anOutsiderAsksToJoinWithAnAnswerAndCancelsAndAMemberChatsThenLeaves() {
        val home = startAtHome { seed("noah") }
        squad("s-hikers", "noah", "Hikers", "Hiking")
        squad("s-cooks", "noah", "Cooks", "Gaming", "mia" to "accepted")
        val tab = tabSquads(home)

        val info = openInfo(tab.view(R.id.popularSquad), "Hikers")
        assertEquals("Join Squad", actionOf(info))
        info.tap(R.id.action)
        Host.runUntil { dialog()?.findViewById<EditText>(R.id.answer)?.isShown == true }
        assertEquals("Why Hiking?", dialog().findViewById<TextView>(R.id.question).text.toString())
        dialog().findViewById<EditText>(R.id.answer).setText("so")
        dialog().findViewById<View>(R.id.join).performClick()
        toastShows("Please provide a longer answer.")
        dialog().findViewById<EditText>(R.id.answer).setText("I walk every weekend")
        dialog().findViewById<View>(R.id.join).performClick()
        toastShows("Your request has been sent successfully.")
        assertEquals(listOf(SquadMemberDetail(me["guid"]!!, "mia", "I walk every weekend", "requested")),
            stored("s-hikers").membersDetail.filter { it.username == "mia" })
        // the owner hears of it
        Host.runUntil { synchronized(pushes) { pushes.any { it.first == "/topics/spinnr-user-noah" && it.second == "24" } } }

        Host.runUntil { actionOf(info) == "Cancel Request" }
        info.tap(R.id.action)
        confirm()
        toastShows("Your joining request has been cancelled.")
        Host.runUntil { actionOf(info) == "Join Squad" }
        assertTrue(stored("s-hikers").membersDetail.none { it.username == "mia" })
        home.backPress()

        // a member's info offers the chat, then leaving
        val member = openInfo(waitFor<FragSquad>().view(R.id.activeSquad), "Cooks")
        member.tap(R.id.letsChat)
        assertEquals("s-cooks", waitFor<FragSquadChat>().requireArguments().getString("id"))
        home.backPress()
        waitFor<FragSquadInfo>().tap(R.id.exit)
        confirm()
        toastShows("You have left this squad successfully.")
        val left = stored("s-cooks")
        assertTrue("mia" !in left.membersList && left.membersDetail.none { it.username == "mia" })
        home.backPress()
        Host.runUntil { findText(waitFor<FragSquad>().view(R.id.activeSquad), "Cooks") == null }
    }

    @Test
    fun theOwnersSquadInfoShowsItsEventsPhotosSwitchAndShareAndDeletesTheSquad() {
        val home = startAtHome { seed("noah") }
        squad("s-hikers", "mia", "Hikers", "Hiking", "noah" to "accepted")
        val tomorrow = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(java.util.Date(System.currentTimeMillis() + 86_400_000))
        store.events.events += backend.Event("7", me["guid"]!!, mutableMapOf("title" to "Trail cleanup", "squad_id" to "s-hikers", "image" to "",
            "start_date" to tomorrow, "end_date" to tomorrow), emptyList())
        val tab = tabSquads(home)
        val info = openInfo(tab.view(R.id.activeSquad), "Hikers")
        assertEquals("Delete Squad", actionOf(info))
        shows(info.view(R.id.events), "Trail cleanup")

        // the notifications switch
        (info.view(R.id.notification) as CompoundButton).isChecked = false
        Host.runUntil { stored("s-hikers").notificationSettings["mia"] == false }

        // share: a short link to the squad, in the share sheet
        info.tap(R.id.share)
        Host.runUntil { Host.outside.any { it.action == Intent.ACTION_CHOOSER } }
        val shared = Host.outside.last { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("join the Hikers squad"))
        assertTrue(!shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains(me["guid"]!!))

        // its photos
        info.tap(R.id.photo)
        waitFor<FragPhoto>()
        home.backPress()

        // delete: gone from Firestore, the backend and my squads
        waitFor<FragSquadInfo>().tap(R.id.action)
        confirm()
        waitFor<FragSquad>()
        Host.runUntil { !db.document("spinnr-squads/s-hikers").get().result.exists() && "s-hikers" !in store.squads.squads }
        Host.runUntil { findText(tab.view(R.id.activeSquad), "Hikers") == null }
    }

    // Q4

    @Test
    fun theOwnerAcceptsARequestOnTheRequestsScreenAndRemovesAMember() {
        val home = startAtHome { seed("noah", "ava") }
        val crowd = (1..50).map { "z$it" to "accepted" }.toTypedArray()
        squad("s-hikers", "mia", "Hikers", "Hiking", "noah" to "accepted", "ava" to "requested", *crowd)
        val tab = tabSquads(home)
        Host.runUntil { (tab.view(R.id.requestCount) as TextView).text.toString() == "1" }
        tab.tap(R.id.squadRequest)
        val requests = waitFor<FragSquadRequest>()
        val row = shows(requests.view(R.id.requestList), "ava")
        tap(generateSequence(row) { it.parent as View }.first { it.findViewById<View>(R.id.add) != null }.findViewById(R.id.add))
        Host.runUntil { dialog()?.findViewById<TextView>(R.id.message)?.text?.toString() == "I like Hiking" }
        dialog().findViewById<View>(R.id.accept).performClick()
        toastShows("You added ava to this squad successfully.")
        Host.runUntil { stored("s-hikers").membersDetail.any { it.username == "ava" && it.status == "accepted" } }
        val squad = stored("s-hikers")
        assertTrue("ava" in squad.membersList)
        // her answer opens her chat in the squad, unread for the members
        assertEquals(listOf("I like Hiking"), messages("spinnr-squads/s-hikers").filter { it.username == "ava" }.map { it.text })
        assertEquals(1, squad.unreadCount["noah"])
        home.backPress()
        Host.runUntil { (waitFor<FragSquad>().view(R.id.requestCount)).visibility == View.GONE }

        // the owner removes a member from squad info; the whole list has its own screen
        val info = openInfo(tab.view(R.id.activeSquad), "Hikers")
        val member = shows(info.view(R.id.rv), "noah")
        tap(generateSequence(member) { it.parent as View }.first { it.findViewById<View>(R.id.remove) != null }.findViewById(R.id.remove))
        confirm()
        toastShows("Member has been removed successfully.")
        Host.runUntil { stored("s-hikers").membersDetail.none { it.username == "noah" } }
        assertTrue("noah" !in stored("s-hikers").membersList)
        info.tap(R.id.viewAll)
        val all = waitFor<FragSquadMember>()
        all.tap(R.id.filter)
        all.type(R.id.filterEdt, "ava")
        assertEquals(1, rows(all.view(R.id.rv) as RecyclerView, 1).size)
    }

    @Test
    fun anInviteLandsInTheFriendsChatAndTheFriendAcceptsItFromSquadInfo() {
        val home = startAtHome { seed("liam", "noah") }
        squad("s-hikers", "mia", "Hikers", "Hiking", "noah" to "accepted")
        chat("mia", "liam")
        chat("mia", "noah")
        val tab = tabSquads(home)
        tab.tap(R.id.invite)
        val group = waitFor<FragSquadInviteGroup>()
        clickable(shows(group.view(R.id.rv), "Hikers")).performClick()
        group.tap(R.id.save)
        val invite = waitFor<FragSquadInviteUser>()
        // noah is in the squad already: only liam is offered
        val offered = rows(invite.view(R.id.rv) as RecyclerView, 1)
        assertEquals("liam", offered.single().findViewById<TextView>(R.id.titlre).text.toString())
        offered.single().performClick()
        invite.tap(R.id.save)
        toastShows("Great! Your squad invite was sent.")
        waitFor<FragSquad>()
        assertEquals("receivedInvite", stored("s-hikers").membersDetail.single { it.username == "liam" }.status)
        val sent = messages("spinnr-chat/liam-mia").single()
        assertEquals(listOf("squadInvite", "Hikers", "s-hikers"), listOf(sent.type, sent.text, sent.content))

        // liam opens the invite in his chat with mia and accepts it
        val liam = reopenAs("liam")
        liam.binding.layoutTabChat.performClick()
        clickable(shows(waitFor<FragChatList>().requireView(), "mia")).performClick()
        val chat = waitFor<FragChat>()
        clickable(shows(chat.requireView(), "Hikers")).performClick()
        val info = waitFor<FragSquadInfo>()
        assertEquals("Accept", actionOf(info))
        info.tap(R.id.action)
        Host.runUntil { dialog()?.findViewById<EditText>(R.id.answer)?.isShown == true }
        dialog().findViewById<EditText>(R.id.answer).setText("Thanks, glad to join")
        dialog().findViewById<View>(R.id.join).performClick()
        Host.runUntil { stored("s-hikers").membersDetail.any { it.username == "liam" && it.status == "accepted" } }
        assertTrue("liam" in stored("s-hikers").membersList)
        Host.runUntil { messages("spinnr-squads/s-hikers").any { it.username == "liam" && it.text == "Thanks, glad to join" } }
    }

    // Q5

    @Test
    fun aSquadIsFoundByTextAndByInterestAndAllListsEverySquad() {
        val home = startAtHome { seed("noah", "ava") }
        squad("s-hikers", "noah", "Hikers", "Hiking")
        squad("s-trail", "noah", "Trail Runners", "Hiking", "mia" to "accepted", "ava" to "accepted")
        squad("s-cooks", "noah", "Cooks", "Cooking")
        val tab = tabSquads(home)
        tab.tap(R.id.filter)
        val search = waitFor<FragSquadSearch>()
        val list = search.view(R.id.squadList) as RecyclerView
        fun found() = Host.visibleTexts(list).filter { it in listOf("Hikers", "Trail Runners", "Cooks") }.toSet()
        until(search.requireView()) { found() == setOf("Hikers", "Trail Runners", "Cooks") }
        // a chip of the list: Cooking, the second
        val chips = search.view(R.id.chipList) as RecyclerView
        chips.scrollToPosition(1)
        clickable(shows(chips, "Cooking")).performClick()
        until(search.requireView()) { found() == setOf("Cooks") }
        clickable(shows(chips, "Cooking")).performClick()
        // the whole interest list: Hiking, then text narrows it
        search.tap(R.id.imgExpand)
        val interests = waitFor<FragSquadInterest>()
        clickable(shows(interests.view(R.id.flex), "Hiking")).performClick()
        waitFor<FragSquadSearch>()
        until(search.requireView()) { found() == setOf("Hikers", "Trail Runners") }
        search.type(R.id.edtSearchSquad, "trail")
        until(search.requireView()) { found() == setOf("Trail Runners") }
        search.type(R.id.edtSearchSquad, "nothing like it")
        Host.runUntil { search.view(R.id.noSquad).isShown }
        search.type(R.id.edtSearchSquad, "hik")
        assertEquals("s-hikers", openInfo(list, "Hikers").requireArguments().getString("id"))
        home.backPress()
        home.backPress()

        // all squads, most members first
        waitFor<FragSquad>().tap(R.id.popularAll)
        val all = waitFor<FragSquadAll>()
        val rows = rows(all.view(R.id.rv) as RecyclerView, 3)
        assertEquals("Trail Runners", rows.first().findViewById<TextView>(R.id.title).text.toString())
    }

    // Q6

    @Test
    fun membersChatInTheirSquadWithTextAPhotoAndAMention() {
        val home = startAtHome { seed("noah") }
        squad("s-hikers", "mia", "Hikers", "Hiking", "noah" to "accepted")
        val tab = tabSquads(home)
        clickable(shows(tab.view(R.id.activeSquad), "Hikers")).performClick()
        val chat = waitFor<FragSquadChat>()
        // an @mention from the suggestion list, which offers everyone too
        chat.type(R.id.input, "@ev")
        assertEquals("everyone", rows(chat.view(R.id.users) as RecyclerView, 1).single().findViewById<TextView>(R.id.title).text.toString())
        chat.type(R.id.input, "Hello @no")
        val suggested = rows(chat.view(R.id.users) as RecyclerView, 1)
        assertEquals("noah", suggested.single().findViewById<TextView>(R.id.title).text.toString())
        suggested.single().performClick()
        assertEquals("Hello @noah ", (chat.view(R.id.input) as EditText).text.toString())
        chat.tap(R.id.send)
        shows(chat.view(R.id.rv), "Hello @noah")
        // unread for every other member, pushed to the squad's topic
        Host.runUntil { stored("s-hikers").unreadCount["noah"] == 1 }
        Host.runUntil { synchronized(pushes) { pushes.any { it == Triple("/topics/squad-s-hikers", "23", "mia: Hello @noah") } } }

        // a photo from the gallery, uploaded by postChatMedia.php into its message
        chat.tap(R.id.gallery)
        Host.answer(Intent.ACTION_GET_CONTENT, Intent().setData(picture(3, 300, 300, "com.android.providers.media.documents/document")))
        Host.runUntil { messages("spinnr-squads/s-hikers").any { it.type == "photo" && it.content.isNotBlank() } }
        val photo = messages("spinnr-squads/s-hikers").single { it.type == "photo" }
        assertTrue(!photo.fileRefPath.isNullOrBlank())
        Host.runUntil { stored("s-hikers").unreadCount["noah"] == 2 }

        // noah reads them: the mention of him opens his profile card; his count clears, mine rises with his answer
        val noah = reopenAs("noah")
        val hikers = shows(tabSquads(noah).view(R.id.activeSquad), "Hikers")
        clickable(hikers).performClick()
        val his = waitFor<FragSquadChat>()
        val mention = shows(his.view(R.id.rv), "Hello @noah") as TextView
        Host.runUntil { stored("s-hikers").unreadCount["noah"] == 0 }
        (mention.text as Spanned).getSpans(0, mention.text.length, ClickableSpan::class.java).single().onClick(mention)
        Host.runUntil { his.childFragmentManager.fragments.any { it is BottomSheetDialogViewProfile && it.isResumed } }
        (his.childFragmentManager.fragments.first { it is BottomSheetDialogViewProfile } as androidx.fragment.app.DialogFragment).dismiss()

        // his popup on the message: a reaction, which its author hears of, then a reply
        fun popup(action: Int) {
            generateSequence(shows(his.view(R.id.rv), "Hello @noah")) { it.parent as? View }.first { it.hasOnLongClickListeners() }.performLongClick()
            Host.runUntil(5000) { dialog()?.takeIf { it.isShowing }?.findViewById<View>(action) != null }
            dialog().findViewById<View>(action).performClick()
        }
        fun mentioned() = messages("spinnr-squads/s-hikers").single { it.text == "Hello @noah" }
        popup(R.id.like)
        Host.runUntil { mentioned().reaction?.get("noah") == "\uD83D\uDC4D" }
        Host.runUntil { synchronized(pushes) { pushes.any { it.first == "/topics/mia-squad-reaction" && it.second == "24" } } }
        popup(R.id.reply)
        Host.runUntil { his.view(R.id.replyContainer).isShown }
        his.type(R.id.input, "Hi mia")
        his.tap(R.id.send)
        Host.runUntil { stored("s-hikers").unreadCount["mia"] == 1 }
        assertEquals(mentioned().documentID, messages("spinnr-squads/s-hikers").single { it.text == "Hi mia" }.repliedTo?.documentID)

        // his video, whose tap opens its preview
        his.tap(R.id.gallery)
        Host.answer(Intent.ACTION_GET_CONTENT, Intent().setData(Uri.fromFile(File(Host.app.cacheDir, "trail.mp4").apply { writeBytes(ByteArray(64)) })))
        Host.runUntil { messages("spinnr-squads/s-hikers").any { it.type == "video" && it.content.isNotBlank() } }
        val rv = his.view(R.id.rv) as RecyclerView
        // the newest, at the bottom
        fun newest() = rv.adapter?.itemCount?.let { rv.findViewHolderForAdapterPosition(it - 1)?.itemView?.findViewById<View>(R.id.leftThumb1) }
        Host.runUntil { rv.adapter?.itemCount == messages("spinnr-squads/s-hikers").size && newest() != null }
        newest()!!.performClick()
        assertEquals(str(R.string.preview), waitFor<FragVideoPreview>().requireArguments().getString("title"))
    }

    @Test
    fun theWelcomeSheetOpensTheWelcomeSquadChatToAskSpinny() {
        startAtHome { seed() }
        squad(Constant.WELCOME_SQUAD_ID, "mia", "Welcome to Spinnr", "Art")
        // the first visit to home shows the sheet
        closeApp()
        Preference.preferenceInstance.writeBoolean("first_spinny_popup", true)
        Host.launch()
        Host.runUntilShown<ActHome>()
        Host.runUntil { shown<FragHome>()?.childFragmentManager?.fragments?.any { it is BottomSheetSpinny && it.isResumed } == true }
        tap(shown<FragHome>()!!.childFragmentManager.fragments.first { it is BottomSheetSpinny }.view(R.id.tvTrySpinny))
        val chat = waitFor<FragSquadChat>()
        assertEquals(Constant.WELCOME_SQUAD_ID, chat.requireArguments().getString("id"))
        Host.runUntil { (chat.view(R.id.input) as EditText).text.startsWith("@spinny") && chat.view(R.id.spinnyMessage).isShown }
        Host.runUntil { (chat.view(R.id.title) as TextView).text.toString() == "Welcome to Spinnr" }
    }

    // Rules the jobs rest on

    @Test
    fun theViewersRoleDecidesWhatSquadInfoOffers() {
        val home = startAtHome { seed("noah") }
        squad("s-own", "mia", "Own", "Art")
        squad("s-member", "noah", "Member", "Art", "mia" to "accepted")
        squad("s-asked", "noah", "Asked", "Art", "mia" to "requested")
        squad("s-invited", "noah", "Invited", "Art", "mia" to "receivedInvite")
        squad("s-outside", "noah", "Outside", "Art")
        squad(Constant.WELCOME_SQUAD_ID, "noah", "Welcome", "Art")
        tabSquads(home)
        fun info(id: String): FragSquadInfo {
            home.navigateTo(FragSquadInfo().apply { arguments = android.os.Bundle().apply { putString("id", id) } })
            Host.runUntil { shown<FragSquadInfo>()?.takeIf { it.isResumed }?.requireArguments()?.getString("id") == id }
            return shown()!!
        }
        for ((id, action) in listOf("s-own" to "Delete Squad", "s-asked" to "Cancel Request", "s-invited" to "Accept", "s-outside" to "Join Squad")) {
            val info = info(id)
            assertEquals(id, action, actionOf(info))
            assertTrue(id, info.view(R.id.action).isShown && !info.view(R.id.letsChat).isShown)
            // only the owner edits and sees the request tab; owner and members share and invite
            assertEquals(id, id == "s-own", info.view(R.id.edit).isShown && info.view(R.id.tabs).isShown)
            assertEquals(id, id == "s-own", info.view(R.id.share).isShown)
            home.backPress()
        }
        val member = info("s-member")
        Host.runUntil { member.view(R.id.letsChat).isShown }
        assertTrue(member.view(R.id.exit).isShown && member.view(R.id.share).isShown && !member.view(R.id.action).isShown)
        home.backPress()
        // nobody leaves or deletes the community's welcome squad from here
        val welcome = info(Constant.WELCOME_SQUAD_ID)
        assertEquals("Join Squad", actionOf(welcome))
        assertTrue(!welcome.view(R.id.action).isShown)
    }

    @Test
    fun aSquadNameMustBeGivenRealFreeAndCleanWhenCreatedAndWhenEdited() {
        val home = startAtHome { seed("noah") }
        squad("s-hikers", "noah", "Hikers Club", "Hiking")
        squad("s-mine", "mia", "Weekend Cooks", "Cooking")
        val tab = tabSquads(home)
        tab.tap(R.id.create)
        val create = waitFor<FragCreateSquad>()
        val flex = create.view(R.id.flex) as ViewGroup
        Host.runUntil { flex.childCount > 0 }
        create.tap(R.id.next)
        toastShows(str(R.string.please_choose_interest))
        ((flex.getChildAt(0) as ViewGroup).getChildAt(0) as Chip).performClick()
        create.tap(R.id.next)
        create.type(R.id.desc, "We walk")
        for ((name, refusal) in listOf("" to str(R.string.please_enter_squad_name), "Hikes" to "Please enter an actual squad name.",
            "hikers club " to "This squad name already taken. Please choose another one.")) {
            ShadowToast.reset()
            create.type(R.id.name, name)
            create.tap(R.id.next)
            toastShows(refusal)
            assertTrue(create.view(R.id.container2).isShown)
        }
        create.type(R.id.name, "Stupid Walkers")
        create.tap(R.id.next)
        confirm()
        assertTrue(create.view(R.id.container2).isShown)
        create.tap(R.id.cancel)
        confirm()
        waitFor<FragSquad>()

        // editing: another squad's name is refused, and so is an empty one
        val info = openInfo(tab.view(R.id.activeSquad), "Weekend Cooks")
        info.tap(R.id.edit)
        val edit = waitFor<FragSquadEdit>()
        Host.runUntil { (edit.view(R.id.name) as EditText).text.toString() == "Weekend Cooks" }
        for ((name, refusal) in listOf("HIKERS CLUB" to "This squad name already taken. Please choose another one.", " " to str(R.string.please_enter_squad_name))) {
            ShadowToast.reset()
            edit.type(R.id.name, name)
            edit.tap(R.id.save)
            toastShows(refusal)
        }
        assertEquals("Weekend Cooks", stored("s-mine").detail.name)
    }

    @Test
    fun unreadCountsRiseForEveryOtherMemberAndClearForTheReader() {
        val home = startAtHome { seed("noah", "ava") }
        squad("s-hikers", "mia", "Hikers", "Hiking", "noah" to "accepted", "ava" to "accepted", "liz" to "requested")
        clickable(shows(tabSquads(home).view(R.id.activeSquad), "Hikers")).performClick()
        val chat = waitFor<FragSquadChat>()
        for (text in listOf("First", "Second")) {
            chat.type(R.id.input, text)
            chat.tap(R.id.send)
            shows(chat.view(R.id.rv), text)
        }
        // the members count both; I sent them, and a requester is no member
        Host.runUntil { stored("s-hikers").unreadCount == mapOf("noah" to 2, "ava" to 2, "mia" to 0) }

        // a message I delete counts down again
        val second = shows(chat.view(R.id.rv), "Second")
        generateSequence(second) { it.parent as? View }.first { it.hasOnLongClickListeners() }.performLongClick()
        tapInDialog("Delete")
        confirm()
        Host.runUntil { messages("spinnr-squads/s-hikers").none { it.text == "Second" } }
        Host.runUntil { stored("s-hikers").unreadCount["noah"] == 1 && stored("s-hikers").unreadCount["ava"] == 1 }

        // noah's tab shows his count; reading clears his alone
        val noah = reopenAs("noah")
        val tab = tabSquads(noah)
        shows(tab.view(R.id.activeSquad), "1")
        clickable(shows(tab.view(R.id.activeSquad), "Hikers")).performClick()
        waitFor<FragSquadChat>()
        Host.runUntil { stored("s-hikers").unreadCount["noah"] == 0 }
        assertEquals(1, stored("s-hikers").unreadCount["ava"])
    }

    @Test
    fun theNewest25MessagesShowAndOlderOnesLoadAtTheTop() {
        val home = startAtHome { seed("noah") }
        squad("s-hikers", "mia", "Hikers", "Hiking", "noah" to "accepted")
        val start = System.currentTimeMillis() - 3_600_000
        for (i in 1..30) db.document("spinnr-squads/s-hikers/messages/m$i").set(SquadMessageModel("m$i", user("noah")["guid"]!!, "noah", "text", start + i * 1000L, "Message $i"))
        clickable(shows(tabSquads(home).view(R.id.activeSquad), "Hikers")).performClick()
        val chat = waitFor<FragSquadChat>()
        val list = chat.view(R.id.rv) as RecyclerView
        shows(list, "Message 30")
        assertEquals(25, list.adapter!!.itemCount)
        assertEquals(null, findText(list, "Message 5"))
        // scrolled to the top, the five older ones come in front, and nothing more is asked
        Host.runUntil { list.scrollBy(0, -5000); list.adapter!!.itemCount == 30 }
        shows(list, "Message 1")
        assertTrue(chat.isLastMessageReached)
    }

    @Test
    fun joinRequestsAreCountedOverTheOwnersSquadsOnly() {
        val home = startAtHome { seed("noah", "ava", "liz") }
        squad("s-a", "mia", "Alpha", "Art", "noah" to "requested", "ava" to "requested")
        squad("s-b", "mia", "Beta", "Art", "liz" to "requested", "noah" to "accepted")
        squad("s-c", "noah", "Gamma", "Art", "mia" to "accepted", "ava" to "requested", "liz" to "requested")
        val tab = tabSquads(home)
        Host.runUntil { (tab.view(R.id.requestCount) as TextView).text.toString() == "3" }
        tab.tap(R.id.squadRequest)
        val requests = waitFor<FragSquadRequest>()
        val list = requests.view(R.id.requestList) as RecyclerView
        assertEquals(setOf("Alpha", "Beta"), rows(list, 2).map { it.findViewById<TextView>(R.id.title).text.toString() }.toSet())

        // liz cancels her request to Beta: Beta leaves the requests screen
        val liz = stored("s-b").membersDetail.single { it.username == "liz" }
        db.document("spinnr-squads/s-b").update("membersDetail", com.google.firebase.firestore.FieldValue.arrayRemove(liz))
        Host.runUntil { list.adapter?.itemCount == 1 && requests.view(R.id.noRequest).visibility == View.GONE }
        home.backPress()
        Host.runUntil { (waitFor<FragSquad>().view(R.id.requestCount) as TextView).text.toString() == "2" }
    }

    @Test
    fun creatingASquadNeedsAProfileVideoFirst() {
        val home = startAtHome { seed(); me["vidlink"] = "" }
        tabSquads(home).tap(R.id.create)
        confirm()
        assertEquals("P", waitFor<FragCreateVideo>().requireArguments().getString("category"))
    }
}
