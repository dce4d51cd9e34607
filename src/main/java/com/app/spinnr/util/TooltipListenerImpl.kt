/*
 * Forwards every dismissal of a tap-target tooltip, whether user-initiated or not, to the given
 * TooltipListener, passing along the highlighted view.
 */
package com.app.spinnr.util

import android.view.View
import com.app.spinnr.listener.TooltipListener
import com.getkeepsafe.taptargetview.TapTargetView

class TooltipListenerImpl(private val target: View, private val listener: TooltipListener) : TapTargetView.Listener() {

    override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
        super.onTargetDismissed(view, userInitiated)
        listener.onDismiss(target)
    }
}
