/*
 * Call record; id, username and createdAt fixed, duration and status mutable.
 */
package com.app.spinnr.model

data class CallImpl(
    val documentID:String,
    val username:String,
    val createdAt:Long,
    var duration:String,
    var status:String
)
