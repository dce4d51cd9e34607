/*
 * Shows the signed-in user's own videos in three tabs: profile videos ("P"), daily spins ("D") and
 * intros ("I"). The intros tab has a second tab row for saved, sent and received intros. Saved
 * videos come from the ProfileModel snapshot, filtered by the current category into the shared
 * videos list that ProfileVideoAdapter renders. Most server calls end in getProfile(), which
 * refetches the profile, refills videos and rebuilds the adapter. Reordering is a mode toggled
 * from the instruction views: while it is on, the ItemTouchHelper moves entries in videos, and
 * turning it off sends the new sequence, followed by a media concat request for profile videos.
 * Sent and received intros are fetched separately into their own lists, shown by the inner
 * IntroVideoAdapter, whose chat action opens FragChat.
 */
package com.app.spinnr.frag.profile

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ProfileVideoAdapter
import com.app.spinnr.adapter.ViewPagerAdapter
import com.app.spinnr.databinding.FragProfileVideosBinding
import com.app.spinnr.databinding.ItemIntroVideoBinding
import com.app.spinnr.frag.BottomSheetDialog
import com.app.spinnr.frag.FragVideoPreview
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.coins.FragPurchaseCoin
import com.app.spinnr.frag.video.FragCreateVideo
import com.app.spinnr.frag.video.FragDailyVideo
import com.app.spinnr.frag.video.FragImportVideo
import com.app.spinnr.listener.ActionSelectListener
import com.app.spinnr.model.BottomSheetModel
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.FavUpdateRequestModel
import com.app.spinnr.model.MediaConcatModel
import com.app.spinnr.model.MediaConcatPath
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.UpdateMediaRequest
import com.app.spinnr.model.VideoModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ApiInterface
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.service.ResponseMessage
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.isOffendWord
import com.app.spinnr.util.load
import com.app.spinnr.util.logout
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showOptionMessage
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.videoRenameDialog
import com.appsflyer.AppsFlyerLib
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonElement
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment keeps one binding for its whole life: after the first onCreateView, later view
 * creations return the same root, so lists, tab positions and the reorder state survive navigating
 * away and back.
 */
class FragProfileVideos : Fragment() {
    /**
     * Replaced on every tab change and every successful profile refresh; click, delete and drag
     * code reach the adapter through this field, so they act on the latest instance even when the
     * list on screen is an IntroVideoAdapter.
     */
    lateinit var adapter: ProfileVideoAdapter
    lateinit var binding: FragProfileVideosBinding
    private lateinit var ctx: Context
    /**
     * Last profile snapshot, read from ProfileModel.profileData() in setup and again after each
     * successful getProfile; the tab listeners rebuild videos by filtering its video list by
     * category.
     */
    private lateinit var data: ProfileModel
    /**
     * Holds "P", "D" or "I" for tabs 0, 1 and 2, and stays empty until setup sets "P". It drives
     * the list filter, the add-button branch, analytics event names and which sequence and coin
     * calls are made.
     */
    private var category = "";
    /**
     * Set on the first onCreateView so that inflation and the delayed setup happen once per
     * fragment instance.
     */
    private var loaded = false
    /**
     * Passed by reference to ProfileVideoAdapter and changed in place (clear/addAll, removeAt,
     * move), so an index reported by the adapter is also an index into this list, as long as the
     * adapter is told about each change.
     */
    private val videos = mutableListOf<VideoModel>()
    /**
     * Compares the clicked view by identity against the binding's views to choose between back,
     * add, and the reorder toggle.
     */
    private val clickListener = View.OnClickListener { v: View? ->
        if (v === binding.back) {
            (ctx as ActHome).backPress()
        } else if (v === binding.add) {

            // A daily spin can be recorded once per day, checked through the "daily_video" coin
            // record. FragDailyVideo gets a callback that reloads the profile once a spin is
            // saved.
            if (category == "D") {
                if (CoinModelImpl.recentlyEarnCoin("daily_video")) {
                    showSnackBar(
                        this,
                        "You've already recorded today's video. Come back tomorrow."
                    )
                } else {
                    (ctx as ActHome).navigateTo(FragDailyVideo { getProfile() }, true)
                }
            } else {

                // Two limits apply to the current category: a fixed ceiling of 20, and below that
                // a per-user limit from CoinModelImpl. For example, with a limit of 10 and 10
                // videos, the unlock offer appears; with 20 videos the maximum message shows
                // whatever the limit is.
                if (videos.size < 20) {
                    if (videos.size < CoinModelImpl.getProfileVideosLimit()) {
                        showUploadVideoOptions()
                    } else {
                        showOptionMessage(
                            this,
                            "You have reached ${CoinModelImpl.getProfileVideosLimit()} videos limit, would you like to unlock 5 more for 2 coins?",
                            "Cancel",
                            "Yes"
                        ) {
                            // The accumulated balance is parsed as an Int; with fewer than 2 coins
                            // the user is offered a purchase instead of spending.
                            if (CoinModelImpl.getCoinData().accumulated.toInt() < 2) {
                                showOptionDialog(
                                    this,
                                    "Purchase Coins",
                                    "You don’t have enough coins to do this. Would you like to purchase some?",
                                    "Cancel",
                                    "Yes",
                                    true
                                ) {
                                    // Only a callback value of 1 opens the coin purchase screen;
                                    // the purchase completion callback passed to it is empty.
                                    if (it == 1)
                                        (ctx as ActHome).navigateTo(
                                            FragPurchaseCoin() { a: String, b: String -> }
                                        )
                                }
                            } else {
                                // Stored in the shared loader field so the request callbacks below
                                // can dismiss it.
                                loader = showLoader(this)
                                // Spends 2 coins on the server; the other string arguments are
                                // sent as written. On success only the credit data is refreshed
                                // through ActHome.getCredApi; the upload options are not opened
                                // from here.
                                ApiClient.client.updateCoin(
                                    Preference.preferenceInstance.readString("username"),
                                    Preference.preferenceInstance.readString("guid"),
                                    "2",
                                    "110",
                                    "profile_questions",
                                    "Added Profile Videos",
                                    "spent",
                                ).enqueue(object : Callback<ResponseBean<ProfileModel>> {
                                    override fun onResponse(
                                        call: Call<ResponseBean<ProfileModel>>,
                                        response: Response<ResponseBean<ProfileModel>>
                                    ) {
                                        // Dismissed on any HTTP response, before the result code
                                        // is checked.
                                        loader?.dismiss()
                                        if (response.body()?.code == 0) {
                                            (ctx as ActHome).getCredApi()
                                        }
                                    }

                                    // A network failure only hides the loader; no message is
                                    // shown.
                                    override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                                        loader?.dismiss()
                                    }
                                })
                            }
                        }
                    }
                } else {
                    // Reached at 20 or more videos in the current category, whatever coin limit
                    // the user has.
                    showMessage(
                        this,
                        "You have reached the maximum number of profile videos, please delete some of your current videos to add more.",
                        false,
                        true,
                        "Okay"
                    )
                }
            }

        } else if (v === binding.instructionIv || v === binding.instructionTv) {
            // The toggle needs the network because ending reorder mode may send the new sequence
            // to the server.
            if (netNotConnected(this)) {
                showSnackBar(this, getString(R.string.no_internet)); return@OnClickListener
            }

            // The if expression yields the new mode: the first branch ends reorder mode and yields
            // false, and the second starts it and yields true.
            dragEnable = if (dragEnable) {
                // Rebinds every row so the list reflects the change of mode.
                adapter.notifyDataSetChanged()
                binding.instructionTv.text = java.lang.String.format(
                    " - %s:",
                    getString(R.string.start)
                )
                binding.instructionIv.setImageResource(R.mipmap.img_new_reoder)
                // The sequence is sent only if at least one drag happened in this session. isMoved
                // is cleared first so the next session starts clean; the loader is dismissed by
                // the sequence or concat callbacks.
                if (isMoved) {
                    loader = showLoader(this)
                    isMoved = false
                    updateVideoSequence(category)
                }
                false
            } else {
                adapter.notifyDataSetChanged()
                binding.instructionTv.text = String.format(
                    " - %s:",
                    getString(R.string.done)
                )
                binding.instructionIv.setImageResource(R.mipmap.img_fill_check)
                true
            }
        }
    }
    /**
     * Read by the touch callback below to decide whether a drag reorders the list, and reset to
     * false whenever a main tab is selected.
     */
    var dragEnable = false
    /**
     * One shared slot: each showLoader call replaces the reference, so later dismiss calls act on
     * the most recent loader.
     */
    private var loader: Loader? = null
    /**
     * Set by onMove during a drag and cleared when reorder mode ends with a save.
     */
    private var isMoved = false
    /**
     * Row actions from ProfileVideoAdapter: 0 previews, 1 renames and 2 deletes the video at index
     * in videos.
     */
    private val videosListener = ActionSelectListener { action: Int, index: Int ->
        when (action) {
            0 -> {
                // The preview screen receives the video link as "path" and its name as "title".
                val frag = FragVideoPreview()
                val bundle = Bundle()
                bundle.putString("path", videos[index].vidlink)
                bundle.putString("title", videos[index].name)
                frag.arguments = bundle
                (ctx as ActHome).navigateTo(frag, true)

            }

            1 -> {
                // Renaming needs the network because the new title is sent to the server right
                // after validation.
                if (netNotConnected(this)) {
                    showSnackBar(this, getString(R.string.no_internet)); return@ActionSelectListener
                }
                renameVideo(index)
            }

            2 -> {
                if (netNotConnected(this)) {
                    showSnackBar(this, getString(R.string.no_internet)); return@ActionSelectListener
                }
                // A profile must keep at least one video, so deleting the last "P" video is
                // refused; the check uses the size before removal.
                if (videos.size == 1 && category == "P") {
                    showMessage(
                        this,
                        getString(R.string.you_must_have_at_least_one_video_to_use_spinnr),
                        true
                    )
                    return@ActionSelectListener
                }
                showOptionMessage(
                    this@FragProfileVideos,
                    getString(R.string.delete_video_desc),
                    getString(R.string.no),
                    getString(R.string.yes)
                ) {
                    // Checked again because the confirmation may be accepted after the connection
                    // has changed.
                    if (netNotConnected(this)) {
                        showSnackBar(
                            this,
                            getString(R.string.no_internet)
                        ); return@showOptionMessage
                    }
                    // The delete request is not awaited: the row is removed locally at once, and
                    // the remaining videos are renumbered and sent, so deleting the second of
                    // three "P" videos leaves sequences 1 and 2.
                    deleteVideo(videos[index].videoId)
                    videos.removeAt(index)
                    adapter.notifyItemRemoved(index)
                    binding.noData.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
                    // The analytics event name depends on the active category.
                    App.appsFlyerEvent(if (category == "P") "My_Videos_Delete_Profile_Video" else if (category == "D") "My_Videos_Delete_Daily_Spin" else "My_Videos_Delete_Intro_Video")
                    updateVideoSequence(category)
                }
            }
        }
    }
    /**
     * Index of the main tab (0 videos, 1 spins, 2 intros), kept so the intros sub-tab listener and
     * the main listener agree on what is shown.
     */
    private var tabSelected = 0
    /**
     * Index of the intros sub-tab (0 saved, 1 sent, 2 received); it is remembered while another
     * main tab is showing.
     */
    private var introTabSelected = 0
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View {
        // Returns the existing root on later view creations, so the lateinit fields set below are
        // not replaced.
        if (loaded) return binding.root
        loaded = true
        ctx = requireContext()
        binding = FragProfileVideosBinding.inflate(inflater, parent, false)
        (ctx as ActHome).changeUi(this)
        // Setup runs 300 ms later. Until then the buttons have no listeners, and data and adapter
        // are still uninitialized.
        postDelayed({ setup() }, 300)
        return binding.root
    }

    /**
     * On the intros tab, resuming returns to the Saved sub-tab. If Saved is already selected,
     * TabLayout reports a reselect, which the listener ignores, so nothing is reloaded.
     */
    override fun onResume() {
        super.onResume()
        if (binding.tabs.selectedTabPosition == 2) {
            binding.tabsIntro.selectTab(binding.tabsIntro.getTabAt(0))
            introTabSelected = 0
        }
    }

    /**
     * Order matters: the tab rows and listeners are wired first, the snapshot is read, a refresh
     * is started, and then category is set to "P" before the list and adapter are built. The
     * refresh callback arrives later and filters with the category current at that time.
     */
    private fun setup() {
        setupPager()
        binding.add.setOnClickListener(clickListener)
        binding.back.setOnClickListener(clickListener)
        binding.instructionIv.setOnClickListener(clickListener)
        binding.instructionTv.setOnClickListener(clickListener)
        data = ProfileModel.profileData()
        // Called with the default empty category, so no analytics event is logged and no coin is
        // earned; it only refreshes the list.
        getProfile()
        binding.instructionTv.text = String.format(" - %s:", this.getString(R.string.start))
        binding.instructionIv.setImageResource(R.mipmap.img_new_reoder)
        category = "P"
        // Fills the list from the local snapshot so something shows before the refresh returns; a
        // null video list leaves it empty.
        data.video?.filter { it1 -> it1.category == category }?.let { videos.addAll(it) }

        load(binding.noCollection, "https://cdn.example/support/empty-background.png", 0f, true)
        binding.noData.visibility = if (videos.isNotEmpty()) View.GONE else View.VISIBLE
        adapter = ProfileVideoAdapter(layoutInflater, videos, videosListener, this)
        // Attached once; the helper stays on the RecyclerView while its adapter is swapped between
        // tabs.
        itemTouchHelper.attachToRecyclerView(binding.rv)
        binding.rv.adapter = adapter
    }

    /**
     * Each tab row is bound to a ViewPager2 that is created here and never added to the layout.
     * The pagers hold three empty fragments and only give TabLayoutMediator a tab count and
     * titles; switching content is done by the tab listeners.
     */
    private fun setupPager() {

        // TabLayoutMediator
        val titles = mutableListOf(
            getString(R.string.videos),
            getString(R.string.spins),
            getString(R.string.intros)
        )
        // Swiping is disabled so the hidden pager cannot change the selected tab.
        var pager = ViewPager2(ctx)
        pager.adapter = ViewPagerAdapter(activity, mutableListOf(Fragment(), Fragment(), Fragment()))
        pager.isUserInputEnabled = false
        TabLayoutMediator(
            binding.tabs,
            pager,
        ) { tab, position ->
            tab.text = titles[position]
        }.attach()

        // The variable is reused for the second, equally hidden, pager that backs the intros
        // sub-tabs.
        pager = ViewPager2(ctx)
        pager.adapter = ViewPagerAdapter(activity, mutableListOf(Fragment(), Fragment(), Fragment()))
        pager.isUserInputEnabled = false
        // TabLayoutMediator
        TabLayoutMediator(
            binding.tabsIntro,
            pager,
        ) { tab, position ->
            tab.text = when (position) {
                0 -> {
                    "Saved"
                }

                1 -> {
                    "Sent"
                }

                else -> {
                    "Received"
                }
            }
        }.attach()


        // Sub-tab 0 shows the locally held videos of the current category with the reorder
        // controls. Sub-tabs 1 and 2 hide the controls, show the matching intro list and fetch it
        // from the server.
        binding.tabsIntro.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                introTabSelected = tab?.position ?: 0
                binding.instruction.visibility = if (introTabSelected == 0) View.VISIBLE else View.GONE

                if (introTabSelected == 0) {
                    // The list is refilled from the snapshot and given a new adapter, because the
                    // RecyclerView may have been showing an IntroVideoAdapter.
                    videos.clear()
                    data.video?.filter { it1 -> it1.category == category }?.let { videos.addAll(it) }
                    adapter = ProfileVideoAdapter(
                        LayoutInflater.from(ctx),
                        videos,
                        videosListener,
                        this@FragProfileVideos
                    )
                    binding.rv.adapter = adapter
                    binding.noDataMsg.text =
                        if (category == "I") "This is where you can upload or record intro videos to send to members on the app to introduce yourself. Just click on the video icon on someone's profile to send one!" else if (category == "D") "You don’t have any Daily Spins videos" else getString(
                            R.string.you_don_t_have_videos
                        )
                    binding.noData.visibility = if (videos.isNotEmpty()) View.GONE else View.VISIBLE
                } else if (introTabSelected == 1) {
                    binding.noDataMsg.text = getString(R.string.you_don_t_have_videos)
                    videoIntroMessage("sent")
                    // The adapter wraps the list object itself, which videoIntroMessage clears and
                    // refills when its response arrives; rows may first show the previous
                    // contents.
                    binding.rv.adapter = IntroVideoAdapter(sentIntroVideo, "sent")
                } else if (introTabSelected == 2) {
                    binding.noDataMsg.text = getString(R.string.you_don_t_have_videos)
                    videoIntroMessage("received")
                    binding.rv.adapter = IntroVideoAdapter(receivedIntroVideo, "received")
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })

        // Main tab switch: it updates the instruction and sub-tab visibility, leaves reorder mode,
        // maps the tab to a category, refilters videos and picks the adapter.
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tabSelected = tab?.position ?: 0
                // The reorder instruction shows for profile videos, and for intros only on the
                // Saved sub-tab; it is hidden for spins.
                binding.instruction.visibility =
                    if (tabSelected == 0 || (tabSelected == 2 && introTabSelected == 0)) View.VISIBLE else View.GONE
                binding.tabsIntro.visibility = if (tabSelected == 2) View.VISIBLE else View.GONE

                // Switching tabs leaves reorder mode and resets the toggle label and icon without
                // sending any sequence.
                dragEnable = false
                adapter.notifyDataSetChanged()
                if (tabSelected == 0)
                    binding.instructionTv2.text =
                        "Reorder top 5 videos for your profile"
                else
                    binding.instructionTv2.text = "Reorder your intro videos"
                binding.instructionTv.text = java.lang.String.format(
                    " - %s:",
                    getString(R.string.start)
                )
                binding.instructionIv.setImageResource(R.mipmap.img_new_reoder)

                // Tab index to category, for example tab 1 gives "D"; any other index gives an
                // empty category, which matches no video.
                category = when (tabSelected) {
                    0 -> "P"
                    1 -> "D"
                    2 -> "I"
                    else -> ""
                }
                videos.clear()
                data.video?.filter { it1 -> it1.category == category }?.let { videos.addAll(it) }
                // On the intros tab the content depends on the remembered sub-tab, not just on
                // category.
                if (tabSelected == 2) {
                    if (introTabSelected == 0) {
                        adapter = ProfileVideoAdapter(
                            LayoutInflater.from(ctx),
                            videos,
                            videosListener,
                            this@FragProfileVideos
                        )
                        binding.rv.adapter = adapter
                        binding.noDataMsg.text =
                            if (category == "I") "This is where you can upload or record intro videos to send to members on the app to introduce yourself. Just click on the video icon on someone's profile to send one!" else if (category == "D") "You don’t have any Daily Spins videos" else getString(
                                R.string.you_don_t_have_videos
                            )
                        binding.noData.visibility =
                            if (videos.isNotEmpty()) View.GONE else View.VISIBLE
                    } else if (introTabSelected == 1) {
                        binding.noDataMsg.text = getString(R.string.you_don_t_have_videos)
                        videoIntroMessage("sent")
                        binding.rv.adapter = IntroVideoAdapter(sentIntroVideo, "sent")
                    } else if (introTabSelected == 2) {
                        binding.noDataMsg.text = getString(R.string.you_don_t_have_videos)

                        videoIntroMessage("received")
                        binding.rv.adapter = IntroVideoAdapter(receivedIntroVideo, "received")

                    }
                } else {
                    // Videos and spins tabs always use ProfileVideoAdapter over the filtered list.
                    adapter =
                        ProfileVideoAdapter(
                            LayoutInflater.from(ctx),
                            videos,
                            videosListener,
                            this@FragProfileVideos
                        )
                    binding.rv.adapter = adapter
                    // The empty-state text differs per category; the spins text here is not the
                    // same as the one used from the intros branches.
                    binding.noDataMsg.text =
                        if (category == "I") "This is where you can upload or record intro videos to send to members on the app to introduce yourself. Just click on the video icon on someone's profile to send one!" else if (category == "D") "You don’t have any Spins. Make sure to record the Daily Spin today at 2PM!" else getString(
                            R.string.you_don_t_have_videos
                        )
                    binding.noData.visibility = if (videos.isNotEmpty()) View.GONE else View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })
    }

    /**
     * Builds a two-entry sheet whose first label and icon depend on category. Index 0 opens
     * FragCreateVideo and any other index opens FragImportVideo. Both screens receive the category
     * as the "category" argument. Their callbacks report a category b, log an upload event and
     * call getProfile(b), which may award a coin and, for "P", send a concat request.
     */
    fun showUploadVideoOptions() {
        val list = mutableListOf<BottomSheetModel>()

        list.add(
            if (category == "I")
                BottomSheetModel(
                    getString(R.string.create_intro_video),
                    R.mipmap.img_add_intro_video
                )
            else
                BottomSheetModel(
                    getString(R.string.create_profile_video),
                    R.mipmap.img_add_profile_video
                )
        )

        list.add(
            BottomSheetModel(
                getString(R.string.choose_from_camera_roll),
                R.mipmap.img_video_upload
            )
        )

        BottomSheetDialog(
            getString(R.string.post_a_video),
            list
        ) {
            // Logged as soon as an entry is chosen, before any video exists.
            App.appsFlyerEvent(if (category == "P") "My_Videos_Create_Profile_Video" else if (category == "D") "My_Videos_Record_Daily_Spin" else "My_Videos_Create_Intro_Video")
            val fragment = (
                if (it == 0) FragCreateVideo { path: String, b: String ->
                    App.appsFlyerEvent(if (b == "P") "My_Videos_Upload_Profile_Video" else if (b == "D") "My_Videos_Record_Daily_Spin" else "My_Videos_Upload_Intro_Video")
                    // Passing b instead of the default empty category lets getProfile log upload
                    // events, award coins and run the concat step for "P".
                    getProfile(b)
                } else FragImportVideo { a: String, b: String ->
                    App.appsFlyerEvent(if (b == "P") "My_Videos_Upload_Profile_Video" else if (b == "D") "My_Videos_Record_Daily_Spin" else "My_Videos_Upload_Intro_Video")
                    getProfile(b)
                }).apply {
                    val bundle = Bundle()
                    bundle.putString("category", category)
                    this.arguments = bundle
                }
            Preference.preferenceInstance.writeString(
                "audioProfileEvent",
                "Settings_Kenburns_Profile"
            )
            (ctx as ActHome).navigateTo(fragment, true)

        }.show(childFragmentManager, "BottomSheetDialog")

    }

    /**
     * Built lazily so the callback can read the fragment's fields at call time.
     */
    private val itemTouchHelper: ItemTouchHelper by lazy {
        val touchCallback = object : ItemTouchHelper.Callback() {
            // A long press starts a drag only while reorder mode is on.
            override fun isLongPressDragEnabled(): Boolean {
                return dragEnable
            }

            // Allows dragging in all four directions and swiping left; swipes are ignored by
            // onSwiped, and a drag only changes the list in onMove while dragEnable is set.
            override fun getMovementFlags(rv: RecyclerView, vh: RecyclerView.ViewHolder): Int {
                return if (dragEnable)
                    makeMovementFlags(
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                        ItemTouchHelper.LEFT
                    )
                else makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    ItemTouchHelper.LEFT
                )
            }

            // Moves the item in the backing list and then notifies the adapter. For example, with
            // [A, B, C] and a drag from 0 to 2, A is removed to leave [B, C] and inserted at 2 to
            // give [B, C, A]. It returns true whether or not reorder mode is on.
            override fun onMove(
                rv: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                if (dragEnable) {
                    // Marks the session as changed so ending reorder mode sends the new sequence.
                    isMoved = true
                    val from: Int = source.absoluteAdapterPosition
                    val to: Int = target.absoluteAdapterPosition
                    videos.add(to, videos.removeAt(from))
                    adapter.notifyItemMoved(from, to)
                }

                return true
            }

            override fun onSwiped(vh: RecyclerView.ViewHolder, dir: Int) {
            }
        }
        ItemTouchHelper(touchCallback)
    }

    /**
     * Sends the delete and does not wait for it; both callbacks are empty. Without a connection
     * the method returns before any request.
     */
    private fun deleteVideo(videoId: String) {
        if (netNotConnected(this)) {
            App.getStr(R.string.no_internet)
            return
        }
        ApiClient.client.deleteVideo(
            Preference.preferenceInstance.readString("username"),
            Preference.preferenceInstance.readString("guid"), videoId
        ).enqueue(
            object : Callback<ResponseMessage> {
                override fun onResponse(
                    call: Call<ResponseMessage>,
                    response: Response<ResponseMessage>
                ) {
                }

                override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
                }
            }
        )
    }

    /**
     * Opens the rename dialog with the current name. A valid name has 3 to 18 characters, all
     * letters, digits or spaces; because the regex is anchored at both ends, containsMatchIn acts
     * as a full match. "My clip 2" passes, "ab" is too short and "clip!" fails. Every rejection
     * reopens the dialog for the same index.
     */
    private fun renameVideo(index: Int) {
        videoRenameDialog(videos[index].name) { _, value ->
            if (value.length >= 3 && value.length <= 18 && Regex("^[a-zA-Z0-9 ]+$").containsMatchIn(value)
            ) {
                // Duplicate check across the current category's list. It includes the video
                // itself, so entering its current name also counts as already used.
                if (videos.any { it.name == value }) {
                    showOptionMessage(
                        this@FragProfileVideos,
                        getString(R.string.name_already_used_please_enter_a_new_name)
                    ) {
                        renameVideo(index)
                    }
                } else {
                    if (netNotConnected(this)) {
                        showSnackBar(this, getString(R.string.no_internet)); return@videoRenameDialog
                    }
                    // A name passing the character rules can still be rejected by the blocked-word
                    // check; only the second button reopens the dialog.
                    if (isOffendWord(value)) {
                        showOptionDialog(
                            this,
                            "Blocked Words",
                            "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                            "Cancel",
                            "Try Again"
                        ) {
                            if (it == 1)
                                renameVideo(index)
                        }
                        return@videoRenameDialog
                    }
                    // The name is updated and the row redrawn locally before the server call; the
                    // later profile refresh replaces the list with the server's data.
                    videos[index].name = value
                    adapter.notifyItemChanged(index)
                    App.appsFlyerEvent(if (category == "P") "My_Videos_Edit_Profile_Video" else if (category == "D") "My_Videos_Edit_Daily_Spin" else "My_Videos_Edit_Intro_Video")
                    changeVideoTitle(videos[index].name, videos[index].videoId)
                }
            } else {
                showMessage(
                    this@FragProfileVideos,
                    getString(R.string.name_video_validation),
                    true,
                    true
                ) {
                    renameVideo(index)
                }
            }
        }
    }

    /**
     * Sends the new title with the stored username and guid. Any HTTP response triggers a profile
     * refresh and dismisses the loader after 2.5 s; a network failure dismisses it at once and
     * shows the error text.
     */
    private fun changeVideoTitle(name: String, videoId: String) {
        val request = UpdateVideoTitleRequest(
            Preference.preferenceInstance.readString("username"),
            Preference.preferenceInstance.readString("guid"),
            name,
            videoId
        )

        Log.e("vi26", "changeVideoTitle: $request")

        ApiClient.client.renameUserProfileVideos(request)
            .enqueue(object : Callback<ResponseBean<JsonElement>> {
                override fun onResponse(
                    call: Call<ResponseBean<JsonElement>>,
                    response: Response<ResponseBean<JsonElement>>
                ) {
                    getProfile()
                    postDelayed({ loader?.dismiss() }, 2500)
                }

                override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                    loader?.dismiss()
                    showMessage(this@FragProfileVideos, t.message.toString())
                }

            })
    }

    /**
     * The parameter shadows the category field. For "P" and "I", both sequence fields are
     * renumbered from 1 in list order, so [B, C, A] becomes B=1, C=2, A=3; "D" videos are sent
     * with their existing numbers. The same list is passed for both list fields of the request.
     */
    private fun updateVideoSequence(category: String) {
        if (category == "P" || category == "I") {
            for (i in 0 until videos.size) {
                videos[i].sequence = "${i + 1}"
                videos[i].vidsequence = "${i + 1}"

            }
        }

        val request = UpdateMediaRequest(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username"),
            category,
            videos,
            videos
        )

        ApiClient.client.updateVideoSequence(request)
            .enqueue(object : Callback<ResponseBean<JsonElement>> {
                override fun onResponse(
                    call: Call<ResponseBean<JsonElement>>,
                    response: Response<ResponseBean<JsonElement>>
                ) {
                    // This refresh uses the default empty category, so the concat step for profile
                    // videos is started here rather than inside getProfile.
                    getProfile()
                    if (category == "P") {

                        // Runs before the refresh returns, so it uses the local order just sent.
                        concatMedia()
                    } else
                        postDelayed({ loader?.dismiss() }, 2500)
                }

                override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                    loader?.dismiss()
                    showMessage(this@FragProfileVideos, t.message.toString())
                }

            })
    }

    /**
     * Sends the file names of the first five videos to the media service with the literal
     * "ffmpeg-enc" value. The name is the text after the last "/", so "a/b/clip.mp4" gives
     * "clip.mp4", and a link without "/" is used whole. With the default empty plist, the current
     * videos are used.
     */
    private fun concatMedia(plist: MutableList<VideoModel> = mutableListOf()) {
        val list = mutableListOf<MediaConcatPath>()
        if (plist.isEmpty()) plist.addAll(videos)
        for (i in 0 until plist.size) {
            val temp = plist[i].vidlink.substring(plist[i].vidlink.lastIndexOf("/") + 1)
            list.add(MediaConcatPath(temp))
            // Stops after five names, which matches the "Reorder top 5 videos" instruction for the
            // profile tab.
            if (list.size >= 5) {
                break
            }
        }
        val request = MediaConcatModel(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username"), "ffmpeg-enc", list
        )

        ApiClient.mediaClient.concatMedia(request)

            .enqueue(object : Callback<ResponseBean<JsonElement>> {
                override fun onResponse(
                    call: Call<ResponseBean<JsonElement>>,
                    response: Response<ResponseBean<JsonElement>>
                ) {
                    // The loader is dismissed on either outcome and the response body is not read.
                    loader?.dismiss()
                }

                override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                    loader?.dismiss()
                }

            })
    }

    /**
     * The category parameter is the category of a new upload, or empty for a plain refresh. For
     * "I" and "D" an upload event is logged, earnCoin may award a coin, and then the profile is
     * fetched. On code 0 the response is saved, the snapshot re-read, videos refiltered by the
     * fragment's current category and the adapter rebuilt.
     */
    private fun getProfile(category: String = "", plist: MutableList<VideoModel> = mutableListOf()) {

        if (category == "I") {
            val eventValues = java.util.HashMap<String, Any>()
            eventValues["customer_user_id"] = Preference.preferenceInstance.readString("username")
            eventValues["datetime"] = Calendar.getInstance().time.toString()
            AppsFlyerLib.getInstance().logEvent(
                ctx,
                "My_Videos_Upload_Intro_Video", eventValues
            )
        }

        if (category == "D") {
            val eventValues = java.util.HashMap<String, Any>()
            eventValues["customer_user_id"] = Preference.preferenceInstance.readString("username")
            eventValues["datetime"] = Calendar.getInstance().time.toString()
            AppsFlyerLib.getInstance().logEvent(
                ctx,
                "My_Videos_Upload_Profile_Video", eventValues
            )
        }
        earnCoin(category)
        ApiClient.client.getProfileDetail(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username")
        ).enqueue(object : Callback<ResponseListBean<ProfileModel>> {

            override fun onResponse(
                call: Call<ResponseListBean<ProfileModel>>,
                response: Response<ResponseListBean<ProfileModel>>
            ) {

                if (response.body()?.code == 0) {
                    response.body()?.let { ResponseListBean.saveUserData(it) }
                    // The user data is saved before this check, so a response that arrives after
                    // the fragment is detached still updates the stored profile.
                    if (context == null) return
                    data = ProfileModel.profileData()
                    videos.clear()
                    // Filters by the fragment's tab category, not by the upload category passed
                    // in.
                    data.video?.filter { it1 -> it1.category == this@FragProfileVideos.category }?.let { videos.addAll(it) }
                    adapter = ProfileVideoAdapter(
                        layoutInflater,
                        videos,
                        videosListener,
                        this@FragProfileVideos
                    )
                    binding.rv.adapter = adapter
                    binding.noData.visibility = if (videos.isNotEmpty()) View.GONE else View.VISIBLE
                    // Uses the upload category parameter; an empty plist makes concatMedia fall
                    // back to the refreshed videos.
                    if (category == "P")
                        concatMedia(plist)
                } else {
                    // Any non-zero code is shown as the message text, and confirming it logs the
                    // user out.
                    if (context != null) showMessage(
                        this@FragProfileVideos,
                        response.body()?.code.toString()
                    ) {
                        logout(ctx)
                    }
                }

            }

            // A network failure leaves the current list as it is, with no message.
            override fun onFailure(call: Call<ResponseListBean<ProfileModel>>, t: Throwable) {
            }

        })
    }

    /**
     * Body of the rename request; its toString is what the log line above prints.
     */
    data class UpdateVideoTitleRequest(
        val username: String, val guid: String, val name: String,
        val videoId: String
    )

    /**
     * Only "P" and "I" can earn a coin. "P" stops once the "profile_questions" limit of 5 is
     * reached, and "I" once a "create_intro" coin was earned today. The request sends 1 coin as
     * earned, with per-category codes and labels; on code 0 an earn popup shows and credits are
     * refreshed.
     */
    private fun earnCoin(category: String) {
        if (!category.isNullOrEmpty() && (category == "P" || category == "I")) {
            if (category == "P" && CoinModelImpl.earnLimitReach("profile_questions", 5)) {
                return
            }

            if (category == "I" && CoinModelImpl.todayEarned("create_intro")) {
                return
            }
            ApiClient.client.updateCoin(
                Preference.preferenceInstance.readString("username"),
                Preference.preferenceInstance.readString("guid"),
                "1",
                if (category == "I") "2" else "0",
                if (category == "I") "create_intro" else "profile_questions",
                if (category == "I") "Create intro video" else "Profile questions",
                "earned"
            ).enqueue(object : Callback<ResponseBean<ProfileModel>> {

                override fun onResponse(
                    call: Call<ResponseBean<ProfileModel>>,
                    response: Response<ResponseBean<ProfileModel>>
                ) {

                    if (response.body()?.code == 0) {
                        showEarnCoin(this@FragProfileVideos, "1")
                        (ctx as ActHome).getCredApi()
                    }

                }

                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                }

            })


        }
    }

    /**
     * Lists intro messages for the sent or received sub-tab. It wraps the list it is given, so
     * filling that list in place and notifying updates the rows. "sent" rows show the recipient's
     * username and other rows the sender's fromusername.
     */
    inner class IntroVideoAdapter(
        private val data: List<ApiInterface.VideoIntroMessage>,
        private val introStatus: String
    ) :
        RecyclerView.Adapter<IntroVideoAdapter.MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return MyViewHolder(
                ItemIntroVideoBinding.inflate(
                    LayoutInflater.from(
                        ctx
                    ), parent, false
                )
            )
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: MyViewHolder, pos: Int) {

            // Reads the item by the holder's current position; the click handlers below capture
            // this item when the row is bound.
            val item = data[holder.absoluteAdapterPosition]
            load(holder.binding.thumbnail, item.value, 15f)
            holder.binding.title.text = if (introStatus == "sent") item.username else item.fromusername

            // Reply, chat and delete are shown only for received intros whose status is "S";
            // setting the status to "V" hides them on the next bind.
            holder.binding.reply1.visibility =
                if (introStatus == "received" && item.status == "S") View.VISIBLE else View.GONE
            holder.binding.chat1.visibility =
                if (introStatus == "received" && item.status == "S") View.VISIBLE else View.GONE
            holder.binding.delete1.visibility =
                if (introStatus == "received" && item.status == "S") View.VISIBLE else View.GONE
            // Tapping the thumbnail previews the intro with an empty title, while reply opens the
            // same preview titled as an intro.
            holder.binding.thumbnail.setOnClickListener {
                val frag = FragVideoPreview()
                val bundle = Bundle()
                bundle.putString("path", item.value)
                bundle.putString("title", "")
                frag.arguments = bundle
                (ctx as ActHome).navigateTo(frag, true)
            }
            holder.binding.reply1.setOnClickListener {
                val frag = FragVideoPreview()
                val bundle = Bundle()
                bundle.putString("title", getString(R.string.intro))
                bundle.putString("path", item.value)
                frag.arguments = bundle
                (ctx as ActHome).navigateTo(frag, true)
            }
            // The status is changed locally first so the buttons disappear. The sender is then
            // sent an "L" favourite event, and markRead opens a chat with them.
            holder.binding.chat1.setOnClickListener {
                data[holder.absoluteAdapterPosition].status = "V"
                notifyItemChanged(holder.absoluteAdapterPosition)
                updateUserFav(item.fromguid, item.fromusername)
                markRead(item.fromguid, item.fromusername, false)
            }
            // After confirmation (value 1) the row is handled like chat, but markRead runs in
            // delete mode, which opens no chat.
            holder.binding.delete1.setOnClickListener {
                this@FragProfileVideos.showOptionDialog(
                    getString(R.string.delete),
                    getString(R.string.intro_delete_desc)
                ) {
                    if (it == 1) {
                        data[holder.absoluteAdapterPosition].status = "V"
                        notifyItemChanged(holder.absoluteAdapterPosition)
                        markRead(item.fromguid, item.fromusername, true)
                    }
                }
            }
        }

        inner class MyViewHolder(val binding: ItemIntroVideoBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Without a connection, only a snackbar shows. Otherwise the empty view is hidden while the
     * request runs. A response with code "0" clears the matching list and redraws it, shows the
     * empty view when no intros came back, and otherwise refills the list and redraws again.
     */
    private fun videoIntroMessage(introStatus: String) {
        if (netNotConnected(this)) {
            showSnackBar(this, App.getStr(R.string.no_internet));
            return
        }

        binding.noData.visibility = View.GONE

        ApiClient.client.videoIntroMessage(
            Preference.preferenceInstance.readString("username"),
            Preference.preferenceInstance.readString("guid"),
            introStatus
        ).enqueue(
            object : Callback<ApiInterface.VideoIntroMessageResponse> {
                override fun onResponse(
                    call: Call<ApiInterface.VideoIntroMessageResponse>,
                    response: Response<ApiInterface.VideoIntroMessageResponse>
                ) {
                    // The code here is compared as the string "0", unlike the numeric codes of the
                    // other responses.
                    if (context != null && response.body()?.code == "0") {
                        if (introStatus == "sent") sentIntroVideo.clear()
                        else receivedIntroVideo.clear()
                        // Redraws whichever adapter is on screen at response time, which may
                        // belong to a different sub-tab.
                        binding.rv.adapter?.notifyDataSetChanged()
                        binding.noData.visibility = if (response.body()?.intros.isNullOrEmpty()) View.VISIBLE else View.GONE
                        if (response.body()?.intros.isNullOrEmpty()) return
                        if (introStatus == "sent") {
                            sentIntroVideo.clear()
                            sentIntroVideo.addAll(response.body()!!.intros)
                            // The empty view is set only if the user is still on the matching
                            // sub-tab.
                            if (introTabSelected == 1)
                                binding.noData.visibility = if (sentIntroVideo.isEmpty()) View.VISIBLE else View.GONE

                        } else {
                            receivedIntroVideo.clear()
                            receivedIntroVideo.addAll(response.body()!!.intros)
                            if (introTabSelected == 2)
                                binding.noData.visibility =
                                    if (receivedIntroVideo.isEmpty()) View.VISIBLE else View.GONE
                        }
                        binding.rv.adapter?.notifyDataSetChanged()
                    }
                }

                override fun onFailure(
                    call: Call<ApiInterface.VideoIntroMessageResponse>,
                    t: Throwable
                ) {
                }

            }
        )
    }

    /**
     * Both lists live for the fragment's lifetime and are wrapped directly by IntroVideoAdapter
     * instances, so a refetch changes the rows of any adapter built on them.
     */
    val sentIntroVideo = mutableListOf<ApiInterface.VideoIntroMessage>()
    val receivedIntroVideo = mutableListOf<ApiInterface.VideoIntroMessage>()


    /**
     * Fetches the intro messages for introId with a true flag. In chat mode the messages are
     * handed to ChatRepo.startChatWith, and after 1 s FragChat opens with the same guid and
     * username; another second later the root view is made visible. In delete mode the response is
     * ignored. Chat mode needs non-null username and introId, because both are force-unwrapped.
     */
    private fun markRead(
        introId: String?,
        username: String?,
        isDelete: Boolean = false
    ) {

        App.appsFlyerEvent(if (isDelete) "Intro_Delete" else "Intro_Reply")

        // Only chat mode shows a loader during the request; delete mode runs without one.
        if (!isDelete) loader = showLoader(this)

        ApiClient.client.getIntroMessages(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username"),
            introId,
            true
        ).enqueue(
            object : Callback<ResponseListBean<ResponseListBean.IntroMessage>> {

                override fun onResponse(
                    call: Call<ResponseListBean<ResponseListBean.IntroMessage>>,
                    response: Response<ResponseListBean<ResponseListBean.IntroMessage>>
                ) {
                    // The first loader is dismissed, and in chat mode a second one is shown to
                    // cover the 1 s delay before navigation.
                    loader?.dismiss()

                    val intros = response.body()?.intros
                    if (!isDelete && intros != null) {

                        loader = showLoader(this@FragProfileVideos)
                        ChatRepo.startChatWith(
                            username!!,
                            introId!!,
                            intros.toMutableList()
                        )
                        val frag = FragChat()
                        val bundle = Bundle()
                        bundle.putString("guid", introId)
                        bundle.putString("username", username)
                        frag.arguments = bundle
                        postDelayed({
                            loader?.dismiss()
                            (ctx as ActHome).navigateTo(frag, true)
                            postDelayed({
                                binding.root.visibility = View.VISIBLE
                            }, 1000)
                        }, 1000)
                    }
                }

                override fun onFailure(
                    call: Call<ResponseListBean<ResponseListBean.IntroMessage>>,
                    t: Throwable
                ) {
                    // On failure the loader is dismissed and nothing opens.
                    loader?.dismiss()
                }

            }
        )

    }

    /**
     * Sends an "L" event from the stored guid to toGuid; the username argument is not used, and
     * both callbacks are empty.
     */
    private fun updateUserFav(toGuid: String, username: String) {
        ApiClient.client.setUserFavRequest(
            FavUpdateRequestModel(
                guid = Preference.preferenceInstance.readString("guid"), toguid = toGuid, eventtype = "L"
            )
        )
            .enqueue(object : Callback<ResponseBean<JsonElement>> {
                override fun onResponse(
                    call: Call<ResponseBean<JsonElement>>,
                    response: Response<ResponseBean<JsonElement>>
                ) {
                }

                override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                }
            })
    }


}
