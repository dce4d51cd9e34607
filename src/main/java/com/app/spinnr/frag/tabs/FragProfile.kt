/*
 * Shows the signed-in user's profile tab: name, avatar, coin balance, profile video thumbnail, a
 * list of option rows and buttons for shop, sharing, theme, notifications, Spotify, tooltips and
 * logout. onCreateView inflates the layout once and calls setup, which wires the click handlers,
 * fills the option list from cached data and then fetches fresh profile details; updateUi copies
 * the ProfileModel held in data onto the views. Sharing runs through launcher and shareStatus, so
 * the next onResume after a matched share awards a coin via earnCoin. onResume also reloads cached
 * profile data, refreshes the Spotify label and starts the tooltip sequence.
 */
package com.app.spinnr.frag.tabs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ProfileOptionAdapter
import com.app.spinnr.databinding.FragProfileBinding
import com.app.spinnr.frag.FragIntroMessage
import com.app.spinnr.frag.FragManageAccount
import com.app.spinnr.frag.FragProfileOptions
import com.app.spinnr.frag.FragSupport
import com.app.spinnr.frag.FragVideoPreview
import com.app.spinnr.frag.coins.FragManageCoin
import com.app.spinnr.frag.filter.FragFilter
import com.app.spinnr.frag.profile.FragProfileEdit
import com.app.spinnr.frag.profile.FragProfileVideos
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.frag.theme.FragChangeTheme
import com.app.spinnr.helper.Constant
import com.app.spinnr.listener.TooltipListener
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.ProfileItemsModel
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.logout
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.profile
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.Preference
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragProfile : Fragment() {

    companion object {
        /**
         * Static handle to the binding of the current instance, so code outside this class can
         * reach its views; it is set in onCreateView and reset to null in onDestroy. Inside the
         * class the member binding shadows it, which is why writes use the qualified name
         * FragProfile.binding.
         */
        var binding: FragProfileBinding? = null
    }

    private lateinit var ctx: Context
    private lateinit var binding: FragProfileBinding
    private val profileItemList = ArrayList<ProfileItemsModel>()
    private lateinit var profileOptionAdapter: ProfileOptionAdapter
    private lateinit var data: ProfileModel
    /**
     * Share reward state: 0 means idle, 1 means the picked share target matched a known package,
     * and 2 means the 500 ms delay has passed and the next onResume should call earnCoin and reset
     * it to 0.
     */
    private var shareStatus = 0

    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // With ACTION_PICK_ACTIVITY the result carries the intent the user chose, so its
                // component package name tells which app was picked; a null data or component
                // gives null and leaves shareStatus unchanged.
                val text = result.data?.component?.packageName
                if (text?.contains("message") == true) {
                    shareStatus = 1
                } else if (text?.contains("google") == true) {
                    shareStatus = 1
                } else if (text?.contains("facebook") == true) {
                    shareStatus = 1
                } else if (text?.contains("twitter") == true) {
                    shareStatus = 1
                }
                // The chooser only returns the choice, so the share intent has to be started here
                // or nothing is sent.
                startActivity(result.data!!)
                if (shareStatus == 1)
                    // Moving to 2 only after 500 ms means an onResume that runs while the share
                    // app is still opening does not award the coin early.
                    postDelayed({
                        shareStatus = 2
                    }, 500)
            }
        }

    private val tooltipListener = object : TooltipListener {
        override fun onDismiss(view: View) {
            when (view) {
                binding.view -> {
                    Preference.tooltipShown("own_public_profile")
                    tooltip()
                }
                binding.coins -> {
                    Preference.tooltipShown("coins")
                    tooltip()
                }
                binding.support -> {
                    Preference.tooltipShown("tutorial_x")
                    tooltip()
                }
            }
        }
    }

    /**
     * Stays true after the first onCreateView, so a later view recreation (for example on
     * returning from the back stack) reuses the same binding instead of running setup again, which
     * would add the five option rows a second time and re-register every listener.
     */
    private var loaded = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ctx and binding were already assigned on the first pass, so the early return can use
        // them safely; only the host's UI change is repeated.
        if (loaded) {
            (ctx as ActHome).changeUi(this)
            return binding.root
        }
        loaded = true
        ctx = requireContext()
        binding = FragProfileBinding.inflate(inflater, container, false)
        FragProfile.binding = binding
        (ctx as ActHome).changeUi(this)
        setup()
        return binding.root
    }

    private fun setup() {
        // Fills the lateinit data from the cached profile before any handler or updateUi reads it;
        // getData replaces it later with the server copy.
        data = ProfileModel.profileData()

        // The titles added here are the same string resources goToScreen compares against, so a
        // row's label and its destination must change together.
        profileItemList.add(ProfileItemsModel(R.mipmap.img_profile_edit, getString(R.string.my_videos)))
        profileItemList.add(ProfileItemsModel(R.mipmap.intro_message, getString(R.string.intro_message)))
        profileItemList.add(ProfileItemsModel(R.mipmap.img_friends_more, getString(R.string.friend_nd_more)))
        profileItemList.add(ProfileItemsModel(R.mipmap.img_support, getString(R.string.support)))
        profileItemList.add(ProfileItemsModel(R.mipmap.img_settings, getString(R.string.setting)))

        profileOptionAdapter = ProfileOptionAdapter(ctx,profileItemList, 1)
        binding.listProfileTabs.adapter = profileOptionAdapter
        profileOptionAdapter.setOnRecyclerViewItemClickListener(
            object : ProfileOptionAdapter.OnRecyclerViewItemClickListener {
                override fun onItemClicked(RVPosition: Int, title: String) {
                    goToScreen(title)
                }
            })

        // go to shop on clicking
        binding.shop.setOnClickListener {
            // Without a connection the shop link is not opened and only a snackbar is shown.
            if (netNotConnected(this)) {
                showSnackBar(getString(R.string.no_internet))
                return@setOnClickListener
            }
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(Constant.SHOP_LINK)
                )
            )

        }

        //connect to spotify
        setSpotifyText()
        binding.connectToSpotify.setOnClickListener {
            App.appsFlyerEvent("Profile_Connect_Spotify")
            // The button is disabled for 500 ms so a quick double tap cannot run the handler
            // twice; the same pattern is repeated on the other buttons below.
            binding.connectToSpotify.isEnabled = false
            postDelayed({
                binding.connectToSpotify.isEnabled = true
            }, 500)
            //check user spotify connected or not
            if (Preference.preferenceInstance.readString("spotify_token").isNotEmpty()) {
                showOptionDialog(getString(R.string.spotify), getString(R.string.are_u_sure_u_want_to_disconnect_spotify), getString(R.string.cancel), getString(R.string.yes)) {
                    // Only a dialog result of 1 disconnects; any other choice leaves the
                    // connection as it is.
                    if (it == 1) {
                        //spotify disconnect code here
                        callDisconnectSpotify()
                    }
                }
            } else { //connect to spotify if not done
                (ctx as ActHome).getSpotifyToken()
            }
        }

        //logout functionality
        binding.logout.setOnClickListener {
            binding.logout.isEnabled = false
            postDelayed({
                binding.logout.isEnabled = true
            }, 500)
            showOptionDialog(getString(R.string.logout), getString(R.string.logout_desc)) {
                if (it == 1)
                    logout(ctx)
            }
        }
        // Go to notification
        binding.notification.setOnClickListener {
            App.appsFlyerEvent("Profile_Notifications")
            binding.notification.isEnabled = false
            postDelayed({
                binding.notification.isEnabled = true
            }, 500)
            (ctx as ActHome).navigateTo(FragNotification())
        }
        // Go to own profile view
        binding.view.setOnClickListener {
            App.appsFlyerEvent("Profile_View")
            binding.view.isEnabled = false
            postDelayed({
                binding.view.isEnabled = true
            }, 500)
            val fragProfileView = FragProfileView()
            val bundle = Bundle()
            // Passing the user's own guid and username makes FragProfileView load this account
            // rather than another user's.
            bundle.putString("guid",   Preference.preferenceInstance.readString("guid"))
            bundle.putString("username",   Preference.preferenceInstance.readString("username"))
            fragProfileView.arguments = bundle
            (ctx as ActHome).navigateTo( fragProfileView, true)
        }
        // Go to profile edit
        binding.profileEdit.setOnClickListener {
            App.appsFlyerEvent("Profile_Edit")
            binding.profileEdit.isEnabled = false
            postDelayed({
                binding.profileEdit.isEnabled = true
            }, 500)
            // The edit screen reports back through this lambda; only the "coin" type is handled,
            // and it refreshes the label with the accumulated total.
            val fragProfileEdit = FragProfileEdit { _, type ->
                if (type == "coin") {
                    binding.coins.text = CoinModelImpl.getCoinData().accumulated
                }
            }
            (ctx as ActHome).navigateTo(fragProfileEdit, true)
        }

        // Share App
        binding.share.setOnClickListener {
            App.appsFlyerEvent("Profile_Share_App")
            binding.share.isEnabled = false
            postDelayed({
                binding.share.isEnabled = true
            }, 500)
            onShareCodeClick()
        }
        // Theme Change
        binding.theme.setOnClickListener {
            binding.theme.isEnabled = false
            postDelayed({
                binding.theme.isEnabled = true
            }, 500)
            val fragChangeTheme = FragChangeTheme()
            (ctx as ActHome).navigateTo(fragChangeTheme, true)
        }
        // Go to manage coin
        binding.coins.setOnClickListener {
            App.appsFlyerEvent("Profile_View_Coins")
            binding.coins.isEnabled = false
            postDelayed({
                binding.coins.isEnabled = true
            }, 500)
            val fragManageCoin = FragManageCoin()
            (ctx as ActHome).navigateTo(fragManageCoin, true)
        }

        binding.video.setOnClickListener {
            App.appsFlyerEvent("Profile_View_Video")

            binding.video.isEnabled = false
            postDelayed({
                binding.video.isEnabled = true
            }, 500)
            // The link has to be non-empty and end in ".mp4": "a/clip.mp4" opens the preview,
            // while "a/clip.mov" or null shows the invalid-intro snackbar.
            if (!data.vidlink.isNullOrEmpty() && data.vidlink!!.endsWith(".mp4")) {
                val fragVideoPreview = FragVideoPreview()
                val bundle = Bundle()
                bundle.putString("path", data.vidlink)
                bundle.putString("title", "Profile Video")
                fragVideoPreview.arguments = bundle
                (ctx as ActHome).navigateTo(fragVideoPreview, true)
            } else {
                showSnackBar(getString(R.string.invalid_or_null_intro))
            }
        }

        //toggle tooltips

        binding.support.setOnClickListener {
            // When tooltips are hidden the dialog offers to enable them, which writes an empty
            // JSON array to tooltip_new and clears tooltip_hide; otherwise it offers to hide them
            // by setting tooltip_hide.
            if (Preference.preferenceInstance.readBoolean("tooltip_hide")) {
                showOptionDialog("Turn on tooltips", "Would you like to turn the tooltips back on? It will help you navigate Spinnr's features.", "No", "Yes") {
                    if (it == 1) {
                        Preference.preferenceInstance.writeString("tooltip_new", "[]")
                        Preference.preferenceInstance.writeBoolean("tooltip_hide", false)
                    }
                }
            } else {
                showOptionDialog("Turn off tooltips", "Would you like to turn off the tooltips? You can always turn them back on in the settings screen.", "No", "Yes") {
                    if (it == 1)
                        Preference.preferenceInstance.writeBoolean("tooltip_hide", true)
                }
            }

        }

        // Shows the accumulated coin count at first; updateUi later replaces it with accumulated
        // minus spent.
        binding.coins.text = CoinModelImpl.getCoinData().accumulated
        binding.version.append(" v1.7.1")
        binding.build.append(" 66")
        // Runs last so the network result can only overwrite views whose listeners and defaults
        // are already in place.
        getData()
    }

    override fun onDestroy() {
        // Reset here so the static field does not keep this fragment's views reachable after it is
        // destroyed.
        FragProfile.binding = null
        super.onDestroy()
    }

    private fun callDisconnectSpotify() {
        // All four stored Spotify values are emptied before the label is redrawn, so
        // setSpotifyText sees an empty access code and shows the connect state; the host activity
        // is then told with an empty string.
        Preference.preferenceInstance.writeString("spotify_token", "")
        Preference.preferenceInstance.writeString("spotify_access_code", "")
        Preference.preferenceInstance.writeString("spotify_refresh_token", "")
        Preference.preferenceInstance.writeString("spotify_artists", "")
        setSpotifyText()
        (ctx as ActHome).updateSpotify("")
    }

    //change text according to spotify connected or not
    private fun setSpotifyText() {
        if (Preference.preferenceInstance.readString("spotify_access_code").isNotEmpty()) {
            binding.tvConnectSpotify.text = getString(R.string.spotify)
            binding.tvConnectSpotifyDesc.text = getString(R.string.you_connected_with_spotify)
            binding.imgSpotifyStatus.setImageResource(R.mipmap.img_connected_with_spotify)
        } else {
            binding.tvConnectSpotify.text = getString(R.string.connect_my_spotify)
            binding.tvConnectSpotifyDesc.text = getString(R.string.add_ur_top_artists_to_your_profile)
            binding.imgSpotifyStatus.setImageResource(R.mipmap.img_connect_to_spotify)
        }
    }

    private fun getData() {
        // Requests the profile of the stored guid and username; the callback runs asynchronously
        // and updates data only on an HTTP success whose body code is 0.
        ApiClient.getClient().getProfileDetail(Preference.preferenceInstance.readString("guid"), Preference.preferenceInstance.readString("username")).enqueue(object : Callback<ResponseListBean<ProfileModel>> {
            override fun onResponse(call: Call<ResponseListBean<ProfileModel>>, response: Response<ResponseListBean<ProfileModel>>) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (it.code == 0) {
                            ResponseListBean.saveUserData(it)
                            // The first entry of the returned list becomes the profile; first()
                            // throws NoSuchElementException if the list is empty.
                            data = it.data.first()
                            updateUi()
                        } else {
                            // A non-zero code shows the server message and then signs the user out
                            // from the message callback.
                            this@FragProfile.showMessage(it.msg) {
                                //logout user when the server rejects the request
                                logout(ctx)
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ResponseListBean<ProfileModel>>, t: Throwable) {
            }
        })
    }

    //update profile detail related fields here
    private fun updateUi() {
        // Redraws the avatar through the profile extension and sets the display name from the same
        // model.
        binding.profile.profile(data.username, 0,true, true)
        binding.name.text = data.username
        // Shows the spendable balance: accumulated "120" and spent "20" give "100";
        // Integer.parseInt throws NumberFormatException if either value is not a plain integer.
        binding.coins.text = (Integer.parseInt(CoinModelImpl.getCoinData().accumulated) - Integer.parseInt(CoinModelImpl.getCoinData().spent)).toString()

        // The thumbnail URL is the video link with ".png" appended, for example "a/clip.mp4"
        // becomes "a/clip.mp4.png"; memory and disk caches are skipped so a new upload at the same
        // link is not hidden by an old image.
        Glide.with(App.appContext).load("${data.vidlink}.png").skipMemoryCache(true).diskCacheStrategy(
            DiskCacheStrategy.NONE).into(binding.video)
        // With no video link the whole video area is hidden rather than showing an empty
        // thumbnail.
        binding.videoView.visibility = if (data.vidlink == null) View.GONE else View.VISIBLE
    }

    override fun onResume() {
        // Picks up profile changes stored while other screens were open, as long as the cached
        // profile_detail string is non-empty.
        if (Preference.preferenceInstance.readString("profile_detail").isNotEmpty()) {
            data = ProfileModel.profileData()
            updateUi()
        }
        // A value of 2 is reached only after a matched share and its 500 ms delay, and resetting
        // to 0 first means one coin request per share.
        if (shareStatus == 2) {
            shareStatus = 0
            earnCoin()
        }
        setSpotifyText()
        // The tooltip chain starts on every resume, not only on first creation.
        tooltip()
        super.onResume()
    }

    private fun goToScreen(title: String) {
        // Branches match the localized row titles that the adapter reports, so the comparison
        // follows the device language; a title with no branch does nothing.
        when (title) {
            getString(R.string.my_videos) -> {
                (ctx as ActHome).navigateTo(FragProfileVideos())
            }
            getString(R.string.intro_message) -> {
                (ctx as ActHome).navigateTo(FragIntroMessage())
            }
            getString(R.string.friend_nd_more) -> {
                (ctx as ActHome).navigateTo(FragProfileOptions())
            }
            getString(R.string.preferences) -> {
                (ctx as ActHome).navigateTo(FragFilter())
            }
            getString(R.string.support) -> {
                (ctx as ActHome).navigateTo(FragSupport())
            }
            getString(R.string.setting) -> {
                (ctx as ActHome).navigateTo(FragManageAccount())
            }
        }
    }

    private fun onShareCodeClick() {
        // The base text share intent, used both to discover share targets and as the default
        // intent for the picker.
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey! Join me on Spinnr, where you can meet new friends who share your interests and hobbies! https://invite.example")
        sendIntent.type = "text/plain"

        // Lists every app that accepts a plain text ACTION_SEND; each gets its own intent pinned
        // to its package with the same text.
        val activities: List<ResolveInfo> =
            ctx.packageManager.queryIntentActivities(sendIntent, 0)
        val targetedShareIntents: MutableList<Intent> = ArrayList<Intent>()
        for (resInfo in activities) {
            val info = resInfo.activityInfo
            val targetedShare = Intent(Intent.ACTION_SEND)
            targetedShare.type = "text/plain"
            targetedShare.putExtra(Intent.EXTRA_TEXT, sendIntent.getStringExtra(Intent.EXTRA_TEXT))
            targetedShare.setPackage(info.packageName)
            targetedShareIntents.add(targetedShare)
        }

        // A picker is used instead of starting the share directly, so the chosen intent comes back
        // to launcher and its package can be checked before it is started.
        val chooserIntent = Intent(Intent.ACTION_PICK_ACTIVITY)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Share With")
        chooserIntent.putExtra(Intent.EXTRA_INTENT, sendIntent)
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toTypedArray())
        launcher.launch(chooserIntent)
    }

    private fun earnCoin() {
        // Reports the share reward for the stored username and guid; the fixed arguments describe
        // the coin entry sent to the server.
        ApiClient.getClient().updateCoin(Preference.preferenceInstance.readString(
            "username"
        ), Preference.preferenceInstance.readString("guid"), "1", "6", "share", "Share", "earned")
            .enqueue(object : Callback<ResponseBean<ProfileModel>> {
                // Runs on any HTTP response; the host activity refreshes the coin data through
                // getCredApi, and only then does the earned-coin message appear and updateUi
                // redraw the balance from the new values.
                override fun onResponse(call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>) {
                    (ctx as ActHome).getCredApi{ type, message ->
                        this@FragProfile.showEarnCoin("1")
                        updateUi()
                    }
                }

                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                }
            })
    }

    private fun tooltip() {
        // Tooltips are nested through trailing lambdas, so they run in a fixed order from the
        // theme button to the Spotify button, each one passed as the callback of the one before;
        // only the last call passes the extra true argument.
        App.tooltip("Dark Mode",
                "Switch to dark mode for a cozy nighttime experience.", binding.theme) {
            App.tooltip("Spinnr Coins",
                    "Check out your earned coins here, and use them to get merch in our shop!", binding.coins) {
                App.tooltip("Share Spinnr",
                        "Share Spinnr with your friends and earn coins for doing so!", binding.share) {
                    App.tooltip("View Your Public Profile",
                            "See how your profile looks to other Spinnrs!", binding.view) {
                        App.tooltip("Info Tooltips",
                                "Turn our useful tooltips on or off here at any time!", binding.support) {
                            App.tooltip("Spinnr Shop",
                                    "Redeem your coins for FREE Spinnr Merch!", binding.shop) {
                                App.tooltip("Edit Your Profile",
                                        "Fill in the rest of your profile and edit it here!", binding.profileEdit) {
                                    App.tooltip("Connect Your Spotify",
                                            "Connect your Spotify to show off your favorite artists you listen to!", binding.connectToSpotify, true) {

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
