/*
 * A stateless no-argument callback whose invocation does nothing and returns Unit.
 */
package com.app.spinnr.frag.squad

object FragSquadChatSendMessageLambda1 : () -> Unit {
    override fun invoke() = Unit
}
