/*
 * Adapts a success callback with a Void result so that onSent runs and the value is ignored.
 */
package com.app.spinnr.frag.chat

class SendMessageCallback(
    private val onSent: () -> Unit

) : (Void?) -> Unit {
    override fun invoke(it: Void?) { onSent() }
}
