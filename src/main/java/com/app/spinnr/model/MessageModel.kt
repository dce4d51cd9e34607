/*
 * Holds one chat message and formats its creation time for display. A no-argument constructor
 * gives every property an empty, zero, false or null value. A compact toString, hand-written
 * equals and hashCode, and a media-type check serve callers of the model. Both time methods end in
 * SimpleDateFormat with the device locale and time zone; chatMessageTimeFormat hands off to the
 * top-level formatChatTime, which picks a Today, Yesterday or dated pattern.
 */
package com.app.spinnr.model

import com.app.spinnr.model.video.TranscriptionInfoModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The explicit equals, hashCode and toString below replace the generated ones, while copy() and
 * the componentN functions are still generated from these 24 properties.
 */
data class MessageModel(
    var documentID: String,
    val guid: String,
    val username: String,
    var type: String,
    var createdAt: Long,
    var text: String = "",
    var content: String = "",
    var thumb: String = "",
    var mediaDocumentPath: String? = "",
    var fileRefPath: String? = "",
    var thumbRefPath: String? = "",
    var reaction: Map<String, String>? = null,
    var tag: String? = null,
    var linkTitle: String? = null,
    var linkDescription: String? = null,
    var linkThumb: String? = null,
    var to_members: List<String>? = null,
    var isEdited: Boolean = false,
    var mediaFiles: MutableList<MediaFile> = mutableListOf(),
    var reference: String = "",
    var repliedTo: RepliedTo? = null,
    var spinnyQueryResult: Map<String, Any>? = null,
    val transcription_info: TranscriptionInfoModel? = null,
    val flagged: Int? = null
) {
    /**
     * Arguments are positional and must stay in constructor order; mediaDocumentPath, fileRefPath
     * and thumbRefPath get "" rather than null, so equals treats such an object as unequal to one
     * built with nulls there.
     */
    constructor() : this(
        "",
        "",
        "",
        "",
        0,
        "",
        "",
        "",
        "",
        "",
        "",
        null,
        null,
        null,
        null,
        null,
        null,
        false,
        mutableListOf(),
        "",
        null,
        null,
        null,
        null
    )

    /**
     * The comparison is exact and case-sensitive, so "Photo" or "text" returns false.
     */
    fun isMedia(): Boolean {
        return type == "photo" || type == "video" || type == "groupMedia" || type == "audio"
    }

    /**
     * Blank strings, null or empty collections and a false isEdited are left out, but createdAt is
     * always written, so MessageModel() prints "MessageModel(createdAt=0)"; spinnyQueryResult,
     * transcription_info and flagged are never printed.
     */
    override fun toString(): String {
        val sb = StringBuilder("MessageModel(")
        val fields = mutableListOf<String>()

        // Non-nullable fields
        if (documentID.isNotBlank()) {
            fields.add("documentID=$documentID")
        }
        if (guid.isNotBlank()) {
            fields.add("guid=$guid")
        }
        if (username.isNotBlank()) {
            fields.add("username=$username")
        }
        if (type.isNotBlank()) {
            fields.add("type=$type")
        }
        fields.add("createdAt=$createdAt")
        if (text.isNotBlank()) {
            fields.add("text=$text")
        }
        if (content.isNotBlank()) {
            fields.add("content=$content")
        }
        if (thumb.isNotBlank()) {
            fields.add("thumb=$thumb")
        }

        // Nullable fields
        if (mediaDocumentPath != null && mediaDocumentPath!!.isNotBlank()) {
            fields.add("mediaDocumentPath=$mediaDocumentPath")
        }
        if (fileRefPath != null && fileRefPath!!.isNotBlank()) {
            fields.add("fileRefPath=$fileRefPath")
        }
        if (thumbRefPath != null && thumbRefPath!!.isNotBlank()) {
            fields.add("thumbRefPath=$thumbRefPath")
        }
        if (tag != null && tag!!.isNotBlank()) {
            fields.add("tag=$tag")
        }
        if (linkTitle != null && linkTitle!!.isNotBlank()) {
            fields.add("linkTitle=$linkTitle")
        }
        if (linkThumb != null && linkThumb!!.isNotBlank()) {
            fields.add("linkThumb=$linkThumb")
        }
        if (linkDescription != null && linkDescription!!.isNotBlank()) {
            fields.add("linkDescription=$linkDescription")
        }
        if (mediaFiles.isNotEmpty()) {
            fields.add("mediaFiles=$mediaFiles")
        }
        if (to_members != null && to_members!!.isNotEmpty()) {
            fields.add("to_members=$to_members")
        }
        if (isEdited) {
            fields.add("isEdited=$isEdited")
        }
        if (reaction != null && reaction!!.isNotEmpty()) {
            fields.add("reaction=$reaction")
        }
        if (reference.isNotBlank()) {
            fields.add("reference=$reference")
        }
        if (repliedTo != null) {
            fields.add("repliedTo=$repliedTo")
        }


        sb.append(fields.joinToString(", "))
        sb.append(")")

        return sb.toString()
    }
    /**
     * Always reads createdAt as milliseconds, unlike formatChatTime, so a seconds value lands in
     * the first weeks of 1970; the output follows the pattern like "<Month> 05, <year> at 02:30
     * PM".
     */
    fun lastMessageTime(): String {
        val sdf = SimpleDateFormat("MMMM dd, yyyy 'at' hh:mm a", Locale.getDefault())
        val date = Date(this.createdAt)
        return sdf.format(date)
    }

    /**
     * Goes through formatChatTime so that a 10-digit seconds value is also accepted.
     */
    fun chatMessageTimeFormat(): String = formatChatTime(createdAt)


    /**
     * Compares all 24 constructor properties, so a property added to the constructor must be added
     * here and in hashCode, or equal objects could end up with different hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageModel) return false

        if (documentID != other.documentID) return false
        if (guid != other.guid) return false
        if (username != other.username) return false
        if (type != other.type) return false
        if (createdAt != other.createdAt) return false
        if (text != other.text) return false
        if (content != other.content) return false
        if (thumb != other.thumb) return false
        if (mediaDocumentPath != other.mediaDocumentPath) return false
        if (fileRefPath != other.fileRefPath) return false
        if (thumbRefPath != other.thumbRefPath) return false
        if (reaction != other.reaction) return false
        if (tag != other.tag) return false
        if (linkTitle != other.linkTitle) return false
        if (linkDescription != other.linkDescription) return false
        if (linkThumb != other.linkThumb) return false
        if (to_members != other.to_members) return false
        if (isEdited != other.isEdited) return false
        if (mediaFiles != other.mediaFiles) return false
        if (reference != other.reference) return false
        if (repliedTo != other.repliedTo) return false
        if (spinnyQueryResult != other.spinnyQueryResult) return false
        if (transcription_info != other.transcription_info) return false
        if (flagged != other.flagged) return false

        return true
    }

    /**
     * Each step multiplies the running value by 31 and adds the next hash, with null adding 0 and
     * isEdited adding 1 or 0. Because most properties are var, changing one after the object is
     * put in a HashSet or used as a HashMap key makes it impossible to find there.
     */
    override fun hashCode(): Int {
        var result = documentID.hashCode()
        result = 31 * result + guid.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + thumb.hashCode()
        result = 31 * result + (mediaDocumentPath?.hashCode() ?: 0)
        result = 31 * result + (fileRefPath?.hashCode() ?: 0)
        result = 31 * result + (thumbRefPath?.hashCode() ?: 0)
        result = 31 * result + (reaction?.hashCode() ?: 0)
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + (linkTitle?.hashCode() ?: 0)
        result = 31 * result + (linkDescription?.hashCode() ?: 0)
        result = 31 * result + (linkThumb?.hashCode() ?: 0)
        result = 31 * result + (to_members?.hashCode() ?: 0)
        result = 31 * result + (if (isEdited) 1 else 0)
        result = 31 * result + mediaFiles.hashCode()
        result = 31 * result + reference.hashCode()
        result = 31 * result + (repliedTo?.hashCode() ?: 0)
        result = 31 * result + (spinnyQueryResult?.hashCode() ?: 0)
        result = 31 * result + (transcription_info?.hashCode() ?: 0)
        result = 31 * result + (flagged?.hashCode() ?: 0)
        return result
    }
}

/** A chat message's time as its row shows it: today's and yesterday's by name, others by date. */
fun formatChatTime(createdAt: Long): String {
    var sdf: SimpleDateFormat? = null
    // a 10-digit timestamp is in seconds, otherwise in milliseconds
    val itemTime = if (createdAt.toString().length == 10){
        Date(createdAt*1000)
    } else Date(createdAt)
    // Both calendars use the default time zone, so "today" is the device's calendar day.
    val now = Calendar.getInstance()
    val item = Calendar.getInstance().apply { time = itemTime }
    val isToday = now.get(Calendar.YEAR) == item.get(Calendar.YEAR) &&
            now.get(Calendar.DAY_OF_YEAR) == item.get(Calendar.DAY_OF_YEAR)
    // isToday must be computed before this shift; add rolls the year back too, so on January 1 the
    // check below matches December 31 of the previous year.
    now.add(Calendar.DAY_OF_YEAR, -1)
    val isYesterday = now.get(Calendar.YEAR) == item.get(Calendar.YEAR) &&
            now.get(Calendar.DAY_OF_YEAR) == item.get(Calendar.DAY_OF_YEAR)
     // A time after the current day, such as tomorrow, matches neither flag and gets the dated
     // pattern.
     if(isToday){
            sdf = SimpleDateFormat("'Today' hh:mm a", Locale.getDefault())
        }
        else if(isYesterday){
            sdf = SimpleDateFormat("'Yesterday' hh:mm a", Locale.getDefault())
        }
        else{
            // Without a year, a message from an earlier year shows only month, day and time.
            sdf = SimpleDateFormat("MMM dd '-' hh:mm a", Locale.getDefault())
        }

    // Every branch assigns sdf, so the local var smart-casts to non-null here.
    return sdf.format(itemTime)
}
