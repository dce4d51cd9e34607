/*
 * Data class for one entry: target username and guid, event type and description.
 */
package com.app.spinnr.model

data class UserFlagModel(
    val tousername: String,
    val toguid: String,
    val eventtype: String,
    val description: String)
