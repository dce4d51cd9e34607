/*
 * Hosts the sign-in and sign-up screens, which replace one another in a single container. On
 * create it picks the first screens from the saved credential step and the launch extras, and
 * registers a back callback that pops that stack. It also requests a set of permissions after a
 * short delay and asks the server whether this device may sign up. The eligibility result goes to
 * preferences for the screens to read, and callers can pass a listener to learn when the check
 * ends. Fragments call navigateTo, hideKeyboard, backPress and callAppEvent on this activity.
 */
package com.app.spinnr.act

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.frag.credential.FragChooseUserName
import com.app.spinnr.frag.credential.FragHomeCredential
import com.app.spinnr.frag.credential.FragOtp
import com.app.spinnr.frag.credential.FragSignUp
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.service.ApiClient
import com.app.spinnr.util.Preference
import com.app.spinnr.util.checkTheme
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.uniqueDeviceId
import com.facebook.appevents.AppEventsLogger
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Response

class ActCredential : AppCompatActivity() {
    private lateinit var logger: AppEventsLogger
    private val TAG = ActCredential::class.java.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkTheme(this@ActCredential, TAG, delegate)
        setContentView(R.layout.act_credential)
        // start() runs after setContentView because it commits fragments into R.id.container,
        // which that layout provides.
        start()

        logger = AppEventsLogger.newLogger(this)
        onBackPressedCallback.isEnabled = true
        onBackPressedDispatcher.addCallback(
            this@ActCredential,
            onBackPressedCallback,
        )

        // The permission request is posted 650 ms later rather than made at once; its results come
        // back under request code 1001.
        postDelayed({
            requestPermissions(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.POST_NOTIFICATIONS
                ), 1001
            )
        }, 650)
        checkSignUpEligibility()
    }

    /**
     * Sends the device id with "A" and false. The listener, if any, runs after either outcome.
     */
    fun checkSignUpEligibility(callback: CompleteListener? = null) {
        ApiClient.client.checkDeviceIdentity("A", uniqueDeviceId(), false)
            .enqueue(object : retrofit2.Callback<JsonElement> {
                override fun onResponse(
                    call: Call<JsonElement>,
                    response: Response<JsonElement>
                ) {
                    // "signup_eligible_" (trailing underscore) records only whether the server
                    // answered. It is true on any response, even an error, and false on failure,
                    // where "signup_eligible" keeps its old value.
                    Preference.getPreferenceInstance().writeBoolean("signup_eligible_", true)
                    val eligibility =
                        response.body()?.asJsonObject?.get("eligibility")
                    // An empty "signup_eligible" means the device may sign up; otherwise it holds
                    // the server's message. A missing body or "msg" stores the text "null",
                    // because toString on a null String? yields "null".
                    if (eligibility != null && eligibility.asBoolean) {
                        Preference.getPreferenceInstance()
                            .writeString("signup_eligible", "")
                    } else {
                        Preference.getPreferenceInstance().writeString(
                            "signup_eligible",
                            response.body()?.asJsonObject?.get("msg")?.asString.toString()
                        )
                    }
                    callback?.onComplete()
                }

                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    Preference.getPreferenceInstance().writeBoolean("signup_eligible_", false)
                    callback?.onComplete()
                }
            })
    }

    fun backPress() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onBackPressed() {
        // With nothing stacked, back closes every activity of the task. Otherwise it goes through
        // the dispatcher to onBackPressedCallback.
        if (supportFragmentManager.backStackEntryCount <= 0) finishAffinity() else backPress()
    }

    fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(this.findViewById<FrameLayout>(R.id.container).windowToken, 0)
    }

    /**
     * With credential_step 3 the stack is rebuilt as home, sign-up, OTP. Home is the unstacked
     * base and the other two are stacked, so back from the OTP screen returns to sign-up and then
     * to home.
     */
    private fun start() {
        if (Preference.getPreferenceInstance().readInt("credential_step") == 3) {
            navigateTo(FragHomeCredential())
            navigateTo(FragSignUp(), true)
            navigateTo(FragOtp(), true)
        } else
            navigateTo(FragHomeCredential())
        // Opened by a verify-email link for an account without a username (ActSplash, code 2)
        intent.getStringExtra("uuid")?.let {
            // The username screen goes on top of whatever was shown above it, with the uuid and
            // the email extra, or "" when that is absent.
            navigateTo(FragChooseUserName().apply { uuid = it; email = intent.getStringExtra("email") ?: "" }, true)
        }
    }

    //Facebook Event
    fun callAppEvent(event: String) {
        logger.logEvent(event)
    }

    /**
     * Each screen replaces the container's content, tagged and stack-named by its simple class
     * name. A failed commit, such as one made after the state is saved, is dropped silently.
     */
    fun navigateTo(frag: Fragment, backStack: Boolean = false) {
        try {
            val trans =
                supportFragmentManager.beginTransaction().replace(R.id.container, frag, frag.javaClass.simpleName)
            if (backStack) trans.addToBackStack(frag.javaClass.simpleName).commit() else trans.commit()
        } catch (e: Exception) {
        }
    }

    //Back Press
    private val onBackPressedCallback: OnBackPressedCallback = object: OnBackPressedCallback(true) {
        // Enabled from construction, this callback takes every back sent through the dispatcher.
        // It hides the keyboard first, then pops one screen; on an empty stack it does nothing
        // more.
        override fun handleOnBackPressed() {
            hideKeyboard()
            if (supportFragmentManager.backStackEntryCount > 0)
                supportFragmentManager.popBackStack()
        }
    }
}
