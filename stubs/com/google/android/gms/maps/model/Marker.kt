// Stand-in for the Maps SDK's map model (com.google.android.gms.maps.model), written from the app's callers: a place, a marker and its options.
package com.google.android.gms.maps.model

/**
 * Keeps both values as given; the SDK's LatLng clamps latitude to ±90 and wraps longitude into
 * -180..180.
 */
data class LatLng(val latitude: Double, val longitude: Double)

class Marker(val position: LatLng)

class MarkerOptions {
    internal var latLng: LatLng? = null

    fun position(latLng: LatLng) = apply { this.latLng = latLng }
}
