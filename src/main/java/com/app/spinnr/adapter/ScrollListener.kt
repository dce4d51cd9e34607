/*
 * Receives an id when scrolling occurs; as a fun interface it can be passed as a lambda.
 */
package com.app.spinnr.adapter

fun interface ScrollListener {
    fun onScroll(id:String)
}
