/*
 * Handles a page of older chat messages loaded on scroll. It maps the snapshot to MessageModels,
 * converts timestamps to milliseconds, sorts them and prepends them to FragChat's list on the main
 * thread. Afterwards it clears isLoadMore and moves lastVisible to the page's last document. It
 * sets isLastMessageReached when the page holds fewer than recordsToFetch documents.
 */
package com.app.spinnr.frag.chat

import com.app.spinnr.model.MessageModel
import com.google.firebase.firestore.QuerySnapshot

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnScrolledSnapshotHandler(private val chat: FragChat):
    suspend (QuerySnapshot?) -> Unit {
    override suspend fun invoke(snapshot: QuerySnapshot?) {
        if (snapshot == null) {
            return
        }
        if (snapshot.size() > 0) {
            if (snapshot.documents.isNotEmpty()) {
                val tmpDat = mutableListOf<MessageModel>()
                // A page ending on the same document as lastVisible adds nothing, though the empty
                // insert below still runs.
                if (snapshot.documents[snapshot.size() - 1].id != chat.lastVisible.id) {
                    snapshot.forEach { d ->
                        try {
                            val msg = d.toObject(MessageModel::class.java)
                            tmpDat.add(msg)
                        } catch (e: Exception) {
                        }
                    }
                    // Timestamps stored in seconds are converted to milliseconds
                    for (i in tmpDat) {
                        // A 10-digit count of seconds gains three zeros and becomes a 13-digit
                        // millisecond value. Other lengths are left as they are.
                        if (i.createdAt.toString().length == 10) {
                            i.createdAt *= 1000
                        }
                    }
                    if (tmpDat.size > 1) {
                        tmpDat.sortBy {
                            it.createdAt
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    chat.data.addAll(0, tmpDat)
                    if (chat.data.size > 1) {
                        chat.data.sortBy {
                            it.createdAt
                        }
                    }
                    // The new items are reported as positions 0 to tmpDat.size - 1.
                    chat.adapter.notifyItemRangeInserted(0, tmpDat.size)
                }
            }
        }
        // isLoadMore is cleared even when the snapshot is empty, so another page can be requested.
        chat.isLoadMore = false
        if (snapshot.documents.isNotEmpty()) {
            chat.lastVisible = snapshot.documents[snapshot.size() - 1]
        }
        if (snapshot.documents.size < chat.recordsToFetch) {
            chat.isLastMessageReached = true
        }
    }
}
