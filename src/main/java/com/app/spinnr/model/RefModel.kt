/*
 * One reference entry; only isSelected is mutable, defaulting to false.
 */
package com.app.spinnr.model

data class RefModel(
    val refid: Int,
    val name: String,
    val description: String,
    val cred: String = "",
    val price: String = "",
    var isSelected: Boolean = false
)
