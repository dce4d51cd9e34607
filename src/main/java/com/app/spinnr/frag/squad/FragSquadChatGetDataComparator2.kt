/*
 * Orders nullable squad message references by ascending createdAt, throwing NullPointerException
 * if either element is null.
 */
package com.app.spinnr.frag.squad

import com.app.spinnr.model.SquadMessageModel
import java.util.Comparator
import kotlin.comparisons.compareValues

class FragSquadChatGetDataComparator2 : Comparator<SquadMessageModel> {
    override fun compare(o1: SquadMessageModel?, o2: SquadMessageModel?) = compareValues(o1!!.createdAt, o2!!.createdAt)
}
