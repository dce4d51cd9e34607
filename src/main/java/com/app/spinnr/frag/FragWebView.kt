/*
 * Hosts a WebView that loads the page named by the "url" argument and shows the "title" argument
 * as a heading, with JavaScript and DOM storage turned on. Setup runs through postDelayed after
 * the view is created, not inside onCreateView. The back button walks the WebView history first
 * and only then asks the host activity to go back. The inner client shows a no-internet snackbar
 * on load errors and cancels link navigation while offline.
 */
package com.app.spinnr.frag

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.act.ActCredential
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.FragWebViewBinding
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showSnackBar

class FragWebView : Fragment() {
	
	private lateinit var binding: FragWebViewBinding
	private lateinit var ctx: Context
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// The activity is kept as ctx so later code can check which host type it is.
		this.ctx = requireActivity()
		this.binding = FragWebViewBinding.inflate(inflater, container, false)
		if (ctx is ActHome)
			(ctx as ActHome).changeUi(this)
		// setup touches binding.web, so binding must already be inflated when the delayed call
		// runs.
		postDelayed({ setup() }, 250)
		return binding.root
	}
	
	private fun setup() {
		binding.web.settings.javaScriptEnabled = true
		binding.web.settings.domStorageEnabled = true
		binding.web.settings.loadWithOverviewMode = true
		binding.web.webViewClient = AWebViewClient()
		binding.web.webChromeClient = AWebChromeClient(binding)
		// With no arguments nothing is loaded and the title stays as laid out; a missing key loads
		// an empty string.
		if (arguments != null) {
			binding.web.loadUrl(requireArguments().getString("url") ?: "")
			binding.title.text = requireArguments().getString("title") ?: ""
		}
		// If the host is neither ActCredential nor ActHome and there is no history, the tap does
		// nothing.
		binding.back.setOnClickListener {
			if (binding.web.canGoBack())
				binding.web.goBack()
			else {
				if (ctx is ActCredential) {
					val activity = ctx as ActCredential
					activity.backPress()
				} else if (ctx is ActHome) {
					val activity = ctx as ActHome
					activity.backPress()
				}
			}
		}
	}
	
	private inner class AWebViewClient : WebViewClient() {
		override fun onReceivedHttpError(
			view: WebView?,
			request: WebResourceRequest?,
			errorResponse: WebResourceResponse?
		) {
			super.onReceivedHttpError(view, request, errorResponse)
		}
		
		/**
		 * Exceptions from the connectivity check or snackbar are swallowed so the default error
		 * handling still runs.
		 */
		override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
			try {
				if (netNotConnected(this@FragWebView))
					showSnackBar(getString(R.string.no_internet))
			} catch (_: Exception) {
			}
			super.onReceivedError(view, request, error)
		}
		
		/**
		 * Returning true cancels the navigation while offline; otherwise the default WebViewClient
		 * decides.
		 */
		override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
			try {
				if (netNotConnected(this@FragWebView)) {
					showSnackBar(getString(R.string.no_internet))
					return true
				}
			} catch (_: Exception) {
			}
			return super.shouldOverrideUrlLoading(view, request)
		}
	}
	
	private inner class AWebChromeClient(private val binding: FragWebViewBinding) : WebChromeClient()
}
