/*
 * After a join request is sent, refreshes the squad info and sends a push to the topic for the
 * squad's username. It then shows a confirmation snack bar.
 */
package com.app.spinnr.frag.squad

import com.app.spinnr.util.Preference
import com.app.spinnr.util.sendTopicPush
import com.app.spinnr.util.showSnackBar

internal class FragSquadInfoJoinSquadSent(private val info: FragSquadInfo) : (Void?) -> Unit {
    override fun invoke(p: Void?) {
        info.getData()
        sendTopicPush(
            "/topics/spinnr-user-${info.squad.username}",
            24,
            "Join request!",
            "${info.squad.detail.name} : ${Preference.preferenceInstance.readString("username")} sent join request",
            info.squadId
        )
        info.showSnackBar("Your request has been sent successfully.")
    }
}
