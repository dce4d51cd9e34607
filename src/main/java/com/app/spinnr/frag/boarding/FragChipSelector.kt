/*
 * Runs one onboarding step that shows reference items as checkable chips, either interests or
 * people types depending on the "key" argument, then saves the choice to the profile and moves on.
 * onCreateView schedules setup, which loads reference data and retries until it has items, and
 * setup then schedules updateData to build the chips. The chips' listeners keep selectCount and
 * allSelect in step with what is checked, and updateProfile checks that count before sending the
 * update. A successful save leads to earnCoin and then to the next step, while the suggest path
 * lets the user propose a new interest and may award a coin.
 */
package com.app.spinnr.frag.boarding

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.databinding.DialogSuggestionBinding
import com.app.spinnr.databinding.FragChipSelectorBinding
import com.app.spinnr.databinding.ItemChipBinding
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.RefDataModel
import com.app.spinnr.model.RefModel
import com.app.spinnr.model.TopicModel
import com.app.spinnr.model.TopicModelImpl
import com.app.spinnr.model.UserDataUpdateModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.isOffendWord
import com.app.spinnr.util.netConnected
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.toPx
import com.app.spinnr.util.width
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragChipSelector : Fragment() {

    /**
     * Set on the first onCreateView so a later call reuses the existing binding and chips instead
     * of inflating and loading again.
     */
    private var loaded = false
    private lateinit var ctx: Context
    private lateinit var binding: FragChipSelectorBinding
    private var loader: Loader? = null
    private lateinit var refData: RefDataModel
    private val data = mutableListOf<RefModel>()
    /**
     * Holds the "key" argument; code below reacts only to "interests" and "people_type", and any
     * other value shows no title and skips the minimum-count check.
     */
    private var key = ""
    /**
     * Mirrors whether every chip is checked, so the select button can toggle between checking all
     * and clearing all.
     */
    private var allSelect = false
    /**
     * Number of checked chips, changed only by the chip listeners, so it also counts chips
     * pre-checked from the saved profile.
     */
    private var selectCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read before the loaded check so the reused path below still knows which step it is.
        key = arguments?.getString("key") ?: ""
        if (loaded) {
            // Records the current step again when the view is reattached: 2 for interests and 3
            // for anything else.
            Preference.getPreferenceInstance().writeInt("on_boarding_step", if (key == "interests") 2 else 3)
            return binding.root
        }
        loaded = true
        ctx = requireContext()
        binding = FragChipSelectorBinding.inflate(inflater, container, false)
        // Deferred so the view is attached before setup touches the binding and shows loaders.
        postDelayed({ setup() }, 300)
        return binding.root
    }

    /**
     * Loads the chip data and wires the buttons, calling itself again after a refresh whenever the
     * reference data is unavailable or empty for this key.
     */
    private fun setup() {
        try {
            // Throws when reference data is not loaded yet; the catch shows a loader, fetches it,
            // and runs setup again 250 ms after the fetch callback.
            refData = RefDataModel.getRefData()
        } catch (e: Exception) {
            loader = showLoader(this)
            App.fetchRefData { postDelayed({ setup() }, 250) }
            return
        }
        // Clears any loader left by an earlier retry once data is available.
        loader?.dismiss()
        data.addAll(refData.getArray(key))
        // With no items and no network a refetch cannot help, so the step is left through the
        // activity's back handling.
        if (data.isEmpty() && netNotConnected(this)) {
            showSnackBar(this, App.getStr(R.string.no_internet))
            (ctx as ActBoarding).backPress()
            return
        }
        if (data.isEmpty()) {
            loader = showLoader(this)
            App.fetchRefData { postDelayed({ setup() }, 250) }
            return
        }
        // Sorted case-insensitively, so "apple" and "Banana" appear in that order.
        if (data.size > 1) data.sortBy { it.name.lowercase() }

        if (key == "people_type") {
            Preference.getPreferenceInstance().writeInt("on_boarding_step", 3)
            binding.title.text = "I Want to Meet a"
            binding.desc.text = App.getStr(R.string.please_at_least_1_type)
        } else if (key == "interests") {
            Preference.getPreferenceInstance().writeInt("on_boarding_step", 2)
            binding.title.text = App.getStr(R.string.interests)
            binding.desc.text = App.getStr(R.string.select_at_least_3_interests)
        }

        // Setting isChecked fires each chip's listener only when its state actually changes, so
        // selectCount stays correct while every chip is set the same way.
        binding.select.setOnClickListener {
            allSelect = !allSelect
            val checked = allSelect
            binding.select.setImageResource(if (allSelect) R.mipmap.img_fill_check else R.mipmap.img_select_)
            for (i in 0 until binding.flexLayout.childCount) {
                val layout = binding.flexLayout.getChildAt(i) as RelativeLayout
                val chip = layout.getChildAt(0) as Chip
                chip.isChecked = checked
            }
        }

        binding.done.setOnClickListener {
            binding.done.isEnabled = false
            // Re-enabled after 500 ms so a quick double tap cannot send two profile updates.
            postDelayed({ binding.done.isEnabled = true }, 500)
            updateProfile()
        }

        binding.back.setOnClickListener { (ctx as ActBoarding).backPress() }
        binding.suggest.setOnClickListener {
            binding.suggest.isEnabled = false
            postDelayed({ binding.suggest.isEnabled = true }, 500)
            suggest()
        }
        postDelayed({ updateData() }, 100)
    }

    /**
     * Builds one chip per item. Each chip's tag holds its RefModel, which is how updateProfile
     * later gets back the selected items.
     */
    private fun updateData() {
        val font = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
        val model = (if (key == "interests") ProfileModel.profileData().interest
        else ProfileModel.profileData().peopletype) ?: mutableListOf()
        for (j in data) {
            val chipBinding = ItemChipBinding.inflate(LayoutInflater.from(ctx), binding.flexLayout, false)
            chipBinding.root.tag = j
            chipBinding.root.text = j.name
            chipBinding.root.typeface = font
            chipBinding.root.chipMinHeight = toPx(ctx, 45f)
            chipBinding.root.chipEndPadding = toPx(ctx, 12f)
            chipBinding.root.chipStartPadding = toPx(ctx, 12f)
            // For example, with 5 items, checking the fifth chip raises selectCount to 5, which
            // equals data.size and shows the filled check icon.
            chipBinding.root.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) selectCount++ else selectCount--
                binding.select.setImageResource(if (data.size == selectCount) R.mipmap.img_fill_check else R.mipmap.img_select_)
                allSelect = data.size == selectCount
            }
            // Pre-check the chips already saved on the profile
            for (k in model) if (k.refid == j.refid) chipBinding.root.isChecked = true
            val padding = toPx(ctx, 8f).toInt()
            // Each chip is wrapped in a padded RelativeLayout at child index 0; the select handler
            // and updateProfile cast children on that assumption.
            val layout = RelativeLayout(ctx).also {
                it.layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                it.setPadding(padding, padding, padding, padding)
                it.addView(chipBinding.root)
            }
            binding.flexLayout.addView(layout)
        }
        binding.select.visibility = View.VISIBLE
        binding.suggest.visibility = if (key == "interests") View.VISIBLE else View.GONE
    }

    /**
     * Checks the minimum selection, builds both lists while keeping the saved list of the step
     * that is not being edited, and sends the update only when this step's selection differs from
     * what is saved.
     */
    private fun updateProfile() {
        if (key == "people_type") {
            if (selectCount < 1) {
                showSnackBar(this, "Please select at least 1 type", R.drawable.vec_info)
                return
            }
        } else if (key == "interests") {
            if (selectCount < 3) {
                showSnackBar(this, "Please select at least 3 interests", R.drawable.vec_info)
                return
            }
        }
        val m = ProfileModel.profileData()
        val interest = mutableListOf<RefModel>()
        val peopletype = mutableListOf<RefModel>()
        if (key == "interests") {
            for (i in 0 until binding.flexLayout.childCount) {
                val layout = binding.flexLayout.getChildAt(i) as RelativeLayout
                val chip = layout.getChildAt(0) as Chip
                if (chip.isChecked) interest.add(chip.tag as RefModel)
            }
        } else if (key == "people_type") interest.addAll(m.interest ?: mutableListOf())

        if (key == "interests") peopletype.addAll(m.peopletype ?: mutableListOf())
        else if (key == "people_type") {
            for (i in 0 until binding.flexLayout.childCount) {
                val layout = binding.flexLayout.getChildAt(i) as RelativeLayout
                val chip = layout.getChildAt(0) as Chip
                if (chip.isChecked) peopletype.add(chip.tag as RefModel)
            }
        }
        // Skip the update when the selection matches what is already saved
        if (key == "interests") {
            var count = 0
            for (item in ProfileModel.profileData().interest ?: mutableListOf()) {
                for (i in interest) {
                    if (item.refid == i.refid) {
                        count++
                    }
                }
            }
            if (interest.size == count && m.interest?.size == count) {
                (ctx as ActBoarding).navigateTo(FragChipSelector().also { it.arguments = Bundle().also { it.putString("key", "people_type") } })
                return
            }
        } else {
            var count = 0
            for (item in ProfileModel.profileData().peopletype ?: mutableListOf()) {
                for (i in peopletype) {
                    if (item.refid == i.refid) {
                        count++
                    }
                }
            }
            if (peopletype.size == count && m.peopletype?.size == count) {
                (ctx as ActBoarding).navigateTo(FragChooseLocation())
                return
            }
        }
        if (netConnected(this)) {
            loader = showLoader(this)
            // Sends the saved age and both lists, with fixed placeholder values in the remaining
            // fields.
            val model = UserDataUpdateModel(
                Preference.getPreferenceInstance().readString("username"),
                Preference.getPreferenceInstance().readString("guid"),
                "0", "0", "0", "", "", m.age, peopletype, interest
            )
            ApiClient.getClient().updateUserProfileRaw(model).enqueue(object : Callback<ResponseBean<ProfileModel>> {
                override fun onResponse(call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>) {
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            // code 0 means the save succeeded. The loader stays open because
                            // earnCoin dismisses it once the coin step ends.
                            if (code == 0) {
                                (ctx as ActBoarding).updateDetail()
                                earnCoin()
                            } else {
                                loader?.dismiss()
                                showMessage(this@FragChipSelector, msg.toString())
                            }
                        }
                    } else {
                        loader?.dismiss(); showMessage(this@FragChipSelector, App.getStr(R.string.something_went_wrong))
                    }
                }

                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                    loader?.dismiss(); showMessage(this@FragChipSelector, "${t.message}")
                }
            })
        } else showSnackBar(this, App.getStr(R.string.no_internet))
    }

    /**
     * Awards one coin for finishing this step unless the limit is already reached, and in that
     * case goes straight to the next step.
     */
    private fun earnCoin() {
        if (CoinModelImpl.earnLimitReach(if (key == "interests") "interests" else "peoples", 1)) {
            loader?.dismiss()
            (ctx as ActBoarding).navigateTo(
                if (key == "interests") FragChipSelector().also { it.arguments = Bundle().also { b -> b.putString("key", "people_type") } }
                else FragChooseLocation()
            )
            return
        }
        ApiClient.getClient().updateCoin(
            Preference.getPreferenceInstance().readString("username"),
            Preference.getPreferenceInstance().readString("guid"),
            "1", "1", if (key == "interests") "interests" else "peoples", if (key == "interests") "Interests" else "Peoples", "earned"
        ).enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>) {
                loader?.dismiss()
                if (response.isSuccessful) {
                    response.body()?.apply {
                        // getCredApi is asked to refresh the coins, and navigation waits until the
                        // user closes the coin dialog.
                        if (code == 0) {
                            (ctx as ActBoarding).getCredApi()
                            showEarnCoin(this@FragChipSelector, "1") {
                                (ctx as ActBoarding).navigateTo(
                                    if (key == "interests") FragChipSelector().also { it.arguments = Bundle().also { b -> b.putString("key", "people_type") } }
                                    else FragChooseLocation()
                                )
                            }
                        } else showMessage(this@FragChipSelector, msg.toString())
                    }
                } else showMessage(this@FragChipSelector, App.getStr(R.string.something_went_wrong))
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss(); showMessage(this@FragChipSelector, "${t.message}")
            }
        })
    }

    /**
     * Opens a dialog whose width is 75 percent of width(ctx), where the user can type and submit a
     * new interest.
     */
    private fun suggest() {
        val dialog = Dialog(ctx)
        val binding = DialogSuggestionBinding.inflate(layoutInflater)
        // Reject surrogate (emoji) and other symbol characters
        binding.suggestion.filters = arrayOf(object : InputFilter {
            // Returning "" throws away the whole inserted text when any character is a surrogate
            // or other symbol, while null keeps the input as it is. Emoji are stored as surrogate
            // pairs in UTF-16, so they are rejected.
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                for (i in start until end) {
                    val type = Character.getType(source[i])
                    if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) return ""
                }
                return null
            }
        })
        binding.yes.setOnClickListener {
            // Blank input, text that matches the email or phone pattern, and words that
            // isOffendWord flags are all refused, and the dialog stays open.
            if (binding.suggestion.text.isBlank()) showSnackBar(this, getString(R.string.interest_should_not_be_blank))
            else if (Patterns.EMAIL_ADDRESS.matcher(binding.suggestion.text).matches()
                || Patterns.PHONE.matcher(binding.suggestion.text).matches()
                || isOffendWord(binding.suggestion.text.toString())
            )
                showSnackBar(this, "Please enter an actual interest.")
            else {
                // Closed before the request so the loader shown by suggestTopic is not hidden
                // behind it.
                dialog.dismiss()
                suggestTopic(binding.suggestion.text.toString())
            }
        }
        binding.no.setOnClickListener { dialog.dismiss() }
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        dialog.window?.setLayout((width(ctx) * 0.75f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Sends the text as a topic of type "Interest" along with the stored guid, username and email.
     */
    private fun suggestTopic(desc: String) {
        if (netNotConnected(this)) {
            showSnackBar(this, App.getStr(R.string.no_internet)); return
        }
        loader = showLoader(this)
        val model = TopicModelImpl(
            Preference.getPreferenceInstance().readString("guid"),
            Preference.getPreferenceInstance().readString("username"),
            Preference.getPreferenceInstance().readString("email"),
            mutableListOf(TopicModel("Interest", desc))
        )
        ApiClient.getClient().suggestedTopic(model).enqueue(object : Callback<ResponseBean<JsonElement>> {
            override fun onResponse(call: Call<ResponseBean<JsonElement>>, response: Response<ResponseBean<JsonElement>>) {
                loader?.dismiss()
                if (response.isSuccessful) {
                    response.body()?.apply {
                        if (code == 0) {
                            // The success message is shown whether or not a coin is later awarded.
                            suggestCoin()
                            showSnackBar(this@FragChipSelector, App.getStr(R.string.suggestion_submitted_successfully))
                        } else showSnackBar(this@FragChipSelector, msg.toString())
                    }
                } else showSnackBar(this@FragChipSelector, App.getStr(R.string.something_went_wrong))
            }

            override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                loader?.dismiss(); showSnackBar(this@FragChipSelector, "${t.message}")
            }
        })
    }

    /**
     * Awards one coin for a suggestion unless recentlyEarnCoin reports one was earned for it
     * recently, and shows the coin dialog only on success.
     */
    private fun suggestCoin() {
        if (CoinModelImpl.recentlyEarnCoin("suggested_interest")) return
        ApiClient.getClient().updateCoin(
            Preference.getPreferenceInstance().readString("username"),
            Preference.getPreferenceInstance().readString("guid"),
            "1", "1", "suggested_interest", "Suggested an Interest", "earned"
        ).enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>) {
                if (response.isSuccessful) {
                    response.body()?.apply {
                        if (code == 0) {
                            (ctx as ActBoarding).getCredApi(); showEarnCoin(this@FragChipSelector, "1")
                        }
                    }
                }
            }

            // A failed coin request shows nothing, because the suggestion itself has already been
            // confirmed.
            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {}
        })
    }
}
