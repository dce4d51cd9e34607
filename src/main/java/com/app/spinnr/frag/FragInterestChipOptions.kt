/*
 * Shows interest choices as toggleable chips, lets the user keep up to three, and reports the
 * result to a listener before navigating back through ActHome. onCreateView waits 250 ms before
 * setup. setup loads and sorts the reference entries, reads the preselected names from raw, wires
 * the buttons, and after another 100 ms updateData builds one chip per entry. The selected list is
 * shared: chip check listeners are its only writers, and the done button reads it. A separate
 * dialog flow posts a suggested interest to the server and, on success, tries to award a coin.
 */
package com.app.spinnr.frag

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.DialogSuggestionBinding
import com.app.spinnr.databinding.FragChipOptionsBinding
import com.app.spinnr.databinding.ItemChipBinding
import com.app.spinnr.listener.FragSelectedInterestListener
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.InterestModel
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.RefDataModel
import com.app.spinnr.model.RefModel
import com.app.spinnr.model.TopicModel
import com.app.spinnr.model.TopicModelImpl
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.isOffendWord
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.toPx
import com.app.spinnr.util.width
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Response

/**
 * raw is a comma-separated list of interest names to pre-check, and listener receives the chosen
 * interests when done is pressed.
 */
class FragInterestChipOptions(
    private var key: String = "",
    private val raw: String = "",
    private val listener: FragSelectedInterestListener? = null,
    private val minimumSelection: Boolean = true,
    private val fromFilter: Boolean = false,
) : Fragment() {

    private lateinit var binding: FragChipOptionsBinding
    private lateinit var ctx: Context
    private val TAG = FragInterestChipOptions::class.simpleName
    /**
     * Holds the text of each checked chip in the order it was checked; done maps these names back
     * to reference entries.
     */
    private val selected = mutableListOf<String>()
    private val data = mutableListOf<RefModel>()
    private var allSelect: Boolean = false
    private var loader: Loader? = null
    private val alreadySelected = mutableListOf<String>()
    /**
     * Becomes false on the first chip state change, so done notifies the listener only if some
     * chip changed at least once; otherwise it only navigates back.
     */
    var shouldBack = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ctx = requireContext()
        binding = FragChipOptionsBinding.inflate(inflater, container, false)
        (ctx as ActHome).changeUi(this)
        postDelayed({
            setup()
        }, 250L)
        return binding.root
    }

    private fun setup() {
        loader = showLoader()
        key = "interests"
        // key was just set to "interests", so this always appends the interests array from the
        // reference data.
        data.addAll((RefDataModel.getRefData().getArray(key)))
        if (data.size > 1)
            data.sortBy { it.name.lowercase() }
        for (single in raw.split(",")) {
            Log.e(TAG, "setup: $single")
        }
        alreadySelected.clear()
        // An empty raw splits into one empty entry, so no chip is pre-checked unless an entry's
        // trimmed name is also blank.
        alreadySelected.addAll(raw.split(","))
        binding.title.text = getString(R.string.interests)
        binding.desc.text = "Select up to 3 interests"
        binding.desc.visibility = View.VISIBLE
        binding.select.visibility = View.GONE
        binding.suggest.setOnClickListener {
            suggest()
        }
        // Unchecking each chip fires its check listener, which removes the name from selected. The
        // casts rely on updateData wrapping every chip as child 0 of a RelativeLayout.
        binding.clear.setOnClickListener {
            allSelect = false
            for (a in 0 until binding.flexLayout.childCount) {
                val vwRel = binding.flexLayout.getChildAt(a) as RelativeLayout
                val root = vwRel.getChildAt(0) as Chip
                root.isChecked = false
            }
        }
        binding.done.setOnClickListener {
            if (selected.size < 1) {
                showSnackBar("Please select at least 1 interest", R.drawable.vec_info)
                return@setOnClickListener
            }
            val interests = mutableListOf<InterestModel>()
            if (selected.size > 3) {
                showSnackBar("You can only select 3 interests", R.drawable.vec_info)
            } else {
                // Matching is by exact name, so two reference entries with the same name both
                // become InterestModels for one selected chip.
                for (select in selected) {
                    for (shd in 0 until data.size) {
                        if (select == data[shd].name) {
                            interests.add(InterestModel().apply {
                                setId("${data[shd].refid}")
                                setTitle(data[shd].name)
                            })
                        }
                    }
                }
                if (!shouldBack) listener?.onFragResponse(key, interests)
                (ctx as ActHome).backPress()
            }
        }
        // Chips are built only after setup has attached the button listeners and shown the loader
        // that updateData later dismisses.
        postDelayed({
            updateData()
        }, 100L)
    }

    private fun updateData() {
        val mediumTf = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
        for (d in 0 until data.size) {
            val item = data[d]
            val chipView = ItemChipBinding.inflate(LayoutInflater.from(ctx), binding.flexLayout, false)
            chipView.root.text = item.name
            chipView.root.typeface = mediumTf
            chipView.root.chipMinHeight = ctx.toPx(45f)
            chipView.root.chipEndPadding = ctx.toPx(12f)
            chipView.root.chipStartPadding = ctx.toPx(12f)
            chipView.root.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) selected.add(buttonView.text.toString())
                else selected.remove(buttonView.text.toString())
                if (selected.size > 3 && chipView.root.isChecked) {
                    chipView.root.isChecked = !chipView.root.isChecked
                    selected.remove(buttonView.text.toString())
                    showSnackBar("You can choose maximum 3 interests", R.drawable.vec_info)
                }
                shouldBack = false
                // The select view is hidden in setup, but its icon and allSelect are still kept in
                // step with whether every chip is checked.
                binding.select.setImageResource(if (data.size == selected.size) R.mipmap.img_fill_check else R.mipmap.img_select_)
                allSelect = data.size == selected.size
            }
            // Stops at the first trimmed name match. Without the break, a later non-match would
            // reset check to false.
            var check = false
            for (x in alreadySelected) {
                check = (x.trim() == data[d].name.trim())
                if (check) {
                    break
                }
            }
            // The listener is attached before this, so pre-checking a chip runs it: the name goes
            // into selected and shouldBack becomes false. Leaving a chip unchecked is no state
            // change and fires nothing.
            chipView.root.isChecked = check
            val margin = ctx.toPx(8f).toInt()
            // Each chip is wrapped in a RelativeLayout with 8 dp padding on every side, which
            // spaces the chips inside the flexbox.
            val view = RelativeLayout(ctx).apply {
                layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(margin, margin, margin, margin)
                addView(chipView.root)
            }
            binding.flexLayout.addView(view)
        }
        // key is always "interests" here, so the suggest button ends up visible.
        binding.suggest.visibility = if (key != "interests") View.GONE else View.VISIBLE
        loader?.dismiss()
    }

    private fun suggest() {
        val dialog = Dialog(ctx)
        val binding = DialogSuggestionBinding.inflate(layoutInflater)
        // Reject surrogate (emoji) and other symbol characters
        binding.suggestion.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            for (k in start until end) {
                // If any character in the inserted text is a surrogate or an other-symbol
                // character, returning an empty string drops the whole insertion. Returning null
                // keeps the text unchanged.
                val type = Character.getType(source[k])
                if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                    return@InputFilter ""
                }
            }
            null
        })
        binding.yes.setOnClickListener {
            // The checks run in order: blank text, then text that matches an email or phone
            // pattern or that isOffendWord flags. Only text that passes all of them closes the
            // dialog and is sent.
            if (binding.suggestion.text!!.isBlank())
                showSnackBar(getString(R.string.interest_should_not_be_blank))
            else if (Patterns.EMAIL_ADDRESS.matcher(binding.suggestion.text).matches() || Patterns.PHONE.matcher(
                    binding.suggestion.text
                ).matches() || binding.suggestion.text.toString().isOffendWord()
            ) {
                showSnackBar("Please enter an actual interest.")
            } else {
                dialog.dismiss()
                suggestTopic(binding.suggestion.text.toString())
            }
        }
        binding.no.setOnClickListener {
            dialog.dismiss()
        }
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        // Sizes the dialog to three quarters of the screen width reported by ctx.width(), with
        // height fitting its content.
        dialog.window?.setLayout((ctx.width() * 0.75f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    private fun suggestTopic(desc: String) {
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }
        loader = showLoader()
        // The request carries the guid, username and email stored in preferences, plus a single
        // topic under the "Interest" category.
        val topicReq = TopicModelImpl(
            Preference.getPreferenceInstance().readString("guid"),
            Preference.getPreferenceInstance().readString("username"),
            Preference.getPreferenceInstance().readString("email"),
            mutableListOf(TopicModel("Interest", desc))
        )
        ApiClient.getClient().suggestedTopic(topicReq).enqueue(object : retrofit2.Callback<ResponseBean<JsonElement>> {
            override fun onResponse(
                resCall: Call<ResponseBean<JsonElement>>, resData: Response<ResponseBean<JsonElement>>,
            ) {
                loader?.dismiss()
                // Only a successful HTTP response whose body code is 0 counts as accepted and
                // leads to the coin attempt. Other codes show the server's message.
                if (resData.isSuccessful) {
                    resData.body()?.let { resObj: ResponseBean<JsonElement> ->
                        if (resObj.code == 0) {
                            earnCoin()
                            showSnackBar(getString(R.string.suggestion_submitted_successfully))
                        } else showSnackBar(resObj.msg.toString())
                    }
                } else showSnackBar(getString(R.string.something_went_wrong))
            }

            override fun onFailure(resCall: Call<ResponseBean<JsonElement>>, resData: Throwable) {
                loader?.dismiss()
                showSnackBar(resData.message.toString())
            }
        })
    }

    private fun earnCoin() {
        // Skips the award whenever CoinModelImpl.recentlyEarnCoin returns true for the
        // "suggested_interest" action.
        if (CoinModelImpl.recentlyEarnCoin("suggested_interest")) return
        ApiClient.getClient().updateCoin(
            Preference.getPreferenceInstance().readString("username"),
            Preference.getPreferenceInstance().readString("guid"), "1",
            "1", "suggested_interest",
            "Suggested an Interest", "earned"
        ).enqueue(object : retrofit2.Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(
                resCall: Call<ResponseBean<ProfileModel>>, resData: Response<ResponseBean<ProfileModel>>,
            ) {
                if (resData.isSuccessful) {
                    resData.body()?.let { resObj: ResponseBean<ProfileModel> ->
                        if (resObj.code == 0) {
                            (ctx as ActHome).getCredApi()
                            // After a code 0 reply, the user's credits are reloaded through
                            // ActHome and the amount shown is 1, the same amount sent in the
                            // request.
                            showEarnCoin("1")
                        }
                    }
                }
            }

            // A failed award request is ignored and shows nothing to the user.
            override fun onFailure(resCall: Call<ResponseBean<ProfileModel>>, resData: Throwable) {}
        })
    }

}
