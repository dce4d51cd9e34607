// Stand-in for Firebase Authentication's FirebaseAuth and FirebaseAuthSettings (com.google.firebase.auth), with accounts and email action codes in memory, written from the app's callers.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.net.URLEncoder
import java.security.SecureRandom

class FirebaseAuth private constructor() {
    internal class Account(val uid: String, val email: String?, var password: String?, var emailVerified: Boolean = false)

    private val accounts = ArrayList<Account>()
    /** Issued email action codes: code to (mode, account). */
    private val actionCodes = HashMap<String, Pair<String, Account>>()

    var currentUser: FirebaseUser? = null
        private set

    val uid: String? get() = currentUser?.uid

    val firebaseAuthSettings = FirebaseAuthSettings()

    @Synchronized
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (!email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) return fail("Not a valid email address.")
        // A short password fails here with FirebaseAuthInvalidCredentialsException, not
        // FirebaseAuthWeakPasswordException as in Firebase; a taken email gives a plain
        // FirebaseException, not FirebaseAuthUserCollisionException.
        if (password.length < 6) return fail("A password needs at least 6 characters.")
        if (find(email) != null) return Tasks.forException(FirebaseException("An account already uses this email address."))
        return signIn(Account(newUid(), email, password).also { accounts += it })
    }

    @Synchronized
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = find(email) ?: return fail("No account has this email address.")
        if (account.password != password) return fail("Wrong password.")
        return signIn(account)
    }

    @Synchronized
    fun fetchSignInMethodsForEmail(email: String): Task<SignInMethodQueryResult> =
        Tasks.forResult(SignInMethodQueryResult(if (find(email)?.password != null) listOf("password") else emptyList()))

    @Synchronized
    fun sendPasswordResetEmail(email: String, actionCodeSettings: ActionCodeSettings): Task<Void> {
        val account = find(email) ?: return fail("No account has this email address.")
        issue("resetPassword", account, actionCodeSettings)
        return Tasks.forResult(null)
    }

    @Synchronized
    internal fun sendEmailVerification(uid: String, actionCodeSettings: ActionCodeSettings): Task<Void> {
        issue("verifyEmail", accounts.first { it.uid == uid }, actionCodeSettings)
        return Tasks.forResult(null)
    }

    /** Applies a verifyEmail code: the account's email counts as verified (a signed-in user sees it after reload()). */
    @Synchronized
    fun applyActionCode(code: String): Task<Void> {
        val (_, account) = actionCodes[code]?.takeIf { it.first == "verifyEmail" } ?: return fail(INVALID_CODE)
        actionCodes.remove(code)
        account.emailVerified = true
        return Tasks.forResult(null)
    }

    @Synchronized
    fun confirmPasswordReset(code: String, newPassword: String): Task<Void> {
        val (_, account) = actionCodes[code]?.takeIf { it.first == "resetPassword" } ?: return fail(INVALID_CODE)
        // Firebase reports a weak new password with FirebaseAuthWeakPasswordException instead.
        if (newPassword.length < 6) return fail("A password needs at least 6 characters.")
        actionCodes.remove(code)
        account.password = newPassword
        return Tasks.forResult(null)
    }

    @Synchronized
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = when (credential) {
        is PhoneAuthCredential -> PhoneAuthProvider.phoneFor(credential)?.let { signIn(providerAccount("phone:$it", false)) }
            ?: fail("Wrong code for this verification id.")
        is GoogleAuthCredential -> signIn(providerAccount("google:${credential.idToken ?: credential.accessToken}", true))
    }

    /** Accounts signed in with a phone number or a Google token, by "phone:<number>" / "google:<token>". */
    private val providerAccounts = HashMap<String, Account>()

    private fun providerAccount(key: String, verified: Boolean) =
        providerAccounts.getOrPut(key) { Account(newUid(), null, null, verified).also { accounts += it } }

    @Synchronized
    fun signOut() {
        currentUser = null
    }

    @Synchronized
    internal fun reload(uid: String): Boolean? = accounts.firstOrNull { it.uid == uid }?.emailVerified

    private fun find(email: String) = accounts.firstOrNull { it.email.equals(email, ignoreCase = true) }

    private fun signIn(account: Account): Task<AuthResult> {
        val user = FirebaseUser(account.uid, account.email, account.emailVerified)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    private fun issue(mode: String, account: Account, settings: ActionCodeSettings) {
        val code = (1..40).map { CODE_CHARS[random.nextInt(CODE_CHARS.length)] }.joinToString("")
        // A code here stays valid until it is used, with none of the expiry that Firebase's codes
        // have, and no mail goes out.
        actionCodes[code] = mode to account
        if (mode == "verifyEmail") lastVerifyEmailCode = code else lastPasswordResetCode = code
        lastActionLink = "https://auth.invalid/action?mode=$mode&oobCode=$code" +
            (settings.url?.let { "&continueUrl=" + URLEncoder.encode(it, "UTF-8") } ?: "") + "&lang=en"
    }

    private fun newUid() = (1..28).map { CODE_CHARS[random.nextInt(CODE_CHARS.length)] }.joinToString("")

    private fun <T> fail(message: String): Task<T> = Tasks.forException(FirebaseAuthInvalidCredentialsException(message))

    companion object {
        private const val CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        private const val INVALID_CODE =
            "This action code is unknown, already used or meant for another action."
        private val random = SecureRandom()
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance

        /** The code of the last email-verification mail "sent" (what the mail's link carries as oobCode). */
        @JvmStatic
        @Volatile
        var lastVerifyEmailCode: String? = null
            private set

        /** The code of the last password-reset mail "sent". */
        @JvmStatic
        @Volatile
        var lastPasswordResetCode: String? = null
            private set

        /** The link of the last mail "sent": mode, oobCode and continueUrl (the ActionCodeSettings url) as query parameters. */
        @JvmStatic
        @Volatile
        var lastActionLink: String? = null
            private set
    }
}

class FirebaseAuthSettings internal constructor() {
    /**
     * Empty: the flag is dropped, as this stub has no reCAPTCHA step.
     */
    fun forceRecaptchaFlowForTesting(forceRecaptchaFlow: Boolean) {}
}
