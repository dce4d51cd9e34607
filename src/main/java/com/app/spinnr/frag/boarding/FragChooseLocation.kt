/*
 * Lets the user pick a home location during onboarding, either by typing a place name or from the
 * device position, then saves it to preferences and the server profile. Typing starts a delayed
 * autocomplete request whose predictions fill the list, and tapping one fetches that place's
 * coordinates from the place details endpoint. The GPS button runs through the permission check,
 * the GPS-on prompt and a cached or one-time location fix, then turns the fix into a "city,
 * region, country" string with the Geocoder. Both paths end in updateProfile, which on success
 * awards a coin through earnCoin before the boarding activity moves on to FragIntroVideoHome. The
 * shared loader field holds whichever progress dialog is showing across these chained calls.
 */
package com.app.spinnr.frag.boarding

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
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.adapter.LocationAdapter
import com.app.spinnr.databinding.FragChooseLocationBinding
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.Place
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.SearchPlaceModel
import com.app.spinnr.model.UserDataUpdateModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference.Companion.preferenceInstance
import com.app.spinnr.util.netConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.toLocationArray
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.gson.JsonElement
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragChooseLocation : Fragment() {

    private lateinit var binding: FragChooseLocationBinding
    private lateinit var ctx: Context
    private lateinit var adapter: LocationAdapter
    /**
     * Backing list held by the adapter, so it is changed in place and never reassigned.
     */
    private val data = ArrayList<Place>()
    /**
     * Set by each showLoader call and dismissed by whichever callback ends the current step; a
     * later showLoader replaces the reference.
     */
    private var loader: Loader? = null
    /**
     * Pending search timer, kept so each keystroke can cancel the one before it.
     */
    private var counter: CountDownTimer? = null
    /**
     * Blocks a second selection for 500 ms, so a double tap does not start two detail lookups and
     * two profile updates.
     */
    var isSelect = false
    /**
     * For descriptions with more than three comma parts only the last three are kept, so
     * "Brooklyn, Kings County, New York, NY, USA" becomes "New York, NY, USA"; three or fewer
     * parts are used as they are. Any exception, such as a position outside data, is caught and
     * the tap does nothing.
     */
    private val onLocationSelect = ItemSelectListener { pos ->
        try {
            if (isSelect) return@ItemSelectListener
            isSelect = true
            postDelayed({
                isSelect = false
            }, 500)
            val str = data[pos].description.split(",")
            // Keep only the last three parts (e.g. city, region, country) of long descriptions
            val address = if (str.size > 3) {
                "${str.reversed()[2].trim()}, ${str.reversed()[1].trim()}, ${str.reversed()[0].trim()}"
            } else {
                data[pos].description
            }
            // Setting the text also fires the TextWatcher, so a new search for the chosen address
            // runs 300 ms later.
            binding.location.setText(address)
            binding.location.setSelection(address.length)
            getLocation(data[pos].place_id, address)
        } catch (e: Exception) {
        }
    }

    /**
     * Used for a single fix: the first location removes this listener before it is turned into a
     * place.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            Log.e("vi26", "onLocationChanged: ")
            (ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(this)
            latLongToPlace(location)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            Log.e("vi26", "onStatusChanged: ")
        }

        override fun onProviderEnabled(provider: String) {
            Log.e("vi26", "onProviderEnabled: ")
        }

        override fun onProviderDisabled(provider: String) {
            Log.e("vi26", "onProviderDisabled: ")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ctx = requireContext()
        binding = FragChooseLocationBinding.inflate(inflater, container, false)
        setup()
        return binding.root
    }

    /**
     * Removing the listener here stops a pending fix from touching the views and the profile after
     * this view is gone.
     */
    override fun onDestroyView() {
        (ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(locationListener)
        super.onDestroyView()
    }

    private fun setup() {
        // Records that onboarding has reached this step.
        preferenceInstance.writeInt("on_boarding_step", 4)
        adapter = LocationAdapter(data, layoutInflater, onLocationSelect)
        binding.rv.adapter = adapter
        // Prefills the saved address; the TextWatcher is added afterwards, so this prefill starts
        // no search.
        binding.location.setText(preferenceInstance.readString("address"))

        binding.gps.setOnClickListener {
            // The button stays disabled for 500 ms to absorb repeated taps.
            binding.gps.isEnabled = false
            postDelayed({
                binding.gps.isEnabled = true
            }, 500)
            if (netConnected())
                checkLocationPermission()
            else
                showSnackBar(getString(R.string.no_internet))
        }

        binding.back.setOnClickListener {
            (ctx as ActBoarding).backPress()
        }

        binding.location.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Debounce the place search while the user is typing
                counter?.cancel()
                // The 300 ms duration is shorter than the 1000 ms interval, so the timer never
                // ticks and only onFinish runs; typing "Par" and then "Pari" within 300 ms
                // therefore searches only "Pari".
                counter = object : CountDownTimer(300, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        findPlace(s.toString())
                    }
                }.start()
            }

        })
    }

    /**
     * Queries autocomplete limited to region-type places, with the raw text put in place of "#id".
     * A successful body replaces the list, while an unsuccessful response or a failure leaves the
     * list as it was.
     */
    internal fun findPlace(s: String) {
        if (netConnected())
            ApiClient.getClient().searchPlace(
                "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=#id&types=(regions)&key=YOUR_API_KEY"
                    .replaceFirst("#id", s, false)
            )
                .enqueue(object : Callback<SearchPlaceModel> {
                    override fun onResponse(
                        call: Call<SearchPlaceModel>,
                        response: Response<SearchPlaceModel>
                    ) {
                        if (response.isSuccessful) {
                            response.body()?.let { model ->
                                updateListWith(model.predictions)
                            }
                        }
                    }

                    override fun onFailure(call: Call<SearchPlaceModel>, t: Throwable) {
                    }
                })
        else showSnackBar(App.getStr(R.string.no_internet))
    }

    /**
     * Clearing and refilling the same list keeps the adapter's reference valid before it is told
     * to redraw.
     */
    private fun updateListWith(newData: List<Place>) {
        data.clear()
        data.addAll(newData)
        adapter.notifyDataSetChanged()
    }

    /**
     * Looks up the place's coordinates by its id. The loader is dismissed on any response, before
     * the next step shows its own.
     */
    private fun getLocation(id: String, address: String) {
        loader = showLoader()
        ApiClient.getClient().placeDetail(
            "https://maps.googleapis.com/maps/api/place/details/json?placeid=#id&key=YOUR_API_KEY"
                .replaceFirst("#id", id, false)
        )
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(
                    call: Call<JsonElement>,
                    response: Response<JsonElement>
                ) {
                    loader?.dismiss()
                    // Walks result.geometry.location, and if any level is missing nothing more
                    // happens. The lat and lng elements become strings through toString, which for
                    // a JSON number gives its plain text, e.g. 40.7.
                    response.body()?.let {json ->
                        json.asJsonObject.getAsJsonObject("result")
                            ?.getAsJsonObject("geometry")?.getAsJsonObject("location")
                            ?.let {
                                App.appsFlyerEvent("Signup_Search_Cities")
                                updateProfile(address, it["lat"].toString(), it["lng"].toString())
                            }
                    }
                }

                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    loader?.dismiss()
                }
            })
    }

    /**
     * Preferences are written first, so the address and coordinates are stored locally even when
     * there is no network and the server call is skipped.
     */
    private fun updateProfile(address: String, lat: String, lng: String) {
        preferenceInstance.writeString("address", address)
        preferenceInstance.writeString("latitude", lat)
        preferenceInstance.writeString("longitude", lng)
        // Its first three entries fill the three location fields of the update request.
        val strArray = address.toLocationArray()
        val user = ProfileModel.profileData()

        if (netConnected()) {
            loader = showLoader()
            // Age and the two lists come from the current profile, and a null list is sent as
            // empty.
            val updatedProfile = UserDataUpdateModel(
                preferenceInstance.readString("username"),
                preferenceInstance.readString("guid"),
                strArray[0],
                strArray[1],
                strArray[2],
                lat,
                lng,
                user.age,
                user.peopletype ?: ArrayList(),
                user.interest ?: ArrayList()
            )
            ApiClient.getClient().updateUserProfileRaw(
                updatedProfile
            ).enqueue(object : Callback<ResponseBean<ProfileModel>> {
                override fun onResponse(
                    call: Call<ResponseBean<ProfileModel>>,
                    response: Response<ResponseBean<ProfileModel>>
                ) {
                    // A server code of 0 counts as success and leaves the loader open, because
                    // earnCoin dismisses it when its own call returns; any other outcome dismisses
                    // it and shows a message.
                    if (response.isSuccessful) {
                        response.body()?.let { model ->
                            if (model.code == 0)
                                (ctx as ActBoarding).updateDetail().also {
                                    earnCoin()
                                }
                            else {
                                loader?.dismiss()
                                showMessage(model.msg.toString())
                            }
                        }
                    } else {
                        loader?.dismiss()
                        showMessage(App.getStr(R.string.something_went_wrong))
                    }
                }

                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                    loader?.dismiss()
                    showMessage(t.message.toString())
                }
            })
        } else showSnackBar(App.getStr(R.string.no_internet))
    }

    /**
     * Reports the location reward with fixed arguments. On code 0 it shows the earned-coin dialog,
     * whose callback refreshes credentials, clears the back stack and opens the intro video
     * screen.
     */
    private fun earnCoin() {
        ApiClient.getClient().updateCoin(
            preferenceInstance.readString("username"),
            preferenceInstance.readString("guid"),
            "1",
            "1",
            "location",
            "Location",
            "earned"
        ).enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseBean<ProfileModel>>,
                response: Response<ResponseBean<ProfileModel>>
            ) {
                loader?.dismiss()
                if (response.isSuccessful) {
                    response.body()?.let { model ->
                        if (model.code == 0) {
                            showEarnCoin("1") {
                                (ctx as ActBoarding).run {
                                    getCredApi()
                                    clearBackStack()
                                    navigateTo(FragIntroVideoHome())
                                }
                            }
                        } else showMessage(model.msg.toString())
                    }
                } else showMessage(App.getStr(R.string.something_went_wrong))
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
                showMessage(t.message.toString())
            }
        })
    }

    private fun checkLocationPermission() {
        // There are three cases. A granted permission goes straight to currentLocation. No
        // rationale together with a cleared "ftp_location" flag means the user chose not to be
        // asked again, so only the settings dialog can help. In every other case the permission is
        // requested. The flag defaults to true, so the very first request is not mistaken for a
        // permanent denial.
        if (ActivityCompat.checkSelfPermission(
                ctx,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            currentLocation()
        } else if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
            && !preferenceInstance.readBoolean("ftp_location", true)
        ) {
            // Permission was permanently denied, so point the user to the app settings
            showOptionDialog(
                App.getStr(R.string.permission_alert),
                App.getStr(R.string.location_permission),
                App.getStr(R.string.cancel),
                App.getStr(R.string.setting)
            ) {
                if (it == 1) {
                    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", ctx.packageName, null)
                    startActivity(intent)
                }
            }
        } else {
            // Cleared before the request so later calls can tell a permanent denial apart from a
            // first visit.
            preferenceInstance.writeBoolean("ftp_location", false)
            // Requested through the activity with code 2001, so the result goes to the activity's
            // onRequestPermissionsResult and not to this fragment.
            ActivityCompat.requestPermissions(
                ctx as Activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                2001
            )

        }
    }

    /**
     * When GPS is off, this only asks the user to turn it on and gets no fix; otherwise it shows
     * the loader and obtains a location.
     */
    private fun currentLocation() {
        if (isGpsDisabled()) {
            showOptionDialog(
                App.getStr(R.string.alert),
                App.getStr(R.string.gps_enabled),
                App.getStr(R.string.cancel),
                App.getStr(R.string.enable)
            ) {
                // In the dialog callback, 1 is the enable choice, and any other choice does
                // nothing.
                if (it == 1) {
                    // Checks the location settings for a balanced-power request. When the user can
                    // resolve the problem, the system dialog is started on the activity with code
                    // 1002, so its result also arrives in the activity.
                    val locationRequest = LocationRequest.create()
                    locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    val builder =
                        LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
                    val task = LocationServices.getSettingsClient(ctx)
                        .checkLocationSettings(builder.build())

                    task.addOnFailureListener { e ->
                        if ((e as ApiException).statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                            try {
                                // Show the dialog by calling startResolutionForResult().
                                val resolvable = e as ResolvableApiException
                                resolvable.startResolutionForResult(
                                    ctx as Activity,
                                    1002
                                )
                            } catch (sendEx: Exception) {
                                sendEx.printStackTrace()
                            }
                        }
                    }
                }
            }
        } else {
            loader = showLoader()
            val locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Takes the best provider under default criteria, disabled ones included, and a null
            // result becomes an empty name.
            var provider = locationManager.getBestProvider(Criteria(), false)
            if (provider == null) provider = ""
            val location = locationManager.getLastKnownLocation(provider)

            // With no cached fix, updates are requested every 500 ms or 500 m and the listener
            // handles the first one; otherwise the cached fix is used at once. In both cases the
            // loader stays open until latLongToPlace dismisses it.
            if (location == null) {
                App.appsFlyerEvent("Signup_Use_GPS")
                locationManager.requestLocationUpdates(
                    provider,
                    500L,
                    500f,
                    locationListener
                )
            } else {
                App.appsFlyerEvent("Signup_Use_GPS")
                latLongToPlace(location)
            }
        }
    }

    /**
     * Only the first geocoder result is used. An empty list makes first() throw, and that
     * exception, like any geocoder error, lands in the catch, which dismisses the loader.
     */
    private fun latLongToPlace(location: Location) {
        try {
            val geoCoder = Geocoder(ctx, Locale.getDefault())
            val addressList = geoCoder.getFromLocation(location.latitude, location.longitude, 1)
            addressList?.first()?.let { details ->
                loader?.dismiss()
                // Missing parts become empty strings, so a place without a locality gives ",
                // California, United States".
                val address =
                    "${details.locality.orEmpty()}, ${details.adminArea.orEmpty()}, ${details.countryName.orEmpty()}"
                binding.location.setText(address)
                binding.location.setSelection(address.length)
                updateProfile(
                    address,
                    location.latitude.toString(),
                    location.longitude.toString()
                )
            }
        } catch (e: Exception) {
            loader?.dismiss()
            e.printStackTrace()
        }
    }

    /**
     * Looks only at whether the GPS provider is enabled.
     */
    private fun isGpsDisabled(): Boolean {
        val manager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
}
