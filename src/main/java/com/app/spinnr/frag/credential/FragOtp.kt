/*
 * Runs the sign-up confirmation-code screen. Six single-character boxes are joined into a code,
 * and the code is confirmed through Cognito. Then the profile is updated through ApiClient, the
 * user detail is fetched, and the app moves to ActBoarding. Sign-up values are read from
 * Preference in setup, and the "user_otp_confirmed" flag lets a reopened screen skip confirmation
 * and go straight to initiateUser. The loader shown by doLogin or resendOtp is shared across
 * callbacks and dismissed by whichever callback ends the chain.
 */
package com.app.spinnr.frag.credential

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.app.spinnr.R
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.act.ActCredential
import com.app.spinnr.databinding.FragOtpBinding
import com.app.spinnr.model.ProfileModel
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
import com.app.spinnr.util.uniqueDeviceId

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragOtp : Fragment() {
    private lateinit var binding: FragOtpBinding
    private lateinit var ctx: Context
    /**
     * Set by doLogin and resendOtp. When initiateUser is reached from setup, no loader was created
     * in this instance, so every loader?.dismiss() does nothing.
     */
    private var loader: Loader? = null
    /**
     * These three are filled from Preference in setup before any listener or network call reads
     * them.
     */
    private var username = ""
    private var email = ""
    private var guid = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Captured before setup because the listeners, the delayed focus code and the activity
        // casts all use ctx.
        ctx = requireContext()
        binding = FragOtpBinding.inflate(inflater, container, false)
        setup()
        return binding.root
    }

    private fun setup() {
        // Records this screen as credential step 3. getUserDetail resets it to 0 once the whole
        // flow succeeds.
        Preference.getPreferenceInstance().writeInt("credential_step", 3)
        guid = Preference.getPreferenceInstance().readString("sign_up_guid")
        email = Preference.getPreferenceInstance().readString("sign_up_email")
        username = Preference.getPreferenceInstance().readString("sign_up_username")
        // Appends to the layout's existing text, so the address follows whatever label the view
        // already shows.
        binding.email.append( " $email" )

        binding.back.setOnClickListener {
            (ctx as ActCredential).backPress()
        }

        binding.done.setOnClickListener {
            // Each box is trimmed and concatenated, so an empty box shortens the result. For
            // example, boxes 1, 2, 3, empty, 5, 6 give "12356", which has length 5 and is rejected
            // below.
            var otp = binding.a1.text.toString().trim()
            otp += binding.a2.text.toString().trim()
            otp += binding.a3.text.toString().trim()
            otp += binding.a4.text.toString().trim()
            otp += binding.a5.text.toString().trim()
            otp += binding.a6.text.toString().trim()
            if (otp.length != 6) {
                showMessage( getString(R.string.please_enter_confirmation_code))
                return@setOnClickListener
            }
            doLogin(otp)
        }
        updateTexts()
        textWatcher()

        // Deferred by 250 ms because setup runs inside onCreateView, before the returned view is
        // attached to a window.
        postDelayed({
            binding.a1.requestFocus()
            val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.a1, 0)
        }, 250)
        // The code was already confirmed earlier, so only the profile setup is left
        if( Preference.getPreferenceInstance().readBoolean("user_otp_confirmed") ) {
            // Runs without showing a loader, so the dismiss calls in the later callbacks have no
            // loader to close.
            initiateUser()
        }
    }

    /**
     * Builds the info text from two spans. The first only restyles the spam hint, and its click
     * does nothing. The second, "here", triggers resendOtp.
     */
    private fun updateTexts() {
        val spannableString = SpannableString(getString(R.string.check_spam_folder))
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {             }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
                ds.typeface = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
            }
        }, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.info.append(" ")
        binding.info.append(spannableString)
        binding.info.append("\n" + getString(R.string.did_t_get_it_tap) + " ")
        val spannableString2 = SpannableString(getString(R.string.here))
        spannableString2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                resendOtp()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }
        }, 0, spannableString2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.info.append(spannableString2)
        binding.info.append(" " + getString(R.string.to_resend))
        // ClickableSpan clicks are only delivered when the TextView uses LinkMovementMethod.
        // Without this line, tapping "here" would not resend.
        binding.info.setMovementMethod(LinkMovementMethod.getInstance())
    }

    /**
     * Chains focus across the six boxes. A box holding one character passes focus forward, and an
     * emptied box passes it back.
     */
    private fun textWatcher() {
        binding.a1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.let { text ->
                    when {
                        // a1 has no previous box, so any length other than 1 (for example,
                        // cleared) hides the keyboard instead of moving focus back.
                        text.length == 1 -> binding.a2.requestFocus()
                        else -> {
                            binding.a6.clearFocus()
                            hideKeyboard()
                        }
                    }
                }
            }
        })

        binding.a2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                changeFocus(binding.a1, binding.a3, s)
            }
        })

        binding.a3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                changeFocus(binding.a2, binding.a4, s)
            }
        })

        binding.a4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                changeFocus(binding.a3, binding.a5, s)
            }
        })

        binding.a5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                changeFocus(binding.a4, binding.a6, s)
            }
        })

        binding.a6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Mirror of a1. Filling the last box drops focus and hides the keyboard, and
                // emptying it returns focus to a5.
                s?.let { text ->
                    when {
                        text.length == 1 -> {
                            binding.a6.clearFocus()
                            hideKeyboard()
                        }
                        else -> binding.a5.requestFocus()
                    }
                }
            }
        })
    }

    /**
     * Uses length 1 to move to next and any other length to move to previous. For example,
     * deleting a3's digit gives length 0 and focuses a2. A null Editable changes nothing.
     */
    private fun changeFocus(previous: EditText, next: EditText, s: Editable?) {
        s?.let { text ->
            if (text.length == 1) next.requestFocus()
            else previous.requestFocus()
        }
    }

    private fun hideKeyboard() {
        val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the root view's window token, so the keyboard closes whichever box currently has
        // focus.
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /**
     * Checks the network, shows the loader and confirms the code. On failure the loader is
     * dismissed here. On success it stays up until a later callback in initiateUser or
     * getUserDetail dismisses it.
     */
    private fun doLogin(otp: String) {
        if (netNotConnected()) {
            showMessage(getString(R.string.no_internet))
            return
        }
        loader = showLoader()
        Cognito(ctx).confirmUser(username, otp) { result, msg ->
            if (result) {
                // Persisted before initiateUser, so that if the profile calls fail, reopening the
                // screen resumes at initiateUser rather than asking for the code again.
                Preference.getPreferenceInstance().writeBoolean("user_otp_confirmed", true)
                initiateUser()
            } else {
                loader?.dismiss()
                showMessage(msg)
            }
        }
    }

    private fun initiateUser() {
        val params = mutableMapOf<String, String>()
        // guid and username come from the sign-up preferences, status and devicetype are fixed
        // values, and device_identifier comes from uniqueDeviceId.
        params["guid"] = guid
        params["username"] = username
        params["status"] = "a"
        params["devicetype"] = "A"
        params["device_identifier"] = uniqueDeviceId()
        ApiClient.client.updateProfile(params)
            .enqueue(object : Callback<ResponseBean<ProfileModel>> {
                // checkSignUpEligibility is called on the activity before the response is
                // inspected, and onFailure calls it too, so it runs for every outcome.
                override fun onResponse(
                    call: Call<ResponseBean<ProfileModel>>,
                    response: Response<ResponseBean<ProfileModel>>
                ) {
                    (ctx as ActCredential).checkSignUpEligibility()
                    if (response.isSuccessful) {
                        response.body()?.let {
                            if (it.code == 0) {
                                // Both requests are enqueued together. getUserDetail drives
                                // navigation, while the welcome-mail result is never read.
                                getUserDetail(guid, username)
                                sentWelComeEmail()
                            } else {
                                loader?.dismiss()
                                showMessage(it.msg.toString())
                            }
                        }
                    }
                    else {
                        loader?.dismiss()
                        showMessage( getString(R.string.something_went_wrong) )
                    }
                }

                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                    (ctx as ActCredential).checkSignUpEligibility()
                    loader?.dismiss()
                    showMessage(t.message.toString())
                }

            })
    }

    /**
     * Callbacks are empty on purpose in effect: neither success nor failure changes the screen or
     * the loader.
     */
    private fun sentWelComeEmail() {
        ApiClient.client.sentWelcomeMail(username, email)
            .enqueue(object : Callback<ResponseBean<String>> {
                override fun onFailure(call: Call<ResponseBean<String>>, t: Throwable) {}

                override fun onResponse(
                    call: Call<ResponseBean<String>>,
                    response: Response<ResponseBean<String>>
                ) {}
            })
    }

    private fun getUserDetail(guid: String, username: String) {
        ApiClient.client.getProfileDetail( guid, username )
            .enqueue(object : Callback<ResponseListBean<ProfileModel>> {
                override fun onResponse(call: Call<ResponseListBean<ProfileModel>>, response: Response<ResponseListBean<ProfileModel>>) {
                    // Dismissed first, so the loader closes on every outcome of this request.
                    loader?.dismiss()
                    if (response.isSuccessful) {
                        response.body()?.let {
                            if (it.code == 0) {
                                // Saves the fetched profile and clears the sign-up keys before
                                // writing the permanent username, email and guid.
                                ResponseListBean.saveUserData(it)
                                Preference.clearSignUpDetail()
                                Preference.getPreferenceInstance().run {
                                    writeString("username", username)
                                    // Qualified with this@FragOtp so that, inside run, the
                                    // fragment's email field is written rather than a name
                                    // resolved on the Preference receiver.
                                    writeString("email", this@FragOtp.email)
                                    writeString("guid", guid)
                                    // Clearing the flag and zeroing the step counters keeps a
                                    // later visit to this screen from skipping straight to
                                    // initiateUser.
                                    writeBoolean("user_otp_confirmed", false)
                                    writeInt("step", 1)
                                    writeInt("credential_step", 0)
                                    writeInt("on_boarding_step", 0)
                                }
                                startActivity( Intent(ctx, ActBoarding::class.java) )
                                // The current activity is finished only after ActBoarding has been
                                // started, with a 500 ms delay between the two.
                                postDelayed( { requireActivity().finish() }, 500 )
                            } else showMessage(it.msg)
                        }
                    }
                    else showMessage( getString(R.string.something_went_wrong) )
                }

                override fun onFailure(call: Call<ResponseListBean<ProfileModel>>, t: Throwable) {
                    loader?.dismiss()
                    showMessage(t.message.toString())
                }
            })
    }

    /**
     * The boolean result is ignored, so the message from Cognito is shown for both success and
     * failure. The callback passed to showMessage then refocuses a1 and reopens the keyboard after
     * 250 ms.
     */
    private fun resendOtp() {
        if (netNotConnected()) {
            showMessage( getString(R.string.no_internet) )
            return
        }
        loader = showLoader()
        Cognito(ctx).resendOtp(username) { _, msg ->
            loader?.dismiss()
            showMessage(msg, false, false) {
                postDelayed({
                    binding.a1.requestFocus()
                    val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(binding.a1, 0)
                }, 250)
            }
        }
    }
}
