/*
 * Registers a new account from a chosen username and, when none was supplied, an email, through a
 * chain of network calls. A sign-up tap checks connectivity and a stored eligibility result, then
 * signUp validates the fields, checkUserName asks the server whether the name is taken, createUser
 * sends the profile update, and getUserDetail stores the returned profile and opens ActBoarding.
 * The loader field is shared by these callbacks, and whichever step ends the chain dismisses it.
 * Set uuid and email before the view is created, because setup reads email to decide whether the
 * email field is shown.
 */
package com.app.spinnr.frag.credential

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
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
import com.app.spinnr.databinding.FragChooseNameBinding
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

class FragChooseUserName : Fragment() {

    /**
     * Set by the caller; uuid is sent as the guid, and a non-blank email hides the email field.
     * signUp overwrites email with whatever the user typed.
     */
    var uuid: String = ""
    var email: String = ""

    /**
     * When the view is requested again, the binding from the first inflation is returned, so typed
     * text and listeners survive and setup never runs twice.
     */
    private var loaded = false

    private lateinit var ctx: Context
    private lateinit var binding: FragChooseNameBinding
    /**
     * Kept as a field so that whichever callback ends the request chain can dismiss it; it is null
     * until the first request starts.
     */
    private var loader: Loader? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Written on every view creation, before the early return, so the stored step reflects
        // this screen even when the cached view is reused.
        Preference.preferenceInstance.writeInt("credential_step", 2)
        if (loaded) return binding.root
        loaded = true
        ctx = requireContext()
        binding = FragChooseNameBinding.inflate(inflater, container, false)
        setup()
        return binding.root
    }

    private fun setup() {

        binding.back.setOnClickListener { (ctx as ActCredential).backPress() }

        // The first filter lowercases each inserted chunk, and the length filter then caps the
        // field at 18 characters.
        binding.username.filters = arrayOf<InputFilter>(object : InputFilter {
            // Usernames are typed in lower case
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence =
                source.subSequence(start, end).toString().lowercase()
        }, InputFilter.LengthFilter(18))

        binding.signUp.setOnClickListener {
            if (netNotConnected()) showSnackBar(App.getStr(R.string.no_internet))
            else {
                // If eligibility was already checked, a blank stored message means sign-up may go
                // ahead; otherwise that message is shown. Without a prior check, the check runs
                // with a callback that re-enters this handler through performClick.
                if (Preference.preferenceInstance.readBoolean("signup_eligible_")) {
                    val msg: String = Preference.preferenceInstance.readString("signup_eligible")
                    (ctx as ActCredential).checkSignUpEligibility()
                    if (msg.isBlank()) signUp()
                    else showMessage(msg)
                } else (ctx as ActCredential).checkSignUpEligibility { binding.signUp.performClick() }
            }
        }

        // The email field appears only when no email was passed in.
        binding.email.visibility = if (email.isBlank()) View.VISIBLE else View.GONE

        updateViews()
        Log.e("uuid", uuid)
        Log.e("email", email)
    }

    private fun updateViews() {

        // The footer is built from two clickable spans joined by the translated "and". Each span
        // opens its page in FragWebView, with the URL and title passed as arguments, and draws in
        // the primaryDark colour.
        var ss = SpannableString(App.getStr(R.string.terms_of_service))
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val f = FragWebView()
                val b = Bundle()
                b.putString("url", "https://company.example/terms/")
                b.putString("title", App.getStr(R.string.terms_of_service))
                f.arguments = b
                (ctx as ActCredential).navigateTo(f, true)
            }

            override fun updateDrawState(ds: TextPaint) = ds.setColor(ContextCompat.getColor(ctx, R.color.primaryDark))
        }, 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        binding.footer.movementMethod = LinkMovementMethod.getInstance()
        binding.footer.append(ss)

        binding.footer.append(" ${App.getStr(R.string.and)} ")

        ss = SpannableString(App.getStr(R.string.privacy_policy))
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val f = FragWebView()
                val b = Bundle()
                b.putString("url", "https://company.example/privacy")
                b.putString("title", App.getStr(R.string.privacy_policy))
                f.arguments = b
                (ctx as ActCredential).navigateTo(f, true)
            }

            override fun updateDrawState(ds: TextPaint) = ds.setColor(ContextCompat.getColor(ctx, R.color.primaryDark))
        }, 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.footer.movementMethod = LinkMovementMethod.getInstance()
        binding.footer.append(ss)

    }

    private fun signUp() {
        // Spaces are stripped before validation, and the cursor is moved to the end because
        // setText leaves it at the start. Example: " john doe " becomes "johndoe".
        binding.username.setText(binding.username.text.toString().replace(" ", ""))
        binding.username.setSelection(binding.username.text.length)

        // The checks run in order: empty name, then name pattern, then the email format, and the
        // email format only if something was typed. The first failure shows its message and stops.
        if (binding.username.text.isBlank()) showSnackBar(App.getStr(R.string.please_enter_username))
        else if (!validUsername(binding.username.text)) showSnackBar(App.getStr(R.string.username_validation))
        else if (binding.email.text.toString().trim().isNotBlank()) {
            if (!Patterns.EMAIL_ADDRESS.matcher(binding.email.text.trim()).matches()) showSnackBar(App.getStr(R.string.please_enter_valid_email))
            else {
                email = binding.email.text.toString().trim()
                checkUserName(binding.username.text.toString())
            }
        } else checkUserName(binding.username.text.toString())
    }

    private fun validUsername(text: Editable): Boolean {
        // The anchored regex requires every character to be a lowercase letter or digit, and the
        // name must be at least five long. Example: "abc12" passes, "abcd" fails on length, and
        // "ab_cd1" fails on the underscore.
        return Regex("^[a-z0-9]+\$").containsMatchIn(text) && text.length > 4
    }

    fun createUser() {
        // A case-insensitive substring match against App.badWords. On any hit, the loader that
        // checkUserName opened is dismissed and no request is sent.
        for (word in App.badWords) if (binding.username.text.contains(word, true)) {
            loader?.dismiss()
            showOptionDialog("Word Not Allowed", "You used a word that is not allowed on our app. Please try another username.", "Cancel", "Try Again") { }
            return
        }

        loader = showLoader()

        val params = mutableMapOf<String, Any>()
        params["authorized"] = "A"
        params["email"] = email.ifBlank { binding.email.text.toString().trim() }
        params["guid"] = uuid
        params["username"] = binding.username.text.toString()
        params["status"] = "a"
        params["updateby"] = "self"
        params["usertype"] = "M"

        // Code 0 means the profile was saved. The detail fetch and the welcome mail then start
        // together, and the loader stays up until the detail response arrives.
        ApiClient.client.updateProfile("A", email, uuid, binding.username.text.toString(), "a", "self", "M", "A", uniqueDeviceId()).enqueue(object : Callback<ResponseBean<ProfileModel?>> {
            override fun onResponse(call: Call<ResponseBean<ProfileModel?>>, response: Response<ResponseBean<ProfileModel?>>) {
                if (response.isSuccessful) response.body()?.let {
                    if (it.code == 0) {
                        getUserDetail(uuid, binding.username.text.toString())
                        sentWelComeEmail()
                    } else {
                        loader?.dismiss()
                        showMessage(it.msg.toString())
                    }
                }
                else {
                    loader?.dismiss()
                    showMessage(App.getStr(R.string.something_went_wrong))
                }
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel?>>, t: Throwable) {
                loader?.dismiss()
                showMessage(t.message.toString())
            }
        })
    }

    /**
     * Called only after a successful profile update; guid and username identify the account just
     * created.
     */
    private fun getUserDetail(guid: String, username: String) {
        ApiClient.client.getProfileDetail(guid, username).enqueue(object : Callback<ResponseListBean<ProfileModel>> {
            override fun onResponse(call: Call<ResponseListBean<ProfileModel>>, response: Response<ResponseListBean<ProfileModel>>) {
                // Dismissed first, so every outcome below, success or failure, leaves no loader
                // showing.
                loader?.dismiss()
                if (response.isSuccessful) response.body()?.let {
                    if (it.code == 0) {
                        // The server's profile is saved, then the pending sign-up data is cleared,
                        // and identity is stored from this screen's values.
                        ResponseListBean.saveUserData(it)
                        Preference.clearSignUpDetail()
                        Preference.preferenceInstance.writeString("username", username)
                        // Falls back to the typed email when none was passed in, the same rule
                        // createUser uses.
                        Preference.preferenceInstance.writeString("email", email.ifBlank { binding.email.text.trim().toString() })
                        Preference.preferenceInstance.writeString("guid", guid)
                        // The progress keys are reset to their starting values: OTP not confirmed,
                        // step 1 and on_boarding_step 0.
                        Preference.preferenceInstance.writeBoolean("user_otp_confirmed", false)
                        Preference.preferenceInstance.writeInt("step", 1)
                        Preference.preferenceInstance.writeInt("on_boarding_step", 0)
                        startActivity(Intent(ctx, ActBoarding::class.java))
                        // The activity finishes half a second after ActBoarding starts, so this
                        // screen does not remain behind it.
                        postDelayed({
                            requireActivity().finish()
                        }, 500)
                    } else showMessage(it.msg)
                }
                else showMessage(App.getStr(R.string.something_went_wrong))
            }

            override fun onFailure(call: Call<ResponseListBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
                showMessage(t.message.toString())
            }
        })
    }

    private fun sentWelComeEmail() {
        // Uses the email field, which signUp sets only when the user typed one; with an email
        // passed in, it holds that value.
        ApiClient.client.sentWelcomeMail(binding.username.text.toString(),email).enqueue(object : Callback<ResponseBean<String>> {
            // The result of the welcome mail does not affect sign-up
            override fun onResponse(call: Call<ResponseBean<String>>, response: Response<ResponseBean<String>>) {}

            override fun onFailure(call: Call<ResponseBean<String>>, t: Throwable) {}
        })
    }

    /**
     * A local blocked-word check runs before any network call, so offending names never reach the
     * server.
     */
    private fun checkUserName(userName: String) {
        if (netNotConnected()) {
            showSnackBar(App.getStr(R.string.no_internet))
            return
        }
        if (userName.isOffendWord()) {
            showOptionDialog("Blocked Words", "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.", "Cancel", "Try Again") { }
            return
        }

        loader = showLoader()
        ApiClient.client.getProfile(userName).enqueue(object : Callback<ResponseListBean<ProfileStatusModel>> {
            override fun onResponse(call: Call<ResponseListBean<ProfileStatusModel>>, response: Response<ResponseListBean<ProfileStatusModel>>) {
                if (response.isSuccessful) response.body()?.let {
                    // Code 0 with data means the name belongs to someone. Code 2 is taken to mean
                    // the name is free, and createUser runs with the loader still showing. Any
                    // other code shows the server's message.
                    if (it.code == 0 && it.data.isNotEmpty()) {
                        loader?.dismiss()
                        showMessage("Sorry, that username already exists.")
                    } else if (it.code == 2) createUser()
                    else {
                        loader?.dismiss()
                        showMessage(it.msg)
                    }
                }
                else {
                    loader?.dismiss()
                    showMessage(App.getStr(R.string.something_went_wrong))
                }
            }

            override fun onFailure(call: Call<ResponseListBean<ProfileStatusModel>>, t: Throwable) {
                loader?.dismiss()
                showMessage(t.message.toString())
            }
        })
    }

}
