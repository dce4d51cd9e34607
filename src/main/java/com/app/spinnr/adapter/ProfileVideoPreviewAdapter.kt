/*
 * Shows a list of videos, one per row, each played inline through Kohii. For every row it sets up
 * a Kohii playback for the video link and binds it to that row's player view. Each playback has a
 * per-position tag, a half-visible threshold, preloading and looping of the single clip. Kohii may
 * start and pause playback by itself. A tap on the player view toggles play and pause through the
 * playback manager, and a loader overlay tracks whether the playable is playing.
 */
package com.app.spinnr.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.ItemProfileVideoPreviewBinding
import com.app.spinnr.model.VideoModel
import com.google.android.exoplayer2.Player
import kohii.v1.core.Playback
import kohii.v1.exoplayer.Kohii

class ProfileVideoPreviewAdapter(
    private val kohii: Kohii,
    private val ctx: ActHome,
    private val data: List<VideoModel>
) :
    RecyclerView.Adapter<ProfileVideoPreviewAdapter.MyViewHolder>() {

    /**
     * Overwritten on every bind, so it holds the most recently bound position rather than the row
     * on screen.
     */
    var playingPosition = 0

    class MyViewHolder(val binding: ItemProfileVideoPreviewBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(ItemProfileVideoPreviewBinding.inflate(LayoutInflater.from(ctx), parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        playingPosition = position
        val video = data[position]
        val binder = kohii.setUp(video.vidlink) {
            // The position makes each row's playback distinct, e.g. position 3 gives
            // "profileVideoPreview::3".
            tag = "profileVideoPreview::$position"
            // A row becomes eligible to play only once at least half of its player view is
            // visible.
            threshold = 0.50f
            preload = true
            // Loops the current clip instead of stopping at its end.
            repeatMode = Player.REPEAT_MODE_ONE
            artworkHintListener = object : Playback.ArtworkHintListener {
                override fun onArtworkHint(
                    playback: Playback,
                    shouldShow: Boolean,
                    position: Long,
                    state: Int
                ) {
                    // the loader is shown only while a playable exists but is not playing
                    holder.binding.loader.visibility =
                        if (playback.playable?.isPlaying() == false) View.VISIBLE else View.GONE
                }
            }
            controller = object : Playback.Controller {

                // Returning true here and in kohiiCanPause lets Kohii start and pause by itself as
                // rows scroll in and out of view.
                override fun kohiiCanStart(): Boolean {
                    return true
                }

                override fun kohiiCanPause(): Boolean {
                    return true
                }

                // The tap handler is installed only when a playable exists, and it captures that
                // playable for the toggle below.
                override fun setupRenderer(playback: Playback, renderer: Any?) {
                    playback.playable?.let { playable ->
                        holder.binding.playerView.setOnClickListener {
                            if (playable.isPlaying())
                                playback.manager.pause(playable)
                            else
                                playback.manager.play(playable)
                        }
                    }
                }
            }
        }
        // Attaches the configured playback to this row's view; without it nothing renders.
        binder.bind(holder.binding.playerView)

    }

    override fun getItemCount() = data.size
}
