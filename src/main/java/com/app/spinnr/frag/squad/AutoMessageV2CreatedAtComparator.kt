/*
 * Orders squad messages by ascending createdAt, so the earliest sorts first and equal timestamps
 * compare equal.
 */
package com.app.spinnr.frag.squad

import com.app.spinnr.model.SquadMessageModel
import java.util.Comparator
import kotlin.comparisons.compareValues

class AutoMessageV2CreatedAtComparator : Comparator<SquadMessageModel> {
    override fun compare(o1: SquadMessageModel, o2: SquadMessageModel) = compareValues(o1.createdAt, o2.createdAt)
}
