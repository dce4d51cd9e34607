/*
 * Holds one row's preformatted time text and content text.
 */
package com.app.spinnr.adapter

data class InformationBottomSheetModel(
    val time:String,
    val content:String
)
