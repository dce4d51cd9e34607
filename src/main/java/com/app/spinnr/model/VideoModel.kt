/*
 * Holds one video record, mostly as strings: its question and answer text, file path, owner, link,
 * sequence, status, location and profile fields.
 */
package com.app.spinnr.model

/**
 * Only name, category, vidsequence and the trailing defaulted fields are mutable; the flags
 * default to false, and videoId and sequence default to empty.
 */
data class VideoModel(var name : String,
                 val questionid : String, val answertxt : String,
                 val filenamepath : String,
                 val username : String,
                 val guid : String,
                 var category : String,
                 val vidlink : String,
                 var vidsequence : String,
                 val vidstatus : String,
                 val updatedate : String,
                 val city : String, val state : String, val profilepic : String, val status : String,
                 val distance : String,
                 val isfavs : Int,
                 var isPlaying: Boolean = false,
                 var isLast: Boolean = false,
                 var isSearch: Boolean = false,
                 var isFirst: Boolean = false,
                 var videoId: String = "",
                 var sequence: String = "")
