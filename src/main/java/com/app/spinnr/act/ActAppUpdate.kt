/*
 * Full-screen update gate with three actions: opening the app's store listing, re-checking the
 * server version, and writing to support. The update button tries the store app through its market
 * scheme and falls back to the web listing when no activity handles that scheme; either way it
 * then closes every activity of the task. The refresh button asks the server for the version and
 * compares it, digits only, with the built-in one. When the server is not newer, the update coin
 * is granted and the app restarts at the splash. loader holds the progress dialog from the request
 * until its callback.
 */
package com.app.spinnr.act

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.app.spinnr.App
import com.app.spinnr.databinding.ActAppUpdateBinding
import com.app.spinnr.feature.coin.ForceUpdate
import com.app.spinnr.service.ApiClient
import com.app.spinnr.util.Loader
import com.app.spinnr.util.checkTheme
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showSnackBar
import retrofit2.Call
import retrofit2.Response

class ActAppUpdate : AppCompatActivity() {
    private lateinit var binding: ActAppUpdateBinding
    var loader: Loader? = null
    private var isFullscreen = false
    private val TAG = ActAppUpdate::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActAppUpdateBinding.inflate(layoutInflater)
        // From API 30 (R) the bars are hidden through the view's insets controller. The ?. skips
        // the call when the view returns no controller, and then nothing is hidden here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsController = binding.ivUpdate.windowInsetsController

            insetsController?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            // Older APIs: hide the system bars through UI visibility flags.
            binding.ivUpdate.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LOW_PROFILE)
        }


        checkTheme(this, TAG, delegate)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        isFullscreen = true

        binding.btnUpdateNow.setOnClickListener {
            try {
                Toast.makeText(
                    this@ActAppUpdate,
                    "Installing latest update from Play Store...",
                    Toast.LENGTH_SHORT
                ).show()
                // NEW_TASK opens the store in a task of its own, apart from the activities that
                // finishAffinity closes next.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setData(Uri.parse("market://details?id=${this@ActAppUpdate.packageName}"))
                startActivity(intent)
                finishAffinity()
            } catch (anfe: ActivityNotFoundException) {
                Toast.makeText(
                    this@ActAppUpdate,
                    "Installing latest update from Play Store...",
                    Toast.LENGTH_SHORT
                ).show()
                Log.e(TAG, "onResponse: ${anfe.message}")
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=${this@ActAppUpdate.packageName}")
                    )
                )
                finishAffinity()
            }
        }

        binding.refresh.setOnClickListener {
            loader = this.showLoader()
            // The loader stays up until one of the two callbacks dismisses it.
            ApiClient.client.getAppVersion(App.GetAppVersionBody("A"))
                .enqueue(object : retrofit2.Callback<App.GetAppVersionResponse> {
                    override fun onResponse(
                        call: Call<App.GetAppVersionResponse>,
                        response: Response<App.GetAppVersionResponse>
                    ) {
                        loader?.dismiss()
                        // A missing body or version gives "". Then nothing further happens: the
                        // loader is already dismissed and no message shows.
                        val version =
                            response.body()?.version
                                .orEmpty()
                        if (version.isNotEmpty()) {
                            // Dots are stripped so both versions compare as whole numbers. The
                            // built-in "1.7.1" becomes 171. A server "1.8.0" becomes 180, which is
                            // greater than 171, so the snackbar says the app is not updated. A
                            // server "1.7.1" gives 171, which is not greater, so the update branch
                            // runs.
                            val versionCode =
                                "1.7.1".filterNot { ".".contains(it) }.toString()

                            val updateCode =
                                version.filterNot { ".".contains(it) }.toString()

                            if (updateCode.toInt() > versionCode.toInt()) {
                                this@ActAppUpdate.showSnackBar("Application not get updated.")
                            } else {
                                // When the server version is not newer, the app is updated: it
                                // earns the update coin and restarts from the splash screen with
                                // this task cleared.
                                ForceUpdate.newCoinAfterUpdate { App.updateCoins() }
                                startActivity(
                                    Intent(
                                        this@ActAppUpdate,
                                        ActSplash::class.java
                                    )
                                )
                                finishAffinity()
                            }
                        }
                    }

                    // On failure only the loader closes; the screen stays for another try.
                    override fun onFailure(call: Call<App.GetAppVersionResponse>, t: Throwable) {
                        loader?.dismiss()
                    }
                })
        }
        // Builds a send intent with the support address in EXTRA_EMAIL and a fixed subject.
        binding.contact.setOnClickListener {
            val i = Intent()
            i.action = Intent.ACTION_SEND

            i.data = Uri.parse("mailto:")
            i.type = "text/plain"
            val email = "support@mail.example"
            i.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            i.putExtra(Intent.EXTRA_SUBJECT, "Spinnr Support")
            // Only when some activity can take the intent is it pinned to one mail app's package
            // and started. Otherwise a message asks the user to check their mail settings.
            if (i.resolveActivity(this@ActAppUpdate.packageManager) != null) {
                i.setPackage("com.google.android.gm")
                startActivity(i)
            } else {
                this@ActAppUpdate.showMessage("Please check your mail service settings.")
            }
        }
    }
}
