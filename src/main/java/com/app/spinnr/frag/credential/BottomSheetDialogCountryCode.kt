/*
 * Shows a full-height bottom sheet of countries grouped under alphabet headings, with a fixed
 * United States row on top and a search box that narrows the list. onCreateDialog builds the
 * dialog and, once it is shown, stretches and expands the sheet. onCreateView then inflates the
 * layout and calls setup, which wires the clear button, the US row, the search box and the
 * adapter. Each text change runs performSearch, which rebuilds the groups from countryCodeListMain
 * through getCountryList and hands them to the adapter. Picking a row dismisses the dialog, then
 * passes the country code and phone extension to the caller's listener.
 */
package com.app.spinnr.frag.credential

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.app.spinnr.act.ActCredential
import com.app.spinnr.adapter.CountryCodeMainAdapter
import com.app.spinnr.databinding.DialogCountryCodeBinding
import com.app.spinnr.listener.CountryCodeListeners
import com.app.spinnr.model.CountryCodeDataModel
import com.app.spinnr.model.CountryCodeModel
import com.app.spinnr.model.CountryFlags
import com.giphy.sdk.ui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Locale

/**
 * The code in this class only reads countryCodeListMain, so every search starts again from the
 * full list.
 */
class BottomSheetDialogCountryCode(
    private val countryCodeListMain: MutableList<CountryCodeDataModel>,
    private val listener: CountryCodeListeners
) :
    BottomSheetDialogFragment() {
    private lateinit var binding: DialogCountryCodeBinding
    private lateinit var adapter: CountryCodeMainAdapter
    /**
     * Set in onCreateDialog, which the framework runs before onCreateView, so the click handlers
     * in setup can dismiss it.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var ctx: Context

    // Empty list and a no-op listener
    constructor() : this(ArrayList(), object : CountryCodeListeners {
        // The framework recreates fragments through the no-argument constructor, so a restored
        // sheet has no countries and no caller to answer, and closes.
        override fun onItemSelect(countryCode: String, phoneExt: String) {}
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCountryCodeBinding.inflate(inflater, container, false)
        // ctx must be set before setup, which uses it for the adapter and the keyboard call.
        ctx = requireContext()
        setup()
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheetDialog =
            BottomSheetDialog(requireContext(), com.app.spinnr.R.style.CustomCountryBottomSheetDialogTheme)
        // The sheet view is looked up only once the dialog is shown; if it is not found, the sheet
        // keeps its default height and state.
        bottomSheetDialog.setOnShowListener { dialog: DialogInterface ->
            val bottomSheetDialog: BottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet: View? =
                bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // MATCH_PARENT makes the expanded sheet fill the window instead of stopping at its
                // content height.
                setupFullHeight(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return bottomSheetDialog
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    private fun setup() {
        // An empty list ends setup here, before the text watcher and adapter exist, so
        // performSearch can never run against an unset adapter.
        if (countryCodeListMain.isEmpty()) {
            dismiss()
            return
        }
        // The US row is fixed at +1, separate from the grouped list, and its name follows the
        // device locale.
        binding.tvCountryCode.text = "+1"
        binding.tvCountryName.text = getCountryName("US")
        binding.tvFlag.text = CountryFlags.getCountryFlagByCountryCode("US")

        // Clearing the text also fires onTextChanged, which reruns performSearch with an empty
        // keyword and brings back every group.
        binding.btnClear.setOnClickListener {
            binding.btnClear.visibility = View.INVISIBLE
            binding.lytUsa.visibility = View.VISIBLE
            binding.searchTxt.setText("")
        }

        binding.lytUsa.setOnClickListener {
            bottomSheetDialog.dismiss()
            listener.onItemSelect("US", "1")
        }

        binding.searchTxt.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}

            // Any non-empty text shows the clear button and hides the fixed US row; empty text
            // reverses both.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                if (binding.searchTxt.text.toString().isNotEmpty()) {
                    binding.btnClear.visibility = View.VISIBLE
                    binding.lytUsa.visibility = View.GONE
                } else {
                    binding.btnClear.visibility = View.INVISIBLE
                    binding.lytUsa.visibility = View.VISIBLE
                }
                performSearch()
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // The search key hides the keyboard and reruns the same filter; returning true consumes
        // it, and other actions fall through to default handling.
        binding.searchTxt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                (ctx as ActCredential).hideKeyboard()
                performSearch()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        adapter = CountryCodeMainAdapter(ctx, countryCodeListMain, itemClickListner)
        binding.countryCodeList.adapter = adapter
        // Setting the text after the adapter exists runs the watcher once, so the sheet opens with
        // the US row shown and the clear button hidden.
        binding.searchTxt.setText("")
    }

    /**
     * An empty language with a region code gives the country name in the device language, e.g.
     * "US" gives "United States" under English.
     */
    private fun getCountryName(countryCode: String): CharSequence {
        val locale = Locale("", countryCode)
        return locale.displayCountry
    }

    /**
     * Given to the adapter so a row tap closes this sheet first and then forwards the same code
     * and extension.
     */
    private val itemClickListner = object : CountryCodeListeners {
        override fun onItemSelect(countryCode: String, phoneExt: String) {
            bottomSheetDialog.dismiss()
            listener.onItemSelect(countryCode, phoneExt)
        }

    }

    /**
     * Each group is rebuilt with its own matches under its original heading; a group with no match
     * is dropped. E.g. "fr" keeps only the groups with a country name containing "fr".
     */
    private fun performSearch() {
        // Trimming makes a keyword of spaces act like an empty one, and an empty keyword matches
        // every name.
        val searchText: String = binding.searchTxt.text.toString().trim()
        val searchGenreTemp: ArrayList<CountryCodeDataModel> = ArrayList()
        for (i in countryCodeListMain.indices) {
            val searchTemp: MutableList<CountryCodeModel> = ArrayList()
            searchTemp.addAll(getCountryList(countryCodeListMain[i].countryCodeList, searchText))
            val dataModel = CountryCodeDataModel(countryCodeListMain[i].alphabet, searchTemp)
            if (searchTemp.isNotEmpty()) {
                searchGenreTemp.add(dataModel)
            }
        }
        // When nothing matches, the list shows nothing.
        adapter.filterList(searchGenreTemp)
    }

    private fun getCountryList(
        countryCodeList: List<CountryCodeModel>,
        searchKeyword: String
    ): MutableList<CountryCodeModel> {
        val fliteredSongList: MutableList<CountryCodeModel> = ArrayList()
        for (i in countryCodeList.indices) {
            // Both sides are lower-cased with the default locale, so matching ignores case: "ger"
            // matches both "Germany" and "Niger".
            if (countryCodeList[i].countryName.lowercase(Locale.getDefault())
                    .contains(searchKeyword.lowercase(Locale.getDefault())) || countryCodeList[i].countryName.lowercase(
                    Locale.getDefault()
                )
                    .startsWith(searchKeyword.lowercase(Locale.getDefault()))
            ) {
                // Each match is copied into a new CountryCodeModel, keeping its code, extension,
                // isMain flag and name.
                fliteredSongList.add(
                    CountryCodeModel(
                        countryCodeList[i].countryCode,
                        countryCodeList[i].phoneExtension,
                        countryCodeList[i].isMain,
                        "",
                        countryCodeList[i].countryName
                    )
                )
            }
        }
        return fliteredSongList
    }
}
