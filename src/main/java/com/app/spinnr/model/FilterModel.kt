/*
 * Describes a search filter and persists the saved ones as a JSON array of Gson-serialized strings
 * under the "saved_filter" preference key. Each companion function reads that array afresh with
 * "[]" as the default, so nothing is cached between calls, and each writer saves the whole array
 * back. Filters are matched by filterName. addNewFilterModel appends without checking the name,
 * while isFilterNameExist lets a caller test a name beforehand. canSaveMoreFilters limits the
 * count by a coin balance, and getAppliedFilter resolves the name stored under "apply_filter".
 */
package com.app.spinnr.model

import com.app.spinnr.util.Preference
import com.google.gson.Gson
import org.json.JSONArray

data class FilterModel (
    val filterName: String = "",
    val guid: String = "",
    val username: String = "",
    val searchuser: String = "",
    val toage: String = "",
    val fromage: String = "",
    val radius: String = "",
    val city: String = "",
    val state: String = "",
    val country: String = "",
    val identity: MutableList<RefModel> = mutableListOf(),
    val peopletype: MutableList<RefModel> = mutableListOf(),
    val interest: MutableList<RefModel> = mutableListOf(),
    val ethnicity: MutableList<RefModel> = mutableListOf(),
    val religion: MutableList<RefModel> = mutableListOf(),
    var selected: Boolean = false) {

    companion object{

        fun addNewFilterModel(model: FilterModel) {

            val savedFilters = Preference.preferenceInstance.readString("saved_filter", "[]")

            val filters = JSONArray(savedFilters)
            // Each entry is stored as a JSON string rather than a nested object, so every reader
            // must use getString and parse it again with Gson.
            filters.put(Gson().toJson(model))

            Preference.preferenceInstance.writeString("saved_filter", filters.toString())

        }

        fun updateExistingFilterModel(model: FilterModel) {

            val savedFilters = Preference.preferenceInstance.readString("saved_filter", "[]")

            val filters = JSONArray(savedFilters)

            for (i in 0 until filters.length()) {

                val savedModel = Gson().fromJson(filters.getString(i), FilterModel::class.java)
                if(savedModel.filterName == model.filterName) {

                    // Breaking right after the removal stops the loop before shifted indices are
                    // read; only the first entry with this name is dropped.
                    filters.remove(i)
                    break

                }

            }

            // The replacement is appended at the end, so an updated filter moves to the last
            // position; if no name matched, this behaves like an add.
            filters.put(Gson().toJson(model))

            Preference.preferenceInstance.writeString("saved_filter", filters.toString())

        }

        fun isFilterNameExist(name: String) : Boolean {

            val savedFilters = Preference.preferenceInstance.readString("saved_filter", "[]")

            val filters = JSONArray(savedFilters)

            for (i in 0 until filters.length()) {

                val model = Gson().fromJson(filters.getString(i), FilterModel::class.java)
                // Names are compared with exact, case-sensitive equality.
                if(model.filterName == name) {

                    return true

                }

            }

            return false

        }

        fun canSaveMoreFilters() : Boolean {

            val savedFilters = Preference.preferenceInstance.readString("saved_filter", "[]")

            val filters = JSONArray(savedFilters)

            val coinsCount = CoinModelImpl.getCoinCount("search_query")
            // There are three base slots plus three per coin, so with 2 coins slots is 9, and
            // saving stays allowed while fewer than 9 filters exist.
            val slots = (coinsCount * 3).plus(3)

            return slots > filters.length()

        }

        fun getAppliedFilter() : FilterModel? {

            val selectedFilterName = Preference.preferenceInstance.readString("apply_filter")

            val savedFilters = Preference.preferenceInstance.readString("saved_filter", "[]")

            val filters = JSONArray(savedFilters)

            for (i in 0 until filters.length()) {

                // Every entry is fully deserialized just to compare its name, and the first match
                // wins if names repeat.
                val model = Gson().fromJson(filters.getString(i), FilterModel::class.java)
                if(model.filterName == selectedFilterName) {

                    return model

                }

            }

            return null

        }

    }

}
