/*
 * Argument-free callback; as a plain interface it needs an object, not a lambda.
 */
package com.app.spinnr.listener

interface PermissionListener {
    fun permissionResult()
}
