/*
 * Shows a bottom sheet that plays a looping video from the "data" argument under the "title" text,
 * and sets the video's height from "flag" once the video is prepared. Playback starts 200 ms after
 * setup. The done button pauses the video and then either dismisses the sheet or, after 150 ms,
 * calls backPress on the hosting ActBoarding.
 */
package com.app.spinnr.frag.boarding

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.spinnr.act.ActBoarding
import com.app.spinnr.databinding.FragDemoVideoBinding
import com.app.spinnr.util.height
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FragDemoVideo : BottomSheetDialogFragment() {

    private lateinit var binding: FragDemoVideoBinding
    private lateinit var ctx: Context
    /**
     * A main-thread handler, so the delayed start and back press both run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragDemoVideoBinding.inflate(inflater, container, false)
        ctx = requireContext()
        setup()
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // The sheet opens fully expanded, and its peek height comes from height() for this
        // context.
        dialog.behavior.peekHeight = height(requireContext())
        return dialog
    }

    private fun setup() {
        binding.title.text = requireArguments().getString("title")
        binding.video.setVideoURI(Uri.parse(requireArguments().getString("data")))
        binding.video.setOnPreparedListener {
            // The height and the loader's visibility change only after preparation, so the loader
            // stays visible until the video can play; looping is set on the player passed to the
            // listener.
            binding.video.layoutParams.height = requireArguments().getInt("flag")
            binding.loader.visibility = View.GONE
            it.isLooping = true
        }
        handler.postDelayed({ binding.video.start() }, 200)
        binding.done.setOnClickListener {
            binding.video.pause()
            // A "flag2" of 1 closes only this sheet. Any other value, including a missing key read
            // as 0, calls the activity's back press; the cast requires the host to be ActBoarding.
            if (requireArguments().getInt("flag2") == 1) {
                dismiss()
            } else {
                handler.postDelayed({ (ctx as ActBoarding).backPress() }, 150)
            }
        }
    }
}
