package com.app.spinnr.listener

/**
 * Signals completion and carries no result or error.
 */
interface CompleteListener {
    fun onComplete()
}
