/*
 * This fragment lets a user choose a username during sign-up, checks it on the device and against
 * the server, creates the profile and then hands over to onboarding. A tap on sign-up first passes
 * an eligibility gate. signUp then cleans and validates the text, and checkUserName screens it and
 * asks the server whether the name is taken. A free name leads to createUser, whose success starts
 * getUserDetail and sentWelComeEmail side by side. getUserDetail stores the session and launches
 * ActBoarding. binding, ctx and the single loader are shared by all these callbacks. uuid and
 * email are public fields that are sent exactly as they are when a request is built.
 */
package com.app.spinnr.frag.credential

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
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
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.act.ActCredential
import com.app.spinnr.databinding.FragChooseNamePhoneBinding
import com.app.spinnr.frag.FragWebView
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.ProfileStatusModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.isOffendWord
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.uniqueDeviceId
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragChooseUserNamePhone : Fragment() {
    /**
     * Set on the first onCreateView so that later calls return the same view, with its listeners
     * and footer text already in place, instead of building them again.
     */
    private var loaded = false
    private lateinit var binding: FragChooseNamePhoneBinding
    private lateinit var ctx: Context
    private var loader: Loader? = null
    var uuid = ""
    var email = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Written on every view creation, before the loaded check, so it runs even when the cached
        // view is reused.
        Preference.getPreferenceInstance().writeInt("credential_step", 2)
        if (loaded) {
            return binding.root
        }
        loaded = true
        ctx = requireContext()
        binding = FragChooseNamePhoneBinding.inflate(inflater, container, false)
        setup()
        return binding.root
    }

    private fun setup() {
        binding.back.setOnClickListener {
            (ctx as ActCredential).backPress()
        }

        // Filters run in array order. The first one replaces each inserted chunk with its
        // lowercase form, for example a pasted "JohnDoe" becomes "johndoe". LengthFilter then caps
        // the field at 18 characters in total.
        binding.username.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
            ): CharSequence? {
                // Keep typed usernames lowercase
                return source.subSequence(start, end).toString().lowercase()
            }
        }, InputFilter.LengthFilter(18))

        // Each tap checks connectivity first and then the eligibility gate before any username
        // work starts.
        binding.signUp.setOnClickListener {
            if (netNotConnected()) {
                showSnackBar(getString(R.string.no_internet))
                return@setOnClickListener
            }
            // When the flag is set, the stored string decides the outcome: a blank or null value
            // lets sign-up go ahead, and any other text is shown to the user as the reason.
            if (Preference.getPreferenceInstance().readBoolean("signup_eligible_")) {
                val msg = Preference.getPreferenceInstance().readString("signup_eligible")
                if (msg.isNullOrBlank()) {
                    signUp()
                } else {
                    showMessage(msg)
                }
            } else {
                (ctx as ActCredential).checkSignUpEligibility {
                    // After the activity's check completes, the callback simulates another tap, so
                    // this whole listener, connectivity check included, runs again from the top.
                    binding.signUp.performClick()
                }
            }
        }

        updateViews()
        Log.e("uuid", uuid)
        Log.e("email", email)
    }

    /**
     * Builds the footer by appending to whatever text it already holds: the terms link, the word
     * for "and", then the privacy link. Each link's span covers its whole string.
     */
    private fun updateViews() {
        val termsSpannableString = SpannableString(getString(R.string.terms_of_service))
        val termsClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val frag = FragWebView()
                val args = Bundle()
                args.putString("url", "https://app.example/terms/")
                args.putString("title", getString(R.string.terms_of_service))
                frag.arguments = args
                (ctx as ActCredential).navigateTo(frag, true)
            }

            // Sets only the colour and does not call super, so the link is drawn without the
            // default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }
        }
        termsSpannableString.setSpan(termsClickableSpan, 0, termsSpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach onClick.
        binding.footer.movementMethod = LinkMovementMethod.getInstance()
        binding.footer.append(termsSpannableString)

        binding.footer.append(" ${getString(R.string.and)} ")

        val privacySpannableString = SpannableString(getString(R.string.privacy_policy))
        val privacyClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val frag = FragWebView()
                val args = Bundle()
                args.putString("url", "https://app.example/privacy")
                args.putString("title", getString(R.string.privacy_policy))
                frag.arguments = args
                (ctx as ActCredential).navigateTo(frag, true)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }
        }

        privacySpannableString.setSpan(privacyClickableSpan, 0, privacySpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.footer.movementMethod = LinkMovementMethod.getInstance()
        binding.footer.append(privacySpannableString)
    }

    private fun signUp() {
        // Removes all spaces, for example "john doe" becomes "johndoe". setText resets the cursor,
        // so the next line moves it back to the end.
        binding.username.setText(binding.username.text.toString().replace(" ", ""))
        binding.username.setSelection(binding.username.text.length)
        if (binding.username.text.isBlank()) {
            showMessage(getString(R.string.please_enter_username))
        } else if (!(binding.username.text).validUsername()) {
            showMessage(getString(R.string.username_validation))
        } else {
            checkUserName(binding.username.text.toString())
        }
    }

    /**
     * The regex is anchored, so containsMatchIn only succeeds when the whole text is lowercase
     * letters and digits. The length must also be at least 5. For example "abc12" passes, while
     * "abcd" and "ab_cd1" fail. With the 18-character cap, valid names are 5 to 18 characters
     * long.
     */
    private fun Editable.validUsername(): Boolean {
        return Regex("^[a-z0-9]+$").containsMatchIn(this) && this.length > 4
    }

    fun createUser() {
        // This is a case-insensitive substring check against App.badWords. It returns before any
        // loader is shown, and the dialog buttons take no action.
        for (word in App.badWords) {
            if (binding.username.text.contains(word, true)) {
                showOptionDialog("Word Not Allowed", "You used a word that is not allowed on our app. Please try another username.", "Cancel", "Try Again") { _ ->

                }
                return
            }
        }
        loader = showLoader()
        val requestMap = mutableMapOf(
            "authorized" to "A",
            "email" to email,
            "guid" to uuid,
            "username" to binding.username.text.toString(),
            "status" to "a",
            "updateby" to "self",
            "usertype" to "M"
        )
        // Sends the chosen username with fixed status and type codes, the device type and this
        // device's identifier.
        ApiClient.client.updateProfile(
            authorized = "A",
            email = email,
            guid = uuid,
            username = binding.username.text.toString(),
            status = "a",
            updateby = "self",
            usertype = "M",
            devicetype = "A",
            device_identifier = uniqueDeviceId()
        ).enqueue(object : Callback<ResponseBean<ProfileModel?>?> {
            override fun onResponse(
                call: Call<ResponseBean<ProfileModel?>?>, response: Response<ResponseBean<ProfileModel?>?>
            ) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        // On code 0 the loader stays visible, and getUserDetail's callback
                        // dismisses it. The welcome mail is sent at the same time and does not
                        // wait for the detail request.
                        if (it.code == 0) {
                            getUserDetail(uuid, binding.username.text.toString())
                            sentWelComeEmail()
                        } else {
                            loader?.dismiss()
                            showMessage(it.msg.toString())
                        }
                    }
                } else {
                    loader?.dismiss()
                    showMessage(getString(R.string.something_went_wrong))
                }
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel?>?>, t: Throwable) {
                loader?.dismiss()
                showMessage(t.message.toString())
            }

        })
    }

    /**
     * Fetches the newly created profile and, on success, stores the session. It dismisses the
     * loader as soon as any response arrives.
     */
    private fun getUserDetail(guid: String, username: String) {
        ApiClient.client.getProfileDetail(guid = guid, username = username)
            .enqueue(object : Callback<ResponseListBean<ProfileModel>?> {
                override fun onResponse(
                    call: Call<ResponseListBean<ProfileModel>?>, response: Response<ResponseListBean<ProfileModel>?>
                ) {
                    loader?.dismiss()
                    if (response.isSuccessful) {
                        response.body()?.let {
                            if (it.code == 0) {
                                // These preferences are written before ActBoarding is started.
                                // They set the onboarding counters to step 1 and onboarding step 0
                                // and mark the OTP as not confirmed.
                                ResponseListBean.saveUserData(it)
                                Preference.clearSignUpDetail()
                                Preference.getPreferenceInstance().writeString("username", username)
                                Preference.getPreferenceInstance().writeString("email", email)
                                Preference.getPreferenceInstance().writeString("guid", guid)
                                Preference.getPreferenceInstance().writeBoolean("user_otp_confirmed", false)
                                Preference.getPreferenceInstance().writeInt("step", 1)
                                Preference.getPreferenceInstance().writeInt("on_boarding_step", 0)
                                startActivity(Intent(ctx, ActBoarding::class.java))
                                // The current activity finishes 500 ms after the new one is
                                // started, not straight away.
                                postDelayed({
                                    requireActivity().finish()
                                }, 500L)
                            } else {
                                showMessage(it.msg)
                            }
                        }
                    } else {
                        showMessage(getString(R.string.something_went_wrong))
                    }
                }

                override fun onFailure(call: Call<ResponseListBean<ProfileModel>?>, t: Throwable) {
                    loader?.dismiss()
                    showMessage(t.message.toString())
                }
            })
    }

    /**
     * Sends the welcome mail and ignores the result. Both callbacks are empty, so a failure never
     * reaches the user.
     */
    private fun sentWelComeEmail() {
        ApiClient.client.sentWelcomeMail(
            username = binding.username.text.toString(), mailAddress = email
        ).enqueue(object : Callback<ResponseBean<String>?> {
            override fun onResponse(call: Call<ResponseBean<String>?>, response: Response<ResponseBean<String>?>) {
                // The welcome mail result does not affect the sign-up flow
            }

            override fun onFailure(call: Call<ResponseBean<String>?>, t: Throwable) {
            }
        })
    }

    /**
     * The blocked-word check runs on the device first and stops before any network call is made.
     */
    private fun checkUserName(username: String) {
        if (username.isOffendWord()) {
            showOptionDialog("Blocked Words", "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.", "Cancel", "Try Again") { _ ->

            }
            return
        }
        ApiClient.client.getProfile(username).enqueue(object : Callback<ResponseListBean<ProfileStatusModel>?> {
            override fun onResponse(
                call: Call<ResponseListBean<ProfileStatusModel>?>, response: Response<ResponseListBean<ProfileStatusModel>?>
            ) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        // Code 0 with at least one profile means the name is taken, and code 2
                        // means it is free and leads to createUser. Any other code shows the
                        // server's message. A null body does nothing.
                        if (body.code == 0 && body.data.isNotEmpty()) {
                            showMessage("Sorry, that username already exists.")
                        } else if (body.code == 2) {
                            createUser()
                        } else {
                            loader?.dismiss()
                            showMessage(body.msg)
                        }
                    }
                } else {
                    loader?.dismiss()
                    showMessage(getString(R.string.something_went_wrong))
                }
            }

            override fun onFailure(call: Call<ResponseListBean<ProfileStatusModel>?>, t: Throwable) {
                loader?.dismiss()
                showMessage(t.message.toString())
            }
        })
    }
}
