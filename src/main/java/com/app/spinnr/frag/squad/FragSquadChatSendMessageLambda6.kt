/*
 * Callback that logs how many milliseconds passed between the before timestamp and its invocation.
 */
package com.app.spinnr.frag.squad

import android.util.Log

class FragSquadChatSendMessageLambda6(private val before: Long) : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        Log.d("TAG", "sendMessage: No PendingWrites ${System.currentTimeMillis() - before}")
    }
}
