/*
 * Shows the signed-in user's friends and friend requests in tabbed lists, and sends the friend,
 * top-friend and request actions that the list rows trigger. onCreateView inflates the view once
 * and calls setup, which builds both tab strips and both adapters and starts a loop that calls
 * getData every two seconds until onDestroy clears listenData. Each time the server list differs
 * from rawData, getData replaces rawData, and updateList or updateRequestList rebuild the shared
 * data list for the selected tab and search text and give it to a new adapter. The row actions in
 * listener look up positions in that same data list, so a position is only valid for the list that
 * was last shown.
 */
package com.app.spinnr.frag.favorite

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.FavoriteAdapter
import com.app.spinnr.adapter.FavoriteRequestAdapter
import com.app.spinnr.adapter.ViewPagerAdapter
import com.app.spinnr.databinding.FragFavoriteBinding
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.frag.coins.FragPurchaseCoin
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.listener.ActionSelectListener
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.EventModel
import com.app.spinnr.model.FavModel
import com.app.spinnr.model.FriendRequest
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.SendNotificationMessageRequest
import com.app.spinnr.model.SendNotificationRequest
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ApiClient.Companion.client
import com.app.spinnr.service.ApiClient.Companion.client2
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference.Companion.preferenceInstance
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showOptionMessage
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.load
import com.app.spinnr.util.sendPush
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonElement
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragFavorite : Fragment() {
    private lateinit var binding: FragFavoriteBinding
    /**
     * Guards against inflating twice: if the fragment's view is created again, onCreateView
     * returns the existing binding root, so the tabs, adapters and polling loop from setup are not
     * created a second time.
     */
    private var loaded = false
    private lateinit var ctx: Context
    private var loader: Loader? = null
    private lateinit var adapter: FavoriteAdapter
    /**
     * Rows currently shown, for whichever tab is selected. Both adapters read this list,
     * updateList and updateRequestList clear and refill it in place, and every position passed to
     * listener indexes into it.
     */
    private var data: MutableList<FavModel> = mutableListOf()
    /**
     * Receives each "P" entry that updateRequestList matches on the received sub-tab.
     */
    private var requestReceivedData: MutableList<FavModel> = mutableListOf()
    /**
     * Receives each "R" entry that updateRequestList matches on the sent sub-tab.
     */
    private var requestSentData: MutableList<FavModel> = mutableListOf()
    /**
     * Unfiltered list from the last server response that differed from it. Every tab filters from
     * this list, the request badge is counted from it, and canAddTopFav counts its "T" entries.
     */
    private val rawData = mutableListOf<FavModel>()
    private lateinit var adapterFavRequest: FavoriteRequestAdapter
    /**
     * The main tab that the search text was applied to. A rebuild for any other tab ignores the
     * filter, and typing resets this to -1.
     */
    private var index = 0
    /**
     * The request sub-tab that the search text was applied to. It follows the same rule as index.
     */
    private var childIndex = 0
    private lateinit var scheduledExecutorService: ScheduledExecutorService
    private val updateIntervalSeconds = 3L
    private lateinit var handler: Handler
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (loaded) return binding.root
        loaded = true
        ctx = requireContext()
        binding = FragFavoriteBinding.inflate(inflater, container, false)
        (ctx as ActHome).changeUi(this)
        setup()
        // Makes the window pan instead of resizing when the keyboard opens for the search field.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
        handler = Handler(Looper.getMainLooper())

        return binding.root
    }

    private fun startFetchingData() {
        scheduledExecutorService.schedule(updateRunnable, 0, TimeUnit.SECONDS)
    }

    private fun stopFetchingData() {
        handler.removeCallbacks(updateRunnable)
    }

    private val updateRunnable = object : Runnable {
        override fun run() {
            getData()
            handler.postDelayed(this, updateIntervalSeconds * 1000) // Repeat every 3 seconds
        }
    }

    /**
     * Keeps the polling loop alive. After onDestroy sets it false, listenData stops rescheduling
     * itself, and updateList and updateRequestList return without touching the views.
     */
    var listenData = true
    /**
     * Set on the first response whose list differs from rawData. Until then the empty-state view
     * stays hidden, so it does not appear before any data has arrived.
     */
    var firstTimeDataLoad = false
    override fun onDestroy() {
        listenData = false
        super.onDestroy()
    }

    private fun setup() {
        binding.back.setOnClickListener { (ctx as ActHome).backPress() }
        // Hides the spinner at once, because the network call below has its own loader. It clears
        // the search through the clear button, which resets the filter state, and then fetches
        // again.
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = false
            binding.clearSearchFriends.performClick()
            getData()
        }

        binding.edtSearchFriends.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Any edit sets index and childIndex to -1, so new text filters nothing until the
            // search button is pressed. The search and clear buttons show only while the text is
            // not blank.
            override fun afterTextChanged(s: Editable?) {
                index = -1
                childIndex = -1
                binding.searchFriends.visibility = if (s.toString().isBlank()) View.GONE else View.VISIBLE
                binding.clearSearchFriends.visibility = if (s.toString().isBlank()) View.GONE else View.VISIBLE
            }
        })

        binding.clearSearchFriends.setOnClickListener { binding.edtSearchFriends.setText("") }
        // Records the current tab and request sub-tab, so the filter applies to them, then
        // rebuilds with the trimmed lower-case text.
        binding.searchFriends.setOnClickListener {
            index = binding.tabs.selectedTabPosition
            childIndex = binding.tabsRequest.selectedTabPosition
            updateList(
                binding.tabs.selectedTabPosition, binding.edtSearchFriends.text.toString().trim().lowercase()
            )
        }
        binding.noCollection.load("https://tutorials.example/support/empty-background.png", 0f, true)

        // Both adapters start on the same data list and the same listener; the update methods
        // later replace them.
        adapter = FavoriteAdapter(ctx, layoutInflater, data, listener)
        binding.rv.adapter = adapter

        adapterFavRequest = FavoriteRequestAdapter(requireContext(), layoutInflater, data, listener)
        binding.rvRequests.adapter = adapterFavRequest
        pagerSetup()
        setupRequests()
        // The loader stays up until the first getData response or failure dismisses it.
        loader = showLoader()
        // Starts the two-second polling loop.
        listenData()
    }

    /**
     * Fetches, then reschedules itself after 2000 ms. The loop runs until listenData is false, and
     * it keeps running while offline, because getData only returns early in that case.
     */
    private fun listenData() {
        if(listenData) {
            getData()
            postDelayed({ listenData() }, 2000)
        }
    }

    private fun pagerSetup() {
        // The three plain Fragment pages exist only so that TabLayoutMediator creates three tabs.
        // The pager is not placed in the view hierarchy here, swiping is disabled, and the rows
        // come from updateList.
        val pages = mutableListOf<Fragment>(Fragment(), Fragment(), Fragment())
        val tabTitles = mutableListOf(getString(R.string.all), "Top Friends", "Requested")
        val viewPager = ViewPager2(ctx)
        viewPager.adapter = ViewPagerAdapter(activity, pages)
        viewPager.isUserInputEnabled = false
        TabLayoutMediator(
            binding.tabs, viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = tabTitles[position]
        }.attach()
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // updateList rebuilds for the new tab, and for tab 2 it already shows the request
            // list. This branch then sets childIndex to the visible sub-tab, so the search text
            // applies to the requests, and rebuilds them with the filter. Other tabs set
            // childIndex to -1.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateList(
                    tab?.position ?: 0, binding.edtSearchFriends.text.toString().trim().lowercase()
                )
                if (tab?.position == 2) {
                    childIndex = binding.tabsRequest.selectedTabPosition
                    binding.rv.visibility = View.GONE
                    binding.rvRequests.visibility = View.VISIBLE
                    updateRequestList(
                            childIndex,
                            binding.edtSearchFriends.text.toString().trim().lowercase()
                    )
                } else {
                    childIndex = -1
                    binding.rv.visibility = View.VISIBLE
                    binding.rvRequests.visibility = View.GONE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * The type argument selects the action and position indexes data. Type 0 toggles a friend
     * between "L" and "T", type 1 removes a friend after confirmation, type 2 opens the profile,
     * type 3 answers a request, and type 4 cancels or declines one after confirmation. An
     * exception, such as a position that polling has made stale, is caught and logged.
     */
    private val listener = ActionSelectListener { type, position ->
        try {
            // Debounce: after any action, further taps are ignored for 1000 ms.
            if (have) return@ActionSelectListener
            have = true
            postDelayed({ have = false }, 1000)
            var removeType = "L"
            when (type) {
                0 -> {
                    // Because type is 0 here, removeType becomes "T" for an entry whose eventtype
                    // is "L", and "L" for any other entry, so each tap toggles between the two
                    // states.
                    removeType = if (type == 1) "D" else {
                        if (data[position].eventtype == "L") "T" else "L"
                    }
                    if (removeType == "D") {
                        val title =
                            getString(R.string.unfriend_person)
                        val desc =
                            getString(R.string.unfriend_person_desc)
                        showOptionDialog(
                            title, desc
                        ) { if (it == 1) updateStatus(position, removeType) }
                    } else updateStatus(position, removeType)
                }

                1 -> {
                    removeType = "D"
                    if (removeType == "D") {
                        val title =
                            getString(R.string.unfriend_person)
                        val desc =
                            getString(R.string.unfriend_person_desc)
                        // Captures the entry before the dialog. On confirm, its position is found
                        // again because polling may have rebuilt data while the dialog was open.
                        // If the entry is gone, indexOf gives -1 and nothing is sent.
                        val item = data[position]
                        showOptionDialog(
                            title, desc
                        ) { if (it == 1) data.indexOf(item).let { i -> if (i >= 0) updateStatus(i, removeType) } }
                    } else updateStatus(position, removeType)
                }

                2 -> {
                    // When the profile screen reports "refresh", the list is fetched again. The
                    // guid passed is fromguid for entries whose eventtype is "P" and toguid for
                    // all others.
                    FragProfileView { _, res ->
                        if (res == "refresh") getData(showLoader = false)
                    }.apply {
                        arguments = Bundle().apply {
                            putString("guid", if (data[position].eventtype == "P") data[position].fromguid else data[position].toguid)
                            putString("username", data[position].username)
                        }
                    }.let { (ctx as ActHome).navigateTo(it, true) }
                }

                3 -> {
                    removeType = ""
                    // A "P" entry gets "L", which updateRequest sends as "add" with the two guids
                    // swapped. Any other entry passes "", which updateRequest sends as "remove".
                    // Both paths open a chat with an intro message first.
                    if (data[position].eventtype == "P") {
                        removeType = "L"
                    }
                    if (removeType == "D") {
                        var title = getString(R.string.cancel_request)
                        var desc = getString(R.string.cancel_request_desc)
                        if (data[position].eventtype != "R") {
                            title = getString(R.string.decline_request)
                            desc = getString(R.string.decline_request_desc)
                        }
                        showOptionDialog(
                            title, desc
                        ) { if (it == 1) updateRequest(position, removeType) }
                    } else {
                        ChatRepo.addToChatWithIntroMessage(data[position].username, data[position].fromguid)
                        updateRequest(position, removeType)
                    }
                }

                4 -> {
                    removeType = "D"
                    if (removeType == "D") {
                        var title = getString(R.string.cancel_request)
                        var desc = getString(R.string.cancel_request_desc)
                        if (data[position].eventtype != "R") {
                            title = getString(R.string.decline_request)
                            desc = getString(R.string.decline_request_desc)
                        }
                        // Same re-lookup as in type 1: on confirm, the request is sent only if the
                        // entry is still in data.
                        val item = data[position]
                        showOptionDialog(
                            title, desc
                        ) { if (it == 1) data.indexOf(item).let { i -> if (i >= 0) updateRequest(i, removeType) } }
                    } else {
                        ChatRepo.addToChatWithIntroMessage(data[position].username, data[position].fromguid)
                        updateRequest(position, removeType)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("FragFavourite", "onActionClick: ${Unit}")
        }
    }
    var visibleItem1 = 0
    var visibleItem2 = 0
    private fun getData(fgUpdate: Boolean = true, showLoader: Boolean = true) {
        // Offline: the snackbar shows only once until a response sets once back to true, so the
        // two-second polling does not stack messages.
        if (netNotConnected()) {
            if (once) {
                once = false
                showSnackBar(ctx.getString(R.string.no_internet))
            }
            return
        }
        // Only the user's guid and username are filled in; the other fields are empty and there is
        // one empty EventModel.
        val raw = FavModel(preferenceInstance.readString("guid"), "", preferenceInstance.readString("username"), "", "", mutableListOf(EventModel("", "")))
        if (visibleItem1 == -1) visibleItem1 = (binding.rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        if (visibleItem2 == -1) visibleItem2 = (binding.rvRequests.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Sends the query through client2, while every action call in this class goes through
        // client.
        client2.getUserFav(raw).enqueue(object : Callback<ResponseListBean<FavModel>> {
            override fun onResponse(
                call: Call<ResponseListBean<FavModel>>,
                response: Response<ResponseListBean<FavModel>>
            ) {
                once = true
                // Dismisses whatever loader is current, so a loader left open by a successful
                // action closes on the next poll.
                loader?.dismiss()
                // An unchanged list returns early, so polls that bring nothing new do not rebuild
                // the adapters. A null favs is never equal to the list, so it falls through to the
                // clearing check below.
                if (response.body()?.favs == rawData) return
                firstTimeDataLoad = true
                // Only a non-empty list replaces rawData. An empty list leaves rawData as it was,
                // unless the clearing check below applies.
                if (response.body()?.favs?.isNotEmpty() == true) {
                    rawData.clear()
                    rawData.addAll(response.body()?.favs!!)
                    // With fgUpdate false, rawData and the badge are refreshed but the visible
                    // lists are not rebuilt.
                    if (fgUpdate) {
                        updateList(
                            binding.tabs.selectedTabPosition, binding.edtSearchFriends.text.toString().trim().lowercase()
                        )
                        if (binding.tabs.selectedTabPosition == 2) updateRequestList(
                                binding.tabsRequest.selectedTabPosition,
                                binding.edtSearchFriends.text.toString().trim().lowercase()
                        )
                    }
                    // Badge counts "P" entries. For example, two "P" entries and three "L" entries
                    // show "2"; with none, the badge and its companion view are hidden.
                    val count = rawData.count { it.eventtype == "P" }
                    if (count == 0) {
                        binding.txtHomeCount.visibility = View.GONE
                        binding.below.visibility = View.GONE
                    } else {
                        binding.txtHomeCount.visibility = View.VISIBLE
                        binding.below.visibility = View.VISIBLE
                        binding.txtHomeCount.text = "$count"
                    }
                }
                // Lists are emptied when the server returns code 2 or nothing is held. For
                // example, a code 2 reply with an empty list clears every tab, while an empty list
                // with another code keeps the previous rows.
                if ((response.body()?.code == 2) || rawData.isEmpty()) {
                    rawData.clear()
                    data.clear()
                    updateList(binding.tabs.selectedTabPosition)
                    if (binding.tabs.selectedTabPosition == 2) updateRequestList(binding.tabsRequest.selectedTabPosition)
                }
            }

            // A failure only dismisses the loader; the next poll tries again.
            override fun onFailure(call: Call<ResponseListBean<FavModel>>, t: Throwable) {
                loader?.dismiss()
            }
        })
    }

    // remove,add
    private fun updateStatus(index: Int, type: String) {
        // Chooses the call from the requested type and the entry's current eventtype. Adding "T",
        // or moving a "T" entry to "L", goes to setUserFav. Other changes go to postFriendAction
        // with "remove" for "D" and "add" otherwise. Any exception is swallowed.
        try {
            if (netNotConnected()) {
                showSnackBar(getString(R.string.no_internet))
                return
            }
            // Past the free top-friend limit, the user is offered a coin payment. spentCoin calls
            // this method again once the coin is spent.
            if (type == "T" && !canAddTopFav()) {
                showOptionMessage(getString(R.string.top_friend_coin_spent_desc), "Cancel", "Pay coin") { spentCoin(index, type) }
                return
            }
            // On a code 0 reply the loader is not dismissed here; the next getData response closes
            // it.
            loader = showLoader()
            if (type == "T"){
                // Body holds the user's guid, the target username and one EventModel with the new
                // type and the target's toguid.
                val raw = FavModel(preferenceInstance.readString("guid"), "", data[index].username, "", "", mutableListOf(EventModel(type, data[index].toguid)))
                Log.e("423u5", ">>T> $raw")
                client.setUserFav(raw).enqueue(object : Callback<ResponseBean<JsonElement>> {
                    override fun onResponse(
                        call: Call<ResponseBean<JsonElement>>, response: Response<ResponseBean<JsonElement>>
                    ) {
                        if (response.body()?.code != 0) {
                            loader?.dismiss();
                            showSnackBar(response.body()?.msg.toString()); };
                    }

                    override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                        loader?.dismiss()
                    }
                })
            } else if (data[index].eventtype == "T" && type == "L") {
                val raw = FavModel(preferenceInstance.readString("guid"), "", data[index].username, "", "", mutableListOf(EventModel(type, data[index].toguid)))
                Log.e("423u5", ">>T&L> $raw")
                client.setUserFav(raw).enqueue(object : Callback<ResponseBean<JsonElement>> {
                    override fun onResponse(
                        call: Call<ResponseBean<JsonElement>>, response: Response<ResponseBean<JsonElement>>
                    ) {
                        if (response.body()?.code != 0) {
                            loader?.dismiss();
                            showSnackBar(response.body()?.msg.toString()); };
                    }

                    override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                        loader?.dismiss()
                    }
                })
            } else if (data[index].eventtype == "T" && type == "D") {
                val raw = FriendRequest()
                raw.guid = data[index].fromguid
                raw.toguid = data[index].toguid
                raw.username = preferenceInstance.readString("username")
                raw.status = "remove";

                // The local chat is removed before the request is sent, whatever the server later
                // replies.
                ChatRepo.removeChatWith(data[index].username)
                client.postFriendAction(raw).enqueue(object : Callback<FriendRequest.FriendRequestResponse> {
                            override fun onResponse(
                                call: Call<FriendRequest.FriendRequestResponse>,
                                response: Response<FriendRequest.FriendRequestResponse>
                            ) {
                                // FriendRequestResponse compares its code as a string, unlike the
                                // numeric codes of the other calls. On "1" the loader also waits
                                // for the next poll.
                                if (response.body()?.code == "1") {
                                    showSnackBar(response.body()?.msg.toString())
                                } else {
                                    loader?.dismiss()
                                    showSnackBar(response.body()?.msg.toString())
                                }
                            }

                            override fun onFailure(call: Call<FriendRequest.FriendRequestResponse>, t: Throwable) {
                                loader?.dismiss()
                            }
                        })
            }
            else {
            val raw = FriendRequest()
            raw.guid = data[index].fromguid
            raw.toguid = data[index].toguid
            raw.username = preferenceInstance.readString("username")
            raw.status = if(type == "D") "remove" else "add";

            // Only removals drop the local chat.
            if(raw.status == "remove") ChatRepo.removeChatWith(data[index].username)

            client.postFriendAction(raw)
                .enqueue(object : Callback<FriendRequest.FriendRequestResponse> {
                    override fun onResponse(
                        call: Call<FriendRequest.FriendRequestResponse>,
                        response: Response<FriendRequest.FriendRequestResponse>
                    ) {
                        if (response.body()?.code == "1") {
                            showSnackBar(response.body()?.msg.toString())
                        } else {
                            loader?.dismiss()
                            showSnackBar(response.body()?.msg.toString())
                        }
                    }

                    override fun onFailure(call: Call<FriendRequest.FriendRequestResponse>, t: Throwable) {
                        loader?.dismiss()
                    }
                })}
        } catch (e: Exception) {
        }
        }

    private fun notifyUser(username: String, guid: String) {
        val newPayload = SendNotificationMessageRequest(
            "Friend Request Accepted! \uD83E\uDD17",
            "${preferenceInstance.readString("username")} just unlocked a world of shared adventures, inside jokes, and heartwarming moments with you!",
            preferenceInstance.readString("guid"),
            username,
            14,
            "0"
        )
        val newRequest = SendNotificationRequest(
            preferenceInstance.readString("guid"),
            preferenceInstance.readString("username"),
            guid,
            username,
            System.currentTimeMillis().toString(),
            "S",
            newPayload)
        ChatRepo.addToChatWithIntroMessage(username, guid)
        ApiClient.client.saveNotification(newRequest).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                sendPush("-addedFavorite", guid, newPayload.type, newPayload.title, newPayload.body)
            }
            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {
            }
        })
    }

    /**
     * Spends one coin for a top-friend slot, then retries updateStatus. If accumulated is not
     * above spent (for example, 10 accumulated and 10 spent), it offers a purchase instead; a
     * purchase screen that reports "coin" retries this method.
     */
    private fun spentCoin(index: Int, type: String) {
        if (netNotConnected()) {
            showMessage(getString(R.string.no_internet))
            return
        }
        if (CoinModelImpl.getCoinData().accumulated.toInt() <= CoinModelImpl.getCoinData().spent.toInt()) {
            showOptionDialog(
                "Purchase Coins",
                "You don\u2019t have enough coins to do this. " + "Would you like to purchase some?",
                "Cancel",
                "Ok",
                true
            ) {
                if (it == 1) (ctx as ActHome).navigateTo(FragPurchaseCoin { _, res ->
                    if (res == "coin") spentCoin(index, type)
                })
            }
            return
        }
        // The loader stays up through the credit refresh and is dismissed just before the retry.
        loader = showLoader()
        client.updateCoin(
            preferenceInstance.readString("username"),
            preferenceInstance.readString("guid"),
            "1",
            "109",
            "top_favorites",
            "Top favorites",
            "spent"
        ).enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>
            ) {
                // On code 0, the -1 coin animation shows and credits are reloaded through the
                // activity. After 250 ms updateStatus runs again, where canAddTopFav reads the
                // coin count again.
                if (response.body()?.code == 0) {
                    showEarnCoin("-1")
                    (ctx as ActHome).getCredApi { _, _ ->
                        postDelayed({
                            loader?.dismiss()
                            updateStatus(index, type)
                        },250)
                    }
                } else loader?.dismiss()
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
            }
        })
    }

    /**
     * Debounce flag for listener, cleared 1000 ms after each action.
     */
    private var have = false
    /**
     * Allows one no-internet snackbar until the next response.
     */
    private var once = true

    /**
     * Clears data and sets an adapter on the empty list first, then refills from rawData: tab 0
     * takes "L" and "T" entries, and tab 1 takes only "T" entries. Tab 2 passes the work to
     * updateRequestList.
     */
    private fun updateList(index: Int, filter: String = "") {
        if (!listenData) return
        Log.e("423u5", "UPDATE LIST $index, $filter, ${System.currentTimeMillis()}")
        data.clear()
        adapter = FavoriteAdapter(ctx, layoutInflater, data, listener)
        binding.rv.adapter = adapter

        // The filter applies only to the tab recorded by the search button. For example, after
        // searching "an" on tab 1, polling rebuilds of tab 1 stay filtered, but switching to tab 0
        // shows every entry.
        val filterChk = if (index == this.index) filter else ""
        for (k in rawData) {
            when(index) {
                0 -> {
                    if (k.eventtype == "L" || k.eventtype == "T") {
                        // Matches a substring of the lower-cased username; an empty filter matches
                        // every name.
                        if (k.username.lowercase().contains(filterChk)) data.add(k)
                    }
                }
                1 -> {
                    if (k.eventtype == "T") {
                        if (k.username.lowercase().contains(filterChk)) data.add(k)
                    }
                }
            }
        }
        if (index == 2) {
            binding.rv.visibility = View.GONE
            binding.llRequest.visibility = View.VISIBLE
            updateRequestList(
                binding.tabsRequest.selectedTabPosition,
                binding.edtSearchFriends.text.toString().trim().lowercase()
            )
        } else {
            // Sorts by raw username, which is case-sensitive: "Zed" comes before "amy".
            if (data.size > 1) data.sortBy { it.username }
            adapter = FavoriteAdapter(ctx, layoutInflater, data, listener)
            binding.rv.adapter = adapter
            binding.rv.postDelayed({
                visibleItem1 = -1
                binding.rv.scrollToPosition(visibleItem1)
            },1000)
            binding.rv.visibility = View.VISIBLE
            binding.llRequest.visibility = View.GONE
            // The empty state shows only after data has loaded once, and its text depends on the
            // tab.
            binding.noData.visibility = if (data.isEmpty() && firstTimeDataLoad) View.VISIBLE else View.GONE
            binding.noDataTxt.setText(if (index == 0) R.string.no_friends else R.string.no_top_friends)
        }
    }

    /**
     * Sets up the received and sent sub-tabs the same way as pagerSetup, using empty pages only to
     * create the tabs. The first build here runs before any response, so it shows an empty list.
     */
    private fun setupRequests() {
        val pages = mutableListOf<Fragment>(Fragment(), Fragment())
        val tabTitles = mutableListOf(getString(R.string.received), getString(R.string.sent))
        val viewPager = ViewPager2(ctx)
        viewPager.adapter = ViewPagerAdapter(activity, pages)
        viewPager.isUserInputEnabled = false
        TabLayoutMediator(
            binding.tabsRequest, viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = tabTitles[position]
        }.attach()
        updateRequestList(
            binding.tabsRequest.selectedTabPosition,
            binding.edtSearchFriends.text.toString().trim().lowercase()
        )
        binding.tabsRequest.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Switching sub-tabs keeps the search only if childIndex matches the new sub-tab.
                updateRequestList(
                    tab?.position ?: 0,
                    binding.edtSearchFriends.text.toString().trim().lowercase()
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun updateRequestList(index: Int, filter: String = "") {
        // Also called from network callbacks, which can arrive after the fragment is detached;
        // requireContext would throw then, so the method returns early.
        if (!listenData || context == null) return
        data.clear()
        adapterFavRequest = FavoriteRequestAdapter(requireContext(), layoutInflater, data, listener)
        binding.rvRequests.adapter = adapterFavRequest

        // Same rule as updateList, but keyed on childIndex for the sub-tabs.
        val filterChk = if (index == childIndex) filter else ""
        for (k in rawData) {
            // Sub-tab 0 collects "P" entries and sub-tab 1 collects "R" entries; each match also
            // goes into its own list.
            if (index == 0 && k.eventtype == "P") {
                if (k.username.lowercase().contains(filterChk)) {
                    data.add(k)
                    requestReceivedData.add(k)
                }
            }
            if (index == 1 && k.eventtype == "R") {
                if (k.username.lowercase().contains(filterChk)) {
                    data.add(k)
                    requestSentData.add(k)
                }
            }
        }
        // Checked again before touching the views.
        if(!listenData || context == null) return
        if (data.size > 1) data.sortBy { it.username }
        adapterFavRequest = FavoriteRequestAdapter(requireContext(), layoutInflater, data, listener)
        binding.rvRequests.adapter = adapterFavRequest
        binding.rvRequests.postDelayed({
            visibleItem2 = -1
            binding.rvRequests.scrollToPosition(visibleItem2)
        },1000)
        binding.noData.visibility = if (data.isEmpty() && firstTimeDataLoad) View.VISIBLE else View.GONE
        // Sets the empty-state text for received or sent requests; sorting above follows the same
        // case-sensitive order as updateList.
        binding.noDataTxt.setText(if (index == 0) R.string.no_requests_received else R.string.no_requests_sent)
    }

    /**
     * Answers or withdraws a request. For "L", guid and toguid are swapped from the entry and the
     * status is "add". Any other type is sent as "remove". The username is the entry's own name
     * only for "D" on a "P" entry; otherwise it is the signed-in user's name.
     */
    private fun updateRequest(index: Int, type: String) {
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }
        loader = showLoader()
        val raw = FriendRequest()
        raw.guid = if(type == "L") data[index].toguid else data[index].fromguid
        raw.toguid = if(type == "L") data[index].fromguid else data[index].toguid
        raw.username = if (type == "D" && data[index].eventtype == "P") data[index].username else preferenceInstance.readString("username")
        raw.status = if ( type == "L") "add" else "remove";
        // Sets notify_from_server on the request before it is sent.
        raw.notify_from_server = true;
        Log.e("TAG", "updateRequest: "+raw.toguid+", "+raw.guid)

        // Removals drop the local chat before the call.
        if(raw.status == "remove") ChatRepo.removeChatWith(data[index].username)
        client.postFriendAction(raw)
            .enqueue(object : Callback<FriendRequest.FriendRequestResponse> {
                override fun onResponse(
                    call: Call<FriendRequest.FriendRequestResponse>,
                    response: Response<FriendRequest.FriendRequestResponse>
                ) {
                    if (response.body()?.code == "1") { showSnackBar(response.body()?.msg.toString()) }
                    else {
                        loader?.dismiss(); showSnackBar(response.body()?.msg.toString())
                    }
                }

                override fun onFailure(call: Call<FriendRequest.FriendRequestResponse>, t: Throwable) {
                    loader?.dismiss()
                }
            })
    }

    /**
     * Allows 5 top friends plus 5 per purchased "top_favorites" count. With a count of 0, four "T"
     * entries still allow a fifth, but five do not. With a count of 1, up to ten are allowed.
     */
    private fun canAddTopFav(): Boolean {
        val total = rawData.count { it.eventtype == "T" }
        return CoinModelImpl.getCoinCount("top_favorites") * 5 + 5 > total
    }
}
