/*
 * Supplies the three home tab pages to a ViewPager2 host: squad videos at position 0, profile
 * videos at 1 and profile photos at 2. The getters find the live page instances in the host's
 * child fragment manager by pager tag, so they work only after that page has been created; until
 * then the cast throws.
 */
package com.app.spinnr.frag.tabs.home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeTabPagerAdapter(private val fragment : Fragment) : FragmentStateAdapter(fragment) {
    val squadFragment get() = fragment.childFragmentManager.findFragmentAtPosition(0) as HomeTabPageSquadFragment
    val profileVideosFragment get() = fragment.childFragmentManager.findFragmentAtPosition(1) as HomeTabPageProfileVideosFragment
    val profilePhotosFragment get() = fragment.childFragmentManager.findFragmentAtPosition(2) as HomeTabPageProfilePhotosFragment

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> HomeTabPageSquadFragment()
            1 -> HomeTabPageProfileVideosFragment()
            2 -> HomeTabPageProfilePhotosFragment()
            else -> throw IllegalStateException("Invalid position")
        }
    }

    /**
     * Must match the three positions handled in createFragment; any other position throws.
     */
    override fun getItemCount(): Int = 3
}
