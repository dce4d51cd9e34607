/*
 * Runs the email-verification step of sign-up. On creation it shows the stored sign-up address and
 * asks Firebase to send a verification email, and the resend link sends it again with a
 * confirmation dialog. The check button reloads the current Firebase user; if the email is
 * verified, the uid is reshaped and sent to the backend, and the returned status leads to one of
 * several outcomes: a dialog, an account re-enable request, a suspension notice, a username-choice
 * screen, or a profile download. A downloaded profile is then checked field by field to pick the
 * next onboarding step or the home screen, which is saved to preferences before this activity is
 * replaced. The shared loader field is dismissed by whichever request callback finishes.
 */
package com.app.spinnr.frag.credential

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.app.spinnr.R
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.act.ActCredential
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.FragVerificationMailBinding
import com.app.spinnr.helper.CommonUtils
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.ProfileStatusModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.showSuspendAccount
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import androidx.fragment.app.Fragment

class FragVerificationMail : Fragment() {
    /**
     * Holds the loader from the most recent showLoader call. Each request overwrites it and every
     * callback dismisses whatever is stored, so only the latest loader can be dismissed from here.
     */
    private var loader: Loader? = null
    private val TAG = FragVerificationMail::class.simpleName
    /**
     * Read once when the fragment is constructed, with an empty default. setup() overwrites it
     * with a fresh read before it is shown or used to build action settings.
     */
    var email = Preference.getPreferenceInstance()!!.readString("sign_up_email", "")
    private lateinit var binding: FragVerificationMailBinding

    /**
     * Assigned in onCreateView from requireContext. Every method here reads it, so none of them
     * may run before onCreateView. The casts of ctx to ActCredential below assume the host
     * activity is of that type.
     */
    lateinit var ctx: Context
    private lateinit var auth: FirebaseAuth


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ctx = requireContext()
        auth = Firebase.auth
        binding = FragVerificationMailBinding.inflate(inflater, container, false)
        Log.e("here", "${email}1324567")
        // Must run before the next line, because setup rereads email and the sent-to text uses
        // that value. auth must also be set first, since the click handlers registered in setup
        // read it.
        setup()
        binding.email.setText(getString(R.string.sent_to) + " " + email)
        // Sends the first verification email without a success dialog. loader is still null at
        // this point, so the dismiss in its completion does nothing.
        sentVerificationLink(false)
        return binding.root
    }

    /**
     * Posts updateProfile with the given guid and username and status "a". It is reached only from
     * the statusid "4" dialog when the user agrees. Code 0 shows a success message and any other
     * code shows the server's msg. It does not go on to download the profile or route the user.
     */
    fun enalbeAccount(guid: String, username: String) {

        // Checked before a loader is created, so an offline tap leaves nothing to dismiss.
        if (netNotConnected()) {
            showMessage(getString(R.string.no_internet))
            return
        }

        loader = showLoader()
        val data = mutableMapOf(

            "guid" to guid,
            "username" to username,
            "status" to "a"
        )

        ApiClient.getClient().updateProfile(data)
            .enqueue(object : Callback<ResponseBean<ProfileModel>> {
                override fun onResponse(
                    call: Call<ResponseBean<ProfileModel>>,
                    response: Response<ResponseBean<ProfileModel>>
                ) {
                    loader?.dismiss()
                    // A successful HTTP status with a null body falls through the let and shows no
                    // message.
                    if (response.isSuccessful) {
                        val resBody = response.body()
                        resBody?.let {
                            when (it.code) {
                                0 -> {
                                    showMessage(getString(R.string.account_enable_success))
                                }

                                else -> {
                                    loader?.dismiss()
                                    showMessage("${it.msg}")
                                }
                            }
                        }
                    } else {
                        loader?.dismiss()
                        showMessage(getString(R.string.something_went_wrong))
                    }
                }

                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                    loader?.dismiss()
                    showMessage("${t.message}")
                }
            })
    }

    /**
     * Fetches the full profile for guid and username. On code 0 the response is stored through
     * ResponseListBean.saveUserData, and checkData then routes the user from the stored copy.
     * Other codes show the server message.
     */
    fun downloadAndSaveUserProfile(guid: String, username: String) {

        // Returns silently when the fragment is detached, because getString and showLoader below
        // need a context.
        if (context == null) {
            return
        }

        if (netNotConnected()) {
            showMessage(getString(R.string.no_internet))
            return
        }

        loader = showLoader()

        ApiClient.getClient().getProfileDetail(guid, username)
            .enqueue(object : Callback<ResponseListBean<ProfileModel>> {
                override fun onResponse(
                    call: Call<ResponseListBean<ProfileModel>>,
                    response: Response<ResponseListBean<ProfileModel>>
                ) {
                    loader?.dismiss()
                    if (response.isSuccessful) {
                        val body = response.body()
                        body?.let {
                            if (it.code == 0) {
                                // Must finish before checkData, which reads the saved profile
                                // through ProfileModel.profileData rather than this response.
                                ResponseListBean.saveUserData(it)
                                checkData()
                            } else {
                                showMessage(it.msg)
                            }
                        }
                    } else {
                        showMessage(getString(R.string.something_went_wrong))
                    }
                }

                override fun onFailure(call: Call<ResponseListBean<ProfileModel>>, t: Throwable) {
                    loader?.dismiss()
                    showMessage("${t.message}")
                }
            })
    }

    /**
     * Picks the next screen from the saved profile. The first missing field sends the user to
     * onboarding with "step" 1 and "on_boarding_step" set to that gap's index. A complete profile
     * goes home with "step" 2 and index 0. Example: age "25", interest non-empty and peopletype
     * empty gives onboarding index 3, whatever country and vidlink hold.
     */
    fun checkData() {
        val model = ProfileModel.profileData()
        val preference = Preference.getPreferenceInstance()!!
        var intent: Intent? = null
        // The string "0" marks profilepic, age and country as unset. Both profilepic and age unset
        // gives index 0; age unset alone gives index 1. A picture of "0" with a set age is
        // therefore not caught here.
        if (model.profilepic == "0" && model.age == "0") {
            intent = Intent(ctx, ActBoarding::class.java)
            preference.writeInt("step", 1)
            preference.writeInt("on_boarding_step", 0)
        } else if (model.age == "0") {
            intent = Intent(ctx, ActBoarding::class.java)
            Log.e("here ", "1")
            preference.writeInt("step", 1)
            preference.writeInt("on_boarding_step", 1)
        } else {

            // The order of these checks sets priority: interest, then peopletype, then country,
            // then vidlink. Interest, peopletype and vidlink count as missing when null or empty.
            if (model.interest.isNullOrEmpty()) {
                intent = Intent(ctx, ActBoarding::class.java)
                Log.e("here ", "2")
                preference.writeInt("step", 1)
                preference.writeInt("on_boarding_step", 2)
            } else if (model.peopletype.isNullOrEmpty()) {
                intent = Intent(ctx, ActBoarding::class.java)
                Log.e("here ", "3")
                preference.writeInt("step", 1)
                preference.writeInt("on_boarding_step", 3)
            } else if (model.country == "0") {
                intent = Intent(ctx, ActBoarding::class.java)
                Log.e("here ", "4")
                preference.writeInt("step", 1)
                preference.writeInt("on_boarding_step", 4)
            } else {
                if (model.vidlink.isNullOrEmpty()) {
                    intent = Intent(ctx, ActBoarding::class.java)
                    Log.e("here ", "5")
                    preference.writeInt("step", 1)
                    preference.writeInt("on_boarding_step", 5)
                } else {
                    intent = Intent(ctx, ActHome::class.java)
                    Log.e("here ", "6")
                    preference.writeInt("step", 2)
                    preference.writeInt("on_boarding_step", 0)
                }
            }
        }
        Log.e("here ", "7")
        // Runs on every path. Sign-up details are cleared, the username is saved and
        // user_otp_confirmed is reset to false, all before the next activity starts.
        Preference.clearSignUpDetail()
        preference.writeString("username", model.username)
        preference.writeBoolean("user_otp_confirmed", false)
        startActivity(intent)
        // Finishes the host activity after 500 ms. If the fragment is detached by then, activity
        // is null and nothing happens.
        postDelayed({
            activity?.finish()
        }, 500)
    }

    /**
     * Wires up the screen. It shows the sent notice and animation, sets the check button to verify
     * and route the user, builds the styled info text and the tappable resend link, and sets
     * start-over to go back.
     */
    private fun setup() {
        email = Preference.getPreferenceInstance()!!.readString("sign_up_email")
        showSnackBar(ctx.resources.getString(R.string.verification_link_sent))
        // Loads an animated GIF from the app's assets folder into emailSent.
        Glide.with(ctx).asGif().load("file:///android_asset/email_sent.gif").into(binding.emailSent)

        binding.resent.setOnClickListener {
            // Disabled for one second to absorb repeated taps. After that, another tap starts a
            // second reload and lookup.
            it.isEnabled = false
            postDelayed({
                it.isEnabled = true
            }, 1000)
            // reload refreshes the cached user so isEmailVerified reflects a link clicked outside
            // the app. With no current user the chain is skipped and the tap does nothing visible.
            auth.currentUser?.reload()?.addOnCompleteListener {
                if (auth.currentUser != null && auth.currentUser!!.isEmailVerified) {

                    // uuid is the Firebase uid split into groups of six joined by '-'
                    val u = Firebase.auth.currentUser?.uid!!
                    // Example: a 28-character uid gives four groups of six and a final group of
                    // four, joined by hyphens (4×6+4=28).
                    var finalu = ""
                    u.chunked(6).forEach { s ->
                        finalu += if (finalu.isEmpty()) s else "-$s"
                    }


                    ApiClient.getClient().getUserFromUUID(finalu)
                        .enqueue(object : Callback<ResponseListBean<ProfileStatusModel>> {
                            override fun onResponse(
                                call: Call<ResponseListBean<ProfileStatusModel>>,
                                response: Response<ResponseListBean<ProfileStatusModel>>
                            ) {

                                if (response.isSuccessful) {
                                    val body = response.body()
                                    body?.let {


                                        // Only the first record is used. Code 0 with an empty data
                                        // list falls through to the last branch and shows msg.
                                        if (it.code == 0 && it.data.isNotEmpty()) {

                                            val profileStatusModel = it.data.first()

                                            // Statusid "1", "4" and "3" each stop on a dialog or
                                            // notice. Any other value saves the email and guid,
                                            // then downloads the profile.
                                            when (profileStatusModel.statusid) {
                                                "1" -> {
                                                    showOptionDialog(
                                                        getString(R.string.block_account_alert_title),
                                                        getString(R.string.block_account_alert_content),
                                                        getString(R.string.block_account_cancel_btn),
                                                        getString(R.string.block_account_agree_btn),
                                                    ) { o: Int ->

                                                        if (o == 1) {
                                                            // resolveActivity checks the intent before it is
                                                            // pinned to one package with setPackage, and
                                                            // startActivity then uses the pinned intent.
                                                            val intent = Intent()
                                                            intent.action = Intent.ACTION_SEND
                                                            intent.data = Uri.parse("mailto:")
                                                            intent.type = "text/plain"
                                                            intent.putExtra(
                                                                Intent.EXTRA_EMAIL, arrayOf(
                                                                    "support@mailhost.example"
                                                                )
                                                            )
                                                            intent.putExtra(
                                                                Intent.EXTRA_SUBJECT,
                                                                "Spinnr Support"
                                                            )
                                                            if (intent.resolveActivity(ctx.packageManager) != null) {
                                                                intent.setPackage("com.google.android.gm")
                                                                startActivity(intent)
                                                            } else {
                                                                showMessage("Please check your mail service settings.")
                                                            }

                                                        }
                                                    }
                                                }

                                                "4" -> {

                                                    // Captured from the status record so the re-enable
                                                    // request can use them if the dialog reports option
                                                    // 1.
                                                    val on = profileStatusModel.guid
                                                    val un = profileStatusModel.username
                                                    showOptionDialog(
                                                        getString(R.string.disable_account_alert_title),
                                                        getString(R.string.disable_account_alert_content),
                                                        getString(R.string.disable_account_cancel_btn),
                                                        getString(R.string.disable_account_agree_btn),
                                                    ) { o: Int ->
                                                        if (o == 1) {
                                                            enalbeAccount(on, un)
                                                        }
                                                    }
                                                }

                                                "3" -> {
                                                    showSuspendAccount()
                                                }

                                                else -> {
                                                    val on = profileStatusModel.guid
                                                    val un = profileStatusModel.username

                                                    // Saved before the download starts, so they stay in
                                                    // preferences even if the profile request fails.
                                                    Preference.getPreferenceInstance()!!
                                                        .writeString(
                                                            "email",
                                                            profileStatusModel.email
                                                        )
                                                    Preference.getPreferenceInstance()!!
                                                        .writeString("guid", on)
                                                    downloadAndSaveUserProfile(on, un)
                                                }

                                            }

                                        } else if (it.code == 2) {
                                            // Code 2 opens the username-choice screen. It passes
                                            // the hyphenated uid and the sign-up email so that
                                            // screen can create the account.
                                            val frag = FragChooseUserName()
                                            frag.uuid = finalu
                                            frag.email = email
                                            (ctx as ActCredential).navigateTo(frag, true)
                                        } else {
                                            showMessage(it.msg)
                                        }
                                    }
                                } else {
                                    showMessage(getString(R.string.something_went_wrong))
                                }
                            }

                            override fun onFailure(
                                call: Call<ResponseListBean<ProfileStatusModel>>,
                                t: Throwable
                            ) {
                                showMessage("${t.message}")
                            }
                        })
                } else {
                    // The email is not verified yet. A choice reported as -1 backs out of the
                    // credential flow; any other choice leaves the user here to tap again.
                    showOptionDialog(
                        getString(R.string.verify_your_email),
                        getString(R.string.not_click_verify_link_desc),
                        getString(R.string.try_again),
                        getString(R.string.okay)
                    ) { o: Int ->
                        if (o == -1)
                            (ctx as ActCredential).backPress()
                    }
                }
            }
        }
        // The info text is the activation message followed by a styled span. The span's onClick is
        // empty, so it only changes font and colour through updateDrawState.
        binding.info.text = ctx.resources.getString(R.string.you_get_account_activation_link)
        val str = ctx.resources.getString(R.string.plz_check_span_folder)
        val spanableString: Spannable = SpannableString(str)
        spanableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.typeface = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }

            override fun onClick(widget: View) {
            }
        }, 0, spanableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.info.movementMethod = LinkMovementMethod.getInstance()
        binding.info.append(spanableString)
        // The resend line is built as plain text, then a clickable " here ", then "to resend".
        // Tapping " here " shows a loader and sends with the success dialog, and the send
        // completion dismisses that loader.
        binding.linkResend.text = "Didn't get it? Tap"
        val str2 = " here "
        val spanableString2: Spannable = SpannableString(str2)
        spanableString2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                loader = showLoader()
                sentVerificationLink(true)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.typeface = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }
        }, 0, spanableString2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod must be set on the TextView, or the ClickableSpan never receives
        // taps.
        binding.linkResend.movementMethod = LinkMovementMethod.getInstance()
        binding.linkResend.append(spanableString2)
        binding.linkResend.append("to resend")
        //startOver
        binding.startOver.setOnClickListener {
            // Disabled so repeated taps cannot queue several back navigations. Nothing re-enables
            // it here.
            binding.startOver.isEnabled = false
            (ctx as ActCredential).backPress()
        }
    }


    /**
     * Builds action settings for email with CommonUtils.getActionSettings and asks Firebase to
     * send a verification email to the current user. The loader is dismissed on every completion,
     * successful or not. With showSuccessDialog true, a successful send offers to open a mail app
     * through the launch intent of a fixed package. If that app is not installed, a message is
     * shown instead.
     */
    private fun sentVerificationLink(showSuccessDialog: Boolean) {
        val actionSettings =
            CommonUtils.getActionSettings(ctx, email)
        if (auth.currentUser != null) {
            auth.currentUser?.sendEmailVerification(actionSettings)?.addOnCompleteListener {
                loader?.dismiss()
                if (it.isSuccessful) {
                    if (showSuccessDialog) {
                        showOptionDialog(
                            getString(R.string.verify_link_sent_to_your_email),
                            getString(R.string.please_click_verification_link),
                            getString(R.string.cancel),
                            getString(R.string.open_mail)
                        ) { o: Int ->
                            if (o == 1) {
                                val manager = ctx.packageManager
                                val packageName = "com.google.android.gm"
                                var intent = manager.getLaunchIntentForPackage(packageName)
                                if (intent != null) {
                                    startActivity(intent)
                                } else {
                                    showMessage("Please check your mail service settings.")
                                }
                            }
                        }
                    }
                    Log.e(TAG, "sentVerificationLink: email sent")
                }
                Log.e(TAG, "sentVerificationLink: ERROR . " + it.exception?.localizedMessage)
            }
        } else {
            // With no signed-in user no request is made, so the loader from a resend tap is
            // dismissed here.
            loader?.dismiss()
            Log.e(TAG, "sentVerificationLink: email sent")
        }
    }
}
