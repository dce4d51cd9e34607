// Stand-in for kohii's ExoPlayer engine (im.ene.kohii:kohii-exoplayer): an engine for PlayerView
// containers; no player is attached to them.
package kohii.v1.exoplayer

import android.content.Context
import com.google.android.exoplayer2.ui.PlayerView
import kohii.v1.core.Engine

class Kohii internal constructor(val context: Context, val config: ExoPlayerConfig) : Engine<PlayerView>()

/**
 * Holds only a name, unlike kohii's, which carries ExoPlayer buffering settings.
 */
class ExoPlayerConfig private constructor(val name: String) {
    companion object {
        @JvmField val DEFAULT = ExoPlayerConfig("default")
        @JvmField val FAST_START = ExoPlayerConfig("fast_start")
    }
}

fun createKohii(context: Context, config: ExoPlayerConfig = ExoPlayerConfig.DEFAULT): Kohii =
    Kohii(context.applicationContext, config)
