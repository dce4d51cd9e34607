/*
 * Shows the reference options for one key as checkable chips in a flex layout, preselects the
 * names listed in a comma-separated string, and on Done reports the chosen names joined by ", " to
 * a listener before going back. onCreateView returns the view and defers setup by 250 ms; setup
 * fills the list, sets the title and button handlers, then defers updateData by 100 ms, which
 * builds the chips and dismisses the loader that setup started. The chip check listener keeps the
 * selected list, the select-all flag and its icon in step, and the Clear and Select buttons only
 * flip chips through it. For the interests key, a dialog lets the user suggest a topic, which is
 * posted and may then earn a coin.
 */
package com.app.spinnr.frag

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.DialogSuggestionBinding
import com.app.spinnr.databinding.FragChipOptionsBinding
import com.app.spinnr.databinding.ItemChipBinding
import com.app.spinnr.listener.FragListener
import com.app.spinnr.model.CoinModelImpl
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
import retrofit2.Callback
import retrofit2.Response

/**
 * key picks both the reference array and the title branch, raw lists the preselected names,
 * minimumSelection turns the Done minimums on, and fromFilter changes only the people_type
 * description.
 */
class FragChipOptions(
    private val key: String = "",
    private val raw: String = "",
    private val listener: FragListener? = null,
    private val minimumSelection: Boolean = true,
    private val fromFilter: Boolean = false,
): Fragment() {

    private lateinit var ctx: Context
    private lateinit var binding: FragChipOptionsBinding
    private var loader: Loader? = null
    /**
     * Holds chip texts in the order they were checked; unchecking removes the first equal entry.
     */
    private val selected = mutableListOf<String>()
    private val data = mutableListOf<RefModel>()
    /**
     * Entries keep the spaces left by splitting raw; they are trimmed only when compared in
     * updateData.
     */
    private val alreadySelected = mutableListOf<String>()
    private var allSelect = false
    /**
     * While this stays true, Done goes back without calling the listener; any chip change sets it
     * false.
     */
    var shouldBack = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ctx = requireContext()
        binding = FragChipOptionsBinding.inflate(inflater, container, false)
        (ctx as ActHome).changeUi(this)
        postDelayed({ setup() }, 250L)
        return binding.root
    }

    private fun setup() {
        loader = showLoader()
        data.addAll(RefDataModel.getRefData().getArray(key))
        // Sorting compares lowercased names, so "apple" comes before "Banana".
        if (data.size > 1) data.sortBy { it.name.lowercase() }
        // For raw "Music, Art" this yields "Music" and " Art".
        alreadySelected.addAll(raw.split(","))
        // Keys not listed here keep the layout's own title and description; only interests and
        // people_type show the description and the select-all button.
        when (key) {
            "ethnicity" -> {
                binding.title.text = getString(R.string.select_ethnicity)
            }
            "religion" -> {
                binding.title.text = getString(R.string.select_religion)
            }
            "identity" -> {
                binding.title.text = getString(R.string.select_identity)
            }
            "interests" -> {
                binding.title.text = getString(R.string.interests)
                binding.desc.text = getString(R.string.select_at_least_3_interests)
                binding.desc.visibility = View.VISIBLE
                binding.select.visibility = View.VISIBLE
                // Overrides the text set above when no minimum is enforced.
                if (!minimumSelection) binding.desc.text = "Select your interests"
            }
            "people_type" -> {
                binding.title.text = getString(R.string.type_of_people)
                if (fromFilter) binding.desc.text = "Who do you want to meet?"
                else binding.desc.text = getString(R.string.please_at_least_1_type)
                binding.desc.visibility = View.VISIBLE
                binding.select.visibility = View.VISIBLE
            }
        }

        binding.suggest.setOnClickListener { suggest() }
        // Each uncheck fires the chip listener, which removes the name from selected and resets
        // the select icon.
        binding.clear.setOnClickListener {
            allSelect = false
            // Assumes each flex child is the RelativeLayout wrapper built in updateData, with its
            // Chip at index 0.
            for (i in 0 until binding.flexLayout.childCount) {
                val root = binding.flexLayout.getChildAt(i) as RelativeLayout
                val chip = root.getChildAt(0) as Chip
                chip.isChecked = false
            }
        }
        binding.select.setOnClickListener {
            allSelect = !allSelect
            // Chip listeners update allSelect while checking, so keep the toggled value
            val checkAll = allSelect
            binding.select.setImageResource(if (allSelect) R.mipmap.img_fill_check else R.mipmap.img_select_)
            for (i in 0 until binding.flexLayout.childCount) {
                val root = binding.flexLayout.getChildAt(i) as RelativeLayout
                val chip = root.getChildAt(0) as Chip
                chip.isChecked = checkAll
            }
        }

        // Minimums apply only when minimumSelection is true: one for people_type, three for
        // interests; other keys accept an empty selection.
        binding.done.setOnClickListener {
            when {
                selected.size < 1 && key == "people_type" && minimumSelection -> {
                    showSnackBar("Select at least 1 type", R.drawable.vec_info)
                }
                selected.size < 3 && key == "interests" && minimumSelection -> {
                    showSnackBar("Select at least 3 interests", R.drawable.vec_info)
                }
                else -> {
                    // For selected ["Art", "Music"] this builds "Art, Music"; an empty selection
                    // is sent as "-".
                    var preSelected = ""
                    selected.forEach {
                        preSelected = preSelected + (if (preSelected.isNotEmpty()) ", " else "") + it
                    }
                    if (shouldBack) (ctx as ActHome).backPress()
                    else {
                        listener?.onFragResponse(key, preSelected.ifEmpty { "-" })
                        (ctx as ActHome).backPress()
                    }
                }
            }
        }
        postDelayed ({ updateData() }, 100L)
    }

    private fun suggest() {
        val dialog = Dialog(ctx)
        val bind = DialogSuggestionBinding.inflate(layoutInflater)
        // Reject surrogate characters and other symbols such as emoji
        bind.suggestion.filters = arrayOf(InputFilter { source, start, end, _, _, _ ->
            for (index in start until end) {
                val type = Character.getType(source[index])
                if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                    // Returning an empty string drops the whole inserted chunk, so pasting text
                    // that holds one emoji inserts nothing.
                    return@InputFilter ""
                }
            }
            // Null keeps the input unchanged.
            null
        })
        bind.yes.setOnClickListener {
            when {
                bind.suggestion.text.isBlank() -> {
                    showSnackBar(getString(R.string.interest_should_not_be_blank))
                }
                // Rejects text that matches the whole email or phone pattern, or that isOffendWord
                // flags.
                Patterns.EMAIL_ADDRESS.matcher(bind.suggestion.text).matches() ||
                        Patterns.PHONE.matcher(bind.suggestion.text).matches() ||
                        isOffendWord(bind.suggestion.text.toString()) -> {
                    showSnackBar("Please enter an actual interest.")
                }
                else -> {
                    // The dialog closes before the request runs, so a failed request needs the
                    // dialog reopened.
                    dialog.dismiss()
                    suggestTopic(bind.suggestion.text.toString())
                }
            }
        }
        bind.no.setOnClickListener { dialog.dismiss() }
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(bind.root)
        // The dialog takes 75% of ctx.width(), truncated, so 1080 gives 810.
        dialog.window?.setLayout((0.75f * ctx.width()).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    private fun updateData() {
        val fontRegular = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
        data.forEach { model ->
            val card = ItemChipBinding.inflate(LayoutInflater.from(ctx), binding.flexLayout, false)
            card.root.apply {
                text = model.name
                typeface = fontRegular
                chipMinHeight = ctx.toPx(45f)
                chipEndPadding = ctx.toPx(12f)
                chipStartPadding = ctx.toPx(12f)
                // Stores the displayed text, so selected holds names rather than RefModel objects.
                setOnCheckedChangeListener { chip, checked ->
                    if (checked) selected.add(chip.text.toString())
                    else selected.remove(chip.text.toString())
                    shouldBack = false
                    // The icon is filled only when every option is checked, for example 5 of 5.
                    binding.select.setImageResource(if (data.size == selected.size) R.mipmap.img_fill_check else R.mipmap.img_select_)
                    allSelect = data.size == selected.size
                }
            }
            // This local Boolean shadows the selected list; the loop stops at the first trimmed
            // name match.
            var selected = false
            for (item in alreadySelected) {
                selected = item.trim() == model.name.trim()
                if (selected) break
            }
            // Set after the listener is attached, so each preselected chip fires it, adding its
            // name to selected and setting shouldBack false.
            card.root.isChecked = selected
            // The 8 dp padding goes on a RelativeLayout wrapper, the structure the Clear and
            // Select loops expect.
            val size = ctx.toPx(8f).toInt()
            val layout = RelativeLayout(ctx).apply {
                layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(size, size, size, size)
                addView(card.root)
            }
            binding.flexLayout.addView(layout)
        }
        binding.suggest.visibility = if (key == "interests") View.VISIBLE else View.GONE
        // Dismisses the loader started in setup, once all chips are added.
        loader?.dismiss()
    }

    private fun suggestTopic(desc: String) {
        // Offline, this returns before any loader is shown.
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }
        // Replaces the loader reference; both callbacks dismiss this one.
        loader = showLoader()
        val id = Preference.getPreferenceInstance().readString("guid")
        val name = Preference.getPreferenceInstance().readString("username")
        val email = Preference.getPreferenceInstance().readString("email")
        // Sends a single topic with the category "Interest" and the typed text.
        val model = TopicModelImpl(id, name, email, mutableListOf(TopicModel("Interest", desc)))
        ApiClient.getClient().suggestedTopic(model).enqueue(object: Callback<ResponseBean<JsonElement>> {
            override fun onResponse(calls: Call<ResponseBean<JsonElement>>, res: Response<ResponseBean<JsonElement>>) {
                loader?.dismiss()
                if (res.isSuccessful) {
                    val body = res.body()
                    if (body != null) {
                        // Code 0 earns a coin and confirms; other codes show the server message; a
                        // null body shows nothing, though the loader is already dismissed.
                        when (body.code) {
                            0 ->  {
                                earnCoin()
                                showSnackBar(getString(R.string.suggestion_submitted_successfully))
                            }
                            else -> showSnackBar("${body.msg}")
                        }
                    }
                } else showSnackBar(getString(R.string.something_went_wrong))
            }
            override fun onFailure(calls: Call<ResponseBean<JsonElement>>, t: Throwable) {
                loader?.dismiss()
                // A null message is shown as the text "null" by the string template.
                showSnackBar("${t.message}")
            }
        })
    }

    private fun earnCoin() {
        val id = "suggested_interest"
        // Returns without a request when CoinModelImpl.recentlyEarnCoin reports true for this id.
        if (CoinModelImpl.recentlyEarnCoin(id)) return

        val name = Preference.getPreferenceInstance().readString("username")
        val uid = Preference.getPreferenceInstance().readString("guid")
        ApiClient.getClient().updateCoin(name, uid, "1", "1", id,
            "Suggested an Interest", "earned").enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(call: Call<ResponseBean<ProfileModel>>, res: Response<ResponseBean<ProfileModel>>) {
                if (res.isSuccessful) {
                    val body = res.body()
                    // Only code 0 acts, calling the host's getCredApi and showEarnCoin; any other
                    // code or a null body does nothing.
                    when (body?.code) {
                        0 -> {
                            (ctx as ActHome).getCredApi()
                            showEarnCoin("1")
                        }
                    }
                }
            }
            // Failures are ignored, with no message to the user.
            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) { }
        })
    }
}
