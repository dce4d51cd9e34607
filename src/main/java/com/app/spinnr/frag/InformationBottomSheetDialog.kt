/*
 * A bottom sheet with a fixed heading that lists the given items through
 * InformationBottomSheetAdapter. The theme is applied in onCreate, before the view is built, and
 * an empty list closes the sheet at once.
 */
package com.app.spinnr.frag

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.adapter.InformationBottomSheetAdapter
import com.app.spinnr.adapter.InformationBottomSheetModel
import com.app.spinnr.databinding.InformationDialogBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class InformationBottomSheetDialog(private val items: List<InformationBottomSheetModel>) : BottomSheetDialogFragment() {
    private lateinit var binding: InformationDialogBottomSheetBinding
    private lateinit var ctx: Context

    /**
     * A fragment rebuilt by the framework goes through this constructor, so it receives an empty
     * list and dismisses itself.
     */
    constructor() : this(ArrayList())


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = InformationDialogBottomSheetBinding.inflate(inflater, container, false)
        ctx = requireContext()
        setup()
        return binding.root
    }

    private fun setup() {
        // Dismissing on empty input means the sheet never shows a blank list.
        if(items.isEmpty()){
            dismiss()
            return
        }
        binding.title.text="Auto-generated Transcript"
        binding.options.adapter= InformationBottomSheetAdapter(ctx, items)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }
}
