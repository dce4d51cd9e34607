package com.app.spinnr.frag.squad.vik.flows

import android.util.Log
import com.app.spinnr.model.SquadMessageModel
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.Channel

class SquadMessageFlow(val collectionPath: String ) {
    // Channel to emit new messages
    private val messageChannel = Channel<SquadMessageModel>()

    // Function to send a new chat message
    suspend fun _sendMessage(
        collectionPath: String,
        message: SquadMessageModel,
        document: String,
        onSent: () -> Unit
    ) {
        // Create a new chat entry in Firestore
        val docRef = Firebase.firestore.document(collectionPath)
        try {
            docRef.set(message)
            // The parent document named by document keeps a copy of the newest message in
            // lastMessage.
            Firebase.firestore.document(document)
                .update(
                    "lastMessage",message
                )
            // messageChannel has no buffer, so the send below only hands the message to a receiver
            // that is already waiting and never suspends. onSent runs before that.
            onSent()
            // Emit the message to the channel
            messageChannel.trySend(message)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("TAG", "sendMessage: $Unit")
        }
    }
}
