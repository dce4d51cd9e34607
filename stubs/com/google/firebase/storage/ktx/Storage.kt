// Stand-in for Cloud Storage's Kotlin extension (com.google.firebase.storage.ktx.storage), written from the app's callers.
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

val Firebase.storage: FirebaseStorage get() = FirebaseStorage.getInstance()
