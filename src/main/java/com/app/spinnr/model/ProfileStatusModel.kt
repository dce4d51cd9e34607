/*
 * Holds a user's profile status values; every field is a String except canPerformSwap.
 */
package com.app.spinnr.model

data class ProfileStatusModel(
    val guid: String,
    val username: String,
    val email: String,
    val usertype: String,
    val statusid: String,
    val authorized: String,
    val pushnotify: String,
    val invisiblemode: String,
    val canPerformSwap: Int
)
