// Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException (com.google.firebase.auth), written from the app's callers.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

class FirebaseAuthInvalidCredentialsException(message: String) : FirebaseException(message)
