/*
 * Holds a Dialog, and dismiss closes it and clears the shared instance slot; errors are ignored.
 */
package com.app.spinnr.util

import android.app.Dialog

class Loader(private val dialog: Dialog?) {

    companion object {
        var loader: Loader? = null
    }

    fun dismiss() {
        try {
            dialog?.dismiss()
            loader = null
        } catch (e: Exception) {
        }
    }
}
