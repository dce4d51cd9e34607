/*
 * Persists a notification-settings response as Gson JSON under the "notification_settings"
 * preference key; saveResponse writes the whole object and getResponse reads it back.
 */
package com.app.spinnr.model

import com.app.spinnr.util.Preference
import com.google.gson.Gson

data class NotificationSettingImpl(
    val code: String,
    val data: MutableList<NotificationSettingModel>,
    val msg: String
) {
     fun saveResponse() {
        val json = Gson().toJson(this)
        Preference.getPreferenceInstance().writeString("notification_settings", json!!)
    }

    companion object {
        fun getResponse(): NotificationSettingImpl {
            val json = Preference.getPreferenceInstance().readString("notification_settings")

            // When nothing is stored yet, this returns code "0" with an empty list and empty
            // message instead of parsing.
            return if (json.isEmpty())
                NotificationSettingImpl("0", arrayListOf(), "")
            else
                Gson().fromJson(json, NotificationSettingImpl::class.java)
        }

    }
}
