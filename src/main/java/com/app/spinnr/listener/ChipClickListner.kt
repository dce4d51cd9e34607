/*
 * Reports a tapped chip's position; as a plain interface, Kotlin needs an object.
 */
package com.app.spinnr.listener

interface ChipClickListner {
    fun onChipClick(position: Int)
}
