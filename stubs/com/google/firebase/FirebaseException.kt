// Stand-in for Firebase's base exception (com.google.firebase.FirebaseException), written from the app's callers.
package com.google.firebase

open class FirebaseException(message: String) : Exception(message)
