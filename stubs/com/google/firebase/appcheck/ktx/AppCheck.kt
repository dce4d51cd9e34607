// Stand-in for App Check's Kotlin extension (com.google.firebase.appcheck.ktx.appCheck), written from the app's callers.
package com.google.firebase.appcheck.ktx

import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.ktx.Firebase

val Firebase.appCheck: FirebaseAppCheck get() = FirebaseAppCheck.getInstance()
