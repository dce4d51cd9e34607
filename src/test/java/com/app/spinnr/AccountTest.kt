package com.app.spinnr

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.User
import backend.mails
import backend.restrictedWords
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler
import com.amazonaws.services.cognitoidentityprovider.model.SignUpResult
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.act.ActCredential
import com.app.spinnr.act.ActHome
import com.app.spinnr.act.ActSplash
import com.app.spinnr.frag.FragWebView
import com.app.spinnr.frag.credential.FragChooseUserName
import com.app.spinnr.frag.credential.FragEnterPhone
import com.app.spinnr.frag.credential.FragForgotPassword
import com.app.spinnr.frag.credential.FragHomeCredential
import com.app.spinnr.frag.credential.FragOtp
import com.app.spinnr.frag.credential.FragResetNewPassword
import com.app.spinnr.frag.credential.FragResetPasswordByUsername
import com.app.spinnr.frag.credential.FragResetPasswordMail
import com.app.spinnr.frag.credential.FragSignIn
import com.app.spinnr.frag.credential.FragSignUp
import com.app.spinnr.frag.credential.FragVerificationMail
import com.app.spinnr.helper.Constant
import com.app.spinnr.util.Preference
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.PhoneAuthProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Account (A1-A7): the welcome screen and every way in, from the launcher on. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val pref get() = Preference.preferenceInstance
    private val auth get() = FirebaseAuth.getInstance()

    /** This device (its id), the store's data as [seed] leaves it, then the launcher: the welcome screen shows. */
    private fun start(seed: () -> Unit = {}) {
        Host.startBackend()
        Settings.Secure.putString(Host.app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE)
        seed()
        Host.launch()
        Host.runUntil { shown<Fragment>()?.isResumed == true }
    }

    private inline fun <reified T : Fragment> shown(): T? =
        (Host.current as? ActCredential)?.supportFragmentManager?.findFragmentById(R.id.container) as? T

    private inline fun <reified T : Fragment> waitFor(): T {
        Host.runUntil { shown<T>()?.isResumed == true }
        return shown<T>()!!
    }

    private fun view(id: Int): View = Host.current!!.findViewById(id)
    private fun click(id: Int) = view(id).performClick()
    private fun type(id: Int, text: String) = (view(id) as EditText).setText(text)

    /** Taps the link [label] inside the text of view [id]. */
    private fun tapLink(id: Int, label: String) {
        val tv = view(id) as TextView
        val text = tv.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .first { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString().trim() == label }.onClick(tv)
    }

    /** The text of the dialog on screen, once one shows it. */
    private fun dialogShows(text: String) = Host.runUntil {
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { Host.visibleTexts(it) }?.any { text in it } == true
    }

    private fun answerDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    private fun toastShows(text: String) = Host.runUntil {
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.desc)?.text?.contains(text) == true
    }

    private fun str(id: Int) = Host.app.getString(id)

    /** A Firebase account as one made earlier would be, its email verified; its guid (the uid cut in 6s). */
    private fun firebaseAccount(email: String, password: String): String {
        val user = auth.createUserWithEmailAndPassword(email, password).result.user!!
        user.sendEmailVerification(ActionCodeSettings.newBuilder().build())
        auth.applyActionCode(FirebaseAuth.lastVerifyEmailCode!!)
        auth.signOut()
        return user.uid.chunked(6).joinToString("-")
    }

    /** A member of the old username sign-in (Cognito), confirmed unless [confirmed] is false. */
    private fun cognitoMember(username: String, password: String, email: String, confirmed: Boolean = true) {
        val pool = CognitoUserPool(Host.app, Constant.AWS_POOL_ID, Constant.AWS_CLIENT_ID, Constant.AWS_SECRET_KEY, Constant.AWS_REGION)
        val attributes = CognitoUserAttributes().apply { addAttribute("email", email) }
        pool.signUpInBackground(username, password, attributes, null, object : SignUpHandler {
            override fun onSuccess(user: CognitoUser?, signUpResult: SignUpResult?) {}
            override fun onFailure(exception: Exception?) {}
        })
        if (confirmed) pool.getUser(username).confirmSignUpInBackground(CognitoUserPool.sentCodes[username], false, object : GenericHandler {
            override fun onSuccess() {}
            override fun onFailure(exception: Exception?) {}
        })
    }

    /** From the welcome screen, the phone screen's country picker: its window. */
    private fun countryPicker(): View {
        start()
        click(R.id.withPhone)
        waitFor<FragEnterPhone>()
        click(R.id.lytCountryCode)
        Host.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    /** From the welcome screen, asks a code for [number] in [country], found in the picker by [search]: the code boxes show. */
    private fun requestCode(search: String, country: String, code: String, number: String) {
        val sheet = countryPicker()
        sheet.findViewById<EditText>(R.id.searchTxt).setText(search)
        Host.runUntil { findText(sheet, country) != null }
        clickable(findText(sheet, country)!!).performClick()
        Host.runUntil { (view(R.id.tvCountryCode) as TextView).text == code }
        type(R.id.phone, number)
        click(R.id.requestOtp)
        Host.runUntil { view(R.id.inputOtp).isShown }
    }

    private fun passwordKept(password: String) = Host.app.getSharedPreferences(Host.app.packageName, 0).all.containsValue(password)

    /** Types a six-digit code into the boxes a1..a6. */
    private fun typeCode(code: String) =
        listOf(R.id.a1, R.id.a2, R.id.a3, R.id.a4, R.id.a5, R.id.a6).forEachIndexed { i, id -> type(id, code[i].toString()) }

    /** A member whose profile holds everything onboarding asks for. */
    private fun member(guid: String, username: String, email: String): User =
        Backend.store.addUser(guid, username, email, "age" to "29", "profilepic" to "$username.jpg", "country" to "US", "vidlink" to "$username.mp4")
            .apply { refs["interest"] = mutableListOf(1, 2, 3); refs["peopletype"] = mutableListOf(1) }

    @Test // A1
    fun welcomeScreenOpensTheLegalPagesAndRecordsSignUpEligibility() {
        start()
        Host.runUntil { pref.readBoolean("signup_eligible_") }
        assertEquals("", pref.readString("signup_eligible"))

        tapLink(R.id.footer, str(R.string.terms_of_service))
        waitFor<FragWebView>()
        Host.runUntil { (view(R.id.title) as TextView).text == str(R.string.terms_of_service) }
        assertEquals("https://app.example/terms/", shadowOf(view(R.id.web) as WebView).lastLoadedUrl)
        click(R.id.back)
        waitFor<FragHomeCredential>()
        tapLink(R.id.footer, str(R.string.privacy_policy))
        waitFor<FragWebView>()
        Host.runUntil { (view(R.id.title) as TextView).text == str(R.string.privacy_policy) }
        assertEquals("https://app.example/privacy", shadowOf(view(R.id.web) as WebView).lastLoadedUrl)
    }

    @Test // A2
    fun newUserSignsUpByEmailAndTheMailLinkOpensOnboarding() {
        start()
        click(R.id.withEmail)
        waitFor<FragSignIn>()
        tapLink(R.id.signUp, str(R.string.sign_up))
        waitFor<FragSignUp>()
        type(R.id.username, "mira7")
        type(R.id.email, "mira@mail.example")
        type(R.id.password, "Sunny123")
        type(R.id.confirmPassword, "Sunny123")
        click(R.id.signUp)
        dialogShows(str(R.string.confirm_your_email))
        answerDialog(R.id.yes)
        waitFor<FragVerificationMail>()
        val user = Backend.store.userNamed("mira7")!!
        assertEquals("mira@mail.example", user["email"])
        assertEquals(DEVICE, user["device_identifier"])
        assertFalse(passwordKept("Sunny123"))
        // signing in before the link is tapped asks for the link again
        click(R.id.startOver)
        waitFor<FragSignUp>()
        (Host.current as ActCredential).onBackPressedDispatcher.onBackPressed()
        waitFor<FragSignIn>()
        type(R.id.username, "mira@mail.example")
        type(R.id.password, "Sunny123")
        click(R.id.login)
        waitFor<FragVerificationMail>()
        assertFalse(passwordKept("Sunny123"))

        // the member taps the link in the mail
        Host.launch(Intent(Intent.ACTION_VIEW, Uri.parse(FirebaseAuth.lastActionLink)).setClass(Host.app, ActSplash::class.java))
        Host.runUntilShown<ActBoarding>()
        assertEquals(user["guid"], pref.readString("guid"))
        assertEquals(1, pref.readInt("step"))
        assertEquals(0, pref.readInt("on_boarding_step"))
    }

    @Test // A3
    fun returningMemberSignsInByEmailAndReachesHome() {
        start { member(firebaseAccount("rosa@mail.example", "Garden12"), "rosa", "rosa@mail.example") }
        click(R.id.withEmail)
        waitFor<FragSignIn>()
        type(R.id.username, "rosa@mail.example")
        type(R.id.password, "Garden12")
        click(R.id.login)
        Host.runUntilShown<ActHome>()
        assertEquals("rosa", pref.readString("username"))
        assertEquals(2, pref.readInt("step"))
    }

    @Test // A3, username
    fun legacyMemberSignsInByUsernameThroughCognito() {
        start {
            cognitoMember("oldtimer", "Lantern123", "old@mail.example")
            member("c0ffee-51ab07-9d2e11", "oldtimer", "old@mail.example")
        }
        click(R.id.withEmail)
        waitFor<FragSignIn>()
        type(R.id.username, "oldtimer")
        type(R.id.password, "Lantern123")
        click(R.id.login)
        Host.runUntilShown<ActHome>()
        assertEquals("c0ffee-51ab07-9d2e11", pref.readString("guid"))
        assertEquals("oldtimer~9d2e11@app.example", auth.currentUser!!.email) // its Firebase mirror, made on first sign-in
    }

    @Test // A3, code confirmation
    fun codeStepConfirmsTheCognitoSignUpAndOpensOnboarding() {
        start {
            cognitoMember("mateo", "Compass123", "mateo@mail.example", confirmed = false)
            pref.writeInt("credential_step", 3)
            pref.writeString("sign_up_guid", "5eed00-aa11bb-cc22dd")
            pref.writeString("sign_up_email", "mateo@mail.example")
            pref.writeString("sign_up_username", "mateo")
        }
        waitFor<FragOtp>()
        val code = CognitoUserPool.sentCodes["mateo"]!!
        typeCode(if (code == "000000") "111111" else "000000")
        click(R.id.done)
        dialogShows("Invalid verification code")
        answerDialog(R.id.ok)
        typeCode(code)
        click(R.id.done)
        Host.runUntilShown<ActBoarding>()
        val user = Backend.store.userNamed("mateo")!!
        assertEquals("5eed00-aa11bb-cc22dd", user["guid"])
        assertEquals("mateo@mail.example", Backend.store.mails.single().toAddress)
        assertEquals(0, pref.readInt("credential_step"))
    }

    @Test // A4
    fun phoneSignInWithSmsCodeAndCountryPickerLeadsANewNumberToChooseAUsername() {
        requestCode("kingdom", "United Kingdom", "+44", "7700900123")
        typeCode(PhoneAuthProvider.lastSmsCode!!)
        click(R.id.confirmOtp)
        val choose = waitFor<FragChooseUserName>()
        assertEquals(auth.currentUser!!.uid.chunked(6).joinToString("-"), choose.uuid)
        assertTrue(view(R.id.email).isShown) // a phone sign-up may add an email
    }

    @Test // A4
    fun aNineDigitNationalNumberGetsItsCode() {
        requestCode("france", "France", "+33", "612345678")
    }

    @Test // A4
    fun countryPickerSearchKeepsTheKeyboardAndANameThatMatchesNoneShowsNothing() {
        val sheet = countryPicker()
        val search = sheet.findViewById<EditText>(R.id.searchTxt)
        val keyboard = Host.current!!.getSystemService(InputMethodManager::class.java)
        keyboard.showSoftInput(search, 0)
        search.setText("fr")
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
        search.setText("frx")
        assertEquals(0, sheet.findViewById<RecyclerView>(R.id.countryCodeList).adapter!!.itemCount)
    }

    @Test // A5
    fun returningMemberSignsInWithGoogle() {
        start {
            val uid = auth.signInWithCredential(GoogleAuthProvider.getCredential("id-token-ana", null)).result.user!!.uid
            auth.signOut()
            member(uid.chunked(6).joinToString("-"), "ana", "ana@mail.example")
        }
        click(R.id.withGoogle)
        // the account chooser (Play services) answers with the account picked
        Host.runUntil { Host.activities.any { it.get() is SignInHubActivity } }
        val asked = Host.activities.first { it.get() is SignInHubActivity }.get().intent
        val account = GoogleSignInAccount.zaa("1087", "id-token-ana", "ana@mail.example", "Ana", "Ana", "Lind", null, Long.MAX_VALUE / 2000, "ana", setOf(Scope("email")))
        val result = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadowOf(Host.activities.first { it.get() is ActCredential }.get()).receiveResult(asked, Activity.RESULT_OK, result)
        Host.runUntilShown<ActHome>()
        assertEquals("ana", pref.readString("username"))
    }

    @Test // A6
    fun newAccountChoosesAUsernameAndGoesToOnboarding() {
        start { firebaseAccount("nova@mail.example", "Comet123") } // verified, not yet a member
        click(R.id.withEmail)
        waitFor<FragSignIn>()
        type(R.id.username, "nova@mail.example")
        type(R.id.password, "Comet123")
        click(R.id.login)
        waitFor<FragChooseUserName>()
        assertFalse(view(R.id.email).isShown)
        type(R.id.username, "Nova88")
        click(R.id.signUp)
        Host.runUntilShown<ActBoarding>()
        val user = Backend.store.userNamed("nova88")!!
        assertEquals("nova@mail.example", user["email"])
        assertEquals(DEVICE, user["device_identifier"])
        assertEquals(user["guid"], pref.readString("guid"))
        Host.runUntil { Backend.store.mails.isNotEmpty() }
        assertEquals("nova@mail.example", Backend.store.mails.single().toAddress)
    }

    @Test // A7
    fun forgotPasswordMailLinkSetsANewPasswordThatSignsIn() {
        start { member(firebaseAccount("lena@mail.example", "Willow12"), "lena", "lena@mail.example") }
        click(R.id.withEmail)
        waitFor<FragSignIn>()
        click(R.id.forgotPassword)
        waitFor<FragForgotPassword>()
        type(R.id.username, "lena@mail.example")
        click(R.id.btnForgotPassword)
        waitFor<FragResetPasswordMail>()

        // the member taps the link in the mail
        Host.launch(Intent(Intent.ACTION_VIEW, Uri.parse(FirebaseAuth.lastActionLink)).setClass(Host.app, ActSplash::class.java))
        Host.runUntil { Host.current !is ActSplash && shown<FragResetNewPassword>()?.isResumed == true }
        assertTrue((view(R.id.info) as TextView).text.contains("lena@mail.example"))
        type(R.id.password, "Willow12")
        click(R.id.login)
        toastShows("cannot be same")
        type(R.id.password, "Meadow34")
        click(R.id.login)
        dialogShows(str(R.string.password_change_success))
        answerDialog(R.id.ok)
        waitFor<FragHomeCredential>()
        click(R.id.withEmail)
        waitFor<FragSignIn>()
        type(R.id.username, "lena@mail.example")
        type(R.id.password, "Meadow34")
        click(R.id.login)
        Host.runUntilShown<ActHome>()
    }

    // the rules and error paths these rest on

    @Test
    fun signUpIsRefusedOnADeviceThatAlreadyMadeAnAccount() {
        start { Backend.store.addUser("0f0f0f-0f0f0f", "first", "first@mail.example", "device_identifier" to DEVICE) }
        Host.runUntil { pref.readBoolean("signup_eligible_") }
        val refusal = pref.readString("signup_eligible")
        assertTrue(refusal.isNotBlank())
        click(R.id.withEmail)
        waitFor<FragSignIn>()
        tapLink(R.id.signUp, str(R.string.sign_up))
        dialogShows(refusal)
        answerDialog(R.id.ok)
        assertNotNull(shown<FragSignIn>())
    }

    @Test
    fun signInAnswersEachAccountStatusAndRefusesBadInput() {
        lateinit var ivo: User
        start { ivo = member(firebaseAccount("ivo@mail.example", "Harbor12"), "ivo", "ivo@mail.example") }
        click(R.id.withEmail)
        waitFor<FragSignIn>()
        click(R.id.login)
        dialogShows(str(R.string.please_enter_username))
        answerDialog(R.id.ok)
        type(R.id.username, "ivo@mail.example")
        click(R.id.login)
        dialogShows(str(R.string.please_enter_password))
        answerDialog(R.id.ok)
        type(R.id.password, "Harbor13")
        click(R.id.login)
        dialogShows(str(R.string.login_email_incorrect))
        answerDialog(R.id.ok)

        type(R.id.password, "Harbor12")
        ivo["statusid"] = "1" // blocked: write to support, or not
        click(R.id.login)
        dialogShows(str(R.string.block_account_alert_content))
        answerDialog(R.id.no)
        ivo["statusid"] = "3" // suspended
        click(R.id.login)
        dialogShows("suspended")
        answerDialog(R.id.ok)
        ivo["statusid"] = "4" // disabled: re-enable
        click(R.id.login)
        dialogShows(str(R.string.disable_account_alert_content))
        answerDialog(R.id.yes)
        dialogShows(str(R.string.account_enable_success))
        assertEquals("2", ivo["statusid"])
        answerDialog(R.id.ok)
        click(R.id.login)
        Host.runUntilShown<ActHome>()
    }

    @Test
    fun usernameRulesRefuseShortOffensiveAndTakenNames() {
        Host.startBackend()
        Backend.store.addUser("aaaaaa-bbbbbb", "taken1")
        // as a verify-mail link for an account without a username opens it
        Host.launch(Intent(Host.app, ActCredential::class.java).putExtra("uuid", "f00d00-123456").putExtra("email", "kit@mail.example"))
        waitFor<FragChooseUserName>()
        Host.runUntil { App.regex.isNotEmpty() } // the server's word list is in
        fun choose(name: String) = type(R.id.username, name).also { click(R.id.signUp) }
        choose("Kit")
        toastShows(str(R.string.username_validation))
        choose("stupid") // on the server's list: refused, and reported
        dialogShows("Blocked Words")
        answerDialog(R.id.no)
        Host.runUntil { Backend.store.restrictedWords.isNotEmpty() }
        assertEquals(listOf("stupid"), Backend.store.restrictedWords.single().words)
        choose("taken1")
        dialogShows("that username already exists")
        answerDialog(R.id.ok)
        choose("buttercup") // holds a word of the app's own list
        dialogShows("Word Not Allowed")
        answerDialog(R.id.no)
        assertEquals(listOf("taken1"), Backend.store.users.values.map { it["username"] })
    }

    @Test
    fun usernameResetTakesTheMailedCodeAndANewPassword() {
        start {
            cognitoMember("oldreset", "Lantern123", "reset@mail.example")
            member("0dd5e7-77aa88-99bb00", "oldreset", "reset@mail.example")
        }
        click(R.id.withEmail)
        waitFor<FragSignIn>()
        click(R.id.forgotPassword)
        waitFor<FragForgotPassword>()
        type(R.id.username, "oldreset")
        click(R.id.btnForgotPassword)
        waitFor<FragResetPasswordByUsername>()
        assertTrue((view(R.id.emailTv) as TextView).text.endsWith("r***@mail.example"))
        val code = CognitoUserPool.sentCodes["oldreset"]!!
        typeCode(if (code == "000000") "111111" else "000000")
        type(R.id.password, "Harvest123")
        click(R.id.updatePassword)
        dialogShows(str(R.string.invalid_cognito_otp))
        answerDialog(R.id.ok)
        Host.runUntil { view(R.id.updatePassword).isEnabled }
        typeCode(code)
        click(R.id.updatePassword)
        dialogShows(str(R.string.password_change_success))
        answerDialog(R.id.ok)
        waitFor<FragSignIn>()
        type(R.id.username, "oldreset")
        type(R.id.password, "Harvest123")
        click(R.id.login)
        Host.runUntilShown<ActHome>()
    }

    private fun findText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    private fun clickable(v: View): View = if (v.hasOnClickListeners()) v else clickable(v.parent as View)

    companion object {
        const val DEVICE = "device-7f3a"
    }
}
