/*
 * Shows a paged, searchable list of events under four tabs (all, RSVPs, favourites, past) and lets
 * the user RSVP to, leave, favourite and share events. getData loads the list from the events API:
 * page 1 replaces the list and rebuilds the adapter, and later pages are appended in place, driven
 * by the scroll listener and the loadMore flag. RSVP and leave calls update the event's Firestore
 * chat document only after the API reports success, so the chat membership follows the server. A
 * Firestore snapshot listener, registered on the first onCreateView and removed in onDestroy,
 * keeps the unread event-chat badge current, while a chain of tooltips introduces the header
 * buttons and then an RSVP button.
 */
package com.app.spinnr.frag

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.EventAdapter
import com.app.spinnr.adapter.ViewPagerAdapter
import com.app.spinnr.databinding.FragmentFragEventsBinding
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.listener.TooltipListener
import com.app.spinnr.model.EventsImpl
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.model.SquadMemberDetail
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ApiInterface
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.load
import com.app.spinnr.util.netConnected
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.showTooltipRecycler
import com.appsflyer.AppsFlyerLib
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.JsonElement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.Calendar

/**
 * EventAdapter is handed this fragment instance, so each row can reach the public methods below;
 * onClick serves only the agree and decline views.
 */
class FragEvents : Fragment(), View.OnClickListener {
    /**
     * Created once on the first onCreateView and kept, so later view recreations return the same
     * hierarchy with its listeners still attached.
     */
    lateinit var binding: FragmentFragEventsBinding
    lateinit var ctx: ActHome
    /**
     * Last events response. Page 1 replaces it, later pages append to its data list, and its
     * currentPage tells the scroll listener which page to ask for next; null after a page-1 reply
     * with code "0".
     */
    private var events: EventsImpl? = null
    /**
     * Keeps one next-page request in flight at a time: the scroll listener sets it and both
     * getData callbacks clear it.
     */
    private var loadMore = false
    var loader: Loader? = null
    /**
     * Filter sent with each events request; the tab listener sets it to "all", "rsvp", "favs" or
     * "past", and removeEvent and markFavorite check it before pruning rows.
     */
    var type: String = "all"
    /**
     * Makes onCreateView inflate and wire everything only the first time; later calls reuse
     * binding and ctx.
     */
    var loaded = false
    /**
     * Anchor view for the RSVP tooltip, stored by showTooltip and read by rsvpTooltip.
     */
    var profile: TextView? = null
    /**
     * Held so onDestroy can stop the unread-count listener.
     */
    private var eventCountRegistration: ListenerRegistration? = null

    private val PERMISSION_REQ_ID = 23
    /**
     * checkSelfPermission reads this array by index 0, 1 and 2, so it needs at least three
     * entries.
     */
    private val REQUESTED_PERMISSIONS = arrayOf(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.SEND_SMS
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // First creation: binding and ctx must be set before setup and eventCount, which both read
        // them.
        if (!loaded) {
            loaded = true
            binding = FragmentFragEventsBinding.inflate(inflater, container, false)
            ctx = requireActivity() as ActHome
            ctx.changeUi(this)
            setup()
            eventCount()
            // Pan mode keeps the focused search box visible above the soft keyboard.
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        } else {
            // The view already exists, so only the host's UI is refreshed for this screen.
            ctx.changeUi(this)
        }
        return binding.root
    }

    /**
     * Removed here rather than with the view, matching the binding that is kept for the fragment's
     * whole life.
     */
    override fun onDestroy() {
        eventCountRegistration?.remove()
        eventCountRegistration = null
        super.onDestroy()
    }

    /**
     * Listens to every event-chat document whose membersList contains the stored username and sums
     * unreadCount over them. For example, three chats reporting 2, 0 and 5 make the badge read 7,
     * while a total of 0 hides it. A null snapshot counts as 0, the error argument is ignored, and
     * any exception from mapping or from the binding is swallowed, leaving the badge as it was.
     */
    private fun eventCount() {
        // Alias for this fragment, so the lambdas below can reach its members.
        val events = this
        eventCountRegistration = Firebase.firestore.collection("spinnr-events-chat")
            .where(
                Filter.arrayContains(
                    "membersList",
                    Preference.getPreferenceInstance().readString("username")
                )
            )
            .addSnapshotListener { snapshot, e ->
                try {
                    var totalCount = 0
                    snapshot?.toObjects(SquadImpl::class.java)?.forEach {
                        totalCount += it.unreadCount()
                    }
                    events.binding.txtEventCount.text = totalCount.toString()
                    events.binding.txtEventCount.visibility = if (totalCount == 0) View.GONE else View.VISIBLE
                } catch (ignored: Exception) {
                }

            }
    }

    /**
     * Requests one page of events for the current search text and type. The result lands in events
     * and the adapter, and both callbacks stop the refresh spinner and dismiss any loader.
     */
    private fun getData(page: Int = 1) {
        // Offline: stops the spinner, dismisses the loader and shows a message without sending a
        // request.
        if (netNotConnected()) {
            binding.refreshLayout.isRefreshing = false
            loader?.dismiss()
            showSnackBar(getString(R.string.no_internet))
            return
        }
        ApiClient.getClient().getEvents(
            ApiInterface.EventsRequest(
                Preference.getPreferenceInstance().readString("guid"),
                Preference.getPreferenceInstance().readString("username"), binding.edtSearchFriends.text.toString(),
                type, page.toString()
            )
        )
            .enqueue(object : Callback<EventsImpl?> {
                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(call: Call<EventsImpl?>, response: Response<EventsImpl?>) {
                    binding.refreshLayout.isRefreshing = false
                    loader?.dismiss()
                    // Success here is the string "1"; pages after the first are merged into the
                    // existing list instead of replacing it.
                    if (response.body()?.code == "1") {
                        if (page == 1) {
                            events = response.body()
                        } else {
                            // The old size is where the new rows start: with 20 rows loaded and 10
                            // returned, rows 20 through 29 are reported as inserted.
                            val initial = events?.data?.size ?: 0
                            events?.currentPage = response.body()!!.currentPage
                            events?.data?.addAll(response.body()?.data ?: arrayListOf())
                            binding.items.adapter?.notifyItemRangeInserted(
                                initial,
                                response.body()?.data?.size ?: 0
                            )
                        }
                    } else if (response.body()?.code == "0" && page == 1) {
                        events = null
                    }
                    // Page 1 always rebuilds the adapter, whatever the code, and noData appears
                    // when events is null or its list is empty.
                    if (page == 1) {
                        binding.items.adapter = EventAdapter(
                            this@FragEvents,
                            events?.data ?: ArrayList()
                        )
                        binding.noData.visibility =
                            if (events != null && events?.data?.isEmpty() != true) View.GONE else View.VISIBLE
                    }
                    loadMore = false
                }

                // A failed request shows nothing and leaves the list unchanged.
                override fun onFailure(call: Call<EventsImpl?>, t: Throwable) {
                    binding.refreshLayout.isRefreshing = false
                    loadMore = false
                    loader?.dismiss()
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setup() {
        binding.items.layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
        binding.edtSearchFriends.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Blank text hides both search buttons and reloads page 1 unfiltered. Typed text only
            // reveals the buttons, and the search itself waits for a tap on searchFriends.
            // setText("") from the clear button or a tab change also fires this watcher, and that
            // is how those actions reload the list.
            override fun afterTextChanged(p0: Editable?) {
                if (p0 == null || p0.isBlank()) {
                    binding.clearSearchFriends.visibility = View.GONE
                    binding.searchFriends.visibility = View.GONE
                    getData()
                } else {
                    binding.clearSearchFriends.visibility = View.VISIBLE
                    binding.searchFriends.visibility = View.VISIBLE
                }
            }
        })
        val events = this
        binding.clearSearchFriends.setOnClickListener {
            events.binding.edtSearchFriends.setText("")
        }

        binding.searchFriends.setOnClickListener {
            App.appsFlyerEvent("Event_Search")
            // Kept in the field so the getData callbacks can dismiss it.
            loader = showLoader()
            getData()
        }
        // Rejects surrogate (emoji) and other symbol characters in the search box
        binding.edtSearchFriends.filters = arrayOf(
            InputFilter { source, start, end, _, _, _ ->
                for (i in start until end) {
                    // This local type shadows the fragment's type field. Returning "" drops the
                    // whole inserted chunk as soon as one character is a surrogate or other
                    // symbol, so pasting text that ends in an emoji rejects the entire paste, and
                    // returning null keeps the input as typed.
                    var type = Character.getType(source[i])
                    if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                        return@InputFilter ""
                    }
                }
                null
            }
        )
        // This pager is built in code and never added to the layout here. It only gives
        // TabLayoutMediator one page per tab, while the list itself is filtered through type.
        val pager = ViewPager2(ctx)
        pager.adapter = ViewPagerAdapter(activity, mutableListOf(
            Fragment(),
            Fragment(),
            Fragment(),
            Fragment(),
        ))

        pager.isUserInputEnabled = false
        binding.eventschat.setOnClickListener {
            // Logs the chat tap to AppsFlyer with the username and the current time as text.
            var map = HashMap<String, Any>()
            map.put("customer_user_id", Preference.getPreferenceInstance().readString("username"))
            map.put("datetime", Calendar.getInstance().time.toString())
            AppsFlyerLib.getInstance().logEvent(
                events.ctx,
                "Event_Chat",
                map
            )

            events.ctx.navigateTo(ChatEvent(), true)
        }
        // One title per pager page, picked by position, so the four adapter pages yield four tabs.
        TabLayoutMediator(binding.tabs, pager) { tab, position ->
            tab.text = listOf("All", "RSVPs", "Favs", "Past")[position]
        }.attach()
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab counts as position 0, which is "all"; positions 3 and above map to
                // "past".
                events.type = when (tab?.position ?: 0) {
                    0 -> "all"
                    1 -> "rsvp"
                    2 -> "favs"
                    else -> "past"
                }
                // Clearing the search fires the text watcher, which reloads page 1 with the new
                // type.
                events.binding.edtSearchFriends.setText("")
                events.ctx.hideKeyboard()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        binding.create.setOnClickListener {
            // Creating an event requires a video profile link on the stored profile.
            if (ProfileModel.profileData().vidlink == null) {
                events.showSnackBar("Video profile needed")
            } else {
                events.ctx.navigateTo(FragCreateEvent())
            }
        }
        binding.myEvents.setOnClickListener {
            events.ctx.navigateTo(FragEventList())
        }
        binding.noCollection.load(
            "https://tutorials.eventapp.example/support/empty-background.png",
            centerCrop = true
        )
        // Initial load, with a loader that getData's callbacks dismiss.
        loader = showLoader()
        getData()
        // Replaces the layout manager set at the top of setup; the scroll listener needs this
        // instance to find the last visible row.
        val layoutManager = LinearLayoutManager(ctx)
        binding.items.layoutManager = layoutManager
        // Loads the next page once the list is scrolled close to its end
        binding.items.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                App.appsFlyerEvent("Event_Scroll")
                // Only downward scrolls page. Each scroll callback logs an AppsFlyer event, even
                // when no page is requested.
                if (dy > 0) {
                    if (!loadMore) {
                        // With 20 rows loaded, last visible index 15 gives 20, not above 20, so
                        // nothing is requested, while index 16 gives 21 and requests currentPage +
                        // 1. A null events counts as size 0 and asks for page 1.
                        if (layoutManager.findLastVisibleItemPosition() + 5 > this@FragEvents.events?.data?.size ?: 0) {
                            loadMore = true
                            getData((this@FragEvents.events?.currentPage ?: 0) + 1)
                        }
                    }
                }
            }
        })
        // Pull-to-refresh reloads page 1 with the current search text and tab.
        binding.refreshLayout.setOnRefreshListener {
            getData()
        }
        // The header tooltip chain starts only when online.
        if (netConnected()) {
            tooltip()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addEvent(event: EventsImpl.EventsModel) {
        App.appsFlyerEvent("Event_RSVP")
        loader = showLoader()
        ApiClient.getClient().addEventAttendees(
            Preference.getPreferenceInstance().readString("guid"),
            Preference.getPreferenceInstance().readString("username"), event.id
        ).enqueue(object : Callback<ResponseBean<JsonElement>?> {
            override fun onResponse(
                call: Call<ResponseBean<JsonElement>?>,
                response: Response<ResponseBean<JsonElement>?>
            ) {
                // Success here is the integer 1, unlike the string code in getData.
                if (response.body()?.code == 1) {
                    Firebase.firestore.document("spinnr-events-chat/${event.id}/")
                        .update(
                            "membersList",
                            FieldValue.arrayUnion(
                                Preference.getPreferenceInstance().readString("username")
                            )
                        )
                    // The re-add runs in this completion listener, so it starts only after the
                    // remove has finished, whether or not the remove succeeded.
                    Firebase.firestore.document("spinnr-events-chat/${event.id}/")
                        .update(
                            "membersDetail",
                            FieldValue.arrayRemove(
                                SquadMemberDetail(
                                    Preference.getPreferenceInstance().readString("guid"),
                                    Preference.getPreferenceInstance().readString("username"), "", "accepted"
                                )
                            )
                        ).addOnCompleteListener {
                            Firebase.firestore.document("spinnr-events-chat/${event.id}/")
                                .update(
                                    "membersDetail",
                                    FieldValue.arrayUnion(
                                        SquadMemberDetail(
                                            Preference.getPreferenceInstance().readString("guid"),
                                            Preference.getPreferenceInstance().readString("username"), "", "accepted"
                                        )
                                    )
                                ).addOnSuccessListener {
                                    // The dialog appears only when the re-add succeeds.
                                    this@FragEvents.showOptionDialog(
                                        "You RSVPed to this event",
                                        "Do you want to go to the event chat now?",
                                        "No",
                                        "Yes"
                                    ) {
                                        // Sets the chat screen's static event flag and squad id
                                        // before navigating, and passes the event's id, title and
                                        // image as arguments.
                                        if (it == 1) {
                                            FragSquadChat.event = true
                                            FragSquadChat.squadId = event.id
                                            ctx.navigateTo(FragSquadChat().apply {
                                                arguments = Bundle().apply {
                                                    putString("id", event.id)
                                                    putString("name", event.title)
                                                    putString("image", event.image)
                                                }
                                            })
                                        }
                                    }
                                }.addOnCompleteListener {
                                    loader?.dismiss()
                                }
                        }
                } else {
                    loader?.dismiss()
                }
                // Shows the server message on success and failure alike; a missing body shows the
                // text "null".
                this@FragEvents.showSnackBar(response.body()?.msg.toString())
            }

            // Network failure only closes the loader.
            override fun onFailure(call: Call<ResponseBean<JsonElement>?>, t: Throwable) {
                loader?.dismiss()
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeEvent(event: EventsImpl.EventsModel) {
        if (type == "rsvp") {
            events?.data?.apply {
                removeIf {
                    it.id == event.id
                }
            }
            binding.items.adapter =
                EventAdapter(
                    this@FragEvents,
                    events?.data ?: ArrayList()
                )
            binding.noData.visibility = if (events != null && events?.data?.isEmpty() != true) View.GONE else View.VISIBLE
        }
        ApiClient.getClient().removeEventAttendees(
            Preference.getPreferenceInstance().readString("guid"),
            Preference.getPreferenceInstance().readString("username"),
            event.id
        ).enqueue(object : Callback<ResponseBean<JsonElement>?> {
            override fun onResponse(
                call: Call<ResponseBean<JsonElement>?>,
                response: Response<ResponseBean<JsonElement>?>
            ) {
                if (response.body()?.code == 1) {
                    Firebase.firestore.document("spinnr-events-chat/${event.id}/")
                        .update(
                            "membersList",
                            FieldValue.arrayRemove(
                                Preference.getPreferenceInstance().readString("username")
                            )
                        )
                    Firebase.firestore.document("spinnr-events-chat/${event.id}/")
                        .update(
                            "membersDetail",
                            FieldValue.arrayRemove(
                                SquadMemberDetail(
                                    Preference.getPreferenceInstance().readString("guid"),
                                    Preference.getPreferenceInstance().readString("username"),
                                    "",
                                    "accepted"
                                )
                            )
                        )
                }
                this@FragEvents.showSnackBar(response.body()?.msg.toString())
            }

            // Failures are ignored and no message is shown.
            override fun onFailure(call: Call<ResponseBean<JsonElement>?>, t: Throwable) {
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    fun markFavorite(eventID: String) {
        if (type == "favs") {
            events?.data?.apply {
                removeIf {
                    it.id == eventID
                }
            }
            binding.items.adapter =
                EventAdapter(
                    this@FragEvents,
                    events?.data ?: ArrayList()
                )
            binding.noData.visibility = if (events != null && events?.data?.isEmpty() != true) View.GONE else View.VISIBLE
        }
        App.appsFlyerEvent("Event_Save")
        ApiClient.getClient().markFavorite(
            Preference.getPreferenceInstance().readString("guid"),
            Preference.getPreferenceInstance().readString("username"), eventID
        )
            .enqueue(object : Callback<ResponseListBean<EventsImpl.EventsModel>?> {
                override fun onResponse(
                    call: Call<ResponseListBean<EventsImpl.EventsModel>?>,
                    response: Response<ResponseListBean<EventsImpl.EventsModel>?>
                ) {
                    this@FragEvents.showSnackBar(
                        response.body()?.msg.toString()
                    )
                }

                override fun onFailure(
                    call: Call<ResponseListBean<EventsImpl.EventsModel>?>,
                    t: Throwable
                ) {
                    this@FragEvents.showSnackBar(t.message.toString())
                }
            })
    }

    /**
     * Builds a short Firebase Dynamic Link that carries the event id, the username, the invite
     * mode and the encoded title, description and image for the preview, then opens a share
     * chooser with an invite text. The activity checks skip the chooser when the fragment has left
     * its activity while the link was being built.
     */
    fun generateShareable(event: EventsImpl.EventsModel) {
        App.appsFlyerEvent("Event_Invite")
        Firebase.dynamicLinks.createDynamicLink()
            .setDomainUriPrefix("https://links.eventapp.example")
            .setLink(Uri.parse("https://eventapp.example/?eventid=${event.id}&username=${Preference.getPreferenceInstance().readString("username")}&mode=eventInvite&ofl=https://eventapp.example&afl=https://eventapp.example&linkTitle=${Uri.encode(event.title)}&linkDescription=${Uri.encode(event.description)}&linkThumb=${Uri.encode(event.image)}"))
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
            .buildShortDynamicLink()
            .addOnSuccessListener {
                if (activity == null) return@addOnSuccessListener
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hey! ${Preference.getPreferenceInstance().readString("username")} is inviting you to the ${event.title} on EventApp! \n${it.shortLink}"
                )
                sendIntent.type = "text/plain"
                if (activity == null) return@addOnSuccessListener
                startActivity(Intent.createChooser(sendIntent, ""))
            }
    }

    /**
     * True only when all three requested permissions are granted.
     */
    private fun checkSelfPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            ctx,
            REQUESTED_PERMISSIONS[0]
        ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    ctx,
                    REQUESTED_PERMISSIONS[1]
                ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    ctx,
                    REQUESTED_PERMISSIONS[2]
                ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * For request code 23, shows a message unless the first two results are both granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQ_ID) {
            if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED)
            ) {
                showMessage("Please grant all the required permissions")
            }
        }
    }

    /**
     * Agree asks for storage permission only through app settings: when it is not granted, a
     * dialog offers to open this app's details page, and when it is granted nothing happens.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.agree -> {
                    if (ContextCompat.checkSelfPermission(
                            ctx,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        showOptionDialog(
                            getString(R.string.permission_alert),
                            getString(R.string.sms_permission),
                            getString(R.string.cancel),
                            getString(R.string.setting)
                        ) {
                            if (it == 1) {
                                val i =
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                // The "package" scheme with this app's package name makes the
                                // settings screen open this app's details.
                                i.data = Uri.fromParts(
                                    "package",
                                    ctx.packageName, null
                                )
                                startActivity(i)
                            }
                        }

                    }
                }
                R.id.decline -> {
                    showMessage("In order to send an invite to your contacts, you need to grant all the required permissions")
                }
            }
        }
    }

    /**
     * Matches when the clicked view itself has id rsvp, because findViewById returns the view
     * itself when its own id matches. The "rsvp" tooltip is then recorded as shown.
     */
    private val tooltipClickListener = TooltipListener {
        when (it) {
            it.findViewById<View>(R.id.rsvp) -> {
                Preference.tooltipShown("rsvp")
            }
        }
    }
    /**
     * Makes tooltip(v, imageView) show its RSVP tooltip at most once per fragment instance.
     */
    var isWelcomeTooltipShown = false
    /**
     * Stores the row's view as the RSVP tooltip anchor. When the header chain has already finished
     * and no anchor was stored before, the tooltip is shown at once; otherwise the end of the
     * chain shows it using the stored anchor.
     */
    fun showTooltip(v: String,view: TextView? = null) {
        if (!Preference.tooltipShow(v) && System.currentTimeMillis() <= 0) {
            return
        }
        Log.e("TAG", "onBindViewHolder: Show Welcome", )
        if (profile == null && isTooltipShown) {
            profile = view
            rsvpTooltip()
        }
        profile = view
    }

    /**
     * Shows the RSVP tooltip on the given view only when online and when the preference says
     * "rsvp" still needs to be shown; any other key does nothing.
     */
    fun tooltip(v: String, imageView: TextView? = null) {
        if (netConnected() && Preference.tooltipShow(v)) {
            when (v) {
                "rsvp" -> {
                    if (imageView != null && !isWelcomeTooltipShown) {
                        showTooltipRecycler(
                            imageView,
                            R.string.rsvp_title,
                            R.string.rsvp_desc,
                            tooltipClickListener
                        )
                        isWelcomeTooltipShown = true
                    }
                }
            }
        }
    }

    /**
     * Does nothing until showTooltip has stored an anchor.
     */
    fun rsvpTooltip() {
        profile?.let {
            App.tooltip(
                "RSVP to Chat!",
                "Chat with other members about an event before going, make plans, and chat afterwards too!",
                it,
                true
            ) {
            }
        }
    }

    /**
     * Set at the end of the header chain, so showTooltip knows it may show the RSVP tooltip right
     * away.
     */
    var isTooltipShown = false
    /**
     * Shows each tooltip in the previous one's callback, in the order event chats, hosted events,
     * create, and then the RSVP tooltip.
     */
    fun tooltip() {
        App.tooltip("Event Chats", "Go to the chats related to your events and gatherings.", binding.eventschat) {
            App.tooltip(
                "Your Hosted Events",
                "See all of the events you've created and are hosting.",
                binding.myEvents
            ) {
                App.tooltip(
                    "Create an Event",
                    "Create your own private or public event. Either virtual, in person, or both!",
                    binding.create
                ) {
                    isTooltipShown = true
                    rsvpTooltip()
                }
            }
        }
    }
}
