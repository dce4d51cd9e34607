/*
 * Holds one received notification's fields, including sender, type and status, all as strings.
 */
package com.app.spinnr.model

data class NotificationModel(
    val msgid: String,
    val fromusername: String,
    val fromguid: String,
    val body: String,
    val type: String,
    val status: String,
    val createdate: String,
)
