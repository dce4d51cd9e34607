/*
 * Lambda-friendly callback that reports a position together with an integer status.
 */
package com.app.spinnr.listener

fun interface ActionSelectListener {
    fun onActionSelect(position: Int,status:Int)
}
