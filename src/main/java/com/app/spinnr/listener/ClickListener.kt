/*
 * Argument-free callback, declared fun interface so a Kotlin lambda can implement it.
 */
package com.app.spinnr.listener

fun interface ClickListener {
    fun onClick()
}
