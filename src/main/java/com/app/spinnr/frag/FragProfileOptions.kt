/*
 * Shows a vertical list of profile options and opens the matching screen in the hosting activity
 * when a row is tapped. On each view creation the fragment takes its context as ActHome, rebuilds
 * the list of titles, binds it to the adapter and registers a click listener. The listener passes
 * the tapped row's title to goToScreen, which compares it against the same strings used to build
 * the list. Because matching is by title text, the labels in addDataToList and the comparisons in
 * goToScreen must stay in step.
 */
package com.app.spinnr.frag

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ProfileOptionAdapter
import com.app.spinnr.databinding.FragProfileOptionsBinding
import com.app.spinnr.frag.coins.FragManageCoin
import com.app.spinnr.frag.favorite.FragFavorite
import com.app.spinnr.frag.favorite.FragHiddenUser
import com.app.spinnr.frag.filter.FragFilter
import com.app.spinnr.frag.profile.FragProfileEdit
import com.app.spinnr.frag.video.FragDailyVideo
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.ProfileItemsModel
import com.app.spinnr.util.showSnackBar

class FragProfileOptions : Fragment() {
    private lateinit var binding: FragProfileOptionsBinding
    private lateinit var mContext: Context
    /**
     * The adapter is given this same list object, so rows reflect whatever it holds when setup
     * runs.
     */
    private val profileItemList = ArrayList<ProfileItemsModel>()
    private lateinit var profileOptionAdapter: ProfileOptionAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // Set before anything else because addDataToList and goToScreen read string resources
        // through it. Every cast to ActHome throws ClassCastException if the fragment is hosted by
        // another activity.
        mContext = requireContext()
        binding = FragProfileOptionsBinding.inflate(inflater, container, false)

        (mContext as ActHome).changeUi(FragProfileOptions())
        // onCreateView can run again on the same instance, for example when returning from the
        // back stack. Without clearing, the six rows would be appended again and the list would
        // show twelve.
        profileItemList.clear()
        addDataToList()
        setup()
        return binding.root
    }

    /**
     * Appends six rows in display order, each with 0 as its first field. The first title is a
     * literal string rather than a resource, so goToScreen compares against that same literal.
     */
    private fun addDataToList()
    {
        profileItemList.add(
            ProfileItemsModel(
                0,
                "View Friends"
            )
        )
        profileItemList.add(
            ProfileItemsModel(
                0,
                mContext.resources.getString(R.string.buy_manage_coins)
            )
        )
        profileItemList.add(
            ProfileItemsModel(
                0,
                mContext.resources.getString(R.string.search_preferences)
            )
        )
        profileItemList.add(
            ProfileItemsModel(
                0,
                mContext.resources.getString(R.string.block_hidden_users)
            )
        )
        profileItemList.add(
            ProfileItemsModel(
                0,
                mContext.resources.getString(R.string.edit_profile)
            )
        )
        profileItemList.add(
            ProfileItemsModel(
                0,
                mContext.resources.getString(R.string.daily_spin)
            )
        )
    }

    private fun setup()
    {
        profileOptionAdapter = ProfileOptionAdapter(mContext, profileItemList, 0)
        binding.listProfileTabs.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        binding.listProfileTabs.adapter = profileOptionAdapter
        // The listener gets both position and title, but only the title decides where to go.
        profileOptionAdapter.setOnRecyclerViewItemClickListener(object : ProfileOptionAdapter.OnRecyclerViewItemClickListener{
            override fun onItemClicked(rvPosition: Int, title: String) {
                goToScreen(title)
            }
        })
    }

    /**
     * Checks the branches in order, and the first title that matches performs its action. A title
     * that matches no branch does nothing.
     */
    private fun goToScreen(title: String)
    {
        if(title == "View Friends")
        {
            // Records an analytics event before navigating; the manage-coins and blocked-members
            // branches below follow the same pattern with their own event names.
            App.appsFlyerEvent("Friends_More_View_Friends")
            (mContext as ActHome).navigateTo(FragFavorite())
        }
        else if(title == mContext.resources.getString(R.string.daily_spin))
        {
            // If a coin was recently earned under "daily_video", a snackbar is shown and the user
            // stays on this screen. Otherwise the daily video screen opens.
            if(CoinModelImpl.recentlyEarnCoin("daily_video"))
                showSnackBar("You've already recorded today's video. Come back tomorrow.")
            else
                (mContext as ActHome).navigateTo(FragDailyVideo())
        }
        else if(title == mContext.resources.getString(R.string.buy_manage_coins))
        {
            App.appsFlyerEvent("Friends_More_Manage_Coins")
            (mContext as ActHome).navigateTo(FragManageCoin())
        }
        else if(title == mContext.resources.getString(R.string.block_hidden_users))
        {
            App.appsFlyerEvent("Friends_More_Blocked_Members")
            (mContext as ActHome).navigateTo(FragHiddenUser())
        }
        else if(title == mContext.resources.getString(R.string.push_notifications))
            (mContext as ActHome).navigateTo(FragNotificationSettings())
        else if(title == mContext.resources.getString(R.string.edit_profile))
            (mContext as ActHome).navigateTo(FragProfileEdit())
        else if(title == mContext.resources.getString(R.string.search_preferences)) {
            // Return to the home tab, then open the filter screen bound to its listener
            try {
                (mContext as ActHome).backPress()
                (mContext as ActHome).binding.layoutTabHome.performClick()
                (mContext as ActHome).navigateTo(
                    FragFilter(
                        (mContext as ActHome).fragHome!!.fragListener
                    )
                )
            }catch (e: Exception){
            }
        }
    }
}
