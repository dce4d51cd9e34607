/*
 * Plain data holder grouping guid fields, user details and a mutable list of EventModel entries.
 */
package com.app.spinnr.model

data class FavModel (

    val guid: String,
    val toguid: String,
    val username: String,
    val eventtype: String,
    val profilepic: String,
    val favs: MutableList<EventModel>,
    val fromguid: String = ""

)
