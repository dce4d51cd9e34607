/*
 * Stores app settings and flags in one private SharedPreferences file named after the package,
 * using typed read and write wrappers keyed by the string constants in the companion. Building a
 * Preference sets the shared preferenceInstance that the companion helpers use, so one must be
 * built before any of those helpers runs. Tooltip state is kept under one key as a JSON array of
 * ids: tooltipShow checks it and tooltipShown appends to it.
 */
package com.app.spinnr.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import org.json.JSONArray

/**
 * Custom Class to handle persistent data storage
 * in this case we are using shared preferences to save the settings values
 */
class Preference(ctx: Context) {

    companion object {
        /**
         * Set by the init block of the most recently built Preference; being lateinit, it throws
         * if read before any instance exists.
         */
        lateinit var preferenceInstance: Preference

        // the getter form that most callers use
        @JvmName("preferenceInstanceOf")
        fun getPreferenceInstance() = preferenceInstance
        private const val TOOLTIPS = "tooltips"

        /**
         * Sets the four sign-up keys to empty strings rather than removing them, so later
         * readString calls return "" whatever default they pass.
         */
        fun clearSignUpDetail() {
            preferenceInstance.writeString(Preference.SIGN_UP_GUID, "")
            preferenceInstance.writeString(Preference.SIGN_UP_EMAIL, "")
            preferenceInstance.writeString(Preference.SIGN_UP_USERNAME, "")
            preferenceInstance.writeString(Preference.SIGN_UP_PASSWORD, "")
        }


        // Returns true when the tooltip has not been recorded as shown yet
        fun tooltipShow(v: String): Boolean {
            // A missing key yields "[]", an empty array, so every id counts as not shown yet; a
            // stored value that is not a JSON array makes the constructor throw.
            val tooltips = JSONArray(preferenceInstance.readString(TOOLTIPS, "[]"))
            val total = tooltips.length()
            for (i in 0 until total) {
                // One match is enough, so repeated entries in the array change nothing.
                if (tooltips.getString(i) == v) {
                    return false
                }
            }

            return true
        }

        /**
         * Example: with ["a"] stored, tooltipShow("b") is true; after tooltipShown("b") the key
         * holds ["a","b"] and tooltipShow("b") is false. The id is appended without a check, so a
         * second call stores it twice.
         */
        fun tooltipShown(v: String) {
            val tooltips = JSONArray(preferenceInstance.readString(TOOLTIPS, "[]"))
            tooltips.put(v)
            // apply() updates the in-memory copy at once and writes to disk later, so a following
            // tooltipShow already sees the id.
            preferenceInstance.writeString(TOOLTIPS, tooltips.toString())
        }


        const val HOBBY_VIDEO_URL = "hobby_video_url"
        const val PLACE_VIDEO_URL = "place_video_url"
        const val NAME_JOB_VIDEO_URL = "name_job_video_url"
        const val MEET_VIDEO_URL = "meet_video_url"
        const val PET_VIDEO_URL = "pet_video_url"
        const val TRUE = true
        const val FALSE = false

        const val SPOTIFY_REFRESH_TOKEN = "spotify_refresh_token"
        const val SPOTIFY_ACCESS_CODE = "spotify_access_code"

        const val SPOTIFY_ARTISTS = "spotify_artists"

        // Step
        const val STEP = "step"
        const val UPDATE_PROFILE = "user_update_profile"
        const val PROFILE_DETAIL = "profile_detail"
        const val ON_BOARDING_STEP = "on_boarding_step"
        const val CREDENTIAL_STEP = "credential_step"

        // Camera Settings
        const val CAMERA_FLASH = "camera_flash"
        const val CAMERA_FACE = "camera_face"

        // Token
        const val TOKEN = "token"
        const val GUID = "guid"
        const val OOB_CODE = "oobCode"
        const val USER_CONFIRMED = "user_otp_confirmed"

        // Ref Data
        const val REF_DATA = "ref_data"

        // Location
        const val USER_LAT = "latitude"
        const val USER_LONG = "longitude"
        const val SAVED_LOCATION = "saved_location"

        // Filter
        const val SAVED_FILTER = "saved_filter"
        const val APPLY_FILTER = "apply_filter"

        // Sign Up
        const val SIGN_UP_GUID = "sign_up_guid"
        const val SIGN_UP_EMAIL = "sign_up_email"
        const val SIGN_UP_USERNAME = "sign_up_username"
        const val SIGN_UP_PASSWORD = "sign_up_password"
        const val HOBBY_VIDEO = "hobby_video"
        const val MEET_VIDEO = "meet_video"
        const val PLACE_VIDEO = "place_video"
        const val NAME_JOB_VIDEO = "name_job_video"
        const val PET_VIDEO = "pet_video"
        const val ADDRESS = "address"
        const val USERNAME = "username"
        const val EMAIL = "email"
        const val FTP_CAMERA = "ftp_camera"
        const val FTP_RECORD = "ftp_record"
        const val FTP_LOCATION = "ftp_location"
        const val FTP_STORAGE = "ftp_storage"
        const val SPOTIFY_TOKEN = "spotify_token"
    }

    private val _tag = "423u5"
    /**
     * The file name is the package name, so every instance reads and writes the same data.
     */
    private val _pref: SharedPreferences = ctx.getSharedPreferences(ctx.packageName, Context.MODE_PRIVATE)

    init {
        Log.e(_tag, "Preference initialized")
        // Each new instance replaces the companion reference, so the last one built serves all
        // companion helpers.
        preferenceInstance = this
    }

    fun readString(key: String, default: String = ""): String {
        val v = _pref.getString(key, default)
        // Maps a null from the platform call back to the caller's default, so the result is never
        // null.
        return v ?: default
    }

    fun writeString(key: String, string: String) {
        _pref.edit().putString(key, string).apply()
    }

    fun readBoolean(key: String, default: Boolean = FALSE): Boolean {
        return _pref.getBoolean(key, default)
    }

    fun writeBoolean(key: String, value: Boolean) {
        _pref.edit().putBoolean(key, value).apply()
    }

    fun readInt(key: String, default: Int = 0): Int {
        return _pref.getInt(key, default)
    }

    fun writeInt(key: String, value: Int): Boolean {
        // commit() writes synchronously and returns whether it succeeded, unlike the string and
        // boolean writers, which use apply() and return nothing.
        return _pref.edit().putInt(key, value).commit()
    }

    fun readLong(key: String, default: Long = 0): Long {
        return _pref.getLong(key, default)
    }

    fun writeLong(key: String, value: Long): Boolean {
        return _pref.edit().putLong(key, value).commit()
    }
}
