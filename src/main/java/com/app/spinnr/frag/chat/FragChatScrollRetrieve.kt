/*
 * Passes each batch fetched from lastVisible to retrieveMessages; a newer batch cancels unfinished
 * handling of the older one.
 */
package com.app.spinnr.frag.chat

import kotlinx.coroutines.flow.collectLatest

suspend fun retrieveMessagesOnScroll(x: FragChat) {
    x.chatViewModel._retrieveMessages(x.lastVisible).collectLatest {
        retrieveMessages(x, it)
    }
}
