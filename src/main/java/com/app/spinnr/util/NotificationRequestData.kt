/*
 * Holds the fields of one notification payload; the same type fills both the data block and the
 * optional notification block of a request.
 */
package com.app.spinnr.util

/**
 * Every field after type has a default, so callers can omit it; notification_body and
 * notification_title stay null unless given.
 */
data class NotificationRequestData(
        val title: String,
        val body: String,
        val badge: Int,
        val sound: String,
        val caller: String,
        val caller_guid : String,
        val username:  String,
        val guid: String,
        val fromguid: String,
        val chatid: String,
        val squadid:  String,
        val type: String,
        val click_action: String = ".act.ActSplash",
        val apns_priority:Int = 5,
        val receiver:String="",
        val notification_body:String?=null,
        val notification_title:String?=null
)
