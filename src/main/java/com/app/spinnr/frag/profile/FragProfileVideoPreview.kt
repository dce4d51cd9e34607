/*
 * Plays a list of profile videos in a swipeable pager, starting at the given index. onCreateView
 * inflates the view and defers setup through postDelayed with a delay of 300. Setup registers the
 * fragment with Kohii, makes the pager a playback bucket and builds the adapter.
 * adapter.playingPosition is the shared state: the page callback moves it on each swipe, the
 * adapter reads it, and the download button uses it to choose which video's vidlink to fetch.
 */
package com.app.spinnr.frag.profile

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.app.spinnr.App
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ProfileVideoPreviewAdapter
import com.app.spinnr.databinding.FragProfileVideoPreviewBinding
import com.app.spinnr.frag.tabs.home.KohiiProvider
import com.app.spinnr.model.VideoModel
import com.app.spinnr.util.postDelayed
import kohii.v1.core.MemoryMode

class FragProfileVideoPreview(val data: List<VideoModel>, val index: Int) :
    Fragment() {

    /**
     * No-argument form with an empty list and index 0, for the framework to recreate the fragment.
     */
    constructor() : this(ArrayList(), 0)

    private lateinit var binding: FragProfileVideoPreviewBinding
    private lateinit var adapter: ProfileVideoPreviewAdapter
    private lateinit var ctx: ActHome
    private var loaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        if (loaded)
            return binding.root

        loaded = false

        binding = FragProfileVideoPreviewBinding.inflate(inflater, container, false)
        ctx = requireContext() as ActHome

        postDelayed({
            setup()
        }, 300)
        return binding.root
    }

    private fun setup() {

        val kohii = KohiiProvider.get(requireContext())
        // Registers this fragment with Kohii using HIGH memory mode and RESUMED as the activation
        // state, then lets Kohii play items in the pager.
        val manager = kohii.register(this, MemoryMode.HIGH, Lifecycle.State.RESUMED)
        manager.addBucket(binding.pager)

        binding.back.setOnClickListener {
            ctx.backPress()
        }

        binding.download.setOnClickListener {
            App.downloadFile(context, data[adapter.playingPosition].vidlink, ".mp4")
        }


        adapter = ProfileVideoPreviewAdapter(kohii, ctx, data)
        adapter.playingPosition = index

        binding.pager.adapter = adapter
        binding.title.text = data[index].name
        // Download shows only when the starting video's link begins with http.
        binding.download.visibility =
            if (data[adapter.playingPosition].vidlink.startsWith("http")) View.VISIBLE else View.GONE

        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                Log.e("423u5", "$position :: $positionOffset :: $positionOffsetPixels")
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                adapter.playingPosition = position
                binding.title.text = data[position].name
                // Posting the refresh lets the pager finish its current pass before the selected
                // item is rebound with its new playing state.
                binding.pager.post {
                    adapter.notifyItemChanged(position)
                }
            }
        })

        // Jumps straight to the start video with no scroll animation.
        binding.pager.setCurrentItem(index, false)
    }
}
