/*
 * Carries one media item's IDs, sender and recipient names and guids, its creation time, content,
 * thumbnail and file references, and attached media files. All fields are mutable and most are
 * nullable.
 */
package com.app.spinnr.model

data class MediaDetail(

    var documentID: String?,
    var messageRefPath: String?,
    var createdAt: Long,
    var content: String?,
    var thumb: String?,
    var type: String?,
    var username: String?,
    var guid: String?,
    var toUsername: String?,
    var toGuid: String?,
    var fileRefPath: String?,
    var thumbRefPath: String?,

    var mediaFiles: MutableList<MediaFile> = mutableListOf()
) {
    /**
     * Builds a compact description that lists only the string fields holding text, so null and
     * empty ones are left out.
     */
    override fun toString(): String {
        val data = mutableListOf<String>()

        if (!documentID.isNullOrEmpty()) data.add("documentID=$documentID")
        if (!guid.isNullOrEmpty()) data.add("guid=$guid")
        if (!toGuid.isNullOrEmpty()) data.add("toGuid=$toGuid")
        if (!username.isNullOrEmpty()) data.add("username=$username")
        if (!toUsername.isNullOrEmpty()) data.add("toUsername=$toUsername")
        if (!type.isNullOrEmpty()) data.add("type=$type")
        // createdAt is a non-null Long, so it is always listed, even when it is zero.
        data.add("createdAt=$createdAt")
        if (!content.isNullOrEmpty()) data.add("content=$content")
        if (!thumb.isNullOrEmpty()) data.add("thumb=$thumb")
        if (!fileRefPath.isNullOrEmpty()) data.add("fileRefPath=$fileRefPath")
        if (!thumbRefPath.isNullOrEmpty()) data.add("thumbRefPath=$thumbRefPath")
        if (!messageRefPath.isNullOrEmpty()) data.add("messageRefPath=$messageRefPath")

        // Each element prints through MediaFile's own toString. An empty list is omitted.
        if (mediaFiles.isNotEmpty()) data.add("mediaFiles=$mediaFiles")

        return data.joinToString(prefix = "MediaDetail(", postfix = ")", separator = ", ")
    }

}
