/*
 * Handles a page of older chat messages from a Firestore query made while scrolling. It parses the
 * documents, converts second timestamps to milliseconds, and prepends the page to the chat's data
 * list, which is then re-sorted by createdAt. It then clears isLoadMore, stores the page's last
 * document as the shared lastVisible cursor, and sets isLastMessageReached when fewer than 25
 * documents arrive.
 */
package com.app.spinnr.frag.squad

import com.app.spinnr.model.SquadMessageModel
import com.google.firebase.firestore.QuerySnapshot

class FragSquadChatGetDataOnScrolled(private val chat: FragSquadChat) : (QuerySnapshot?) -> Unit {
    override fun invoke(snapshot: QuerySnapshot?) {
        if (snapshot == null) return
        if (snapshot.size() > 0 && snapshot.documents.isNotEmpty()) {
            val newMessages = ArrayList<SquadMessageModel>()

            val nowLastVisible = snapshot.documents[snapshot.size() - 1].id
            // A page ending on the stored cursor document is treated as a repeat, so nothing is
            // parsed and an empty list is inserted.
            if (nowLastVisible != FragSquadChat.lastVisible?.id) {
                snapshot.forEach {
                    try {
                        val newMessage = it.toObject(SquadMessageModel::class.java)
                        newMessages.add(newMessage)
                    } catch (_: Exception) {
                    }
                }
                // Timestamps stored in seconds are converted to milliseconds
                newMessages.forEach { if (it.createdAt.toString().length == 10) it.createdAt *= 1000 }
                if (newMessages.size > 1) newMessages.sortWith(FragSquadChatGetDataComparator1())
            }
            chat.data.addAll(0, newMessages)
            if (chat.data.size > 1) chat.data.sortWith(FragSquadChatGetDataComparator2())
            // Notifies position 0 onward by the page size, because the new messages were prepended
            // before the re-sort.
            chat.squadChatAdapter.notifyItemRangeInserted(0, newMessages.size)
        }
        chat.isLoadMore = false

        if (snapshot.documents.isNotEmpty()) FragSquadChat.lastVisible = snapshot.documents[snapshot.size() - 1]
        if (snapshot.documents.size < 25) chat.isLastMessageReached = true
    }
}
