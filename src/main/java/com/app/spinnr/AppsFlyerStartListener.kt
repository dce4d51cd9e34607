/*
 * Logs whether the AppsFlyer SDK start request succeeded or failed, writing both outcomes at error
 * level.
 */
package com.app.spinnr

import android.util.Log
import com.appsflyer.attribution.AppsFlyerRequestListener

class AppsFlyerStartListener : AppsFlyerRequestListener {
    override fun onSuccess() {
        Log.e("AppsFlyer-423u5", "AppsFlyerLib Start success")
    }

    override fun onError(code: Int, msg: String) {
        // Only the message is appended; the numeric error code is dropped.
        Log.e("AppsFlyer-423u5", "AppsFlyerLib Start Error " + msg)
    }
}
