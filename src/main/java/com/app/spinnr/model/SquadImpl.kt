package com.app.spinnr.model

import com.app.spinnr.util.Preference

/**
 * A squad chat document (`spinnr-squads/<squadid>`) or an event chat document
 * (`spinnr-events-chat/<eventid>`, where squadid is left empty). Every field has a default so
 * Firestore can build it without arguments.
 */
data class SquadImpl(
    var squadid: String = "",
    // The creator, who owns the squad
    var guid: String = "",
    var username: String = "",
    var lastMessage: SquadMessageModel = SquadMessageModel(),
    var detail: SquadDetail = SquadDetail(),
    // Username to the number of messages that member has not read
    var unreadCount: MutableMap<String, Int> = mutableMapOf(),
    // Username to whether that member gets this chat's pushes; a missing entry counts as on
    var notificationSettings: MutableMap<String, Boolean> = mutableMapOf(),
    var membersList: MutableList<String> = mutableListOf(),
    var membersDetail: MutableList<SquadMemberDetail> = mutableListOf(),
    var createdAt: Long = 0L,
    var eventid: String = ""
) {
    /**
     * The signed-in user's unread count, 0 when the map has no entry for them.
     */
    fun unreadCount(): Int = unreadCount[Preference.preferenceInstance.readString("username")] ?: 0
}
