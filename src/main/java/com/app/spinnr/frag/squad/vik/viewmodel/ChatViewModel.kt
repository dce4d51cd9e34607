/*
 * Holds the chat message list as read-only LiveData and sends messages by calling SquadMessageFlow
 * inside viewModelScope, so the suspend call runs off the caller and ends with the ViewModel's
 * scope.
 */
package com.app.spinnr.frag.squad.vik.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.spinnr.frag.squad.vik.flows.SquadMessageFlow
import com.app.spinnr.model.SquadMessageModel
import kotlinx.coroutines.launch

class ChatViewModel(private val repository: SquadMessageFlow) : ViewModel() {

    // Current chat messages
    private val _messages = MutableLiveData<List<SquadMessageModel>>()
    val messages: LiveData<List<SquadMessageModel>> get() = _messages

    // Function to send a new chat message
    fun sendMessage(
        collectionPath: String,
        message: SquadMessageModel,
        document: String,
        onSent: () -> Unit
    ) {
        viewModelScope.launch {
            // _sendMessage calls onSent itself when its Firestore calls don't throw, so on that
            // path onSent runs twice, once there and once below.
            repository._sendMessage(collectionPath, message, document, onSent)
            // Handle any additional logic after sending the message
            onSent()
        }
    }

}
