/*
 * Shows one squad's details screen. It picks the single action the current user can take (delete,
 * leave, cancel request, accept or join) from their entry in the squad's member details. setup
 * wires the listeners and tabs, then starts getData. getData's Firestore snapshot listener
 * replaces currentSquad and reruns setupData on every document change, and a cached copy lets
 * setupData render before the first snapshot. Membership changes are array union or remove updates
 * on the squad document, with results passed to separate listener classes. The companion fields
 * expose the current squad and id to other screens, and a Retrofit call fills a horizontal list
 * with the squad's events.
 */
package com.app.spinnr.frag.squad

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.SquadMemberAdapter
import com.app.spinnr.adapter.ViewPagerAdapter
import com.app.spinnr.databinding.DialogAcceptSquadBinding
import com.app.spinnr.databinding.DialogAnswerSquadBinding
import com.app.spinnr.databinding.FragSquadInfoBinding
import com.app.spinnr.frag.FragEventDetail
import com.app.spinnr.frag.FragPhoto
import com.app.spinnr.helper.Constant
import com.app.spinnr.model.EventsImpl
import com.app.spinnr.model.EventsImpl.EventsModel
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.model.SquadMemberDetail
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.isOffendWord
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showProfile
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.width
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ktx.component1
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragSquadInfo : Fragment() {
    /**
     * Set in onCreateView; the binding getter below throws if it is read while this is null.
     */
    private var _binding: FragSquadInfoBinding? = null
    private val binding get() = _binding!!
    /**
     * The cast in onAttach means this fragment can only be attached to ActHome.
     */
    private lateinit var ctx: ActHome
    /**
     * Set from the cache in onViewCreated or by the snapshot listener. It must be set before
     * setupData or any click handler that reads it runs.
     */
    private lateinit var currentSquad: SquadImpl
    internal val squad get() = currentSquad
    /**
     * Read once from the "id" argument, defaulting to an empty string when it is absent. On first
     * access it is also copied into the companion's squadId.
     */
    internal val squadId: String by lazy { (arguments?.getString("id") ?: "").also { Companion.squadId = it } }
    /**
     * getData removes any earlier registration before adding a new one, and onDestroy removes the
     * last one.
     */
    private var subscriber: ListenerRegistration? = null
    /**
     * Member-detail count at the last setupMembers call. setupData skips the rebuild while the
     * count is unchanged, and onPause resets it to 0 so the next snapshot rebuilds the list.
     */
    private var membersSize = 0
    /**
     * Member status shown in the list: "accepted" for the Active tab, "requested" for the Requests
     * tab.
     */
    private var status = "accepted"
    /**
     * Kept across saved state so a recreated screen does not auto-open the join flow a second
     * time.
     */
    private var didHandleOpenJoinModal = false
    /**
     * Created in onCreateView. It is dismissed by cached data, a missing squad, or any events
     * response or failure, whichever comes first.
     */
    private var loader: Loader? = null
    private val openJoinModal: Boolean by lazy { arguments?.getBoolean("openJoinModal") ?: false }
    /**
     * Backing list for MyAdapter; events() clears and refills it on each successful response.
     */
    var events: MutableList<EventsImpl.EventsModel> = ArrayList()


    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context as ActHome
        ctx.changeUi(this)

        // When offline at attach time, the user sees a message and is sent back at once.
        if (netNotConnected(ctx)) {
            val message = ctx.getString(R.string.no_internet)
            ctx.showSnackBar(message)
            ctx.backPress()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragSquadInfoBinding.inflate(inflater, container, false)

        loader = showLoader()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before setupData can run, so the auto-open check sees the restored value.
        didHandleOpenJoinModal = savedInstanceState?.getBoolean("didHandleOpenJoinModal", false) ?: false
        // With a cached copy, the screen renders from it at once. setup's listener later
        // overwrites it with live data, because snapshot callbacks arrive asynchronously after
        // this synchronous setupData. Without a cache, the first snapshot is the only source of
        // data. If setup returns early (offline or blank id), no listener is registered in either
        // branch.
        val cachedSquad = SquadRepo.getAll().find { it.squadid == squadId }
        if (cachedSquad != null) {
            loader?.dismiss()
            currentSquad = cachedSquad
            Companion.squad = cachedSquad
            setup()
            setupData()
        } else {
            setup()
        }
        // Events load even when setup returned early.
        events()
        binding.root.visibility = View.VISIBLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the reads in onViewCreated and onViewStateRestored.
        outState.putBoolean("didHandleOpenJoinModal", didHandleOpenJoinModal)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Repeats the read done in onViewCreated; both use false when the key is missing.
        savedInstanceState?.let {
            didHandleOpenJoinModal = it.getBoolean("didHandleOpenJoinModal", false)
        }
    }

    internal fun getData() {
        // The listener fires once with the current document and again on every change. A null
        // snapshot, or one that maps to null, sends the user back with a not-found message.
        val reference = Firebase.firestore.document("spinnr-squads/$squadId/")
        // Prevents listeners from piling up when setup runs again through the retry button.
        subscriber?.remove()
        subscriber = reference.addSnapshotListener { snapshot, _ ->
            val squad = snapshot?.toObject(SquadImpl::class.java)

            if (squad == null) {
                ctx.backPress()
                loader?.dismiss()
                showSnackBar("Squad not found")
                return@addSnapshotListener
            }

            currentSquad = squad
            Companion.squad = currentSquad
            setupData()
        }
    }

    override fun onResume() {
        // Only informs the user; unlike onAttach, it does not navigate away.
        if (netNotConnected(this)) {
            val message = getString(R.string.no_internet)
            showSnackBar(message)
        }

        super.onResume()
    }

    override fun onPause() {
        // Forces setupMembers to rebuild on the first setupData after returning, even if the count
        // has not changed.
        membersSize = 0
        super.onPause()
    }

    private fun setupData() {
        //buttons
        val action = if (Preference.preferenceInstance.readString("username") != currentSquad.username) {
            val hasAccepted = currentSquad.membersDetail.find {
                it.username == Preference.preferenceInstance.readString("username") && it.status == "accepted"
            } != null
            if (hasAccepted) {
                "Leave Squad"
            } else {
                val hasRequested = currentSquad.membersDetail.find {
                    it.username == Preference.preferenceInstance.readString("username") && it.status == "requested"
                } != null
                if (hasRequested) "Cancel Request" else {
                    val hasInvited = currentSquad.membersDetail.find {
                        it.username == Preference.preferenceInstance.readString("username") && it.status == "receivedInvite"
                    } != null
                    if (hasInvited) "Accept" else "Join Squad"
                }
            }
        } else "Delete Squad"

        // Tabs and edit are owner-only; share and add appear for the owner and for accepted
        // members.
        binding.tabs.visibility = if (action == "Delete Squad") View.VISIBLE else View.GONE
        binding.edit.visibility = if (action == "Delete Squad") View.VISIBLE else View.GONE
        binding.share.visibility = if (action == "Delete Squad" || action == "Leave Squad") View.VISIBLE else View.GONE
        binding.add.visibility = if (action == "Delete Squad" || action == "Leave Squad") View.VISIBLE else View.GONE

        // This text is also the key the click handler switches on, so these labels must match
        // those in onClick exactly.
        binding.action.text = action
        // Accepted members get the exit and chat buttons and the tooltip sequence instead of the
        // action button.
        if (action == "Leave Squad") {
            binding.exit.visibility = View.VISIBLE
            binding.letsChat.visibility = View.VISIBLE
            binding.chat.visibility = View.VISIBLE

            binding.action.visibility = View.GONE
            tooltip()
        } else {
            binding.exit.visibility = View.GONE
            binding.letsChat.visibility = View.GONE
            binding.action.visibility = View.VISIBLE
            if (action == "Delete Squad") {
                binding.chat.visibility = View.VISIBLE
            } else {
                binding.chat.visibility = View.GONE
            }
        }

        // The two community squads never show the action button, so they cannot be joined, left or
        // deleted from here.
        if (currentSquad.squadid == Constant.WELCOME_SQUAD_ID) {
            binding.action.visibility = View.GONE
        } else if (currentSquad.squadid == Constant.SUPPORT_SQUAD_ID) {
            binding.action.visibility = View.GONE
        }

        binding.title.text = currentSquad.detail.name
        binding.interest.text = currentSquad.detail.interest
        // The count comes from membersList, not from membersDetail.
        binding.count.text = currentSquad.membersList.size.toString()
        binding.address.text = "${currentSquad.detail.city}, ${currentSquad.detail.zipcode}, ${currentSquad.detail.state}, ${currentSquad.detail.country}"
        binding.profile.keyProfile(currentSquad.squadid, R.mipmap.img_media_placeholder)
        binding.desc.text = currentSquad.detail.description
        // The user defaults to notifications on when they have no entry. Assigning isChecked fires
        // the listener set in setup whenever the value changes, which writes that value back after
        // 250 ms.
        binding.notification.isChecked = currentSquad.notificationSettings[Preference.preferenceInstance.readString("username")] ?: true

        //members
        if (membersSize != currentSquad.membersDetail.size) {
            setupMembers()
        }

        // Reassigned on every snapshot. The invite screen reads its inputs from the static fields
        // set here, so they are set before navigating.
        binding.add.setOnClickListener {
            App.appsFlyerEvent("Squad_Invite")
            FragSquadInviteUser.squad = currentSquad
            FragSquadInviteUser.isInfo = true
            FragSquadInviteUser.invite = false
            ctx.navigateTo(FragSquadInviteUser(), true)
        }
        //members

        //upgrade support team
        var isSupportPresent = false
        // Scans membersList for the fixed support username.
        for (i in 0 until currentSquad.membersList.size) {
            if (currentSquad.membersList[i] == "spinnrsupport") {
                isSupportPresent = true
            }
        }

        // Overrides the add and share visibility set earlier for the community squads.
        if (squadId == Constant.SUPPORT_SQUAD_ID || squadId == Constant.WELCOME_SQUAD_ID) {
            binding.add.visibility = View.GONE
            binding.share.visibility = View.GONE
        }

        binding.photo.setOnClickListener {
            FragPhoto.squadId = currentSquad.squadid
            FragPhoto.title = currentSquad.detail.name
            FragPhoto.type = 1
            ctx.navigateTo(FragPhoto(), true)
        }

        // When the support username is missing from membersList, it is added. Its detail entry is
        // then removed and, once the removal completes, added back. arrayRemove and arrayUnion
        // compare whole values, so this leaves exactly one entry equal to this value. The next
        // snapshot contains the name, so this block then stops running.
        if (!isSupportPresent) {
            Firebase.firestore
                .document("spinnr-squads/${squadId}/")
                .update("membersList", FieldValue.arrayUnion("spinnrsupport"))
            Firebase.firestore
                .document("spinnr-squads/${squadId}/")
                .update("membersDetail", FieldValue.arrayRemove(SquadMemberDetail(Constant.SPINNR_SUPPORT_GUID, "spinnrsupport", "", "accepted")))
                .addOnCompleteListener {
                    Firebase.firestore
                        .document("spinnr-squads/${squadId}/")
                        .update("membersDetail", FieldValue.arrayUnion(SquadMemberDetail(Constant.SPINNR_SUPPORT_GUID, "spinnrsupport", "", "accepted")))
                }
        }
        //upgrade support team

        if (!currentSquad.membersList.contains(Preference.preferenceInstance.readString("username"))) {
            binding.chat.visibility = View.GONE
        }

        // The flag is set before performClick so snapshots that arrive later do not repeat it. The
        // click runs whatever action the button now shows.
        if (openJoinModal && !didHandleOpenJoinModal) {
            didHandleOpenJoinModal = true
            binding.action.performClick()
        }
    }

    /**
     * The second tooltip is shown from the first one's completion callback, so they appear in
     * order.
     */
    private fun tooltip() {
        App.tooltip("Invite In App", "Invite others to join using the in-app invitation.", binding.add) {
            App.tooltip("Copy Share Link", "Share a link outside the app to invite friends or copy and paste it anywhere.", binding.share) {}
        }
    }

    private val onClick = View.OnClickListener { view ->
        view.isEnabled = false
        // Each view sharing this listener is disabled for 500 ms after a tap, which absorbs double
        // taps.
        postDelayed({ view.isEnabled = true }, 500)

        if (view == binding.back) {
            ctx.backPress()
        } else if (view == binding.action) {
            // A label not listed here does nothing.
            when (binding.action.text) {
                "Delete Squad" -> deleteSquad()
                "Leave Squad" -> leaveSquad()
                "Join Squad" -> joinSquad()
                "Accept" -> accept()
                "Cancel Request" -> cancelRequest()
            }
        } else if (view == binding.edit) {
            // The edit screen receives the squad id through its arguments.
            val frag = FragSquadEdit()
            val bundle = Bundle()
            bundle.putString("id", squadId)
            frag.arguments = bundle
            ctx.navigateTo(frag)
        }
    }

    /**
     * Can run more than once through the retry button. Each run reassigns the listeners and calls
     * getData, which replaces the previous snapshot listener.
     */
    private fun setup() {
        App.appsFlyerEvent("Squad_View")
        binding.action.setOnClickListener(onClick)
        binding.back.setOnClickListener(onClick)
        binding.edit.setOnClickListener(onClick)

        binding.retry.setOnClickListener {
            setup()
        }

        binding.rv.setHasFixedSize(true)

        // When offline, it shows the no-internet panel and returns before loading any data; retry
        // calls setup again.
        if (netNotConnected(this)) {
            binding.edit.visibility = View.GONE
            binding.contentNSV.visibility = View.VISIBLE
            binding.noInternet.visibility = View.VISIBLE

            val message = getString(R.string.no_internet)
            showSnackBar(message)
            return
        } else {
            binding.noInternet.visibility = View.GONE
            binding.contentNSV.visibility = View.VISIBLE
        }

        // A missing "id" argument leaves the screen through the back button's handler.
        if (squadId.isBlank()) {
            binding.back.performClick()
            return
        }

        binding.viewAll.setOnClickListener {
            // Unlike setupMembers, this full list is not capped at 50 and does not move the owner
            // to the front.
            var pendingList = currentSquad.membersDetail.filter { it.status == status }.toMutableList()

            pendingList.sortBy { it.username }

            val frag = FragSquadMember(pendingList)
            ctx.navigateTo(frag)
        }

        binding.profile.setOnClickListener {
            showProfile("", squadId)
        }

        binding.noCollection.load("https://tutorials.squadhub.example/support/empty-background.png", centerCrop = true)

        // The 250 ms delay runs after each toggle. The dotted field path updates only this user's
        // key inside the notificationSettings map, and FragSquadInfoSetupTopic handles success.
        binding.notification.setOnCheckedChangeListener { _, bool ->
            binding.notification.postDelayed({
                val pairName = "notificationSettings.${Preference.preferenceInstance.readString("username")}"
                Firebase.firestore
                    .document("spinnr-squads/${squadId}/")
                    .update(pairName, bool)
                    .addOnSuccessListener(FragSquadInfoSetupTopic)
            }, 250)
        }

        binding.chat.setOnClickListener {
            FragPhoto.squadId = currentSquad.squadid
            FragPhoto.title = currentSquad.detail.name
            FragPhoto.type = 1
            ctx.navigateTo(FragPhoto(), true)
        }

        binding.letsChat.setOnClickListener {
            // When the caller passed isBack as true, the button only goes back instead of opening
            // a new chat screen.
            val isBack = arguments?.getBoolean("isBack") ?: false
            if (isBack) {
                binding.back.performClick()
                return@setOnClickListener
            }

            // The chat screen receives the id and name both through its static fields and through
            // its arguments.
            FragSquadChat.squadId = squadId
            FragSquadChat.squadName = currentSquad.detail.name
            val frag = FragSquadChat()
            val bundle = Bundle()
            bundle.putString("id", squadId)
            bundle.putString("name", currentSquad.detail.name)
            bundle.putBoolean("forSpinny", false)
            frag.arguments = bundle
            ctx.navigateTo(frag)
        }

        binding.exit.setOnClickListener {
            leaveSquad()
        }

        binding.share.setOnClickListener {
            generateShareable()
        }

        // Tabs are set up before getData, so status is already defined when the first snapshot
        // calls setupMembers.
        pager()

        getData()
    }

    private fun setupMembers() {
        try {
            // Recorded first so setupData can compare counts on later snapshots.
            membersSize = currentSquad.membersDetail.size
            var pendingList = currentSquad.membersDetail.filter { it.status == status }.toMutableList()

            pendingList.sortBy { it.username }

            // the squad owner is always listed first
            val curr = pendingList.find { it.username == currentSquad.username }
            if (curr != null) {
                pendingList.remove(curr)
                pendingList.add(0, curr)
            }

            //adapter
            binding.rv.adapter = SquadMemberAdapter(ctx, if (pendingList.isEmpty()) ArrayList() else pendingList.subList(0, Math.min(pendingList.size, 50)))

            // The empty message appears only on the Requests tab.
            binding.noRequest.visibility = if (pendingList.isEmpty() && status == "requested") View.VISIBLE else View.GONE
            binding.viewAll.visibility = if (pendingList.size > 50) View.VISIBLE else View.GONE
        } catch (e: Exception) {}
    }

    private fun pager() {
        // The two plain fragments only give the adapter two pages to back the two tab titles.
        val fragList = mutableListOf<Fragment>(Fragment(), Fragment())
        val titleList = mutableListOf("Active", "Requests")

        val viewPagerAdapter = ViewPagerAdapter(activity, fragList)
        // This pager is not added to any layout here; it exists so TabLayoutMediator can create
        // and title the tabs.
        val viewPager2 = ViewPager2(ctx)
        viewPager2.adapter = viewPagerAdapter
        viewPager2.isUserInputEnabled = false
        TabLayoutMediator(binding.tabs, viewPager2) { tab, position ->
            tab.text = titleList[position]
        }.attach()

        binding.tabs.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val pos = tab?.position ?: 0
                    // Position 0 selects "accepted" and any other position selects "requested";
                    // the list then rebuilds for that status.
                    status = if (pos == 0) "accepted" else "requested"
                    setupMembers()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            }
        )
    }

    override fun onDestroy() {
        // Stops live updates so no snapshot callback reaches setupData after the fragment is
        // destroyed.
        subscriber?.remove()
        super.onDestroy()
    }

    private fun deleteSquad() {
        // Only answer 1 proceeds.
        showOptionDialog("Delete Squad", "Are you sure you want to delete this squad?", "Cancel", "Delete", true) { answer ->
            if (answer == 1) {
                // The squad is removed from the local repository before the server request is
                // sent; FragSquadInfoDeleteSquadCallback handles the response.
                SquadRepo.deleteSquad(squadId)
                ApiClient.getClient()
                    .deleteSquad(Preference.preferenceInstance.readString("guid").toRequestBody(), Preference.preferenceInstance.readString("username").toRequestBody(), squadId.toRequestBody())
                    .enqueue(FragSquadInfoDeleteSquadCallback())
            }
        }
    }

    private fun leaveSquad() {
        // The two community squads cannot be left; the user is pointed to the notification toggle
        // instead.
        if (squadId == Constant.SUPPORT_SQUAD_ID || squadId == Constant.WELCOME_SQUAD_ID) {
            val message = "Sorry, you may not leave this community squad. You may turn off the notifications in this squad if you wish."
            showSnackBar(message)
        } else {
            showOptionDialog("Leave Squad", "Are you sure you want to leave this squad?", "Cancel", "Leave Squad", true) { answer ->
                if (answer == 1) {
                    // Two separate updates: the username leaves membersList, then the user's
                    // detail entry is removed. arrayRemove matches the whole object, so the entry
                    // from the latest snapshot is passed. Only the second update reports to
                    // FragSquadInfoLeaveSquadResult.
                    Firebase.firestore
                        .document("spinnr-squads/${squadId}/")
                        .update("membersList", FieldValue.arrayRemove(Preference.preferenceInstance.readString("username")))

                    var found = currentSquad.membersDetail.find { it.username == Preference.preferenceInstance.readString("username") }
                    Firebase.firestore
                        .document("spinnr-squads/${squadId}/")
                        .update("membersDetail", FieldValue.arrayRemove(found))
                        .addOnSuccessListener(FragSquadInfoLeaveSquadResult(this))
                }
            }
        }
    }

    private fun joinSquad() {
        App.appsFlyerEvent("Squad_Join")
        val dialog = Dialog(ctx)
        val dBinding = DialogAnswerSquadBinding.inflate(LayoutInflater.from(ctx))

        // The user answers the squad's own question to request membership.
        dBinding.question.text = currentSquad.detail.question

        dBinding.cancel.setOnClickListener { dialog.dismiss() }
        dBinding.join.setOnClickListener {
            if (dBinding.answer.text.toString().isBlank()) {
                showSnackBar("Please add your answer to join this squad.")
                return@setOnClickListener
            }

            // The answer is trimmed before the length check, so "  hi  " counts as 2 characters
            // and is rejected.
            if (dBinding.answer.text.toString().trim().length < 4) {
                showSnackBar("Please provide a longer answer.")
                return@setOnClickListener
            }

            // Choosing Try Again opens a fresh join dialog.
            if (isOffendWord(dBinding.answer.text.toString())) {
                val message =
                    "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again."
                showOptionDialog("Blocked Words", message, "Cancel", "Try Again") {
                    if (it == 1) {
                        joinSquad()
                    }
                }
                return@setOnClickListener
            }


            // Adds a "requested" entry with the trimmed answer. Once the snapshot arrives,
            // setupData changes the button to "Cancel Request".
            Firebase.firestore
                .document("spinnr-squads/${squadId}/")
                .update(
                    "membersDetail",
                    FieldValue.arrayUnion(
                        SquadMemberDetail(
                            Preference.preferenceInstance.readString("guid"),
                            Preference.preferenceInstance.readString("username"),
                            dBinding.answer.text.toString().trim(),
                            "requested"
                        )
                    )
                )
                .addOnSuccessListener(FragSquadInfoJoinSquadSent(this))

            // Turns notifications on for the joining user under their own key in the settings map.
            val pairName = "notificationSettings.${Preference.preferenceInstance.readString("username")}"
            val mapValue = true
            Firebase.firestore
                .document("spinnr-squads/${squadId}/")
                .update(pairName, mapValue)
                .addOnSuccessListener(FragSquadInfoJoinTopic)
            dialog.dismiss()
        }

        // setText runs after the watcher is attached, so the watcher sees the empty text once
        // straight away.
        dBinding.answer.addTextChangedListener(FragSquadInfoJoinSquadTextWatcher(dBinding))
        dBinding.answer.setText("")

        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(dBinding.root)
        // Dialog width is 90% of the value returned by width(ctx).
        dialog.window?.setLayout((width(ctx) * 0.9f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    private fun cancelRequest() {
        showOptionDialog("Cancel Joining Request", "Are you sure you want to cancel joining request?", "Cancel", "Cancel Request", true) { answer ->
            if (answer == 1) {
                // Takes the user's first detail entry whatever its status, and arrayRemove deletes
                // the entry equal to it.
                val found = currentSquad.membersDetail.find {
                    it.username == Preference.preferenceInstance.readString("username")
                }
                Firebase.firestore
                    .document("spinnr-squads/${squadId}/")
                    .update("membersDetail", FieldValue.arrayRemove(found))
                    .addOnSuccessListener(FragSquadInfoCancelRequestResult(this))
            }
        }
    }

    fun accept() {
        // Accepts an invitation with an answer, using a separate dialog layout from the join flow.
        val dialog = Dialog(ctx)
        val dBinding = DialogAcceptSquadBinding.inflate(LayoutInflater.from(ctx))

        dBinding.cancel.setOnClickListener { dialog.dismiss() }
        dBinding.join.setOnClickListener {
            var tempMember: SquadMemberDetail? = null
            // Keeps the last detail entry that matches the current username.
            for (i in 0 until currentSquad.membersDetail.size) {
                if (currentSquad.membersDetail[i].username == Preference.preferenceInstance.readString("username")) {
                    tempMember = currentSquad.membersDetail[i]
                }
            }

            if (isOffendWord(dBinding.answer.text.toString())) {
                val message =
                    "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again."
                showOptionDialog("Blocked Words", message, "Cancel", "Try Again") {

                }
                return@setOnClickListener
            }


            // The username joins membersList and the old invite entry is removed.
            // FragSquadInfoAcceptMembers receives the dialog binding along with the success
            // result.
            Firebase.firestore
                .document("spinnr-squads/${squadId}/")
                .update("membersList", FieldValue.arrayUnion(Preference.preferenceInstance.readString("username")))
            Firebase.firestore
                .document("spinnr-squads/${squadId}/")
                .update("membersDetail", FieldValue.arrayRemove(tempMember))
                .addOnSuccessListener(FragSquadInfoAcceptMembers(this, dBinding))

            //notification setting
            val pairName = "notificationSettings.${Preference.preferenceInstance.readString("username")}"
            val mapValue = true
            Firebase.firestore
                .document("spinnr-squads/${squadId}/")
                .update(pairName, mapValue)
                .addOnSuccessListener(FragSquadInfoAcceptTopic)
            dialog.dismiss()
        }

        // As in joinSquad, the watcher sees the empty text straight away.
        dBinding.answer.addTextChangedListener(FragSquadInfoAcceptTextWatcher(dBinding))
        dBinding.answer.setText("")

        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(dBinding.root)
        dialog.window?.setLayout((width(ctx) * 0.9f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    fun generateShareable() {
        App.appsFlyerEvent("Squad_Invite")
        // The long link carries the squad id, creator, inviter and link-preview fields as query
        // parameters. Firebase Dynamic Links shortens it under the given domain prefix, and only a
        // successful shortening opens the share sheet.
        val uniLink = "https://squadhub.example/?squadid=${currentSquad.squadid}&creator=${currentSquad.username}&username=${Preference.preferenceInstance.readString("username")}&mode=squadInvite&documentID=${currentSquad.squadid}&ofl=https://squadhub.example&afl=https://squadhub.example&linkTitle=${currentSquad.detail.name}&linkDescription=${currentSquad.detail.description}&linkThumb=${Constant.PROFILE_IMG_URL}${currentSquad.squadid}.jpeg"
        Firebase.dynamicLinks.createDynamicLink()
            .setDomainUriPrefix("https://links.squadhub.example")
            .setLink(Uri.parse(uniLink))
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
            .buildShortDynamicLink()
            .addOnSuccessListener { (shortLink) ->
                val agileIntent = Intent()
                agileIntent.action = Intent.ACTION_SEND
                agileIntent.type = "text/plain"
                agileIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hey! ${Preference.preferenceInstance.readString("username")} is inviting you to join the ${currentSquad.detail.name} squad on Spinnr! \n$shortLink"
                )
                agileIntent.type = "text/plain"
                // The system chooser lets the user pick any app that accepts plain text.
                startActivity(Intent.createChooser(agileIntent, ""))
            }
    }

    fun events() {
        val call = ApiClient.getClient()
            .searchEvents(Preference.preferenceInstance.readString("guid"), Preference.preferenceInstance.readString("username"), "squad", "", this.squadId)
        call.enqueue(object : Callback<ResponseListBean<EventsModel>> {
            override fun onResponse(call: Call<ResponseListBean<EventsModel>>, response: Response<ResponseListBean<EventsModel>>) {
                loader?.dismiss()
                // Only code 1 fills the list and shows the events section; any other code leaves
                // the section as the layout defines it.
                if (response.body()?.code == 1) {
                    events.clear()
                    events.addAll(response.body()?.data!!)
                    binding.eventll.visibility = (View.VISIBLE)
                    // A new horizontal layout manager and adapter are set on each successful
                    // response.
                    binding.events.layoutManager = (LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false))
                    Log.e("423u5", "EVENTS SIISE " + events.size)
                    binding.events.adapter = (MyAdapter())
                }
            }

            override fun onFailure(call: Call<ResponseListBean<EventsModel>>, t: Throwable) {
                loader?.dismiss()
            }
        })
    }

    /**
     * Reads the fragment's events list directly, so it reflects whatever events() last loaded.
     */
    inner class MyAdapter : RecyclerView.Adapter<MyAdapter.MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.event_item, parent, false)
            return MyViewHolder(v)
        }

        override fun getItemCount(): Int {
            return events.size
        }

        override fun onBindViewHolder(holder: MyViewHolder, i: Int) {
            holder.iv.load(events[i].image)
            holder.tv.text = (events[i].title)
            holder.view.setOnClickListener {
                // The detail screen receives only the event id, inside a fresh EventsModel placed
                // in its static field.
                FragEventDetail.event = EventsModel()
                FragEventDetail.event.id = events[i].id
                ctx.navigateTo(FragEventDetail(), true)
            }
        }

        inner class MyViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
            var iv = view.findViewById<ImageView>(R.id.img)
            var tv = view.findViewById<TextView>(R.id.tv)
        }
    }

    /**
     * Set by this fragment and readable from other screens; as lateinit fields, reading them
     * before they are set throws.
     */
    companion object {
        lateinit var squadId: String
        lateinit var squad: SquadImpl
    }

}
