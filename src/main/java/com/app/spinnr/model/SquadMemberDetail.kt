package com.app.spinnr.model

/**
 * One entry of a squad's `membersDetail` array. Firestore's arrayRemove matches the stored map as a
 * whole, so an entry is removed with a copy holding exactly the same four values.
 *
 * status is "accepted", "requested", "receivedInvite" or "" (event chats).
 */
data class SquadMemberDetail(
    var guid: String = "",
    var username: String = "",
    // The join answer sent with a request
    var answer: String = "",
    var status: String = ""
)
