/*
 * Lambda-friendly callback that receives the View passed to onDismiss on each call.
 */
package com.app.spinnr.listener

import android.view.View

fun interface TooltipListener {
    fun onDismiss(view: View)
}
