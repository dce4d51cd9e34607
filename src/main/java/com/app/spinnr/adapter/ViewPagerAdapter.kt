/*
 * Gives ViewPager2 one page per fragment in the list, returning the listed instances themselves.
 */
package com.app.spinnr.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages of a ViewPager2, one per fragment in the list. The screens mostly use it to give
 * TabLayoutMediator its tab count. activity is the fragment's host and must not be null.
 */
class ViewPagerAdapter(activity: FragmentActivity?, private val fragments: List<Fragment>) :
    FragmentStateAdapter(requireNotNull(activity) { "ViewPagerAdapter needs a host activity" }) {

    override fun getItemCount(): Int = fragments.size

    // The same instance from the list is returned each time it is asked for.
    override fun createFragment(position: Int): Fragment = fragments[position]
}
