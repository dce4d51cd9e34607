/*
 * Holds a user's profile as parsed from JSON and rebuilds the stored copy from preferences.
 * profileData reads the "profile_detail" string and parses it with Gson, falling back to an
 * instance with empty strings and null lists. address formats the location for display.
 */
package com.app.spinnr.model

import com.app.spinnr.util.Preference
import com.google.gson.Gson

/**
 * The fields without defaults must be passed explicitly, which is why the fallback in profileData
 * names each one.
 */
data class ProfileModel(
  val guid: String = "",
  val username: String = "",
  val firstname: String = "",
  val lastname: String = "",
  val email: String = "",
  val usertype: String = "",
  val statusid: String = "",
  val authorized: String = "",
  val pushnotify: String = "",
  val invisiblemode: String = "",
  val age: String = "",
  val city: String? = "",
  val state: String? = "",
  val country: String? = "",
  val zipcode: String = "",
  val placeid: String = "",
  val height: String = "",
  val bodytypeid: String = "",
  val profilepic: String = "",
  val isUnocked: String = "",
  val vidlink: String?,
  var religion: List<RefModel>?,
  var ethnicity: List<RefModel>?,
  var identity: List<RefModel>?,
  var interest: List<RefModel>?,
  var peopletype: List<RefModel>?,
  var video: List<VideoModel>?,
  var isfavs: Int = 0,
  var spotifyTopArtists: String,
  var friend_status: String,
  var blocked_from_other: String,

  var friends: Int = 0
) {
  companion object {
    fun profileData(): ProfileModel {
      val strJson = Preference.preferenceInstance.readString("profile_detail")
      // Gson returns null for an empty string, which triggers the fallback; malformed JSON throws
      // instead.
      return Gson().fromJson(strJson, ProfileModel::class.java)
        ?: ProfileModel(vidlink = null, religion = null, ethnicity = null, identity = null, interest = null,
          peopletype = null, video = null, spotifyTopArtists = "", friend_status = "", blocked_from_other = "")
    }
  }

  // Joins the non-empty city and state with commas, followed by the country
  fun address(): CharSequence {
    // Null parts count as empty, so they are skipped.
    val _city = city ?: ""
    val _state = state ?: ""
    val _country = country ?: ""
    // There is no space after a comma: city "Austin", state null and country "US" give
    // "Austin,US", and all empty parts give "".
    var txt = (if (_city.isNotEmpty()) "$_city," else _city) +
      (if (_state.isNotEmpty()) "$_state," else _state) + _country
    return txt
  }

}
