package com.app.spinnr.listener

/**
 * Callback with no arguments for a single click event.
 */
interface ClickListener {
    fun onClick()
}
