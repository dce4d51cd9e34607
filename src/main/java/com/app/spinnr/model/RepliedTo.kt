/*
 * Holds what a reply points back to: the document ID, username, guid and type, plus optional
 * content, thumbnail and flagged value, and it is Serializable.
 */
package com.app.spinnr.model

import java.io.Serializable

data class RepliedTo (
    val documentID : String,
    var username : String,
    var guid : String,
    var type : String,
    var content : String? = null,
    var thumb : String? = null,
    var flagged : Int? = null
): Serializable {

    /**
     * Passes six arguments, so flagged takes its default and stays null.
     */
    constructor() : this("", "", "", "", null, null)

    override fun toString(): String {
        val list = arrayListOf<String>()

        if(documentID.isNotBlank()){
            list.add("documentID="+documentID)
        }
        if(guid.isNotBlank()){
            list.add("guid="+guid)
        }
        if(username.isNotBlank()){
            list.add("username="+username)
        }
        if(type.isNotBlank()){
            list.add("type="+type)
        }
        // Nullable fields use == true, so null and blank are both skipped.
        if(content?.isNotBlank() == true){
            list.add("content="+content)
        }
        if(thumb?.isNotBlank() == true){
            list.add("thumb="+thumb)
        }

        return super.toString()

    }
}
