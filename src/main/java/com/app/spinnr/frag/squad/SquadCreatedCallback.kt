/*
 * Runs once a squad is created. It subscribes to the topic built from the squad id, shows a
 * confirmation, dismisses any loader and navigates back.
 */
package com.app.spinnr.frag.squad

import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.subscribeTopic

internal class SquadCreatedCallback(private val id: String, private val squad: FragCreateSquad) :
    (Void?) -> Unit {
    override fun invoke(v: Void?) {
        subscribeTopic("squad-$id", true)
        squad.showSnackBar("Squad has been created successfully.")
        squad.loader?.dismiss()
        squad.ctx.backPress()
    }
}
