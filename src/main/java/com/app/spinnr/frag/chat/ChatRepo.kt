/*
 * Keeps an in-memory list of the signed-in user's chat threads in step with Firestore and writes
 * new chats, messages and deletions. start() registers a snapshot listener that rebuilds data and
 * the unread total on each change, calls addChatGpt, then notifies listeners; end() removes that
 * listener. A one-to-one chat's document ID is the two usernames sorted and joined with a hyphen,
 * so both members derive the same ID. submitMessages is the shared write path for a message: the
 * message document, the chat's lastMessage and an unread counter.
 */
package com.app.spinnr.frag.chat

import android.content.res.AssetManager
import android.util.Log
import com.app.spinnr.frag.tabs.FragChatList
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.model.MemberDetail
import com.app.spinnr.model.MessageImpl
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Preference
import com.app.spinnr.util.currentSeconds
import com.app.spinnr.util.decodeMessage
import com.app.spinnr.util.postDelayed
import com.google.firebase.ktx.Firebase
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.storage.ktx.storage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ChatRepo {
    /**
     * Cleared and refilled on every snapshot, then sorted newest first; getChat searches it.
     */
    val data = mutableListOf<MessageImpl>()
    private var subscriber: ListenerRegistration? = null
    /**
     * Sum of every parsed thread's unreadCount(), reset to 0 at the start of each snapshot.
     */
    var unreadMessageCount = 0

    /**
     * Only makes log tags distinct; it grows once per document logged, not once per snapshot.
     */
    private var listenTime = 0

    /**
     * Set to true the first time the greeting chat is queued and never reset in this object, so
     * that chat is written at most once per process.
     */
    private var addedInQueue = false

    /**
     * A single slot, notified alongside every listener registered through addCountListener.
     */
    var countListener: CompleteListener? = null
    /**
     * Needed to open the greeting image; addChatGpt writes nothing while this is null.
     */
    var assets: AssetManager? = null

    fun start() {
        // Matches threads whose members array holds either the global chat marker or the current
        // username, read once here, so a username change needs end() and start() again.
        subscriber = Firebase.firestore
            .collection("spinnr-chat/")
            .where(Filter.or(
                Filter.arrayContains("members", "spinnr-global-chat"),
                Filter.arrayContains("members", Preference.preferenceInstance.readString("username"))
            ))
            .addSnapshotListener { value, error ->
                if (value == null) return@addSnapshotListener
                // A null snapshot (an error) returns before this point, so the previous data and
                // count stay as they were.
                unreadMessageCount = 0
                data.clear()
                value.forEachIndexed { index, snapshot ->
                    try {
                        Log.i("423u5-chat-list-${listenTime++}", "$index > ${snapshot.id} > ${snapshot.data}")
                        // Parsing runs before the add, so a document that throws here or in toInt
                        // is left out of data while the others still load.
                        val msg = snapshot.toObject(MessageImpl::class.java)
                        if (msg.unreadCount().isNotBlank()) {
                            // unreadCount() is a string: for threads with "2", "" and "3" the
                            // total is 5, since blank values are skipped.
                            unreadMessageCount += msg.unreadCount().toInt()
                        }
                        data.add(msg)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (data.size > 1) {
                    // Newest createdAt first, so the latest chat is at index 0.
                    data.sortByDescending { it.createdAt() }
                }
                // Runs after data is rebuilt so it can see whether the greeting chat already
                // exists.
                addChatGpt()
                // Listeners fire in this order: the chat list fragment, countListener, then each
                // registered listener.
                FragChatList.listener2?.onComplete()
                countListener?.onComplete()
                countListeners.forEach {
                    it.onComplete()
                }
            }
    }

    fun end() {
        subscriber?.remove()
    }

    private fun addChatGpt() {
        val username = Preference.preferenceInstance.readString("username")
        // Sorting makes the ID order-free: username "zoe" gives "spinny-zoe", "alex" gives
        // "alex-spinny".
        val documentID = listOf(
            username
                ,
            "spinny"
        ).sorted().let {
            it.first()+"-"+it.last()
        }

        // An existing greeting chat in the snapshot stops any further work.
        if (data.any { it.documentID == documentID }) {
            return
        }

        if (assets != null && !addedInQueue) {
            addedInQueue = true
            // new chat & chatGpt is invoked.
            val msg = MessageImpl(
                documentID = documentID,
                createdAt = currentSeconds(),
                members = mutableListOf(
                    Preference.preferenceInstance.readString("username"),
                    "spinny"
                ),
                memberDetail = mutableListOf(
                    MemberDetail(
                        Preference.preferenceInstance.readString("guid"),
                        Preference.preferenceInstance.readString("username"),
                    ),
                    MemberDetail(
                        "c1e77c0d-02e7-400f-a761-eb55e3978d51",
                        "spinny"
                    )
                ),
                unreadCount = mutableMapOf(
                    "spinny" to 0,
                    Preference.preferenceInstance.readString("username") to 0
                ),
                lastMessage = MessageModel(
                    "",
                    Preference.preferenceInstance.readString("guid"),
                    Preference.preferenceInstance.readString("username"),
                    "text",
                    System.currentTimeMillis(),
                    "Let's chat!"
                ),
                isDeleted = false
            )
            // The Firestore set and the Storage upload both return Tasks without waiting, so the
            // upload may finish before the chat document is written.
            val thread = Thread {
                Firebase.firestore
                    .document("spinnr-chat/$documentID/")
                    .set(msg)
                val timeStamp = System.currentTimeMillis().toString()
                // The timestamp keeps each upload under the user's folder at a new path.
                val filePath = Preference.preferenceInstance.readString("username")+"/${timeStamp}.jpeg"
                val task2 = Firebase.storage
                    .getReference(filePath)
                    .putStream(assets!!.open("img_spinny.jpeg"))
                task2.addOnSuccessListener {
                    val url = Firebase.storage
                        .getReference(filePath)
                        .downloadUrl
                    url.addOnSuccessListener {
                        // The photo goes first, carrying the download URL as its content, before
                        // any text message is scheduled.
                        submitMessages(
                            documentID,
                            "c1e77c0d-02e7-400f-a761-eb55e3978d51",
                            "spinny",
                            "" + it,
                            "photo"
                        )

                        // i starts the delays at 1: the eight aiMsg lines post at 1000, 2000 …
                        // 8000 ms after the photo, keeping their array order.
                        var i = 0
                        aiMsg.forEach {
                            i++
                            postDelayed({
                                submitMessages(
                                    documentID, "c1e77c0d-02e7-400f-a761-eb55e3978d51", "spinny",
                                    it, "text"
                                )
                            }, i * 1000L)
                        }
                    }
                }
            }
            thread.start()
        }
    }

    /**
     * Writes one message to a chat and refreshes the chat's lastMessage and unread counter;
     * callers in this object leave timeIntro at 0, so createdAt is the current time.
     */
    private fun submitMessages(
        documentID: String,
        guid: String,
        username: String,
        value: String,
        type: String,
        timeIntro: Long = 0L
    ) {
        // document() with no path only creates a new auto ID locally; nothing is written until the
        // set below.
        val key = Firebase.firestore
            .collection("spinnr-chat/$documentID/messages")
            .document()
            .id
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val currentDateandTime = sdf.format(Date())
        val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val millis = sdf2.parse(currentDateandTime)!!.time
        val m = MessageModel(
            key,
            guid,
            username,
            type,
            if (timeIntro == 0L) System.currentTimeMillis() else timeIntro
        )
        // Text goes in the text field; any other type, such as photo or video, stores its value as
        // content.
        if (type == "text") {
            m.text = value
        } else {
            m.content = value
        }
        // These three writes are separate, not batched, so one can succeed while another fails.
        Firebase.firestore
            .document("spinnr-chat/$documentID/messages/$key")
            .set(m)
        Firebase.firestore
            .document("spinnr-chat/$documentID/")
            .update("lastMessage", m)
        // Increments the counter keyed by the signed-in user's username, whichever member sent the
        // message.
        Firebase.firestore
            .document("spinnr-chat/$documentID/")
            .update("unreadCount.${Preference.preferenceInstance.readString("username")}", FieldValue.increment(1))
    }

    /**
     * Greeting lines sent one by one after the photo in addChatGpt.
     */
    internal val aiMsg = arrayOf(
        "Hey I’m Spinny, your first official friend on Spinnr! I’m a super advanced A.I. \uD83E\uDD17 \uD83E\uDD16",
        "Here are some of the things we can do together:",
        "We can chat about anything you want, cause hey, we’re friends! \uD83D\uDCAC",
        "Ask me to teach you how to learn about any topic or any hobby you want, it’ll be fun! ⚽\uFE0F\uD83E\uDD39",
        "I can even help you with your homework or work related stuff \uD83D\uDCDA\uD83E\uDD13",
        "I can teach you a new language! Cómo va tu día hoy mi amigo nuevo? That means: How is your day going my new friend, in Spanish! \uD83C\uDDEA\uD83C\uDDF8 \uD83E\uDD13",
        "Or just ask me to tell you a joke, give you a recipe, or help cheer you up \uD83D\uDE02",
        "Either way, I’m here for you whenever you need a friend! \uD83D\uDC6C",
    )

    /**
     * Fetches intro messages between the current user and the given guid, then opens the chat with
     * them; a failed call does nothing, and a null body still opens the chat with no intros.
     */
    fun addToChatWithIntroMessage(username: String, guid: String) {
        ApiClient
            .getClient()
            .getIntroMessages(
                Preference.preferenceInstance.readString("guid"),
                Preference.preferenceInstance.readString("username"),
                guid,
                true
            )
            .enqueue(object : Callback<ResponseListBean<ResponseListBean.IntroMessage>> {
                override fun onResponse(
                    call: Call<ResponseListBean<ResponseListBean.IntroMessage>>,
                    response: Response<ResponseListBean<ResponseListBean.IntroMessage>>
                ) {
                    val messages = mutableListOf<ResponseListBean.IntroMessage>()
                    response.body()?.intros?.let {
                        messages.addAll(it)
                    }
                    // startChatWith re-sorts by createdate when there are two or more, and sortBy
                    // is stable, so this reversal only decides the order of intros with equal
                    // times.
                    messages.reverse()
                    startChatWith(username, guid, messages)
                }

                override fun onFailure(
                    call: Call<ResponseListBean<ResponseListBean.IntroMessage>>,
                    t: Throwable
                ) {

                }
            })
    }

    /**
     * Duplicates are allowed; removeCountListener drops only the first match.
     */
    private val countListeners = mutableListOf<CompleteListener>()
    fun addCountListener(listener: CompleteListener) {
        countListeners.add(listener)
    }

    fun removeCountListener(listener: CompleteListener) {
        countListeners.remove(listener)
    }
    /**
     * Creates or overwrites the one-to-one chat document, then posts each intro message into it.
     */
    fun startChatWith(username: String, guid: String, notifications: MutableList<ResponseListBean.IntroMessage>) {
        val user1 = Preference.preferenceInstance.readString("username")
        val guid1 = Preference.preferenceInstance.readString("guid")
        val documentID = listOf(username, user1).sorted().let {
            it.first() + "-" + it.last()
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Parses in the device's default time zone; a null createdate throws at the !!, and a
        // malformed one throws a parse error.
        fun await(date: String?) = sdf.parse(date!!)?.time ?: 0L
        if (notifications.count() > 1) {
            // Oldest first: intros at "2023-01-02 10:00:00" and "2023-01-01 09:00:00" are posted
            // in the reverse of that listing.
            notifications.sortBy { await(it.createdate) }
        }
        // set replaces the whole document, so an existing chat's unread counts and lastMessage are
        // reset here.
        val m = MessageImpl(
            documentID,
            System.currentTimeMillis(),
            mutableListOf(user1, username),
            mutableListOf(
                MemberDetail(guid1, user1),
                MemberDetail(guid, username)
            ),
            mutableMapOf(
                username to 0,
                user1 to 0
            ),
            MessageModel(
                "",
                Preference.preferenceInstance.readString("guid"),
                Preference.preferenceInstance.readString("username"),
                "text",
                System.currentTimeMillis(),
                "Let's chat!"
            ),
            isDeleted = false
        )
        val task = Firebase.firestore
            .document("spinnr-chat/$documentID/")
            .set(m)
        // Intros are only posted after the chat document write succeeds.
        task.addOnSuccessListener {
            notifications.forEach {
                submitMessages(
                    documentID,
                    it.fromguid!!,
                    it.fromusername!!,
                    if (it.type == "12") it.value!! else it.value!!.decodeMessage(),
                    if (it.type == "12") "video" else "text"
                )
            }
        }
    }

    /**
     * Marks the chat deleted, empties its members and deletes it in one atomic batch, then clears
     * its messages separately.
     */
    fun removeChatWith(username: String) {
        val user1 = Preference.preferenceInstance.readString("username")
        val documentID = listOf(username, user1).sorted().let {
            it.first() + "-" + it.last()
        }
        val bulk = Firebase.firestore.batch()
        bulk.update(
            Firebase.firestore.document("spinnr-chat/$documentID/"),
            "isDeleted", true
        )
        bulk.update(
            Firebase.firestore.document("spinnr-chat/$documentID/"),
            "members", arrayListOf<Nothing>()
        )
        // The delete comes last in the batch, so the document ends up gone.
        bulk.delete(
            Firebase.firestore.document("spinnr-chat/$documentID/")
        )
        bulk.commit()

        clearChatMessage(
            Preference.preferenceInstance.readString("username"),
            username
        )
    }

    /**
     * Copies the message's fields into a new auto-ID document in spinny-questions; the overload
     * below does the same for squad messages.
     */
    fun spinnyQuestions(msg: MessageModel) {
        val id = Firebase.firestore.collection("spinny-questions").document().id
        Firebase.firestore.document("spinny-questions/$id")
            .set(
                mutableMapOf(
                    "documentID" to msg.documentID,
                    "guid" to msg.guid,
                    "username" to msg.username,
                    "type" to msg.type,
                    "text" to msg.text,
                    "createdAt" to msg.createdAt
                )
            )
    }

    fun spinnyQuestions(msg: SquadMessageModel) {
        val id = Firebase.firestore.collection("spinny-questions").document().id
        Firebase.firestore.document("spinny-questions/$id")
            .set(
                mutableMapOf(
                    "documentID" to msg.documentID,
                    "guid" to msg.guid,
                    "username" to msg.username,
                    "type" to msg.type,
                    "text" to msg.text,
                    "createdAt" to msg.createdAt
                )
            )
    }

    fun addMissedCallMessage(fromGUID: String, fromUSERNAME: String, toUSERNAME: String, content: String) {
        // joinToString("-") on two sorted names gives the same ID as the first-and-last form used
        // elsewhere.
        val documentID = listOf(fromUSERNAME, toUSERNAME).sorted().joinToString("-")

        val key = Firebase.firestore
            .collection("spinnr-chat/$documentID/messages")
            .document()
            .id

        val m = MessageModel(
            key,
            fromGUID,
            fromUSERNAME,
            "missedCall",
            System.currentTimeMillis(),
            "",
            content
        )

        // The three writes commit atomically; if the chat document doesn't exist, the updates fail
        // and the message isn't written either.
        val batch = Firebase.firestore.batch()
        batch.set(Firebase.firestore.document("spinnr-chat/$documentID/messages/$key"), m)
        batch.update(Firebase.firestore.document("spinnr-chat/$documentID/"), "lastMessage", m)
        // Only the recipient's counter goes up.
        batch.update(Firebase.firestore.document("spinnr-chat/$documentID/"), "unreadCount.$toUSERNAME", FieldValue.increment(1))
        batch.commit()
    }

    private fun clearChatMessage(username1: String, username2: String) {
        val thread = Thread {
            val documentID = listOf(username1, username2).sorted().joinToString("-")

            // The get is asynchronous, so the thread only starts it; the success callback does the
            // deleting.
            val task = Firebase.firestore.collection("spinnr-chat/$documentID/messages").get()
            task.addOnSuccessListener {
                // Firestore batches hold at most 500 writes, so messages are deleted in chunks of
                // 500, each committed on its own.
                it.documents.chunked(500).forEach {
                    val batch = Firebase.firestore.batch()
                    it.forEach {
                        // Each message's media removal starts its own thread.
                        removeChatMessageMedia(it)
                        batch.delete(it.reference)
                    }
                    batch.commit()
                }
            }
        }
        thread.start()
    }

    /**
     * Deletes a message's Storage files by type and then its media-collection document; that
     * document delete runs for every type, including text.
     */
    fun removeChatMessageMedia(msg: MessageModel?) {
        msg ?: return
        val thread = Thread {
            try {
                when (msg.type) {
                    "audio", "photo", "video" -> {
                        msg.fileRefPath?.let { ref ->
                            val task = Firebase.storage.getReference(ref).delete()
                            task.addOnSuccessListener {
                                Log.i("423u5-media-delete", "> $ref")
                            }
                        }
                        msg.thumbRefPath?.let { ref ->
                            val task = Firebase.storage.getReference(ref).delete()
                            task.addOnSuccessListener {
                                Log.i("423u5-media-delete", "> $ref")
                            }
                        }
                    }
                    "groupMedia" -> {
                        // Each non-null media file reference is deleted on its own; failures
                        // aren't logged, only successes.
                        msg.mediaFiles.forEach {
                            it?.reference?.let { ref ->
                                val task = Firebase.storage.getReference(ref).delete()
                                task.addOnSuccessListener {
                                    Log.i("423u5-media-delete", "> $ref")
                                }
                            }
                        }
                    }
                }
                Firebase.firestore.document("media-collection/${msg.mediaDocumentPath}").delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        thread.start()
    }

    /**
     * Converts the snapshot first; a conversion error is logged and that message's media is left
     * in place.
     */
    private fun removeChatMessageMedia(doc: DocumentSnapshot?) {
        doc ?: return
        try {
            val msg = doc.toObject(MessageModel::class.java)
            removeChatMessageMedia(msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets the current user's unread counter on an event chat or squad document to 0.
     */
    fun clearSquadUnreadCount(isEvent: Boolean, squadId: String) {
        val squadType = if (isEvent) {
            "spinnr-events-chat"
        } else {
            "spinnr-squads"
        }
        Firebase.firestore
            .document("$squadType/$squadId/")
            .update("unreadCount.${Preference.preferenceInstance.readString("username")}", 0)
    }

    /**
     * Returns the first thread whose username() matches, or null if none does.
     */
    fun getChat(username: String): MessageImpl? {
        return data.find {
            it.username() == username
        }
    }
}
