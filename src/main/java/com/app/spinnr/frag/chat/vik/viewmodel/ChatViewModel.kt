/*
 * Builds a Firestore query over the repository's collection path, ordered newest createdAt first,
 * 25 documents per page, and returns it as a flow of snapshots.
 */
package com.app.spinnr.frag.chat.vik.viewmodel

import androidx.lifecycle.ViewModel
import com.app.spinnr.frag.chat.vik.flow.ChatRepository
import com.app.spinnr.frag.squad.vik.flows.snapshotFlow
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.Flow

class ChatViewModel(val chatRepository: ChatRepository) : ViewModel() {


    /**
     * With null the first page is returned; passing the last snapshot of the previous page makes
     * the query start after it, giving the next 25 older messages.
     */
    fun _retrieveMessages(lastVisible: DocumentSnapshot? = null): Flow<QuerySnapshot> {
        var query = Firebase.firestore.collection(chatRepository.collectionPath)
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(25)
        if (lastVisible != null) {
            query.limit(25)
        }
        if (lastVisible != null) {
            query = query.startAfter(lastVisible)
        }
        return query.snapshotFlow()
    }

}
