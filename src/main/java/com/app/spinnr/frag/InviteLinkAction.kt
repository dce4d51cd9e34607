/*
 * Runs with a short dynamic link, which it ignores; it puts the current event and an invite flag
 * on FragSquadInviteUser's shared fields, then opens that screen.
 */
package com.app.spinnr.frag

import com.app.spinnr.frag.squad.FragSquadInviteUser
import com.google.firebase.dynamiclinks.ShortDynamicLink

class InviteLinkAction(private val frag: FragEventDetail) :
    (ShortDynamicLink?) -> Unit {

    override fun invoke(link: ShortDynamicLink?) {

        // open the invite screen
        FragSquadInviteUser.event = FragEventDetail.event
        FragSquadInviteUser.invite = true

        frag.ctx.navigateTo(FragSquadInviteUser(), true)
    }
}
