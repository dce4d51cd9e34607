/*
 * Builds and posts the app's notifications on one shared channel: incoming voice and video call
 * alerts with accept and decline buttons, and general alerts that either become system
 * notifications or are passed straight to ActHome. showNotification is the entry point; it sorts
 * each message by its type string, clears call alerts when a call ends, and hands voice and video
 * types to the two call builders. Each path that posts calls createChannel first. Notification ids
 * come from username.hashCode(), so a newer alert for the same username replaces the older one,
 * and the delayed cancel finds it.
 */
package com.app.spinnr.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.act.ActVideoCall
import com.app.spinnr.act.ActVoiceCall
import com.app.spinnr.util.Preference
import com.app.spinnr.util.postDelayed
import me.leolin.shortcutbadger.ShortcutBadger

object ANotification {
    private const val CHANNEL_ID = "Spinnr"
    private const val CHANNEL_NAME = "Spinnr"
    /**
     * Read by showNotification: a type "15" message whose username equals this value is dropped
     * instead of shown.
     */
    var chatUsername = ""
    /**
     * Read by showNotification: a type "23" message whose squadId equals this value is dropped
     * instead of shown.
     */
    var squadSquadId = ""

    /**
     * Lets ActHome register the channel before any notification is posted; the returned manager is
     * discarded.
     */
    fun ActHome.createChannelApp() {
        createChannel(this)
    }

    /**
     * Returns the notification manager on every API level but creates the channel only on API 26+,
     * where the channel rather than the builder controls sound and importance. Creating a channel
     * whose id already exists is allowed, so calling this before each notify does not add
     * channels; the system keeps settings the user has changed.
     */
    private fun createChannel(context: Context): NotificationManager {
        val manager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()

            // The sound is a package resource URI with a fixed numeric id. showNotification also
            // passes the same URI to the builder, which is what plays on devices below API 26.
            val soundUri =
                Uri.parse("android.resource://" + context.packageName + "/2131820550")
            // This overrides the DEFAULT importance passed to the constructor, so the channel is
            // created as HIGH. That level is what allows heads-up and full-screen call alerts.
            notificationChannel.importance = NotificationManager.IMPORTANCE_HIGH
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationChannel.setShowBadge(true)
            notificationChannel.setSound(soundUri, audioAttributes)
            manager.createNotificationChannel(notificationChannel)
        }
        return manager
    }


    /**
     * Posts an incoming voice call alert whose custom layout shows the caller with accept and
     * decline buttons. Caller details go into ActVoiceCall's companion fields, because the tap and
     * full-screen intents carry only an empty username extra. title, desc, type and guid are not
     * read.
     */
    fun showCallNotification(
        ctx: Context,
        @Suppress("UNUSED_PARAMETER") title: String,
        @Suppress("UNUSED_PARAMETER") desc: String,
        type: String,
        guid: String = "",
        username: String = "",
        squadId: String = ""
    ) {
        val intent = Intent(ctx, ActVoiceCall::class.java)
        intent.putExtra("username", "")
        Log.e("423u5", ">> " + intent.getStringExtra("username"))
        ActVoiceCall.type = 31
        ActVoiceCall.username = username
        ActVoiceCall.token = squadId
        ActVoiceCall.status = 1
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY

        val notificationLayout = RemoteViews(ctx.packageName, R.layout.call_notification)
        notificationLayout.setTextViewText(R.id.username, username)
        notificationLayout.setTextViewText(R.id.desc, "Voice calling")

        // The accept and decline intents differ only in the click_action extra; decline also
        // carries the username.
        val action1Intent = Intent(ctx, ActVoiceCall::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
            putExtra("click_action", "accept")
        }

        // Request codes 0 and 1 keep the accept and decline PendingIntents apart. The system
        // ignores extras when it matches PendingIntents, so with one code FLAG_UPDATE_CURRENT
        // would overwrite one with the other. API 31+ requires an explicit mutability flag.
        val action1PendingIntent: PendingIntent = PendingIntent.getActivity(
            ctx, 0, action1Intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        notificationLayout.setOnClickPendingIntent(R.id.accept, action1PendingIntent)

        val action2Intent = Intent(ctx, ActVoiceCall::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
            putExtra("click_action", "decline")
            putExtra("username", username)
        }

        val action2PendingIntent: PendingIntent = PendingIntent.getActivity(
            ctx, 1, action2Intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        notificationLayout.setOnClickPendingIntent(R.id.decline, action2PendingIntent)
        val manager = createChannel(ctx)
        // DecoratedCustomViewStyle wraps the RemoteViews in the system header. Both the tap intent
        // and the full-screen intent open ActVoiceCall; the full-screen one can launch it directly
        // on a locked device because the channel is HIGH importance.
        val mBuilder = NotificationCompat.Builder(ctx, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_spinnr)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setAutoCancel(true)
            .setContentTitle("Voice call")
            .setContentText("Voice call from $username")
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory("call")
            .setContent(notificationLayout)
            .setContentIntent(
                PendingIntent.getActivity(
                    ctx,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setFullScreenIntent(
                PendingIntent.getActivity(
                    ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                ), true
            )
        // The incoming call notification disappears after 30 seconds
        postDelayed({
            // This uses the same username.hashCode() id as the notify call, so after 30000 ms it
            // removes only the alert for this username.
            NotificationManagerCompat.from(ctx).cancel(username.hashCode())
        }, 30000L)
        manager.notify(username.hashCode(), mBuilder.build())

    }

    /**
     * Follows the same flow as showCallNotification but targets ActVideoCall with type 32 and
     * video text. The channel is created before the layout here, which works as long as it comes
     * before notify.
     */
    fun showVideoCallNotification(
        ctx: Context,
        @Suppress("UNUSED_PARAMETER") title: String,
        @Suppress("UNUSED_PARAMETER") desc: String,
        type: String,
        guid: String = "",
        username: String = "",
        squadId: String = ""
    ) {
        val intent = Intent(ctx, ActVideoCall::class.java)
        intent.putExtra("username", "")
        Log.e("423u5", ">> " + intent.getStringExtra("username"))
        ActVideoCall.type = 32
        ActVideoCall.username = username
        ActVideoCall.token = squadId
        ActVideoCall.status = 1
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
        val manager = createChannel(ctx)

        val notificationLayout = RemoteViews(ctx.packageName, R.layout.call_notification)

        notificationLayout.setTextViewText(R.id.username, username)
        notificationLayout.setTextViewText(R.id.desc, "Video calling")


        val action1Intent = Intent(ctx, ActVideoCall::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
            putExtra("click_action", "accept")

        }

        val action1PendingIntent: PendingIntent =
            PendingIntent.getActivity(
                ctx, 0, action1Intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        notificationLayout.setOnClickPendingIntent(R.id.accept, action1PendingIntent)

        val action2Intent = Intent(ctx, ActVideoCall::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
            putExtra("click_action", "decline")
            putExtra("username", username)


        }
        val action2PendingIntent: PendingIntent =
            PendingIntent.getActivity(
                ctx, 1, action2Intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        notificationLayout.setOnClickPendingIntent(R.id.decline, action2PendingIntent)


        val mBuilder = NotificationCompat.Builder(ctx, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_spinnr)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setAutoCancel(true)
            .setContentTitle("Video call")
            .setContentText("Video call from $username")
            .setContent(notificationLayout)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory("call")
            .setContentIntent(
                PendingIntent.getActivity(
                    ctx, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setFullScreenIntent(
                PendingIntent.getActivity(
                    ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                ), true
            )
        // The incoming call notification disappears after 30 seconds
        postDelayed({
            NotificationManagerCompat.from(ctx).cancel(username.hashCode())
        }, 30000L)
        manager.notify(username.hashCode(), mBuilder.build())

    }

    /**
     * Dispatches one incoming message by type. Call-end types clear every notification, voice and
     * video post call alerts, and "34" and "35" withdraw one caller's alert. Everything else
     * becomes a badged system notification, or goes to ActHome's receiver when one is registered.
     * Empty titles are dropped except for the three call types.
     */
    fun showNotification(
        ctx: Context,
        title: String,
        desc: String,
        type: String,
        guid: String = "",
        username: String = "",
        squadId: String = "",
        chatid: String = ""
    ) {
        // When a call is connected or declined, this completes the pending missedCall callbacks of
        // both call screens and removes all notifications, including unrelated chat alerts.
        if (type == "connected" || type == "declined") {
            ActVoiceCall.Companion?.missedCall?.onComplete()
            ActVideoCall.Companion?.missedCall?.onComplete()
            NotificationManagerCompat.from(ctx).cancelAll()
        } else {
            // Example: an empty title with type "15" returns here, while an empty title with type
            // "voice" goes on to the call builder.
            if (title == "" && type != "voice" && type != "video" && type != "missed-call") return
            // After cancelling, a missed-call message does not return. It falls through and is
            // handled below like a normal alert, using its own title and desc.
            if (type == "missed-call") {
                val activityVoiceCall = ActVoiceCall.Companion
                activityVoiceCall?.missedCall?.onComplete()

                val activityVideoCall = ActVideoCall.Companion
                activityVideoCall?.missedCall?.onComplete()
                NotificationManagerCompat.from(ctx).cancelAll()

            }

            if (type == "voice") {
                showCallNotification(ctx, title, desc, type, guid, username, squadId)
                return
            } else if (type == "video") {
                showVideoCallNotification(ctx, title, desc, type, guid, username, squadId)
                return
            }

            val manager = createChannel(ctx)
            // Types "34" and "35" complete the voice or video screen's missedCall callback, then
            // cancel only this username's alert.
            if (type == "34") {
                ActVoiceCall.Companion?.missedCall?.onComplete()
                NotificationManagerCompat.from(ctx).cancel(username.hashCode())
                return
            }
            if (type == "35") {
                ActVideoCall.Companion?.missedCall?.onComplete()
                NotificationManagerCompat.from(ctx).cancel(username.hashCode())
                return
            }

            // Skip notifications for the chat or squad that is currently open
            if (chatUsername == username && type == "15" || squadSquadId == squadId && type == "23") {
                // The condition groups as (chatUsername == username && type == "15") ||
                // (squadSquadId == squadId && type == "23"), because && binds tighter than ||.
                return
            }
            // in1 carries every field of the message, so ActHome gets the same data whether it is
            // launched from the notification or receives the intent directly.
            val in1 = Intent(ctx, ActHome::class.java)
            in1.putExtra("title", title)
            in1.putExtra("desc", desc)
            in1.putExtra("username", username)
            in1.putExtra("guid", guid)
            in1.putExtra("type", type)
            in1.putExtra("squadid", squadId)
            in1.putExtra("chatid", chatid)
            // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK
            // discards any existing task, so a tap always starts ActHome fresh.
            in1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // A system notification is shown when no receiver is registered, and always for type
            // "1701". Otherwise the message goes to the receiver and nothing is posted.
            if (ActHome.notificationReceiver == null || type == "1701") {
                // The request code username.hashCode() gives one PendingIntent per username, and
                // FLAG_UPDATE_CURRENT refreshes its extras with the newest message.
                val pIntent = PendingIntent.getActivity(
                    ctx,
                    username.hashCode(),
                    in1,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val defaultSoundUri = Uri.parse(
                    "android.resource://" + ctx.packageName + "/2131820550"
                )
                // The badge count is stored in preferences under "bbadge", so it survives
                // restarts. Example: a stored 4 becomes 5, which is set as the notification
                // number, applied to the launcher badge and written back.
                var noticount = Preference.preferenceInstance.readInt(
                    "bbadge"
                )
                var mBuilder = NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_stat_spinnr)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(defaultSoundUri)
                noticount += 1
                mBuilder = mBuilder.setNumber(noticount)
                mBuilder = mBuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                mBuilder = mBuilder.setContentIntent(pIntent)
                manager.notify(username.hashCode(), mBuilder.build())
                ShortcutBadger.applyCount(ctx, noticount)
                Preference.preferenceInstance.writeInt(
                    "bbadge",
                    noticount
                )
            } else {
                // Delivery is posted to the main looper, so the receiver runs on the UI thread
                // even when this method is called from a background thread.
                Handler(Looper.getMainLooper()).post {
                    ActHome.notificationReceiver?.onReceive(in1)
                }
            }
        }
    }

}
