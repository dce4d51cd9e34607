/*
 * Sets SquadRepo.managedTopic back to false, then calls SquadRepo.topicManage again.
 */
package com.app.spinnr.frag.squad

internal object FragSquadInfoSetupTopic : (Void?) -> Unit {
    override fun invoke(p: Void?) {
        SquadRepo.managedTopic = false
        SquadRepo.topicManage()
    }
}
