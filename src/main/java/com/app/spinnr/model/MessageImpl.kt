package com.app.spinnr.model

import com.app.spinnr.util.Preference

/**
 * A 1:1 or global chat document (`spinnr-chat/<documentID>`). The id of a 1:1 chat is the two
 * usernames sorted and joined with "-"; the global chat's members hold only "spinnr-global-chat".
 *
 * The constructor takes the member details as memberDetail; the document field is membersDetail,
 * the name the squad documents use as well.
 */
class MessageImpl(
    var documentID: String,
    var createdAt: Long,
    var members: MutableList<String>?,
    memberDetail: MutableList<MemberDetail>?,
    // Username to the number of messages that member has not read
    var unreadCount: MutableMap<String, Int>?,
    var lastMessage: MessageModel?,
    var isDeleted: Boolean = false
) {
    var membersDetail: MutableList<MemberDetail>? = memberDetail

    constructor() : this("", 0L, mutableListOf(), mutableListOf(), mutableMapOf(), null)

    /**
     * The chat partner: "spinnr" for the global chat, otherwise the member that is not the
     * signed-in user.
     */
    fun username(): String {
        val list = members ?: membersDetail?.map { it.username } ?: return ""
        if (list.contains("spinnr-global-chat")) return "spinnr"
        val me = Preference.preferenceInstance.readString("username")
        return list.firstOrNull { it != me } ?: ""
    }

    /**
     * The signed-in user's unread count as text; "" when there is none, so a badge can hide.
     */
    fun unreadCount(): String {
        val count = unreadCount?.get(Preference.preferenceInstance.readString("username")) ?: 0
        return if (count > 0) count.toString() else ""
    }

    /**
     * Time of the latest activity in milliseconds: the last message's time, or the chat's own
     * createdAt when there is no message. A 10-digit value is read as seconds.
     */
    fun createdAt(): Long {
        val time = lastMessage?.createdAt?.takeIf { it > 0 } ?: createdAt
        return if (time.toString().length == 10) time * 1000 else time
    }

    fun lastMessageTime(): String = lastMessage?.lastMessageTime() ?: ""

    /**
     * The last message as one line of the chat list: its text, or a label for the other types.
     */
    fun lastMessageText(): String {
        val message = lastMessage ?: return ""
        return when (message.type) {
            "text" -> message.text
            "photo" -> "Photo"
            "video" -> "Video"
            "audio" -> "Audio"
            "groupMedia" -> "Media"
            "gif" -> "GIF"
            "missedCall" -> "Missed call"
            "squadInvite" -> "Squad invite"
            "eventInvite" -> "Event invite"
            else -> message.text
        }
    }
}
