package com.app.spinnr.frag

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.spinnr.R
import com.app.spinnr.adapter.BottomSheetAdapter
import com.app.spinnr.databinding.DialogBottomSheetBinding
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.BottomSheetModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetDialog : BottomSheetDialogFragment {

    private lateinit var binding: DialogBottomSheetBinding
    private lateinit var ctx: Context

    private val title: String
    private val options: List<BottomSheetModel>
    private val listener: ItemSelectListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomSheetBinding.inflate(inflater, container, false)
        ctx = requireContext()
        setup()
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created, or the theme is not applied.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    private fun setup() {
        // A sheet recreated by the system has no options and no listener to answer, so it closes.
        if (options.isEmpty()) {
            dismiss()
            return
        }
        binding.title.text = title
        binding.options.adapter = BottomSheetAdapter(ctx, options, ItemSelectListener {
            // The sheet is dismissed before the caller's listener runs.
            dialog?.dismiss()
            listener.onItemSelect(it)
        })
    }

    /**
     * Title, options and listener are held only in fields, not in arguments. A fragment recreated
     * by the system goes through the no-arg constructor, comes back with no options and closes.
     */
    constructor(title: String, options: List<BottomSheetModel>, listener: ItemSelectListener) {
        this.title = title
        this.options = options
        this.listener = listener
    }

    /**
     * No-arg constructor, needed so the fragment manager can recreate the fragment.
     */
    constructor() : this("", ArrayList(), ItemSelectListener { })

}
