/*
 * Invoking it dismisses the fragment's current loader; a null loader is skipped.
 */
package com.app.spinnr.frag.chat

class ClickDismissLoader(private val x: FragChat) : () -> Unit {
    override fun invoke() {
        x.loader?.dismiss()
    }
}
