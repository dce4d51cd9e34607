// Stand-in for Firebase Authentication's phone sign-in, PhoneAuthProvider and PhoneAuthOptions (com.google.firebase.auth): SMS codes are issued in memory, written from the app's callers.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.firebase.FirebaseException
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.TimeUnit

class PhoneAuthProvider private constructor() {
    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(exception: FirebaseException)
        open fun onCodeSent(verificationId: String, forceResendingToken: ForceResendingToken) {}
    }

    class ForceResendingToken internal constructor()

    companion object {
        /** Verification id to (phone number, code). */
        private val sessions = HashMap<String, Pair<String, String>>()
        private val random = SecureRandom()

        /** The code of the last SMS "sent" by verifyPhoneNumber. */
        @JvmStatic
        @Volatile
        var lastSmsCode: String? = null
            private set

        /** "Sends" a 6-digit code to a number in E.164 form; the callbacks run on the main looper. */
        @JvmStatic
        fun verifyPhoneNumber(options: PhoneAuthOptions) {
            val callbacks = options.callbacks
            if (!options.phoneNumber.matches(Regex("\\+[1-9][0-9]{6,14}"))) {
                Handler(Looper.getMainLooper()).post {
                    callbacks.onVerificationFailed(FirebaseAuthInvalidCredentialsException(
                        "The phone number's format is incorrect: give it as + country code and number."))
                }
                return
            }
            val verificationId = UUID.randomUUID().toString()
            val code = String.format("%06d", random.nextInt(1_000_000))
            synchronized(sessions) { sessions[verificationId] = options.phoneNumber to code }
            lastSmsCode = code
            // Only onCodeSent follows a valid number; onVerificationCompleted never runs, as no
            // SMS is read automatically.
            Handler(Looper.getMainLooper()).post { callbacks.onCodeSent(verificationId, ForceResendingToken()) }
        }

        @JvmStatic
        fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)

        /** The phone number the credential proves, or null when its code is wrong. */
        internal fun phoneFor(credential: PhoneAuthCredential): String? = synchronized(sessions) {
            // Codes never expire or get used up here, so the same pair can sign in again.
            sessions[credential.verificationId]?.takeIf { it.second == credential.smsCode }?.first
        }
    }
}

class PhoneAuthOptions private constructor(
    internal val phoneNumber: String,
    internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks,
) {
    class Builder internal constructor(private val auth: FirebaseAuth) {
        private var phoneNumber: String? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null

        fun setPhoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }

        /**
         * Ignored, like setActivity and setForceResendingToken; Firebase uses the activity for
         * reCAPTCHA.
         */
        fun setTimeout(timeout: Long, unit: TimeUnit) = this

        fun setActivity(activity: Activity) = this

        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) = apply { this.callbacks = callbacks }

        fun setForceResendingToken(forceResendingToken: PhoneAuthProvider.ForceResendingToken) = this

        fun build() = PhoneAuthOptions(
            requireNotNull(phoneNumber) { "No phone number set." },
            requireNotNull(callbacks) { "No callbacks set." })
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth) = Builder(auth)
    }
}
