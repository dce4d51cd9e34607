package com.app.spinnr.model

/**
 * The `detail` map of a squad document (`spinnr-squads/<id>`) and of an event chat document
 * (`spinnr-events-chat/<id>`). An event chat fills only name and image. Every field has a default
 * so Firestore can build it without arguments.
 */
data class SquadDetail(
    var name: String = "",
    var description: String = "",
    var interest: String = "",
    var refinterestid: String = "",
    var address: String = "",
    var city: String = "",
    var state: String = "",
    var country: String = "",
    var zipcode: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var question: String = "",
    // "a" for an active squad
    var status: String = "",
    // Picture URL; event chats use the event's image, squads use PROFILE_IMG_URL + squadid
    var image: String = ""
)
