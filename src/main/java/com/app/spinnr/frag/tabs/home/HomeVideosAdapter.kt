/*
 * Shows BrowseModel items as rows with a video player and a thumbnail, and drives playback through
 * a shared Kohii instance. Binding a row first stores its item on the holder, then, if the holder
 * exposes a video file, sets up looping Kohii playback bound to the row's PlayerView, with a tap
 * that toggles play and pause. When a row is recycled, or fails to recycle, its item is cleared
 * and Kohii is told to cancel its work for that PlayerView.
 */
package com.app.spinnr.frag.tabs.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemLiveVideoBinding
import com.app.spinnr.model.home.BrowseModel
import com.app.spinnr.util.load
import com.google.android.exoplayer2.Player
import kohii.v1.core.Playback
import kohii.v1.exoplayer.Kohii

class HomeVideosAdapter(
    private val videos: List<BrowseModel>,
    val kohii: Kohii,
    val videoTag: String
) : RecyclerView.Adapter<HomeVideoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeVideoViewHolder =
        HomeVideoViewHolder(
            ItemLiveVideoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = videos.size

    override fun onBindViewHolder(holder: HomeVideoViewHolder, pos: Int) {
        // Since getItemCount is videos.size, pos stays below the size and the modulo yields pos
        // itself; an empty list gives a count of 0, so this is never reached.
        val videoItem = videos[pos % videos.size]
        holder.videoItem = videoItem

        // The video file is read from the holder after videoItem is set; when it is null, the row
        // gets neither a player nor a thumbnail.
        if (holder.videoFile == null) return
        val binder = kohii.setUp(holder.videoFile!!) {
            // The tag combines the adapter's tag with the position, so videoTag "feed" at pos 3
            // gives "feed::3".
            tag = videoTag + "::" + pos
            threshold = 0.5F
            preload = true
            repeatMode = Player.REPEAT_MODE_ALL
            artworkHintListener = object :
                Playback.ArtworkHintListener {
                override fun onArtworkHint(
                    playback: Playback,
                    shouldShow: Boolean,
                    position: Long,
                    playerState: Int
                ) {
                    // A null playable makes the comparison false, so the thumbnail is hidden; it
                    // is shown only while a playable reports it is not playing.
                    holder.binding.thumbnail.visibility =
                        if (playback.playable?.isPlaying() == false) View.VISIBLE else View.GONE
                }
            }

            controller = object : Playback.Controller {
                override fun kohiiCanStart() = true
                override fun kohiiCanPause() = true

                override fun setupRenderer(
                    playback: Playback,
                    renderer: Any?
                ) {
                    val playable = playback.playable
                    if (playable != null) {
                        // The tap asks the playback's manager to pause or play, depending on the
                        // playable's current state.
                        holder.binding.playerView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                if (playable.isPlaying())
                                    playback.manager.pause(playable)
                                else playback.manager.play(playable)
                            }
                        })
                    }
                }

            }
        }
        binder.bind(holder.binding.playerView)

        // The thumbnail is loaded only after a player was bound; a null thumbnail leaves the view
        // as it was.
        if (holder.videoThumbnail == null) return
        holder.binding.thumbnail.load(holder.videoThumbnail!!)
    }

    override fun onViewRecycled(holder: HomeVideoViewHolder) {
        super.onViewRecycled(holder)

        holder.videoItem = null
        kohii.cancel(holder.binding.playerView)
    }

    /**
     * Mirrors onViewRecycled, so a view RecyclerView cannot recycle still has its item cleared and
     * its Kohii binding cancelled.
     */
    override fun onFailedToRecycleView(holder: HomeVideoViewHolder): Boolean {
        holder.videoItem = null
        kohii.cancel(holder.binding.playerView)

        return super.onFailedToRecycleView(holder)
    }
}
