/*
 * Lets the user pick a place in three ways: typed search against the Places autocomplete service,
 * a saved history of past picks, or the device's current position. The shared `data` list backs
 * the adapter, and every path refills it through updateListWith. Whatever the path, a pick ends
 * the same way: it is written to the `saved_location` history with addToLocal, sent to the
 * listener as a JSON object with `name` and `latLong` under the key "location", and then the
 * fragment navigates back. Typing is debounced, and an empty box shows the history again.
 */
package com.app.spinnr.frag

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.LocationAdapter
import com.app.spinnr.databinding.FragLocationBinding
import com.app.spinnr.listener.FragListener
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.Place
import com.app.spinnr.model.SearchPlaceModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.toLocationString
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.gson.JsonElement
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The listener passed in is the only receiver of the chosen location.
 */
class FragLocation(
    private val listener: FragListener
) : Fragment() {
    private lateinit var ctx: Context
    private lateinit var binding: FragLocationBinding
    private lateinit var adapter: LocationAdapter
    /**
     * The adapter holds this same list object, so the list is changed in place and never
     * reassigned.
     */
    private val data = mutableListOf<Place>()
    /**
     * Pending debounce timer; a new keystroke replaces it.
     */
    private var counter: CountDownTimer? = null
    /**
     * Most recently shown loader; each lookup overwrites it, so a dismiss closes only the latest
     * one.
     */
    private var loader: Loader? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ctx = requireContext()
        binding = FragLocationBinding.inflate(inflater, container, false)

        (ctx as ActHome).changeUi(this)

        setup()
        return binding.root
    }

    private fun setup() {
        adapter = LocationAdapter(data, layoutInflater, onLocationSelect, onLocationRemove)
        binding.rv.adapter = adapter

        // Fills the list with saved history before the user types anything.
        getToLocal()
        binding.location.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Cancelling the earlier timer means only the last change within 300 ms starts a
                // lookup. Typing "par" quickly starts one search, for "par".
                counter?.cancel()
                // The tick interval is longer than the 300 ms total, and onTick is empty anyway,
                // so only onFinish matters.
                counter = object : CountDownTimer(300, 1000) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        // Clearing the box, or leaving only spaces, brings back the history
                        // instead of searching.
                        if (s.toString().isBlank())
                            getToLocal()
                        else
                            findPlace(s.toString())
                    }
                }.apply { start() }
            }
        })

        binding.gps.setOnClickListener { checkLocationPermission() }
        binding.back.setOnClickListener { (ctx as ActHome).backPress() }
        binding.clear.setOnClickListener {
            clearLocal()
            data.clear()
            adapter.notifyDataSetChanged()
        }
    }

    fun findPlace(key: String) {
        // The input is URL-encoded before it replaces the first `#id` in the template, so "new
        // york" is sent as "new%20york".
        ApiClient.client.searchPlace(
            "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=#id&types=(regions)&key=YOUR_API_KEY"
                .replaceFirst("#id", Uri.encode(key))
        ).enqueue(object : Callback<SearchPlaceModel> {
            override fun onResponse(call: Call<SearchPlaceModel>, response: Response<SearchPlaceModel>
            ) {
                // An unsuccessful response, a null body or a network failure leaves the current
                // list as it is.
                if (response.isSuccessful) response.body()?.let { updateListWith(it.predictions) }
            }

            override fun onFailure(call: Call<SearchPlaceModel>, t: Throwable) {}
        })
    }

    /**
     * Copies into the adapter's list instead of swapping lists, so the adapter sees the new rows
     * after the notify call.
     */
    private fun updateListWith(data: List<Place>) {
        this.data.clear()
        this.data.addAll(data)
        adapter.notifyDataSetChanged()
    }

    // Location Select
    private val onLocationSelect = ItemSelectListener { pos ->
        val name = data[pos].description.toLocationString()
        // A non-blank place_id needs a details lookup to get coordinates. Otherwise the item's own
        // latLong is used straight away.
        if (data[pos].place_id.isNotBlank()) {
            getLocation(data[pos].place_id, name)
        } else {
            addToLocal(name, data[pos].latLong.toString())

            val onBack = JSONObject()
            onBack.put("name", name)
            onBack.put("latLong", data[pos].latLong.toString())
            listener.onFragResponse("location", onBack.toString())
            (ctx as ActHome).backPress()
        }
    }

    // Location Remove
    private val onLocationRemove = ItemSelectListener { pos -> }

    /**
     * Shows a loader and dismisses it on both the response and the failure path.
     */
    private fun getLocation(placeId: String, location: String) {
        loader = showLoader()
        ApiClient.client.placeDetail(
            "https://maps.googleapis.com/maps/api/place/details/json?placeid=#id&key=YOUR_API_KEY"
                .replaceFirst("#id", placeId)
        ).enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                loader?.dismiss()
                response.body()?.let {
                    // Reads result.geometry.location. If any level is missing, this returns from
                    // onResponse without saving, notifying or going back.
                    val latLng = it.asJsonObject.getAsJsonObject("result")
                        ?.getAsJsonObject("geometry")
                        ?.getAsJsonObject("location") ?: return

                    // The Gson elements are turned into text, giving for example "12.97,77.59",
                    // the same "lat,lng" form used by the GPS path.
                    addToLocal(location, "${latLng["lat"]},${latLng["lng"]}")

                    val onBack = JSONObject()
                    onBack.put("name", location)
                    onBack.put("latLong", "${latLng["lat"]},${latLng["lng"]}")
                    listener.onFragResponse("location", onBack.toString())
                    (ctx as ActHome).backPress()
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                loader?.dismiss()
            }
        })
    }

    // GPS Location
    private fun checkLocationPermission() {
        // With the permission already granted, this goes straight to reading the position.
        if (ActivityCompat.checkSelfPermission(
                ctx,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        )
            currentLocation()
        else {
            // `ftp_location` defaults to true, so the first attempt always shows the system
            // prompt. Later attempts show it only while the platform asks for a rationale.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) ||
                Preference.getPreferenceInstance().readBoolean(
                    "ftp_location",
                    true
                )
            ) {
                // The flag is cleared before the request, so this branch depends on the rationale
                // check from then on.
                Preference.getPreferenceInstance().writeBoolean("ftp_location", false)
                ActivityCompat.requestPermissions(
                    ctx as Activity,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    2001
                )
            } else showOptionDialog(
                getString(R.string.permission_alert),
                getString(R.string.location_permission),
                getString(R.string.cancel),
                getString(R.string.setting)
            ) { action ->
                if (action == 1) {
                    // Option 1 opens this app's details page in system settings, where the
                    // permission can be granted by hand.
                    startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.fromParts("package", ctx.packageName, null)
                        }
                    )
                }
            }
        }
    }

    private fun currentLocation() {
        // Only the GPS provider is checked here, even though the lookup below may use another
        // provider.
        if (isGpsDisabled()) {
            showOptionDialog(
                getString(R.string.alert),
                getString(R.string.gps_enabled),
                getString(R.string.cancel),
                getString(R.string.enable)
            ) { action ->
                if (action == 1) {
                    // Asks Play services to check the location settings. A failure with status
                    // code 6 starts the system resolution dialog under request code 1002.
                    val locationRequest = LocationRequest.create().apply {
                        priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                    }
                    LocationServices.getSettingsClient(ctx)
                        .checkLocationSettings(
                            LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()
                        )
                        .addOnFailureListener { exception ->
                            if ((exception as ApiException).statusCode == 6) {
                                try {
                                    (exception as ResolvableApiException).startResolutionForResult(ctx as Activity, 1002)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                }
            }
        } else {
            // The loader is dismissed in latLongToPlace, which both the cached and the live path
            // reach.
            loader = showLoader()

            val locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val bestProvider = locationManager.getBestProvider(Criteria(), false) ?: ""
            // A cached last fix is used at once. With no cached fix, updates are requested (at
            // least 500 ms and 500 m apart), and locationListener handles the first one.
            when (val location = locationManager.getLastKnownLocation(bestProvider)) {
                null -> {
                    locationManager.requestLocationUpdates(
                        bestProvider,
                        500,
                        500.toFloat(),
                        locationListener
                    )
                }
                else -> latLongToPlace(location)
            }
        }
    }

    private fun latLongToPlace(location: Location) {
        try {
            val gcd = Geocoder(ctx, Locale.getDefault())
            // Asks the Geocoder for at most one address for the coordinates. This is a blocking
            // call and runs on the calling thread.
            val addresses = gcd.getFromLocation(location.latitude, location.longitude, 1)

            if (addresses != null) {
                loader?.dismiss()

                // first() throws on an empty list; the catch below then dismisses the loader.
                val place = addresses.first()
                // The name is built as "locality, adminArea, countryName", and the coordinates are
                // stored as "lat,lng".
                val name = "${place.locality}, ${place.adminArea}, ${place.countryName}"
                addToLocal(name, "${location.latitude},${location.longitude}")

                val onBack = JSONObject()
                onBack.put("name", name)
                onBack.put("latLong", "${location.latitude},${location.longitude}")
                listener.onFragResponse("location", onBack.toString())
                (ctx as ActHome).backPress()
            }
        } catch (e: Exception) {
            loader?.dismiss()
            e.printStackTrace()
        }
    }

    private fun isGpsDisabled(): Boolean =
        !((ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(
            LocationManager.GPS_PROVIDER
        ))

    /**
     * Acts as a one-shot listener: it unregisters itself on the first fix, so later updates do not
     * trigger another navigation.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            (ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(this)
            latLongToPlace(location)
        }

        override fun onStatusChanged(p0: String?, p1: Int, p2: Bundle?) {}
        override fun onProviderEnabled(p0: String) {}
        override fun onProviderDisabled(p0: String) {}
    }

    // Local Location
    private fun addToLocal(location: String, latLong: String) {
        // History is a JSON array of {name, latLong} objects stored as a string; a missing value
        // is read as an empty array.
        val locations = JSONArray(
            Preference.getPreferenceInstance().readString(
                "saved_location", "[]"
            )
        )

        // Removes an earlier entry with the same name, so a repeated pick moves to the end instead
        // of being stored twice.
        for (i in 0 until locations.length()) {
            val locationObj = locations.getJSONObject(i)
            if (locationObj.getString("name") == location) {
                locations.remove(i)
                break
            }
        }

        val locationObj = JSONObject()
        locationObj.put("name", location)
        locationObj.put("latLong", latLong)
        // Appends the pick, so the array runs from oldest to newest. From [A, B], picking A again
        // gives [B, A].
        locations.put(locationObj)

        Preference.getPreferenceInstance().writeString(
            "saved_location",
            locations.toString()
        )
    }

    /**
     * Overwrites the history with an empty array. The clear button also empties the visible list.
     */
    private fun clearLocal() {
        Preference.getPreferenceInstance().writeString(
            "saved_location",
            JSONArray().toString()
        )
    }

    fun getToLocal() {
        val locModels = mutableListOf<Place>()
        val locations = JSONArray(
            Preference.getPreferenceInstance().readString(
                "saved_location", "[]"
            )
        )
        for (i in 0 until locations.length()) {
            val location = locations.getJSONObject(i)
            val name = location.getString("name")
            val latLong = location.getString("latLong")
            // Inserting at index 0 reverses the stored order, so the newest pick shows first: [B,
            // A] is shown as A, B. Each row carries an empty place_id, which sends a selection
            // down the direct path.
            locModels.add(0, Place(name, "", latLong, null, true))
        }
        updateListWith(locModels)
    }
}
