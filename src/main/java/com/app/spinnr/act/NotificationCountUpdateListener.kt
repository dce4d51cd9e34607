/*
 * Receives an updated notification count, an added flag and a source string.
 */
package com.app.spinnr.act

interface NotificationCountUpdateListener {
    fun onNotificationCountUpdated(count: Int, isAdded: Boolean, isFrom: String)
}
