/*
 * Keeps at most one APlayer per screen, remembered together with the id of the note it was built
 * for. play either toggles that player once it is prepared, or releases it and prepares a new one
 * asynchronously. init registers the observer, so the screen's lifecycle pauses playback on
 * onPause and releases the player on onDestroy.
 */
package com.app.spinnr.frag.chat

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.app.spinnr.util.APlayer

/**
 * Plays the voice notes of a chat (FragChat and FragSquadChat): a tap on the one playing pauses or
 * resumes it, a tap on another starts that one. It pauses with its screen and is released with it.
 */
class VoiceNotePlayer(owner: LifecycleOwner) : DefaultLifecycleObserver {
    private var player: APlayer? = null
    private var playing = ""
    private var prepared = false

    init {
        owner.lifecycle.addObserver(this)
    }

    fun play(id: String, url: String) {
        if (url.isBlank()) return
        val current = player
        if (current != null && playing == id) {
            // Taps before preparation finishes are ignored; the prepared listener starts playback
            // by itself.
            if (!prepared) return
            if (current.isPlaying) current.pause() else current.start()
            return
        }
        current?.release()
        playing = id
        prepared = false
        player = APlayer().apply {
            try {
                setDataSource(url)
                setOnPreparedListener { this@VoiceNotePlayer.prepared = true; it.start() }
                setOnCompletionListener { playing = "" }
                prepareAsync()
            } catch (e: Exception) {
                // Clearing playing means the next tap on the same note builds a fresh player
                // instead of toggling this one.
                playing = ""
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        if (player?.isPlaying == true) player?.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        player?.release()
        player = null
    }
}
