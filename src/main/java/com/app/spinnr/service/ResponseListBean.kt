/*
 * Holds a list-shaped service reply: the main items, favourites, optional reference lists, videos,
 * banned words, intro messages and the current page. Companion extensions copy parts of a reply
 * into Preference. A profile reply has the reference lists and videos copied onto its first item,
 * which is then saved as JSON under "profile_detail". A generic reply has its banned words joined
 * with commas and saved under "bad_words".
 */
package com.app.spinnr.service

import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.RefModel
import com.app.spinnr.model.VideoModel
import com.app.spinnr.util.Preference
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ResponseListBean<T>(
    val code: Int,
    val msg: String = "",
    val data: List<T>,
    val favs: List<T>,
    val religion: List<RefModel>?,
    val ethnicity: List<RefModel>?,
    val identity: List<RefModel>?,
    val interest: List<RefModel>?,
    val peopletype: List<RefModel>?,
    val video: List<VideoModel>?,
    val bad_words: List<String>?,
    val intros: List<IntroMessage>?,
    val currentPage: Int?
) {

    companion object {
        // the static form that callers use
        @JvmName("saveUserDataOf")
        fun saveUserData(bean: ResponseListBean<ProfileModel>) = bean.saveUserData()

        fun ResponseListBean<ProfileModel>.saveUserData() {
            // first() throws NoSuchElementException on an empty list, and only the first profile
            // is updated and saved.
            val profileModel = data.first()
            // Null lists from the reply are copied as null, overwriting whatever the profile held.
            profileModel.religion = religion
            profileModel.ethnicity = ethnicity
            profileModel.identity = identity
            profileModel.interest = interest
            profileModel.peopletype = peopletype
            profileModel.video = video
            val profileString = Gson().toJson(profileModel)
            Preference.preferenceInstance.writeString("profile_detail", profileString!!)
        }

        fun ResponseListBean<JsonElement>.store() {
            // When bad_words is null an empty string is written, replacing any earlier stored
            // list.
            Preference.preferenceInstance.writeString(
                "bad_words",
                bad_words?.joinToString(",") ?: ""
            )
        }
    }

    /**
     * Gson fills these fields from the JSON keys named in each SerializedName.
     */
    class IntroMessage : Serializable {
        @SerializedName("createdate") @Expose
        var createdate: String? = null
        @SerializedName("fromguid") @Expose
        var fromguid: String? = null
        @SerializedName("fromusername") @Expose
        var fromusername: String? = null
        @SerializedName("msgid") @Expose
        var msgid: String? = null
        @SerializedName("type") @Expose
        var type: String? = null
        @SerializedName("value") @Expose
        var value: String? = null

        val serialVersionUID = 8536376777871955196L
    }

    class AppConfiguration : Serializable {
        @SerializedName("devicetype") @Expose
        var devicetype: String? = null
        @SerializedName("id") @Expose
        var id: String? = null
        @SerializedName("setting_name") @Expose
        var setting_name: String? = null
        @SerializedName("value") @Expose
        var value: String? = null
    }

}
