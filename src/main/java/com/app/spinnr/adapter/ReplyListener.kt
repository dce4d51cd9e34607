/*
 * Called with the message the user chose to reply to; as a fun interface it can be passed as a
 * lambda.
 */
package com.app.spinnr.adapter

import com.app.spinnr.model.MessageModel

fun interface ReplyListener {
    fun onReply(message: MessageModel)
}
