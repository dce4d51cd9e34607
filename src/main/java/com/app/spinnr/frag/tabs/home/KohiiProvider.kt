/*
 * Builds a Kohii with ExoPlayerConfig.FAST_START through a Capsule, and get returns the instance
 * that the Capsule holds for callers.
 */
package com.app.spinnr.frag.tabs.home

import android.content.Context
import kohii.v1.exoplayer.ExoPlayerConfig
import kohii.v1.exoplayer.Kohii
import kohii.v1.exoplayer.createKohii
import kohii.v1.utils.Capsule

object KohiiProvider {
    private val capsule = Capsule<Kohii, Context>({ context ->
        createKohii(context, ExoPlayerConfig.FAST_START)
    })

    fun get(context: Context): Kohii = capsule.get(context)
}
