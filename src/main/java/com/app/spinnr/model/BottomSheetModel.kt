/*
 * Immutable data class pairing a title with an integer icon, with generated equality.
 */
package com.app.spinnr.model

data class BottomSheetModel(val title:String,val icon:Int)
