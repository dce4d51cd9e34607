/*
 * Describes one page of search filter criteria, serialized by Gson under the server's field names.
 */
package com.app.spinnr.model.search

import com.app.spinnr.util.Preference
import com.google.gson.annotations.SerializedName

data class PreferenceFilter(
    val page:Int=1,
    val guid:String=Preference.getPreferenceInstance().readString("guid"),
    val username:String=Preference.getPreferenceInstance().readString("username"),
    @SerializedName("profile_type")
    val type:ProfileType=ProfileType.Video,
    @SerializedName("toage")
    val toAge:String?=null,
    @SerializedName("fromage")
    val fromAge:String?=null,
    val radius:String?=null,
    val city:String?=null,
    val state:String?=null,
    val country:String?=null,
    val identity:List<SearchPreference>?=null,
    @SerializedName("peopletype")
    val peopleType:List<SearchPreference>?=null,
    val interest:List<SearchPreference>?=null,
    val ethnicity:List<SearchPreference>?=null,
    val religion:List<SearchPreference>?=null
)
