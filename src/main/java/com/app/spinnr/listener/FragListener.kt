/*
 * Lambda-friendly callback that passes a string key with a string response.
 */
package com.app.spinnr.listener

fun interface FragListener {
    fun onFragResponse(key: String, response: String)
}
