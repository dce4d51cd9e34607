/*
 * Bundles a recipient, a required data block and an optional notification block; only condition
 * can be reassigned after construction.
 */
package com.app.spinnr.util

data class NotificationRequest(

        val to: String,
        val data: NotificationRequestData,
        val notification:NotificationRequestData?=null,
        val content_available: Boolean = true,
        val mutable_content: Boolean = true,
        var condition:String="")
