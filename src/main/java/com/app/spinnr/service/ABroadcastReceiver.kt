/*
 * Handles the daily reminder alarm and device boot, choosing which notification to show from the
 * current hour and flags kept in Preference. The reminder branch reads "step" and the N123 and
 * RECORDED_DAILY flags, shows one of two notifications with "1701" as the last argument, and may
 * call setExact again. On boot, EXACT is cleared and setExact runs with check = false.
 */
package com.app.spinnr.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.app.spinnr.R
import com.app.spinnr.util.Preference
import com.app.spinnr.util.setExact
import java.util.Calendar

class ABroadcastReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_NOTIFY_USER = "action_notify_user"
        const val EXACT = "exact"
        const val N123 = "n123"
        const val RECORDED_DAILY = "recorded_daily"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.i("423u5", "RECEIVE ${intent?.action}")
        if (intent == null || context == null) return
        when (intent.action) {
            ACTION_NOTIFY_USER -> {
                // EXACT is cleared on every reminder delivery, before any rescheduling below.
                Preference.getPreferenceInstance().writeBoolean(EXACT, false)
                // Before 19:00 the daily reminder is shown, later only a nudge if nothing was recorded today
                if (Preference.getPreferenceInstance().readInt("step") == 2 && Calendar.getInstance().get(
                        Calendar.HOUR_OF_DAY
                    ) < 19) {
                    if (Preference.getPreferenceInstance().readBoolean(N123).not()) setExact(context, limit = true)
                    // RECORDED_DAILY is reset whenever the daily reminder is shown, so a later
                    // delivery nudges the user unless something sets the flag to true again first.
                    Preference.getPreferenceInstance().writeBoolean(RECORDED_DAILY, false)

                    val title = context.getString(R.string.daily_notification_title)
                    val desc = context.getString(R.string.daily_notification_desc)
                    ANotification.showNotification(context, title, desc, "1701")
                } else if (Preference.getPreferenceInstance().readInt("step") == 2 && Preference.getPreferenceInstance()
                        .readBoolean(RECORDED_DAILY).not()) {
                    val title = context.getString(R.string.dont_forget_daily_spin)
                    val desc = context.getString(R.string.dont_forget_daily_spin_desc)
                    ANotification.showNotification(context, title, desc, "1701")
                }
                // from 19:00 on, tomorrow's reminder is next
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 19) setExact(context)
            }
            // Alarms do not survive a reboot, so scheduling is redone here with check = false.
            Intent.ACTION_BOOT_COMPLETED -> {
                Preference.getPreferenceInstance().writeBoolean(EXACT, false)
                setExact(context, check = false)
            }
        }
    }
}
