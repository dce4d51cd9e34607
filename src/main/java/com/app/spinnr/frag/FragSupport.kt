/*
 * Shows the support menu as a list of seven localized titles and routes each tap by comparing the
 * tapped title with the same string resources. onCreateView inflates the binding, tells the
 * hosting ActHome to adjust its UI for this fragment, and hands setup() to the postDelayed helper
 * with 250, so the list is filled outside onCreateView. A tap logs a named event through App, then
 * pushes a fragment with ActHome.navigateTo, opens the store listing, or goes through openWebView.
 * openWebView checks connectivity before building a FragWebView. The host activity must be an
 * ActHome, because ctx is cast to it without a check.
 */
package com.app.spinnr.frag

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ProfileOptionAdapter
import com.app.spinnr.databinding.FragSupportBinding
import com.app.spinnr.model.ProfileItemsModel
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showSnackBar

class FragSupport : Fragment() {
    /**
     * ctx and binding are assigned only in the else branch of onCreateView, and setup(), the click
     * handler and openWebView all read them, so any of those run earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var ctx: Context
    private lateinit var binding: FragSupportBinding
    private var loaded = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (loaded) {
            (ctx as ActHome).changeUi(this)
            return binding.root
        }
        else {
            ctx = requireContext()
            binding = FragSupportBinding.inflate(inflater, container, false)
            (ctx as ActHome).changeUi(this)
            postDelayed({ setup() }, 250)
            return binding.root
        }
    }


    /**
     * The order of the adds is the display order. The click handler matches on the title text, not
     * on rvPosition, so a new row needs a matching branch below, and a title with no branch does
     * nothing when tapped.
     */
    private fun setup() {
        val list = ArrayList<ProfileItemsModel>()
        list.add(ProfileItemsModel(0, ctx.resources.getString(R.string.watch_tutorial)))
        list.add(ProfileItemsModel(0, ctx.resources.getString(R.string.submit_feedback)))
        list.add(ProfileItemsModel(0, ctx.resources.getString(R.string.about_spinnr)))
        list.add(ProfileItemsModel(0, ctx.resources.getString(R.string.faq)))
        list.add(ProfileItemsModel(0, ctx.resources.getString(R.string.rate_app)))
        list.add(ProfileItemsModel(0, ctx.resources.getString(R.string.privacy_policy)))
        list.add(ProfileItemsModel(0, ctx.resources.getString(R.string.terms_of_service)))

        val adapter = ProfileOptionAdapter(ctx, list, 0)
        binding.listSupportTabs.adapter = adapter

        adapter.setOnRecyclerViewItemClickListener(object : ProfileOptionAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClicked(rvPosition: Int, title: String) {
                // Each branch reads the string resource again and compares with Kotlin's ==, which
                // checks string content. If two rows had the same text, both would hit the first
                // matching branch.
                if (title == ctx.resources.getString(R.string.watch_tutorial)) {
                    App.appsFlyerEvent("Support_Watch_Tutorials")
                    (ctx as ActHome).navigateTo(FragTutorials())
                }

                else if (title == ctx.resources.getString(R.string.submit_feedback)) {
                    App.appsFlyerEvent("Support_Submit_Feedback")
                    openWebView(getString(R.string.submit_feedback), "https://example-app.example/contact-us/")
                }

                else if (title == ctx.resources.getString(R.string.about_spinnr)) {
                    App.appsFlyerEvent("Support_About_Spinnr")
                    openWebView(getString(R.string.about_spinnr), "https://example-app.example/about-us")
                }

                else if (title == ctx.resources.getString(R.string.faq)) {
                    App.appsFlyerEvent("Support_FAQ")
                    openWebView(getString(R.string.faq), "https://example-app.example/faq/")
                }

                else if (title == ctx.resources.getString(R.string.rate_app)) {
                    App.appsFlyerEvent("Support_Rate_App")
                    // Without a network the handler shows a snackbar and the return leaves
                    // onItemClicked, so no store intent is started.
                    if (netNotConnected(this@FragSupport)) {
                        showSnackBar(this@FragSupport, getString(R.string.no_internet))
                        return
                    }

                    // context!! throws NullPointerException if the tap arrives while the fragment
                    // is detached. The package name becomes the id query parameter of both the
                    // market URI and the web store URI below.
                    val appPackageName = context!!.packageName
                    // Fall back to the web store page when no market app can handle the link
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                    } catch (anfe: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                    }
                }

                else if (title == ctx.resources.getString(R.string.privacy_policy)) {
                    App.appsFlyerEvent("Support_Privacy")
                    openWebView(getString(R.string.privacy_policy), "https://example-app.example/privacy")
                }

                else if (title == ctx.resources.getString(R.string.terms_of_service)) {
                    App.appsFlyerEvent("Support_Terms")
                    openWebView(getString(R.string.terms_of_service), "https://example-app.example/terms/")
                }
            }
        })
    }


    /**
     * The URL and title reach FragWebView only through the "url" and "title" keys of its arguments
     * bundle. When offline, no fragment is created and the snackbar is the only result.
     */
    private fun openWebView(title: String, urlString: String) {
        if (netNotConnected(this)) {
            showSnackBar(this, getString(R.string.no_internet))
            return
        }
        val frag = FragWebView()
        val bundle = Bundle()
        bundle.putString("url", urlString)
        bundle.putString("title", title)
        frag.arguments = bundle
        (ctx as ActHome).navigateTo(frag)
    }

}
