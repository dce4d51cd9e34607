/*
 * Holds one Gson-parsed browse feed item and derives from its fields the profile and video
 * thumbnail URLs, whether it is a video or an image, and whether a chat with the user exists.
 */
package com.app.spinnr.model.home

import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.util.AppConfig
import com.google.gson.annotations.SerializedName

data class BrowseModel(
    val id:Int,val username:String?,val guid:String?,
    @SerializedName("squad_id")
    val squadId:String?,
    @SerializedName("video_url")
    val video:String?,
    @SerializedName("thumb_url")
    val thumb:String?,val city:String?,val state:String?,
    val type:BrowseType?=BrowseType.VIDEO_PROFILES
){
    fun profilePictureURL():String?{
        val profileURL=when{
            // Squad items use the squad thumbnail even when squadId is null, passing an empty
            // string instead.
            type==BrowseType.SQUAD_VIDEOS->AppConfig.getSquadThumbnailURL(squadId?:"")// squad thumbnail
            username!=null->AppConfig.getProfileThumbnailURL(username) // user thumbnail
            else->null //Not Exists
        }
        return profileURL
    }
    fun videoThumbnailURL():String?{
        val url=when{
            type==BrowseType.PHOTO_PROFILES || username=="spinny"->{// for spinny users or photo profile type, profile image is video thumbnail
                if (username!=null){
                    AppConfig.getProfileThumbnailURL(username)
                }else{
                    null
                }
            }
            else->thumb//thumbnail
        }
        return url
    }
    /**
     * A non-null cached chat for the username counts as already being friends.
     */
    fun isAlreadyFriend():Boolean=if(username==null) false else ChatRepo.getChat(username)!=null
    fun isImage():Boolean=!isVideo()
    /**
     * A null or empty video URL means an image, and isImage and isSquadVideo build on this check.
     */
    fun isVideo():Boolean= !video.isNullOrEmpty()
    fun isSquadVideo():Boolean = isVideo() && !squadId.isNullOrBlank()
}
