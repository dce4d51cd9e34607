/*
 * Runs the home screen: a three-page pager of squads, profile videos and profile photos, with a
 * side menu that acts on whichever member or squad card is on show. The page fragments report that
 * card through updateUiForVisibleModel, which stores it in visibleBrowseModel. The tab icons and
 * side-menu sections are then re-derived from the pager position and that model. Side-menu actions
 * (friend requests, intro messages and videos, hide, block and report) each check connectivity,
 * show the shared Loader.loader and send a Retrofit call whose callback dismisses it. Filter and
 * refresh requests from other screens are queued in onViewReadyCallback and run against the page
 * saved in shownPage once the view is rebuilt.
 */
package com.app.spinnr.frag.tabs

import android.app.Dialog
import android.icu.util.Calendar
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.DialogIntroMessageBinding
import com.app.spinnr.databinding.DialogReportContentBinding
import com.app.spinnr.databinding.DialogReportUserBinding
import com.app.spinnr.databinding.FragHomeBinding
import com.app.spinnr.feature.flag.FlagRepo
import com.app.spinnr.frag.BottomSheetDialog
import com.app.spinnr.frag.BottomSheetSpinny
import com.app.spinnr.frag.FragSelectIntroMessage
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.favorite.FragFavorite
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.frag.squad.FragSquadInfo
import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.frag.tabs.home.HomeTabPagerAdapter
import com.app.spinnr.frag.video.FragCreateVideo
import com.app.spinnr.frag.video.FragDailyVideo
import com.app.spinnr.frag.video.FragSelectIntro
import com.app.spinnr.listener.FragListener
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.BottomSheetModel
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.FilterModel
import com.app.spinnr.model.FriendRequest
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.SendNotificationMessageRequest
import com.app.spinnr.model.SendNotificationRequest
import com.app.spinnr.model.home.BrowseModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.encodeMessage
import com.app.spinnr.util.isLight
import com.app.spinnr.util.isOffendWord
import com.app.spinnr.util.netConnected
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.profile
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showFilterGreeting
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.width
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragHome : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; asynchronous callbacks use _binding?. so a reply that lands after the view is gone
     * does nothing instead of throwing.
     */
    var _binding: FragHomeBinding? = null
        private set
    /**
     * Throws if read before onCreateView or after onDestroyView; only use it from code that runs
     * while the view is alive.
     */
    val binding get() = _binding!!
    /**
     * The member or squad currently shown by the page fragments, null until
     * updateUiForVisibleModel is first called; every side-menu handler returns early while it is
     * null.
     */
    private var visibleBrowseModel: BrowseModel? = null
    private val _tag = "423u5-HomePlayer"
    /**
     * Replaced in every onViewCreated, so it always belongs to the current view; the callbacks
     * queued by fragListener reach the page fragments through it, and reading it before the first
     * onViewCreated throws.
     */
    lateinit var adapter: HomeTabPagerAdapter
    /**
     * One-shot action run and cleared at the end of onViewCreated; only the latest request
     * survives, because a second "filter" or "refresh" before the view is rebuilt overwrites the
     * first.
     */
    private var onViewReadyCallback: (() -> Unit)? = null
    // The page on show when the view went away: the pager has it back only after onViewCreated.
    private var shownPage = 0
    /**
     * Indexed by pager position: entry 0 is the squad tab, 1 the profile videos tab and 2 the
     * profile photos tab, matching the order of the buttons in updateTabButtonsState.
     */
    private val tabsState = listOf(
        TabState(0, R.drawable.ic_tab_squad_selected, R.drawable.ic_tab_squad_light_unselected, R.drawable.ic_tab_squad_dark_unselected),
        TabState(1, R.drawable.ic_tab_videos_profile_selected, R.drawable.ic_tab_videos_profile_light_unselected, R.drawable.ic_tab_videos_profile_dark_unselected),
        TabState(2, R.drawable.ic_tab_photos_profile_selected, R.drawable.ic_tab_photos_profile_light_unselected, R.drawable.ic_tab_photos_profile_dark_unselected)
    )

    /**
     * Fires on every page change, including ones set in code by the tab buttons, so the icons and
     * side menu stay in step with the pager.
     */
    private val tabUpdateCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateTabButtonsState()
        }
    }

    /**
     * Inflates without attaching; the container is passed only so the root gets the right layout
     * params.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragHomeBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter for each view, because onDestroyView detached the old one and its page
        // fragments.
        adapter = HomeTabPagerAdapter(this)
        binding.pager.adapter = adapter
        // Swiping is off, so the page changes only through the three tab buttons.
        binding.pager.isUserInputEnabled = false
        binding.pager.registerOnPageChangeCallback(tabUpdateCallback)
        // Draws the initial icons and menu, since no page-change callback has fired yet for the
        // restored position.
        updateTabButtonsState()
        setTabButtonsClickListeners()
        setButtonsClickListeners()
        (context as? ActHome)?.changeUi(this)

        // Runs after the new adapter is attached, so adapter.squadFragment and its siblings refer
        // to this view's pages; cleared so the queued refresh happens once.
        onViewReadyCallback?.invoke()
        onViewReadyCallback = null
    }

    override fun onDestroyView() {
        // Unregistered before the pager is torn down, so a late page change can't reach the
        // now-null binding.
        binding.pager.unregisterOnPageChangeCallback(tabUpdateCallback)
        // Read before the adapter is removed, because detaching the adapter changes the current
        // item.
        shownPage = binding.pager.currentItem
        // Dropping the adapter lets the pager release its page fragments along with this view.
        binding.pager.adapter = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * Called for the card now on screen. The avatar loads by username, falls back to squadId, and
     * then to an empty string. The click listener is replaced on every call, so it always matches
     * the latest model.
     */
    fun updateUiForVisibleModel(model: BrowseModel) {
        binding.avatar.profile(model.username ?: model.squadId ?: "")
        visibleBrowseModel = model
        updateTabButtonsState()

        binding.avatar.setOnClickListener {
            if (visibleBrowseModel == null) return@setOnClickListener

            // A member card needs both username and guid to open the profile; otherwise a squadId
            // opens squad info. For example, a model with username null and squadId "s1" opens
            // FragSquadInfo with id "s1". A model with neither does nothing.
            if (visibleBrowseModel?.username != null && model.guid != null) {
                (requireContext() as ActHome).navigateTo(FragProfileView().apply {
                    arguments = Bundle().apply {
                        putString("username", model.username)
                        putString("guid", model.guid)
                    }
                })
            } else if (visibleBrowseModel?.squadId != null) {
                (requireContext() as ActHome).navigateTo(FragSquadInfo().apply {
                    arguments = Bundle().apply {
                        putString("id", model.squadId)
                    }
                })
            }
        }
    }

    /**
     * Receives results from other screens. Only the keys "filter" and "refresh" are handled, and
     * any other key is ignored. Neither acts at once: both queue work for the next onViewCreated.
     */
    val fragListener = FragListener { key, response ->
        if (key == "filter") {
            // The response string is JSON for a FilterModel.
            val model = Gson().fromJson(response, FilterModel::class.java)

            Preference.preferenceInstance.writeInt("home_index", 0)

            onViewReadyCallback = {
                when (shownPage) {
                    0 -> adapter.squadFragment.refreshWithFilter(model)

                    1 -> adapter.profileVideosFragment.refreshWithFilter(model)

                    2 -> adapter.profilePhotosFragment.refreshWithFilter(model)
                }
            }
        } else if (key == "refresh") {
            onViewReadyCallback = {
                when (shownPage) {
                    0 -> adapter.squadFragment.refresh()

                    1 -> adapter.profileVideosFragment.refresh()

                    2 -> adapter.profilePhotosFragment.refresh()
                }
            }
        }
    }

    /**
     * Each tap only sets the pager position; tabUpdateCallback then redraws the icons and the side
     * menu.
     */
    private fun setTabButtonsClickListeners() {
        binding.tabSquad.setOnClickListener {
            binding.pager.currentItem = 0
        }

        binding.tabProfileVideos.setOnClickListener {
            binding.pager.currentItem = 1
        }

        binding.tabProfilePhotos.setOnClickListener {
            binding.pager.currentItem = 2
        }
    }

    /**
     * For each of the three buttons, it picks the selected icon when the button's index matches
     * the pager position. Otherwise it picks the light or dark unselected icon by isLight(). For
     * example, on page 1 with a dark theme, the videos tab shows its selected icon and the other
     * two show their dark unselected icons. The side menu is then brought in line.
     */
    private fun updateTabButtonsState() {
        val currentItem = binding.pager.currentItem
        val buttons = sequenceOf(binding.tabSquad, binding.tabProfileVideos, binding.tabProfilePhotos)

        buttons.forEachIndexed { index, button ->
            val state = tabsState[index]
            button.setImageResource(
                if (index == currentItem) state.selectedIcon else if (isLight()) state.lightUnselectedIcon else state.darkUnselectedIcon
            )
        }

        updateTabMenuOptions()
    }

    /**
     * On page 0 it shows either the member or the non-member squad buttons. On pages 1 and 2 it
     * shows the user buttons. With no model, or on page 0 with a model that has no squadId, it
     * returns and leaves the containers as they were.
     */
    private fun updateTabMenuOptions() {
        if (visibleBrowseModel == null) return

        val currentItem = binding.pager.currentItem

        if (currentItem == 0) {
            // squad
            val id = visibleBrowseModel?.squadId ?: return
            // Membership is judged only from the squads already held in SquadRepo.data; no request
            // is made.
            val isSquadJoined = SquadRepo.data.find { it.squadid == id } != null
            binding.squadMemberButtonsContainer.visibility = if (isSquadJoined) View.VISIBLE else View.GONE
            binding.squadNoMemberButtonsContainer.visibility = if (isSquadJoined) View.GONE else View.VISIBLE
            binding.userDefaultContainer.visibility = View.GONE
        } else {
            binding.userDefaultContainer.visibility = View.VISIBLE
            binding.squadMemberButtonsContainer.visibility = View.GONE
            binding.squadNoMemberButtonsContainer.visibility = View.GONE
        }
    }

    private fun setButtonsClickListeners() {
        binding.filterProfile.setOnClickListener {
            // The navigation runs as the callback of showFilterGreeting and reuses the single
            // fragSearch instance held by ActHome.
            showFilterGreeting {
                (requireContext() as ActHome).navigateTo((requireContext() as ActHome).fragSearch, true)
            }
        }

        binding.add.setOnClickListener {
            // The AppsFlyer event carries the stored username and the current time as Calendar's
            // toString text.
            val eventValue: MutableMap<String, Any> = HashMap()
            eventValue["customer_user_id"] = Preference.preferenceInstance.readString("username")
            val timeStamp = Calendar.getInstance().time.toString()
            eventValue["datetime"] = timeStamp
            AppsFlyerLib.getInstance().logEvent(requireContext(), "Home_Add_Video", eventValue)
            // addVideo logs its own "Home_Add_Video" through App.appsFlyerEvent, so one tap
            // records both that event and the detailed one above.
            addVideo()
        }

        binding.addFriends.setOnClickListener {
            App.appsFlyerEvent("Home_Friends_List")
            (requireContext() as ActHome).navigateTo(FragFavorite(), true)
        }

        // The intro-video and chat buttons both go through directContact and differ only in
        // isMessage. A squad card has no guid or username, so these taps do nothing there.
        binding.userIntroVideoContainer.setOnClickListener {
            if (visibleBrowseModel == null) return@setOnClickListener

            val guid = visibleBrowseModel?.guid ?: return@setOnClickListener
            val username = visibleBrowseModel?.username ?: return@setOnClickListener

            directContact(guid, username, false)
        }

        binding.userChatContainer.setOnClickListener {
            if (visibleBrowseModel == null) return@setOnClickListener

            val guid = visibleBrowseModel?.guid ?: return@setOnClickListener
            val username = visibleBrowseModel?.username ?: return@setOnClickListener

            directContact(guid, username, true)
        }

        binding.userAddFriendContainer.setOnClickListener {
            if (visibleBrowseModel == null) return@setOnClickListener

            val guid = visibleBrowseModel?.guid ?: return@setOnClickListener
            val username = visibleBrowseModel?.username ?: return@setOnClickListener

            // The arguments go in as username then guid, the reverse of directContact's order.
            addFriend(username, guid)
        }

        binding.userMoreOptionsContainer.setOnClickListener {
            // takeAction has no model check of its own; its item listener checks the model when an
            // option is picked.
            takeAction()
        }

        binding.layoutSquadInfo.setOnClickListener {
            if (visibleBrowseModel == null) return@setOnClickListener

            val squadId = visibleBrowseModel?.squadId ?: return@setOnClickListener

            (requireContext() as ActHome).navigateTo(FragSquadInfo().apply {
                arguments = Bundle().apply {
                    putString("id", squadId)
                    // openJoinModal asks the squad info screen to open with its join prompt.
                    putBoolean("openJoinModal", true)
                }
            })
        }

        binding.squadChatContainer.setOnClickListener {
            if (visibleBrowseModel == null) return@setOnClickListener

            val squadId = visibleBrowseModel?.squadId ?: return@setOnClickListener

            (requireContext() as ActHome).navigateTo(FragSquadChat().apply {
                arguments = Bundle().apply {
                    putString("id", squadId)
                    putBoolean("forSpinny", false)
                }
            })
        }
    }

    /**
     * The items are added in a fixed order, and that order is the index the listener receives: 0
     * is the profile video, 1 the intro video and 2 the daily spin.
     */
    private fun addVideo() {
        App.appsFlyerEvent("Home_Add_Video")
        val title = getString(R.string.add_a_video)

        val text1 = getString(R.string.upload_or_record_profile_video)
        val text2 = getString(R.string.upload_or_record_intro_video)
        val text3 = getString(R.string.create_daily_spin)

        val items = mutableListOf<BottomSheetModel>()

        items.add(BottomSheetModel(text1, R.mipmap.img_add_profile_video))
        items.add(BottomSheetModel(text2, R.mipmap.img_add_intro_video))
        items.add(BottomSheetModel(text3, R.mipmap.img_add_daily_spin))

        val listener = ItemSelectListener { index ->
            when (index) {
                // After a profile video is created, it tries to earn the "P" reward, reloads the
                // profile, and only when the reload finishes calls concatMedia.
                0 -> {
                    App.appsFlyerEvent("Home_Record_Profile")
                    Preference.preferenceInstance.writeString(
                        "audioProfileEvent",
                        "Home_Kenburns_Profile"
                    )
                    (requireContext() as ActHome).navigateTo(FragCreateVideo { _, _ ->
                        earnCoin("P")
                        (requireContext() as ActHome).updateProfileData {
                            (requireContext() as ActHome).concatMedia()
                        }
                    }.apply {
                        arguments = Bundle().apply {
                            putString("category", "P")
                        }
                    })
                }

                // After an intro video is created, it tries to earn the "I" reward and reloads the
                // profile; no concatMedia step follows.
                1 -> {
                    App.appsFlyerEvent("Home_Record_Intro")
                    (requireContext() as ActHome).navigateTo(FragCreateVideo { _, _ ->
                        earnCoin("I")
                        (requireContext() as ActHome).updateProfileData()
                    }.apply {
                        arguments = Bundle().apply {
                            putString("category", "I")
                        }
                    })
                }

                2 -> {
                    App.appsFlyerEvent("Home_Record_Spin")
                    // The daily spin is refused when the "daily_video" coin was earned recently,
                    // so the recording screen never opens.
                    if (CoinModelImpl.recentlyEarnCoin("daily_video")) {
                        showSnackBar("You've already recorded today's video. Come back tomorrow.")
                        return@ItemSelectListener
                    }
                    (requireContext() as ActHome).navigateTo(FragDailyVideo())
                }
            }
        }

        BottomSheetDialog(title, items, listener).show(childFragmentManager, "BottomSheetDialog")
    }

    /**
     * Two guards run first. "P" stops once the "profile_questions" earnings hit the limit of 5,
     * and "I" stops if "create_intro" was already earned today. Then "I" sends reward "2" with
     * type create_intro, and any other value sends reward "0" with profile_questions. For example,
     * a second intro video on the same day returns here without a request.
     */
    private fun earnCoin(videoType: String) {
        if (videoType == "P" && CoinModelImpl.earnLimitReach("profile_questions", 5)) {
            return
        }
        if (videoType == "I" && CoinModelImpl.todayEarned("create_intro")) {
            return
        }
        val reward: String
        val type: String
        val calller: String
        if (videoType == "I") {
            reward = "2"
            type = "create_intro"
            calller = "Create intro video"
        } else {
            reward = "0"
            type = "profile_questions"
            calller = "Profile questions"
        }
        val userName = Preference.preferenceInstance.readString("username")
        val guid = Preference.preferenceInstance.readString("guid")
        // Only reward, type and the caller label vary; the literal "1" and "earned" are the same
        // for both video types.
        val call = ApiClient.client.updateCoin(userName, guid, "1", reward, type, calller, "earned")
        call.enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>) {
                val model = response.body()
                // A response code of 0 counts as success. A null body or any other code shows
                // nothing, and a network failure is ignored.
                if (model?.code == 0) {
                    showEarnCoin("1")
                    (requireContext() as ActHome).getCredApi()
                }
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
            }
        })
    }

    /**
     * Connectivity is checked only when the fragment resumes. Offline, the pager and side menu are
     * hidden behind the no-internet view until a later resume finds a connection.
     */
    override fun onResume() {
        (context as? ActHome)?.changeUi(this)
        if (netNotConnected()) {
            binding.noInternet.visibility = View.VISIBLE
            binding.pager.visibility = View.GONE
            binding.sideMenuContainer.visibility = View.GONE
        } else {
            binding.noInternet.visibility = View.GONE
            binding.pager.visibility = View.VISIBLE
            binding.sideMenuContainer.visibility = View.VISIBLE
        }
        super.onResume()
    }

    /**
     * Sends an "add" friend action from the stored user to the given guid, with notify_from_server
     * set. The loader lives in the shared Loader.loader field and is dismissed in both callbacks.
     */
    private fun addFriend(username: String, guid: String) {
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }

        Loader.loader = showLoader()
        App.appsFlyerEvent("Home_Friend_Request")
        val uname = Preference.preferenceInstance.readString("username")
        val gui = Preference.preferenceInstance.readString("guid")
        FriendRequest().apply {
            this.username = uname
            this.guid = gui
            toguid = guid
            status = "add"
            notify_from_server = true
        }.also {
            ApiClient.client.postFriendAction(it).enqueue(object : Callback<FriendRequest.FriendRequestResponse> {
                override fun onResponse(call: Call<FriendRequest.FriendRequestResponse>, response: Response<FriendRequest.FriendRequestResponse>) {
                    Loader.loader?.dismiss()
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            // Here success is the string code "1", unlike the numeric 0 used by
                            // the coin and flag calls. A status of "accepted" means the request
                            // completed a friendship, so a chat is opened with an intro message.
                            // Any other status is a pending request. In both cases the add-friend
                            // button is hidden.
                            if (code == "1") {
                                if (response.body()?.status == "accepted") {
                                    showSnackBar("You and $username are now friends and can chat with each other.")
                                    ChatRepo.addToChatWithIntroMessage(username, guid)
                                } else {
                                    showSnackBar("You added $username as a friend!")
                                }

                                _binding?.userAddFriendContainer?.visibility = View.GONE
                            } else {
                                // On a non-"1" code, the server's own msg is shown.
                                showSnackBar("$msg")
                            }
                        }
                    } else {
                        // On an HTTP error, response.message() shows the status reason phrase.
                        showSnackBar(response.message())
                    }
                }

                override fun onFailure(call: Call<FriendRequest.FriendRequestResponse>, t: Throwable) {
                    Loader.loader?.dismiss()
                    // The throwable's text is shown only when the device still has a network;
                    // otherwise the generic no-internet string is shown.
                    val message = if (netConnected()) t.message.toString() else getString(R.string.no_internet)
                    showSnackBar(message)
                }

            })
        }
    }

    /**
     * Offers four actions whose list positions are the indices handled below: 0 hides, 1 reports
     * the member, 2 blocks and 3 reports content. Each one asks for confirmation through
     * showOptionDialog, and only the answer 1 goes ahead.
     */
    private fun takeAction() {
        val items = mutableListOf(
            BottomSheetModel("Hide Member", R.mipmap.img_hide_member),
            BottomSheetModel("Report Member", R.mipmap.img_report_member),
            BottomSheetModel("Block Member", R.mipmap.img_block_member),
            BottomSheetModel("Report Violating Content", R.mipmap.img_report_content)
        )

        val listener = ItemSelectListener { i ->
            if (visibleBrowseModel == null) return@ItemSelectListener

            // The username is only required to be present; the guid is what the report check and
            // the flag call use.
            visibleBrowseModel?.username ?: return@ItemSelectListener
            val guid = visibleBrowseModel?.guid ?: return@ItemSelectListener

            when (i) {
                3 -> {
                    showOptionDialog(getString(R.string.report_content), getString(R.string.report_content_desc)) {
                        if (it == 1) {
                            reportContent()
                        }
                    }
                }

                2 -> {
                    showOptionDialog(getString(R.string.block_user), getString(R.string.block_user_desc)) {
                        if (it == 1) {
                            updateUserFlag("F", "F")
                        }
                    }
                }

                1 -> {
                    // The check runs before the confirmation dialog, so a member already reported
                    // through FlagRepo can't be reported again.
                    if (FlagRepo.hasUserAlreadyBeenReported(guid)) {
                        showSnackBar("You have already reported this user.")
                        return@ItemSelectListener
                    }
                    showOptionDialog(getString(R.string.report_user), getString(R.string.report_user_desc)) {
                        if (it == 1) {
                            reportUser()
                        }
                    }
                }

                0 -> {
                    showOptionDialog(getString(R.string.hide_user), getString(R.string.hide_user_desc)) {
                        if (it == 1) {
                            updateUserFlag("X", "X")
                        }
                    }
                }
            }
        }

        BottomSheetDialog("Choose action", items, listener).show(childFragmentManager, "BottomSheetDialog")
    }

    /**
     * Here type is the flag sent to the server, and actionType picks the local follow-up. The two
     * differ only for content reports, which send "R" but follow up as "C". For example,
     * updateUserFlag("R", "C", reason) flags the member as reported and shows the content-report
     * message.
     */
    private fun updateUserFlag(type: String, actionType: String, desc: String = "") {
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }

        Loader.loader = showLoader()
        // The chat with the member goes once a hide, block or report is confirmed.
        visibleBrowseModel?.username?.let { ChatRepo.removeChatWith(it) }
        visibleBrowseModel?.guid?.let { guid ->
            ApiClient.client.updateUserFlag(Preference.preferenceInstance.readString("guid"), guid, type, desc).enqueue(object: Callback<ResponseBean<ProfileModel>> {
                override fun onResponse(call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>) {
                    Loader.loader?.dismiss()
                    if (response.isSuccessful) {
                        response.body()?.run {
                            // The return exits onResponse itself, because run is inline; no
                            // success event or snackbar follows a non-zero code.
                            if (this.code != 0) {
                                showSnackBar("$msg")
                                return
                            }

                            when(actionType) {
                                "X" -> {
                                    App.appsFlyerEvent("Home_Hide_Member")
                                    showSnackBar(getString(R.string.member_hidden_successfully))
                                    // Hide and block attach a fresh adapter, so the page fragments
                                    // are recreated and reload their lists.
                                    _binding?.pager?.adapter = HomeTabPagerAdapter(this@FragHome)
                                    _binding?.pager?.adapter?.notifyDataSetChanged()
                                }

                                "F" -> {
                                    App.appsFlyerEvent("Home_Block_Member")
                                    showSnackBar(getString(R.string.successfully_blocked_person))
                                    _binding?.pager?.adapter = HomeTabPagerAdapter(this@FragHome)
                                    _binding?.pager?.adapter?.notifyDataSetChanged()
                                }

                                "R" -> {
                                    App.appsFlyerEvent("Home_Report_Member")
                                    showSnackBar(getString(R.string.successfully_reported_person))
                                    // A member report reloads the stored flags, so
                                    // FlagRepo.hasUserAlreadyBeenReported blocks a repeat report.
                                    FlagRepo.updateUserFlagsContent()
                                }

                                "C" -> {
                                    // Content reports log the same AppsFlyer event name as member
                                    // reports; only the snackbar text differs.
                                    App.appsFlyerEvent("Home_Report_Member")
                                    showSnackBar(getString(R.string.successfully_reported_content))
                                }
                            }
                        }
                    } else {
                        showSnackBar(response.message())
                    }
                }

                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                    Loader.loader?.dismiss()
                    val message = if (netConnected()) t.message.toString() else getString(R.string.no_internet)
                    showSnackBar(message)
                }

            })
        }
    }

    /**
     * Asks for a reason and sends it with the report flag "R". The dialog is dismissed before the
     * check, and a blank reason shows a message whose callback opens a new report dialog.
     */
    private fun reportUser() {
        val dialog = Dialog(requireContext())
        val binding = DialogReportUserBinding.inflate(layoutInflater)

        // rejects input containing surrogate pairs or symbols such as emoji
        binding.reason.filters = arrayOf(
            object : InputFilter {
                // Under the InputFilter contract, returning null keeps the typed or pasted text
                // and returning "" discards it. One bad character therefore drops the whole chunk:
                // pasting "ok🙂" inserts nothing, since the emoji's characters are surrogates.
                override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                    for (i in start until end) {
                        val type = Character.getType(source[i])
                        if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                            return ""
                        }
                    }
                    return null
                }
            }
        )

        binding.report.setOnClickListener {
            dialog.dismiss()
            val str = binding.reason.text
            if (str.isBlank()) {
                showMessage(getString(R.string.reason_should_net_be_blank)) { reportUser() }
            } else {
                updateUserFlag("R", "R", binding.reason.text.toString())
            }
        }

        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        // The dialog takes 75% of the screen width; for example, a 1080-pixel width gives 810.
        dialog.window?.setLayout(width(requireContext()).times(0.75f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Same flow as reportUser, but the follow-up is the content-report branch ("C"), and a blank
     * reason reopens this dialog.
     */
    private fun reportContent() {
        val dialog = Dialog(requireContext())
        val binding = DialogReportContentBinding.inflate(layoutInflater)

        // rejects input containing surrogate pairs or symbols such as emoji
        binding.reason.filters = arrayOf(
            object : InputFilter {
                override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                    for (i in start until end) {
                        val type = Character.getType(source[i])
                        if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                            return ""
                        }
                    }
                    return null
                }
            }
        )

        binding.report.setOnClickListener {
            dialog.dismiss()
            val str = binding.reason.text
            if (str.isBlank()) {
                showMessage(getString(R.string.reason_should_net_be_blank)) { reportContent() }
            } else {
                updateUserFlag("R", "C", binding.reason.text.toString())
            }
        }

        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        dialog.window?.setLayout(width(requireContext()).times(0.75f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Opens the existing chat when one is found in ChatRepo.data. Otherwise it asks the server for
     * intro messages to this member and goes on only if the current user hasn't sent one. For
     * example, usernames "zoe" and "amy" give the ID "amy-zoe" in either direction.
     */
    private fun directContact(guid: String, username: String, isMessage: Boolean) {
        // The chat document ID is the two usernames sorted and joined with "-", as ChatRepo builds it.
        val terms = arrayOf(username, Preference.preferenceInstance.readString("username")).sorted()

        // check if already chatting
        for (d in ChatRepo.data) {
            if (d.documentID == terms[0] + "-" + terms[1]) {
                (requireContext() as ActHome).navigateTo(FragChat().apply {
                    arguments = Bundle().apply {
                        putString("guid", guid)
                        putString("username", username)
                    }
                })
                return
            }
        }

        Loader.loader = showLoader()
        val call = ApiClient.client.getIntroMessages(guid, username)
        call.enqueue(object : Callback<ResponseListBean<ResponseListBean.IntroMessage>> {
            override fun onResponse(call: Call<ResponseListBean<ResponseListBean.IntroMessage>>, response: Response<ResponseListBean<ResponseListBean.IntroMessage>>) {
                Loader.loader?.dismiss()
                val model = response.body()
                // A null body or null intro list counts as "not sent yet", so the flow continues
                // to the message or video options.
                val result = model?.intros?.any { it.fromusername == Preference.preferenceInstance.readString("username") } ?: false

                if (result) {
                    showSnackBar(getString(R.string.already_sent_intro))
                } else if (isMessage) {
                    showIntroMessageBottomTab(guid, username)
                } else {
                    introVideo(guid, username)
                }
            }

            override fun onFailure(call: Call<ResponseListBean<ResponseListBean.IntroMessage>>, t: Throwable) {
                // On failure, only the loader is dismissed, with no message.
                Loader.loader?.dismiss()
            }
        })
    }

    /**
     * Returns when detached, since this is reached from a network callback that may arrive after
     * the fragment left. Option 0 opens the compose dialog, and any other option opens the
     * saved-message picker, whose pick is sent as a message.
     */
    private fun showIntroMessageBottomTab(guid: String, username: String) {
        if(context == null) return

        val options = ArrayList<BottomSheetModel>()
        options.add(BottomSheetModel(App.getStr(R.string.create_intro_message), R.mipmap.ic_add_intro_message))
        options.add(BottomSheetModel(App.getStr(R.string.choose_intro_message), R.mipmap.intro_message))

        BottomSheetDialog(App.getStr(R.string.send_an_intro_message), options, ItemSelectListener {
            if (it == 0) {
                showIntroMessageDialog(guid, username)
            } else {
                (requireContext() as ActHome).navigateTo(FragSelectIntroMessage { _, msg ->
                    sendIntro(guid, username, msg, true)
                })
            }
        }).show(childFragmentManager, "a")
    }

    /**
     * The counter starts at 250, and after each edit it shows 250 minus the current length. For
     * example, 12 typed characters show 238 followed by the characters_left string. The watcher
     * only updates this label and doesn't limit the input.
     */
    private fun showIntroMessageDialog(guid: String, username: String) {
        if(context == null) return

        val binding = DialogIntroMessageBinding.inflate(layoutInflater)
        val dialog = Dialog(requireContext())
        var save = false

        binding.limit.text = String.format("%d %s", 250, getString(R.string.characters_left))

        binding.msg.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                binding.limit.text = String.format("%d %s", 250 - s.toString().length, getString(R.string.characters_left))
            }

        })

        // Switches the dialog into save mode: the title field appears and the save button is
        // hidden. Nothing in this dialog switches it back.
        binding.save.setOnClickListener {
            save = true
            binding.save.visibility = View.GONE
            binding.title.visibility = View.VISIBLE
            binding.send.text = "Save & Send"
        }

        // The title is required only in save mode, then the message is always required; the dialog
        // closes only after both checks pass.
        binding.send.setOnClickListener {
            if (save) {
                if (binding.title.text.isBlank()) {
                    showSnackBar("Please enter intro title content")
                    return@setOnClickListener
                }
            }

            if (binding.msg.text.isBlank()) {
                showSnackBar("Please enter intro message content")
                return@setOnClickListener
            }

            dialog.dismiss()

            if (save) {
                // The save request is fire-and-forget. Its result is ignored, and the intro below
                // is sent without waiting for it. The saved copy is trimmed, but the sent message
                // is not.
                val call = ApiClient.client.saveIntroMessage(
                    Preference.preferenceInstance.readString("username"),
                    Preference.preferenceInstance.readString("guid"),
                    "add",
                    binding.title.text.trim().toString(),
                    binding.msg.text.trim().toString()
                )

                call.enqueue(object : Callback<JsonElement> {
                    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                    }

                    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    }
                })
            }

            sendIntro(guid, username, binding.msg.text.toString(), true)
        }

        binding.cancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(binding.root)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.show()
    }

    /**
     * Option 0 records a new intro video, and when that finishes opens FragSelectIntro(true) to
     * choose and send one. Any other option opens FragSelectIntro(false) straight away. Both
     * screens get category "I".
     */
    private fun introVideo(guid: String, username: String) {
        if(context == null) return

        val options = ArrayList<BottomSheetModel>()
        options.add(BottomSheetModel(App.getStr(R.string.create_intro_video), R.mipmap.img_add_intro_video))
        options.add(BottomSheetModel(App.getStr(R.string.choose_intro_video), R.mipmap.img_choose_intro_video))

        BottomSheetDialog(App.getStr(R.string.send_an_intro_video), options, ItemSelectListener {
            val fragment = if (it == 0) {
                FragCreateVideo { _, _ ->
                    (requireContext() as ActHome).navigateTo(FragSelectIntro(true) { _, msg ->
                        sendIntro(guid, username, msg, false)
                    }, true)
                }
            } else {
                FragSelectIntro(false) { _, msg ->
                    sendIntro(guid, username, msg, false)
                }
            }

            fragment.arguments = Bundle().apply {
                putString("category", "I")
            }

            (requireContext() as ActHome).navigateTo(fragment, true)
        }).show(childFragmentManager, "BottomSheetDialog")
    }

    /**
     * Only messages go through the blocked-word check. On a hit, "Try Again" (answer 1) opens an
     * empty compose dialog and nothing is sent. Video intros skip the check and send their
     * selection text unchanged.
     */
    private fun sendIntro(guid: String, username: String, message: String, isMessage: Boolean) {
        if (isMessage) {
            if (message.isOffendWord()) {
                showOptionDialog("Blocked Words", "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.", "Cancel", "Try Again") {
                    if (it == 1) {
                        showIntroMessageDialog(guid, username)
                    }
                }
                return
            }
        }

        Loader.loader = showLoader()
        App.appsFlyerEvent(if (isMessage) "Home_Intro_Message" else "Home_Intro_Video")

        // Message payloads are encoded with encodeMessage while video payloads pass as given. The
        // numeric code is 22 for a message and 12 for a video.
        val getNotifyApi = SendNotificationMessageRequest(
            "You received an Intro ${if (isMessage) "Message" else "Video"} from ${Preference.preferenceInstance.readString("username")} - ${if (isMessage) "See" else "Watch"} it now!",
            "Intro ${if (isMessage) "Message" else "Video"} received",
            if (isMessage) message.encodeMessage() else message,
            username,
            if (isMessage) 22 else 12,
            "0"
        )

        // Wraps the notification with the sender's stored guid and username, the recipient, and
        // the current time in milliseconds as text.
        val queryBody = SendNotificationRequest(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username"),
            guid,
            username,
            System.currentTimeMillis().toString(),
            "S",
            getNotifyApi,
            true
        )

        val call = ApiClient.client.saveNotification(queryBody)
        call.enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                Loader.loader?.dismiss()
                // Only the HTTP status is checked; the body isn't read, and a failure only
                // dismisses the loader.
                if (response.isSuccessful) {
                    showSnackBar("Sent intro ${if (isMessage) "Message" else "Video"}", R.drawable.vec_notification)
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                Loader.loader?.dismiss()
            }
        })
    }

    /**
     * Shows the Spinny sheet once per install: the preference defaults to true, and it is set to
     * false before the sheet is shown, so later calls do nothing.
     */
    fun showSpinnyDialog() {
        if (Preference.preferenceInstance.readBoolean("first_spinny_popup", true)) {
            Preference.preferenceInstance.writeBoolean("first_spinny_popup", false)
            BottomSheetSpinny().show(childFragmentManager, "tag-something")
        }
    }
}
