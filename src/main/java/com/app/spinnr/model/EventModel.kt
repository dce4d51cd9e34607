/*
 * Pairs an event type string with a guid in an immutable data class.
 */
package com.app.spinnr.model

data class EventModel(
    val eventtype: String,
   val guid: String,
)
