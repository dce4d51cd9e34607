/*
 * A map fragment that lays a full-size Frame over its own view so that Frame can watch touches on
 * the map.
 */
package com.app.spinnr.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.spinnr.databinding.FragmentFragEventDetailBinding
import com.google.android.gms.maps.SupportMapFragment

class Map : SupportMapFragment() {
    var view2 : Frame?=null
    /**
     * Forwards the binding to the overlay; called before onCreateView, view2 is still null and
     * nothing happens.
     */
    fun set(b: FragmentFragEventDetailBinding) {
        view2?.set(b)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val mapView = super.onCreateView(inflater, container, savedInstanceState)
        view2 = Frame(requireActivity())
        (mapView as ViewGroup).addView(
            view2, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // The cast above assumes the map's root view is a ViewGroup.
        return mapView
    }

}
