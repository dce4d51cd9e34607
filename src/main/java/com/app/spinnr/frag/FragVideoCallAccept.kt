/*
 * Shows a bottom sheet asking the user to accept video calls, with a footer that links to the
 * terms of service and the privacy policy. Confirming dismisses the sheet, stores the accepted
 * flag in Preference and then calls the listener passed to the constructor, while cancelling only
 * dismisses. Each footer link is a ClickableSpan that opens FragWebView, with url and title
 * arguments, through the hosting ActHome, so the sheet expects to be shown from that activity.
 */
package com.app.spinnr.frag

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.VideoCallAcceptBinding
import com.app.spinnr.util.Preference
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FragVideoCallAccept(var listener: View.OnClickListener) : BottomSheetDialogFragment() {

    /** Used when the system recreates the sheet. The caller's listener is gone then, so it closes. */
    constructor() : this(View.OnClickListener { })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because the dialog, and so its theme, is created only after
        // this method runs.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = VideoCallAcceptBinding.inflate(inflater, container, false)
        val ctx = requireContext()
        binding.cancel.setOnClickListener {
            dialog?.dismiss()
        }
        binding.next.setOnClickListener {
            dialog?.dismiss()
            Preference.preferenceInstance.writeBoolean("accept_video_call", true)
            // The listener gets a new blank View, not the tapped button, so it cannot tell which
            // view was clicked; the preference is already written when it runs.
            listener.onClick(View(context))
        }

        val privacyPolicyString = getString(R.string.terms_of_service)
        val termsString = SpannableString(privacyPolicyString)

        val linkTermsClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val frag = FragWebView()
                val bundle = Bundle()
                bundle.putString("url", "https://app-site.example/terms/")
                bundle.putString("title", getString(R.string.terms_of_service))
                frag.arguments = bundle
                (ctx as ActHome).navigateTo(frag, true)
            }

            // Only the color is set here, so the default underline of ClickableSpan is not drawn.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }
        }
        // The span covers the whole string, so a tap on any character of the terms text opens the
        // page.
        termsString.setSpan(linkTermsClick, 0, termsString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpan text.
        binding.footer.movementMethod = LinkMovementMethod.getInstance()
        binding.footer.append(termsString)
        // The footer reads as the terms link, then the localized conjunction padded with spaces,
        // then the privacy link appended below.
        binding.footer.append(" " + getString(R.string.and) + " ")

        val privacyTermsString = getString(R.string.privacy_policy)
        val privacyString = SpannableString(privacyTermsString)
        val linkPolicyClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val frag = FragWebView()
                val bundle = Bundle()
                bundle.putString("url", "https://app-site.example/privacy")
                bundle.putString("title", getString(R.string.privacy_policy))
                frag.arguments = bundle
                (ctx as ActHome).navigateTo(frag, true)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }
        }
        privacyString.setSpan(linkPolicyClick, 0, privacyString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.footer.movementMethod = LinkMovementMethod.getInstance()
        binding.footer.append(privacyString)
        return binding.root
    }
}
