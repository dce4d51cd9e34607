/*
 * Onboarding step where the user picks a birth year, which is turned into an age and saved to the
 * profile. setup records the onboarding step, fills the date picker and wires the buttons. When
 * Next is tapped, updateAge either moves straight on to the interests chip selector if the age is
 * unchanged, or sends the new age to the server. On success it hands off to earnCoin, which may
 * credit one coin before moving on. The loader created in updateAge stays open across both network
 * calls and is closed on each ending path that shows a message or navigates.
 */
package com.app.spinnr.frag.boarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.databinding.FragChooseBdayBinding
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.netConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showSnackBar
import java.util.Calendar
import java.util.LinkedHashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragChooseBDay : Fragment() {

    private lateinit var binding: FragChooseBdayBinding
    private lateinit var ctx: Context
    /**
     * Kept as a field so earnCoin can close the loader that updateAge opened.
     */
    private var loader: Loader? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ctx = requireContext()
        binding = FragChooseBdayBinding.inflate(inflater, container, false)
        setup()
        return binding.root
    }

    private fun setup() {
        val userData = ProfileModel.profileData()
        Preference.preferenceInstance.writeInt("on_boarding_step", 1)
        val calendar: Calendar = Calendar.getInstance()
        binding.datePicker.maxDate = System.currentTimeMillis()
        // An age of "0" counts as not yet set and starts the picker at 1997. Otherwise the year is
        // the current year minus the saved age, always on January 17.
        binding.datePicker.updateDate(if (userData.age == "0") 1997 else (calendar.get(Calendar.YEAR) - userData.age.toInt()), 0, 17)

        // Moves the calendar back 18 years, so the second maxDate stops any date less than 18
        // years before now from being picked.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 18)
        binding.datePicker.maxDate = calendar.timeInMillis
        binding.next.setOnClickListener {
            // The button is disabled for 500 ms to absorb repeated taps that would start duplicate
            // requests.
            binding.next.isEnabled = false
            postDelayed({
                binding.next.isEnabled = true
            }, 500L)
            updateAge()
        }
        binding.back.setOnClickListener {
            binding.back.isEnabled = false
            postDelayed({
                binding.back.isEnabled = true
            }, 500L)
            (ctx as ActBoarding).backPress()
        }
    }

    private fun updateAge() {
        val user = LinkedHashMap<String, String>()
        user["username"] =
            Preference.preferenceInstance.readString("username")
        user["guid"] =
            Preference.preferenceInstance.readString("guid")
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Only years are compared, with month and day ignored; a current year Y and a picked year
        // Y-25 give "25" whatever the birthday.
        user["age"] = (year - binding.datePicker.year).toString()
        // Compares with the stored profile age as strings; if they match, no request is sent and
        // the flow goes straight to interests.
        if (user["age"] == ProfileModel.profileData().age) {
            (ctx as ActBoarding).navigateTo(FragChipSelector().apply {
                arguments = Bundle().apply {
                    putString("key", "interests")
                }
            })
            return
        }
        if (!netConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }
        loader = showLoader()
        // The analytics event is sent only when a request is actually made, not when the age is
        // unchanged.
        App.appsFlyerEvent("Signup_Birthday_Select")
        ApiClient.client.updateUserProfile(user)
            .enqueue(object : Callback<ResponseBean<ProfileModel>> {
                override fun onResponse(
                    call: Call<ResponseBean<ProfileModel>>,
                    response: Response<ResponseBean<ProfileModel>>
                ) {
                    if (response.isSuccessful) {
                        val responseBean = response.body() ?: return
                        // A code of 0 means the server accepted the change. The loader is then
                        // left open, because earnCoin dismisses it on every path that follows.
                        if (responseBean.code == 0) {
                            (ctx as ActBoarding).updateDetail()
                            earnCoin()
                        } else {
                            loader?.dismiss()
                            showMessage(responseBean.msg.toString())
                        }
                    } else {
                        loader?.dismiss()
                        showMessage(getString(R.string.something_went_wrong))
                    }
                }

                override fun onFailure(
                    call: Call<ResponseBean<ProfileModel>>,
                    t: Throwable
                ) {
                    loader?.dismiss()
                    showMessage(t.message.toString())
                }
            })
    }

    private fun earnCoin() {
        // Checks the local earn limit for the "age" reward with an amount of 1. If it is reached,
        // no coin request is made and the user moves on directly.
        if (CoinModelImpl.earnLimitReach("age", 1)) {
            loader?.dismiss()
            (ctx as ActBoarding).navigateTo(FragChipSelector().apply {
                arguments = Bundle().apply {
                    putString("key", "interests")
                }
            })
        } else
            ApiClient.client.updateCoin(
                Preference.preferenceInstance.readString("username"),
                Preference.preferenceInstance.readString("guid"),
                "1",
                "1",
                "age",
                "Age",
                "earned"
            ).enqueue(object : Callback<ResponseBean<ProfileModel>> {
                override fun onResponse(
                    call: Call<ResponseBean<ProfileModel>>,
                    response: Response<ResponseBean<ProfileModel>>
                ) {
                    // The loader is closed before any branch, so even a null body leaves no loader
                    // on screen.
                    loader?.dismiss()
                    if (response.isSuccessful) {
                        val responseBean = response.body() ?: return
                        if (responseBean.code == 0) {
                            // Navigation waits until the earned-coin popup calls back. getCredApi
                            // runs while that Bundle is being built, just before navigating.
                            showEarnCoin("1") {
                                (ctx as ActBoarding).navigateTo(FragChipSelector().apply {
                                    arguments = Bundle().apply {
                                        putString("key", "interests")
                                        (ctx as ActBoarding).getCredApi()
                                    }
                                })
                            }
                        } else
                            showMessage(responseBean.msg.toString())

                    } else
                        showMessage(getString(R.string.something_went_wrong))
                }

                override fun onFailure(
                    call: Call<ResponseBean<ProfileModel>>,
                    t: Throwable
                ) {
                    loader?.dismiss()
                    showMessage(t.message.toString())
                }
            })
    }

}
