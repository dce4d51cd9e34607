/*
 * Plays the video given by the path argument in a looping Kohii player, with an optional title, a
 * download button for remote paths and timed captions. setup runs from onCreateView, reads the
 * path, title and TranscriptionInfoModel from the arguments and binds the player. When a
 * transcription is present, it also starts a once-per-second caption loop on a main-thread
 * Handler. The loop reposts itself until onDestroyView clears the handler's queue.
 */
package com.app.spinnr.frag

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.FragVideoPreviewBinding
import com.app.spinnr.frag.tabs.home.KohiiProvider
import com.app.spinnr.model.video.TranscriptionInfoModel
import com.google.android.exoplayer2.Player

import kohii.v1.core.MemoryMode

import kotlin.time.Duration.Companion.seconds

class FragVideoPreview : Fragment() {
    private lateinit var binding: FragVideoPreviewBinding
    private lateinit var ctx: Context
    private var handler: Handler?=null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ctx = requireContext()
        binding = FragVideoPreviewBinding.inflate(inflater, container, false)
        setup()
        return binding.root
    }

    private fun setup() {
        binding.caption.setInAnimation(context, R.anim.slide_up)
        binding.caption.setOutAnimation(context, R.anim.fade_out)
        // API 33 has the typed getSerializable and older releases use the untyped call; there the
        // safe cast yields null for a missing or other-typed value, and captions stay off.
        val transcriptions = if(Build.VERSION.SDK_INT>=33) arguments?.getSerializable("transcription", TranscriptionInfoModel::class.java) else arguments?.getSerializable("transcription") as? TranscriptionInfoModel
        binding.title.text = requireArguments().getString("title")?:getString(R.string.preview)
        binding.back.setOnClickListener {
            // Only ActBoarding and ActHome handle the back button; under any other host it does
            // nothing.
            when (val ctx=ctx) {
                is ActBoarding -> {
                    ctx.backPress()
                }

                is ActHome -> {
                    ctx.backPress()
                }
            }
        }

        binding.download.apply {
            // Only paths starting with http show the download button, so a local path hides it and
            // the click handler below runs only with a non-null path.
            visibility = if (arguments?.getString("path")?.startsWith("http") == true) View.VISIBLE else View.GONE
        }
        binding.download.setOnClickListener {
            App.downloadFile(ctx, requireArguments().getString("path").toString(), "mp4")
        }
        val kohii = KohiiProvider.get(requireContext())
        val manager = kohii.register(this, MemoryMode.HIGH, Lifecycle.State.RESUMED)
        manager.addBucket(binding.playerContainer)
        // Without a path nothing is bound and the caption loop never starts, even if a
        // transcription was passed.
        val _path = requireArguments().getString("path") ?: return
        val binder = kohii.setUp(Uri.parse(_path)) {
            tag = "fragvideopreview::0"
            threshold = 0.5f
            preload = true
            repeatMode = Player.REPEAT_MODE_ALL
        }
        binder.bind(binding.player)

        var visibleCaption: String? = null

        // Every second, shows the caption segment matching the current playback position
        fun showCaptions(it: TranscriptionInfoModel) {
            handler?.postDelayed({
                val player = binding.player.player
                // The position is truncated to whole seconds: 2750 ms gives 2, which is then
                // matched as 2.0f against each segment, and no bound player gives 0.
                val time = ((player?.currentPosition ?: 0L) / 1000)
                val _caption = it.segments?.firstOrNull { i ->
                    i.isWithinRange(time.toFloat())
                }?.content
                binding.caption.isVisible = _caption?.isNotBlank() == true
                // The text is replaced only when the segment changes, so the same caption is not
                // reset on every tick.
                if (_caption != visibleCaption) {
                    binding.caption.setCurrentText(_caption ?: "")
                    binding.caption.setBackgroundResource(R.drawable.bg_caption)
                    visibleCaption = _caption
                }
                // Each tick schedules the next one, so the first caption appears after a
                // one-second delay and updates continue until onDestroyView.
                showCaptions(it)
            }, 1.seconds.inWholeMilliseconds)
        }

        transcriptions?.let {
            handler= Handler(Looper.getMainLooper())
            showCaptions(it)
        }
    }

    override fun onPause() {
        try {
            binding.player.player?.pause()
        } catch (e: Exception) {
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // Removing all callbacks stops the caption loop before the view it updates is destroyed.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        binding.player.player?.release()
        handler=null
        super.onDestroy()
    }
}
