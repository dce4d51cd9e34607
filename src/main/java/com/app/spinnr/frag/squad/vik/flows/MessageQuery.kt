package com.app.spinnr.frag.squad.vik.flows

import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Extension to the Firestore [Query] object that provides a flow of [QuerySnapshot] objects.
 */
fun Query.snapshotFlow(): Flow<QuerySnapshot> = callbackFlow {
    var listenerRegistration: ListenerRegistration? = null

    // Both the one-off server read and the live listener feed this single callback, so collectors
    // can receive the same state more than once.
    val listener = com.google.firebase.firestore.EventListener<QuerySnapshot> { querySnapshot, firebaseFirestoreException ->
        if (firebaseFirestoreException != null) {
            // close() without a cause ends the flow normally, so collectors see completion rather
            // than an exception.
            close()
            return@EventListener
        }

        if (querySnapshot != null) {
            // trySend never suspends. A snapshot is dropped if the buffer is full or the channel
            // has closed.
            trySend(querySnapshot)
        }
    }

    // Register the listener for retaining the connection alive as long as the Firestore query
    if (!isClosedForSend) {
        // Get initial sate from the SERVER and then subscribe to updates
        get(Source.SERVER).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                listener.onEvent(task.result, null)
            }
        }

        listenerRegistration = addSnapshotListener(listener)
    }

    // The flow stays open until the collector cancels, and only then is the Firestore listener
    // removed.
    awaitClose { listenerRegistration?.remove() }
}
