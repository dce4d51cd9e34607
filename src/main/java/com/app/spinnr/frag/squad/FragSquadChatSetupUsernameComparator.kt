/*
 * Sorts squad members by ascending username via compareValues; passing a null member throws
 * NullPointerException.
 */
package com.app.spinnr.frag.squad

import com.app.spinnr.model.SquadMemberDetail
import java.util.Comparator
import kotlin.comparisons.compareValues

class FragSquadChatSetupUsernameComparator : Comparator<SquadMemberDetail> {
    override fun compare(o1: SquadMemberDetail?, o2: SquadMemberDetail?) = compareValues(o1!!.username, o2!!.username)
}
