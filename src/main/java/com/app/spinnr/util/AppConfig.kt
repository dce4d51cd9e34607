/*
 * Builds thumbnail URLs by appending an id or username and ".jpeg" to the profile image base URL.
 */
package com.app.spinnr.util

import com.app.spinnr.helper.Constant

object AppConfig {
    const val spinnyUsername = "spinny"

    fun getSquadThumbnailURL(squadId:String):String{
        return Constant.PROFILE_IMG_URL+squadId+".jpeg"
    }
    fun getProfileThumbnailURL(username:String):String{
        // Spaces become plus signs, so "a b" gives "a+b.jpeg".
        return Constant.PROFILE_IMG_URL+username.replace(" ","+")+".jpeg"
    }

}
