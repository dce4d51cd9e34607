// Stand-in for the Firebase Kotlin entry object (com.google.firebase.ktx.Firebase and initialize), written from the app's callers.
package com.google.firebase.ktx

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging

object Firebase {
    /** The application context given to [initialize]; the storage stand-in writes its files under its cache dir. */
    internal var context: Context? = null
}

/**
 * Returns Unit here; the library's initialize returns the FirebaseApp, or null.
 */
fun Firebase.initialize(context: Context) {
    Firebase.context = context.applicationContext ?: context
    FirebaseMessaging.start(Firebase.context!!)
}
