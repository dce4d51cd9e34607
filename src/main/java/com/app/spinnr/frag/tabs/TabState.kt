/*
 * Holds a tab's index with its selected, light and dark unselected icon values.
 */
package com.app.spinnr.frag.tabs

data class TabState(
    val index: Int,
    val selectedIcon: Int,
    val lightUnselectedIcon: Int,
    val darkUnselectedIcon: Int
)
