/*
 * Shows the confirmation screen after a password-reset email has been sent, and lets the user send
 * it again. The address comes from the "sign_up_email" preference and is shown after the "sent to"
 * label. setup fills the texts and wires a tappable " here " span, which shows a loader and calls
 * sendEmailVerificationLink. That method asks Firebase Auth to send the reset email using action
 * settings from CommonUtils. On success a dialog offers to launch Gmail, and on failure a snackbar
 * appears. The "resent" button casts the context to ActCredential and calls its backPress, so any
 * other host activity would throw.
 */
package com.app.spinnr.frag.credential

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.act.ActCredential
import com.app.spinnr.databinding.FragResetPasswordMailBinding
import com.app.spinnr.helper.CommonUtils
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

class FragResetPasswordMail : Fragment() {
    private lateinit var binding: FragResetPasswordMailBinding
    private lateinit var ctx: Context
    private lateinit var auth: FirebaseAuth
    /**
     * Read when the fragment is constructed, then read again in setup before the label uses it.
     */
    private var email: String =
        Preference.getPreferenceInstance().readString("sign_up_email", "")
    /**
     * Kept so the loader can be dismissed when the request completes, or before a new one replaces
     * it.
     */
    private var loader: Loader? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // ctx and auth must be set before setup runs, because setup and the span callbacks use
        // both.
        ctx = requireContext()
        auth = Firebase.auth
        binding = FragResetPasswordMailBinding.inflate(inflater, container, false)
        Log.e("here", email + "1324567")
        setup()

        // Runs after setup, so the label shows the address as setup re-read it.
        binding.email.text = getString(R.string.sent_to) + " " + email

        return binding.root
    }

    private fun setup() {
        email = Preference.getPreferenceInstance().readString("sign_up_email")
        showSnackBar(ctx.resources.getString(R.string.reset_password_link_sent))
        Glide.with(ctx).asGif().load("file:///android_asset/email_sent.gif").into(binding.emailSent)
        binding.resent.setOnClickListener {
            (ctx as ActCredential).backPress()
        }
        binding.info.text = ctx.resources.getString(R.string.you_get_reset_password_link)
        val s1: CharSequence = ctx.resources.getString(R.string.plz_check_span_folder)
        val ss = SpannableString(s1)
        // The span covers the whole string and its onClick is empty, so it only restyles the text
        // in the app font and primaryDark colour.
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {}

            override fun updateDrawState(ds: TextPaint) {
                ds.typeface = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }
        }, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, touches would not reach the clickable spans.
        binding.info.movementMethod = LinkMovementMethod.getInstance()
        binding.info.append(ss)

        binding.linkResend.text = "Didn't get it? Tap"
        val s2: CharSequence = " here "
        val ss1 = SpannableString(s2)
        // The finished text reads "Didn't get it? Tap here to resend", and only " here " is
        // tappable.
        ss1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                loader = showLoader()
                sendEmailVerificationLink()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.typeface = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }
        }, 0, ss1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.linkResend.movementMethod = LinkMovementMethod.getInstance()
        binding.linkResend.append(ss1)
        binding.linkResend.append("to resend")
    }

    private fun sendEmailVerificationLink() {
        // The click handler has already shown a loader, so it is dismissed here before a fresh one
        // is shown. This leaves a single loader referenced.
        loader?.dismiss()
        loader = showLoader()
        val actionCodeSettings = CommonUtils.getActionSettings(ctx,email)
        auth.sendPasswordResetEmail(
            email, actionCodeSettings
        ).addOnCompleteListener { task ->
            loader?.dismiss()
            // Firebase may answer after the fragment is detached; getString and the dialog need it
            // attached, so the callback stops here after dismissing the loader.
            if (!isAdded) return@addOnCompleteListener
            if (task.isSuccessful) {
                Log.e("email", "email sent")
                val title = getString(R.string.check_your_email)
                val subTitle = getString(R.string.reset_password_link_share)
                // posBtn holds the cancel label and negBtn the open-mail label.
                val posBtn = getString(R.string.cancel)
                val negBtn = getString(R.string.open_mail)
                showOptionDialog(
                    title, subTitle,
                    posBtn, negBtn
                ) { id: Int ->
                    // 1 is the "open mail" option
                    if (id == 1) {
                        // Returns null when the Gmail package is missing or has no launcher entry,
                        // and that case shows a message instead.
                        val intent: Intent? =
                            ctx.packageManager.getLaunchIntentForPackage("com.google.android.gm")
                        if (intent != null) {
                            startActivity(intent)
                        } else {
                            showMessage("Please check your mail service settings.")
                        }
                    }
                }
            } else {
                // Any failed send, whatever its cause, shows this same snackbar.
                showSnackBar(getString(R.string.email_not_verified))
            }
        }
    }
}
