package com.app.spinnr.act

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.databinding.ActHomeBinding
import com.app.spinnr.feature.coin.CoinDailyActivity
import com.app.spinnr.frag.FragEventDetail
import com.app.spinnr.frag.FragEvents
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.filter.FragFilter
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.frag.squad.FragSquadInfo
import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.frag.tabs.FragChatList
import com.app.spinnr.frag.tabs.FragHome
import com.app.spinnr.frag.tabs.FragProfile
import com.app.spinnr.frag.tabs.FragReels
import com.app.spinnr.frag.tabs.FragSquad
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.listener.FragListener
import com.app.spinnr.model.ArtistData
import com.app.spinnr.model.ArtistImageUrl
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.EventsImpl
import com.app.spinnr.model.MediaConcatModel
import com.app.spinnr.model.MediaConcatPath
import com.app.spinnr.model.NotificationSettingImpl
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.SpotifyAccessToken
import com.app.spinnr.model.SpotifyArtistModel
import com.app.spinnr.model.UserUpdateSpotifyModel
import com.app.spinnr.service.ANotification
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Preference
import com.app.spinnr.util.checkTheme
import com.app.spinnr.util.isLight
import com.app.spinnr.util.netConnected
import com.app.spinnr.util.notificationSettingUpdate
import com.app.spinnr.util.setExact
import com.app.spinnr.util.showSnackBar
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The main screen. The six tab roots and every screen opened from them share containerHome; the
 * bottom bar shows only on a tab root. It routes the extras handed on by the splash, deep links and
 * notifications, shows pushes in-app while it is in front, and refreshes the profile, coins and
 * Spotify data that the fragments keep in preferences.
 */
class ActHome : AppCompatActivity() {
    private val TAG = ActHome::class.java.simpleName
    lateinit var binding: ActHomeBinding

    companion object {
        /**
         * Expanded state of FragSquad's popular section: 0 expanded, -1 collapsed. Kept here so it
         * outlives the fragment.
         */
        var popular = 0

        /**
         * Set while ActHome is in front. ANotification then hands pushes to it instead of posting
         * a system notification.
         */
        var notificationReceiver: NotificationReceiver? = null

        // Spotify authorization (code flow). Local placeholders: the authorize page and the token
        // and artists endpoints are reached at ApiClient.BASE_URL, like every outside address.
        private const val SPOTIFY_CLIENT_ID = "local-spotify-client-id"
        private const val SPOTIFY_CLIENT_SECRET = "local-spotify-client-secret"
        private const val SPOTIFY_REDIRECT_URI = "com.app.spinnr://spotify-callback"

        // The presence heartbeat is rewritten every minute and stays valid for 90 seconds, so the
        // dot goes out soon after the app stops writing.
        private const val ONLINE_REFRESH_MS = 60_000L
        private const val ONLINE_VALID_SECONDS = 90L
    }

    fun interface NotificationReceiver {
        fun onReceive(intent: Intent)
    }

    /**
     * users/{username}.onlineStatus in Firestore. The member counts as online while status is true
     * and updatedAt lies in the future (FragProfileView).
     */
    data class OnlineStatus(
        var status: Boolean = false,
        var updatedAt: Timestamp = Timestamp.now()
    )

    private class Tab(
        val type: Class<out Fragment>,
        val layout: View,
        val image: ImageView,
        val selectedIcon: Int,
        val deselectedIcon: Int,
        val create: () -> Fragment
    )

    private val tabs by lazy {
        listOf(
            Tab(FragHome::class.java, binding.layoutTabHome, binding.imgTabHome,
                R.mipmap.ic_tab_home_select, R.mipmap.ic_tab_home_deselect) { FragHome() },
            Tab(FragReels::class.java, binding.layoutTabReels, binding.imgTabReels,
                R.mipmap.ic_tab_dailies_select, R.mipmap.ic_tab_dailies_deselect) { FragReels() },
            Tab(FragSquad::class.java, binding.layoutTabSquad, binding.imgTabSquad,
                R.mipmap.ic_tab_squad_select, R.mipmap.ic_tab_squad_deselect) { FragSquad() },
            Tab(FragChatList::class.java, binding.layoutTabChat, binding.imgTabChat,
                R.mipmap.ic_tab_chat_select, R.mipmap.ic_tab_chat_deselect) { FragChatList() },
            Tab(FragEvents::class.java, binding.layoutTabEvent, binding.imgTabEvent,
                R.mipmap.ic_tab_events_select, R.mipmap.ic_tab_events_deselect) { FragEvents() },
            Tab(FragProfile::class.java, binding.layoutTabProfile, binding.imgTabProfile,
                R.mipmap.ic_tab_profile_select, R.mipmap.ic_tab_profile_deselect) { FragProfile() }
        )
    }

    /**
     * One instance per tab, reused on every visit (but FragHome's, see openTab): the tab fragments
     * keep their first view and return it when shown again. A tab root that reports itself through
     * changeUi replaces the kept one (FragReels' back opens a new FragHome).
     */
    private val roots = mutableMapOf<Class<out Fragment>, Fragment>()

    /** The home feed on record, whose fragListener receives the filter screen's results. */
    var fragHome: FragHome? = null

    /**
     * The filter screen opened from the home feed. One instance, so its selections survive between
     * visits; its results always reach the current home feed.
     */
    val fragSearch: Fragment by lazy {
        FragFilter { key, response -> fragHome?.fragListener?.onFragResponse(key, response) }
    }

    /** AppCompatDelegate.MODE_NIGHT_YES (2) while the app shows its dark theme, else MODE_NIGHT_NO. */
    val systemDarkMode: Int
        get() = if (isLight()) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkTheme(TAG, delegate)
        binding = ActHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // ActVideoCall and ActVoiceCall reopen the home screen after a call only when it was gone.
        Preference.preferenceInstance.writeBoolean("destroy", false)
        with(ANotification) { createChannelApp() }
        // the daily reminder alarm, unless one is set
        setExact(this, true)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false)

        // The bar holds no title here: every screen draws its own header.
        binding.toolbarParent.visibility = View.GONE
        binding.imgBack.setOnClickListener { backPress() }
        for (count in listOf(binding.txtHomeCount, binding.txtChatCount, binding.txtSquadCount,
            binding.txtEventCount, binding.txtProfileCount))
            count.visibility = View.GONE
        tabs.forEach { tab ->
            tab.layout.setOnClickListener { openTab(tab) }
        }

        // The chat list, its unread badge and the assistant's first chat all come from ChatRepo.
        ChatRepo.assets = assets
        ChatRepo.countListener = CompleteListener { updateChatCount() }
        ChatRepo.start()
        // The squads' lists are those of the member signed in now.
        SquadRepo.start()

        if (savedInstanceState == null) {
            openTab(tabs.first())
            route(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        route(intent)
    }

    override fun onResume() {
        super.onResume()
        notificationReceiver = NotificationReceiver { showInAppNotification(it) }
        handler.removeCallbacks(onlineHeartbeat)
        handler.post(onlineHeartbeat)
        // The balances that the profile tab, the coin spends and the daily spin's once-a-day check
        // read; the daily-activity coin, checked once they are known; and my notification settings.
        getCredApi { _, _ -> with(CoinDailyActivity) { checkForDailyActivity { getCredApi() } } }
        loadNotificationSettings()
    }

    override fun onPause() {
        notificationReceiver = null
        handler.removeCallbacks(onlineHeartbeat)
        writeOnlineStatus(false)
        super.onPause()
    }

    override fun onDestroy() {
        ChatRepo.countListener = null
        ChatRepo.end()
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        Preference.preferenceInstance.writeBoolean("destroy", true)
        super.onDestroy()
    }

    // Navigation

    /**
     * Replaces containerHome's screen; the tag and back-stack name are the fragment's simple class
     * name. Tab roots pass false; every other screen stays on the back stack so back returns to
     * the screen that opened it. A commit after the state is saved is dropped, as in ActCredential.
     */
    fun navigateTo(frag: Fragment, backStack: Boolean = true) {
        try {
            val trans = supportFragmentManager.beginTransaction()
                .replace(R.id.containerHome, frag, frag.javaClass.simpleName)
            if (backStack) trans.addToBackStack(frag.javaClass.simpleName).commit() else trans.commit()
        } catch (e: Exception) {
            Log.e(TAG, "navigateTo ${frag.javaClass.simpleName}: ${e.message}")
        }
    }

    fun backPress() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onBackPressed() {
        // On the home feed with nothing stacked, back leaves the app; anywhere else the dispatcher
        // runs onBackPressedCallback.
        if (supportFragmentManager.backStackEntryCount <= 0 && currentFragment() is FragHome)
            finishAffinity()
        else
            backPress()
    }

    private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        // Pops one screen; on another tab's root it returns to the home tab.
        override fun handleOnBackPressed() {
            hideKeyboard()
            if (supportFragmentManager.backStackEntryCount > 0)
                supportFragmentManager.popBackStack()
            else if (currentFragment() !is FragHome)
                openTab(tabs.first())
        }
    }

    fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow((currentFocus ?: binding.containerHome).windowToken, 0)
    }

    fun getFragmentByTag(tag: String): Fragment? = supportFragmentManager.findFragmentByTag(tag)

    private fun currentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.containerHome)

    private fun clearBackStack() {
        if (supportFragmentManager.backStackEntryCount > 0)
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** Empties the back stack and shows the tab's root. */
    private fun openTab(tab: Tab) {
        hideKeyboard()
        clearBackStack()
        // FragHome builds a new view on each visit, whose page adapter cannot restore the pages
        // of a removed instance: that tab opens a new one.
        val root = if (tab.type == FragHome::class.java) tab.create() else roots.getOrPut(tab.type) { tab.create() }
        if (root is FragHome) fragHome = root
        deselectAllTab()
        tab.image.setImageResource(tab.selectedIcon)
        navigateTo(root, false)
    }

    fun deselectAllTab() {
        tabs.forEach { it.image.setImageResource(it.deselectedIcon) }
    }

    fun selectHomeTab() {
        tabs.first().let { it.image.setImageResource(it.selectedIcon) }
    }

    /**
     * Called by each screen when it shows (and again by the fragment callbacks below). A tab root
     * gets the bottom bar with its own tab selected, and becomes that tab's kept instance; any other
     * screen hides the bar. Only the fragment's class counts, so a fresh instance passed in (as some
     * screens do) gives the same result.
     */
    fun changeUi(fragment: Fragment) {
        if (!::binding.isInitialized) return
        val tab = tabs.firstOrNull { it.type.isInstance(fragment) }
        if (tab == null) {
            binding.bottomTab.visibility = View.GONE
            return
        }
        if (fragment.isAdded) {
            roots[tab.type] = fragment
            if (fragment is FragHome) fragHome = fragment
        }
        binding.bottomTab.visibility = View.VISIBLE
        deselectAllTab()
        tab.image.setImageResource(tab.selectedIcon)
    }

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            if (f.id == R.id.containerHome) changeUi(f)
            // The welcome squad's sheet, on the member's first visit to home.
            if (f is FragHome) f.showSpinnyDialog()
        }
    }

    // Results of requests that fragments make through this activity

    /**
     * Camera (3001) and location (2001) permission results reach the activity, because the
     * fragments ask through it; they are handed on to the screen that asked.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 3001 || requestCode == 2001)
            currentFragment()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The location-settings resolution (1002) returns here; it goes to the screen on show. The
     * super call keeps delivering results of requests that fragments started themselves.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002)
            currentFragment()?.onActivityResult(requestCode, resultCode, data)
    }

    // Extras from the splash, deep links and notifications

    /**
     * Opens the screen an intent points at, on top of the home tab so back returns there:
     * an event (eventid), a squad (squadid: its chat for squad messages, type 23, else its info
     * page for invites and join requests), a chat (type 15 from a member), a member's profile
     * (type 14), the daily spin (type 1701), or the Spotify redirect. Invite ids saved by the
     * splash are read once and cleared.
     */
    private fun route(intent: Intent?) {
        if (intent == null) return
        intent.data?.let {
            if (it.toString().startsWith(SPOTIFY_REDIRECT_URI)) {
                onSpotifyRedirect(it)
                return
            }
        }
        val pref = Preference.preferenceInstance
        // Push data reaches here through toString(), so an absent value may read "null".
        fun extra(name: String) = intent.getStringExtra(name).orEmpty().takeIf { it != "null" }.orEmpty()
        val type = extra("type")
        val username = extra("username")
        val guid = extra("guid").ifEmpty { extra("chatid") }
        val squadId = extra("squadid").ifEmpty { pref.readString("squadid") }
        val eventId = extra("eventid").ifEmpty { pref.readString("eventid") }
        pref.writeString("squadid", "")
        pref.writeString("eventid", "")

        when {
            eventId.isNotEmpty() -> {
                FragEventDetail.event = EventsImpl.EventsModel()
                FragEventDetail.event.id = eventId
                FragEventDetail.event.title = pref.readString("eventname")
                navigateTo(FragEventDetail(), true)
            }
            // a chat push names its chat in squadid (sendPush)
            type == "15" && username.isNotEmpty() -> {
                navigateTo(FragChat().apply {
                    arguments = Bundle().apply {
                        putString("guid", guid)
                        putString("username", username)
                    }
                }, true)
            }
            squadId.isNotEmpty() -> {
                val frag = if (type == "23") FragSquadChat() else FragSquadInfo()
                frag.arguments = Bundle().apply {
                    putString("id", squadId)
                    putBoolean("forSpinny", false)
                }
                navigateTo(frag, true)
            }
            type == "14" && username.isNotEmpty() -> {
                navigateTo(FragProfileView().apply {
                    arguments = Bundle().apply {
                        putString("guid", guid)
                        putString("username", username)
                    }
                }, true)
            }
            type == "1701" -> tabs.firstOrNull { it.type == FragReels::class.java }?.let { openTab(it) }
        }
    }

    /** A push that arrives while the app is in front: a short notice whose tap opens its screen. */
    private fun showInAppNotification(intent: Intent) {
        val title = intent.getStringExtra("title").orEmpty()
        val desc = intent.getStringExtra("desc").orEmpty()
        val msg = listOf(title, desc).filter { it.isNotBlank() }.joinToString("\n")
        if (msg.isEmpty()) return
        showSnackBar(msg, null) { route(intent) }
    }

    private fun updateChatCount() {
        val count = ChatRepo.unreadMessageCount
        binding.txtChatCount.text = count.toString()
        binding.txtChatCount.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    // Presence

    private val onlineHeartbeat = object : Runnable {
        override fun run() {
            writeOnlineStatus(true)
            handler.postDelayed(this, ONLINE_REFRESH_MS)
        }
    }

    private fun writeOnlineStatus(online: Boolean) {
        val username = Preference.preferenceInstance.readString("username")
        if (username.isBlank()) return
        val now = System.currentTimeMillis() / 1000
        val status = OnlineStatus(online, Timestamp(if (online) now + ONLINE_VALID_SECONDS else now, 0))
        try {
            Firebase.firestore.document("users/$username").set(mapOf("onlineStatus" to status))
        } catch (e: Exception) {
            Log.e(TAG, "onlineStatus: ${e.message}")
        }
    }

    // Shared data refreshes

    /**
     * Reloads the coin balances into CoinModelImpl's cache, then answers "coin" to the listener
     * (callers retry a spend or redraw their balance on it).
     */
    fun getCredApi(listener: FragListener? = null) {
        ApiClient.client.getCreds(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username")
        ).enqueue(object : Callback<CoinModelImpl> {
            override fun onResponse(call: Call<CoinModelImpl>, response: Response<CoinModelImpl>) {
                if (response.body()?.code == 0) response.body()?.saveLocal()
                listener?.onFragResponse("result", "coin")
            }

            override fun onFailure(call: Call<CoinModelImpl>, t: Throwable) {
                Log.e(TAG, "getCreds: ${t.message}")
            }
        })
    }

    /** Keeps my push-notification settings in NotificationSettingImpl's cache, which the settings screens read. */
    private fun loadNotificationSettings() {
        val pref = Preference.preferenceInstance
        ApiClient.client.getUserNotificationSettings(mapOf("username" to pref.readString("username"), "guid" to pref.readString("guid")))
            .enqueue(object : Callback<NotificationSettingImpl> {
                override fun onResponse(call: Call<NotificationSettingImpl>, response: Response<NotificationSettingImpl>) {
                    // the topics this device subscribes to follow them (squads and events keep theirs)
                    response.body()?.takeIf { it.code == "1" }?.let { it.saveResponse(); notificationSettingUpdate(-1) }
                }

                override fun onFailure(call: Call<NotificationSettingImpl>, t: Throwable) {
                    Log.e(TAG, "getUserNotificationSettings: ${t.message}")
                }
            })
    }

    /**
     * Reloads my profile into the "profile_detail" preference. The listener runs once the request
     * ends, whatever the outcome, so chained loaders always close.
     */
    fun updateProfileData(listener: CompleteListener? = null) {
        ApiClient.client.getProfileDetail(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username")
        ).enqueue(object : Callback<ResponseListBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseListBean<ProfileModel>>,
                response: Response<ResponseListBean<ProfileModel>>
            ) {
                val body = response.body()
                if (body?.code == 0 && !body.data.isNullOrEmpty()) ResponseListBean.saveUserData(body)
                listener?.onComplete()
            }

            override fun onFailure(call: Call<ResponseListBean<ProfileModel>>, t: Throwable) {
                listener?.onComplete()
            }
        })
    }

    /**
     * Asks the media server to join my first five profile videos ("P") into the profile reel, as
     * FragProfileVideos does after a change. The listener runs when the request ends.
     */
    fun concatMedia(listener: CompleteListener? = null) {
        val videos = try {
            ProfileModel.profileData().video.orEmpty().filter { it.category == "P" }
        } catch (e: Exception) {
            emptyList()
        }
        if (videos.isEmpty()) {
            listener?.onComplete()
            return
        }
        val files = videos.take(5).map { MediaConcatPath(it.vidlink.substringAfterLast("/")) }
        val request = MediaConcatModel(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username"),
            "ffmpeg-enc",
            files.toMutableList()
        )
        ApiClient.mediaClient.concatMedia(request).enqueue(object : Callback<ResponseBean<JsonElement>> {
            override fun onResponse(call: Call<ResponseBean<JsonElement>>, response: Response<ResponseBean<JsonElement>>) {
                listener?.onComplete()
            }

            override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                listener?.onComplete()
            }
        })
    }

    /** Tooltips of the daily spin, anchored on the reels tab; shown once each, like the others. */
    fun recordTooltip() {
        App.tooltip(getString(R.string.the_daily_spin), getString(R.string.tooltip_desc_the_daily_spin_1),
            binding.layoutTabReels) {
            App.tooltip(getString(R.string.daily_spin), getString(R.string.tooltip_desc_the_daily_spin_2),
                binding.layoutTabReels, true) {}
        }
    }

    // Spotify

    /**
     * Starts the Spotify authorization: the authorize page opens in the browser and returns to this
     * activity at SPOTIFY_REDIRECT_URI with a code (see onSpotifyRedirect).
     */
    fun getSpotifyToken() {
        if (!netConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }
        val uri = Uri.parse(ApiClient.BASE_URL + "authorize").buildUpon()
            .appendQueryParameter("client_id", SPOTIFY_CLIENT_ID)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("redirect_uri", SPOTIFY_REDIRECT_URI)
            .appendQueryParameter("scope", "user-top-read")
            .build()
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            showSnackBar(getString(R.string.something_went_wrong))
        }
    }

    /**
     * Trades the returned code for tokens, then fetches my top artists, keeps them in
     * "spotify_artists" and saves them on my profile.
     */
    private fun onSpotifyRedirect(uri: Uri) {
        val code = uri.getQueryParameter("code") ?: return
        val basic = "Basic " + Base64.encodeToString(
            "$SPOTIFY_CLIENT_ID:$SPOTIFY_CLIENT_SECRET".toByteArray(), Base64.NO_WRAP
        )
        ApiClient.client.getAccessToken(
            basic, "application/x-www-form-urlencoded", "authorization_code", code, SPOTIFY_REDIRECT_URI
        ).enqueue(object : Callback<SpotifyAccessToken> {
            override fun onResponse(call: Call<SpotifyAccessToken>, response: Response<SpotifyAccessToken>) {
                val token = response.body()?.accessToken
                if (token.isNullOrEmpty()) {
                    showSnackBar(getString(R.string.something_went_wrong))
                    return
                }
                Preference.preferenceInstance.writeString("spotify_access_code", code)
                Preference.preferenceInstance.writeString("spotify_token", token)
                Preference.preferenceInstance.writeString(
                    "spotify_refresh_token", response.body()?.refreshToken.orEmpty()
                )
                fetchSpotifyArtists(token)
            }

            override fun onFailure(call: Call<SpotifyAccessToken>, t: Throwable) {
                showSnackBar(getString(R.string.something_went_wrong))
            }
        })
    }

    private fun fetchSpotifyArtists(token: String) {
        ApiClient.client.getArtists("Bearer $token", "application/json")
            .enqueue(object : Callback<SpotifyArtistModel> {
                override fun onResponse(call: Call<SpotifyArtistModel>, response: Response<SpotifyArtistModel>) {
                    val artists = response.body()?.items.orEmpty().map { artist ->
                        ArtistData(
                            artist.name.orEmpty(),
                            artist.images.orEmpty().map { ArtistImageUrl(it.url.orEmpty()) }
                        )
                    }
                    val json = Gson().toJson(artists)
                    Preference.preferenceInstance.writeString("spotify_artists", json)
                    updateSpotify(json)
                }

                override fun onFailure(call: Call<SpotifyArtistModel>, t: Throwable) {
                    Log.e(TAG, "spotify artists: ${t.message}")
                }
            })
    }

    /**
     * Saves my Spotify top artists (a JSON list of ArtistData, "" once disconnected) on my profile,
     * then reloads the profile so later screens see it.
     */
    fun updateSpotify(artists: String) {
        ApiClient.client.updateSpotifyUserProfileRaw(
            UserUpdateSpotifyModel(
                Preference.preferenceInstance.readString("username"),
                Preference.preferenceInstance.readString("guid"),
                artists
            )
        ).enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>) {
                if (response.body()?.code == 0) updateProfileData()
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                Log.e(TAG, "updateSpotify: ${t.message}")
            }
        })
    }
}
