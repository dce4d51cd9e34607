/*
 * Turns typed address text into a place search, and a chosen result into a resolved location,
 * shown as a suggestion list under the address field. bindToBinding must be called before any
 * typing or lookup, because findPlace and locationDetail write through the lateinit binding. Each
 * edit restarts a short timer; when it ends, findPlace queries the Places autocomplete endpoint
 * and fills the shared locations list. Tapping a row calls findLatLong for coordinates and a name.
 * locationDetail then reverse-geocodes them on a worker thread and posts a LocationDetail tag and
 * formatted text back to the field, with listenChanges off so that text does not start a new
 * search.
 */
package com.app.spinnr.custom

import android.content.Context
import android.location.Geocoder
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.FragUpdateEventBinding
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

class UpdateLocation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    /**
     * Every list change swaps in a new MyAdapter rather than notifying the old one, and no item
     * animator is set, so each result set is redrawn at once.
     */
    init {
        setHasFixedSize(true)
        itemAnimator = null
        adapter = MyAdapter()
    }

    private lateinit var binding: FragUpdateEventBinding

    /**
     * Keeps the binding and attaches the text watcher; calling this twice adds a second watcher,
     * and both share the single timer field.
     */
    fun bindToBinding(binding: FragUpdateEventBinding) {
        this.binding = binding
        binding.address.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Debounce typing before searching
                timer?.cancel()
                // onFinish fires 200 ms after the last edit; since the tick interval is longer
                // than the total time, onTick has no work to do.
                timer = object : CountDownTimer(200, 1000) {
                    override fun onTick(millisUntilFinished: Long) {}

                    override fun onFinish() {
                        // The flag is read when the timer ends, not when the text changed, so a
                        // search is skipped whenever the flag is off at that moment.
                        if (listenChanges) {
                            findPlace(s.toString().trim())
                        }
                    }
                }
                timer?.start()
            }
        })
    }

    /**
     * Gate read by the debounce timer; it is false while locationDetail writes its own text into
     * the field.
     */
    internal var listenChanges = true
    /**
     * A non-empty name replaces the geocoder's featureName as the address. Only the first geocoder
     * match is used; with no match the thread returns and the field is left untouched.
     */
    fun locationDetail(latitude: Double, longitude: Double, name: String = "") {
        Thread { try {
            val location = Geocoder(context, Locale.getDefault())
            val address = location.getFromLocation(latitude, longitude, 1)?.firstOrNull() ?: return@Thread
            val ld = LocationDetail(
                address = name.ifEmpty { address.featureName } ?: "",
                city = address.locality ?: "",
                state = address.adminArea ?: "",
                country = address.countryName ?: "",
                postalCode = address.postalCode ?: "0000",
                latitude = address.latitude,
                longitude = address.longitude
            )
            // Missing parts fall back upward: a result with only a country gives state and city
            // equal to it, e.g. "France, France, France, 0000" when the postal code is also
            // missing.
            if (ld.state.isBlank()) {
                ld.state = ld.country
            }
            if (ld.city.isBlank()) {
                ld.city = ld.state
            }
            // Turn off searching before setText so the new address text does not start a place
            // search. It is turned back on after 1000 ms, which is longer than the 200 ms
            // debounce.
            // The lookup runs off the main thread; the view updates are posted back to it.
            post {
            listenChanges = false
            // This clears the list and sets the tag to null; the tag is set right after, so this
            // order leaves ld as the field's tag.
            findPlace("")
            binding.address.setTag(ld)
            binding.address.setText("${ld.city}, ${ld.state}, ${ld.country}, ${ld.postalCode}")
            binding.address.setSelection(binding.address.text.length)
            postDelayed({ listenChanges =true }, 1_000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } }.start()
    }

    /**
     * Blank input resets the tag, the list and the panel without a network call. Otherwise the
     * query is URL-encoded into the request and results arrive asynchronously; a null body or a
     * failure leaves the previous list on screen.
     */
    internal fun findPlace(q: String) {
        if (q.isBlank()) {
            binding.address.setTag(null)
            binding.locationSpace.visibility = GONE
            locations.clear()
            adapter = MyAdapter()
            return
        }
        ApiClient.getClient().searchPlace("https://maps.googleapis.com/maps/api/place/autocomplete/json?input=#id&key=YOUR_API_KEY".replaceFirst(
            "#id",
            URLEncoder.encode(q, "UTF-8")
        ))
            .enqueue(object : Callback<SearchPlaceModel> {
                override fun onResponse(
                    call: Call<SearchPlaceModel>,
                    response: Response<SearchPlaceModel>
                ) {
                    response.body()?.let {
                        locations.clear()
                        locations.addAll(it.predictions)
                        adapter = MyAdapter()
                        // With zero predictions the panel still shows, but with the noLocation
                        // view in place of rows.
                        binding.locationSpace.visibility = VISIBLE
                        binding.noLocation.visibility =
                            if (locations.isNotEmpty()) GONE else VISIBLE
                    }
                }

                override fun onFailure(call: Call<SearchPlaceModel>, t: Throwable) {}
            })
    }

    private var timer: CountDownTimer? = null
    private val locations = mutableListOf<Place>()

    private inner class MyAdapter : Adapter<MyAdapter.MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val layoutInflater = LayoutInflater.from(context)
            val binding = ItemSquadLocationBinding.inflate(layoutInflater, parent, false)
            return MyViewHolder(binding)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val place = locations[holder.absoluteAdapterPosition]
            holder.binding.title.text = place.structured_formatting?.main_text
            holder.binding.desc.text = place.structured_formatting?.secondary_text
            // Only the last row hides its divider, so rows are separated but nothing trails the
            // list.
            holder.binding.divider.visibility =
                if (holder.absoluteAdapterPosition == itemCount - 1) GONE else VISIBLE
            // Each row captures its own place, so a tap resolves that place's id into coordinates.
            holder.binding.root.setOnClickListener {
                findLatLong(place.place_id)
            }
        }

        override fun getItemCount(): Int {
            return locations.size
        }

        inner class MyViewHolder(val binding: ItemSquadLocationBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Reads result.geometry.location lat and lng plus result.name from the details response and
     * hands them to locationDetail; a null body or a failed call does nothing.
     */
    private fun findLatLong(id: String) {
        ApiClient.getClient().placeDetail("https://maps.googleapis.com/maps/api/place/details/json?placeid=#id&key=YOUR_API_KEY".replaceFirst(
            "#id",
            id
        ))
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(
                    call: Call<JsonElement>,
                    response: Response<JsonElement>
                ) {
                    response.body()?.let {
                        val jres =
                            it.asJsonObject.getAsJsonObject("result").getAsJsonObject("geometry")
                                .getAsJsonObject(
                                    "location"
                                )
                        val name = it.asJsonObject.getAsJsonObject("result").get("name").asString
                        locationDetail(jres["lat"].asDouble, jres["lng"].asDouble, name)
                    }
                }

                override fun onFailure(call: Call<JsonElement>, t: Throwable) {}
            })
    }


    /**
     * Filled by locationDetail and stored as the address field's tag; findPlace with blank input
     * sets the tag to null again.
     */
    data class LocationDetail(
        var address: String,
        var city: String,
        var state: String,
        var country: String,
        var postalCode: String,
        var latitude: Double,
        var longitude: Double
    )
}
