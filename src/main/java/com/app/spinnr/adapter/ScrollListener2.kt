/*
 * Receives an id on scroll; it is a plain interface, so callers implement it with an object.
 */
package com.app.spinnr.adapter

interface ScrollListener2 {
    fun onScroll(id:String)
}
