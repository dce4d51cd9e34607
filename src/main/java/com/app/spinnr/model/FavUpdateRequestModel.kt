/*
 * Plain data holder carrying two guid values and an event type, compared by value.
 */
package com.app.spinnr.model

data class FavUpdateRequestModel (

    val guid: String,
    val toguid: String,
    val eventtype: String

)
