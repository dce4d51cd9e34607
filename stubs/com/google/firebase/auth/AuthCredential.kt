// Stand-in for Firebase Authentication's AuthCredential, PhoneAuthCredential and GoogleAuthProvider (com.google.firebase.auth), written from the app's callers.
package com.google.firebase.auth

sealed class AuthCredential

class PhoneAuthCredential internal constructor(internal val verificationId: String, internal val smsCode: String) : AuthCredential()

internal class GoogleAuthCredential(val idToken: String?, val accessToken: String?) : AuthCredential()

class GoogleAuthProvider private constructor() {
    companion object {
        @JvmStatic
        fun getCredential(idToken: String?, accessToken: String?): AuthCredential = GoogleAuthCredential(idToken, accessToken)
    }
}
