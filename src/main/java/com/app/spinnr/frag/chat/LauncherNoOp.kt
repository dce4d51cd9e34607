/*
 * An empty callback: invoking it has no effect at all.
 */
package com.app.spinnr.frag.chat

object LauncherNoOp : () -> Unit {
    override fun invoke() {
    }
}
