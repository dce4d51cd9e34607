/*
 * Shows user search results from the searchUsers3 API page by page in a RecyclerView, with two
 * tabs that switch between all results and friends only. onCreateView inflates the layout once and
 * posts pagerSetup, which wires the tabs, the list and the scroll paging, then calls getData. Each
 * response fills raw, which is sorted by username. updateList then drops three fixed usernames and
 * appends the rest to data, the adapter's list. The tab listener swaps data with a friends-only
 * subset and restores the full list from backup. loadingData and pageNumber are shared between the
 * scroll listener and the request callbacks.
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
import androidx.viewpager2.widget.ViewPager2
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.SearchUserAdapter
import com.app.spinnr.adapter.ViewPagerAdapter
import com.app.spinnr.databinding.FragSearchUserBinding
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showSnackBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragSearchUser : Fragment() {

    internal lateinit var binding: FragSearchUserBinding
    private lateinit var ctx: Context
    /**
     * Set on the first onCreateView so a recreated view reuses the existing binding instead of
     * inflating and fetching again.
     */
    private var loaded = false
    /**
     * Holds only the most recent page, cleared before each response is added.
     */
    private val raw = arrayListOf<ProfileModel>()
    internal val data = arrayListOf<ProfileModel>()
    /**
     * Keeps the full list while the friends tab shows a filtered subset of data.
     */
    private val backup = arrayListOf<ProfileModel>()
    private var loader: Loader? = null
    /**
     * Selected tab position, where 0 is all users and 1 is friends.
     */
    private var index = 0
    private lateinit var adapter: SearchUserAdapter
    internal var loadingData = false
    internal var pageNumber = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (loaded) return binding.root
        loaded = true
        binding = FragSearchUserBinding.inflate(inflater, container, false)

        ctx = requireContext()

        // adapter is only assigned in pagerSetup, and updateList needs it, so getData cannot run
        // before this delayed call.
        postDelayed({pagerSetup()}, 250)

        return binding.root
    }

    private fun pagerSetup(){

        binding.rv.setHasFixedSize(true)
        binding.rv.itemAnimator = null
        binding.rv.setItemViewCacheSize(100)

        binding.back.setOnClickListener {
            // Disabled at once so repeated taps cannot call backPress more than once.
            binding.back.isEnabled = false
            (ctx as ActHome).backPress()
        }

        // The two empty fragments only give TabLayoutMediator two tabs to title. The list content
        // is swapped by the tab listener below, not by the pager.
        val fragments   = arrayListOf<Fragment>(Fragment(), Fragment())
        val titles      = arrayListOf(getString(R.string.all), "Friends")

        val pager = ViewPager2(ctx)
        pager.adapter = ViewPagerAdapter(activity, fragments)
        pager.isUserInputEnabled = false
        TabLayoutMediator(binding.tabs, pager) { tab: TabLayout.Tab, position: Int -> tab.text = titles[position] }.attach()

        binding.noCollection.load("https://media.example/support/empty-background.png", centerCrop = true)

        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                index = tab?.position ?: 0

                if (index == 1) {
                    // For example, 5 loaded profiles with 2 friends leave backup holding 5 and
                    // data holding 2. Selecting tab 0 restores all 5.
                    backup.clear()
                    backup.addAll(data)

                    data.clear()
                    data.addAll(backup.filter { it.friends == 1 && it.username != "official" && it.username != "officialsupport" && it.username != "mascot" })
                    adapter.notifyDataSetChanged()
                } else {
                    data.clear()
                    data.addAll(backup)
                    adapter.notifyDataSetChanged()
                }

                binding.noDataTxt.setText(if (index ==0) R.string.no_users_found else R.string.no_friend_found)
                binding.noData.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        val manager = LinearLayoutManager(ctx)
        adapter = SearchUserAdapter(ctx, data)
        binding.rv.layoutManager = manager
        binding.rv.adapter = adapter
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load the next page once the list is scrolled near its end
                if (dy > 0 && manager.findLastVisibleItemPosition() >= data.size - 2 && !loadingData) {
                    binding.loadMore.visibility = View.VISIBLE
                    loadingData = true
                    // With 20 rows, scrolling down until row 18 is visible meets the size minus 2
                    // threshold. loadingData then blocks further requests until a callback clears
                    // it.
                    pageNumber++
                    getData()
                }
            }
        })

        getData()

    }

    private fun updateList(){

        // The old size marks where the new rows start, so only the appended range is announced to
        // the adapter.
        val size = data.size

        val shown = raw.filter { it.username != "official" && it.username != "officialsupport" && it.username != "mascot" }
        if (index == 1) {
            // On the friends tab, backup gets every new row so switching back shows them, while
            // data gets only the friends.
            backup.addAll(shown)
            data.addAll(shown.filter { it.friends == 1 })
        } else data.addAll(shown)

        adapter.notifyItemRangeInserted(size, data.size - size)

        binding.noDataTxt.setText(if (index ==0) R.string.no_users_found else R.string.no_friend_found)
        binding.noData.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
    }

    internal fun getData(){

        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            raw.clear()
            updateList()
            // The page increment from the scroll listener is undone because nothing was fetched.
            if (loadingData) pageNumber--
            binding.loadMore.visibility = View.GONE
            loadingData = false
            return
        }

        // A full loader is shown only for a fresh load. Paging shows the loadMore indicator
        // instead.
        if (!loadingData) loader = showLoader()
        // Searches by city when a city argument is present, otherwise by username. The query is
        // the user argument, else the city, else empty.
        ApiClient.client.searchUsers3(Preference.preferenceInstance.readString("guid"), Preference.preferenceInstance.readString("username"),
            if (arguments?.getString("city").isNullOrBlank()) "username" else "city",
            arguments?.getString("user") ?: arguments?.getString("city") ?: "", "all", pageNumber).enqueue(object : Callback<ResponseListBean<ProfileModel>> {
            override fun onResponse(call: Call<ResponseListBean<ProfileModel>>, response: Response<ResponseListBean<ProfileModel>>) {
                loader?.dismiss()

                raw.clear()

                // The server's current page replaces the local counter, and becomes 0 when the
                // body is missing.
                pageNumber = response.body()?.currentPage ?: 0
                raw.addAll(response.body()?.data ?: arrayListOf())

                // Sorting covers only this page, because pages are appended after earlier rows
                // rather than merged with them.
                if (raw.size > 1) raw.sortBy { it.username }
                updateList()
                binding.loadMore.visibility = View.GONE
                loadingData = false
            }

            override fun onFailure(call: Call<ResponseListBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
                raw.clear()
                // With raw cleared, nothing is appended, but the empty-state view and text are
                // still refreshed.
                updateList()
                binding.loadMore.visibility = View.GONE
                loadingData = false
            }
        })
    }

}
