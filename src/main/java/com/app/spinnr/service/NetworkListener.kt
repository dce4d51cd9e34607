/*
 * Broadcast receiver that calls the one shared CompleteListener whenever any broadcast arrives,
 * ignoring the intent's contents.
 */
package com.app.spinnr.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.app.spinnr.listener.CompleteListener

class NetworkListener:BroadcastReceiver() {
    companion object {
        var listener: CompleteListener? = null
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        listener?.onComplete()

    }
}
