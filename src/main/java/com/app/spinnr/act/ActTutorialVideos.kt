/*
 * Full-screen player for one video, named by the "path" extra, under a title from the "title"
 * extra. setup registers this activity with the shared Kohii engine and adds the player's
 * container as its bucket. It then binds the video to the player view, which starts playing. A
 * missing or empty path leaves the screen at once, and the player is released when the activity is
 * destroyed.
 */
package com.app.spinnr.act

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.app.spinnr.R
import com.app.spinnr.databinding.ActTutorialVideosBinding
import com.app.spinnr.frag.tabs.home.KohiiProvider
import com.app.spinnr.util.checkTheme
import com.google.android.exoplayer2.ui.PlayerView
import kohii.v1.core.Binder
import kohii.v1.core.Engine
import kohii.v1.core.Manager
import kohii.v1.core.MemoryMode
import kohii.v1.media.MediaItem

class ActTutorialVideos : AppCompatActivity() {

    private lateinit var mContext: Context
    lateinit var binding: ActTutorialVideosBinding
    private val TAG = ActTutorialVideos::class.java.simpleName
    private var loaded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (loaded) return
        loaded = true
        mContext = this@ActTutorialVideos
        binding = ActTutorialVideosBinding.inflate(LayoutInflater.from(mContext))
        checkTheme(this@ActTutorialVideos, TAG, delegate)
        setContentView(binding.root)
        setup()
    }

    private fun setup() {
        val data = intent.extras
        // Starting without any extras falls back to the default title and an empty path.
        binding.title.text = data?.getString("title") ?: getString(R.string.preview)
        binding.back.setOnClickListener { onBackPressed() }
        val engine: Engine<PlayerView> = KohiiProvider.get(this)
        // The manager follows this activity's lifecycle and counts it active only from RESUMED.
        val manager: Manager = engine.register(
            this,
            MemoryMode.HIGH,
            Lifecycle.State.RESUMED
        )
        manager.addBucket(binding.playerContainer)
        val videoUrl = data?.getString("path") ?: ""
        if (videoUrl.isEmpty()) {
            onBackPressed()
            return
        }
        // threshold .5 lets playback run while at least half of the view is visible. preload
        // prepares the media before it shows.
        val binder = engine.setUp(MediaItem(Uri.parse(videoUrl))) {
            tag = "arctutorialvideos::0"
            threshold = .5f
            preload = true
            repeatMode = 1
        }
        binder.bind(binding.player)
        binding.player.player?.play()
    }

    override fun onDestroy() {
        binding.player.player?.release()
        super.onDestroy()
    }
}
