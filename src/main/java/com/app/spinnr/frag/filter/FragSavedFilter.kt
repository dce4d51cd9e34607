/*
 * Shows the user's saved filter preferences from the server in a list and lets them delete the one
 * that is currently applied. Setup loads the list through getSavedUserPreferences, which rebuilds
 * the adapter and marks as selected the entry whose name equals the stored "apply_filter" value.
 * The "apply_filter" preference is the shared state: selecting, deselecting or deleting a filter
 * rewrites it and reports "savedChange" to the listener. Deleting asks for confirmation, posts the
 * selected entry's id, clears the applied filter and then reloads the list.
 */
package com.app.spinnr.frag.filter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.SavedFilterAdapter
import com.app.spinnr.databinding.FragSavedFilterBinding
import com.app.spinnr.listener.FragListener
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.FilterModel
import com.app.spinnr.model.PreferencesModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference.Companion.preferenceInstance
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionMessage
import com.app.spinnr.util.showSnackBar
import com.google.gson.Gson
import com.google.gson.JsonElement
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import androidx.fragment.app.Fragment

/**
 * The listener receives "savedChange" events with "true" when a filter is applied and "reset" when
 * it is cleared or deleted.
 */
class FragSavedFilter(val listener: FragListener) : Fragment() {

    lateinit var binding: FragSavedFilterBinding
    lateinit var ctx: Context
    private lateinit var adapter: SavedFilterAdapter
    /**
     * Local copy of filters read from the "saved_filter" preference; it is separate from the
     * server-backed adapter.data.
     */
    private val data = mutableListOf<FilterModel>()
    /**
     * Holds the most recent progress dialog so each network callback can dismiss it; it is
     * nullable so a callback can run before any loader exists.
     */
    var loader: Loader? = null

    /** Used when the system recreates the screen. The filter screen's listener is gone then, so it closes. */
    constructor() : this(FragListener { _, _ -> })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance is built with the no-op listener, so it removes itself from the back
        // stack instead of showing a screen that cannot report changes.
        if (savedInstanceState != null) parentFragmentManager.popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ctx = requireContext()
        binding = FragSavedFilterBinding.inflate(inflater, container, false)
        (ctx as ActHome).changeUi(this)
        setup()
        return binding.root
    }

    private fun setup() {
        binding.back.setOnClickListener {
            (ctx as ActHome).backPress()
        }
        binding.delete.setOnClickListener {
            deleteItemAndSave()
        }
        binding.noCollection.load("https://tutorials.app.example/support/empty-background.png", 0f, true)
        getSavedUserPreferences()
    }

    private fun deleteItemAndSave() {
        // The delete request is sent only when the user confirms with "Yes".
        showOptionMessage("Are you sure you want to delete?",
            "Cancel",
            "Yes") {
            // No request and no loader when offline; only a snackbar is shown.
            if (netNotConnected()) {
                showSnackBar(getString(R.string.no_internet))
            } else {
                loader = showLoader()
                // Deletes the adapter's selected entry, identified by its server id and
                // authenticated with the stored guid and username.
                ApiClient.client.postDeleteUserPreference(
                    adapter.data[adapter.selected].id,
                    preferenceInstance.readString("guid"),
                    preferenceInstance.readString("username")
                ).enqueue(object : Callback<ResponseBean<JsonElement>> {
                    override fun onResponse(
                        call: Call<ResponseBean<JsonElement>>, response: Response<ResponseBean<JsonElement>>
                    ) {
                        loader?.dismiss()
                        // The deleted preference may have been the applied one, so the applied
                        // filter is cleared and the listener is told to reset before the list is
                        // fetched again.
                        preferenceInstance.writeString("apply_filter", "")
                        listener.onFragResponse("savedChange", "reset")
                        getSavedUserPreferences()
                    }

                    override fun onFailure(
                        call: Call<ResponseBean<JsonElement>>,
                        t: Throwable
                    ) {
                        // On failure the loader is closed, but the list and the applied filter
                        // stay as they were.
                        loader?.dismiss()
                    }
                })
            }

        }
    }

    private fun updateData() {
        val saveFilter = JSONArray()
        data.reversed().forEach {
            saveFilter.put(Gson().toJson(it))
        }
        preferenceInstance.writeString("saved_filter", saveFilter.toString())
        binding.noData.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun getData() {
        val saveFilter = JSONArray(
            preferenceInstance.readString(
                "saved_filter", "[]"
            )
        )
        val appliedFilter = preferenceInstance.readString("apply_filter")
        for (i in 0..<saveFilter.length()) {
            val tempFilter = Gson().fromJson(saveFilter.getString(i), FilterModel::class.java)
            tempFilter.selected = tempFilter.filterName == appliedFilter
            if (tempFilter.selected) {
                binding.delete.visibility = View.VISIBLE
            }
            data.add(tempFilter)
        }
        data.reverse()
        binding.noData.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        adapter.notifyItemRangeInserted(0, data.size)

    }


    // Toggles the filter at the given position, keeping at most one selected
    private val itemSelectListener = ItemSelectListener { pos ->
        if (!data[pos].selected) {
            for (i in data.indices) {
                if (data[i].selected) {
                    data[i].selected = false
                    adapter.notifyItemChanged(i)
                    break
                }
            }
            data[pos].selected = true
            adapter.notifyItemChanged(pos)
            binding.delete.visibility = View.VISIBLE
            // Stores the filter name under "apply_filter", the key that getSavedUserPreferences
            // compares with entry names to restore the selection.
            preferenceInstance.writeString("apply_filter", data[pos].filterName)
            listener.onFragResponse("savedChange", "true")

        } else {
            data[pos].selected = false
            adapter.notifyItemChanged(pos)
            binding.delete.visibility = View.GONE
            preferenceInstance.writeString("apply_filter", "")
            listener.onFragResponse("savedChange", "reset")
        }
    }

    /**
     * Each call replaces the adapter, so it also serves as the refresh after a delete.
     */
    fun getSavedUserPreferences() {

        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
        } else {
            loader = showLoader()
            ApiClient.client.getSavedUserPreferences(
                preferenceInstance.readString("guid"),
                preferenceInstance.readString("username")
            ).enqueue(object : Callback<ResponseListBean<PreferencesModel>> {
                override fun onResponse(
                    call: Call<ResponseListBean<PreferencesModel>>,
                    response: Response<ResponseListBean<PreferencesModel>>
                ) {
                    loader?.dismiss()
                    // The response can arrive after the view is destroyed; touching binding then
                    // would reach a stale view, so the callback stops here.
                    if (view == null) return
                    // An empty adapter is installed first, so a response with no body or no data
                    // still leaves an empty list with the no-data state.
                    adapter = SavedFilterAdapter(
                        layoutInflater,
                        mutableListOf(),
                        itemSelectListener,
                        this@FragSavedFilter
                    )
                    binding.rv.adapter = adapter
                    response.body()?.data?.let {
                        adapter = SavedFilterAdapter(
                            layoutInflater,
                            it,
                            itemSelectListener,
                            this@FragSavedFilter
                        )
                        binding.rv.adapter = adapter
                    }
                    // Each entry whose name equals the applied filter becomes the selection, so if
                    // names repeat, the last match wins. For example, with entries named A, B and
                    // A and "apply_filter" set to A, selected ends up as 2.
                    for (i in 0..<adapter.data.size) {
                        if (adapter.data[i].name == preferenceInstance.readString("apply_filter")) {
                            binding.delete.visibility = View.VISIBLE
                            adapter.selected = i
                            adapter.notifyDataSetChanged()
                        }
                    }
                    // A selected value of -1 means nothing matched, so the delete button is hidden
                    // and cannot act on a missing entry.
                    if (adapter.selected == -1) {
                        binding.delete.visibility = View.GONE
                    }
                    // An empty list always hides delete and shows the no-data view, whether or not
                    // a selection was found.
                    if (adapter.data.isEmpty()) {
                        binding.delete.visibility = View.GONE
                        binding.noData.visibility = View.VISIBLE
                    } else {
                        binding.noData.visibility = View.GONE
                    }

                }

                override fun onFailure(
                    call: Call<ResponseListBean<PreferencesModel>>,
                    t: Throwable
                ) {
                    // A failed fetch only closes the loader, so the previous adapter, or none on
                    // first load, stays in place.
                    loader?.dismiss()

                }
            })
        }
    }

}
