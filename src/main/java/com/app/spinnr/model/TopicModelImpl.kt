/*
 * Immutable data class pairing a user's guid, name and email with TopicModel entries.
 */
package com.app.spinnr.model

data class
TopicModelImpl(
    val guid:String,
    val username:String,
    val useremail:String,
    val topic:List<TopicModel>
)
