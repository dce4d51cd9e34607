/*
 * Notification payload with title, body, value, username and type; badge defaults to "0".
 */
package com.app.spinnr.model

data class SendNotificationMessageRequest(
    val title: String,
    val body: String,
    val value: String,
    val username: String,
    val type: Int,
    val badge: String = "0"
)
