/*
 * Opens a user's profile screen by handing a FragProfileView the guid and username in its argument
 * Bundle and asking ActHome to navigate to it. The message-based overloads build the same Bundle
 * from the message's fields, but they do nothing while the static FragChat.username is "spinny" or
 * "spinnr".
 */
package com.app.spinnr.feature.chat.ui.navigation

import android.os.Bundle

import com.app.spinnr.act.ActHome
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.SquadMessageModel

object ProfileNavigation {

    /**
     * The fragment reads "guid" and "username" from its arguments, so these keys must match what
     * FragProfileView expects.
     */
    fun navigateToProfile(activity: ActHome, guid: String, username: String) {
        val fragProfileView = FragProfileView()
        val b = Bundle()
        b.putString("guid", guid)
        b.putString("username", username)
        fragProfileView.arguments = b
        activity.navigateTo(fragProfileView)
    }

    fun navigateToProfile(activity: ActHome, item: MessageModel) {
        // The check reads the shared FragChat.username, not item.username, so the tapped message's
        // author has no effect on whether navigation happens.
        if (FragChat.username != "spinny" && FragChat.username != "spinnr") {
            val fragProfileView = FragProfileView()
            val b = Bundle()
            b.putString("guid", item.guid)
            b.putString("username", item.username)
            fragProfileView.arguments = b
            activity.navigateTo(fragProfileView)
        }
    }

    /**
     * Same as the MessageModel overload, for squad messages; it is gated by the same
     * FragChat.username check.
     */
    fun navigateToProfile(activity: ActHome, item: SquadMessageModel) {
        if (FragChat.username != "spinny" && FragChat.username != "spinnr") {
            val fragProfileView = FragProfileView()
            val b = Bundle()
            b.putString("guid", item.guid)
            b.putString("username", item.username)
            fragProfileView.arguments = b
            activity.navigateTo(fragProfileView)
        }
    }
}
