/*
 * Ascending createdAt ordering for messages; a null argument on either side throws an exception.
 */
package com.app.spinnr.frag.chat

import com.app.spinnr.model.MessageModel

class MessageCreatedAtComparatorLambda : Comparator<MessageModel?> {
    override fun compare(o1: MessageModel?, o2: MessageModel?): Int {
        return o1!!.createdAt.compareTo(o2!!.createdAt)
    }
}
