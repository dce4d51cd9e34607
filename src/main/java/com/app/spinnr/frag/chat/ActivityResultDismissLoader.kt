/*
 * Invoking it dismisses the fragment's loader, skipping a null loader.
 */
package com.app.spinnr.frag.chat

class ActivityResultDismissLoader(private val x: FragChat) : () -> Unit {
    override fun invoke() {
        x.loader?.dismiss()
    }
}
