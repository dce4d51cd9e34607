/*
 * Lambda-friendly callback that reports a selected item by its integer position.
 */
package com.app.spinnr.listener

fun interface ItemSelectListener {
    fun onItemSelect(position: Int)
}
