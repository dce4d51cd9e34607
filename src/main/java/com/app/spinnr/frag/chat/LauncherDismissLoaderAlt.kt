/*
 * Invoking it dismisses the fragment's loader, and does nothing when that is null.
 */
package com.app.spinnr.frag.chat

class LauncherDismissLoaderAlt(private val x: FragChat) : () -> Unit {
    override fun invoke() {
        x.loader?.dismiss()
    }
}
