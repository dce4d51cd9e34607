/*
 * Plays a vertical pager of member videos for the daily spin and lets the viewer act on the member
 * shown on the current page. getData clears the shared data list, fetches videos, keeps the
 * playable ones and appends one closing entry, then tells the adapter what changed. The page
 * callback records the selected position in index, and every button reads data[index] when it is
 * tapped. Hide, block and report go through updateUserFlag. Chat and intro buttons first check for
 * an existing chat or an intro already sent, then open a message dialog or the video options
 * before sendIntro posts a notification. Playback is paused, resumed and disposed from the
 * lifecycle callbacks and from the back button.
 */
package com.app.spinnr.frag.tabs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ReelsVideoAdapter
import com.app.spinnr.databinding.DialogIntroMessageBinding
import com.app.spinnr.databinding.DialogReportContentBinding
import com.app.spinnr.databinding.DialogReportUserBinding
import com.app.spinnr.databinding.FragReelsBinding
import com.app.spinnr.feature.flag.FlagRepo
import com.app.spinnr.frag.BottomSheetDialog
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.frag.tabs.home.KohiiProvider
import com.app.spinnr.frag.video.FragCreateVideo
import com.app.spinnr.frag.video.FragDailyVideo
import com.app.spinnr.frag.video.FragSelectIntro
import com.app.spinnr.model.BottomSheetModel
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.FriendRequest
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.SendNotificationMessageRequest
import com.app.spinnr.model.SendNotificationRequest
import com.app.spinnr.model.VideoModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.encodeMessage
import com.app.spinnr.util.isOffendWord
import com.app.spinnr.util.load
import com.app.spinnr.util.netConnected
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.profile
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.width
import com.google.gson.JsonElement
import kohii.v1.core.MemoryMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Must be attached to an ActHome, because ctx is cast to ActHome for navigation, tab changes and
 * UI updates.
 */
class FragReels : Fragment() {

    private val _tag = "423u5-ReelPlayer"

    /**
     * Position of the page now on screen. Every action reads the member from data[index], so it
     * has to match the pager's current item.
     */
    private var index = 0

    private lateinit var binding: FragReelsBinding

    private lateinit var adapter: ReelsVideoAdapter

    /**
     * Holds only the most recent loader; each request replaces it, and its callbacks dismiss
     * whichever loader is stored when they run.
     */
    private var loader: Loader? = null

    private lateinit var ctx: Context

    /**
     * The same list object is handed to ReelsVideoAdapter, so every change to it here must be
     * followed by the matching notify call on the adapter.
     */
    private val data = mutableListOf<VideoModel>()

    /**
     * Only ever set to true, so the slide-out menu in updateProfile is shown at most once for each
     * instance of this fragment.
     */
    private var isIconVisible = false

    /**
     * Makes the fragment build its view once: later onCreateView calls return the first binding's
     * root and skip setup, so the pager, listeners and player registration are not created twice.
     */
    private var isLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // On a second call ctx and binding are already set from the first call, so only the host
        // UI is refreshed before the cached root is returned.
        if (isLoaded) {
            (ctx as ActHome).changeUi(this)
            return binding.root
        } else {
            isLoaded = true
        }

        ctx = requireContext()
        binding = FragReelsBinding.inflate(inflater, container, false)

        (ctx as ActHome).changeUi(this)

        setup()

        // return root view
        return binding.root
    }

    private fun setup() {
        val kohii = KohiiProvider.get(requireContext())
        // Registers this fragment with the Kohii player manager using the HIGH memory mode, with
        // playback active from the RESUMED state. The pager is then added as a bucket so that
        // playback follows the visible page.
        val manager = kohii.register(this@FragReels, MemoryMode.HIGH, Lifecycle.State.RESUMED)

        manager.addBucket(binding.pager)

        // The adapter shares the data list, so it starts empty and is filled later by getData.
        adapter = ReelsVideoAdapter(kohii, ctx, data)
        binding.pager.adapter = adapter
        binding.pager.registerOnPageChangeCallback(pagerCallback)

        // profile
        binding.layoutProfile.setOnClickListener {
            // Disabling the view for 500 ms drops repeated taps, so only one profile screen is
            // pushed. The same pattern guards the other buttons below.
            binding.layoutProfile.isEnabled = false
            postDelayed({ binding.layoutProfile.isEnabled = true }, 500)

            // If the profile screen reports "refresh", the list is reloaded by simulating a tap on
            // retry, which also runs its debounce.
            val f = FragProfileView { _, action -> if (action == "refresh") binding.retry.performClick() }
            val bundle = Bundle().apply {
                putString("guid", data[index].guid)
                putString("username", data[index].username)
            }
            f.arguments = bundle

            App.appsFlyerEvent("Daily_Spin_View_Profile")

            (ctx as ActHome).navigateTo(f, true)
        }

        // menu
        binding.btnProfileMenu.setOnClickListener {
            takeAction()
        }
        binding.btnAddFriend.setOnClickListener {
            binding.btnAddFriend.isEnabled = false
            postDelayed({ binding.btnAddFriend.isEnabled = true }, 500)

            addFriend(data[index].username, data[index].guid)
        }
        binding.btnChat.setOnClickListener {
            directContact(data[index].guid, data[index].username, true)
        }
        binding.btnVideo.setOnClickListener {
            App.appsFlyerEvent("Daily_Spin_Intro_Video")

            directContact(data[index].guid, data[index].username, false)
        }

        // report events
        binding.reportReelsContent.setOnClickListener {
            showOptionDialog(
                getString(R.string.report_content),
                getString(R.string.report_content_desc)
            ) {
                if (it == 1) reportContent()
            }
        }
        // Retry reloads the whole list. setup performs a click on it to run the first load, so the
        // initial fetch and manual retries go through the same path.
        binding.retry.setOnClickListener {
            binding.retry.isEnabled = false
            postDelayed({ binding.retry.isEnabled = true }, 500)

            getData()
        }

        // handling back button action
        binding.back.setOnClickListener {
            binding.back.isEnabled = false
            postDelayed({ binding.back.isEnabled = true }, 500)

            // The player is disposed before leaving, because the back navigation swaps in a new
            // FragHome rather than returning to this fragment.
            adapter.disposePlayer()

            (ctx as ActHome).let {
                it.deselectAllTab()
                it.selectHomeTab()
                it.navigateTo(FragHome(), false)
            }
        }
        binding.dailySpin.setOnClickListener {
            it.isEnabled = false
            postDelayed({ it.isEnabled = true }, 300)

            // A check runs in order: offline comes first, then whether the daily_video coin was
            // earned recently. Only when both pass does the recording screen open.
            if (netNotConnected())
                showSnackBar(getString(R.string.no_internet))
            else
                if (CoinModelImpl.recentlyEarnCoin("daily_video"))
                    showSnackBar("You've already recorded today's video. Come back tomorrow.")
                else
                    (ctx as ActHome).navigateTo(FragDailyVideo())
        }

        // initial data set
        binding.retry.performClick()

        // The tooltip is recorded only when the device is online at setup time.
        if (netConnected())
            (ctx as ActHome).recordTooltip()
    }

    /**
     * Shows the whole menu column with the slide_out animation, then schedules hideProfileOption
     * for 3.5 seconds later with the index that was current when the menu opened.
     */
    private fun showProfileOption(index: Int) {
        // Slide out
        val anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_out)
        binding.layoutSlide.startAnimation(anim)

        binding.layoutProfileMenu.visibility = View.VISIBLE
        binding.layoutVideo.visibility = View.VISIBLE
        binding.layoutChat.visibility = View.VISIBLE
        binding.layoutAddFriend.visibility = View.VISIBLE
        binding.btnAddFriend.visibility = View.VISIBLE
        binding.btnVideo.visibility = View.VISIBLE
        binding.btnChat.visibility = View.VISIBLE
        binding.btnProfileMenu.visibility = View.VISIBLE
        Log.e("Animation show", "-----onStart")
        postDelayed({ hideProfileOption(index) }, 3500)
    }

    private fun hideProfileOption(index: Int) {
        if (System.currentTimeMillis() > 0) {
            return
        }

        val anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_in)
        if (index == this.index) binding.layoutSlide.startAnimation(anim)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // hide the menu once the slide-in ends
                binding.layoutAddFriend.visibility = View.INVISIBLE
                binding.layoutProfileMenu.visibility = View.INVISIBLE
                binding.layoutVideo.visibility = View.INVISIBLE
                binding.layoutChat.visibility = View.INVISIBLE
                binding.btnAddFriend.visibility = View.GONE
                binding.btnVideo.visibility = View.GONE
                binding.btnChat.visibility = View.GONE
                binding.btnProfileMenu.visibility = View.GONE
            }
        })
    }

    /**
     * Runs on every page change after index is updated. It opens the menu on the first page that
     * is not marked isLast, then loads the avatar.
     */
    private fun updateProfile() {
        if (!data[index].isLast && !isIconVisible) {
            isIconVisible = true

            showProfileOption(index)
        }

        // A profilepic value of "0" loads a fixed default image. Any other value loads the picture
        // through the profile extension keyed by username.
        if (data[index].profilepic == "0") {
            binding.profile.load("https://media.example/support/profile-photo.png", 0f, false)
        } else {
            binding.profile.profile(data[index].username)
        }
    }

    /**
     * The lambda receives the position of the chosen row, so the order of the four
     * BottomSheetModel entries must match the branches 0 to 3 in the when below.
     */
    private fun takeAction() {
        BottomSheetDialog(
            "Choose action",
            mutableListOf(
                BottomSheetModel("Hide Member", R.mipmap.img_hide_member),
                BottomSheetModel("Report Member", R.mipmap.img_report_member),
                BottomSheetModel("Block Member", R.mipmap.img_block_member),
                BottomSheetModel("Report Violating Content", R.mipmap.img_report_content)
            )
        ) {
            // Each choice is confirmed with a dialog, and only option 1 goes ahead. Hide sends
            // flag "X" and block sends "F". Both reports open a reason dialog first.
            when (it) {
                0 -> showOptionDialog(
                    getString(R.string.hide_user),
                    getString(R.string.hide_user_desc)
                ) { opt -> if (opt == 1) updateUserFlag("X", "X") }

                1 -> {
                    val user = data[index].guid
                    // A member already stored in FlagRepo as reported gets a snackbar and no
                    // dialog. return@BottomSheetDialog leaves only this selection lambda.
                    if (FlagRepo.hasUserAlreadyBeenReported(user)) {
                        showSnackBar("You have already reported this user.")
                        return@BottomSheetDialog
                    }

                    showOptionDialog(
                        getString(R.string.report_user),
                        getString(R.string.report_user_desc)
                    ) { opt -> if (opt == 1) reportUser() }
                }

                2 -> showOptionDialog(
                    getString(R.string.block_user),
                    getString(R.string.block_user_desc)
                ) { opt -> if (opt == 1) updateUserFlag("F", "F") }

                3 -> showOptionDialog(
                    getString(R.string.report_content),
                    getString(R.string.report_content_desc)
                ) { opt -> if (opt == 1) reportContent() }
            }
        }.show(childFragmentManager, "BottomSheetDialog")
    }

    // flag the current member (hide, block or report)
    private fun updateUserFlag(type: String, actionType: String, desc: String = "") {
        // type is the flag sent to the server, while actionType picks the local reaction. They
        // differ only for content reports, which send "R" but react as "C".
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }

        loader = showLoader()
        // The chat with the member goes once a hide, block or report is confirmed.
        ChatRepo.removeChatWith(data[index].username)

        // The reporter's guid is read from preferences and the target's guid from data[index].
        // desc carries the typed reason and is empty for hide and block.
        ApiClient.client.updateUserFlag(
            Preference.preferenceInstance.readString("guid"),
            data[index].guid,
            type, desc
        ).enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>) {
                loader?.dismiss()

                if (response.isSuccessful) {
                    response.body()?.run {
                        if (code == 0) {
                            // Hide ("X") and block ("F") pause the player and reload the list, so
                            // the flagged member's videos can drop out. Member reports ("R") also
                            // refresh FlagRepo, which feeds the already-reported check in
                            // takeAction. Content reports ("C") only show a message.
                            when (actionType) {
                                "F" -> {
                                    App.appsFlyerEvent("Daily_Spin_Block_Member")
                                    showSnackBar(
                                        getString(R.string.successfully_blocked_person)
                                    )

                                    adapter.pausePlayer()
                                    getData()
                                }

                                "C" -> {
                                    App.appsFlyerEvent("Daily_Spin_Report_Member")
                                    showSnackBar(
                                        getString(R.string.successfully_reported_content)
                                    )
                                }

                                "X" -> {
                                    App.appsFlyerEvent("Daily_Spin_Hide_Member")
                                    showSnackBar(
                                        getString(R.string.member_hidden_successfully)
                                    )

                                    adapter.pausePlayer()
                                    getData()
                                }

                                "R" -> {
                                    FlagRepo.updateUserFlagsContent()

                                    App.appsFlyerEvent("Daily_Spin_Report_Member")
                                    showSnackBar(
                                        getString(R.string.successfully_reported_person)
                                    )
                                }
                            }
                        } else {
                            showSnackBar(msg.toString())
                        }
                    }
                } else {
                    showSnackBar(response.message())
                }
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
                showSnackBar(
                    if (netConnected()) t.message.toString() else getString(R.string.no_internet)
                )
            }
        })
    }

    // ask for a reason and report the member
    private fun reportUser() {
        // The local binding hides the fragment's binding inside this method, so binding here
        // always means the dialog's views.
        val dialog = Dialog(ctx)
        val binding = DialogReportUserBinding.inflate(layoutInflater)

        // The filter rejects the whole inserted chunk if any character in it is a surrogate or has
        // the OTHER_SYMBOL category. For example, pasting "ok" plus an emoji inserts nothing,
        // because the emoji's surrogate pair makes the filter return an empty string.
        binding.reason.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                for (i in start until end) {
                    val type = Character.getType(source[i])
                    if (type == Character.SURROGATE.toInt() ||
                        type == Character.OTHER_SYMBOL.toInt()
                    ) return ""
                }

                // Returning null tells the framework to keep the source text as it is.
                return null
            }
        })

        binding.report.setOnClickListener {
            // The dialog closes before validation. With a blank reason, the message's callback
            // calls reportUser again, which opens a new, empty dialog.
            dialog.dismiss()

            if (binding.reason.text.isBlank()) showMessage(
                getString(R.string.reason_should_net_be_blank)
            ) { reportUser() }
            else updateUserFlag("R", "R", binding.reason.text.toString())
        }

        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        // The dialog is sized to three quarters of the width value; for example, a width of 1080
        // gives a window 810 pixels wide.
        dialog.window?.setLayout((width(ctx) * 0.75f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    // report bad content
    private fun reportContent() {
        val dialog = Dialog(ctx)
        val binding = DialogReportContentBinding.inflate(layoutInflater)

        binding.reason.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                for (i in start until end) {
                    val type = Character.getType(source[i])
                    if (type == Character.SURROGATE.toInt() ||
                        type == Character.OTHER_SYMBOL.toInt()
                    ) return ""
                }

                return null
            }
        })

        binding.report.setOnClickListener {
            dialog.dismiss()

            // Uses the same filter and blank-reason retry as reportUser. Here the server flag is
            // "R" and the local action is "C", so no list reload happens and FlagRepo is not
            // updated.
            if (binding.reason.text.isBlank()) showMessage(
                getString(R.string.reason_should_net_be_blank)
            ) { reportContent() }
            else updateUserFlag("R", "C", binding.reason.text.toString())
        }

        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        dialog.window?.setLayout((width(ctx) * 0.75f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * The host UI is updated and the player resumed before super.onResume.
     */
    override fun onResume() {
        (ctx as ActHome).changeUi(this)

        adapter.resumePlayer()
        super.onResume()
    }

    override fun onPause() {
        adapter.pausePlayer()
        super.onPause()
    }

    /**
     * If the view was never created, adapter is still unset. Reading it then throws, and the catch
     * keeps onDestroy from failing.
     */
    override fun onDestroy() {
        try {
            adapter.disposePlayer()
        } catch (ignored: Exception) {
        }
        super.onDestroy()
    }

    private fun getData() {
        // The old size is saved before clearing, so the removal notice covers every item that was
        // there. For example, 5 old items give notifyItemRangeRemoved(0, 5).
        val size = data.size
        data.clear()
        adapter.notifyItemRangeRemoved(0, size)

        if (netConnected()) {
            binding.noInternet.visibility = View.GONE
            binding.layoutProfile.visibility = View.VISIBLE
            binding.reportReelsContent.visibility = View.VISIBLE

            // Both network callbacks check context first, because the response can arrive after
            // the fragment is detached, when getString and the views can no longer be used.
            loader = showLoader(true)
            ApiClient.client.userMedia(
                Preference.preferenceInstance.readString("guid"),
                Preference.preferenceInstance.readString("username"),
                "D"
            ).enqueue(object : Callback<ResponseListBean<VideoModel>> {
                override fun onResponse(
                    call: Call<ResponseListBean<VideoModel>>,
                    response: Response<ResponseListBean<VideoModel>>
                ) {
                    loader?.dismiss()

                    if (context == null) {
                        Log.e("423u5", "CONTEXT NULL CAN'T UPDATE REELS PAGE")
                        return
                    }

                    response.body()?.let {
                        // Only entries whose vidlink ends with ".mp4" and whose isfavs is 0 are
                        // kept. For example, 10 results with 3 non-mp4 links and 2 favourites
                        // leave 5 items.
                        it.data?.let { list ->
                            data += list.filter { vid -> vid.vidlink.endsWith(".mp4") && vid.isfavs == 0 }

                            // An empty filtered list hides the profile strip and the report
                            // button. The closing entry below is still added, so the pager is not
                            // left empty.
                            if (data.isEmpty()) {
                                showSnackBar(getString(R.string.no_record_found))

                                binding.layoutProfile.visibility = View.GONE
                                binding.reportReelsContent.visibility = View.GONE
                            }
                        }
                    }

                    // The closing entry is appended after every successful response, so it is
                    // always the last page. The page callback recognises it by position data.size
                    // - 1.
                    data.add(VideoModel(
                        _tag, _tag, _tag, _tag, _tag,
                        _tag, _tag, "https://media.example/support/daily-spin.mp4",
                        _tag, _tag, _tag, _tag,
                        _tag, _tag, _tag, _tag,
                        0, false, true
                    ))
                    // The adapter holds no items after the removal above, so inserting from 0 over
                    // the full size matches the list exactly.
                    adapter.notifyItemRangeInserted(0, data.size)

                    // The previous position is restored only if it still exists. For example,
                    // index 4 with a new size of 3 leaves the pager where it is.
                    if (index < data.size && index > -1) binding.pager.currentItem = index
                }

                override fun onFailure(call: Call<ResponseListBean<VideoModel>>, t: Throwable) {
                    loader?.dismiss()

                    if (context == null) {
                        Log.e("423u5", "CONTEXT NULL CAN'T UPDATE REELS PAGE")
                        return
                    }

                    // On failure the list may be empty after the clear at the top of getData. The
                    // back button is shown so the user can leave, and the closing entry is still
                    // added as the only page.
                    if (data.isEmpty()) {
                        showSnackBar(getString(R.string.no_record_found))

                        binding.back.visibility = View.VISIBLE
                        binding.layoutProfile.visibility = View.GONE
                        binding.reportReelsContent.visibility = View.GONE
                    }

                    data.add(VideoModel(
                        _tag, _tag, _tag, _tag, _tag,
                        _tag, _tag, "https://media.example/support/daily-spin.mp4",
                        _tag, _tag, _tag, _tag,
                        _tag, _tag, _tag, _tag,
                        0, false, true
                    ))
                    adapter.notifyItemRangeInserted(0, data.size)
                }
            })
        } else {
            binding.noInternet.visibility = View.VISIBLE
            binding.layoutProfile.visibility = View.GONE
            binding.reportReelsContent.visibility = View.GONE

            showSnackBar(getString(R.string.no_internet))
        }
    }

    private fun addFriend(username: String, guid: String) {
        // Sends an "add" friend action from the stored user to guid and asks the server to send
        // the notification itself.
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }

        loader = showLoader()
        ApiClient.client.postFriendAction(
            FriendRequest().apply {
                this.username = Preference.preferenceInstance.readString("username")
                this.guid = Preference.preferenceInstance.readString("guid")
                this.toguid = guid
                this.status = "add"
                notify_from_server = true
            }).enqueue(object : Callback<FriendRequest.FriendRequestResponse> {
            override fun onResponse(call: Call<FriendRequest.FriendRequestResponse>, response: Response<FriendRequest.FriendRequestResponse>) {
                loader?.dismiss()

                if (response.isSuccessful) {
                    App.appsFlyerEvent("Daily_Spin_Friend_Request")

                    response.body()?.run {
                        // when success
                        if (code == "1") {
                            // With code "1", a status of "accepted" means both sides are now
                            // friends, so a chat with an intro message is created. Any other
                            // status means only the request was sent.
                            if (response.body()?.status == "accepted") {
                                showSnackBar(
                                    "You and $username are now friends and can chat with each other."
                                )

                                ChatRepo.addToChatWithIntroMessage(username, guid)
                            } else showSnackBar("You added $username as a friend!")

                            // The list is reloaded after any successful friend action.
                            getData()
                        } else showSnackBar(msg)
                    }
                } else showSnackBar(response.message())
            }

            override fun onFailure(call: Call<FriendRequest.FriendRequestResponse>, t: Throwable) {
                loader?.dismiss()
                showSnackBar(
                    if (netConnected()) t.message.toString() else getString(R.string.no_internet)
                )
            }
        })
    }

    /**
     * Keeps index and the isPlaying flags in step with the visible page and switches the overlay
     * between member pages and the closing page.
     */
    private val pagerCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            App.appsFlyerEvent("Daily_Spin_Scroll")

            // guard against an out-of-range position
            if (data.size == position) return

            // Exactly one item has isPlaying set to true after each selection: all flags are
            // cleared first, then the flag for position is set.
            data.forEach { it.isPlaying = false }

            // The last position is the closing entry appended by getData. It shows back, and hides
            // the profile strip, report button and every part of the menu.
            if (position == data.size - 1) {
                binding.back.visibility = View.VISIBLE
                binding.layoutProfile.visibility = View.GONE
                binding.reportReelsContent.visibility = View.GONE
                binding.layoutAddFriend.visibility = View.INVISIBLE
                binding.layoutProfileMenu.visibility = View.INVISIBLE
                binding.layoutVideo.visibility = View.INVISIBLE
                binding.layoutChat.visibility = View.INVISIBLE
                binding.btnAddFriend.visibility = View.GONE
                binding.btnVideo.visibility = View.GONE
                binding.btnChat.visibility = View.GONE
                binding.btnProfileMenu.visibility = View.GONE
            } else {
                binding.back.visibility = View.GONE
                binding.layoutProfile.visibility = View.VISIBLE
                binding.reportReelsContent.visibility = View.VISIBLE
            }

            data[position].isPlaying = true

            // index is set before updateProfile, because updateProfile reads data[index].
            index = position

            // update user profile
            updateProfile()

            // The rebind is posted so it runs after this page-selection callback returns rather
            // than inside it, letting the adapter redraw the page with the new isPlaying value.
            binding.pager.post { adapter.notifyItemChanged(position) }
        }
    }

    /**
     * isMessage chooses what happens when no chat exists yet: true opens the intro text dialog,
     * false opens the intro video options.
     */
    private fun directContact(guid: String, username: String, isMessage: Boolean) {
        // An existing chat is matched by the ID of the two usernames sorted and joined with "-".
        val pair = arrayOf(username, Preference.preferenceInstance.readString("username")).sorted()

        // if chat exists open chat
        if (ChatRepo.data.any { it.documentID == "${pair.first()}-${pair.last()}" }) {
            // An existing chat opens directly, and no intro is fetched or sent. For example, users
            // "userB" and "userA" match the ID "userA-userB" whichever of them is viewing.
            val f = FragChat()
            val bundle = Bundle().apply { putString("guid", guid); putString("username", username) }
            f.arguments = bundle

            (ctx as ActHome).navigateTo(f)
            return
        }

        loader = showLoader()
        ApiClient.client.getIntroMessages(guid, username).enqueue(object : Callback<ResponseListBean<ResponseListBean.IntroMessage>> {
            override fun onResponse(call: Call<ResponseListBean<ResponseListBean.IntroMessage>>, response: Response<ResponseListBean<ResponseListBean.IntroMessage>>) {
                loader?.dismiss()

                // The intro counts as sent if any intro returned for the member came from the
                // current username. A null body counts as not sent.
                val sent = response.body()?.intros?.any { it.fromusername == Preference.preferenceInstance.readString("username") } ?: false
                if (sent) showSnackBar(getString(R.string.already_sent_intro))
                // open intro message dialog
                else if (isMessage) showIntroMessageDialog(guid, username)
                // open intro video options
                else introVideo(guid, username)
            }

            // On failure only the loader closes, and no dialog opens.
            override fun onFailure(call: Call<ResponseListBean<ResponseListBean.IntroMessage>>, t: Throwable) {
                loader?.dismiss()
            }
        })
    }

    private fun showIntroMessageDialog(guid: String, username: String) {
        val binding = DialogIntroMessageBinding.inflate(layoutInflater)
        val dialog = Dialog(ctx)

        // The counter starts at 250 and drops by the length of the text after each edit; for
        // example, 40 typed characters show 210. The counter only displays this number and does
        // not cut the text.
        binding.limit.text = String.format("%d %s", 250, getString(R.string.characters_left))
        binding.msg.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { binding.limit.text = String.format("%d %s", 250 - s.toString().length, getString(R.string.characters_left)) }
        })
        binding.send.setOnClickListener {
            // A blank message leaves the dialog open with a snackbar. Otherwise the dialog closes
            // and the text goes to sendIntro as a message.
            if (binding.msg.text.isBlank()) {
                showSnackBar(getString(R.string.please_enter_intro_message_content))
            } else {
                dialog.dismiss()

                sendIntro(guid, username, binding.msg.text.toString(), true)
            }
        }
        binding.cancel.setOnClickListener { dialog.dismiss() }

        dialog.setContentView(binding.root)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.show()
    }

    private fun introVideo(guid: String, username: String) {
        // Choice 0 opens video creation, and its callback then pushes FragSelectIntro(true). Any
        // other choice opens FragSelectIntro(false) directly. Both paths end in sendIntro with the
        // chosen value as a video.
        BottomSheetDialog(
            getString(R.string.send_an_intro_video),
            mutableListOf(
                BottomSheetModel(getString(R.string.create_intro_video), R.mipmap.img_add_intro_video),
                BottomSheetModel(getString(R.string.choose_intro_video), R.mipmap.img_choose_intro_video)
            )
        ) {
            (ctx as ActHome).navigateTo(
                (if (it == 0) FragCreateVideo { _, _ ->
                    (ctx as ActHome).navigateTo(FragSelectIntro(true) { _, v -> sendIntro(guid, username, v, false) }, true)
                } else FragSelectIntro(false) { _, v -> sendIntro(guid, username, v, false) }).apply {
                    // The "I" category argument is set on whichever screen is navigated to first.
                    arguments = Bundle().apply {
                        putString("category", "I")
                    }
                }, true
            )
        }.show(childFragmentManager, "BottomSheetDialog")
    }

    /**
     * messageType true means value is text. false means value comes from the video selection
     * screen.
     */
    private fun sendIntro(guid: String, username: String, value: String, messageType: Boolean) {
        // The blocked-word check applies only to text. On a hit nothing is sent, and "Try Again"
        // opens a new, empty message dialog.
        if (messageType && isOffendWord(value)) {
            showOptionDialog(
                "Blocked Words",
                "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                "Cancel", "Try Again"
            ) { if (it == 1) showIntroMessageDialog(guid, username) }
            return
        }

        loader = showLoader()
        // The text body, title and type code depend on messageType. Message text is passed through
        // encodeMessage, while a video value is sent unchanged.
        val request = SendNotificationMessageRequest(
            "You received an Intro ${if (messageType) "Message" else "Video"} from ${Preference.preferenceInstance.readString("username")} - ${if (messageType) "See" else "Watch"} it now!",
            "Intro ${if (messageType) "Message" else "Video"} received",
            if (messageType) value.encodeMessage() else value,
            username,
            if (messageType) 22 else 12,
            "0"
        )

        App.appsFlyerEvent(if (messageType) "Daily_Spin_Intro_Message" else "Daily_Spin_Intro_Video")

        // The current time in milliseconds is sent as a string along with sender, recipient and
        // the built request.
        ApiClient.client.saveNotification(SendNotificationRequest(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username"),
            guid,
            username,
            System.currentTimeMillis().toString(),
            "S",
            request,
            true
        )).enqueue(object : Callback<JsonElement?> {
            override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
                loader?.dismiss()

                // A successful HTTP status is the only condition for the confirmation snackbar.
                // Failures only close the loader.
                if (response.isSuccessful) showSnackBar("Sent intro ${if (messageType) "Message" else "Video"}", R.drawable.vec_notification)
            }

            override fun onFailure(call: Call<JsonElement?>, t: Throwable) {
                loader?.dismiss()
            }
        })
    }
}
