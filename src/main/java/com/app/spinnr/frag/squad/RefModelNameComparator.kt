/*
 * Orders RefModel values by name regardless of case, lowercasing both names before comparing them
 * with compareValues.
 */
package com.app.spinnr.frag.squad

import com.app.spinnr.model.RefModel

import kotlin.comparisons.compareValues

class RefModelNameComparator<T> : Comparator<RefModel> {
    override fun compare(o1: RefModel, o2: RefModel): Int = compareValues(
        o1.name
            .lowercase(),
        o2.name
            .lowercase()
    )
}
