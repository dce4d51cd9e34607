/*
 * Logs the outcome of an AppsFlyer request for a named event, using the event string as a prefix
 * on each line.
 */
package com.app.spinnr

import android.util.Log
import com.appsflyer.attribution.AppsFlyerRequestListener

class AppsFlyerEventListener(val event: String) : AppsFlyerRequestListener {
    override fun onSuccess() {
        Log.e("AppsFlyer-423u5", event + " Success")
    }

    override fun onError(code: Int, msg: String) {
        // Only the message follows the event name; the numeric error code is dropped.
        Log.e("AppsFlyer-423u5", event + " Failed " + msg)
    }
}
