/*
 * Holds one profile list item: an image Int, a title and an optional description.
 */
package com.app.spinnr.model

class ProfileItemsModel(
    var image: Int,
    var title: String,
    var desc: String = ""
)
