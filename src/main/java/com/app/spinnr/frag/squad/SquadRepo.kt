/*
 * Keeps the app's squad lists in memory from Firestore's squad collection. start attaches one live
 * snapshot listener and fetchMySquads does a one-off read, and both pass the result to update.
 * update maps the documents, sorts them by last activity, rebuilds all, data and request, then
 * popular and suggest, manages push topics and finally notifies the screen listeners. The lists
 * are shared mutable state that fragments read; they are cleared and refilled in place, so a held
 * reference sees the new content. The username stored in Preference decides membership in every
 * derived list.
 */
package com.app.spinnr.frag.squad

import android.util.Log
import com.app.spinnr.frag.tabs.FragSquad
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.util.Preference
import com.app.spinnr.util.subscribeTopic
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage

/**
 * Process-wide squad state, kept from one listener on the whole `spinnr-squads` collection. Every
 * list is rebuilt from scratch on each snapshot, so readers only ever see the latest full result;
 * the screens are told through their static listeners.
 */
object SquadRepo {
    /** Every squad, latest activity first. Chat rows look squads up here by name. */
    val all = mutableListOf<SquadImpl>()

    /** The squads whose membersList holds the signed-in username, latest activity first. */
    val data = mutableListOf<SquadImpl>()

    /** Squads the user is not in, most members first (at most POPULAR_SIZE). */
    val popular = mutableListOf<SquadImpl>()

    /** Squads the user is not in whose interest is one of the profile's interests. */
    val suggest = mutableListOf<SquadImpl>()

    /** One entry for each squad the user owns that has pending join requests. */
    val request = mutableListOf<MutableList<SquadImpl>>()

    /** Pending join requests over all of the user's own squads. */
    var requestCount = 0

    /** True once the push topics of the user's squads match their notification settings. */
    var managedTopic = false

    /**
     * Caps the popular list; with 25 squads the user is not in, only the 10 with the most members
     * are kept.
     */
    private const val POPULAR_SIZE = 10

    /**
     * Non-null once start has attached the listener; it is never removed here, so start attaches
     * at most once per process.
     */
    private var subscriber: ListenerRegistration? = null
    /**
     * Holds one callback until the next fetchMySquads completes, which clears it.
     */
    private var onMySquadsFetched: (() -> Unit)? = null

    // The squad ids the topics were last managed for; a change in membership manages them again.
    private var topicIds = setOf<String>()

    // the getter forms some callers use
    @JvmName("allOf")
    fun getAll(): MutableList<SquadImpl> = all

    /**
     * Without the JvmName, this function and the property getter of data would both compile to
     * getData() and clash; Kotlin callers still write getData().
     */
    @JvmName("dataOf")
    fun getData(): MutableList<SquadImpl> = data

    // The last snapshot, and the username its lists were made for.
    private var last: QuerySnapshot? = null
    /**
     * Empty until the first update; start compares it with the current username.
     */
    private var madeFor = ""

    /**
     * Starts the listener once per process. A later call, when another member has signed in since
     * the lists were made, makes them again from the last snapshot for that member.
     */
    fun start() {
        if (subscriber != null) {
            // If user A signs out and B signs in, the kept snapshot rebuilds B's lists without
            // waiting for a change in Firestore; before any snapshot has arrived this does
            // nothing.
            if (madeFor != Preference.preferenceInstance.readString("username")) last?.let { update(it) }
            return
        }
        subscriber = Firebase.firestore
            .collection("spinnr-squads")
            .addSnapshotListener { value, error ->
                if (value == null) {
                    // The lists keep whatever content they had before the failed event.
                    Log.e("423u5-squads", "listen failed", error)
                    return@addSnapshotListener
                }
                update(value)
            }
    }

    /**
     * Reads the squads once (all of them, since `all` is filled from the same read) and then calls
     * the callback set with setOnMySquadsFetched, whether the read succeeded or not.
     */
    fun fetchMySquads() {
        // Makes sure the live listener is also attached, so the lists keep updating after this
        // single read.
        start()
        Firebase.firestore
            .collection("spinnr-squads")
            .get()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) task.result?.let { update(it) }
                // The field is cleared before the call, so a callback that registers a new one
                // while it runs is not wiped out.
                val listener = onMySquadsFetched
                // One call per fetch; the callback holds the fragment that asked.
                onMySquadsFetched = null
                // Runs after update, so the callback sees the rebuilt lists; after a failed read
                // it sees the old ones.
                listener?.invoke()
            }
    }

    fun setOnMySquadsFetched(listener: () -> Unit) {
        onMySquadsFetched = listener
    }

    /**
     * Order matters: all must be refilled before computePopular and computeSuggested read it, and
     * data before the topic ids are taken from it.
     */
    private fun update(snapshot: QuerySnapshot) {
        val squads = mutableListOf<SquadImpl>()
        snapshot.forEach { doc ->
            // A document that fails to map is left out; the others still load.
            try {
                val squad = doc.toObject(SquadImpl::class.java)
                // A document with no stored squadid gets its Firestore id, so lookups and
                // deleteSquad paths built from squadid still match.
                if (squad.squadid.isBlank()) squad.squadid = doc.id
                squads.add(squad)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Sorting once here gives all and data the same order, because filter keeps the order.
        squads.sortByDescending { lastActivity(it) }

        val me = Preference.preferenceInstance.readString("username")
        // Kept so that start can rebuild the lists for another user.
        last = snapshot
        madeFor = me
        all.clear()
        all.addAll(squads)
        data.clear()
        data.addAll(squads.filter { it.membersList.contains(me) })

        request.clear()
        requestCount = 0
        // Each owned squad with requests becomes its own one-item entry; owned squads with 3 and 1
        // requested members give two entries and a requestCount of 4.
        squads.filter { it.username == me }.forEach { squad ->
            val pending = squad.membersDetail.count { it.status == "requested" }
            if (pending > 0) {
                request.add(mutableListOf(squad))
                requestCount += pending
            }
        }

        computePopular()
        computeSuggested()

        // If the user joined or left a squad since topics were last managed, topicManage runs
        // again; otherwise it returns at once.
        val ids = data.map { it.squadid }.toSet()
        if (ids != topicIds) managedTopic = false
        topicManage()

        // The screens are told only after every list is consistent.
        FragSquad.listener1?.onComplete()
        FragSquad.listener2?.onComplete()
        FragSquad.listener3?.onComplete()
        FragSquadAll.listener?.onComplete()
        FragSquadRequest.listener?.onComplete()
    }

    /** Last message time in milliseconds, or the creation time; a 10-digit value is seconds. */
    private fun lastActivity(squad: SquadImpl): Long {
        // A last message time of 0 or less means there is no message, so the squad's creation time
        // is used.
        val time = squad.lastMessage.createdAt.takeIf { it > 0 } ?: squad.createdAt
        // A seconds value such as 1234567890 becomes 1234567890000, so seconds and milliseconds
        // sort on one scale.
        return if (time.toString().length == 10) time * 1000 else time
    }

    private fun computePopular() {
        val me = Preference.preferenceInstance.readString("username")
        popular.clear()
        // Reads all, so it must run after all has been refilled.
        popular.addAll(
            all.filter { !it.membersList.contains(me) }
                .sortedByDescending { it.membersList.size }
                .take(POPULAR_SIZE)
        )
    }

    private fun computeSuggested() {
        val me = Preference.preferenceInstance.readString("username")
        // profile_detail is absent before sign-in; there is then nothing to match.
        val interests = try {
            ProfileModel.profileData().interest ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        // A squad matches on either the interest id or the name with case ignored; a profile
        // interest "Music" matches a squad interest "music" even when the ids differ.
        val ids = interests.map { it.refid.toString() }.toSet()
        val names = interests.map { it.name.lowercase() }.toSet()
        suggest.clear()
        suggest.addAll(
            all.filter {
                !it.membersList.contains(me) &&
                    (ids.contains(it.detail.refinterestid) || names.contains(it.detail.interest.lowercase()))
            }.sortedByDescending { it.membersList.size }
        )
    }

    /** Recomputes the popular squads (after a profile change) and redraws that section. */
    fun fetchPopular() {
        // Uses the current all; nothing is read from Firestore.
        computePopular()
        FragSquad.listener2?.onComplete()
    }

    /** Recomputes the suggestions from the profile's interests and redraws that section. */
    fun fetchSuggested() {
        computeSuggested()
        FragSquad.listener3?.onComplete()
    }

    /**
     * Subscribes the push topic `squad-<id>` of each of the user's squads, or unsubscribes it when
     * the user turned that squad's notifications off. Runs once until managedTopic is cleared.
     */
    fun topicManage() {
        // Only update clears managedTopic, and only when the user's set of squad ids changes.
        if (managedTopic) return
        val me = Preference.preferenceInstance.readString("username")
        // Before sign-in there is no username; managedTopic stays false, so a later call still
        // runs.
        if (me.isBlank()) return
        managedTopic = true
        topicIds = data.map { it.squadid }.toSet()
        // A squad with no setting for the user counts as notifications on.
        data.forEach { squad ->
            subscribeTopic("squad-${squad.squadid}", squad.notificationSettings[me] ?: true)
        }
    }

    /**
     * Sets the user's unread count to 0 in every squad that has one; Firestore takes at most 500
     * writes per batch.
     */
    fun markAllAsRead() {
        val me = Preference.preferenceInstance.readString("username")
        // Goes by the local unread counts; 1,200 such squads go out in batches of 500, 500 and
        // 200. The local lists are not changed here.
        data.filter { it.unreadCount() > 0 }.chunked(500).forEach { chunk ->
            val batch = Firebase.firestore.batch()
            chunk.forEach { squad ->
                batch.update(
                    Firebase.firestore.document("spinnr-squads/${squad.squadid}/"),
                    "unreadCount.$me", 0
                )
            }
            // Commits are not awaited, and each batch succeeds or fails on its own.
            batch.commit()
        }
    }

    /**
     * Deletes a squad (or, with isEvent, an event chat) from Firestore: its messages with their
     * media first, then the document. A squad leaves the local lists at once and its push topic
     * is dropped.
     */
    fun deleteSquad(id: String, isEvent: Boolean = false) {
        val collection = if (isEvent) "spinnr-events-chat" else "spinnr-squads"
        // The topic is event-<id> for an event chat and squad-<id> for a squad.
        subscribeTopic("${if (isEvent) "event" else "squad"}-$id", false)
        // Event chats are not in these lists, so only squads are removed locally.
        if (!isEvent) {
            all.removeAll { it.squadid == id }
            data.removeAll { it.squadid == id }
            popular.removeAll { it.squadid == id }
            suggest.removeAll { it.squadid == id }
            // Any request entry that holds the squad is dropped.
            request.removeAll { entry -> entry.any { it.squadid == id } }
        }
        Firebase.firestore
            .collection("$collection/$id/messages")
            .get()
            .addOnCompleteListener { task ->
                // Deleting a document leaves its subcollection in place, so messages go first.
                if (task.isSuccessful) task.result?.documents?.chunked(500)?.forEach { chunk ->
                    val batch = Firebase.firestore.batch()
                    chunk.forEach { doc ->
                        try {
                            // If mapping or media removal throws, the message document is still
                            // deleted.
                            removeChatMessageMedia(doc.toObject(SquadMessageModel::class.java))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        batch.delete(doc.reference)
                    }
                    batch.commit()
                }
                // Runs even when the message read failed; the batch commits are not awaited, so
                // this delete can go out before them.
                Firebase.firestore.document("$collection/$id/").delete()
            }
    }

    /**
     * Deletes a squad message's files from Storage on a worker thread. Null messages and types
     * without media are ignored.
     */
    fun removeChatMessageMedia(msg: SquadMessageModel?) {
        msg ?: return
        // Audio, photo and video messages carry a file path and a thumbnail path; groupMedia
        // carries one path for each media file.
        val refs = when (msg.type) {
            "audio", "photo", "video" -> listOfNotNull(msg.fileRefPath, msg.thumbRefPath)
            "groupMedia" -> msg.mediaFiles.mapNotNull { it?.reference }
            else -> emptyList()
        }.filter { !it.isNullOrBlank() }
        if (refs.isEmpty()) return
        // The thread only starts the Storage deletes; each one completes asynchronously.
        Thread {
            refs.forEach { ref ->
                try {
                    Firebase.storage.getReference(ref).delete().addOnSuccessListener {
                        Log.i("423u5-media-delete", "> $ref")
                    }
                } catch (e: Exception) {
                    // An exception for one path is printed, and the remaining paths are still
                    // deleted.
                    e.printStackTrace()
                }
            }
        }.start()
    }
}
