/*
 * Provides an address search box backed by a suggestion list. Typing in the bound address field is
 * debounced, sent to the Places autocomplete endpoint, and the predictions fill this list. Tapping
 * a prediction fetches its coordinates and name, reverse-geocodes them, and writes a formatted
 * address into the field, with the resulting LocationDetail stored in the field's tag. The
 * listenChanges flag is turned off while that text is written, so the write does not start a new
 * search.
 */
package com.app.spinnr.custom

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.FragmentFragEditEventBinding
import com.app.spinnr.databinding.ItemSquadLocationBinding
import com.app.spinnr.model.Place
import com.app.spinnr.model.SearchPlaceModel
import com.app.spinnr.service.ApiClient
import com.google.gson.JsonElement
import java.net.URLEncoder
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * bindToBinding must run before findPlace or locationDetail, because both read the lateinit
 * binding.
 */
class EditLocation : RecyclerView {

    /**
     * Reading this before bindToBinding throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentFragEditEventBinding
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        this.setHasFixedSize(true)
        itemAnimator = null
        adapter = MyAdapter()
    }

    fun bindToBinding(binding: FragmentFragEditEventBinding) {
        this.binding = binding
        binding.address.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Debounce typing: search only once input has settled for 200 ms
                timer?.cancel()
                timer = object : CountDownTimer(200L, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {}

                    // The flag is read when the timer fires rather than when the text changes, so
                    // text that locationDetail writes while the flag is false is ignored.
                    override fun onFinish() {
                        if (listenChanges) {
                            findPlace(s.toString().trim())
                        }
                    }

                }.start()
            }

        })
    }

    /**
     * Shared by findPlace, which fills it, and MyAdapter, which reads it by position.
     */
    private val locations = arrayListOf<Place>()
    private var timer: CountDownTimer? = null

    constructor(context: Context) : this(context, null)

    var listenChanges = true
    /**
     * Runs the Geocoder lookup on a new thread and then posts the UI update back to the view. A
     * non-empty name replaces the geocoder's feature name.
     */
    fun locationDetail(latitude: Double, longitude: Double, name: String = "") {
        Thread {
        try {
            val geoCoder = Geocoder(context, Locale.getDefault())

            val address: List<Address?>? = geoCoder.getFromLocation(
                latitude,
                longitude, 1
            )
            // An empty result list makes first() throw, and the catch below swallows it, so the
            // field is left unchanged. A null list returns without any update.
            val add = address?.first() ?: return@Thread

            val locationDetail = LocationDetail(
                if (name.isEmpty()) add.featureName ?: "" else name,
                add.locality ?: "",
                add.adminArea ?: "",
                add.countryName ?: "",
                add.postalCode ?: "0000",
                add.latitude,
                add.longitude,
            )
            // These fallbacks run in order, so an address with a blank state and city takes the
            // country for both. For example, country "Chile" gives state "Chile" and then city
            // "Chile".
            if (locationDetail.state.isBlank()) {
                locationDetail.state = locationDetail.country
            }
            if (locationDetail.city.isBlank()) {
                locationDetail.city = locationDetail.state
            }

            // Views are touched only inside post, on the UI thread. The flag is cleared before
            // setText so the debounce timer that setText starts skips its search. The one-second
            // delay before re-enabling outlasts the 200 ms debounce.
            post {
            listenChanges = false
            // Empty input clears the suggestions and the tag, so the tag is set only after this
            // call.
            findPlace("")
            binding.address.tag = locationDetail
            binding.address.setText(locationDetail.city + ", " + locationDetail.state + ", " + locationDetail.country + ", " + locationDetail.postalCode)
            binding.address.setSelection(binding.address.text?.length ?: 0)
            postDelayed({
                listenChanges = true

            }, 1000)
            }


        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        }.start()
    }

    /**
     * Blank input resets the tag and hides the list without a network call. Other input is
     * URL-encoded and searched asynchronously.
     */
    fun findPlace(q: String) {
        if (q.isBlank()) {
            binding.address.tag = null
            binding.locationSpace.visibility = View.GONE
            locations.clear()
            // The list is refreshed by attaching a new adapter instead of by notify calls.
            adapter = MyAdapter()
            return
        }
        ApiClient.client.searchPlace(
            "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=#id&key=YOUR_API_KEY"
                .replaceFirst("#id", URLEncoder.encode(q, "UTF-8"))
        )
            .enqueue(object : Callback<SearchPlaceModel> {
                override fun onResponse(
                    call: Call<SearchPlaceModel>,
                    response: Response<SearchPlaceModel>
                ) {
                    // A null body leaves the previous suggestions in place.
                    response.body()?.let { body ->
                        locations.clear()
                        locations.addAll(body.predictions)
                        adapter = MyAdapter()
                        binding.locationSpace.visibility = View.VISIBLE
                        // Zero predictions still show the list space, with the empty-state view
                        // visible.
                        binding.noLocation.visibility = if (locations.isEmpty()) View.VISIBLE else View.GONE
                    }
                }

                override fun onFailure(call: Call<SearchPlaceModel>, t: Throwable) {

                }

            })
    }

    private inner class MyAdapter : Adapter<MyAdapter.MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val b = ItemSquadLocationBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            return MyViewHolder(b)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val location = locations[holder.absoluteAdapterPosition]
            holder.binding.title.text = location.structured_formatting?.main_text
            holder.binding.desc.text = location.structured_formatting?.secondary_text
            // Only the last row hides its divider. For example, with 3 items, position 2 has no
            // divider.
            holder.binding.divider.visibility =
                if (holder.absoluteAdapterPosition == itemCount - 1) View.GONE else View.VISIBLE
            // A tap leads to findLatLong, then locationDetail, which fills the field.
            holder.binding.root.setOnClickListener {
                findLatLong(location.place_id)
            }
        }

        override fun getItemCount(): Int {
            return locations.size
        }

        inner class MyViewHolder(val binding: ItemSquadLocationBinding) :
            RecyclerView.ViewHolder(binding.root) {
        }
    }

    /**
     * Looks up a place id and passes its coordinates and name to locationDetail. The id is
     * inserted without encoding.
     */
    private fun findLatLong(id: String) {
        ApiClient.client.placeDetail(
            "https://maps.googleapis.com/maps/api/place/details/json?placeid=#id&key=YOUR_API_KEY"
                .replaceFirst("#id", id)
        )
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(
                    call: Call<JsonElement>,
                    response: Response<JsonElement>
                ) {
                    // Reads result.geometry.location.lat and lng, plus result.name.
                    response.body()?.let { body ->
                        val geometry =
                            body.asJsonObject["result"].asJsonObject["geometry"].asJsonObject["location"].asJsonObject
                        val name =
                            body.asJsonObject["result"].asJsonObject["name"].asString
                        locationDetail(
                            geometry["lat"].asDouble,
                            geometry["lng"].asDouble,
                            name
                        )
                    }
                }

                override fun onFailure(call: Call<JsonElement>, t: Throwable) {

                }

            })
    }

    /**
     * The fields are var so locationDetail can apply its city and state fallbacks after
     * construction.
     */
    data class LocationDetail(
        var address: String,
        var city: String,
        var state: String,
        var country: String,
        var postalCode: String,
        var latitude: Double,
        var longitude: Double,
    )
}
