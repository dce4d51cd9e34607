/*
 * Runs the credential start screen: three sign-up buttons, a footer with two links that open web
 * pages, and a looping background video drawn on a TextureView. The Google button leads into a
 * chain of companion helpers: Firebase sign-in, then checkUserAvailability looks the account up by
 * a dash-grouped uid, then downloadAndSaveUserProfile, then checkData, which picks the next
 * activity. All helpers share the fragment's loader field, so each replaces or dismisses the
 * dialog the previous step left open. The MediaPlayer is created in setup, prepared once a surface
 * exists, and paused, resumed and released by the lifecycle methods.
 */
package com.app.spinnr.frag.credential

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.app.spinnr.R
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.act.ActCredential
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.FragHomeCredentialBinding
import com.app.spinnr.frag.FragWebView
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.model.ProfileStatusModel
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.showSuspendAccount
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The host activity is assumed to be ActCredential, because every navigation casts ctx to it and
 * would throw a ClassCastException with any other host.
 */
class FragHomeCredential : Fragment() {

    /**
     * Inflated once in onCreateView and reused for every later view creation, so it holds the
     * first view created.
     */
    private lateinit var binding: FragHomeCredentialBinding
    /**
     * Guards inflation and setup so that listeners, the footer spans and the activity-result
     * registration happen only once per fragment instance, even when the view is asked for again.
     */
    private var loaded = false
    /**
     * Set from requireContext on the first onCreateView; the companion helpers also read it to
     * build intents and to reach the host activity.
     */
    lateinit var ctx: Context
    /**
     * Assigned only inside the Google button handler, before the sign-in intent is launched; the
     * result callback reads it, so it must not run before that click.
     */
    private lateinit var firebaseAuth : FirebaseAuth
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Becomes true as soon as prepareAsync is requested, so a second surface never triggers a
     * second prepare, which MediaPlayer rejects once it is already preparing or prepared.
     */
    private var prepared: Boolean = false
    /**
     * Also set in the Google click handler; onGoogleSignInComplete calls signOut on it, which
     * relies on that click having happened first.
     */
    lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * One loading dialog shared by the click handler and all companion helpers; each step
     * dismisses or replaces it, and null-safe calls make a missing dialog a no-op.
     */
    var loader : Loader? = null

    /**
     * On later calls the same binding root is returned without being inflated again, so any state
     * already on that view is kept.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if(!loaded) {
            loaded = true
            ctx = requireContext()
            binding = FragHomeCredentialBinding.inflate(inflater, container, false)
            setup()
        }
        return binding.root
    }

    /**
     * Sets up the one-time parts of the screen in order: the credential-step redirect, the button
     * listeners, the Google result launcher, the footer links and the video player.
     */
    private fun setup() {
        // A stored credential_step of 5 sends the user straight to the new-password screen. The
        // value is read before being reset, so the redirect happens once and a later visit starts
        // from 0.
        if(Preference.preferenceInstance.readInt("credential_step") == 5) {
            Preference.preferenceInstance.writeInt("credential_step", 0)
            val fragResetPassword = FragResetNewPassword()
            (ctx as ActCredential).navigateTo(fragResetPassword, true)
        }
        // Runs on every setup, so any other leftover step value is cleared as well.
        Preference.preferenceInstance.writeInt("credential_step", 0)
        // Each sign-up button first logs an analytics event with a fixed customer_user_id and the
        // current time as text, then moves on to its own flow.
        binding.withEmail.setOnClickListener {

            val eventName = "Signup_Email"
            val eventValues: MutableMap<String, Any> = HashMap()
            eventValues["customer_user_id"] = "new_account"
            eventValues["datetime"] = Calendar.getInstance().time.toString()
            AppsFlyerLib.getInstance().logEvent(ctx, eventName, eventValues)

            (ctx as ActCredential).navigateTo(FragSignIn(), true)

        }
        binding.withPhone.setOnClickListener {
            val eventName = "Signup_Phone"
            val eventValues: MutableMap<String, Any> = HashMap()
            eventValues["customer_user_id"] = "new_account"
            eventValues["datetime"] = Calendar.getInstance().time.toString()
            AppsFlyerLib.getInstance().logEvent(ctx, eventName, eventValues)

            (ctx as ActCredential).navigateTo(FragEnterPhone(), true)
        }

        // Registered during view creation, which the Activity Result API requires before the
        // fragment reaches the started state; registering inside the click listener instead would
        // throw.
        val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            Log.i("here come", "10")
            Log.i("here come", it.data.toString())
            Log.i("423u5", "RESULT CODE "+it.resultCode)
            // Any result other than RESULT_OK, for example the user backing out of the account
            // picker, only closes the loader opened by the click handler.
            if(it.resultCode == Activity.RESULT_OK){
                // getResult with ApiException as its type rethrows a Google sign-in failure as
                // that exception, which the catch below handles by closing the loader.
                val task = GoogleSignIn.getSignedInAccountFromIntent(it.data)
                try {
                    val account = task.getResult(ApiException::class.java)
                    if (account != null) {
                        // The Google ID token becomes a Firebase credential; the second argument,
                        // the access token, is not needed for this provider.
                        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
                        firebaseAuth.signInWithCredential(credential)
                            .addOnCompleteListener {
                                // The fragment instance is passed in because the companion helpers
                                // are static and reach the loader, ctx and messages through it.
                                onGoogleSignInComplete(account, this, it)
                            }
                    }
                } catch(e: ApiException) {
                    loader?.dismiss()
                    Log.i("here come", "exeception"+e.message)
                }
            }else{
                loader?.dismiss()
            }
        }

        // Builds the Google client fresh on each tap and shows the loader before launching the
        // picker; the result callback above is what dismisses it on the failure paths.
        binding.withGoogle.setOnClickListener {
            val eventName = "Signup_Google"
            val eventValues: MutableMap<String, Any> = HashMap()
            eventValues["customer_user_id"] = "new_account"
            eventValues["datetime"] = Calendar.getInstance().time.toString()
            AppsFlyerLib.getInstance().logEvent(ctx, eventName, eventValues)

            Log.i("here ", "here comes")
            // requestIdToken with the web client id is what makes account.idToken available for
            // the Firebase credential; requestEmail provides the address later passed on to
            // checkUserAvailability.
            val googleSignInOption = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
            loader = showLoader()
            mGoogleSignInClient = GoogleSignIn.getClient(ctx, googleSignInOption)
            firebaseAuth = FirebaseAuth.getInstance()
            // signInIntent opens the Google account picker; its result comes back through
            // resultLauncher.
            resultLauncher.launch(mGoogleSignInClient.signInIntent)
        }

        // The footer is built by appending to the TextView's existing text: the terms link, the
        // localized word for and with spaces around it, then the privacy link.
        var ss = SpannableString(getString(R.string.terms_of_service))
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val frag = FragWebView()
                val bundle = Bundle()
                bundle.putString("url", "https://app.example/terms/")
                bundle.putString("title", getString(R.string.terms_of_service))
                frag.arguments = bundle
                if(this@FragHomeCredential.netNotConnected()) {
                    this@FragHomeCredential.showSnackBar(getString(R.string.no_internet))
                }else{
                    (ctx as ActCredential).navigateTo(frag, true)
                }
            }
            // Overrides the span drawing without calling super, so the link keeps the custom font
            // and color and gets no default link color or underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.typeface = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }
        }
        // The span covers the whole string, from 0 to its length. With EXCLUSIVE_EXCLUSIVE, text
        // appended later does not extend the span.
        ss.setSpan(clickableSpan, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpan ranges, so neither
        // link would open.
        binding.footer.movementMethod = LinkMovementMethod.getInstance()
        binding.footer.append(ss)
        binding.footer.append(" "+getString(R.string.and)+" ")

        ss = SpannableString(getString(R.string.privacy_policy))
        val clickableSpanForPP: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val frag = FragWebView()
                val bundle = Bundle()
                bundle.putString("url", "https://app.example/privacy")
                bundle.putString("title", getString(R.string.privacy_policy))
                frag.arguments = bundle
                if(this@FragHomeCredential.netNotConnected()) {
                    this@FragHomeCredential.showSnackBar(getString(R.string.no_internet))
                }else{
                    (ctx as ActCredential).navigateTo(frag, true)
                }
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.typeface = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }
        }
        ss.setSpan(clickableSpanForPP, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.footer.movementMethod = LinkMovementMethod.getInstance()
        binding.footer.append(ss)

        // Looping is set before any surface exists; playback starts only from the prepared
        // listener, once prepareAsync finishes.
        mediaPlayer = MediaPlayer().apply {
            isLooping = true
            // Loads the raw resource named launch from this app's package through an
            // android.resource Uri.
            setDataSource(ctx, Uri.parse("android.resource://" + ctx.packageName + "/raw/launch"))
            setOnPreparedListener { mp ->
                mp.start()
            }
        }

        // The surface may appear after the fragment's view is created, so the player is bound to
        // it here rather than in setup.
        binding.video.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                try {
                    mediaPlayer?.setSurface(Surface(surfaceTexture))
                    // Binds the player to each new surface but prepares only the first time; any
                    // exception from binding or preparing is swallowed, so the screen shows
                    // without video.
                    if (!prepared) {
                        prepared = true
                        mediaPlayer?.prepareAsync()
                    }
                } catch (e: Exception) {
                }
            }

            // Returning false tells the TextureView not to release the SurfaceTexture itself; the
            // caller then owns its release.
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                return false
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                // Do nothing
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
                // Do nothing
            }
    }

}
    /**
     * Pauses the video whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        mediaPlayer?.pause()
        super.onPause()
    }

    /**
     * Restarts playback paused in onPause; skipped until the first surface has requested
     * preparation.
     */
    override fun onResume() {
        if (prepared) {
            mediaPlayer?.start()
        }
        super.onResume()
    }

    /**
     * Releases the player when the fragment is destroyed; it is set to null afterwards, so the
     * null-safe calls in onPause, onResume and the surface listener do nothing from then on.
     */
    override fun onDestroy() {
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    companion object{
        /**
         * Turns the Firebase uid into the grouped form used for the lookup, then routes on the
         * returned account status. Status 1 shows a blocked-account dialog, 3 the suspend screen,
         * 4 a disabled-account dialog that can re-enable the account, and any other status
         * continues to profile download. Result code 2 means no account exists yet, so the user
         * goes on to choose a username.
         */
        private fun checkUserAvailability(
            fragHomeCredential: FragHomeCredential,
            uid: String,
            email: String
        ) {
            // Insert a dash after every sixth character of the uid
            var uuid = ""
            // Example: a 13-character uid abcdefghijklm becomes abcdef-ghijkl-m. A length that is
            // a multiple of 6 ends with a dash; 12 characters give abcdef-ghijkl-.
            uid.forEachIndexed { i, c ->
                uuid += c
                if ((i + 1) % 6 == 0) {
                    uuid += "-"
                }
            }
            // A fragment no longer attached has no context, so the helper only closes the loader
            // and stops before getString or showLoader could throw.
            if (fragHomeCredential.context == null) {
                fragHomeCredential.loader?.dismiss()
                return
            }
            if (fragHomeCredential.netNotConnected()) {
                fragHomeCredential.loader?.dismiss()
                fragHomeCredential.showMessage(
                    fragHomeCredential.getString(R.string.no_internet)
                )
                return
            }
            // The loader from the Google click is still open at this point; it is dismissed before
            // a new one is shown so that only one dialog stays on screen.
            fragHomeCredential.loader?.dismiss()
            fragHomeCredential.loader = fragHomeCredential.showLoader()
            ApiClient.client.getUserFromUUID(uuid)
                .enqueue(object : Callback<ResponseListBean<ProfileStatusModel>> {
                    override fun onResponse(
                        call: Call<ResponseListBean<ProfileStatusModel>>,
                        response: Response<ResponseListBean<ProfileStatusModel>>
                    ) {
                        if (response.isSuccessful) {
                            val responseBean = response.body()
                            if (responseBean != null) {
                                fragHomeCredential.loader?.dismiss()
                                // Only code 0 with at least one row reaches the status checks, and
                                // only the first row is used. Code 0 with an empty list falls
                                // through to the final branch and shows the server message.
                                if (responseBean.code == 0 && responseBean.data.isNotEmpty()) {
                                    // statusid is compared as text, so it must match the string 1
                                    // exactly.
                                    if (responseBean.data.first().statusid == "1") {
                                        val disableAccAlertTitle =
                                            fragHomeCredential.getString(R.string.block_account_alert_title)
                                        val disableAccAlert =
                                            fragHomeCredential.getString(R.string.block_account_alert_content)
                                        val disableAccCancelBtn =
                                            fragHomeCredential.getString(R.string.block_account_cancel_btn)
                                        val disableAccEmailBtn =
                                            fragHomeCredential.getString(R.string.block_account_agree_btn)

                                        fragHomeCredential.showOptionDialog(
                                            disableAccAlertTitle,
                                            disableAccAlert,
                                            disableAccCancelBtn,
                                            disableAccEmailBtn
                                        ) { button ->
                                            when (button) {
                                                // Button 1 is the agree button; it prepares a send
                                                // intent with a fixed recipient and subject for
                                                // contacting support. Other buttons only close the
                                                // dialog.
                                                1 -> {
                                                    val intent = Intent()
                                                    intent.action = Intent.ACTION_SEND
                                                    intent.data = Uri.parse("mailto:")
                                                    intent.type = "text/plain"
                                                    intent.putExtra(
                                                        Intent.EXTRA_EMAIL,
                                                        arrayOf("support@app.example")
                                                    )
                                                    intent.putExtra(Intent.EXTRA_SUBJECT, "App Support")
                                                    // The resolve check runs on the intent before
                                                    // setPackage narrows it to one app package.
                                                    // activity!! throws if the fragment has detached by
                                                    // the time the user taps.
                                                    if (intent.resolveActivity(fragHomeCredential.activity!!.packageManager) != null) {
                                                        intent.setPackage("com.google.android.gm")
                                                        fragHomeCredential.startActivity(intent)
                                                    }
                                                    else {
                                                        fragHomeCredential.showMessage("Please check your mail service settings.")
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    else if (responseBean.data.first().statusid == "3") {
                                        // Status 3 hands off entirely to the shared
                                        // suspend-account screen; nothing else is stored or sent.
                                        fragHomeCredential.showSuspendAccount()
                                    }

                                    else if (responseBean.data.first().statusid == "4") {
                                        // guid and username are captured now so that the dialog
                                        // callback can send them to enableAccount later.
                                        val userGUID = responseBean.data.first().guid
                                        val username = responseBean.data.first().username

                                        val disableAccAlertTitle =
                                            fragHomeCredential.getString(R.string.disable_account_alert_title)
                                        val disableAccAlert =
                                            fragHomeCredential.getString(R.string.disable_account_alert_content)
                                        val disableAccCancelBtn =
                                            fragHomeCredential.getString(R.string.disable_account_cancel_btn)
                                        val disableAccEmailBtn =
                                            fragHomeCredential.getString(R.string.disable_account_agree_btn)

                                        fragHomeCredential.showOptionDialog(
                                            disableAccAlertTitle,
                                            disableAccAlert,
                                            disableAccCancelBtn,
                                            disableAccEmailBtn
                                        ) { button ->
                                            when (button) {
                                                1 -> {
                                                    // Re-enabling only sends the update and shows its
                                                    // result; the user is not routed on from here.
                                                    enableAccount(
                                                        fragHomeCredential,
                                                        userGUID,
                                                        username
                                                    )
                                                }
                                            }
                                        }
                                    }

                                    else {
                                        // Any other status counts as an active account: email and
                                        // guid are saved to preferences before the profile
                                        // request, so they remain stored even if that request
                                        // fails.
                                        val userGUID = responseBean.data.first().guid
                                        val username = responseBean.data.first().username
                                        Preference.preferenceInstance.writeString(
                                            "email",
                                            responseBean.data.first().email
                                        )
                                        Preference.preferenceInstance.writeString("guid", userGUID)
                                        downloadAndSaveUserProfile(fragHomeCredential, userGUID, username)
                                    }
                                } else if (responseBean.code == 2) {
                                    // Code 2 carries the grouped uuid and the Google email
                                    // forward, so the username screen can create the account under
                                    // that uuid.
                                    val frag = FragChooseUserName()
                                    frag.uuid = uuid
                                    frag.email = email
                                    (fragHomeCredential.ctx as ActCredential).navigateTo(frag, true)
                                } else
                                    fragHomeCredential.showMessage(
                                        responseBean.msg
                                    )
                            }
                        } else {
                            // An HTTP error status shows a generic message; the server body is not
                            // read.
                            fragHomeCredential.loader?.dismiss()
                            fragHomeCredential.showMessage(
                                fragHomeCredential.getString(R.string.something_went_wrong)
                            )
                        }
                    }

                    // Network failures and conversion errors both end here, and the throwable's
                    // message is shown as it is.
                    override fun onFailure(
                        call: Call<ResponseListBean<ProfileStatusModel>>,
                        t: Throwable
                    ) {
                        fragHomeCredential.loader?.dismiss()
                        fragHomeCredential.showMessage(t.message.toString())
                    }
                })
        }
        /**
         * Fetches the full profile by guid and username and, on code 0, saves it through
         * ResponseListBean.saveUserData before handing off to checkData to pick the next screen.
         */
        private fun downloadAndSaveUserProfile(
            fragHomeCredential: FragHomeCredential,
            guid: String,
            username: String
        ) {
            // When the fragment has no context, the else branch's own context check also fails, so
            // the function ends without sending the request or showing anything.
            if (fragHomeCredential.context != null) {
                if (fragHomeCredential.netNotConnected()) {
                    if (fragHomeCredential.context != null)
                        fragHomeCredential.showMessage(
                            fragHomeCredential.getString(R.string.no_internet)
                        )
                    return
                }
                // Replaces the loader reference without dismissing the old one;
                // checkUserAvailability has already dismissed it on the path that leads here.
                fragHomeCredential.loader = fragHomeCredential.showLoader()
                ApiClient.client.getProfileDetail(guid, username)
                    .enqueue(object : Callback<ResponseListBean<ProfileModel>> {
                        override fun onResponse(
                            call: Call<ResponseListBean<ProfileModel>>,
                            response: Response<ResponseListBean<ProfileModel>>
                        ) {
                            // Dismissed first, so every outcome below, including a null body,
                            // leaves no dialog open.
                            fragHomeCredential.loader?.dismiss()
                            if (response.isSuccessful) {
                                val responseBean = response.body()
                                if (responseBean != null) {
                                    if (responseBean.code == 0) {
                                        // checkData reads ProfileModel.profileData, so the save
                                        // has to happen before that call for the new profile to be
                                        // used.
                                        ResponseListBean.saveUserData(responseBean)
                                        checkData(fragHomeCredential)
                                    } else {
                                        fragHomeCredential.showMessage(
                                            responseBean.msg
                                        )
                                    }
                                }
                            } else {
                                fragHomeCredential.showMessage(
                                    fragHomeCredential.getString(R.string.something_went_wrong)
                                )
                            }
                        }

                        override fun onFailure(
                            call: Call<ResponseListBean<ProfileModel>>,
                            t: Throwable
                        ) {
                            fragHomeCredential.loader?.dismiss()
                            fragHomeCredential.showMessage(t.message.toString())
                        }
                    })
            }
            else {
                if (fragHomeCredential.context != null)
                    fragHomeCredential.showMessage(fragHomeCredential.getString(R.string.no_internet))
            }
        }
        /**
         * Finds the first missing part of the profile and opens onboarding at the matching step,
         * writing step 1 and on_boarding_step 0 to 5; a complete profile opens home with step 2
         * and on_boarding_step 0. The checks run in order: no picture and no age, no age,
         * interests, people types, country, then video link. Example: profilepic 7 and age 0 fail
         * the first test and match the second, so on_boarding_step becomes 1.
         */
        private fun checkData(fragHomeCredential: FragHomeCredential) {
            val profileModel = ProfileModel.profileData()
            val intent = if (profileModel.profilepic == "0" && profileModel.age == "0") {
                Preference.preferenceInstance.writeInt("step", 1)
                Preference.preferenceInstance.writeInt("on_boarding_step", 0)
                Intent(fragHomeCredential.ctx, ActBoarding::class.java)
            } else if (profileModel.age == "0") {
                // Reached when the age is 0 but a profile picture exists, since the first branch
                // already caught the case where both are 0.
                Log.i("here ","1")
                Preference.preferenceInstance.writeInt("step", 1)
                Preference.preferenceInstance.writeInt("on_boarding_step", 1)
                Intent(fragHomeCredential.ctx, ActBoarding::class.java)
            } else if (profileModel.interest.isNullOrEmpty()) {
                Log.i("here ","2")
                Preference.preferenceInstance.writeInt("step", 1)
                Preference.preferenceInstance.writeInt("on_boarding_step", 2)
                Intent(fragHomeCredential.ctx, ActBoarding::class.java)
            } else if (profileModel.peopletype.isNullOrEmpty()) {
                Log.i("here ","3")
                Preference.preferenceInstance.writeInt("step", 1)
                Preference.preferenceInstance.writeInt("on_boarding_step", 3)
                Intent(fragHomeCredential.ctx, ActBoarding::class.java)
            } else if (profileModel.country == "0") {
                Log.i("here ","4")
                Preference.preferenceInstance.writeInt("step", 1)
                Preference.preferenceInstance.writeInt("on_boarding_step", 4)
                Intent(fragHomeCredential.ctx, ActBoarding::class.java)
            } else if (profileModel.vidlink.isNullOrEmpty()) {
                Log.i("here ","5")
                Preference.preferenceInstance.writeInt("step", 1)
                Preference.preferenceInstance.writeInt("on_boarding_step", 5)
                Intent(fragHomeCredential.ctx, ActBoarding::class.java)
            } else {
                Log.i("here ","6")
                // Step 2 together with ActHome means onboarding is done; every branch above writes
                // step 1 and opens ActBoarding.
                Preference.preferenceInstance.writeInt("step", 2)
                Preference.preferenceInstance.writeInt("on_boarding_step", 0)
                Intent(fragHomeCredential.ctx, ActHome::class.java)
            }
            Log.i("here ","7")
            // Runs for every branch: stored sign-up details are cleared, the username is saved and
            // user_otp_confirmed is reset to false before the new activity opens.
            Preference.clearSignUpDetail()
            Preference.preferenceInstance.writeString("username", profileModel.username)
            Preference.preferenceInstance.writeBoolean("user_otp_confirmed", false)
            // Any exception from starting the activity is caught and dropped, so the user stays on
            // this screen with no message.
            try {
                fragHomeCredential.startActivity(intent)
                // The host activity finishes 500 ms after the new one is started, so the
                // credential screens are no longer on the back stack.
                postDelayed({
                    fragHomeCredential.activity?.finish()
                }, 500)
            } catch (e: Exception) {
            }
        }
        /**
         * Sends a profile update with status a for the given guid and username; there is no
         * offline retry, only a no-internet message.
         */
        private fun enableAccount(fragHomeCredential: FragHomeCredential, guid: String, username: String) {
            if (fragHomeCredential.netNotConnected()) {
                fragHomeCredential.showMessage(fragHomeCredential.getString(R.string.no_internet))
                return
            }
            fragHomeCredential.loader = fragHomeCredential.showLoader()
            // The map holds exactly the three fields this update sends; the value a for status is
            // the one used to re-enable a disabled account.
            val data = mutableMapOf("guid" to guid, "username" to username, "status" to "a")
            ApiClient.client.updateProfile(data).enqueue(object : Callback<ResponseBean<ProfileModel>> {
                override fun onResponse(
                    call: Call<ResponseBean<ProfileModel>>,
                    response: Response<ResponseBean<ProfileModel>>
                ) {
                    fragHomeCredential.loader?.dismiss()
                    if (response.isSuccessful) {
                        val responseBean = response.body()
                        if (responseBean != null) {
                            // Success only shows a confirmation message; the user is neither
                            // signed in nor moved to another screen.
                            if (responseBean.code == 0) {
                                fragHomeCredential.showMessage(
                                    fragHomeCredential.getString(
                                        R.string.account_enable_success
                                    )
                                )
                            } else {
                                fragHomeCredential.loader?.dismiss()
                                fragHomeCredential.showMessage(responseBean.msg.toString())
                            }
                        }
                    } else {
                        fragHomeCredential.loader?.dismiss()
                        fragHomeCredential.showMessage(
                            fragHomeCredential.getString(
                                R.string.something_went_wrong
                            )
                        )
                    }
                }

                // A failed call closes the loader and shows the throwable's message, just as the
                // other two requests do.
                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                    fragHomeCredential.loader?.dismiss()
                    fragHomeCredential.showMessage(t.message.toString())
                }
            })
        }
        /**
         * Receives the Firebase sign-in result. On success it takes the Firebase uid and the
         * Google email and hands them to checkUserAvailability; on failure it only closes the
         * loader and logs the exception text.
         */
        private fun onGoogleSignInComplete(account: GoogleSignInAccount, fragHomeCredential: FragHomeCredential, completedTask: Task<AuthResult>) {
            if(completedTask.isSuccessful){
                val user = completedTask.result.user
                // If the result has no user, toString on the null uid gives the text null, which
                // then goes through the dash grouping like any other uid.
                val uid = user?.uid.toString()
                Log.i("here come", account.email.toString())
                Log.i("here come", account.displayName.toString())
                Log.i("here come", uid)
                // Signing out of the Google client clears its chosen account, so the next tap on
                // the Google button shows the account picker again; the Firebase session is not
                // affected by this call.
                fragHomeCredential.mGoogleSignInClient.signOut()
                // account.email.toString also turns a missing email into the text null, and that
                // text is what reaches FragChooseUserName on the code 2 path.
                checkUserAvailability(fragHomeCredential, uid, account.email.toString())
            }else{
                // The loader opened by the Google click would otherwise stay on screen, because no
                // later step runs on this path.
                fragHomeCredential.loader?.dismiss()
                Log.e("423u5", ">> >"+completedTask.exception?.localizedMessage)
            }
        }
    }

}
