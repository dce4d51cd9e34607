/*
 * Runs the sign-in screen of the credential flow and sends the user to onboarding or home once a
 * profile is loaded. doLogin checks the input and then picks one of two routes. Input that matches
 * the email pattern goes through Firebase: the sign-in methods are fetched, then the user signs
 * in, the email must be verified, and a backend lookup is made by the dashed uid. Any other input
 * goes through Cognito login, then getProfile, then a Firebase sign-in on a derived email (the
 * account is created if sign-in fails), then getProfileDetail. Both routes save the user data and
 * end in checkData. The loader field and the Preference keys guid/email/username are shared state
 * across these asynchronous steps.
 */
package com.app.spinnr.frag.credential

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.act.ActCredential
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.FragSignInBinding
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.ProfileStatusModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.Cognito
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showOptionMessage
import com.app.spinnr.util.showSuspendAccount
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every navigation and back action casts ctx to ActCredential, so this fragment can only be hosted
 * by that activity.
 */
class FragSignIn : Fragment() {
    /**
     * Each asynchronous step assigns a fresh showLoader() result here, so later dismiss calls only
     * reach the most recently shown loader.
     */
    internal var loader: Loader? = null
    internal lateinit var binding: FragSignInBinding
    /**
     * Set in onCreateView, so listeners and callbacks that use it depend on the view having been
     * created first.
     */
    internal lateinit var ctx: Context
    private lateinit var auth: FirebaseAuth

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Taken before setup() runs, because the listeners installed there reach auth through
        // doLogin.
        auth = Firebase.auth
        ctx = requireContext()
        binding = FragSignInBinding.inflate(inflater, container, false)
        // setup() reads views from binding, so it has to run after inflate.
        setup()
        return binding.root
    }

    //----------------------------------------
    // setup
    //----------------------------------------
    private fun setup() {
        // Marks the credential flow as being at step 1 each time this screen's view is created.
        Preference.preferenceInstance.writeInt("credential_step", 1)
        binding.back.setOnClickListener { (ctx as ActCredential).backPress() }
        binding.forgotPassword.setOnClickListener {
            (ctx as ActCredential).navigateTo(
                FragForgotPassword(), true
            )
        }
        // Toggles password masking and swaps the eye icon to match.
        binding.passwordVisibility.setOnClickListener {
            // True while the password is masked. For example, if the text is masked, the click
            // sets img_pass_hide and HideReturnsTransformationMethod, which reveals the text; the
            // next click masks it again.
            val isShown = binding.password.transformationMethod is PasswordTransformationMethod
            binding.passwordVisibility.setImageResource(if (isShown) R.mipmap.img_pass_hide else R.mipmap.img_pass_show)
            binding.password.transformationMethod =
                if (isShown) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            // Moves the cursor back to the end after the transformation method is swapped, so
            // typing continues after the last character.
            binding.password.setSelection(binding.password.length())
        }
        binding.login.setOnClickListener { doLogin() }
        // Adds the clickable sign-up link after the listeners are in place.
        setupText()
    }

    //----------------------------------------
    // setupText
    //----------------------------------------
    private fun setupText() {
        // The leading space keeps the link apart from the text already in the signUp view, because
        // the span is appended rather than replacing that text.
        val cs = SpannableString(" " + getString(R.string.sign_up))
        cs.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // If this fragment was opened with "back" set to true, the link just presses back.
                // This mirrors the "back" flag given to FragSignUp below and stops the two screens
                // stacking on each other.
                val isBack = arguments?.getBoolean("back") ?: false
                if (isBack) {
                    binding.back.performClick()
                } else {
                    // The "signup_eligible_" flag records that an eligibility result is stored,
                    // and the "signup_eligible" string holds a blocking message, where blank means
                    // sign-up is allowed. If the flag is not set, the activity runs its check and
                    // then calls this same onClick again, which reads the flag once more.
                    if (Preference.preferenceInstance.readBoolean("signup_eligible_")) {
                        val message = Preference.preferenceInstance.readString("signup_eligible")
                        if (message.isBlank()) {
                            val signUp = FragSignUp()
                            val bundle = Bundle()
                            bundle.putBoolean("back", true)
                            signUp.arguments = bundle
                            (ctx as ActCredential).navigateTo(signUp, true)
                        } else showMessage(message)
                    } else {
                        (ctx as ActCredential).checkSignUpEligibility { onClick(widget) }
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // super is not called, so only this colour is applied and the span's default link
                // styling, such as the underline, is not drawn.
                ds.color = ContextCompat.getColor(ctx, R.color.chat_list_title)
            }
        }, 0, cs.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        binding.signUp.movementMethod = LinkMovementMethod.getInstance()
        binding.signUp.append(cs)
    }

    //Enable account
    fun enalbeAccount(guid: String, username: String) {
        // Sends status "a" for the given guid and username through updateProfile. On success it
        // only shows a confirmation message and does not continue the login. It is reached from
        // the dialog for status "4" in the Firebase route.
        if (netNotConnected()) {
            val noInternet = getString(R.string.no_internet)
            showMessage(noInternet)
        } else {
            loader = showLoader()
            val dict = mutableMapOf(
                "guid" to guid, "username" to username, "status" to "a"
            )
            ApiClient.client.updateProfile(dict).enqueue(object : Callback<ResponseBean<ProfileModel>> {
                override fun onResponse(
                    call: Call<ResponseBean<ProfileModel>>,
                    response: Response<ResponseBean<ProfileModel>>
                ) {
                    loader?.dismiss()
                    if (response.isSuccessful) {
                        val parsedData = response.body()
                        if (parsedData != null) {
                            // A body code of 0 means the update succeeded. Any other code shows
                            // the message the server sent back.
                            if (parsedData.code == 0) {
                                val message = getString(R.string.account_enable_success)
                                showMessage(message)
                            } else {
                                loader?.dismiss()
                                showMessage(parsedData.msg.toString())
                            }
                        }
                    } else {
                        loader?.dismiss()
                        val something = getString(R.string.something_went_wrong)
                        showMessage(something)
                    }
                }

                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                    loader?.dismiss()
                    showMessage(t.message.toString())
                }
            })
        }
    }

    /**
     * Assumes doLogin has already validated the input. The username is trimmed and the password is
     * sent as typed. Loaders are shown and dismissed at each of the two asynchronous hops
     * (Firebase, then the backend).
     */
    private fun loginUserWithEmailPassFirebase() {
        loader = showLoader()
        Log.e("this123", "comes")
        Log.e("email", binding.username.text.toString().trim())
        auth.signInWithEmailAndPassword(
            binding.username.text.toString().trim(), binding.password.text.toString()
        ).addOnCompleteListener { task ->
            loader?.dismiss()
            // A failed task shows the same incorrect-email message whatever caused the failure.
            if (task.isSuccessful) {
                // Only a verified email goes on to the backend lookup. An unverified one is sent
                // to the verification-mail screen.
                if (auth.currentUser?.isEmailVerified == true) {
                    loader = showLoader()
                    // uid split into groups of 6 characters joined by "-"
                    val uuid = auth.currentUser?.uid!!.chunked(6).joinToString("-")
                    // For example, a 28-character uid "abcdefghijklmnopqrstuvwxyz12" becomes
                    // "abcdef-ghijkl-mnopqr-stuvwx-yz12". The last group keeps whatever characters
                    // are left.
                    ApiClient.client.getUserFromUUID(uuid)
                        .enqueue(object : Callback<ResponseListBean<ProfileStatusModel>> {
                            override fun onResponse(
                                call: Call<ResponseListBean<ProfileStatusModel>>,
                                response: Response<ResponseListBean<ProfileStatusModel>>
                            ) {
                                if (response.isSuccessful) {
                                    val parsedData = response.body()
                                    if (parsedData != null) {
                                        loader?.dismiss()
                                        // Only the first record in data is used. Its statusid
                                        // picks the branch, and any status other than "1", "4" or
                                        // "3" counts as an active account.
                                        if (parsedData.code == 0 && parsedData.data.isNotEmpty()) {
                                            // Status "1" shows the block-account dialog. Choosing
                                            // the positive option (value 1) opens a mail composer
                                            // addressed to support.
                                            if (parsedData.data.first().statusid == "1") {
                                                val title =
                                                    getString(R.string.block_account_alert_title)
                                                val content =
                                                    getString(R.string.block_account_alert_content)
                                                val negative =
                                                    getString(R.string.block_account_cancel_btn)
                                                val positive =
                                                    getString(R.string.block_account_agree_btn)
                                                showOptionDialog(
                                                    title,
                                                    content,
                                                    negative,
                                                    positive
                                                ) { isPositive ->
                                                    if (isPositive == 1) {
                                                        // ACTION_SEND with a fixed recipient array and
                                                        // subject. The user writes the body in the mail app.
                                                        val send = Intent()
                                                        send.action = Intent.ACTION_SEND
                                                        send.data = Uri.parse("mailto:")
                                                        send.type = "text/plain"
                                                        send.putExtra(
                                                            Intent.EXTRA_EMAIL,
                                                            arrayOf("support@app.example")
                                                        )
                                                        send.putExtra(
                                                            Intent.EXTRA_SUBJECT,
                                                            "App Support"
                                                        )
                                                        // resolveActivity returning null means no installed
                                                        // app can take the intent, so a message is shown
                                                        // instead of calling startActivity.
                                                        if (send.resolveActivity(activity!!.packageManager) != null) {
                                                            // Limits the intent to the package named by this
                                                            // string.
                                                            send.setPackage("com.google.android.gm")
                                                            startActivity(send)
                                                        } else {
                                                            showMessage(
                                                                "Please check your mail service settings."
                                                            )
                                                        }
                                                    }
                                                }
                                            } else if (parsedData.data.first().statusid == "4") {
                                                //Enable Account
                                                val guid = parsedData.data.first().guid
                                                // Status "4" offers to re-enable the account through
                                                // enalbeAccount using this record's guid and
                                                // username. Nothing is written to Preference on this
                                                // path.
                                                val username = parsedData.data.first().username
                                                val title = getString(R.string.disable_account_alert_title)
                                                val content = getString(R.string.disable_account_alert_content)
                                                val negative = getString(R.string.disable_account_cancel_btn)
                                                val positive = getString(R.string.disable_account_agree_btn)
                                                showOptionDialog(
                                                    title, content, negative, positive
                                                ) { isPositive ->
                                                    if (isPositive == 1) enalbeAccount(guid,username)
                                                }
                                            } else if (parsedData.data.first().statusid == "3") {
                                                // Status "3" shows the suspended-account notice and
                                                // stops the login here.
                                                showSuspendAccount()
                                            } else {
                                                val guid = parsedData.data.first().guid
                                                val username = parsedData.data.first().username
                                                // Saves email, guid and username before the profile
                                                // download, so later steps can read them from
                                                // Preference.
                                                Preference.preferenceInstance.writeString(
                                                    "email", parsedData.data.first().email
                                                )
                                                Preference.preferenceInstance.writeString(
                                                    "guid", guid
                                                )
                                                Preference.preferenceInstance.writeString(
                                                    "username", username
                                                )
                                                // Downloads the full profile, and that call then
                                                // routes through checkData.
                                                downloadAndSaveUserProfile(guid, username)
                                            }
                                        } else if (parsedData.code == 2) {
                                            //Go to choose user name
                                            val chooseUserName = FragChooseUserName()
                                            // Code 2 sends the user to FragChooseUserName, passing
                                            // the dashed uid and the trimmed email to it.
                                            chooseUserName.uuid = uuid
                                            chooseUserName.email = binding.username.text.trim().toString()
                                            (ctx as ActCredential).navigateTo(chooseUserName, true)
                                        } else {
                                            showMessage(parsedData.msg)
                                        }
                                    }
                                } else {
                                    // An HTTP error status, as opposed to a body error code, shows
                                    // a generic message.
                                    loader?.dismiss()
                                    val something =
                                        getString(R.string.something_went_wrong)
                                    showMessage(something)
                                }
                            }

                            override fun onFailure(
                                call: Call<ResponseListBean<ProfileStatusModel>>, t: Throwable
                            ) {
                                loader?.dismiss()
                                showMessage(t.message.toString())
                            }
                        })
                } else {
                    // Unverified path: the email and the Firebase uid are stored under the
                    // sign_up_ keys for FragVerificationMail to use.
                    Preference.preferenceInstance.writeString(
                        "sign_up_email",
                        binding.username.text.trim().toString()
                    )
                    Preference.preferenceInstance.writeString(
                        "sign_up_guid", auth.uid!!
                    )
                    val fragVerification = FragVerificationMail()
                    (ctx as ActCredential).navigateTo(fragVerification, true)
                }
            } else {
                val something =
                    getString(R.string.login_email_incorrect)
                showMessage(something)
            }
        }
    }

    /**
     * Checks run in this order: blank username, empty password, then network. A password made only
     * of spaces passes the empty check. billingSetup runs once all checks pass and before either
     * route starts.
     */
    private fun doLogin() {
        if (binding.username.text.isBlank()) {
            val pleaseenterusername =
                getString(R.string.please_enter_username)
            showMessage(pleaseenterusername)
        } else if (binding.password.text.isEmpty()) {
            val pleaseenterpassword =
                getString(R.string.please_enter_password)
            showMessage(pleaseenterpassword)
        } else if (netNotConnected()) {
            val noInternet = getString(R.string.no_internet)
            showMessage(noInternet)
        } else {
            (requireActivity().application as App).billingSetup()
            val inputStr: CharSequence = binding.username.text.trim().toString()
            if (Patterns.EMAIL_ADDRESS.matcher(inputStr).matches()) {
                loader = showLoader()
                Log.e("this ", "comes")
                Log.e("email", "${binding.username.text}comes")
                auth.fetchSignInMethodsForEmail(binding.username.text.toString().trim())
                    .addOnCompleteListener { task ->
                        loader?.dismiss()
                        if (task.isSuccessful) {
                            // Despite its name, isNewUser holds the list of sign-in methods. A
                            // null or non-empty list continues to the password sign-in, and only
                            // an empty list is rejected as an unknown email.
                            val isNewUser = task.result.signInMethods
                            if (isNewUser == null || isNewUser.isNotEmpty()) {
                                loginUserWithEmailPassFirebase()
                            } else {
                                val something = App.getStr(R.string.login_email_incorrect)
                                showMessage(msg = something)
                            }
                        } else {
                            // Shows the exception's localized message if there is one, otherwise
                            // the literal "Failed".
                            showMessage(
                                msg = task.exception?.localizedMessage ?: "Failed"
                            )
                        }
                    }
            } else {
                loader = showLoader()
                // The callback's userId is passed to getProfileDetail as the username. The loader
                // stays visible on success, because the chain goes on through getProfile, the
                // Firebase sign-in and getProfileDetail.
                Cognito(ctx).login(
                    binding.username.text.toString().trim(), binding.password.text.toString()
                ) { status, userId ->
                    if (status) getProfileDetail(userId)
                    else {
                        loader?.dismiss()
                        val something = App.getStr(R.string.login_username_incorrect)
                        showMessage(something)
                    }
                }
            }
        }
    }

    /**
     * Continues the Cognito route. The loader from doLogin is still showing, and it is dismissed
     * here only on error paths.
     */
    private fun getProfileDetail(username: String) {
        ApiClient.client.getProfile(username)
            .enqueue(object : Callback<ResponseListBean<ProfileStatusModel>> {
                override fun onResponse(
                    call: Call<ResponseListBean<ProfileStatusModel>>,
                    response: Response<ResponseListBean<ProfileStatusModel>>
                ) {
                    if (response.isSuccessful) {
                        val parsedData = response.body()
                        if (parsedData != null) {
                            // Code 0 with at least one record hands the first record to
                            // getUserDetail. Otherwise the server message is shown.
                            if (parsedData.code == 0 && parsedData.data.isNotEmpty()) {
                                getUserDetail(parsedData.data.first())
                            } else {
                                loader?.dismiss()
                                showMessage(parsedData.msg)
                            }
                        }
                    } else {
                        loader?.dismiss()
                        val something = App.getStr(R.string.something_went_wrong)
                        showMessage(something)
                    }
                }

                override fun onFailure(
                    call: Call<ResponseListBean<ProfileStatusModel>>, t: Throwable
                ) {
                    loader?.dismiss()
                    showMessage(t.message.toString())
                }
            })
    }

    /**
     * Writes guid, email and username first, because enableAccount reads guid and username back
     * from Preference rather than taking parameters.
     */
    private fun getUserDetail(profileStatusModel: ProfileStatusModel) {
        Preference.preferenceInstance.writeString("guid", profileStatusModel.guid)
        Preference.preferenceInstance.writeString("email", profileStatusModel.email)
        Preference.preferenceInstance.writeString("username", profileStatusModel.username)
        // Status "4" asks whether to re-enable the account. The callback given to
        // showOptionMessage calls enableAccount.
        if (profileStatusModel.statusid == "4") {
            loader?.dismiss()
            val message = getString(R.string.account_enable_desc)
            val negative = getString(R.string.no)
            val positive = getString(R.string.yes)
            showOptionMessage(message, negative, positive) { enableAccount() }
        } else if (profileStatusModel.statusid == "3") {
            // Status "3" shows the suspended-account notice without going on to Firebase or the
            // profile download.
            showSuspendAccount()
        } else {
            // Builds the Firebase email from the username, "~", and the text after the last "-" in
            // the guid, then adds a fixed domain. For example, username "sam" and guid
            // "ab12-cd34-ef56" give "sam~ef56" plus the domain. A guid with no "-" is used whole.
            val userEmail =
                "${profileStatusModel.username}~${
                    profileStatusModel.guid.substringAfterLast(
                        "-"
                    )
                }" + "@app.example"
            // A local val that shadows the field but holds the same Firebase.auth instance.
            val auth = Firebase.auth
            // The guid serves as the password, so the create call in the failure path uses the
            // same credentials that later sign-ins will try.
            auth.signInWithEmailAndPassword(userEmail, profileStatusModel.guid)
                .addOnSuccessListener {
                    getDetail(profileStatusModel)
                }.addOnFailureListener { loginUserError ->
                    Log.i("423u5", "Firebase error $loginUserError")
                    // No mirror account yet (first sign-in): it is made, and sign-in goes on with it.
                    auth.createUserWithEmailAndPassword(userEmail, profileStatusModel.guid)
                        .addOnSuccessListener { getDetail(profileStatusModel) }
                        .addOnFailureListener { loader?.dismiss(); showMessage(loginUserError.localizedMessage.toString()) }
                }
        }
    }

    /**
     * Loads the full profile by guid and username, saves it and routes through checkData. It is
     * the same as downloadAndSaveUserProfile but without the network check and without a new
     * loader, because the caller's loader is still showing.
     */
    private fun getDetail(profileStatusModel: ProfileStatusModel) {
        ApiClient.client.getProfileDetail(profileStatusModel.guid, profileStatusModel.username)
            .enqueue(object : Callback<ResponseListBean<ProfileModel>> {
                override fun onResponse(
                    call: Call<ResponseListBean<ProfileModel>>,
                    response: Response<ResponseListBean<ProfileModel>>
                ) {
                    loader?.dismiss()
                    if (response.isSuccessful) {
                        val parsedData = response.body()
                        if (parsedData != null) {
                            if (parsedData.code == 0) {
                                // Saved before checkData, because checkData reads
                                // ProfileModel.profileData() and force-unwraps it.
                                ResponseListBean.saveUserData(parsedData)
                                checkData()
                            } else {
                                showMessage(parsedData.msg)
                            }
                        }
                    } else {
                        val something = getString(R.string.something_went_wrong)
                        showMessage(something)
                    }
                }

                override fun onFailure(call: Call<ResponseListBean<ProfileModel>>, t: Throwable) {
                    loader?.dismiss()
                    showMessage(t.message.toString())
                }
            })
    }

    /**
     * Re-enables the account from the guid and username stored in Preference by getUserDetail. On
     * success it shows a message and stops; the user has to sign in again.
     */
    private fun enableAccount() {
        loader = showLoader()
        val dict = mutableMapOf(
            "guid" to Preference.preferenceInstance.readString("guid"),
            "username" to Preference.preferenceInstance.readString("username"),
            "status" to "a"
        )
        ApiClient.client.updateProfile(dict).enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseBean<ProfileModel>>,
                response: Response<ResponseBean<ProfileModel>>
            ) {
                loader?.dismiss()
                if (response.isSuccessful) {
                    val parsedData = response.body()
                    if (parsedData != null) {
                        if (parsedData.code == 0) {
                            val something = App.getStr(R.string.account_enabled_desc)
                            showMessage(something)
                        } else {
                            loader?.dismiss()
                            showMessage(parsedData.msg.toString())
                        }
                    }
                } else {
                    loader?.dismiss()
                    val something = App.getStr(R.string.something_went_wrong)
                    showMessage(something)
                }
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
                showMessage(t.message.toString())
            }
        })
    }

    /**
     * Picks the first missing onboarding item in a fixed order: picture together with age, age,
     * interests, people type, country, video link. It writes "step" 1 and that item's
     * "on_boarding_step" index (0 to 5) and opens ActBoarding. If nothing is missing, it writes
     * step 2 and opens ActHome. For example, profilepic "7" with age "0" skips the first branch
     * and matches the second, giving on_boarding_step 1.
     */
    private fun checkData() {
        val intent: Intent
        val profile = ProfileModel.profileData()!!
        // Index 0 is chosen only when both the picture and the age are still "0".
        if (profile.profilepic == "0" && profile.age == "0") {
            Preference.preferenceInstance.writeInt("step", 1)
            Preference.preferenceInstance.writeInt("on_boarding_step", 0)
            intent = Intent(ctx, ActBoarding::class.java)
        } else if (profile.age == "0") {
            Preference.preferenceInstance.writeInt("step", 1)
            Preference.preferenceInstance.writeInt("on_boarding_step", 1)
            intent = Intent(ctx, ActBoarding::class.java)
        } else if (profile.interest.isNullOrEmpty()) {
            Preference.preferenceInstance.writeInt("step", 1)
            Preference.preferenceInstance.writeInt("on_boarding_step", 2)
            intent = Intent(ctx, ActBoarding::class.java)
        } else if (profile.peopletype.isNullOrEmpty()) {
            Preference.preferenceInstance.writeInt("step", 1)
            Preference.preferenceInstance.writeInt("on_boarding_step", 3)
            intent = Intent(ctx, ActBoarding::class.java)
        } else if (profile.country == "0") {
            Preference.preferenceInstance.writeInt("step", 1)
            Preference.preferenceInstance.writeInt("on_boarding_step", 4)
            intent = Intent(ctx, ActBoarding::class.java)
        } else if (profile.vidlink.isNullOrEmpty()) {
            Preference.preferenceInstance.writeInt("step", 1)
            Preference.preferenceInstance.writeInt("on_boarding_step", 5)
            intent = Intent(ctx, ActBoarding::class.java)
        } else {
            // A complete profile sets step 2 and resets on_boarding_step to 0 before opening the
            // home screen.
            Preference.preferenceInstance.writeInt("step", 2)
            Preference.preferenceInstance.writeInt("on_boarding_step", 0)
            intent = Intent(ctx, ActHome::class.java)
        }
        // Clears stored sign-up details before leaving the credential flow.
        Preference.clearSignUpDetail()
        startActivity(intent)
        // The host activity is finished 500 ms after the next activity is started.
        postDelayed({ requireActivity().finish() /*finish parent activity*/ }, 500)
    }

    /**
     * Public entry point for the Firebase route. It checks the network, shows its own loader,
     * downloads the profile by guid and username, saves it with saveUserData and routes through
     * checkData.
     */
    fun downloadAndSaveUserProfile(guid: String, username: String) {
        if (netNotConnected()) {
            val noInternet = getString(R.string.no_internet)
            showMessage(noInternet)
        } else {
            loader = showLoader()
            ApiClient.client.getProfileDetail(guid, username)
                .enqueue(object : Callback<ResponseListBean<ProfileModel>> {
                    override fun onResponse(
                        call: Call<ResponseListBean<ProfileModel>>,
                        response: Response<ResponseListBean<ProfileModel>>
                    ) {
                        loader?.dismiss()
                        if (response.isSuccessful) {
                            val parsedData = response.body()
                            if (parsedData != null) {
                                if (parsedData.code == 0) {
                                    // Stores the downloaded profile so that checkData can read it
                                    // through ProfileModel.profileData().
                                    ResponseListBean.saveUserData(parsedData)
                                    checkData()
                                } else {
                                    showMessage(parsedData.msg)
                                }
                            }
                        } else {
                            val something =
                                getString(R.string.something_went_wrong)
                            showMessage(something)
                        }
                    }

                    override fun onFailure(
                        call: Call<ResponseListBean<ProfileModel>>, t: Throwable
                    ) {
                        loader?.dismiss()
                        showMessage(t.message.toString())
                    }
                })
        }
    }
}
