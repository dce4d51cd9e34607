/*
 * Finds a FragmentStateAdapter page by the "f" plus item id tag the adapter gives it.
 */
@file:JvmName("HomeTabPagerAdapterKt")

package com.app.spinnr.frag.tabs.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

internal fun FragmentManager.findFragmentAtPosition(position: Int): Fragment? {
    return findFragmentByTag("f$position")
}
