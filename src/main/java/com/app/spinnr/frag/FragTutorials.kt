/*
 * Lists eleven tutorial videos and starts ActTutorialVideos for the one tapped. onCreateView
 * inflates the binding, notifies the hosting ActHome, and hands setup() to postDelayed with 300.
 * setup wires the back button, refills options, and attaches a vertical TutorialsAdapter that
 * reports taps through the listener field. The listener turns a position into a URL and title from
 * options, and watchVideo passes them to the new activity as "path" and "title" extras. The host
 * must be an ActHome, since ctx is cast to it without a check.
 */
package com.app.spinnr.frag

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.act.ActTutorialVideos
import com.app.spinnr.adapter.TutorialsAdapter
import com.app.spinnr.databinding.FragTutorialsBinding
import com.app.spinnr.listener.ChipClickListner
import com.app.spinnr.model.TutorialItemModel
import com.app.spinnr.util.postDelayed

class FragTutorials : Fragment() {
    private lateinit var ctx: Context
    private lateinit var binding: FragTutorialsBinding
    private var loaded = false
    /**
     * Row positions from the adapter index straight into this list. Every call to setup() refills
     * it with the eleven entries.
     */
    val options: MutableList<TutorialItemModel> = ArrayList()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (loaded) {
            (ctx as ActHome).changeUi(this)
            return binding.root
        }
        else {
            ctx = requireContext()
            binding = FragTutorialsBinding.inflate(inflater, container, false)
            (ctx as ActHome).changeUi(this)
            postDelayed({ setup() }, 300)
            return binding.root
        }
    }


    private fun setup() {
        // The back button asks ActHome to handle the back press instead of popping this fragment
        // itself.
        binding.back.setOnClickListener {
            (ctx as ActHome).backPress()
        }

        options.clear()
        // The adapter receives this same list object, so the order of these adds is both the row
        // order and the index that onChipClick later receives. For example, position 0 is the
        // sign-up video and position 10 is the daily spin video.
        options.add(TutorialItemModel(ctx.resources.getString(R.string.signing_up), "https://tutorials.example-app.example/signup.m4v"))
        options.add(TutorialItemModel(ctx.resources.getString(R.string.navigating_the_app), "https://tutorials.example-app.example/app-tutorials.m4v"))
        options.add(TutorialItemModel(ctx.resources.getString(R.string.edit_your_profile), "https://tutorials.example-app.example/editing-profile.m4v"))
        options.add(TutorialItemModel(ctx.resources.getString(R.string.view_add_members), "https://tutorials.example-app.example/profiles-friends.m4v"))
        options.add(TutorialItemModel(ctx.resources.getString(R.string.create_intro_videos), "https://tutorials.example-app.example/intro-videos.m4v"))
        options.add(TutorialItemModel(ctx.resources.getString(R.string.create_profile_videos), "https://tutorials.example-app.example/profile-videos.m4v"))
        options.add(TutorialItemModel(ctx.resources.getString(R.string.match_with_members), "https://tutorials.example-app.example/matching.m4v"))
        options.add(TutorialItemModel(ctx.resources.getString(R.string.chatting_with_members), "https://tutorials.example-app.example/chatting.m4v"))
        options.add(TutorialItemModel(ctx.resources.getString(R.string.join_and_create_squads), "https://tutorials.example-app.example/squads.m4v"))
        options.add(TutorialItemModel(ctx.resources.getString(R.string.report_block_members), "https://tutorials.example-app.example/reporting-members.m4v"))
        options.add(TutorialItemModel(ctx.resources.getString(R.string.the_daily_spin), "https://tutorials.example-app.example/daily-spins.m4v"))


        // With reverseLayout false, the first entry added above is drawn at the top.
        binding.listTutorials.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val adapter = TutorialsAdapter(requireContext(), layoutInflater, options, listener)
        binding.listTutorials.adapter = adapter
    }


    /**
     * The listener is a property initialized when the fragment is constructed, so it already
     * exists when setup() passes it to the adapter. It reads options only at tap time, so it sees
     * the list as setup() last filled it. A position at or beyond the list size would throw
     * IndexOutOfBoundsException.
     */
    private val listener = object : ChipClickListner {
        override fun onChipClick(position: Int) {
            watchVideo(options[position].url, options[position].title)
        }
    }


    /**
     * The URL and title go into a Bundle under "path" and "title", and that Bundle is merged into
     * the intent extras. The activity is started through the fragment's startActivity, so
     * ActHome's navigateTo is not used for videos.
     */
    private fun watchVideo(url: String, title: String) {
        val intent = Intent(ctx, ActTutorialVideos::class.java)
        val bundle = Bundle()
        bundle.putString("path", url)
        bundle.putString("title", title)
        intent.putExtras(bundle)
        startActivity(intent)
    }

}
