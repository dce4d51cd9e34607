/*
 * Shows one event's details and lets the user RSVP, save, share, edit, delete or join its chat,
 * which is backed by the Firestore document spinnr-events-chat/<event id>. The event to show lives
 * in the companion's static field, and callers must set it before the fragment is created. If the
 * title is blank, onCreateView fetches the full record through getDetail and runs setup from the
 * response; otherwise setup runs at once. setup fills every view and wires every click, and it
 * starts two snapshot listeners on the chat document that keep the chat controls and the
 * notification switch in sync until onDestroyView removes them. Server replies go to callback
 * classes that are given this fragment, and MyAdapter renders event.users after setup has
 * reordered it.
 */
package com.app.spinnr.frag

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.FragmentFragEventDetailBinding
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.model.EventsImpl.EventsModel
import com.app.spinnr.model.ProfileStatusModel
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.model.SquadMemberDetail
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showProfile
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.subscribeTopic
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import de.hdodenhof.circleimageview.CircleImageView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The OnClickListener side only handles the agree and decline buttons of the permission prompt, in
 * onClick.
 */
class FragEventDetail : Fragment(), View.OnClickListener{
    companion object{
        /**
         * Shared by every instance and read everywhere in setup and the adapter. It must be
         * assigned before onCreateView runs, and getDetail replaces it with the server's copy.
         */
        lateinit var event: EventsModel
        /**
         * Set by the caller; when true, setup hides the RSVP button.
         */
        var isPast = false
    }

    lateinit var binding: FragmentFragEventDetailBinding
    lateinit var ctx: ActHome
    var loader: Loader? = null
    /**
     * Starts true; the closing block of setup shows four lines with Read More while it is true,
     * and each fullContent click flips it.
     */
    var isFullContent: Boolean = true
    /**
     * Both listeners watch the same chat document and are kept only so onDestroyView can detach
     * them.
     */
    private var chatListener: ListenerRegistration? = null
    private var notificationListener: ListenerRegistration? = null

    /**
     * The activity must be an ActHome or the cast throws. A blank title marks an event that holds
     * little more than its id, so its details are fetched first and setup is called from the
     * response instead of here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFragEventDetailBinding.inflate(inflater, container, false)
        ctx = requireActivity() as ActHome
        if (event.title.isNullOrBlank()){
            getDetail()
        }else
            setup()
        return binding.root
    }

    fun setup() {
        // The root is made visible here, so content appears once setup has a full event.
        binding.root.visibility = View.VISIBLE
        binding.back.setOnClickListener { ctx.backPress() }

        if (Preference.preferenceInstance.readString("username")=="helpdeskuser"){
            binding.fab.visibility = View.VISIBLE
            binding.notificationLL.visibility = View.VISIBLE
        }else {
            binding.fab.visibility = View.GONE
            binding.notificationLL.visibility = View.GONE
        }

        // The chat button and notification row show for attendees who RSVPed, for the helpdesk
        // username and for the host; notificationLL is hidden again below until the chat listener
        // confirms membership.
        if (event.is_rsvp == 1){
            binding.fab.visibility = View.VISIBLE
            binding.notificationLL.visibility = View.VISIBLE
        }else if (Preference.preferenceInstance.readString("username")=="helpdeskuser"){
            binding.fab.visibility = View.VISIBLE
            binding.notificationLL.visibility = View.VISIBLE
        }else if (Preference.preferenceInstance.readString("username")==event.username){
            binding.fab.visibility = View.VISIBLE
            binding.notificationLL.visibility = View.VISIBLE
        }else {
            binding.fab.visibility = View.GONE
            binding.notificationLL.visibility = View.GONE
        }

        // Past events can't be RSVPed, so the button is hidden.
        if (isPast)
            binding.rsvp.visibility = View.GONE
        else
            binding.rsvp.visibility = View.VISIBLE

        // The host is put back at the top of the member list below
        event.users.removeIf { it.username == event.username }
        // Example: host zoe with users [b, zoe, a] becomes [b, a], then [a, b], then [zoe, a, b].
        // Removing the host first keeps them from appearing twice, and the adapter marks the row
        // that matches the host.
        event.users.sortBy { it.username }
        event.users.add(0, EventsModel.User().apply { username=event.username })

        //region Event Chat
        binding.exitChat.visibility = View.GONE
        binding.photosParent.visibility = View.GONE
        binding.notificationLL.visibility = View.GONE
        // Fires with the current document and again on every change. Parse errors are swallowed,
        // so a malformed document leaves the controls as they were.
        chatListener = Firebase.firestore.document("spinnr-events-chat/${event.id}").addSnapshotListener { value, error ->
            if (value != null){
                try {
                    value.toObject(SquadImpl::class.java)?.apply {
                        binding.exitChat.visibility = if (this.membersList.contains(Preference.preferenceInstance.readString("username"))) View.VISIBLE else View.GONE
                        binding.photosParent.visibility = if (this.membersList.contains(Preference.preferenceInstance.readString("username"))) View.VISIBLE else View.GONE
                        binding.notificationLL.visibility = if (this.membersList.contains(Preference.preferenceInstance.readString("username"))) View.VISIBLE else View.GONE
                    }
                }catch (ignored: Exception){}
            }
        }
        binding.exitChat.setOnClickListener {
            // Option 1 is the Yes button. The two arrayRemove updates and the unsubscribe are not
            // awaited; the membersDetail removal only matches an entry equal to this
            // SquadMemberDetail, which has an empty third field and the accepted status.
            showOptionDialog("Leave Event Chat", "Are you sure you want to leave this event’s chat?", "Cancel", "Yes", false){
                if (it == 1){
                    Firebase.firestore.document("spinnr-events-chat/${event.id}").update(
                            "membersList",FieldValue.arrayRemove( Preference.preferenceInstance.readString("username")))
                    Firebase.firestore.document("spinnr-events-chat/${event.id}").update(
                            "membersDetail", FieldValue.arrayRemove(
                            SquadMemberDetail(Preference.preferenceInstance.readString("guid"),Preference.preferenceInstance.readString("username"),"","accepted")))
                    // Passing false matches what the notification switch sends when it is turned
                    // off.
                    subscribeTopic("event-${event.id}", false)

                }
            }
        }
        //endregion

        binding.rv.layoutManager = LinearLayoutManager(context)
        binding.rv.adapter = MyAdapter()


        // Stores the switch state in the notificationSettings map under the user's name and
        // mirrors it to the event-<id> topic. When notificationListener changes isChecked, this
        // listener fires too and writes the same value back.
        binding.notification.setOnCheckedChangeListener { _, isChecked ->  Firebase.firestore.document("spinnr-events-chat/${event.id}").update("notificationSettings.${Preference.preferenceInstance.readString("username")}",isChecked)
            subscribeTopic("event-${event.id}", isChecked)}

        // A filled button means the user is attending; the outlined one means they are not.
        if (event.is_rsvp == 1){
            binding.rsvp.setTextColor(ctx.getColor(R.color.white))
            binding.rsvp.background = ctx.getDrawable(R.drawable.bg_event_fill_rbvp)
        }else{
            binding.rsvp.setTextColor(ctx.getColor(R.color.primaryDark))
            binding.rsvp.background = ctx.getDrawable(R.drawable.bg_event_rbvp)
        }

        // Toggles attendance: attendees leave through removeEventAttendees and others join through
        // addEventAttendees. The host can't leave, so the loader is dismissed here because no
        // request is sent.
        binding.rsvp.setOnClickListener {
            if (netNotConnected()){
                showSnackBar(getString(R.string.no_internet))
                return@setOnClickListener
            }
            loader = showLoader()
            if (event.is_rsvp==1){
                if (event.username == Preference.preferenceInstance.readString("username")){
                    loader?.dismiss()
                    showSnackBar("You can't un-RSVPed your own event!")
                    return@setOnClickListener
                }
                App.appsFlyerEvent("Event_RSVP")
                ApiClient.getClient().removeEventAttendees(Preference.preferenceInstance.readString("guid"),
                        Preference.preferenceInstance.readString("username"),event.id).enqueue(LeaveEventCallback(this))
            }else
                ApiClient.getClient().addEventAttendees(Preference.preferenceInstance.readString("guid"),
                        Preference.preferenceInstance.readString("username"),event.id).enqueue(JoinEventCallback(this))
        }

        // The Read More control appears only for descriptions over 140 characters; a 141-character
        // text shows it, a 140-character one does not.
        binding.fullContent.visibility = if (event.description.length > 140) View.VISIBLE else View.GONE

        // Reads this user's entry in notificationSettings. A missing entry gives null and so
        // false; a non-Boolean value throws on the cast and is ignored. Unlike chatListener, this
        // one skips snapshots that come with an error.
        notificationListener = Firebase.firestore.document("spinnr-events-chat/${event.id}").addSnapshotListener { value, error ->
            if (value!= null && error == null){
                try {
                    binding.notification.isChecked = value.toObject(SquadImpl::class.java)!!.notificationSettings.get(Preference.preferenceInstance.readString("username")) as Boolean? ?: false
                }catch (ignored: Exception){}
            }
        }

        // FragSquadChat's static fields are set first so that both paths open the chat in event
        // mode. Non-members, whose exitChat is hidden, first get notifications turned on and a
        // membersDetail update; JoinEventChatAction runs only if that update succeeds. Members go
        // straight to the chat with the event's id, title and image.
        binding.fab.setOnClickListener {
            App.appsFlyerEvent("Event_Chat")
            FragSquadChat.event = true
            FragSquadChat.squadId = event.id
            FragSquadChat.fromEventDetail = true
            if (binding.exitChat.visibility == View.GONE){
                loader = showLoader()
                Firebase.firestore.document("spinnr-events-chat/${event.id}").update("notificationSettings.${Preference.preferenceInstance.readString("username")}",true)
                Firebase.firestore.document("spinnr-events-chat/${event.id}").update("membersDetail", FieldValue.arrayRemove(SquadMemberDetail(Preference.preferenceInstance.readString("guid"),Preference.preferenceInstance.readString("username"),"","accepted")))
                        .addOnSuccessListener(JoinEventChatAction(this)).addOnFailureListener {
                            loader?.dismiss()
                        }
            }else
                ctx.navigateTo(FragSquadChat().apply {
                    arguments = Bundle().apply {
                        putString("id",event.id)
                        putString("name",event.title)
                        putString("image",event.image)
                        putBoolean("forSpinny",false)
                    }
                })
        }


        // Builds a long link with the event id, the sharer's username, the invite mode and preview
        // title, description and image, then shortens it through Firebase Dynamic Links and opens
        // a text share chooser. The activity checks cover the fragment detaching while the link is
        // built.
        binding.share.setOnClickListener {
            val l= "https://events.example/?eventid=${event.id}&username=${Preference.preferenceInstance.readString("username")}&mode=eventInvite&ofl=https://events.example&afl=https://events.example&linkTitle=${event.title}&linkDescription=${event.description}&linkThumb=${event.image}"
            Firebase.dynamicLinks.createDynamicLink()
                    .setDomainUriPrefix("https://links.example")
                    .setLink(Uri.parse(l))
                    .setAndroidParameters(
                            DynamicLink.AndroidParameters.Builder()
                                    .build())
                    .buildShortDynamicLink()
                    .addOnSuccessListener {
                        if (activity == null) return@addOnSuccessListener
                        val shareIntent = Intent()
                        shareIntent.action = Intent.ACTION_SEND
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey! ${Preference.preferenceInstance.readString("username")} is inviting you to the ${event.title} on Spinnr! \n"+it.shortLink)
                        shareIntent.type = "text/plain"
                        if (activity == null) return@addOnSuccessListener
                        startActivity(Intent.createChooser(shareIntent,""))
                    }
        }

        binding.share2.setOnClickListener {
            generateShareable()
        }
        // Only the host sees the delete and edit buttons.
        if (event.username == Preference.preferenceInstance.readString("username")) {
            binding.delete.visibility = View.VISIBLE
            binding.create.visibility = View.VISIBLE
        } else {
            binding.delete.visibility = View.GONE
            binding.create.visibility = View.GONE

        }
        binding.title.text = event.title
        binding.content.text = event.description
        // If the image load throws, its message is shown as a snackbar and setup carries on.
        try {
            binding.image.load(event.image)
            binding.image.setOnClickListener {
                showProfile(
                    "", event.image
                )
            }
        } catch (e: Exception) {

            showSnackBar(e.localizedMessage.toString())
        }


        // Server times in the yyyy-MM-dd HH:mm:ss form are shown in 12-hour form, so 18:30:00
        // becomes 06:30 PM. The replace calls upper-case any lowercase am or pm markers the locale
        // produces.
        val current = SimpleDateFormat("EEEE, MMMM dd, yyyy hh:mm a")
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        binding.calendar1.text = current.format(sdf.parse(event.startDate)).replace("am","AM").replace("pm","PM")
        binding.calendar3.text = current.format(sdf.parse(event.endDate)).replace("am","AM").replace("pm","PM")

        binding.location.text = event.address
        // Builds a content URI ending in time/<current millis>, which ACTION_VIEW opens in the
        // calendar app at the present moment, not at the event's start.
        binding.calendar.setOnClickListener {
            val builder = CalendarContract.CONTENT_URI.buildUpon()
            builder.appendPath("time")
            ContentUris.appendId(builder, System.currentTimeMillis())
            startActivity(Intent(Intent.ACTION_VIEW).setData(builder.build()))
        }

        // Flips isFullContent; only the branch that sets it true lifts the line limit and shows
        // Read Less.
        binding.fullContent.setOnClickListener {
            if (isFullContent){
                isFullContent = false
                binding.content.maxLines = 4
                binding.fullContent.text = "Read More"
            }
            else{
                isFullContent = true
                binding.content.maxLines = Int.MAX_VALUE
                binding.fullContent.text = "Read Less"
            }

        }
        // Opens the event link in the in-app FragWebView, and only while a network is available.
        binding.link.setOnClickListener {
            if (netNotConnected()){
                showSnackBar(getString(R.string.no_internet))
                return@setOnClickListener
            }
            ctx.navigateTo(FragWebView().apply { arguments = Bundle().apply { putString("url",event.link) } })
        }
        // share sends the event's link out of the app; share2 invites the app's members to it
        binding.share2.setOnClickListener {
            // This short link carries only the event id and the invite mode, and the result goes
            // to InviteLinkAction.
            Firebase.dynamicLinks.createDynamicLink().setDomainUriPrefix("https://links.example")
                    .setLink(Uri.parse("https://events.example/?eventid=${event.id}&mode=eventInvite"))
                    .buildShortDynamicLink().addOnSuccessListener(InviteLinkAction(this))
        }
        binding.link.text = event.link
        // Sets the first state of the description; isFullContent is true at this point unless a
        // click has already changed it.
        if (isFullContent){
            binding.content.maxLines = 4
            binding.fullContent.text = "Read More"
        }
        else{
            binding.content.maxLines = Int.MAX_VALUE
            binding.fullContent.text = "Read Less"

        }


        // A daddr query of latitude,longitude followed by the address in parentheses asks the maps
        // app for directions to the venue.
        binding.locationCV.setOnClickListener{
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + event.latitude + "," + event.longitude + "("+event.address+")"))
            ctx.startActivity(intent)
        }
        buildMap()


        // Disabling the button for a second keeps rapid taps from stacking dialogs. The network
        // check runs only after the user confirms, so the dialog still opens offline.
        binding.delete.setOnClickListener {
            binding.delete.isEnabled = false
            postDelayed({ binding.delete.isEnabled = true }, 1000L)
            showOptionDialog("Delete Event", "Are you sure you want to delete this event?", "Cancel", "Delete"){
                if (it == 1){
                    if(netNotConnected()){
                        showSnackBar(getString(R.string.no_internet))
                        return@showOptionDialog
                    }
                    loader = showLoader()
                    ApiClient.getClient().postDeleteEvent(event.id,
                            Preference.preferenceInstance.readString("guid"), Preference.preferenceInstance.readString("username")).enqueue(SquadDeleteCallback(this))
                }
            }
        }

        binding.create.setOnClickListener {
            // The event is passed through FragEditEvent's static field before navigating.
            FragEditEvent.event = event
            ctx.navigateTo(FragEditEvent(), true)
        }

        // A null or empty link hides the link row, and the same rule applies to the address and
        // location card below.
        if (event.link == null) binding.linkparent.visibility = View.GONE
        else if (event.link == "") binding.linkparent.visibility = View.GONE
        else binding.linkparent.visibility = View.VISIBLE

        if (event.address == null) binding.locationCV.visibility = View.GONE
        else if (event.address == "") binding.locationCV.visibility = View.GONE
        else binding.locationCV.visibility = View.VISIBLE

        // setup always inserts the host, so the size here is at least 1 and the singular wording
        // means only the host has joined. For example, 4 users show "4 members" and "have joined".
        if ((event.users?.size ?: 0) < 2){
            binding.totalMembers.text = "${event.users?.size} member"
            binding.totalMembersDesc.text = " has joined this event!"
        }else {
            binding.totalMembers.text = "${event.users?.size} members"
            binding.totalMembersDesc.text = " have joined this event!"
        }
        // Counts members beyond the three avatars: 5 users show +2, and 3 or fewer leave the text
        // untouched.
        if ((event.users?.size ?: 0) > 3) binding.memberCount.text = "+${event.users.size - 3}"
        // Avatars are filled from the front of the list, so the host is always the first one
        // shown.
        event.users?.apply {
            when (this.size) {
                0 -> {

                }
                1 -> {
                    binding.mImage1.visibility = View.VISIBLE
                    binding.mImage1.keyProfile(this[0].username)
                }
                2 -> {
                    binding.mImage1.visibility = View.VISIBLE
                    binding.mImage1.keyProfile(this[0].username)
                    binding.mImage2.visibility = View.VISIBLE
                    binding.mImage2.keyProfile(this[1].username)
                }
                else -> {
                    binding.mImage1.visibility = View.VISIBLE
                    binding.mImage1.keyProfile(this[0].username)
                    binding.mImage2.visibility = View.VISIBLE
                    binding.mImage2.keyProfile(this[1].username)
                    binding.mImage3.visibility = View.VISIBLE
                    binding.mImage3.keyProfile(this[2].username)
                }
            }
        }


        // A null or empty list shows no chips, and more than three interests show only the first
        // three.
        when (event.interest?.size) {
            null, 0 -> {
            }
            1 -> {
                binding.interest1.text = event.interest[0].title
                binding.interest1.visibility = View.VISIBLE
            }
            2 -> {
                binding.interest1.text = event.interest[0].title
                binding.interest1.visibility = View.VISIBLE
                binding.interest2.text = event.interest[1].title
                binding.interest2.visibility = View.VISIBLE
            }
            else -> {
                binding.interest1.text = event.interest!![0].title
                binding.interest1.visibility = View.VISIBLE
                binding.interest2.text = event.interest[1].title
                binding.interest2.visibility = View.VISIBLE
                binding.interest3.text = event.interest[2].title
                binding.interest3.visibility = View.VISIBLE
            }
        }

        // The static fields configure FragPhoto before navigating; the chat listener decides
        // whether this row is visible at all.
        binding.photosParent.setOnClickListener {
            FragPhoto.type = 2
            FragPhoto.squadId = event.id
            FragPhoto.title = event.title
            ctx.navigateTo(FragPhoto(), true)
        }

        //region Save Event With the help of Favorite API
        binding.favs.setImageResource(if (event.is_favorite==1)R.mipmap.save_filled else R.mipmap.save)
        binding.favs.setOnClickListener {
            if (netNotConnected()){
                showSnackBar(getString(R.string.no_internet))
                return@setOnClickListener
            }
            event.is_favorite = if (event.is_favorite==1) 0 else 1
            binding.favs.setImageResource(if (event.is_favorite==1)R.mipmap.save_filled else R.mipmap.save)
            ApiClient.getClient().markFavorite(Preference.preferenceInstance.readString("guid"),
                    Preference.preferenceInstance.readString("username"), event.id).enqueue(EventsLoadCallback(this))
        }

        //endregion
    }

    /**
     * Removing both listeners keeps their snapshot callbacks from touching this view's binding
     * after it is destroyed.
     */
    override fun onDestroyView() {
        chatListener?.remove()
        chatListener = null
        notificationListener?.remove()
        notificationListener = null
        super.onDestroyView()
    }

    /**
     * If reading event.id throws, it returns before showing the loader or making any request.
     */
    fun getDetail(){
        try {
            event.id
        }catch (e: Exception){return}
        loader = showLoader(true)
        ApiClient.getClient().getEventDetails(event.id, Preference.preferenceInstance.readString("guid"),
                Preference.preferenceInstance.readString("username")).enqueue(
                object : Callback<ResponseBean<EventsModel>> {
                    override fun onResponse(
                        call: Call<ResponseBean<EventsModel>>,
                        response: Response<ResponseBean<EventsModel>>
                    ) {
                        // The context check stops a late reply from touching a detached fragment.
                        // Code 1 replaces the event and runs setup; any other code shows the
                        // server message and leaves the screen. A network failure only dismisses
                        // the loader.
                        loader?.dismiss()
                        if (context == null) return
                        if (response.body()?.code == 1){
                            event = response.body()?.data!!
                            setup()
                        } else {
                            this@FragEventDetail.showSnackBar(response.body()?.msg.toString())
                            ctx.backPress()
                        }
                    }

                    override fun onFailure(call: Call<ResponseBean<EventsModel>>, t: Throwable) {
                        loader?.dismiss()
                    }
                }
            )
    }

    /**
     * Returns at once when the event has no image. Otherwise it looks up the host's profile to get
     * their guid, then deletes the event as that user through DeleteEventCallback. Here code 0
     * with data counts as a profile, and an empty list sends nothing.
     */
    fun delete(){
        if (event.image == null){
            return
        }
        ApiClient.getClient().getProfile(event.username).enqueue(object : Callback<ResponseListBean<ProfileStatusModel>> {
            override fun onResponse(call: Call<ResponseListBean<ProfileStatusModel>>, response: Response<ResponseListBean<ProfileStatusModel>>) {
                loader?.dismiss()
                if (response.body()?.code == 0 && response.body()?.data != null){
                    response.body()!!.data?.firstOrNull()?.apply {
                        loader = this@FragEventDetail.showLoader()
                        ApiClient.getClient().postDeleteEvent(event.id, this.guid, this.username).enqueue(DeleteEventCallback(this@FragEventDetail))
                    }
                }
            }

            override fun onFailure(call: Call<ResponseListBean<ProfileStatusModel>>, t: Throwable) {
                loader?.dismiss()
            }

        })
    }

    /**
     * The child fragment at R.id.map is cast to Map. When the map is ready, it gets a marker at
     * the event's coordinates and is centred there at zoom 15, and then binding is passed to
     * Map.set.
     */
    fun buildMap() {
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as Map

        mapFragment.getMapAsync {
            it.addMarker(MarkerOptions().position(LatLng(event.latitude.toDouble(),event.longitude.toDouble())))
            it.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(event.latitude.toDouble(),event.longitude.toDouble()),15f))
            mapFragment.set(binding)
        }
    }


    /**
     * Reads event.users directly, so it relies on setup's reordering, which puts the host in row
     * 0.
     */
    inner class MyAdapter: RecyclerView.Adapter<MyAdapter.MyViewHolder>(){
        inner class MyViewHolder(var view: View): RecyclerView.ViewHolder(view){
            var profile = view.findViewById<CircleImageView>(R.id.profile)
            var title = view.findViewById<TextView>(R.id.title)
            var subTitle = view.findViewById<TextView>(R.id.subTitle)
            var remove = view.findViewById<ImageView>(R.id.remove)
            var add = view.findViewById<TextView>(R.id.add)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return MyViewHolder(layoutInflater.inflate(R.layout.item_squad_member, parent, false))
        }

        override fun getItemCount(): Int {
            return event.users.size
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder.remove.visibility = View.GONE
            holder.subTitle.visibility = View.GONE
            // The subtitle shows only on the host's row; remove and add stay hidden for every
            // member.
            if (event.users[position].username == event.username) holder.subTitle.visibility = View.VISIBLE
            holder.add.visibility = View.GONE
            holder.remove.visibility = View.GONE
            holder.title.text = event.users[position].username
            holder.profile.keyProfile(event.users[position].username)
            holder.view.setOnClickListener {
                // Tapping a row fetches that member's profile and passes the reply to
                // ProfileLookupCallback.
                loader = this@FragEventDetail.showLoader()
                ApiClient.getClient().getProfile(event.users[position].username).enqueue(ProfileLookupCallback(this@FragEventDetail))
            }
        }

    }


    //region permission

    // region dynamic-permission
    private val PERMISSION_REQ_ID = 23
    /**
     * checkSelfPermission requires all three of these permissions.
     */
    private val REQUESTED_PERMISSIONS = arrayOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SEND_SMS
    )

    /**
     * Builds the same link and share chooser as the share button, but also logs an analytics event
     * and shows the error message in a snackbar if shortening fails.
     */
    fun generateShareable() {
        App.appsFlyerEvent("Event_Invite")
        val l= "https://events.example/?eventid=${event.id}&username=${Preference.preferenceInstance.readString("username")}&mode=eventInvite&ofl=https://events.example&afl=https://events.example&linkTitle=${event.title}&linkDescription=${event.description}&linkThumb=${event.image}"
        Firebase.dynamicLinks.createDynamicLink()
                .setDomainUriPrefix("https://links.example")
                .setLink(Uri.parse(l))
                .setAndroidParameters(
                        DynamicLink.AndroidParameters.Builder()
                                .build())
                .buildShortDynamicLink()
                .addOnSuccessListener {
                    if (activity == null) return@addOnSuccessListener
                    val whatsappIntent = Intent()
                    whatsappIntent.action = Intent.ACTION_SEND
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Hey! ${Preference.preferenceInstance.readString("username")} is inviting you to the ${event.title} on Spinnr! \n"+it.shortLink)
                    whatsappIntent.type = "text/plain"
                    if (activity == null) return@addOnSuccessListener
                    startActivity(Intent.createChooser(whatsappIntent,""))
                }
        .addOnFailureListener {
            it.printStackTrace()
            this@FragEventDetail.showSnackBar(it.message.toString())
        }
    }



    /**
     * True only when the contacts, phone-state and SMS permissions are all granted.
     */
    private fun checkSelfPermission(): Boolean {
        return !(ContextCompat.checkSelfPermission(
                        ctx,
                        REQUESTED_PERMISSIONS[0]
                )!= PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(
                                ctx,
                                REQUESTED_PERMISSIONS[1]
                        ) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(
                                ctx,
                                REQUESTED_PERMISSIONS[2]
                        ) != PackageManager.PERMISSION_GRANTED)
    }

    /**
     * For request id 23, it calls generateShareable when the first two results are granted and
     * shows a message otherwise.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQ_ID) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                generateShareable()
            } else {
                showMessage("Please grant all the required permissions")
            }
        }
    }


    /**
     * For agree, a missing storage-read permission brings up a dialog whose option 1 opens this
     * app's system settings page; if it is already granted, nothing happens. For decline, it
     * explains why the permissions are needed.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.agree -> {
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    showOptionDialog(getString(R.string.permission_alert),getString(R.string.sms_permission),getString(R.string.cancel),getString(R.string.setting)){
                        if (it==1){
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", ctx.packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        }
                    }
                }
            }
            R.id.decline -> showMessage("In order to send an invite to your contacts, you need to grant all the required permissions")
        }
    }
    //endregion

    //endregion


}
