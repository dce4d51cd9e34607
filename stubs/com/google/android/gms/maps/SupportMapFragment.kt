// Stand-in for the Maps SDK's map fragment and map (com.google.android.gms.maps), which need Google Play services, absent here: a plain view whose map keeps its markers and camera.
package com.google.android.gms.maps

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/** A map fragment: a plain view, and a map that is ready once the view is made. */
open class SupportMapFragment : Fragment() {
    private val map = GoogleMap()
    private val waiting = mutableListOf<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { setBackgroundColor(Color.rgb(0xDD, 0xE6, 0xD5)) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        waiting.forEach { it.onMapReady(map) }
        waiting.clear()
    }

    /** Hands the map to callback on the main thread: at once when the view is made, else once it is. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        if (view != null) callback.onMapReady(map) else waiting += callback
    }
}

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}

/** The map: the markers added to it, oldest first, and the last camera move. */
class GoogleMap internal constructor() {
    val markers = mutableListOf<Marker>()
    /**
     * Each moveCamera just replaces this. The SDK's map also clamps the zoom to its minimum and
     * maximum, which nothing does here.
     */
    var camera: CameraUpdate? = null
        private set

    fun addMarker(options: MarkerOptions): Marker = Marker(requireNotNull(options.latLng) { "no position" }).also { markers += it }

    fun moveCamera(update: CameraUpdate) {
        camera = update
    }
}

/** A camera move: the place at the middle of the map, and the zoom. */
class CameraUpdate internal constructor(val target: LatLng, val zoom: Float)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}
