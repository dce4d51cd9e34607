/*
 * Shows the signed-in user's own events (the request's filter is "self") in a paged list with
 * search, pull-to-refresh, event creation and invite sharing. onCreateView builds the view and
 * listeners once through setup, then calls events() for page 1. Later calls to onCreateView hand
 * back the same view without refetching. events(pageNo) fetches through Retrofit: page 1 replaces
 * the cached EventsImpl and the adapter, and higher pages append to that same list. The scroll
 * listener and the response callbacks share the events and loadMore fields, and loadMore stops a
 * second page request from starting while one is in flight.
 */
package com.app.spinnr.frag

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.MyEventAdapter
import com.app.spinnr.databinding.FragEventListBinding
import com.app.spinnr.model.EventsImpl
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ApiInterface
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragEventList : Fragment(), View.OnClickListener {

    lateinit var binding: FragEventListBinding
    lateinit var context: ActHome
    val context_2 get() = context
    /**
     * Holds the last page-1 response plus every page appended after it. It is null before the
     * first reply, and again after a page-1 reply with code "0".
     */
    private var events: EventsImpl? = null
    /**
     * Set just before a next-page request is sent, and cleared by both the success and failure
     * callbacks.
     */
    private var loadMore = false

    /**
     * Set on the first onCreateView. After that, the existing binding is reused instead of
     * inflating again.
     */
    var loaded = false
    var loader: Loader? = null
    /**
     * Request code matched in onRequestPermissionsResult. The array order matters, because
     * checkSelfPermission reads entries 0, 1 and 2 by index.
     */
    private val PERMISSION_REQ_ID = 23
    private val REQUESTED_PERMISSIONS = arrayOf(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.SEND_SMS
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returning the same root keeps the list, scroll state and search text as they were, and
        // makes no network call.
        if (loaded) {
            context.changeUi(this)
            return binding.root
        }
        loaded = true
        binding = FragEventListBinding.inflate(inflater, container, false)
        // context must be assigned before setup(), because the layout manager and the listeners
        // use it.
        context = requireActivity() as ActHome
        context.changeUi(this)
        setup()
        // The loader is kept in a field so that either Retrofit callback in events() can dismiss
        // it.
        loader = showLoader()
        events()
        return binding.root
    }

    override fun onResume() {
        // Pan mode moves the window when the keyboard opens rather than resizing it, so the list
        // layout stays put.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onResume()
    }

    fun setup() {
        binding.items.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Reject surrogate (emoji) and other symbol characters in the search field
        binding.edtSearchFriends.filters = arrayOf<InputFilter>(
            object : InputFilter {
                override fun filter(
                    source: CharSequence,
                    start: Int,
                    end: Int,
                    dest: Spanned?,
                    dstart: Int,
                    dend: Int
                ): CharSequence? {
                    // The whole inserted chunk is checked. If any character is a surrogate or
                    // other symbol, returning "" drops all of it; returning null accepts the input
                    // unchanged. For example, pasting "hi" plus an emoji contains surrogate chars,
                    // so nothing is inserted.
                    var i = start
                    while (i < end) {
                        val type = Character.getType(source[i])
                        if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                            return ""
                        }
                        i++
                    }
                    return null
                }
            }
        )

        // Runs page 1 again using the current search text. This button is only visible while the
        // field is non-blank.
        binding.searchFriends.setOnClickListener {
            loader = showLoader()
            events()
        }
        binding.back.setOnClickListener {
            context.backPress()
        }

        binding.edtSearchFriends.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // When the field becomes blank, page 1 is reloaded with an empty search term,
                // which brings back the unfiltered list.
                if (s == null || s.isBlank()) {
                    binding.clearSearchFriends.visibility = View.GONE
                    binding.searchFriends.visibility = View.GONE
                    events()
                } else {
                    binding.clearSearchFriends.visibility = View.VISIBLE
                    binding.searchFriends.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.noCollection.load(
            "https://tutorials.eventapp.example/support/empty-background.png",
            centerCrop = true
        )
        binding.clearSearchFriends.setOnClickListener {
            binding.edtSearchFriends.setText("")
        }

        binding.cancel.setOnClickListener {
            // Creating an event requires the profile to have a video link. Without one, only a
            // snackbar is shown.
            if (ProfileModel.profileData().vidlink == null) {
                showSnackBar("Video profile needed")
            } else context.navigateTo(FragCreateEvent(), true)
        }

        //------Check Pagination Of Events In The List--------\\
        val lm = LinearLayoutManager(context)
        // This manager is the one the scroll listener asks for the last visible position, so the
        // two must stay the same object.
        binding.items.layoutManager = lm
        binding.items.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger paging. With 20 items loaded, a last visible
                // position of 15 gives 20 > 20, which is false. At 16 it gives 21 > 20, so page
                // currentPage+1 is requested.
                if (dy > 0) {
                    if (!loadMore)
                        if ((lm.findLastVisibleItemPosition() + 5) > (events?.data?.size ?: 0)) {
                            loadMore = true
                            events((events?.currentPage ?: 0) + 1)
                        }
                }
            }
        })
        // Pull-to-refresh reloads page 1 with the current search text. The callback stops the
        // spinner.
        binding.refreshLayout.setOnRefreshListener {
            events()
        }

    }

    /**
     * Builds a long link carrying the event id, stored username, title, description and image.
     * Firebase Dynamic Links shortens it, and on success a text/plain share chooser opens with an
     * invite message and the short link. Only a success listener is attached.
     */
    fun generateShareable(event: EventsImpl.EventsModel) {
        var longLink = ("https://eventapp.example/?eventid="+event.id+"&username="+Preference.preferenceInstance.readString(
            "username")
                +"&mode=eventInvite&ofl=https://eventapp.example&afl="+
                "https://eventapp.example&linkTitle="+event.title+"&linkDescription="+event.description
                +"&linkThumb="+event.image)

        val shortLinkTask: Task<ShortDynamicLink> = Firebase.dynamicLinks.shortLinkAsync {
            domainUriPrefix = "https://links.eventapp.example"
            link = Uri.parse(longLink);
            androidParameters {
            }
        }.addOnSuccessListener { shortDynamicLink ->
            val sharingIntent = Intent()
            sharingIntent.action = Intent.ACTION_SEND
            sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Hey! " + Preference.preferenceInstance.readString("username") + " is inviting you to the " + event.title + " on Eventapp! \n" + shortDynamicLink.shortLink
            )
            sharingIntent.type = "text/plain"
            startActivity(Intent.createChooser(sharingIntent, ""))
        }

    }

    /**
     * True only when all three requested permissions are granted.
     */
    private fun checkSelfPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            REQUESTED_PERMISSIONS[0]
        ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    context,
                    REQUESTED_PERMISSIONS[1]
                ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    context,
                    REQUESTED_PERMISSIONS[2]
                ) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQ_ID) {
            // Only the first two grant results are read. A denied contacts or phone-state
            // permission triggers the message.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                showMessage("Please grant all the required permissions")
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // When storage read permission is missing, an option dialog is shown. Choosing option
            // 1 opens this app's system settings page. If the permission is already granted,
            // nothing happens.
            R.id.agree -> {
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    val permissionAlert = getString(R.string.permission_alert)
                    val smsPermission = getString(R.string.sms_permission)
                    val cancel = getString(R.string.cancel)
                    val setting = getString(R.string.setting)
                    showOptionDialog(
                        permissionAlert,
                        smsPermission,
                        cancel,
                        setting
                    ) {
                        if (it == 1) {
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            )
                            val uri = Uri.fromParts(
                                "package",
                                context.packageName, null
                            )
                            intent.data = uri
                            startActivity(intent)
                        }
                    }
                }

            }
            R.id.decline -> {
                showMessage("In order to send an invite to your contacts, you need to grant all the required permissions")
            }
        }
    }

    /**
     * pageNo defaults to 1. Page 1 resets the list and adapter, while higher pages append to the
     * cached data.
     */
    fun events(pageNo: Int = 1) {
        // When offline, the refresh spinner and loader are cleared and a snackbar is shown before
        // returning, so no request is made.
        if (netNotConnected()) {
            binding.refreshLayout.isRefreshing = false
            loader?.dismiss()
            val noInternet = getString(R.string.no_internet)
            showSnackBar(noInternet)
            return
        }
        // The request sends the stored guid and username, the current search text, the "self"
        // filter and the page number as a string.
        ApiClient.getClient().getEvents(
            ApiInterface.EventsRequest(
                Preference.preferenceInstance.readString("guid"),
                Preference.preferenceInstance.readString("username"),
                binding.edtSearchFriends.text.toString(), "self",
                pageNo.toString()
            )
        )
            .enqueue(object : Callback<EventsImpl> {
                override fun onResponse(
                    call: Call<EventsImpl>,
                    response: Response<EventsImpl>
                ) {
                    binding.refreshLayout.isRefreshing = false
                    loader?.dismiss()
                    // A code of "1" means data arrived. A page-1 reply replaces the cache
                    // outright.
                    if (response.body()?.code == "1") {
                        if (pageNo == 1) {
                            events = response.body()
                        } else {
                            // The size is captured before addAll, so the insert notification
                            // starts at the first new row. With 20 old rows and 10 new ones, it
                            // inserts at 20 with a count of 10.
                            val listSize = events?.data?.size ?: 0
                            events?.currentPage = response.body()!!.currentPage
                            events?.data?.addAll(response.body()?.data ?: arrayListOf())
                            binding.items.adapter?.notifyItemRangeInserted(
                                listSize,
                                response.body()?.data?.size ?: 0
                            )
                        }
                    } else if (response.body()?.code == "0" && pageNo == 1)
                        events = null
                    // Page 1 always builds a fresh adapter over events.data, or over an empty
                    // list. The empty view shows when events is null or its data is empty.
                    if (pageNo == 1) {
                        binding.items.adapter = MyEventAdapter(this@FragEventList,
                            events?.data ?: arrayListOf())
                        binding.noData.visibility = if (events == null || (events?.data != null
                            && events?.data!!.isEmpty())
                        ) View.VISIBLE else View.GONE
                    }
                    // Clearing the flag here lets the next scroll past the threshold request
                    // another page.
                    loadMore = false
                }

                // On failure the existing list is kept. Only the spinner, the paging flag and the
                // loader are reset.
                override fun onFailure(call: Call<EventsImpl>, t: Throwable) {
                    binding.refreshLayout.isRefreshing = false
                    loadMore = false
                    loader?.dismiss()
                }
            })
    }

    /**
     * Sends the stored guid and username with the event id to the favorite endpoint. Both
     * callbacks are empty, so the reply changes nothing in this fragment.
     */
    fun markFavorite(
        eventID: String
    ){
        ApiClient.getClient().markFavorite(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username"),
            eventID
        ).enqueue(object : Callback<ResponseListBean<EventsImpl.EventsModel>>{
            override fun onResponse(
                call: Call<ResponseListBean<EventsImpl.EventsModel>>,
                response: Response<ResponseListBean<EventsImpl.EventsModel>>
            ) {

            }

            override fun onFailure(call: Call<ResponseListBean<EventsImpl.EventsModel>>, t: Throwable) {

            }

        })
    }



}
