package com.app.spinnr.listener

/**
 * Delivers a list position together with a status value, both ints.
 */
interface ActionSelectListener {
    fun onActionSelect(position: Int,status:Int)
}
