// Stand-in for Firebase Authentication's Kotlin extension (com.google.firebase.auth.ktx.auth), written from the app's callers.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth get() = FirebaseAuth.getInstance()
