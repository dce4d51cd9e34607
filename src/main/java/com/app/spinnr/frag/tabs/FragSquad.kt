/*
 * Shows the squad tab of the home activity: the user's active squads, a popular section that can
 * be collapsed, suggested squads, and buttons that open the create, search, request and invite
 * screens. When the view is created, a loading state appears. The code then either asks SquadRepo
 * to fetch the user's squads and runs setup when they arrive, or runs setup at once if SquadRepo
 * already holds data. setup wires the buttons and stores three CompleteListener callbacks in the
 * companion object, which redraw the lists from SquadRepo; onDestroy clears them. On resume with a
 * network connection, a chain of tooltips runs over the toolbar buttons and then the welcome and
 * squad-info tooltips, and per-instance flags stop the last two from showing twice.
 */
package com.app.spinnr.frag.tabs

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.SquadActiveAdapter
import com.app.spinnr.adapter.SquadPopularAdapter
import com.app.spinnr.databinding.FragSquadBinding
import com.app.spinnr.frag.squad.FragCreateSquad
import com.app.spinnr.frag.squad.FragSquadAll
import com.app.spinnr.frag.squad.FragSquadInfo
import com.app.spinnr.frag.squad.FragSquadInviteGroup
import com.app.spinnr.frag.squad.FragSquadRequest
import com.app.spinnr.frag.squad.FragSquadSearch
import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.frag.video.FragCreateVideo
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.listener.TooltipListener
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showBottomSheetOptionDialog
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.appsflyer.AppsFlyerLib
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import java.util.HashMap

class FragSquad : Fragment() {

    /**
     * Assigned in onCreateView; as a lateinit property, any access before that throws.
     */
    private lateinit var binding: FragSquadBinding
    /**
     * The host activity, from a cast in onCreateView, so this fragment can only be attached to an
     * ActHome; any other host throws ClassCastException.
     */
    private lateinit var ctx: ActHome
    private var loaded = false
    /**
     * Replaced with a new adapter every time listener1 runs.
     */
    private lateinit var activeSquadAdapter: SquadActiveAdapter
    /**
     * Holds only the most recently shown loader; listener1, listener2 and the create-video
     * callbacks dismiss whatever this field refers to when they run.
     */
    private var loader: Loader? = null

    /**
     * Anchor for the welcome tooltip, supplied through showTooltip; welcomeSquadTooltip does
     * nothing while it is null.
     */
    private var profile: CircleImageView? = null
    /**
     * Becomes true only when the fourth step of the tooltip chain completes; showTooltip reads it
     * to decide whether to start the welcome tooltip at once.
     */
    var isTooltipShown = false
    var isWelcomeTooltipShown = false
    var isSquadInfoTooltipShown = false
    /**
     * Anchor for squadInfoTooltip, which does nothing while this is null.
     */
    var squadInfo: View? = null

    /**
     * These callbacks are static, so they outlive the fragment instance; their lambdas capture
     * this fragment's binding and ctx, which is why onDestroy sets all three back to null.
     */
    companion object {
        var listener1: CompleteListener? = null
        var listener2: CompleteListener? = null
        var listener3: CompleteListener? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ctx = requireContext() as ActHome
        ctx.changeUi(this)
        binding = FragSquadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the binding exists, because showLoading and setup write to binding views.
        showLoading()
    }

    override fun onResume() {
        // Offline, only a snackbar appears and no tooltip starts; online, the walkthrough starts
        // again from the search tooltip on every resume.
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
        } else {
            tooltip("")
        }
        super.onResume()
    }

    /**
     * Resets the four state views to the loading state, then fetches only when both SquadRepo.data
     * and SquadRepo.all are empty; if either list has entries, setup draws the cached data right
     * away.
     */
    private fun showLoading() {

        binding.viewLoading.visibility = View.VISIBLE
        binding.dataLayout.visibility = View.GONE
        binding.noInternet.visibility = View.GONE
        binding.noSquad.visibility = View.GONE
        if (SquadRepo.data.isEmpty() && SquadRepo.all.isEmpty()) {
            SquadRepo.fetchMySquads()
            SquadRepo.setOnMySquadsFetched { setup() }
        } else {
            setup()
        }

    }

    private fun setup() {
        // Skips all work when the fragment is being removed, is detached or is not visible, for
        // example when the fetch callback fires after the user has left the tab.
        if (!isRemoving && !isDetached && isVisible) {
            binding.viewLoading.visibility = View.GONE
            binding.dataLayout.visibility = View.VISIBLE
            binding.noInternet.visibility = View.GONE
            // Hidden at first; the ActHome.popular check below then decides whether the section is
            // shown.
            binding.popularsquadparent.visibility = View.GONE

            binding.create.setOnClickListener {
                // Disabled briefly to block repeated taps
                binding.create.isEnabled = false
                // The button stays disabled for 500 ms, so a quick second tap cannot push a second
                // create screen.
                postDelayed({ binding.create.isEnabled = true }, 500L)
                // A profile without a video link must add a video before creating a squad; only a
                // dialog result of 1 continues to video creation.
                if (ProfileModel.profileData().vidlink == null) {
                    showOptionDialog(
                        "Video profile needed",
                        "Sorry, you need at least 1 video in your profile to interact with our members.",
                        "Cancel",
                        "Add Video"
                    ) { isPositive ->
                        if (isPositive == 1) {
                            // The nested callbacks fix the order: the profile is refreshed, media
                            // is concatenated, the profile is refreshed again, and only then does
                            // the create screen open. Each step starts inside the previous step's
                            // completion callback.
                            ctx.navigateTo(FragCreateVideo { _, _ ->
                                loader = showLoader()
                                ctx.updateProfileData {
                                    ctx.concatMedia {
                                        ctx.updateProfileData {
                                            loader?.dismiss()
                                            ctx.navigateTo(FragCreateSquad())
                                        }
                                    }
                                }

                            }.apply {
                                arguments = Bundle().apply {
                                    putString("category", "P")
                                }
                            })
                        }
                    }
                } else {
                    ctx.navigateTo(FragCreateSquad())
                }


            }

            binding.squadRequest.setOnClickListener {
                binding.squadRequest.isEnabled = false
                postDelayed({ binding.squadRequest.isEnabled = true }, 500L)
                ctx.navigateTo(FragSquadRequest())
            }
            binding.filter.setOnClickListener {
                val hashMap = HashMap<String, Any>()
                // The analytics event carries the stored username and the current time as text.
                hashMap["customer_user_id"] = Preference.getPreferenceInstance().readString("username")
                hashMap["datetime"] = Calendar.getInstance().time.toString()
                AppsFlyerLib.getInstance().logEvent(ctx, "Squad_Search", hashMap)
                binding.filter.isEnabled = false
                postDelayed({ binding.filter.isEnabled = true }, 500L)
                ctx.navigateTo(FragSquadSearch())
            }
            binding.popularAll.setOnClickListener {
                binding.popularAll.isEnabled = false
                postDelayed({ binding.popularAll.isEnabled = true }, 500L)
                ctx.navigateTo(FragSquadAll())
            }
            binding.popularAllN.setOnClickListener {
                // Routes through popularAll, so both buttons share its 500 ms lock and its
                // navigation.
                binding.popularAll.performClick()
            }
            binding.hideshow.setOnClickListener {
                // The toggle treats -1 as collapsed and every other value as expanded. For
                // example, popular 0 becomes -1 on a tap, which shows the 180 arrow and the "all"
                // shortcut; popular -1 becomes 0.
                if (ActHome.popular == -1) {
                    ActHome.popular = 0
                    binding.popularAllN.visibility = View.GONE
                    binding.popularsquadparent.visibility = View.VISIBLE
                    binding.hideshow.setImageDrawable(
                        ContextCompat.getDrawable(
                            ctx, R.mipmap.img_arrow_90
                        )
                    )
                } else {
                    ActHome.popular = -1
                    binding.hideshow.setImageDrawable(
                        ContextCompat.getDrawable(
                            ctx, R.mipmap.img_arrow_180
                        )
                    )
                    binding.popularAllN.visibility = View.VISIBLE
                    binding.popularsquadparent.visibility = View.GONE
                }
            }
            // Restores the state kept in ActHome.popular each time setup runs, so a recreated
            // fragment shows the section as it was left; any value other than 0 shows it
            // collapsed.
            if (ActHome.popular == 0) {
                binding.popularAllN.visibility = View.GONE
                binding.popularsquadparent.visibility = View.VISIBLE
                binding.hideshow.setImageDrawable(
                    ContextCompat.getDrawable(
                        ctx, R.mipmap.img_arrow_90
                    )
                )
            } else {
                binding.hideshow.setImageDrawable(
                    ContextCompat.getDrawable(
                        ctx, R.mipmap.img_arrow_180
                    )
                )
                binding.popularAllN.visibility = View.VISIBLE
                binding.popularsquadparent.visibility = View.GONE
            }
            binding.activeSquad.apply {
                // With no item animator, the lists redraw without change animations when the
                // listeners install fresh adapters.
                setHasFixedSize(true)
                itemAnimator = null
            }
            binding.popularSquad.apply {
                setHasFixedSize(true)
                itemAnimator = null
            }

            // Builds a new adapter instead of notifying the old one; the no-squad view appears
            // only when SquadRepo.data is empty.
            listener1 = CompleteListener {
                loader?.dismiss()
                activeSquadAdapter = SquadActiveAdapter(ctx, this)
                binding.activeSquad.adapter = activeSquadAdapter
                binding.noSquad.visibility = if (SquadRepo.data.isEmpty()) View.VISIBLE else View.GONE
            }
            listener2 = CompleteListener {
                binding.popularsquadparent.visibility = View.VISIBLE
                loader?.dismiss()
                binding.popularSquad.adapter = SquadPopularAdapter(ctx, this)
                // The badge is hidden when requestCount is 0; a count of 3 shows the text "3".
                binding.requestCount.visibility = if (SquadRepo.requestCount == 0) View.GONE else View.VISIBLE
                binding.requestCount.text = SquadRepo.requestCount.toString()
            }
            listener3 = CompleteListener {
                // The suggested heading is shown only when the suggestion list has entries.
                if (SquadRepo.suggest.size == 0) {
                    binding.tv3.visibility = View.GONE
                } else {
                    binding.tv3.visibility = View.VISIBLE
                }
                binding.suggested.layoutManager = LinearLayoutManager(context)
                binding.suggested.adapter = SuggestedSquad()
            }

            // The loader is shown before the listeners are invoked so listener1 and listener2 can
            // dismiss it; the listeners must be assigned first because the safe calls skip any
            // that are null.
            loader = showLoader()
            listener1?.onComplete()
            listener2?.onComplete()
            listener3?.onComplete()

            // Retry runs the whole setup again, which re-registers every click handler and
            // listener.
            binding.retry.setOnClickListener { setup() }
            // Checked after the listeners have run, so offline the data layout they filled is
            // hidden and the no-internet view takes its place.
            if (netNotConnected()) {
                binding.dataLayout.visibility = View.GONE
                binding.noInternet.visibility = View.VISIBLE
                showSnackBar(getString(R.string.no_internet))
            }

            binding.noCollection.load("https://tutorials.squadapp.example/support/empty-background.png", 0f, true)

            binding.invite.setOnClickListener {
                FragSquadInviteGroup.event = false
                ctx.navigateTo(FragSquadInviteGroup(), true)
            }

            binding.cancel.setOnClickListener {
                // Same video-profile check and create flow as the create button, but without the
                // 500 ms lock.
                if (ProfileModel.profileData().vidlink == null) {
                    showOptionDialog(
                        "Video profile needed",
                        "Sorry, you need at least 1 video in your profile to interact with our members.",
                        "Cancel",
                        "Add Video"
                    ) { isPositive ->
                        if (isPositive == 1) {
                            ctx.navigateTo(FragCreateVideo { _, _ ->
                                loader = showLoader()
                                ctx.updateProfileData {
                                    ctx.concatMedia {
                                        ctx.updateProfileData {
                                            loader?.dismiss()
                                            ctx.navigateTo(FragCreateSquad())
                                        }
                                    }
                                }

                            }.apply {
                                arguments = Bundle().apply {
                                    putString("category", "P")
                                }
                            })
                        }
                    }
                } else {
                    ctx.navigateTo(FragCreateSquad())
                }
            }
            // Called after the three listeners are registered.
            SquadRepo.fetchSuggested()
            binding.moreOption.setOnClickListener {
                val listOfOptions = mutableListOf<String>()
                listOfOptions.add("Mark all as read")
                // The sheet has a single option, so only index 0 has an action and any other index
                // is ignored.
                showBottomSheetOptionDialog(listOfOptions) { index ->
                    when (index) {
                        0 -> {
                            SquadRepo.markAllAsRead()
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads SquadRepo.suggest directly, so the row count and contents follow that list at bind
     * time; as an inner class it uses the fragment's layoutInflater and ctx.
     */
    inner class SuggestedSquad : RecyclerView.Adapter<SuggestedSquad.MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return MyViewHolder(
                layoutInflater.inflate(
                    R.layout.item_squad_suggested, parent, false
                )
            )
        }

        override fun getItemCount(): Int {
            return SquadRepo.suggest.size
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // The avatar is loaded from the squad id, not from a member id.
            holder.image.keyProfile(SquadRepo.suggest[position].squadid)

            holder.name.text = SquadRepo.suggest[position].detail.name
            holder.msg.text = SquadRepo.suggest[position].detail.interest
            holder.count.text = SquadRepo.suggest[position].membersList.size.toString()
            // The click handler keeps the position from bind time and reads the squad id from the
            // list when tapped, passing it under the key "id".
            holder.view.setOnClickListener {
                ctx.navigateTo(FragSquadInfo().apply {
                    arguments = Bundle().apply {
                        putString("id", SquadRepo.suggest[position].squadid)
                    }
                })
            }
        }

        /**
         * Each row's child views are looked up once, when the holder is created.
         */
        inner class MyViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
            var image = view.findViewById<CircleImageView>(R.id.profile)
            var name = view.findViewById<TextView>(R.id.title)
            var msg = view.findViewById<TextView>(R.id.msg)
            var count = view.findViewById<TextView>(R.id.count)
        }
    }


    /**
     * Maps a tapped tooltip anchor to the preference key it marks as shown. findViewById on a view
     * returns the view itself when its own id matches, so the first branch matches the profile
     * anchor. Filter then starts the walkthrough, and create then shows the welcome tooltip if a
     * profile anchor is set.
     */
    private val tooltipClickListener: TooltipListener = TooltipListener { view ->
        when (view) {
            view.findViewById<View>(R.id.profile) -> {
                Preference.tooltipShown("welcome")
            }

            binding.filter -> {
                Preference.tooltipShown("filter_squad")

                tooltip("create_squad")
            }

            binding.create -> {
                Preference.tooltipShown("create_squad")
                profile?.let { tooltip("welcome", it) }
            }
        }
    }

    // Chained walkthrough: search, create, requests, invite, then the welcome tooltip
    fun tooltip(v: String, imageView: CircleImageView? = null) {
        // Each step starts only in the previous step's completion lambda, so the four tooltips
        // always appear in this fixed order.
        App.tooltip(
            "Squad Search",
            "Search for squads by interest, city, keywords, or squad name!",
            binding.filter
        ) {
            App.tooltip(
                "Create a Squad",
                "Create your very own squad based on your interests. Then, invite your friends to join you!",
                binding.create
            ) {
                App.tooltip(
                    "View Squad Requests",
                    "Check and respond to incoming squad member requests.",
                    binding.squadRequest
                ) {
                    App.tooltip(
                        "Invite to Squads",
                        "Bring friends into your squads by sending invitations.",
                        binding.invite
                    ) {
                        // The flag is set before welcomeSquadTooltip runs; if no profile anchor
                        // exists yet, that call does nothing and showTooltip starts the welcome
                        // tooltip later.
                        isTooltipShown = true
                        welcomeSquadTooltip()
                    }
                }
            }
        }

    }


    /**
     * Starts the welcome tooltip only on the first anchor that arrives after the chain has
     * finished. For example, the chain ends with profile null, so the flag is true and welcome is
     * skipped; then showTooltip(view) finds profile null and the flag true, stores the view and
     * shows welcome. Later calls only replace the stored anchor.
     */
    fun showTooltip(v: String, profile: CircleImageView? = null) {
        if (Preference.tooltipShow(v) || System.currentTimeMillis() > 0) {
            Log.e("TAG", "onBindViewHolder: Show Welcome")
            if (this.profile == null && isTooltipShown) {
                this.profile = profile
                welcomeSquadTooltip()
            }
            this.profile = profile
        }
    }

    fun squadInfoTooltip() {
        // The flag is set just before the tooltip shows, so this tooltip appears at most once per
        // fragment instance; its empty completion ends the chain.
        if (isSquadInfoTooltipShown) return

        squadInfo?.let { view ->
            isSquadInfoTooltipShown = true

            App.tooltip(
                "View Squad Info",
                "View the info for a squad, join it, and share the squad in and out of the app.",
                view, true
            ) {

            }
        }
    }

    fun welcomeSquadTooltip() {
        // When this tooltip completes, squadInfoTooltip runs next, which is the last step of the
        // walkthrough.
        if (isWelcomeTooltipShown) return

        profile?.let { view ->
            isWelcomeTooltipShown = true

            App.tooltip(
                "Introduce Yourself",
                "Say hello to the Spinnr community! Don't be shy, we are ready to be your friend!",
                view
            ) {
                squadInfoTooltip()
            }
        }
    }


    override fun onDestroy() {
        // Clearing the static listeners means nothing left in the companion object refers to this
        // destroyed fragment or its views.
        listener1 = null
        listener2 = null
        listener3 = null
        super.onDestroy()
    }
}
