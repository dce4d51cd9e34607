/*
 * Shows another member's profile inside ActHome and lets the viewer act on it: friend requests,
 * intro messages and videos, chat, calls, hiding, reporting and blocking. onCreateView inflates
 * the binding once and calls setup. setup reads the username, guid and blocked flag from the
 * arguments, loads the profile through getProfileDetail into updateData, and starts a Firestore
 * online-status listener plus two self-rescheduling polls for friend status and intro/chat status.
 * Those polls write the shared fields currentFavoriteStatus, isFavorite and intro, which the
 * handlers in onClick read to choose the next step. Polling stops once onDestroy sets isDestroyed,
 * and the network callback registered between onResume and onPause re-subscribes or clears the
 * online indicator.
 */
package com.app.spinnr.frag.profile

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.act.ActVideoCall
import com.app.spinnr.act.ActVoiceCall
import com.app.spinnr.adapter.ArtistListAdapter
import com.app.spinnr.adapter.ProfileViewVideoAdapter
import com.app.spinnr.databinding.DialogInactiveUserBinding
import com.app.spinnr.databinding.DialogIntroMessageBinding
import com.app.spinnr.databinding.DialogReportContentBinding
import com.app.spinnr.databinding.DialogReportUserBinding
import com.app.spinnr.databinding.FragProfileViewBinding
import com.app.spinnr.databinding.ItemProfileViewChipBinding
import com.app.spinnr.feature.flag.FlagRepo
import com.app.spinnr.frag.BottomSheetDialog
import com.app.spinnr.frag.FragSelectIntroMessage
import com.app.spinnr.frag.FragVideoCallAccept
import com.app.spinnr.frag.FragVideoPreview
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.coins.FragPurchaseCoin
import com.app.spinnr.frag.video.FragCreateVideo
import com.app.spinnr.frag.video.FragSelectIntro
import com.app.spinnr.listener.FragListener
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.listener.TooltipListener
import com.app.spinnr.model.ArtistData
import com.app.spinnr.model.BottomSheetModel
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.FriendRequest
import com.app.spinnr.model.NotificationModel
import com.app.spinnr.model.NotificationSettingImpl
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.RefDataModel
import com.app.spinnr.model.RefModel
import com.app.spinnr.model.SendNotificationMessageRequest
import com.app.spinnr.model.SendNotificationRequest
import com.app.spinnr.model.VideoModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.currentSeconds
import com.app.spinnr.util.encodeMessage
import com.app.spinnr.util.isOffendWord
import com.app.spinnr.util.load
import com.app.spinnr.util.netConnected
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.profile
import com.app.spinnr.util.sendPush
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showOptionMessage
import com.app.spinnr.util.showProfile
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.toPx
import com.app.spinnr.util.width
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The optional listener gets "refresh" or "remove" results after friend and flag actions, so the
 * caller can update its own lists. When it is null, those notifications are skipped and the local
 * work still runs.
 */
class FragProfileView(private val listener: FragListener? = null) : Fragment() {

    /**
     * Created only on the first onCreateView and returned again on later calls, so views, adapters
     * and listeners set up by updateData survive when the fragment's view is recreated.
     */
    private lateinit var binding: FragProfileViewBinding
    /**
     * Set once from requireContext() on the first onCreateView. Every `ctx as ActHome` cast in
     * this class assumes the hosting activity is ActHome.
     */
    private lateinit var ctx: Context

    /**
     * One loader slot is shared by every request. Each showLoader call overwrites it, and each
     * callback dismisses whichever loader is stored at that moment.
     */
    private var loader: Loader? = null
    /**
     * Username of the member being viewed, taken from the "username" argument. It is an empty
     * string when the argument is missing.
     */
    private var username = ""
    /**
     * Guid of the member being viewed, taken from the "guid" argument. Own-profile checks compare
     * this or the argument against the stored "guid" preference.
     */
    private var guid = ""
    /**
     * The viewer's own profile, read once in setup.
     */
    private var profileData: ProfileModel? = null
    private lateinit var refData: RefDataModel
    private var isViewAll: Boolean = false
    /**
     * Intro state for the sendMessage and sendVideo buttons. -1 means the viewer has sent no intro
     * and no chat document exists; 0 means one of them exists. checkIntroReceived and a successful
     * sendIntro write it.
     */
    private var intro: Int = -1
    /**
     * Comes from the "blocked" argument. It decides whether option index 2 in the "more" sheet is
     * Restore Member (flag "U") or Block Member (flag "F").
     */
    private var isBlocked: Boolean = false

    /**
     * Registration of the Firestore snapshot listener on users/<username>. It is replaced when the
     * network returns, and removed when the network is lost and in onDestroy.
     */
    private var onlineStatusSubscriber: ListenerRegistration? = null
    /**
     * Set in onDestroy. listenUserFavs and checkIntroReceived check it before each request, so
     * their 250/500 ms loops end after the fragment is destroyed.
     */
    private var isDestroyed = false
    /**
     * True when the last polled friend_status was "friends" or "sent". updateUserFav then sends
     * "remove" instead of "add", and the "more" sheet adds the two call options.
     */
    private var isFavorite: Boolean = false
    /**
     * Guards onCreateView so the binding is inflated and setup runs only once per fragment
     * instance.
     */
    private var isLoaded: Boolean = false
    private var userDataNew: ProfileModel? = null

    /**
     * Filled from the profile's spotifyTopArtists JSON in updateData and handed to
     * ArtistListAdapter as its backing list.
     */
    private val artistDataList: ArrayList<ArtistData> = arrayListOf()
    private lateinit var artistAdapter: ArtistListAdapter

    private var introNotification: NotificationModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // On a repeat call the cached binding is returned and ActHome is only told that this
        // fragment is current again. ctx must already be set, which the first pass guarantees.
        if (isLoaded) {
            (ctx as ActHome).changeUi(this)
            return binding.root
        } else {
            // The flag is set before inflation, so any later onCreateView takes the reuse branch
            // above.
            isLoaded = true
            ctx = requireContext()

            binding = FragProfileViewBinding.inflate(inflater, container, false)

            (ctx as ActHome).changeUi(this)

            com.app.spinnr.App.clearGlide()

            // setup reads requireArguments(), so the arguments bundle must be set before the
            // fragment is first shown.
            setup()

            return binding.root
        }
    }

    private fun setup() {
        // Missing string arguments become "", and a missing "blocked" argument reads as false.
        username = requireArguments().getString("username") ?: ""
        guid = requireArguments().getString("guid") ?: ""
        isBlocked = requireArguments().getBoolean("blocked")
        profileData = ProfileModel.profileData()
        refData = RefDataModel.getRefData()

        // Logs a profile-view analytics event tagged with the viewer's stored username and the
        // current local time as text.
        AppsFlyerLib.getInstance()
            .logEvent(ctx, "Home_View_Profile", hashMapOf<String, Any>().apply {
                this["customer_user_id"] = Preference.getPreferenceInstance().readString("username")
                this["datetime"] = Calendar.getInstance().time.toString()
            })

        // When ActHome reports systemDarkMode 2, the back arrow gets the profile_username tint.
        if ((ctx as ActHome).systemDarkMode == 2) binding.back.imageTintList =
            ctx.getColorStateList(R.color.profile_username)

        // Data loading starts right away, before the buttons are clickable.
        getData()

        // The click listeners are attached only after 1000 ms, so taps on back, send, favorite or
        // more in the first second do nothing.
        postDelayed({
            binding.back.setOnClickListener(onClick)
            binding.sendVideo.setOnClickListener(onClick)
            binding.sendMessage.setOnClickListener(onClick)
            binding.favorite.setOnClickListener(onClick)
            binding.more.setOnClickListener(onClick)
        }, 1000)
    }

    /**
     * Fetches the member's notification settings before any call. The audio flag picks the call
     * type: false starts ActVideoCall, true starts ActVoiceCall. The loader covers the request,
     * and a failed request ends quietly with no message.
     */
    private fun isCallAllow(audio: Boolean) {
        showLoader().let {
            loader = it

            ApiClient.getClient().getUserNotificationSettings(
                mapOf(
                    "username" to username,
                    "guid" to guid
                )
            )
                .enqueue(object : Callback<NotificationSettingImpl> {
                    // A network failure only hides the loader; the user gets no feedback and no
                    // call starts.
                    override fun onFailure(call: Call<NotificationSettingImpl>, t: Throwable) {
                        loader?.dismiss()
                    }


                    override fun onResponse(
                        call: Call<NotificationSettingImpl>,
                        response: Response<NotificationSettingImpl>
                    ) {
                        loader?.dismiss()
                        // Calls are allowed only when the member has setting "10" switched on
                        val allowCall = response.body()?.code == "1" && response.body()
                            ?.data?.any { it.pushnotificationId == "10" && it.status == 1 } == true

                        // When the setting check fails, including a missing body or a code other
                        // than "1", the snack bar reports "do not disturb" instead.
                        if (allowCall) {
                            if (!audio) {
                                // The call target goes into ActVideoCall's companion fields before
                                // the activity starts. 10920 is the request code passed to
                                // startActivityForResult.
                                ActVideoCall.type = 33
                                ActVideoCall.username = this@FragProfileView.username
                                App.appsFlyerEvent("Chat_Video_Call")

                                // Until the "accept_video_call" preference is true,
                                // FragVideoCallAccept is shown first and its click starts the
                                // call. Otherwise the call starts directly.
                                if (!Preference.getPreferenceInstance().readBoolean("accept_video_call")) {

                                    FragVideoCallAccept(View.OnClickListener {
                                        startActivityForResult(Intent(ctx, ActVideoCall::class.java), 10920)
                                    }).show(childFragmentManager, "anything")
                                } else {
                                    startActivityForResult(Intent(ctx, ActVideoCall::class.java), 10920)
                                }
                            }
                            else  {
                                // The voice path sets the same kind of companion fields on
                                // ActVoiceCall and skips the accept dialog.
                                ActVoiceCall.type = 33
                                ActVoiceCall.username = this@FragProfileView.username
                                App.appsFlyerEvent("Chat_Audio_Call")

                                startActivityForResult(Intent(ctx, ActVoiceCall::class.java), 10920)

                            }



                        } else {
                            showSnackBar("${this@FragProfileView.username} has \"do not disturb\" turned on")
                        }
                    }
                })
        }
    }

    /**
     * Entry point for all loading. Offline, it shows the no-internet message and leaves the screen
     * when that message is closed. Online, it shows the loader that getUserData's callbacks later
     * dismiss.
     */
    private fun getData() {
        if (netConnected()) {
            loader = showLoader(true)
            getUserData()

            // Requests the avatar for the viewed username with forceUpdate set.
            binding.profile.profile(username, forceUpdate = true)

            // Listen to status
            checkOnlineStatus()

            // Viewing your own profile stops here, so no friend polling, intro polling or visit
            // notification is started for yourself.
            if (Preference.getPreferenceInstance().readString("username") == username) return

            listenUserFavs()

            // Runs after listenUserFavs starts. Both poll loops run side by side until onDestroy.
            checkIntroReceived()

            // Adds at most one visit notification, using the duplicate check in
            // getUserNotification.
            getUserNotification()

        } else if (context != null)
            // Checking context skips the dialog when the fragment is no longer attached.
            showMessage(getString(R.string.no_internet)) {
                (ctx as ActHome).backPress()
            }
    }

    /**
     * The network callback is active only while the fragment is resumed, so reconnect handling
     * never runs in the background.
     */
    override fun onResume() {
        App.registerNetworkListener(networkCallback)
        super.onResume()
    }

    override fun onPause() {
        App.unRegisterNetworkListener(networkCallback)
        super.onPause()
    }

    /**
     * Subscribes to the member's Firestore user document and toggles the online dot on every
     * snapshot. The registration is kept so the network callback and onDestroy can remove it.
     */
    private fun checkOnlineStatus() {
        onlineStatusSubscriber = Firebase.firestore
            .document("users/$username")
            .addSnapshotListener { value, error ->
                Log.i("appdev-online-profile", "${value?.data}")
                // The dot shows only with a non-null snapshot, a network connection, an
                // onlineStatus whose status is true, and updatedAt.seconds greater than
                // currentSeconds() / 1000. Any missing piece hides it.
                binding.online.isVisible = if (value != null && value.data != null && !netNotConnected()) {
                    value.get("onlineStatus", ActHome.OnlineStatus::class.java)?.let {
                        it.status && it.updatedAt.seconds > currentSeconds() / 1000
                    } == true
                } else
                    false
            }
    }

    /**
     * Loads the full profile for display. The fourth argument is true only when the viewed guid
     * differs from the viewer's own stored guid.
     */
    private fun getUserData() {
        ApiClient.getClient().getProfileDetail(
            guid,
            username,
            Preference.getPreferenceInstance().readString("guid"),
            guid != Preference.getPreferenceInstance().readString("guid")
        )
            .apply {
                enqueue(object : Callback<ResponseListBean<ProfileModel>> {
                    override fun onFailure(call: Call<ResponseListBean<ProfileModel>>, t: Throwable) {
                        loader?.dismiss()

                        // After the fragment detaches, the callback stops here, so no dialog or
                        // view work runs against a missing context.
                        if (context == null) return

                        showMessage(
                            if (netConnected()) t.message.toString() else getString(R.string.no_internet)
                        ) {
                            (ctx as ActHome).backPress()
                        }
                    }

                    override fun onResponse(
                        call: Call<ResponseListBean<ProfileModel>>,
                        response: Response<ResponseListBean<ProfileModel>>
                    ) {
                        loader?.dismiss()

                        if (context == null) return

                        // A non-null body with code 0 is rendered. A null body or any other code
                        // is treated as an inactive member and shows the full-screen inactive
                        // dialog.
                        if (response.body() != null && response.body()!!.code == 0) {
                            response.body()?.let { updateData(it) }
                        } else {
                            inactiveUser()
                        }
                    }
                })
            }
    }


    // Polls the friend status of this member until the fragment is destroyed
    private fun listenUserFavs() {
        // Each pass checks the flag first. A pass that is already scheduled when onDestroy runs
        // still makes no further request.
        if (isDestroyed) return

        // Same endpoint as getUserData through getClient2, with the fourth argument fixed to
        // false. Only friend_status is read from the result.
        ApiClient.getClient2().getProfileDetail(
            guid,
            username,
            Preference.getPreferenceInstance().readString("guid"),
            false
        )
            .enqueue(object : Callback<ResponseListBean<ProfileModel>> {
                // After a failure the poll retries in 500 ms, twice the delay used after a
                // response.
                override fun onFailure(call: Call<ResponseListBean<ProfileModel>>, t: Throwable) {
                    postDelayed({
                        listenUserFavs()
                    }, 500)
                }

                override fun onResponse(
                    call: Call<ResponseListBean<ProfileModel>>,
                    response: Response<ResponseListBean<ProfileModel>>
                ) {
                    // Only the first model is read. A null body or empty data leaves the button
                    // and fields unchanged, and polling still continues.
                    response.body()?.data?.firstOrNull()?.let { model ->
                        currentFavoriteStatus = model.friend_status

                        // "sent" shows the waiting icon, "friends" shows the friend icon, and any
                        // other value, including "", shows add-friend.
                        binding.favorite.setImageResource(
                            when (model.friend_status) {
                                "sent" -> R.mipmap.ic_request_waiting
                                "friends" -> R.mipmap.img_friend
                                else -> R.mipmap.img_add_friend
                            }
                        )

                        binding.favorite.imageTintList = when (model.friend_status) {
                            "sent", "friends" -> ctx.getColorStateList(R.color.home_icon)
                            else -> ctx.getColorStateList(R.color.profile_username)
                        }

                        // isFavorite must stay in line with currentFavoriteStatus: both "sent" and
                        // "friends" count as favorite, so the next updateUserFav sends "remove".
                        isFavorite = model.friend_status == "friends" || model.friend_status == "sent"
                    }

                    // Reschedules itself every 250 ms after each response. This is what keeps the
                    // button current after friend actions made on this screen or elsewhere.
                    postDelayed({
                        listenUserFavs()
                    }, 250)
                }
            })
    }

    // Polls whether an intro was already sent or a chat already exists with this member
    private fun checkIntroReceived() {
        // Same stop rule as listenUserFavs: no new request is made once the fragment is destroyed.
        if (isDestroyed) return

        ApiClient.getClient2().getIntroMessages(
            guid,
            username,
            null,
            false
        ).enqueue(object : Callback<ResponseListBean<ResponseListBean.IntroMessage>> {
            override fun onFailure(
                call: Call<ResponseListBean<ResponseListBean.IntroMessage>>,
                t: Throwable
            ) {
                postDelayed({
                    checkIntroReceived()
                }, 500)
            }

            override fun onResponse(
                call: Call<ResponseListBean<ResponseListBean.IntroMessage>>,
                response: Response<ResponseListBean<ResponseListBean.IntroMessage>>
            ) {
                // The chat document ID joins both usernames in sorted order, so it is the same
                // from either side. For example, "zoe" viewing "adam" gives "adam-zoe".
                val ids = arrayOf(
                    username,
                    Preference.getPreferenceInstance().readString("username")
                )
                    .sorted()

                // The intro state is "none" only when no returned intro came from the viewer and
                // ChatRepo holds no chat with the sorted ID. A null body counts as "no intros".
                if (
                    !(response.body()?.intros?.any {
                        it.fromusername == Preference.getPreferenceInstance().readString("username")
                    } ?: false)
                    && !ChatRepo.data.any {
                        it.documentID == "${ids.first()}-${ids.last()}"
                    }
                ) {
                    // -1 re-enables the intro flow in onClick and restores the active icons and
                    // the profile_username tint.
                    intro = -1
                    binding.sendMessage.setImageResource(R.mipmap.ic_send_intro_chat)
                    binding.sendVideo.setImageResource(R.mipmap.ic_send_intro)
                    binding.sendMessage.imageTintList = ctx.getColorStateList(R.color.profile_username)
                    binding.sendVideo.imageTintList = ctx.getColorStateList(R.color.profile_username)
                } else {
                    // 0 makes both send buttons show the "already sent" icons. onClick then opens
                    // the existing chat, or reports that an intro was already sent.
                    intro = 0
                    binding.sendMessage.setImageResource(R.mipmap.ic_send_intro_chat_1)
                    binding.sendVideo.setImageResource(R.mipmap.ic_send_intro_1)
                    binding.sendMessage.imageTintList = ctx.getColorStateList(R.color.home_icon)
                    binding.sendVideo.imageTintList = ctx.getColorStateList(R.color.home_icon)
                }

                // Polls every 250 ms after a response and every 500 ms after a failure, until
                // isDestroyed is set.
                postDelayed({
                    checkIntroReceived()
                }, 250)
            }
        })
    }

    /**
     * Sends the "visited your profile" notification only when the member has no type "11"
     * notification from the viewer yet. Repeat visits therefore add at most one such notification
     * while that earlier one is still in the list.
     */
    private fun getUserNotification() {
        // Own-profile guard, in addition to the check already made in getData.
        if (username == Preference.getPreferenceInstance().readString("username")) return

        ApiClient.getClient().notificationList(guid, username).apply {
            enqueue(object : Callback<ResponseListBean<NotificationModel>> {
                // A failed lookup sends nothing, so a network error never produces a visit
                // notification.
                override fun onFailure(call: Call<ResponseListBean<NotificationModel>>, t: Throwable) {

                }

                override fun onResponse(
                    call: Call<ResponseListBean<NotificationModel>>,
                    response: Response<ResponseListBean<NotificationModel>>
                ) {
                    // A null body or data also counts as "not found", so visitNotification runs in
                    // that case too.
                    if (response.body()?.data?.any { it.fromusername == Preference.getPreferenceInstance().readString("username") && it.type == "11" }
                            ?: false) return
                    else visitNotification()
                }
            })
        }
    }

    /**
     * Rebuilds the online-status subscription when a network becomes available, and clears it when
     * the network is lost. Registered in onResume and unregistered in onPause.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // The work is posted to the main looper so the Firestore subscription and view changes
            // happen on the main thread, not on the thread that delivers connectivity callbacks.
            Handler(Looper.getMainLooper()).post {
                // Nothing is subscribed until a username is known, because a blank name would
                // point at the wrong document path.
                if (!username.isBlank()) {
                    // The old registration is removed first, so repeated onAvailable calls never
                    // stack several listeners on the same document.
                    onlineStatusSubscriber?.remove()
                    onlineStatusSubscriber = Firebase.firestore
                        .document("users/$username")
                        .addSnapshotListener { value, _ ->
                            binding.online.isVisible =
                                value != null && value.data != null && !netNotConnected() && value.get(
                                    "onlineStatus",
                                    ActHome.OnlineStatus::class.java
                                )?.let {
                                    // Same rule as checkOnlineStatus: status true and
                                    // updatedAt.seconds greater than currentSeconds() / 1000.
                                    it.status && it.updatedAt.seconds > currentSeconds() / 1000
                                } == true
                        }
                }
            }
        }

        // On loss the dot is hidden at once and the subscription dropped; the next onAvailable
        // subscribes again.
        override fun onLost(network: Network) {
            super.onLost(network)
            Handler(Looper.getMainLooper()).post {
                onlineStatusSubscriber?.remove()
                binding.online.isVisible = false
            }
        }
    }

    /**
     * Removes the Firestore listener and sets the stop flag for both poll loops before the
     * Fragment teardown.
     */
    override fun onDestroy() {
        onlineStatusSubscriber?.remove()
        isDestroyed = true
        super.onDestroy()
    }

    /**
     * Last friend_status seen by listenUserFavs: "sent", "friends", another server value, or ""
     * before the first response. The favorite click handler chooses its confirmation dialog from
     * it.
     */
    private var currentFavoriteStatus = ""

    /**
     * Marks the tooltip key for the view it receives ("pv_intro", "pv_message" or "pv_friend") as
     * shown and runs the tooltip chain again. Any other view is ignored.
     */
    private val tooltipListener = TooltipListener {
        when (it) {
            binding.sendVideo -> {
                Preference.tooltipShown("pv_intro")
                tooltip()
            }

            binding.sendMessage -> {
                Preference.tooltipShown("pv_message")
                tooltip()
            }

            binding.favorite -> {
                Preference.tooltipShown("pv_friend")
                tooltip()
            }
        }
    }

    /**
     * Builds a type 11 "visited your profile" notification from the stored username and guid to
     * the viewed member, saves it on the server, then sends the matching push.
     */
    private fun visitNotification() {
        val requestBody = SendNotificationMessageRequest(
            "Someone visited my profile",
            Preference.getPreferenceInstance().readString("username") + " visited your profile!",
            Preference.getPreferenceInstance().readString("guid"),
            username,
            11,
            "0"
        )

        // Sender guid and username, receiver guid and username, and the current epoch milliseconds
        // as a string, with the message body built above.
        val request = SendNotificationRequest(
            Preference.getPreferenceInstance().readString("guid"),
            Preference.getPreferenceInstance().readString("username"),
            guid,
            username,
            "${System.currentTimeMillis()}",
            "S",
            requestBody,
            true
        )

        ApiClient.getClient().saveNotification(request)
            .enqueue(object : Callback<JsonElement> {
                override fun onFailure(call: Call<JsonElement>, t: Throwable) {

                }

                // Runs after any HTTP response from saveNotification. A transport failure sends no
                // push. The push reuses the type, title and body of the saved notification.
                override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                    sendPush(
                        "-visitedProfile",
                        guid,
                        requestBody.type,
                        requestBody.title,
                        requestBody.body
                    )
                }
            })
    }

    /**
     * Toggles the friend relation. It sends "remove" when isFavorite (request pending or already
     * friends) and "add" otherwise. The button icon itself is updated later by the listenUserFavs
     * poll.
     */
    private fun updateUserFav() {
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }

        loader = showLoader()

        val data = FriendRequest().apply {
            guid = Preference.getPreferenceInstance().readString("guid")
            toguid = this@FragProfileView.guid
            username = Preference.getPreferenceInstance().readString("username")
            // Based on the last polled state, so a tap made between two polls acts on that state.
            status = if (isFavorite) "remove" else "add"
            notify_from_server = true
        }

        ApiClient.getClient().postFriendAction(data)
            .enqueue(object : Callback<FriendRequest.FriendRequestResponse> {
                override fun onFailure(call: Call<FriendRequest.FriendRequestResponse>, t: Throwable) {
                    loader?.dismiss()
                    showSnackBar(t.message.toString())
                }

                override fun onResponse(
                    call: Call<FriendRequest.FriendRequestResponse>,
                    response: Response<FriendRequest.FriendRequestResponse>
                ) {
                    loader?.dismiss()
                    response.body()?.apply {
                        // Success here is the string code "1", unlike the numeric code 0 used by
                        // the profile and flag endpoints.
                        if (code == "1") {
                            listener?.onFragResponse("", "refresh")
                            // The server message is matched as exact text. Any change in its
                            // wording falls through to showing the raw message.
                            if (response.body()?.msg == "Friend request sent successfully.") {
                                showSnackBar("You sent ${this@FragProfileView.username} a friend request!")
                            } else {
                                showSnackBar(response.body()?.msg ?: "")
                            }
                            // Only an accepted request opens a chat with an intro message. Every
                            // other successful action, such as sending, cancelling or unfriending,
                            // removes any chat with this member from ChatRepo.
                            if (response.body()?.msg == "Friend request accepted successfully.") {
                                ChatRepo.addToChatWithIntroMessage(this@FragProfileView.username, this@FragProfileView.guid)
                            } else {
                                ChatRepo.removeChatWith(this@FragProfileView.username)
                            }
                        } else {
                            // Failure codes show the server's msg as it is.
                            showSnackBar(msg)
                        }
                    }
                }
            })
    }

    /**
     * Renders the first profile of the response and wires the profile-specific click handlers. The
     * reference lists (peopletype, interest, identity, ethnicity, religion) and videos are read
     * from the response wrapper, not from the profile.
     */
    private fun updateData(dataList: ResponseListBean<ProfileModel>) {
        if (context == null) {
            Log.e("appdev", "CONTEXT NULL CAN'T UPDATE DATA AT PROFILE VIEW")
            return
        }

        val data = dataList.data.first()

        // A member who blocked the viewer gets the inactive dialog with the blocked message, and
        // nothing else is rendered.
        if (data.blocked_from_other == "1") {
            inactiveUser(true)
            return
        }

        binding.username.text = data.username
        binding.age.text = String.format("%s: %s", getString(R.string.age), data.age)

        // Profilepic "0" loads a fixed default image. Other values keep the image requested in
        // getData.
        when (data.profilepic) {
            "0" -> binding.profile.load("https://media.example/support/profile-photo.png", 0f, false)
        }

        // Each non-empty part keeps a trailing comma except country. For example, "Austin", "TX",
        // "US" gives "Austin,TX,US".
        var city = if (!data.city.isNullOrEmpty()) "${data.city}," else ""
        var state = if (!data.state.isNullOrEmpty()) "${data.state}," else ""
        var country = if (!data.country.isNullOrEmpty()) "${data.country}" else ""

        binding.locationTV.text = city + state + country

        // Toggles between the first ten interests and all of them. It rebuilds the interests chips
        // with prepareLayout after flipping isViewAll, because prepareLayout reads that flag to
        // decide where to stop.
        binding.moreInterest.setOnClickListener() {
            if (isViewAll) {
                isViewAll = false
                binding.moreInterest.text = ctx.resources.getString(R.string.txt_view_all)
                binding.interestsFL.removeAllViews()
                if (dataList.interest != null && dataList.interest.isNotEmpty()) {
                    prepareLayout(
                        binding.interestsFL,
                        dataList.interest,
                        "interests"
                    )
                }
                binding.moreInterest2.visibility = View.GONE
                binding.moreInterest.visibility = View.VISIBLE
            } else {
                isViewAll = true
                binding.moreInterest.text = ctx.resources.getString(R.string.txt_view_less)
                binding.interestsFL.removeAllViews()
                if (dataList.interest != null && dataList.interest.isNotEmpty()) {
                    prepareLayout(
                        binding.interestsFL,
                        dataList.interest,
                        "interests"
                    )
                }
                binding.moreInterest2.visibility = View.VISIBLE
                binding.moreInterest.visibility = View.GONE
            }
        }

        // Same toggle as moreInterest, on the second button that is visible while the full list is
        // shown.
        binding.moreInterest2.setOnClickListener() {
            if (isViewAll) {
                isViewAll = false
                binding.moreInterest.text = ctx.resources.getString(R.string.txt_view_all)
                binding.interestsFL.removeAllViews()
                if (dataList.interest != null && dataList.interest.isNotEmpty()) {
                    prepareLayout(
                        binding.interestsFL,
                        dataList.interest,
                        "interests"
                    )
                }
                binding.moreInterest2.visibility = View.GONE
                binding.moreInterest.visibility = View.VISIBLE
            } else {
                isViewAll = true
                binding.moreInterest.text = ctx.resources.getString(R.string.txt_view_less)
                binding.interestsFL.removeAllViews()
                if (dataList.interest != null && dataList.interest.isNotEmpty()) {
                    prepareLayout(
                        binding.interestsFL,
                        dataList.interest,
                        "interests"
                    )
                }
                binding.moreInterest2.visibility = View.VISIBLE
                binding.moreInterest.visibility = View.GONE
            }
        }

        // Each section becomes visible only when its list is non-null and non-empty; empty
        // sections stay in their layout state.
        if (dataList.peopletype != null && dataList.peopletype.isNotEmpty()) {
            binding.lookingFor.visibility = View.VISIBLE
            prepareLayout(binding.lookingForFL, dataList.peopletype, "people_type")
        }
        if (dataList.interest != null && dataList.interest.isNotEmpty()) {
            binding.interests.visibility = View.VISIBLE
            prepareLayout(binding.interestsFL, dataList.interest, "interests")
        }
        if (dataList.identity != null && dataList.identity.isNotEmpty()) {
            binding.identity.visibility = View.VISIBLE
            prepareLayout(binding.identityFL, dataList.identity, "identity")
        }
        if (dataList.ethnicity != null && dataList.ethnicity.isNotEmpty()) {
            binding.ethnicity.visibility = View.VISIBLE
            prepareLayout(binding.ethnicityFL, dataList.ethnicity, "ethnicity")
        }
        // Religion is shown as text rather than chips.
        if (dataList.religion != null && dataList.religion.isNotEmpty()) {
            binding.religion.visibility = View.VISIBLE
            binding.religionTV.visibility = View.VISIBLE

            var religion = ""

            // Names are joined with ", ". For ref IDs whose names are "A" and "B" the text is "A,
            // B".
            dataList.religion.forEach {
                religion += "${if (religion.isNotEmpty()) ", " else ""}${
                    refData.getObject(
                        "religion",
                        it.refid
                    ).name
                }"
            }

            binding.religionTV.text = religion
        }
        // Skipped when the JSON string is null or empty.
        if (!data.spotifyTopArtists.isNullOrEmpty()) {
            binding.lytSpotifyArtistsHeading.visibility = View.VISIBLE
            binding.artistsRV.visibility = View.VISIBLE
            val flexLayoutManager = FlexboxLayoutManager(this.context)
            flexLayoutManager.flexDirection = FlexDirection.ROW
            flexLayoutManager.justifyContent = JustifyContent.FLEX_START
            binding.artistsRV.layoutManager = flexLayoutManager

            // Appended to the existing field list. A second updateData on the same fragment would
            // add the artists again.
            artistDataList.addAll(getArtistList(data.spotifyTopArtists))
            Log.e("ArtistList Size", "--------" + artistDataList.size)

            artistAdapter = ArtistListAdapter(layoutInflater, artistDataList)
            binding.artistsRV.adapter = artistAdapter
        }

        // Only category "P" videos go into the main profile-video row.
        val video = arrayListOf<VideoModel>()
        dataList.video?.forEach {
            if (it.category == "P") video.add(it)
        }

        if (video.isNotEmpty()) {
            binding.videos.visibility = View.VISIBLE
            binding.videosRV.visibility = View.VISIBLE

            val adapter = ProfileViewVideoAdapter(
                ctx, video,
                ItemSelectListener {

                    // The adapter is read again at tap time, so an unlock done by spentCoin after
                    // creation is seen here.
                    val adapter = binding.videosRV.adapter as ProfileViewVideoAdapter

                    // Locked profiles only show the first five videos until coins are spent
                    if (adapter.isLocked && it > 4) {
                        showOptionMessage(
                            getString(R.string.video_coin_spent_desc),
                            getString(R.string.cancel),
                            getString(R.string.pay_coin)
                        ) {
                            spentCoin()
                        }
                        return@ItemSelectListener
                    }

                    // While locked, the preview gets at most the first five videos. For example, 8
                    // videos with a tap at index 2 pass the first 5 and start at index 2.
                    val list = arrayListOf<VideoModel>()

                    if (adapter.isLocked) {
                        video.forEach {
                            if (list.size < 5) list.add(it)
                        }
                    } else {
                        list.addAll(video)
                    }

                    (ctx as ActHome).navigateTo(FragProfileVideoPreview(list, it))
                }).apply {
                // Locked when the server reports isUnocked "0" and the viewer is not the profile
                // owner.
                this.isLocked = data.isUnocked == "0" && Preference.getPreferenceInstance().readString("guid") != this@FragProfileView.guid
            }

            binding.videosRV.adapter = adapter
        }

        // Category "D" daily videos get their own row and are never locked; the preview receives
        // the full list.
        dataList.video?.filter { it.category == "D" }?.toMutableList()?.let { dailyVideo ->
            if (dailyVideo.isNotEmpty()) {
                binding.dailyVideos.visibility = View.VISIBLE
                binding.dailyVideosRV.visibility = View.VISIBLE

                val adapter = ProfileViewVideoAdapter(ctx, dailyVideo, ItemSelectListener {
                    (ctx as ActHome).navigateTo(FragProfileVideoPreview(dailyVideo, it))
                }).apply {
                    this.isLocked = false
                }

                binding.dailyVideosRV.adapter = adapter
            }
        }

        binding.card.setOnClickListener {
            Log.i("appdev", "tester doing testing... logs laughing in corner...")
        }

        // INVISIBLE instead of GONE keeps the space in the layout when there is no profile video.
        binding.profileVideoParent.visibility = if (data.vidlink == null) View.INVISIBLE else View.VISIBLE

        // The thumbnail URL is the video link plus ".png". Memory and disk caching are both off,
        // so each load is fetched fresh.
        Glide.with(this)
            .load("${data.vidlink}.png")
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(binding.video)

        // Opens the full profile video in FragVideoPreview; does nothing when there is no link.
        binding.video.setOnClickListener {
            if (data.vidlink == null) return@setOnClickListener

            (ctx as ActHome).navigateTo(
                FragVideoPreview().apply {
                    this.arguments = Bundle().apply {
                        putString("path", data.vidlink)
                        putString("title", "Profile Video")
                    }
                },
                true
            )
        }

        // Long-pressing the curve copies the member's encoded guid to the clipboard and consumes
        // the event.
        binding.curve.setOnLongClickListener {
            val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("appdev", guid.encodeMessage())
            clipboard.setPrimaryClip(clip)
            return@setOnLongClickListener true
        }

        // Opens the enlarged profile picture for this username.
        binding.profile.setOnClickListener {
            showProfile(data.profilepic, username)
        }

        // Starts the four-step tooltip sequence once the profile is rendered.
        tooltip()



    }

    /**
     * Parses the JSON array of artists with Gson through a TypeToken for Collection<ArtistData>.
     * Malformed JSON makes Gson throw.
     */
    private fun getArtistList(artistsString: String?): Collection<ArtistData> {
        val gson = Gson()

        val type: Type = object : TypeToken<Collection<ArtistData>>() {}.type

        return gson.fromJson(artistsString, type)
    }

    /**
     * Maps each RefModel to its reference name under the given key, sorts the names, and adds one
     * chip per name to the flexbox. For "interests", only the first ten are added unless isViewAll
     * is true.
     */
    private fun prepareLayout(fl: FlexboxLayout, items: List<RefModel>, key: String) {
        val font = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
        var count = 0

        val array = arrayListOf<String>()

        items.forEach {
            array.add(refData.getObject(key, it.refid).name)
        }

        // Sorting is by plain string order, so the ten interests shown first are the first ten
        // alphabetically.
        array.sort()

        array.forEach {
            // The counter counts every name, including empty ones that are not added. With 14
            // interests and isViewAll false, names 11 to 14 are skipped and the "view all" button
            // is shown.
            count++
            // Only the first ten interests are shown until "view all" is toggled
            if (count > 10 && key == "interests" && !isViewAll) {
                binding.moreInterest.visibility = View.VISIBLE
            } else {

                // Each chip is inflated without attaching, then wrapped in a RelativeLayout whose
                // padding gives the spacing.
                val binding2 =
                    ItemProfileViewChipBinding.inflate(LayoutInflater.from(ctx), fl, false).apply {
                        root.text = it
                        root.typeface = font
                        root.chipMinHeight = ctx.toPx(45f)
                        root.chipEndPadding = ctx.toPx(12f)
                        root.chipStartPadding = ctx.toPx(12f)
                    }

                val layout = RelativeLayout(ctx)
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
                layout.layoutParams = FlexboxLayout.LayoutParams(-2, -2)
                layout.setPadding(
                    0,
                    ctx.toPx(8f).toInt(),
                    ctx.toPx(16f).toInt(),
                    ctx.toPx(8f).toInt()
                )
                layout.addView(binding2.root)

                // Chips whose reference name is empty are built but never added.
                if (binding2.root.text.isNotEmpty())
                    fl.addView(layout)
            }
        }
    }

    /**
     * Dialog for writing a new intro message. With "Save" pressed, it also stores the message as a
     * reusable intro (title required) before sending it.
     */
    private fun showIntroMessageDialog() {
        if (context == null) return

        var save = false
        val binding = DialogIntroMessageBinding.inflate(layoutInflater)
        val dialog = Dialog(ctx)

        // The counter starts at 250 and is recomputed after each edit. A 40-character message
        // shows "210 characters left".
        binding.limit.text =
            String.format("%d %s", 250, getString(R.string.characters_left))
        binding.msg.addTextChangedListener(afterTextChanged = {
            binding.limit.text =
                "${250 - (it?.length ?: 0)} ${getString(R.string.characters_left)}"
        })

        // Save mode is one-way for this dialog: it reveals the title field and renames the send
        // button.
        binding.save.setOnClickListener {
            save = true
            binding.save.visibility = View.GONE
            binding.title.visibility = View.VISIBLE
            binding.send.text = "Save & Send"
        }

        binding.send.setOnClickListener {
            // In save mode a blank title blocks sending. The message check comes next.
            if (save && binding.title.text.isBlank()) {
                showSnackBar("Please enter intro title content")
                return@setOnClickListener
            }

            if (binding.msg.text.isBlank())
                showSnackBar("Please enter intro message content")
            else {
                dialog.dismiss()

                // The save request is started and sendIntro runs right after, without waiting for
                // the save to finish.
                if (save) {
                    ApiClient.getClient().saveIntroMessage(
                        Preference.getPreferenceInstance().readString("username"),
                        Preference.getPreferenceInstance().readString("guid"),
                        "add",
                        binding.title.text.trim().toString(),
                        binding.msg.text.trim().toString(),
                    ).enqueue(IntroMessageCallback())
                }

                // sendIntro checks for offensive words. If it finds any, the dialog can be
                // reopened from its "Try Again" option, with the earlier text gone.
                sendIntro(binding.msg.text.toString(), true)
            }
        }

        binding.cancel.setOnClickListener() {
            dialog.dismiss()
        }

        dialog.setContentView(binding.root)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)

        dialog.show()
    }

    /**
     * Asks for a reason and reports the member with flag type "R" and local action "R". A blank
     * reason shows a message and reopens an empty dialog.
     */
    private fun reportUser() {
        val dialog = Dialog(ctx)
        val binding = DialogReportUserBinding.inflate(layoutInflater)
        // Returning null from filter accepts every edit unchanged. Assigning the array replaces
        // any filters set on the view before.
        binding.reason.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? = null
        })
        binding.report.setOnClickListener {
            dialog.dismiss()

            if (binding.reason.text.isBlank()) {
                showMessage(getString(R.string.reason_should_net_be_blank)) {
                    reportUser()
                }
            } else {
                updateUserFlag("R", "R", binding.reason.text.toString())
            }
        }

        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        // The dialog is 75% of the screen width, for example 810 px on a 1080 px wide screen.
        dialog.window?.setLayout((ctx.width() * 0.75f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Same flow as reportUser, but the local follow-up is "C", which only removes the chat and
     * shows the content-reported message.
     */
    private fun reportContent() {
        val dialog = Dialog(ctx)
        val binding = DialogReportContentBinding.inflate(layoutInflater)
        binding.reason.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? = null
        })
        binding.report.setOnClickListener {
            dialog.dismiss()

            if (binding.reason.text.isBlank()) {
                showMessage(getString(R.string.reason_should_net_be_blank)) {
                    reportContent()
                }
            } else {
                updateUserFlag("R", "C", binding.reason.text.toString())
            }
        }

        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        dialog.window?.setLayout((ctx.width() * 0.75f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Sends the flag type to the server, then runs the local follow-up chosen by actionType. Pairs
     * used are ("R","R"), ("R","C"), ("X","X"), ("U","U") and ("F","F"). Offline, it shows a snack
     * bar and makes no request.
     */
    private fun updateUserFlag(type: String, actionType: String, desc: String = "") {
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }

        loader = showLoader()

        ApiClient.getClient().updateUserFlag(Preference.getPreferenceInstance().readString("guid"), guid, type, desc)
            .enqueue(object : Callback<ResponseBean<ProfileModel>> {
                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                    loader?.dismiss()
                    showSnackBar(
                        if (netConnected()) t.message.toString() else getString(R.string.no_internet)
                    )
                }

                override fun onResponse(
                    call: Call<ResponseBean<ProfileModel>>,
                    response: Response<ResponseBean<ProfileModel>>
                ) {
                    loader?.dismiss()

                    if (response.isSuccessful) {
                        response.body()?.apply {
                            // Only code 0 counts as success; any other code shows msg. A non-2xx
                            // HTTP status shows the HTTP message instead.
                            if (code == 0)


                                // "R" also refreshes FlagRepo, which hasUserAlreadyBeenReported
                                // uses. "U", "X" and "F" leave the screen after telling the
                                // listener. An unknown actionType does nothing locally.
                                when (actionType) {
                                    "C" -> {
                                        ChatRepo.removeChatWith(this@FragProfileView.username)
                                        showSnackBar(getString(R.string.successfully_reported_content))
                                    }
                                    "R" -> {
                                        FlagRepo.updateUserFlagsContent()
                                        ChatRepo.removeChatWith(this@FragProfileView.username)
                                        showSnackBar(getString(R.string.successfully_reported_person))
                                        listener?.onFragResponse("FragProfileView", "refresh")
                                    }
                                    "U" -> {
                                        showSnackBar(getString(R.string.brought_this_member_back))
                                        listener?.onFragResponse("FragHiddenUser", "remove")
                                        (ctx as ActHome).backPress()
                                    }
                                    "X" -> {
                                        ChatRepo.removeChatWith(this@FragProfileView.username)
                                        showSnackBar(getString(R.string.member_hidden_successfully))
                                        listener?.onFragResponse("FragProfileView", "refresh")
                                        (ctx as ActHome).backPress()
                                    }
                                    "F" -> {
                                        ChatRepo.removeChatWith(this@FragProfileView.username)
                                        showSnackBar(getString(R.string.successfully_blocked_person))
                                        listener?.onFragResponse("FragProfileView", "refresh")
                                        (ctx as ActHome).backPress()
                                    }

                                }
                            else
                                showSnackBar(msg.toString())
                        }
                    } else {
                        showSnackBar(response.message())
                    }
                }
            })
    }

    /**
     * Offers creating a new intro message (index 0) or choosing a saved one (any other index).
     * Both paths end in sendIntro with messageType true.
     */
    private fun introMessageOption() {
        BottomSheetDialog(
            getString(R.string.send_an_intro_message),
            mutableListOf(
                BottomSheetModel(
                    getString(R.string.create_intro_message),
                    com.app.spinnr.R.mipmap.ic_add_intro_message
                ),
                BottomSheetModel(
                    getString(R.string.choose_intro_message),
                    com.app.spinnr.R.mipmap.intro_message
                )
            ),
            ItemSelectListener {
                if (it == 0)
                    showIntroMessageDialog()
                else
                    (ctx as ActHome).navigateTo(
                        FragSelectIntroMessage { _, value ->
                            sendIntro(value, true)
                        }
                    )
            }
        ).show(childFragmentManager, "a")
    }

    /**
     * Sends an intro as a saved notification. messageType true means a text message (type 22, text
     * encoded), false means a video reference (type 12, sent unchanged). Text is checked for
     * offensive words first, and nothing is sent when it fails.
     */
    private fun sendIntro(value: String, messageType: Boolean) {
        if (messageType && isOffendWord(value)) {
            showOptionDialog(
                "Blocked Words",
                "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                "Cancel",
                "Try Again"
            ) {
                // Index 1 ("Try Again") reopens the new-message dialog; Cancel just closes.
                if (it == 1)
                    showIntroMessageDialog()
            }
            return
        }

        loader = showLoader()

        // For a message from "alice" the title is "You received an Intro Message from alice - See
        // it now!" and the body is "Intro Message received".
        val messageObject = SendNotificationMessageRequest(
            "You received an Intro ${if (messageType) "Message" else "Video"} from ${
                Preference.getPreferenceInstance().readString(
                    "username"
                )
            } - ${if (messageType) "See" else "Watch"} it now!",
            "Intro ${if (!messageType) "Video" else "Message"} received",
            if (messageType) value.encodeMessage() else value,
            username,
            if (messageType) 22 else 12,
            "0"
        )

        val request = SendNotificationRequest(
            Preference.getPreferenceInstance().readString("guid"),
            Preference.getPreferenceInstance().readString("username"),
            guid,
            username,
            "${System.currentTimeMillis()}",
            "S",
            messageObject,
            true
        )

        ApiClient.getClient().saveNotification(request)
            .enqueue(object : Callback<JsonElement> {
                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    loader?.dismiss()
                }

                override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                    loader?.dismiss()
                    if (response.isSuccessful) {
                        // Sets the intro state without waiting for the next checkIntroReceived
                        // poll, so a second tap reports that an intro was already sent.
                        intro = 0

                        // With systemDarkMode 2 the icons are tinted white here, while
                        // checkIntroReceived later applies home_icon on its next pass.
                        if ((ctx as ActHome).systemDarkMode == 2) {
                            binding.sendMessage.imageTintList =
                                ctx.getColorStateList(R.color.white)
                            binding.sendVideo.imageTintList = ctx.getColorStateList(R.color.white)
                        }

                        binding.sendMessage.setImageResource(R.mipmap.ic_send_intro_chat_1)
                        binding.sendVideo.setImageResource(R.mipmap.ic_send_intro_1)

                        // The snack bar only shows on an HTTP success. Failures and error statuses
                        // just dismiss the loader.
                        showSnackBar("Sent intro ${if (messageType) "Message" else "Video"}", R.drawable.vec_notification)
                    }
                }
            })
    }

    /**
     * Rewards creating an intro video at most once per day, as tracked by CoinModelImpl under
     * "create_intro". The coin balance is reloaded from ActHome only when the server returns code
     * 0.
     */
    private fun earnCoin() {
        if (CoinModelImpl.todayEarned("create_intro")) return

        ApiClient.getClient().updateCoin(
            Preference.getPreferenceInstance().readString("username"),
            Preference.getPreferenceInstance().readString("guid"),
            "1",
            "2",
            "create_intro",
            "Create intro video",
            "earned"
        )
            .enqueue(object : Callback<ResponseBean<ProfileModel>> {
                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {

                }

                override fun onResponse(
                    call: Call<ResponseBean<ProfileModel>>,
                    response: Response<ResponseBean<ProfileModel>>
                ) {
                    if (response.isSuccessful && response.body()?.code == 0) {
                        (ctx as ActHome).getCredApi()
                        showEarnCoin("1")
                    }
                }
            })
    }

    /**
     * Spends coins to unlock the member's locked profile videos. If accumulated is not above
     * spent, it offers a purchase and retries after FragPurchaseCoin reports "coin".
     */
    private fun spentCoin() {
        if (netNotConnected()) {
            showMessage(getString(R.string.no_internet))
            return
        }

        // The balance is accumulated minus spent. 20 accumulated and 20 spent counts as empty and
        // opens the purchase prompt.
        if (CoinModelImpl.getCoinData().accumulated.toInt() <= CoinModelImpl.getCoinData().spent.toInt()) {
            showOptionDialog(
                "Purchase Coins",
                "You don’t have enough coins to do this. Would you like to purchase some?",
                "Cancel",
                "Ok",
                true
            ) {
                if (it == 1) {
                    (ctx as ActHome).navigateTo(
                        FragPurchaseCoin { _, res ->
                            if (res == "coin")
                                // Retrying after purchase re-checks the refreshed balance, so a
                                // purchase that does not raise it loops back to the prompt.
                                spentCoin()
                        }
                    )
                }
            }
            return
        }

        loader = showLoader()

        ApiClient.getClient().updateCoin(
            Preference.getPreferenceInstance().readString("username"),
            Preference.getPreferenceInstance().readString("guid"),
            "1",
            "101",
            "Profile_video_views",
            "Profile video views",
            "spent"
        )
            .enqueue(object : Callback<ResponseBean<ProfileModel>> {
                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                    loader?.dismiss()
                }

                override fun onResponse(
                    call: Call<ResponseBean<ProfileModel>>,
                    response: Response<ResponseBean<ProfileModel>>
                ) {
                    loader?.dismiss()
                    // On success the unlock is recorded on the server, the balance is reloaded,
                    // and the adapter's lock is lifted. Later taps past the fifth video then open
                    // the preview.
                    if (response.body()?.code == 0) {
                        markVideoUnLocked()

                        showEarnCoin("-1")
                        (ctx as ActHome).getCredApi()
                        // Cast to nullable, so a missing adapter is skipped instead of failing.
                        val adapter = (binding.videosRV.adapter as ProfileViewVideoAdapter?)
                        adapter?.isLocked = false
                    }
                }
            })
    }

    /**
     * Records the unlock of this member's videos for the viewer, with action "U".
     */
    private fun markVideoUnLocked() {
        ApiClient.getClient().unlockVideo(Preference.getPreferenceInstance().readString("guid"), "U", guid)
            .enqueue(MarkVideoUnLockedCallback())
    }

    /**
     * Shows four tooltips one after another. Each is started from the previous one's completion
     * callback, in the order intro video, message, friend request, more menu.
     */
    private fun tooltip() {
        App.tooltip(
            "Send an Intro Video!",
            "Introduce yourself using a short video intro. You can also create and save intros in your profile to send later!",
            binding.sendVideo
        ) {
            App.tooltip(
                "Spin a Chat!",
                "Introduce yourself using a short message. You can also create and save messages in your profile to send later!",
                binding.sendMessage
            ) {
                App.tooltip(
                    "Friend Request",
                    "Send a friend request to someone you want to chat with. Check your sent requests in the Friend's List.",
                    binding.favorite
                ) {
                    App.tooltip(
                        "Reporting and Calls",
                        "Hide, report or block a member for inappropriate behavior. Or you can place video and audio calls here.",
                        binding.more, true
                    ) { }
                }
            }
        }
    }

    /**
     * Single handler for the five header buttons. The four action buttons first ignore taps on
     * your own profile. The three social actions also require the viewer to have a profile video.
     */
    private val onClick = View.OnClickListener {
        when (it) {
            binding.back -> {
                (ctx as ActHome).backPress()
            }
            binding.more -> {
                // Comparing against the argument guid blocks the menu on your own profile.
                if (Preference.getPreferenceInstance().readString("guid") == requireArguments().getString("guid")) return@OnClickListener

                // The click handler below depends on this order: 0 hide, 1 report, 2 block or
                // restore, 3 report content, then 4 video call and 5 audio call, which exist only
                // when isFavorite.
                val options = mutableListOf(
                    BottomSheetModel(
                        "Hide Member",
                        R.mipmap.img_hide_member
                    ),
                    BottomSheetModel(
                        "Report Member",
                        R.mipmap.img_report_member
                    ),
                    if (isBlocked) {
                        BottomSheetModel(
                            "Restore Member",
                            R.mipmap.img_restore_member
                        )
                    } else {
                        BottomSheetModel(
                            "Block Member",
                            R.mipmap.img_block_member
                        )
                    },
                    BottomSheetModel(
                        "Report Violating Content",
                        R.mipmap.img_report_content
                    )
                )
                if (isFavorite) {
                    options.add(
                        BottomSheetModel(
                            "Video Call",
                            R.mipmap.ic_video_call
                        )
                    )
                    options.add(
                        BottomSheetModel(
                            "Audio Call",
                            R.mipmap.ic_audio_call
                        )
                    )
                }

                BottomSheetDialog(
                    "Choose action",
                    options,
                    ItemSelectListener {
                        // Confirmation dialogs report 1 for the positive button. Only that value
                        // runs the action.
                        when (it) {
                            0 -> {
                                showOptionDialog(
                                    getString(R.string.hide_user),
                                    getString(R.string.hide_user_desc)
                                ) {
                                    if (it == 1) updateUserFlag("X", "X")
                                }
                            }
                            1 -> {
                                // Each member can be reported once per viewer, as tracked by
                                // FlagRepo.
                                if (FlagRepo.hasUserAlreadyBeenReported(guid)) {
                                    showSnackBar("You have already reported this user.")
                                    return@ItemSelectListener
                                }
                                showOptionDialog(
                                    getString(R.string.report_user),
                                    getString(R.string.report_user_desc)
                                ) {
                                    if (it == 1) reportUser()
                                }
                            }
                            2 -> {
                                // Restoring needs no confirmation; blocking does.
                                if (isBlocked) {
                                    updateUserFlag("U", "U")
                                } else {
                                    showOptionDialog(
                                        getString(R.string.block_user),
                                        getString(R.string.block_user_desc)
                                    ) {
                                        if (it == 1) updateUserFlag("F", "F")
                                    }
                                }
                            }
                            3 -> {
                                showOptionDialog(
                                    getString(R.string.report_content),
                                    getString(R.string.report_content_desc)
                                ) {
                                    if (it == 1) reportContent()
                                }
                            }
                            // isCallAllow's flag means audio, so index 4 passes false for video
                            // and index 5 passes true for audio.
                            4 -> {
                                isCallAllow(false)
                            }
                            5 -> {
                                isCallAllow(true)
                            }
                        }
                    }
                ).show(childFragmentManager, "BottomSheetDialog")
            }
            binding.sendMessage -> {
                if (Preference.getPreferenceInstance().readString("guid") == requireArguments().getString("guid")) return@OnClickListener

                // Without their own profile video the viewer is offered FragCreateVideo with
                // category "P" instead of the intro flow.
                if (ProfileModel.profileData().vidlink == null) {
                    showOptionDialog(
                        "Video profile needed",
                        "Sorry, you need at least 1 video in your profile to interact with our members.",
                        "Cancel", "Add Video", true
                    ) {
                        if (it != 1) return@showOptionDialog

                        (ctx as ActHome).navigateTo(
                            FragCreateVideo { _, _ ->
                                loader = showLoader()
                                (ctx as ActHome).updateProfileData {
                                    (ctx as ActHome).concatMedia {
                                        (ctx as ActHome).updateProfileData {
                                            // After a video is created, the loader stays up
                                            // through a profile refresh, the media step and a
                                            // second refresh, and closes in the last callback.
                                            loader?.dismiss()
                                        }
                                    }
                                }
                            }.apply {
                                this.arguments = Bundle().apply {
                                    putString("category", "P")
                                }
                            }
                        )
                    }
                    return@OnClickListener
                }

                val ids = arrayOf(
                    username,
                    Preference.getPreferenceInstance().readString("username")
                )
                    .sorted()

                // An existing chat opens FragChat directly, before the intro state is checked.
                if (ChatRepo.data.any {
                        it.documentID == "${ids.first()}-${ids.last()}"
                    }) {
                    (ctx as ActHome).navigateTo(
                        FragChat().apply {
                            arguments = Bundle().apply {
                                putString("guid", guid)
                                putString("username", username)
                            }
                        }
                    )
                    return@OnClickListener
                }

                // Reached only when no chat exists, so intro 0 here means an intro was already
                // sent.
                if (intro == 0) {
                    showMessage(getString(R.string.already_sent_intro))
                    return@OnClickListener
                }

                introMessageOption()
            }
            binding.sendVideo -> {
                if (Preference.getPreferenceInstance().readString("guid") == requireArguments().getString("guid")) return@OnClickListener

                // Same video-required gate as sendMessage.
                if (ProfileModel.profileData().vidlink == null) {
                    showOptionDialog(
                        "Video profile needed",
                        "Sorry, you need at least 1 video in your profile to interact with our members.",
                        "Cancel", "Add Video", true
                    ) {
                        if (it != 1) return@showOptionDialog

                        (ctx as ActHome).navigateTo(
                            FragCreateVideo { _, _ ->
                                loader = showLoader()
                                (ctx as ActHome).updateProfileData {
                                    (ctx as ActHome).concatMedia {
                                        (ctx as ActHome).updateProfileData {
                                            loader?.dismiss()
                                        }
                                    }
                                }
                            }.apply {
                                this.arguments = Bundle().apply {
                                    putString("category", "P")
                                }
                            }
                        )
                    }
                    return@OnClickListener
                }

                val ids = arrayOf(
                    username,
                    Preference.getPreferenceInstance().readString("username")
                )
                    .sorted()

                // Unlike sendMessage, an existing chat asks for confirmation before opening it.
                if (ChatRepo.data.any {
                        it.documentID == "${ids.first()}-${ids.last()}"
                    }) {
                    showOptionDialog(
                        "Already Matched",
                        "You and $username already matched with each other.",
                        "Cancel",
                        "Open Chat", true
                    ) {
                        if (it == 1)
                            (ctx as ActHome).navigateTo(
                                FragChat().apply {
                                    arguments = Bundle().apply {
                                        putString("guid", guid)
                                        putString("username", username)
                                    }
                                }
                            )
                    }
                    return@OnClickListener
                }

                // Same already-sent rule as sendMessage.
                if (intro == 0) {
                    showMessage(getString(R.string.already_sent_intro))
                    return@OnClickListener
                }

                // Index 0 records a new intro video, earns the daily coin and then opens
                // FragSelectIntro(true). Any other index opens FragSelectIntro(false) directly.
                // Both send the picked value as a video intro.
                BottomSheetDialog(
                    getString(R.string.send_an_intro_video),
                    mutableListOf(
                        BottomSheetModel(
                            getString(R.string.create_intro_video),
                            R.mipmap.img_add_intro_video
                        ),
                        BottomSheetModel(
                            getString(R.string.choose_intro_video),
                            R.mipmap.img_choose_intro_video
                        )
                    ),
                    ItemSelectListener {
                        (ctx as ActHome).navigateTo(
                            if (it == 0)
                                FragCreateVideo { _, _ ->
                                    earnCoin()

                                    (ctx as ActHome).navigateTo(
                                        FragSelectIntro(true) { _, v ->
                                            sendIntro(v, false)
                                        }, true
                                    )
                                }.apply {
                                    this.arguments = Bundle().apply {
                                        putString("category", "I")
                                    }
                                }
                            else
                                FragSelectIntro(false) { _, v ->
                                    sendIntro(v, false)
                                }.apply {
                                    this.arguments = Bundle().apply {
                                        putString("category", "I")
                                    }
                                }
                            , true
                        )
                    }
                ).show(childFragmentManager, "BottomSheetDialog")
            }
            // Friend button. With a pending request or an existing friendship it asks for
            // confirmation before updateUserFav removes it. Otherwise it sends the add request
            // right away.
            binding.favorite -> {
                if (Preference.getPreferenceInstance().readString("guid") == requireArguments().getString("guid")) return@OnClickListener

                if (ProfileModel.profileData().vidlink == null) {
                    showOptionDialog(
                        "Video profile needed",
                        "Sorry, you need at least 1 video in your profile to interact with our members.",
                        "Cancel", "Add Video", true
                    ) {
                        if (it != 1) return@showOptionDialog

                        (ctx as ActHome).navigateTo(
                            FragCreateVideo { _, _ ->
                                loader = showLoader()
                                (ctx as ActHome).updateProfileData {
                                    (ctx as ActHome).concatMedia {
                                        (ctx as ActHome).updateProfileData {
                                            loader?.dismiss()
                                        }
                                    }
                                }
                            }.apply {
                                this.arguments = Bundle().apply {
                                    putString("category", "P")
                                }
                            }
                        )
                    }
                    return@OnClickListener
                }

                // The choice comes from the last polled status, not from isFavorite; both agree
                // after each poll.
                if (currentFavoriteStatus == "sent") {
                    showOptionDialog(
                        "Cancel Friend Request",
                        "Are you sure you want to cancel your friend request to ${username}?",
                        "Cancel",
                        "Yes", true
                    ) {
                        if (it == 1) {
                            updateUserFav()
                        }
                    }
                } else if (currentFavoriteStatus == "friends") {
                    showOptionDialog(
                        "Unfriend Member",
                        "Are you sure you want to unfriend this member?",
                        "Cancel",
                        "Yes", true
                    ) {
                        if (it == 1) {
                            updateUserFav()
                        }
                    }
                } else {
                    updateUserFav()
                }
            }
        }
    }



    /**
     * Full-screen, non-cancelable dialog for a missing or inactive profile. With blocked set, it
     * shows the "does not wish to speak" text. Closing it dismisses the dialog and leaves the
     * screen.
     */
    private fun inactiveUser(blocked: Boolean = false) {
        if(context == null) return
        val binding =
            DialogInactiveUserBinding.inflate(
                layoutInflater,
                null,
                false
            )

        val dialog = Dialog(requireContext())
        binding.noCollection.load("https://media.example/support/empty-background.png", 0f, true)
        binding.close.setOnClickListener {
            dialog.dismiss()
            // Leaving goes through the back button's click handler, which is attached 1000 ms
            // after setup.
            this@FragProfileView.binding.back.performClick()
        }
        if (blocked) binding.message.text = "This member does not wish to speak with you."

        // Back and outside taps cannot close it, so the close button is the only way out.
        dialog.setCancelable(false)
        dialog.setContentView(binding.root)

        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.window?.setBackgroundDrawable(null)
        dialog.show()
    }
}
