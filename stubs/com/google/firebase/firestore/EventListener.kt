// Stand-in for Firestore's EventListener, ListenerRegistration and FirebaseFirestoreException (com.google.firebase.firestore), written from the app's callers.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(detailMessage: String, val code: Code) : FirebaseException(detailMessage) {
    /**
     * Only NOT_FOUND is here, of Firestore's many error codes.
     */
    enum class Code { NOT_FOUND }
}
