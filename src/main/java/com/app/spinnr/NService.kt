/*
 * Logs when notification access connects or disconnects; the companion starts a thread that loops
 * forever, sleeping 8 ms per pass.
 */
package com.app.spinnr

import android.service.notification.NotificationListenerService
import android.util.Log
import kotlin.concurrent.thread

class NService : NotificationListenerService() {

    override fun onListenerConnected() {
        Log.e("423u5", "Notification Connected")
        super.onListenerConnected()
    }

    override fun onListenerDisconnected() {
        Log.e("423u5", "Notification Dis Connected")
        super.onListenerDisconnected()
    }

    companion object {
        // Starts a background thread that never ends, sleeping in a loop.
        fun init() {
            thread {
                // repeat(1) runs its block once, so exactly one looping thread starts, and the
                // outer thread ends right after launching it.
                repeat(1) {
                    thread {
                        // Nothing breaks this loop, so the thread runs until the process ends.
                        while (true) {
                            try {
                                Thread.sleep(8)
                            } catch (e: Exception) {
                                // ignored; the loop keeps running
                            }
                        }
                    }
                }
            }
        }
    }
}
