// Stand-in for kohii (video playback in lists, im.ene.kohii). Nothing is decoded or drawn here:
// an engine keeps the managers that hosts register, the binders set up for media, and the
// playback bound to each container, with its playing state (a lone playback plays while its host
// is active).
package kohii.v1.core

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kohii.v1.media.Media
import kohii.v1.media.MediaItem

enum class MemoryMode { AUTO, LOW, NORMAL, BALANCED, HIGH, INFINITE }

abstract class Engine<RENDERER : Any> {
    internal val managers = mutableListOf<Manager>()
    internal val playables = mutableMapOf<Any, Playable>()

    /** The playback bound to each container. */
    val playbacks = mutableMapOf<ViewGroup, Playback>()

    /**
     * In both register overloads memoryMode is taken and then ignored, whereas kohii uses it to
     * set how much player memory the manager keeps.
     */
    fun register(
        fragment: Fragment,
        memoryMode: MemoryMode = MemoryMode.LOW,
        activeLifecycleState: Lifecycle.State = Lifecycle.State.STARTED
    ): Manager = register(fragment.viewLifecycleOwnerLiveData.value ?: fragment, activeLifecycleState)

    fun register(
        activity: FragmentActivity,
        memoryMode: MemoryMode = MemoryMode.LOW,
        activeLifecycleState: Lifecycle.State = Lifecycle.State.STARTED
    ): Manager = register(activity as LifecycleOwner, activeLifecycleState)

    private fun register(owner: LifecycleOwner, activeState: Lifecycle.State): Manager =
        Manager(this, owner, activeState).also { manager ->
            managers += manager
            owner.lifecycle.addObserver(manager)
        }

    fun setUp(media: Media, options: Binder.Options.() -> Unit = {}): Binder =
        Binder(this, media).also { it.options.apply(options) }

    fun setUp(uri: Uri, options: Binder.Options.() -> Unit = {}): Binder = setUp(MediaItem(uri), options)

    fun setUp(url: String, options: Binder.Options.() -> Unit = {}): Binder = setUp(Uri.parse(url), options)

    /** Ends the playback bound to the container (a recycled row). */
    fun cancel(container: Any) {
        playbacks.remove(container as? ViewGroup ?: return)?.let { it.manager.pause(it.playable ?: return) }
    }

    /**
     * Binds the medium to the container, under the manager whose bucket holds it; with no live
     * manager (its host is gone) nothing binds.
     */
    internal fun bind(binder: Binder, container: ViewGroup, callback: ((Playback) -> Unit)?) {
        val manager = managerFor(container) ?: return
        val tag = binder.options.tag ?: binder.media.uri
        val playable = playables.getOrPut(tag) { Playable(binder.media) }
        val playback = Playback(manager, container, playable, binder.options)
        cancel(container)
        playbacks[container] = playback
        binder.options.controller?.setupRenderer(playback, container)
        playback.hint()
        manager.refresh()
        callback?.invoke(playback)
    }

    /** The manager whose bucket holds the container, else (a row not yet attached) the last one registered. */
    private fun managerFor(container: View): Manager? {
        val live = managers.filter { !it.destroyed }
        var view: View? = container
        while (view != null) {
            val v: View = view
            live.lastOrNull { v in it.buckets }?.let { return it }
            view = v.parent as? View
        }
        return live.lastOrNull()
    }

    internal fun remove(manager: Manager) {
        managers -= manager
        playbacks.values.removeAll { it.manager == manager }
        // a playable no container shows any more is let go
        playables.values.retainAll { p -> playbacks.values.any { it.playable == p } }
    }
}

/** Sets up one medium for a container. */
class Binder(val engine: Engine<*>, val media: Media) {
    val options = Options()

    fun bind(container: ViewGroup, callback: ((Playback) -> Unit)? = null) = engine.bind(this, container, callback)

    class Options {
        var tag: Any? = null
        // Here threshold is stored but never read, and so are delay, preload and repeatMode, while
        // kohii starts a container only once this fraction of it is visible; this stub never looks
        // at visibility.
        var threshold: Float = 0.65f
        var delay: Int = 0
        var preload: Boolean = false
        var repeatMode: Int = 0
        var controller: Playback.Controller? = null
        var artworkHintListener: Playback.ArtworkHintListener? = null
    }
}

/** A medium's player state: playing or not. */
class Playable(val media: Media) {
    internal var playing = false

    fun isPlaying(): Boolean = playing
}

/** A playable bound to a container, under a manager. */
class Playback(val manager: Manager, val container: ViewGroup, val playable: Playable?, val options: Binder.Options) {
    interface ArtworkHintListener {
        fun onArtworkHint(playback: Playback, shouldShow: Boolean, position: Long, state: Int)
    }

    interface Controller {
        fun kohiiCanStart(): Boolean = false
        fun kohiiCanPause(): Boolean = true
        fun setupRenderer(playback: Playback, renderer: Any?) {}
        fun teardownRenderer(playback: Playback, renderer: Any?) {}
    }

    internal fun hint() {
        val playing = playable?.isPlaying() == true
        options.artworkHintListener?.onArtworkHint(this, !playing, 0L, if (playing) 3 else 1)
    }
}

/**
 * The playbacks of one host (a fragment or an activity) and the views it scrolls them in
 * (buckets). Its playables pause when the host falls below its active state; it ends with the host.
 */
class Manager(
    val engine: Engine<*>,
    val owner: LifecycleOwner,
    val activeState: Lifecycle.State
) : LifecycleEventObserver {
    val buckets = mutableListOf<View>()
    internal var destroyed = false

    fun addBucket(vararg views: View): Manager = apply { views.forEach { if (it !in buckets) buckets += it } }

    fun play(playable: Playable) = setPlaying(playable, true)

    fun pause(playable: Playable) = setPlaying(playable, false)

    private fun setPlaying(playable: Playable, playing: Boolean) {
        if (playable.playing == playing) return
        playable.playing = playing
        engine.playbacks.values.filter { it.playable == playable }.forEach { it.hint() }
    }

    /**
     * A host at its active state plays its one playback that may start (a player screen); of
     * several (a list), which one shows is a question of layout that this stand-in leaves: none.
     */
    internal fun refresh() {
        val lone = engine.playbacks.values.singleOrNull { it.manager == this } ?: return
        if (owner.lifecycle.currentState.isAtLeast(activeState) && lone.options.controller?.kohiiCanStart() != false)
            lone.playable?.let { play(it) }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (!source.lifecycle.currentState.isAtLeast(activeState))
            engine.playbacks.values.filter { it.manager == this }.mapNotNull { it.playable }.forEach { pause(it) }
        else refresh()
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroyed = true
            source.lifecycle.removeObserver(this)
            engine.remove(this)
        }
    }
}
