/*
 * Clicks the fragment's back button when the snapshot converts to no message; a snapshot that
 * converts changes nothing.
 */
package com.app.spinnr.frag.chat

import com.app.spinnr.model.MessageImpl
import com.google.firebase.firestore.DocumentSnapshot

class ResumeSnapshotHandler(private val self: FragChat) : (DocumentSnapshot) -> Unit {
    override fun invoke(it: DocumentSnapshot) {
        val message = it.toObject(MessageImpl::class.java)
        if (message == null) {
            self.binding.back.performClick()
        }
    }
}
