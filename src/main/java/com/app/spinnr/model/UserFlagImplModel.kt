/*
 * Data class holding a code, msg, toguid and eventtype with a list of UserFlagModel entries.
 */
package com.app.spinnr.model

data class UserFlagImplModel(
    val code: Int,
    val msg: String,
    val toguid:String,
    val eventtype :String,
    val u2u:List<UserFlagModel>)
