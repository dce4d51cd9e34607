/*
 * After a join request is cancelled, reloads the squad info screen with getData and shows a snack
 * bar.
 */
package com.app.spinnr.frag.squad

import com.app.spinnr.util.showSnackBar

internal class FragSquadInfoCancelRequestResult(private val info: FragSquadInfo) : (Void?) -> Unit {
    override fun invoke(p: Void?) {
        info.getData()
        info.showSnackBar("Your joining request has been cancelled.")
    }
}
