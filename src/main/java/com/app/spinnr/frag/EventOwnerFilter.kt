/*
 * Predicate that is true for a user whose username matches the event held in
 * FragEventDetail.event.
 */
package com.app.spinnr.frag

import com.app.spinnr.model.EventsImpl

object EventOwnerFilter : (EventsImpl.EventsModel.User) -> Boolean {

    override operator fun invoke(p1: EventsImpl.EventsModel.User): Boolean {
        return p1.username == FragEventDetail.event.username
    }
}
