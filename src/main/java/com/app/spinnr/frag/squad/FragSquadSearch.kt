/*
 * Shows interest chips above a squad list that is filtered by the selected interest and the search
 * text. onCreateView inflates once and runs setup after 350 ms, and setup runs prepareInterest 100
 * ms later. prepareInterest loads and sorts the interests, attaches the chip adapter and registers
 * the text watcher. Chip taps and updateListSelection both change the shared interests list and
 * the interest field, then call filterData, which builds a new SquadAllAdapter.
 * updateListSelection needs binding and adapter to be initialized, so it must only run after
 * prepareInterest.
 */
package com.app.spinnr.frag.squad

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ChipAdapter
import com.app.spinnr.adapter.SquadAllAdapter
import com.app.spinnr.databinding.FragSquadSearchBinding
import com.app.spinnr.listener.ChipClickListner
import com.app.spinnr.model.RefDataModel
import com.app.spinnr.model.RefModel
import com.app.spinnr.util.Loader
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showSnackBar

class FragSquadSearch : Fragment() {
    /**
     * Set on the first onCreateView, so later calls return the same binding instead of inflating
     * again and repeating setup.
     */
    private var loaded: Boolean = false
    private lateinit var ctx: ActHome
    private lateinit var binding: FragSquadSearchBinding
    private var loader: Loader? = null
    val interests: MutableList<RefModel> = ArrayList()
    private lateinit var adapter: ChipAdapter
    /**
     * Name of the selected chip, passed to SquadAllAdapter as a filter, and cleared to empty when
     * no chip is selected.
     */
    private var interest = ""

    private val listener = object : ChipClickListner {
        override fun onChipClick(position: Int) {
            setInterestSelection(position)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuse the already inflated view when the fragment is shown again
        if (loaded) {
            return binding.root
        }
        loaded = true
        ctx = requireContext() as ActHome
        binding = FragSquadSearchBinding.inflate(inflater, container, false)
        // The listeners, chip adapter and text watcher exist only after this delay and the further
        // 100 ms in setup.
        postDelayed({ setup() }, 350)
        return binding.root
    }

    private fun setup() {
        App.appsFlyerEvent("Squad_Search")
        binding.back.setOnClickListener {
            // Disabling the button for 500 ms ignores repeated taps, so backPress runs at most
            // once per half second.
            binding.back.isEnabled = false
            postDelayed({ binding.back.isEnabled = true }, 500)
            ctx.backPress()
        }
        binding.imgExpand.setOnClickListener {
            binding.imgExpand.isEnabled = false
            postDelayed({ binding.imgExpand.isEnabled = true }, 500)
            ctx.navigateTo(FragSquadInterest())
        }
        binding.noCollection.load("https://media.example/support/empty-background.png", centerCrop = true)
        binding.imgConfirm.setOnClickListener { ctx.hideKeyboard() }
        loader = showLoader()
        postDelayed({ prepareInterest() }, 100)
        if (netNotConnected()) {
            showSnackBar(App.getStr(R.string.no_internet))
        }
    }

    private fun prepareInterest() {
        // addAll appends, and the loaded flag keeps this from running twice for one fragment, so
        // the list is not duplicated.
        interests.addAll(RefDataModel.getRefData().getArray("interests"))
        if (interests.size > 1) {
            // Sorting uses lowercase names, so "art" comes before "Bowling".
            interests.sortBy { it.name.lowercase() }
        }
        binding.chipList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = ChipAdapter(requireContext(), LayoutInflater.from(ctx), interests, listener)
        binding.chipList.adapter = adapter
        postDelayed({ loader?.dismiss() }, 100)
        binding.edtSearchSquad.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val color = if (s.isNullOrBlank()) R.color.whiteTransparent else R.color.white
                binding.imgConfirm.imageTintList = ContextCompat.getColorStateList(ctx, color)
                filterData()
            }
        })
        // Setting the text after the watcher is attached triggers afterTextChanged, which applies
        // the dim tint and runs filterData for the first list.
        binding.edtSearchSquad.setText("")
    }

    /**
     * Toggles the tapped chip and clears all others, so at most one stays selected. For example,
     * tapping the selected chip at position 2 again deselects it and resets interest.
     */
    private fun setInterestSelection(position: Int) {
        for (i in interests.indices) {
            if (i == position) {
                interests[i].isSelected = !interests[i].isSelected
                interest = if (interests[i].isSelected) interests[i].name else ""
            } else {
                interests[i].isSelected = false
            }
        }
        filterData()
        adapter.notifyDataSetChanged()
    }

    /**
     * Selects and scrolls to the chip whose refid matches. If none matches, every chip is cleared
     * but interest keeps its previous value.
     */
    fun updateListSelection(refid: Int) {
        for (i in interests.indices) {
            interests[i].isSelected = false
            if (interests[i].refid == refid) {
                interests[i].isSelected = true
                interest = interests[i].name
                binding.chipList.layoutManager!!.scrollToPosition(i)
            }
        }
        filterData()
        adapter.notifyDataSetChanged()
    }

    private fun filterData() {
        // The adapter is built from the current interest and the trimmed query. noSquad is shown
        // only when the adapter has zero items.
        val adapter = SquadAllAdapter(ctx, interest, binding.edtSearchSquad.text.toString().trim())
        binding.squadList.adapter = adapter
        binding.noSquad.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }
}
