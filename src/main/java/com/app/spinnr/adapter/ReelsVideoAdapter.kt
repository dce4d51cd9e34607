/*
 * Binds full-screen video pages in which every item shows a thumbnail taken from vidlink plus
 * ".png". Only items flagged isPlaying get a Kohii playback, which is bound to that row's player
 * view and toggled by tapping it. The loader, thumbnail and state views of the most recently bound
 * playing row are kept in shared fields, so they always point at the last such row. The back
 * button appears only on the last item and switches ActHome to its home tab, so ctx must be an
 * ActHome.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.ItemLiveVideoBinding
import com.app.spinnr.model.VideoModel
import com.app.spinnr.util.load
import com.app.spinnr.util.postDelayed
import com.wang.avi.AVLoadingIndicatorView

import kohii.v1.core.Playback
import kohii.v1.exoplayer.Kohii
import kohii.v1.media.MediaItem

class ReelsVideoAdapter(val kohii: Kohii, val ctx:Context, val data:List<VideoModel>): RecyclerView.Adapter<ReelsVideoAdapter.MyViewHolder>() {
    /**
     * Picks the pause icon when true and the play icon when false for the playing row's state
     * view.
     */
    private var playing=true
    inner class MyViewHolder(val binding: ItemLiveVideoBinding) : RecyclerView.ViewHolder(binding.root) {
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            ItemLiveVideoBinding.inflate(
                LayoutInflater.from(ctx),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    private val tag = "423u5-ReelsPlayer"

    private var prepared = false
    private var firstFrameAvailable = false
    private var ended = false
    /**
     * These references are overwritten each time a playing item is bound, so they follow the
     * latest one rather than any particular row.
     */
    private var tempLoader: AVLoadingIndicatorView? = null
    private var tempThumb: ImageView? = null
    private var tempState: ImageView? = null

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item: VideoModel = data[holder.absoluteAdapterPosition]

        holder.binding.back.setOnClickListener{
            // Back is disabled for 500 ms after a tap so that repeated quick taps cannot trigger
            // the tab switch several times.
            holder.binding.back.isEnabled=false
            postDelayed({
                holder.binding.back.isEnabled=true
            },500)
            (ctx as ActHome).binding.layoutTabHome.performClick()
        }

        holder.binding.back.visibility=if(item.isLast) View.VISIBLE else View.GONE
        // Visibility is reset on every bind so a recycled holder never keeps the empty-state view
        // or a hidden video frame.
        holder.binding.noReelsData.visibility=View.GONE
        holder.binding.videoFrame.visibility=View.VISIBLE

        holder.binding.thumbnail.load(item.vidlink+".png")
        if(item.isPlaying){
            // The loader stays visible until setupRenderer attaches the playable and hides it.
            holder.binding.loader.visibility=View.VISIBLE
            holder.binding.state.visibility=View.GONE
            tempLoader=holder.binding.loader
            tempThumb=holder.binding.thumbnail
            tempState=holder.binding.state
            tempState?.setImageResource(if(playing) R.mipmap.img_pause_circle else R.mipmap.img_play_circle)
            // These flags are cleared before each new playback is set up.
            firstFrameAvailable = false
            ended = false
            kohii.setUp(MediaItem(Uri.parse(item.vidlink))) {
                // The tag includes the position so each row gets its own playback instead of
                // sharing one.
                tag = "reelsvideos::${position}"
                threshold = 0.5f
                preload = true
                repeatMode=1
                artworkHintListener = object : Playback.ArtworkHintListener {
                    override fun onArtworkHint(
                        playback: Playback,
                        shouldShow: Boolean,
                        position: Long,
                        state: Int
                    ) {
                        // Thumbnail stays only while a playable exists and is not playing
                        holder.binding.thumbnail.visibility =
                            if (playback.playable?.isPlaying() == false) View.VISIBLE else View.GONE
                    }
                }
                controller = object : Playback.Controller {
                    override fun kohiiCanStart(): Boolean = true
                    override fun kohiiCanPause(): Boolean = true
                    // Once a playable exists, the loader is hidden and a tap on the player view
                    // pauses it if it is playing and plays it otherwise.
                    override fun setupRenderer(playback: Playback, renderer: Any?) {
                        (playback.playable)?.let { playable ->
                            holder.binding.loader.visibility = View.GONE

                            holder.binding.playerView.setOnClickListener {
                                if (playable.isPlaying()) {
                                    playback.manager.pause(playable)
                                } else {
                                    playback.manager.play(playable)
                                }
                            }
                        }

                    }
                }
            }.bind(holder.binding.playerView)

        }

    }

    fun resumePlayer() {
    }

    fun pausePlayer() {
    }

    fun disposePlayer() {
    }


}
