/*
 * Notification request naming sender, recipient, message id and status; notify_from_server
 * defaults false.
 */
package com.app.spinnr.model

data class SendNotificationRequest(
    val fromguid : String,
    val fromusername : String,
    val toguid : String,
    val username : String,
    val msgid : String,
    val status : String,
    val message : SendNotificationMessageRequest?,
    val notify_from_server : Boolean = false
)
