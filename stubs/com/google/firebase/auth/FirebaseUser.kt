// Stand-in for Firebase Authentication's FirebaseUser, AuthResult and SignInMethodQueryResult (com.google.firebase.auth), written from the app's callers.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser internal constructor(val uid: String, val email: String?, isEmailVerified: Boolean) {
    /** As cached at sign-in; reload() fetches the account's current state. */
    var isEmailVerified: Boolean = isEmailVerified
        private set

    fun reload(): Task<Void> {
        FirebaseAuth.getInstance().reload(uid)?.let { isEmailVerified = it }
        return Tasks.forResult(null)
    }

    fun sendEmailVerification(actionCodeSettings: ActionCodeSettings): Task<Void> =
        FirebaseAuth.getInstance().sendEmailVerification(uid, actionCodeSettings)
}

class AuthResult internal constructor(val user: FirebaseUser?)

class SignInMethodQueryResult internal constructor(val signInMethods: List<String>?)
