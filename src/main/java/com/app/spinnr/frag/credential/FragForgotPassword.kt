/*
 * Lets the user start a password reset from either an e-mail address or a username. The reset
 * button runs onClickForgetPass, which checks connectivity and non-blank input and then routes the
 * request. Input matching Android's e-mail pattern goes to Firebase's sendPasswordResetEmail. Any
 * other input goes through two chained Cognito calls, a user lookup and then forgotPassword. Each
 * request shows a loader that every completion branch dismisses. On success the host, which must
 * be an ActCredential because of the casts, navigates to the next reset fragment.
 */
package com.app.spinnr.frag.credential

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.act.ActCredential
import com.app.spinnr.databinding.FragForgotPasswordBinding
import com.app.spinnr.helper.CommonUtils
import com.app.spinnr.service.Cognito
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showSnackBar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

class FragForgotPassword : Fragment() {
    /**
     * Reassigned on each request, so only the latest loader is held; every callback branch
     * dismisses it before showing a result.
     */
    private var loader: Loader? = null

    private lateinit var ctx: Context
    private lateinit var binding: FragForgotPasswordBinding
    private lateinit var auth: FirebaseAuth

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Context and Firebase auth are stored before setup() because the click handlers it
        // registers read both.
        ctx = requireContext()
        auth = Firebase.auth

        binding = FragForgotPasswordBinding.inflate(inflater, container, false)
        setup()
        return binding.root
    }

    private fun sendEmailVerificationLink() {
        loader = showLoader()
        // The trimmed input is passed with the context to build the action code settings, then
        // sent with the same trimmed address to Firebase.
        val actionCodeSettings = CommonUtils.getActionSettings(ctx,binding.username.text.trim().toString())
        auth.sendPasswordResetEmail(binding.username.text.trim().toString(),actionCodeSettings)
            .addOnCompleteListener { task ->
                loader?.dismiss()
                if (task.isSuccessful) {
                    // Email sent
                    Log.e("email", "email sent")
                    showSnackBar(
                        getString(R.string.reset_password_link_sent)
                    )
                    val fragment=FragResetPasswordMail()
                    // The address is saved under "sign_up_email" before navigating, because
                    // FragResetNewPassword reads that key when its object is constructed.
                    Preference.preferenceInstance.writeString("sign_up_email",binding.username.text.toString().trim())
                    (ctx as ActCredential).navigateTo(fragment, true)
                } else {
                    showSnackBar(
                        getString(R.string.email_not_verified)
                    )
                }
            }
    }

    private fun setup() {
        // Marks step 4 in the "credential_step" preference each time this view is created.
        Preference.preferenceInstance.writeInt("credential_step", 4)
        binding.back.setOnClickListener {
            (ctx as ActCredential).backPress()
        }

        binding.btnForgotPassword.setOnClickListener {
            onClickForgetPass()
        }
    }


    private fun onClickForgetPass() {
        if (netNotConnected()) {
            showSnackBar(
                getString(R.string.no_internet)
            )
            return
        }

        // Whitespace-only input counts as blank here, so it shows a message and sends no request.
        if (binding.username.text.toString().trim().isBlank()) {
            showMessage(
                getString(R.string.please_enter_username)
            )
            return
        }

        if (android.util.Patterns.EMAIL_ADDRESS.matcher(binding.username.text.trim())
                .matches()
        ) {  //an e-mail address gets a reset link, anything else is treated as a username
            sendEmailVerificationLink()
            return
        }
        userNameLogin()
    }

    private fun userNameLogin() {
        loader = showLoader()
        // forgotPassword runs only when getUserDetails succeeds, and each call uses a fresh
        // Cognito(ctx) with the same trimmed username.
        Cognito(ctx).getUserDetails(binding.username.text.toString().trim()) { isSuccess, message ->
            if (isSuccess) {
                Cognito(ctx).forgotPassword(
                    binding.username.text.toString().trim()
                ) { isSuccess, message ->
                    if (!isSuccess) {
                        loader?.dismiss()
                        // Connectivity is checked again after the failure, so a dropped network
                        // shows no_internet instead of the service's message.
                        if (netNotConnected()) {
                            showSnackBar(
                                getString(R.string.no_internet)
                            )
                        } else {
                            showMessage(message)
                        }
                        return@forgotPassword
                    }
                    loader?.dismiss()
                    Log.e("herecome", message)
                    val fragResetPasswordByUsername = FragResetPasswordByUsername()
                    fragResetPasswordByUsername.username = binding.username.text.toString().trim()
                    // The message returned by a successful forgotPassword becomes the next
                    // fragment's email, set together with the trimmed username before navigating.
                    fragResetPasswordByUsername.email = message
                    (ctx as ActCredential).navigateTo(fragResetPasswordByUsername, true)
                }
            } else {
                loader?.dismiss()
                if (netNotConnected()) {
                    showSnackBar(
                        getString(R.string.no_internet)
                    )
                } else {
                    // A failed lookup shows its message as a snackbar, while a failed
                    // forgotPassword uses showMessage instead.
                    showSnackBar(message)
                }
            }
        }
    }
}
