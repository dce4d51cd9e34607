/*
 * Orders event users by username in natural order, comparing them through compareValues.
 */
package com.app.spinnr.frag

import com.app.spinnr.model.EventsImpl
import java.util.Comparator

class UsernameComparator<T> : Comparator<EventsImpl.EventsModel.User> {

    override fun compare(o1: EventsImpl.EventsModel.User, o2: EventsImpl.EventsModel.User): Int {
        return compareValues(o1.username, o2.username)
    }
}
