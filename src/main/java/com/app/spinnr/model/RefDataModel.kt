/*
 * Stores reference lists as one Gson JSON string under the "ref_data" preference key, and finds
 * entries by category key. getRefData decodes the stored string, or returns empty lists and code 0
 * when nothing is stored. setRefData encodes the whole model back under the same key. getArray and
 * both getObject overloads map a K_ constant to one list, and the private find helpers search it.
 */
package com.app.spinnr.model

import com.app.spinnr.util.Preference
import com.google.gson.Gson

data class RefDataModel(
    val religion: List<RefModel>,
    val bodytype: List<RefModel>,
    val ethnicity: List<RefModel>,
    val identity: List<RefModel>,
    val status: List<RefModel>,
    val interest: List<RefModel>,
    val pricing: List<RefModel>,
    val peopletype: List<RefModel>,

    val code: Int
) {

    companion object {

        /**
         * These values are matched only by getArray and getObject and differ from the field names,
         * e.g. K_INTERESTS is "interests" while the list field is interest.
         */
        const val K_STATUS = "status"
        const val K_ETHNICITY = "ethnicity"
        const val K_RELIGION = "religion"
        const val K_PRICING = "pricing"
        const val K_IDENTITY = "identity"
        const val K_INTERESTS = "interests"
        const val K_PEOPLE_TYPE = "people_type"
        const val K_BODY_TYPE = "body_type"

        fun getRefData(): RefDataModel {
            val data = Preference.preferenceInstance.readString("ref_data")

            // isBlank also treats a whitespace-only string as empty, and the fallback's eight
            // empty lists make every lookup yield an empty list or the -1 entry.
            if (data.isBlank()) {
                return RefDataModel(
                    ArrayList<RefModel>(), ArrayList<RefModel>(), ArrayList<RefModel>(),
                    ArrayList<RefModel>(), ArrayList<RefModel>(), ArrayList<RefModel>(),
                    ArrayList<RefModel>(), ArrayList<RefModel>(), 0
                )
            }
            return Gson().fromJson(data, RefDataModel::class.java)
        }

        /**
         * Writes under the same "ref_data" key that getRefData reads, so the two round-trip.
         */
        // the static form that callers use
        @JvmName("setRefDataOf")
        fun setRefData(model: RefDataModel) = model.setRefData()

        /**
         * Serializes the whole model, code included, and replaces any earlier stored value.
         */
        fun RefDataModel.setRefData() {

            val data = Gson().toJson(this)
            Preference.preferenceInstance.writeString("ref_data", data)
        }
    }

    /**
     * Any other string, such as the field name "interest", returns a new empty list rather than
     * failing.
     */
    fun getArray(type: String): List<RefModel> {

        return when (type) {

            K_STATUS -> {
                status
            }

            K_ETHNICITY -> {
                ethnicity
            }

            K_RELIGION -> {
                religion
            }

            K_PRICING -> {
                pricing
            }

            K_IDENTITY -> {
                identity
            }

            K_INTERESTS -> {
                interest
            }

            K_PEOPLE_TYPE -> {
                peopletype
            }

            K_BODY_TYPE -> {
                bodytype
            }

            else -> {
                ArrayList<RefModel>()
            }
        }
    }

    /**
     * Example: getObject(K_RELIGION, 3) returns the first religion entry whose refid is 3. An
     * unknown type and an unknown id both give RefModel(-1, "", ""), so refid == -1 marks a miss.
     */
    fun getObject(type: String, id: Int): RefModel {

        return when (type) {

            K_STATUS -> {
                find(status, id)
            }

            K_ETHNICITY -> {
                find(ethnicity, id)
            }

            K_RELIGION -> {
                find(religion, id)
            }

            K_PRICING -> {
                find(pricing, id)
            }

            K_IDENTITY -> {
                find(identity, id)
            }

            K_INTERESTS -> {
                find(interest, id)
            }

            K_PEOPLE_TYPE -> {
                find(peopletype, id)
            }

            K_BODY_TYPE -> {
                find(bodytype, id)
            }

            else -> {
                RefModel(-1, "", "")
            }
        }
    }

    /**
     * Matches title against description, not name, using exact case-sensitive equality.
     */
    fun getObject(type: String, title: String): RefModel {

        return when (type) {

            K_STATUS -> {
                find(status, title)
            }

            K_ETHNICITY -> {
                find(ethnicity, title)
            }

            K_RELIGION -> {
                find(religion, title)
            }

            K_PRICING -> {
                find(pricing, title)
            }

            K_IDENTITY -> {
                find(identity, title)
            }

            K_INTERESTS -> {
                find(interest, title)
            }

            K_PEOPLE_TYPE -> {
                find(peopletype, title)
            }

            K_BODY_TYPE -> {
                find(bodytype, title)
            }

            else -> {
                RefModel(-1, "", "")
            }
        }

    }

    /**
     * Scans in list order and returns the first match, so when refids repeat, later entries are
     * never returned.
     */
    private fun find(list: List<RefModel>, id: Int): RefModel {

        for (item in list) {
            if (item.refid == id) {
                return item
            }
        }

        return RefModel(-1, "", "")
    }

    private fun find(list: List<RefModel>, title: String): RefModel {

        for (item in list) {
            if (item.description == title) {
                return item
            }
        }

        return RefModel(-1, "", "")
    }
}
