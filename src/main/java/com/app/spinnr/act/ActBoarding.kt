/*
 * Runs the onboarding flow in one activity: onCreate inflates the binding, registers
 * onBackPressedCallback and, only on a fresh start, calls start to show the saved step without a
 * back-stack entry. Step screens then move on through navigateTo, ask for refreshed profile or
 * coin data through updateDetail and getCredApi, and go back through backPress or clearBackStack.
 * All screens share R.id.container, and permission and activity results for requests 2001 and 1002
 * are forwarded to whichever fragment is in it.
 */
package com.app.spinnr.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.app.spinnr.R
import com.app.spinnr.databinding.ActBoardingBinding
import com.app.spinnr.frag.boarding.FragChipSelector
import com.app.spinnr.frag.boarding.FragChooseBDay
import com.app.spinnr.frag.boarding.FragChooseLocation
import com.app.spinnr.frag.boarding.FragChooseProfile
import com.app.spinnr.frag.boarding.FragIntroVideoHome
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Preference
import com.app.spinnr.util.checkTheme
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hosts the onboarding fragments in R.id.container. It opens at the step saved in
 * "on_boarding_step" (the first thing the profile still lacks); each step then moves on to the
 * next itself, and the last one starts ActHome.
 */
class ActBoarding : AppCompatActivity() {
    private val TAG = ActBoarding::class.java.simpleName
    private lateinit var binding: ActBoardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkTheme(TAG, delegate)
        binding = ActBoardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this@ActBoarding, onBackPressedCallback)
        // After recreation the FragmentManager restores the shown screen and back stack itself;
        // calling start again would replace it.
        if (savedInstanceState == null) start()
    }

    /**
     * 0 photo (with birthday), 1 birthday, 2 interests, 3 people types, 4 location, 5 intro videos;
     * the step screen opens without back stack.
     */
    private fun start() {
        // Any value outside 1..5 opens the profile photo screen.
        val frag = when (Preference.preferenceInstance.readInt("on_boarding_step")) {
            1 -> FragChooseBDay()
            // Both chip steps use the same fragment; its "key" argument picks interests or
            // people_type.
            2 -> FragChipSelector().apply { arguments = Bundle().apply { putString("key", "interests") } }
            3 -> FragChipSelector().apply { arguments = Bundle().apply { putString("key", "people_type") } }
            4 -> FragChooseLocation()
            5 -> FragIntroVideoHome()
            else -> FragChooseProfile()
        }
        navigateTo(frag, false)
    }

    /**
     * The tag and back-stack name are the fragment's simple class name. Screens go on the back
     * stack unless told otherwise, so a step's back button returns to the screen before it.
     * Exceptions from commit, such as after state is saved, are swallowed as in ActCredential.
     */
    fun navigateTo(frag: Fragment, backStack: Boolean = true) {
        try {
            val trans = supportFragmentManager.beginTransaction()
                .replace(R.id.container, frag, frag.javaClass.simpleName)
            // commit schedules the change instead of running it at once; once state is saved it
            // throws, which the catch only logs, so the screen stays as it was.
            if (backStack) trans.addToBackStack(frag.javaClass.simpleName).commit() else trans.commit()
        } catch (e: Exception) {
            Log.e(TAG, "navigateTo ${frag.javaClass.simpleName}: ${e.message}")
        }
    }

    fun backPress() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onBackPressed() {
        // With an empty back stack the whole task closes. Otherwise the dispatcher runs
        // onBackPressedCallback, which pops one entry.
        if (supportFragmentManager.backStackEntryCount <= 0) finishAffinity() else backPress()
    }

    /** Drops every stacked screen, back to the one the activity opened with. */
    fun clearBackStack() {
        if (supportFragmentManager.backStackEntryCount > 0)
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving the screen that
            // start showed.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, the container's window token is used so the call still has a
        // window to act on.
        inputMethodManager.hideSoftInputFromWindow((currentFocus ?: binding.container).windowToken, 0)
    }

    /**
     * Enabled from the start, so the dispatcher always hands it back presses; it hides the
     * keyboard before popping one entry.
     */
    private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            hideKeyboard()
            if (supportFragmentManager.backStackEntryCount > 0)
                supportFragmentManager.popBackStack()
        }
    }

    /**
     * Reloads my profile into "profile_detail" after a step saved something, so the next steps
     * see the new values.
     */
    fun updateDetail() {
        ApiClient.client.getProfileDetail(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username")
        ).enqueue(object : Callback<ResponseListBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseListBean<ProfileModel>>,
                response: Response<ResponseListBean<ProfileModel>>
            ) {
                val body = response.body()
                // Only a code of 0 with non-empty data replaces the saved profile; other responses
                // leave it unchanged, and only failures are logged.
                if (body?.code == 0 && !body.data.isNullOrEmpty()) ResponseListBean.saveUserData(body)
            }

            override fun onFailure(call: Call<ResponseListBean<ProfileModel>>, t: Throwable) {
                Log.e(TAG, "updateDetail: ${t.message}")
            }
        })
    }

    /** Reloads the coin balances into CoinModelImpl's cache after a step earned a coin. */
    fun getCredApi() {
        ApiClient.client.getCreds(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username")
        ).enqueue(object : Callback<CoinModelImpl> {
            override fun onResponse(call: Call<CoinModelImpl>, response: Response<CoinModelImpl>) {
                // Only a code of 0 saves the balances; other responses are ignored without
                // logging.
                if (response.body()?.code == 0) response.body()?.saveLocal()
            }

            override fun onFailure(call: Call<CoinModelImpl>, t: Throwable) {
                Log.e(TAG, "getCreds: ${t.message}")
            }
        })
    }

    /**
     * FragChooseLocation asks for the location permission (2001) through this activity; the
     * result is handed to the screen that asked.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2001)
            // findFragmentById gives whichever fragment is in the container now; if there is none,
            // nothing is forwarded.
            supportFragmentManager.findFragmentById(R.id.container)
                ?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /** The location-settings resolution (1002) is handed to the screen that started it. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002)
            // As with permissions, only the current container fragment receives the result, and
            // only for request 1002.
            supportFragmentManager.findFragmentById(R.id.container)
                ?.onActivityResult(requestCode, resultCode, data)
    }
}
