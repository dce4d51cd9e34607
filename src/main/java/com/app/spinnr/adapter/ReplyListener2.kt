/*
 * Called with the squad message being replied to; Kotlin callers must implement it with an object.
 */
package com.app.spinnr.adapter

import com.app.spinnr.model.SquadMessageModel

interface ReplyListener2 {
    fun onReply(message: SquadMessageModel)
}
