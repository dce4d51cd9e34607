/*
 * Receives Firestore snapshots of chat messages, maps each document to a MessageModel, sorts them
 * by createdAt and replaces FragChat's message list on the main thread. It shares state with
 * FragChat. A false updateData skips one emission. lastVisible is the point the list is trimmed
 * from and is moved to the snapshot's last document. isLastMessageReached is reset on every
 * processed snapshot. The newest kept message is also written as lastMessage on the chat document.
 */
package com.app.spinnr.frag.chat

import android.util.Log

import com.app.spinnr.model.MessageModel
import com.app.spinnr.util.isKeyboardVisible
import com.app.spinnr.util.showSoftKeyboard
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class ChatDataCollector<T>(private val chat: FragChat)
    : FlowCollector<QuerySnapshot?> {
    override suspend fun emit(value: QuerySnapshot?) {

        val alreadyOpen = chat.binding.input.isKeyboardVisible
        if (alreadyOpen && chat.binding.input.isFocused) {
            showSoftKeyboard(chat.binding.input, chat.ctx)
        }
        // A null snapshot or a false updateData skips this emission, and either way updateData is
        // set back to true so the next emission is processed.
        if (value == null || !chat.updateData) {
            chat.updateData = true
            return
        }
        val tmpData = mutableListOf<MessageModel>()
        chat.isLastMessageReached = false
        var c = 0
        value.forEach { d ->
            c++
            Log.e("423u5-aa", "$c >> ${d.data}")
            try {
                // documentID is taken from the Firestore document id. A document that fails to map
                // is skipped without stopping the loop.
                val msg = d.toObject(MessageModel::class.java).copy(documentID = d.id)
                tmpData.add(msg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (tmpData.size > 1) {
            tmpData.sortBy {
                it.createdAt
            }
        }
        // Keep the messages from the last visible one onward; otherwise fall back to the last 25
        try {
            // indexOfFirst gives -1 when lastVisible is not among the results, which makes subList
            // throw and selects the fallback.
            val lp = tmpData.indexOfFirst {
                it.documentID == chat.lastVisible.id
            }
            tmpData.subList(lp, tmpData.size)
        } catch (e: Exception) {
            try {
                val ll = tmpData.size
                // With 30 messages this is subList(5, 30). With fewer than 25 the start is
                // negative, subList throws, and the whole list is used.
                tmpData.subList(minOf(ll - 1, ll - 25), ll)
            } catch (e: Exception) {
                tmpData
            }
        }.let { tmpData2 ->
            if (tmpData2.isNotEmpty()) {
                Firebase
                    .firestore
                    .document("spinnr-chat/${FragChat.collection}/")
                    .update("lastMessage", tmpData2.last())
            }
            // The list and adapter are changed only on the main thread. Immediate runs the block
            // without a redispatch when already there.
            withContext(Dispatchers.Main.immediate) {
                chat.data.clear()
                chat.data.addAll(tmpData2)
                if (chat.data.size > 1) {
                    chat.data.sortBy {
                        it.createdAt
                    }
                }
                chat.adapter.notifyDataSetChanged()
            }
        }
        if (chat.data.isNotEmpty()) {
            chat.updateMessageCount(force = true, username = chat.data.last().username)
        }
        if (value.size() > 0) {
            // lastVisible becomes the last document in query order, not in sorted order.
            // OnScrolledSnapshotHandler compares pages against it.
            chat.lastVisible = value.documents[value.size() - 1]
        }
    }
}
