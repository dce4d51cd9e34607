/*
 * Holds one message record as a serializable data class whose mutable fields carry text, media,
 * link preview, reaction, reply and reference data. The no-argument constructor and the field
 * defaults let an instance exist with no input. The custom toString prints only the fields that
 * hold a value.
 */
package com.app.spinnr.model

import com.app.spinnr.model.video.TranscriptionInfoModel
import java.io.Serializable

data class SquadMessageModel(
  var documentID: String,
  val guid: String,
  val username: String,
  val type: String,
  var createdAt: Long,
  var text: String = "",
  var content: String = "",
  var thumb: String = "",
  var reaction: Map<String, String>? = null,
  var tag: String? = null,
  var linkTitle: String? = null,
  var linkDescription: String? = null,
  var linkThumb: String? = null,
  var isEdited: Boolean = false,
  var mediaFiles: List<MediaFile> = mutableListOf(),
  var repliedTo: RepliedTo? = null,
  var fileRefPath: String? = null,
  var thumbRefPath: String? = null,
  var spinnyQueryResult: Map<String, Any>? = null,
  val transcription_info: TranscriptionInfoModel? = null,
  val flagged: Int? = null
) : Serializable {

  /**
   * Every required field becomes an empty string and createdAt becomes zero; all other fields keep
   * their declared defaults.
   */
  constructor() : this("", "", "", "", 0L)

  /**
   * Blank strings, null or empty collections and a false isEdited are skipped. fileRefPath,
   * thumbRefPath, spinnyQueryResult, transcription_info and flagged are never printed. For
   * example, a no-argument instance prints SquadMessageModel(createdAt=0).
   */
  override fun toString(): String {
    val args = mutableListOf<String>()
    if (documentID.isNotBlank()) args.add("documentID=${this.documentID}")
    if (guid.isNotBlank()) args.add("guid=${this.guid}")
    if (username.isNotBlank()) args.add("username=${this.username}")
    if (type.isNotBlank()) args.add("type=${this.type}")
    // createdAt is added with no check, so even zero appears.
    args.add("createdAt=${this.createdAt}")
    if (text.isNotBlank()) args.add("text=${this.text}")
    if (content.isNotBlank()) args.add("content=${this.content}")
    if (thumb.isNotBlank()) args.add("thumb=${this.thumb}")
    if (!tag.isNullOrBlank()) args.add("tag=${this.tag}")
    if (!linkTitle.isNullOrBlank()) args.add("linkTitle=${this.linkTitle}")
    if (!linkThumb.isNullOrBlank()) args.add("linkThumb=${this.linkThumb}")
    if (!linkDescription.isNullOrBlank()) args.add("linkDescription=${this.linkDescription}")
    if (isEdited) args.add("isEdited=${this.isEdited}")
    if (mediaFiles.isNotEmpty()) args.add("mediaFiles=${this.mediaFiles}")
    if (!reaction.isNullOrEmpty()) args.add("reaction=${this.reaction}")
    if (repliedTo != null) args.add("repliedTo=${this.repliedTo}")
    return args.joinToString(prefix = "SquadMessageModel(", postfix = ")", separator = ", ")
  }


  /**
   * Passes createdAt unchanged to formatChatTime.
   */
  fun chatMessageTimeFormat(): String = formatChatTime(createdAt)
}
