/*
 * Compares members by username with compareValues: case-sensitive String order, with a null value
 * sorted first.
 */
package com.app.spinnr.frag.squad

import com.app.spinnr.model.SquadMemberDetail
import kotlin.comparisons.compareValues

class FragSquadInfoSetupSortByUsername : Comparator<SquadMemberDetail> {
    override fun compare(o1: SquadMemberDetail, o2: SquadMemberDetail): Int =
        compareValues(o1.username, o2.username)
}
