/*
 * Holds one notification setting; enable defaults to true and status to 0.
 */
package com.app.spinnr.model

data class NotificationSettingModel(
    val type: String,
    val category: String,
    val pushnotificationId: String,
    var enable: Boolean = true,
    var status: Int = 0,
)
