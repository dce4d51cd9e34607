/*
 * Saves a chat message to a Firestore document, writes it into the lastMessage field of a second
 * document, then passes it into a conflated channel.
 */
package com.app.spinnr.frag.chat.vik.flow

import android.util.Log
import com.app.spinnr.model.MessageModel
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.tasks.await

class ChatRepository(val collectionPath: String) {
    /**
     * Conflated means only the newest message is kept, so send never suspends and an older unread
     * message is replaced.
     */
    private val messageChannel = Channel<MessageModel>(Channel.CONFLATED)

    suspend fun _sendMessage(collectionPath: String, message: MessageModel, document: String) {
        val chatDoc = Firebase.firestore.document(collectionPath)
        try {
            chatDoc.set(message).await()
            Firebase.firestore.document(document).update("lastMessage", message)
            messageChannel.send(message)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("TAG", "sendMessage: ${Unit}" )
        }
    }
}
