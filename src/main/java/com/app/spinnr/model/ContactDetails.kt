/*
 * Holds a contact row whose selection and first/last flags default to false.
 */
package com.app.spinnr.model

data class ContactDetails(
    val id: Int,
        val name: String,
        val image: String,
        val email: String,
        val phone: String,
    var isSelected:Boolean=false,
    var isFirstTime:Boolean=false,
    var isLastTime:Boolean=false,
    )
