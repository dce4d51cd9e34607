/*
 * Holds a bare service reply: a status code and an optional message.
 */
package com.app.spinnr.service

data class ResponseMessage(
    val code: Int,
    val msg: String?
)
