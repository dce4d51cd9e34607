/*
 * Shows the reference "interests" list as a grid of chips in a flexbox and lets the user pick one
 * interest for the squad search screen. The work is staggered. onCreateView inflates the view once
 * and runs setup after 350 ms. setup wires the back button, shows a loader, and runs
 * prepareInterest 100 ms later. prepareInterest builds the chips and dismisses the loader after
 * another 100 ms. A chip tap keeps the chosen RefModel in the flexbox tag, passes its refid to the
 * FragSquadSearch fragment if one is found, and then goes back.
 */
package com.app.spinnr.frag.squad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.FragSquadInterestBinding
import com.app.spinnr.databinding.ItemChipSquadBinding
import com.app.spinnr.model.RefDataModel
import com.app.spinnr.model.RefModel
import com.app.spinnr.util.Loader
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.toPx
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip

class FragSquadInterest : Fragment() {

    private lateinit var binding: FragSquadInterestBinding
    private lateinit var ctx: ActHome
    /**
     * Set on the first onCreateView, so later calls return the existing binding and the chips are
     * never built twice.
     */
    private var loaded = false
    /**
     * Kept as a field so the loader shown in setup can be dismissed at the end of prepareInterest.
     */
    private var loader: Loader? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built only once and reused when the fragment is shown again
        if (loaded) return binding.root
        loaded = true
        ctx = requireContext() as ActHome
        binding = FragSquadInterestBinding.inflate(inflater, container, false)

        postDelayed({
            setup()
        }, 350)
        return binding.root
    }

    private fun setup() {
        binding.back.setOnClickListener { ctx.backPress() }
        loader = showLoader()

        postDelayed({
            prepareInterest()
        }, 100)
    }

    private fun prepareInterest() {
        val data: MutableList<RefModel> = ArrayList()
        data.addAll(RefDataModel.getRefData().getArray("interests"))
        // The sort ignores case, so "Zoo" and "art" come out as "art", "Zoo" rather than the
        // uppercase-first order.
        if (data.size > 1) data.sortBy { it.name.lowercase() }

        for (model in data) {
            val itemBinding = ItemChipSquadBinding.inflate(layoutInflater)
            itemBinding.root.text = model.name
            itemBinding.root.typeface = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
            itemBinding.root.chipMinHeight = ctx.toPx(45f)
            itemBinding.root.chipEndPadding = ctx.toPx(12f)
            itemBinding.root.chipStartPadding = ctx.toPx(12f)
            // The model is stored on the chip so the click handler can read it back from the
            // tapped view.
            itemBinding.root.tag = model

            // Single choice: uncheck every chip, check the tapped one and pass it to the search screen
            itemBinding.root.setOnClickListener { v ->
                for (i in 0 until binding.flex.childCount) {
                    // Each flexbox child is the RelativeLayout wrapper built below, with the chip
                    // as its first child, and these casts depend on that layout.
                    val layout: RelativeLayout = binding.flex.getChildAt(i) as RelativeLayout
                    val childChip: Chip = layout.getChildAt(0) as Chip
                    childChip.isChecked = false
                }
                val chip = v as Chip
                chip.isChecked = true
                // The flexbox tag holds the most recently chosen model, and its refid is what gets
                // sent to the search screen.
                binding.flex.tag = chip.tag

                // If no search fragment is found, the chip stays checked and this screen stays
                // open.
                val frag = ctx.getFragmentByTag("FragSquadSearch")
                if (frag != null) {
                    val search = frag as FragSquadSearch
                    search.updateListSelection((binding.flex.tag as RefModel).refid)
                    // The delay lets the checked state show before the screen closes.
                    postDelayed({
                        ctx.backPress()
                    }, 350)
                }
            }
            val padding = ctx.toPx(8f).toInt()
            // Each chip sits in its own wrapper with 8 dp padding on every side, which spaces the
            // chips apart inside the flexbox.
            val rl = RelativeLayout(ctx)
            rl.layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            rl.setPadding(padding, padding, padding, padding)
            rl.addView(itemBinding.root)
            binding.flex.addView(rl)
        }
        // Runs after the loop, so the loader stays up until every chip has been added.
        postDelayed({
            loader?.dismiss()
        }, 100)
    }
}
