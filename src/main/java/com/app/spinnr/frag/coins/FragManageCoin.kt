/*
 * Shows the user's coin history in three tabs: earned, spent and purchased. The view is inflated
 * once, and setup runs 250 ms later. Setup wires the buttons, builds the tabs and fetches credit
 * data from the API. On success the response's saveLocal is called, and render rebuilds the shared
 * `data` list that CoinAdapter displays. It builds that list from CoinModelImpl.getCoinData(),
 * filtered by `category`, which the tab listener sets. render reads `adapter`, so it must not run
 * before setup has assigned it.
 */
package com.app.spinnr.frag.coins

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.CoinAdapter
import com.app.spinnr.adapter.ViewPagerAdapter
import com.app.spinnr.databinding.FragManageCoinBinding
import com.app.spinnr.model.CoinModel
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.service.ApiClient
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showSnackBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragManageCoin : Fragment() {

    private lateinit var binding: FragManageCoinBinding
    private lateinit var ctx: Context
    private lateinit var adapter: CoinAdapter

    /**
     * Held in a field so that both Retrofit callbacks can dismiss the same loader.
     */
    private var loader: Loader? = null
    /**
     * Guards against repeated onCreateView calls, which return the existing root, so setup and the
     * fetch run only once per fragment instance.
     */
    private var loaded = false
    /**
     * Shared by reference with CoinAdapter; render empties and refills it in place rather than
     * replacing it.
     */
    private var data: MutableList<CoinModel> = mutableListOf()
    /**
     * Starts as "earned" to match the first tab, so the first render fills in the earned rows.
     */
    private var category = "earned"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        if (loaded) return binding.root
        loaded = true

        ctx = requireContext()
        binding = FragManageCoinBinding.inflate(inflater, container, false)
        // The setup work is delayed, so setup itself returns early if the fragment has lost its
        // context in the meantime.
        postDelayed({ setup() }, 250L)
        return binding.root
    }

    private fun setup() {
        context ?: return

        // setup adapter
        val inflater = LayoutInflater.from(context)
        adapter = CoinAdapter(inflater, data)
        binding.rv.adapter = adapter

        // go back
        binding.back.setOnClickListener {
            (ctx as ActHome).backPress()
        }

        // Reuses the purchase button's click handler, so both buttons open the same page.
        binding.purchaseMore.setOnClickListener {
            binding.purchase.performClick()
        }

        // open coin purchase page
        binding.purchase.setOnClickListener {

            // Only a "refresh" result from the purchase page triggers a refetch of the coin data.
            val purchaseCoin = FragPurchaseCoin { _, res ->
                if (res == "refresh") {
                    getData()
                }
            }
            (ctx as ActHome).navigateTo(purchaseCoin, true)
        }

        pagerSetup()

        getData()
    }

    private fun pagerSetup() {
        // One Fragment instance is used three times; the pager only lets TabLayoutMediator create
        // three labelled tabs, and swiping is disabled.
        val filler = Fragment()
        val data = mutableListOf(filler, filler, filler)
        val tabNames = mutableListOf(
            getString(R.string.earned),
            getString(R.string.spent),
            getString(R.string.purchased)
        )

        // tab layout + view pager
        val pager = ViewPager2(ctx)
        pager.adapter = ViewPagerAdapter(activity, data)
        pager.isUserInputEnabled = false
        TabLayoutMediator(binding.tabs, pager) { tab, position ->
            tab.text = tabNames[position]
        }.attach()

        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {

                // on tab changed
                val position = tab?.position ?: 0

                // div1 shows only on the purchased tab and div2 only on the earned tab.
                binding.div1.visibility = if (position == 2) VISIBLE else GONE
                binding.div2.visibility = if (position == 0) VISIBLE else GONE

                // A null tab falls back to position 0, which means "earned"; any position above 1
                // means "purchased".
                category = when (position) {
                    0 -> "earned"
                    1 -> "spent"
                    else -> "purchased"
                }

                App.appsFlyerEvent(
                    when(position) {
                    0 -> "Friends_More_Earned_Coins"
                    1 -> "Friends_More_Spent_Coins"
                    else -> "Friends_More_Purchased_Coins"
                })

                render()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun getData() {
        // When offline, the list is rendered from the locally stored coin data without fetching.
        if (netNotConnected()) return render()
        loader = showLoader()
        ApiClient.client.getCreds(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username")
        ).enqueue(object : Callback<CoinModelImpl> {

            override fun onResponse(
                call: Call<CoinModelImpl>,
                response: Response<CoinModelImpl>
            ) {
                loader?.dismiss()
                // Code 0 counts as success; otherwise msg is shown, and a null body or msg appears
                // as the text "null".
                if (response.body()?.code == 0) {
                    response.body()?.saveLocal()
                    render()
                } else {
                    showSnackBar(response.body()?.msg.toString())
                }
            }

            override fun onFailure(call: Call<CoinModelImpl>, t: Throwable) {
                loader?.dismiss()
                showSnackBar(t.message.toString())
            }
        })
    }

    private fun render() {
        // The old size is captured before clearing so the removal notice covers exactly the rows
        // the adapter still shows.
        val oldSize = data.size
        data.clear()
        adapter.notifyItemRangeRemoved(0, oldSize)

        val newData = mutableListOf<CoinModel>()
        // Template rows start with cred "0" as an accumulator; the tally loop below addresses them
        // by index, so their order must not change.
        when (category) {
            "earned" -> {
                newData.add(CoinModel("", "0", "", "", "Profile videos", "1", ""))
                newData.add(CoinModel("", "0", "", "", "Profile info", "1", ""))
                newData.add(CoinModel("", "0", "", "", "Created intro video", "1", ""))
                newData.add(CoinModel("", "0", "", "", "Daily Spin", "2", ""))
                newData.add(CoinModel("", "0", "", "", "Started a chat", "1", ""))
                newData.add(CoinModel("", "0", "", "", "Watched intro video", "1", ""))
                newData.add(CoinModel("", "0", "", "", "Shared Spinnr", "1", ""))
                newData.add(CoinModel("", "0", "", "", "Suggested an interest", "1", ""))
                newData.add(CoinModel("", "0", "", "", "Spinnr Bonus", "1", ""))
                newData.add(CoinModel("", "0", "", "", "Total coins", "", ""))
            }

            "spent" -> {
                newData.add(CoinModel("", "0", "", "", "Profile videos", "1", ""))
                newData.add(CoinModel("", "0", "", "", "Saved preferences", "1", ""))
                newData.add(CoinModel("", "0", "", "", "Profile Unlocked", "1", ""))
                newData.add(CoinModel("", "0", "", "", "Add Top Friends", "1", ""))
                newData.add(CoinModel("", "0", "", "", "Total coins", "", ""))
            }

            "purchased" -> {
                // Copies each purchased record with a non-blank cred and sums those creds; for
                // example, creds 5 and 10 give a final "Total coins" row of 15, which is added
                // only when at least one record matched.
                var totalHolder = 0
                CoinModelImpl.getCoinData().data.forEach {
                    if (it.type == "purchased" && it.cred.isNotBlank()) {
                        totalHolder += it.cred.toInt()
                        newData.add(it)
                    }
                }
                if (newData.isNotEmpty()) newData.add(
                    CoinModel("", totalHolder.toString(), "", "", "Total coins", "", "")
                )
            }
        }

        // Each record's cred must parse as an Int. On the earned tab, the description picks a row:
        // for example, "ethnicity" records with creds 2 and 3 raise row 1, "Profile info", from 0
        // to 5. Every earned record also adds to row 9, the total, even when no description
        // matches.
        CoinModelImpl.getCoinData().data.forEach { coinModel ->
            if (coinModel.type == category && category == "earned") {
                when (coinModel.description) {
                    "profile_questions" -> newData[0].cred =
                        (newData[0].cred.toInt() + coinModel.cred.toInt()).toString()

                    "ethnicity" -> newData[1].cred =
                        (newData[1].cred.toInt() + coinModel.cred.toInt()).toString()

                    "profile_image" -> newData[1].cred =
                        (newData[1].cred.toInt() + coinModel.cred.toInt()).toString()

                    "peoples" -> newData[1].cred =
                        (newData[1].cred.toInt() + coinModel.cred.toInt()).toString()

                    "religion" -> newData[1].cred =
                        (newData[1].cred.toInt() + coinModel.cred.toInt()).toString()

                    "identity" -> newData[1].cred =
                        (newData[1].cred.toInt() + coinModel.cred.toInt()).toString()

                    "age" -> newData[1].cred =
                        (newData[1].cred.toInt() + coinModel.cred.toInt()).toString()

                    "daily_video" -> newData[3].cred =
                        (newData[3].cred.toInt() + coinModel.cred.toInt()).toString()

                    "share" -> newData[6].cred =
                        (newData[6].cred.toInt() + coinModel.cred.toInt()).toString()

                    "interests" -> newData[1].cred =
                        (newData[1].cred.toInt() + coinModel.cred.toInt()).toString()

                    "suggested_interest" -> newData[7].cred =
                        (newData[7].cred.toInt() + coinModel.cred.toInt()).toString()

                    "create_intro" -> newData[2].cred =
                        (newData[2].cred.toInt() + coinModel.cred.toInt()).toString()

                    "location" -> newData[1].cred =
                        (newData[1].cred.toInt() + coinModel.cred.toInt()).toString()
                }

                // Name checks run apart from the description switch, so one record can raise a
                // name-matched row, a description-matched row and the total.
                if (coinModel.name == "Start chat") newData[4].cred =
                    (newData[4].cred.toInt() + coinModel.cred.toInt()).toString()

                if (coinModel.name == "Spinnr Bonus") newData[8].cred =
                    (newData[8].cred.toInt() + coinModel.cred.toInt()).toString()

                // total coins
                newData[9].cred =
                    (newData[9].cred.toInt() + coinModel.cred.toInt()).toString()

            } else if (coinModel.type == category && category == "spent") {
                // On the spent tab, descriptions map to rows 0 to 3, and every spent record adds
                // to the total in row 4.
                when (coinModel.description) {
                    "profile_questions" -> newData[0].cred =
                        (newData[0].cred.toInt() + coinModel.cred.toInt()).toString()

                    "top_favorites" -> newData[3].cred =
                        (newData[3].cred.toInt() + coinModel.cred.toInt()).toString()

                    "Profile_video_views" -> newData[2].cred =
                        (newData[2].cred.toInt() + coinModel.cred.toInt()).toString()

                    "search_query" -> newData[1].cred =
                        (newData[1].cred.toInt() + coinModel.cred.toInt()).toString()
                }

                // total coins
                newData[4].cred =
                    (newData[4].cred.toInt() + coinModel.cred.toInt()).toString()
            }
        }

        data.addAll(newData)
        // Empty-state views and the purchase-more button depend on both the list size and the
        // current tab.
        binding.noSpent.visibility = if (data.isEmpty() && category == "spent") VISIBLE else GONE
        binding.noDataPurchase.visibility =
            if (data.isEmpty() && category == "purchased") VISIBLE else GONE
        binding.purchaseMore.visibility =
            if (data.isNotEmpty() && category == "purchased") VISIBLE else GONE
        // The list is cleared above with a removal notice, so new rows are reported as a fresh
        // insertion starting at index 0.
        adapter.notifyItemRangeInserted(0, data.size)
    }

}
