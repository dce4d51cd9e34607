/*
 * Builds a Firestore query over one chat collection that returns the newest 25 documents by
 * createdAt; when the previous page's last snapshot is passed in, the query continues after it.
 */
package com.app.spinnr.frag.squad.vik.viewmodel

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

object ChatHelper {
    fun queryChat(
        collectionPath: String,
        lastVisible: DocumentSnapshot? = null
    ) : Query {

        var firstQuery = Firebase.firestore.collection(collectionPath)
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(25)

            lastVisible?.apply {
                firstQuery.limit(25)

                // Because the order is descending, starting after the last visible document yields
                // the next 25 older messages.
                firstQuery = firstQuery.startAfter(lastVisible)

            }
            return  firstQuery
    }


}
