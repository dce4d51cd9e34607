/*
 * Shows a profile's interests as a read-only, sorted row of chips in a flexbox. onCreateView
 * stores the binding and context before setup, because setup and prepareLayout both depend on ctx.
 * Setup loads the shared reference data and sends the back button to the hosting ActHome. When a
 * list was passed in, each reference id is turned into its display name, and each name gets its
 * own padded chip.
 */
package com.app.spinnr.frag.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.FragInterestBinding
import com.app.spinnr.databinding.ItemProfileViewChipBinding
import com.app.spinnr.model.RefDataModel
import com.app.spinnr.model.RefModel
import com.app.spinnr.util.toPx
import com.google.android.flexbox.FlexboxLayout

/**
 * data is optional; with null, the screen shows only the back button over an empty flex.
 */
class FragInterest(private val data: List<RefModel>? = null) : Fragment() {

    private lateinit var ctx: Context
    private lateinit var binding: FragInterestBinding
    private lateinit var refData: RefDataModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragInterestBinding.inflate(inflater, container, false)
        ctx = requireContext()
        setup()
        return binding.root
    }

    private fun setup() {

        // Must be loaded before prepareLayout, which looks up every item's refid in it.
        refData = RefDataModel.getRefData()

        binding.back.setOnClickListener {
            (ctx as ActHome).backPress()
        }

        data?.let {
            prepareLayout(binding.flex, it, "interests")
        }
    }

    /**
     * type picks the reference category to resolve names from; the only caller passes "interests".
     */
    private fun prepareLayout(fl: FlexboxLayout, items: List<RefModel>, type: String) {

        val font = ResourcesCompat.getFont(ctx, R.font.hellix_medium)

        val list = ArrayList<String>()
        for (item in items) {
            list.add(refData.getObject(type, item.refid).name)
        }

        // Sorting the resolved names rather than the ids gives alphabetical chips, e.g. ids
        // resolving to Travel and Art show as Art, Travel.
        list.sort()

        for (item in list) {

            val chipBinding = ItemProfileViewChipBinding.inflate(LayoutInflater.from(ctx), fl, false)

            chipBinding.root.text = item
            chipBinding.root.typeface = font
            chipBinding.root.chipMinHeight = toPx(ctx, 45f)
            chipBinding.root.chipEndPadding = toPx(ctx, 12f)
            chipBinding.root.chipStartPadding = toPx(ctx, 12f)

            val rl = RelativeLayout(ctx)
            rl.layoutParams = FlexboxLayout.LayoutParams(-2, -2)

            val top8 = toPx(ctx, 8f).toInt()
            val right16 = toPx(ctx, 16f).toInt()
            val bottom8 = toPx(ctx, 8f).toInt()
            val left8 = 0
            // The wrapper gives each chip 8 above and below and 16 on the right, converted by
            // toPx, with no left padding so rows stay flush.
            rl.setPadding(left8, top8, right16, bottom8)

            rl.addView(chipBinding.root)

            // Names that resolve to empty text are built but never added.
            if (chipBinding.root.text.isNotEmpty())
                fl.addView(rl)
        }
    }
}
