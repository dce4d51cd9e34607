/*
 * Plain class, not a data class, whose title and url can be reassigned.
 */
package com.app.spinnr.model

class
TutorialItemModel(var title:String, var url :String)
