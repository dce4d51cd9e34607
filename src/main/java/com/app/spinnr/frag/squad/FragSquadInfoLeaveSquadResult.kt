/*
 * After leaving a squad, reloads the squad info, shows a snack bar, then calls subscribeTopic with
 * false for the squad's topic.
 */
package com.app.spinnr.frag.squad

import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.subscribeTopic

internal class FragSquadInfoLeaveSquadResult(private val info: FragSquadInfo) : (Void?) -> Unit {
    override fun invoke(p: Void?) {
        info.getData()
        info.showSnackBar("You have left this squad successfully.")
        // The topic name is "squad-" followed by the squad id.
        subscribeTopic("squad-${info.squadId}", false)
    }
}
