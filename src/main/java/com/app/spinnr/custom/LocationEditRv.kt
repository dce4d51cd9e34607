/*
 * Runs a location search list tied to a squad-edit form. Typing in the form's location field is
 * debounced and sent as a Places autocomplete query, and the predictions fill this list. Tapping a
 * prediction fetches that place's coordinates and reverse-geocodes them with Geocoder. The result
 * is stored as a LocationDetail in the field's tag, and a city, state, country, postal code string
 * is written back into the field. bindToBinding must run before any search or selection, because
 * every other method uses the lateinit binding.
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
import com.app.spinnr.databinding.FragSquadEditBinding
import com.app.spinnr.databinding.ItemSquadLocationBinding
import com.app.spinnr.frag.squad.FragSquadEdit
import com.app.spinnr.model.Place
import com.app.spinnr.model.SearchPlaceModel
import com.app.spinnr.service.ApiClient
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.URLEncoder
import java.util.Locale

class LocationEditRv @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /**
     * Pending debounce timer. Each edit cancels the previous one, so only the last edit inside the
     * window triggers a search.
     */
    private var timer: CountDownTimer? = null
    private lateinit var binding: FragSquadEditBinding
    private val locations = mutableListOf<Place>()
    /**
     * When false, finished debounce timers skip the search. locationDetail turns it off while it
     * rewrites the field itself.
     */
    var listenChanges = true

    init {
        setHasFixedSize(true)
        itemAnimator = null
        adapter = MyAdapter()
    }

    fun bindToBinding(binding: FragSquadEditBinding) {
        this.binding = binding
        binding.location.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Debounce typing before searching
                timer?.cancel()
                // Finishes 200 ms after the last edit. The 1000 ms tick interval is longer than
                // the whole run, so only onFinish matters.
                timer = object : CountDownTimer(200, 1000) {

                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        if (listenChanges)
                            findPlace(s.toString().trim())
                    }
                }.start()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Reverse-geocodes the coordinates to one address and fills the form with it. A non-empty name
     * replaces the geocoder's feature name as the address.
     */
    fun locationDetail(latitude: Double, longitude: Double, name: String = "") {
        try {
            val geocoder = Geocoder(context, Locale.getDefault())
            val list = geocoder.getFromLocation(latitude, longitude, 1)
            // A null result returns quietly. An empty list makes first() throw, and the catch
            // below logs that.
            val obj = list?.first() ?: return
            val address = (if (name.isEmpty()) obj.featureName else name) ?: ""
            val city = obj.locality ?: ""
            val state = obj.adminArea ?: ""
            val country = obj.countryName ?: ""
            val postalCode = obj.postalCode ?: ""
            val data = LocationDetail(address, city, state, country, postalCode, obj.latitude, obj.longitude)
            // Order matters here. Searching is turned off first so setText below does not query.
            // findPlace("") then empties and hides the list and resets the tag. Only after that is
            // the tag overwritten with the new detail, so the reset cannot erase it.
            listenChanges = false
            findPlace("")
            binding.location.tag = data
            binding.location.setText("${data.city}, ${data.state}, ${data.country}, ${data.postalCode}")
            binding.location.setSelection(binding.location.text.length)
            binding.check.performClick()
            // Resume searching once the programmatic text change has settled
            postDelayed({ listenChanges = true }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A blank query resets the tag to FragSquadEdit.location, clicks check, and hides and empties
     * the list. Any other query starts an asynchronous autocomplete request.
     */
    fun findPlace(q: String) {
        if (q.isBlank()) {
            binding.location.tag = FragSquadEdit.location
            binding.check.performClick()
            binding.locationSpace.visibility = GONE
            locations.clear()
            adapter = MyAdapter()
        } else {
            // The query is URL-encoded before it replaces the first #id, so "new york" is sent as
            // "new+york".
            ApiClient.client.searchPlace("https://maps.googleapis.com/maps/api/place/autocomplete/json?input=#id&key=YOUR_API_KEY".replaceFirst("#id", URLEncoder.encode(q, "UTF-8"))).enqueue(object : Callback<SearchPlaceModel> {
                override fun onResponse(call: Call<SearchPlaceModel>, response: Response<SearchPlaceModel>) {
                    val data = response.body()
                    // A null body leaves the previous results showing, and failures are ignored. A
                    // response replaces the whole list and installs a fresh adapter, and the
                    // empty-result label appears when no predictions came back.
                    if (data != null) {
                        locations.clear()
                        locations.addAll(data.predictions)
                        adapter = MyAdapter()
                        binding.locationSpace.visibility = VISIBLE
                        binding.noLocation.visibility = if (locations.isEmpty()) VISIBLE else GONE
                    }
                }

                override fun onFailure(call: Call<SearchPlaceModel>, t: Throwable) {
                }
            })
        }
    }

    /**
     * Fetches place details by id, reads result.geometry.location lat/lng and result.name, and
     * passes them to locationDetail.
     */
    private fun findLatLong(id: String) {
        ApiClient.client.placeDetail("https://maps.googleapis.com/maps/api/place/details/json?placeid=#id&key=YOUR_API_KEY".replaceFirst("#id", id)).enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                val data = response.body()
                if (data != null) {
                    val location = data.asJsonObject.getAsJsonObject("result").getAsJsonObject("geometry").getAsJsonObject("location")
                    val name = data.asJsonObject.getAsJsonObject("result").get("name").asString
                    val latitude = location.get("lat").asDouble
                    val longitude = location.get("lng").asDouble
                    locationDetail(latitude, longitude, name)
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
            }
        })
    }

    private inner class MyViewHolder(val binding: ItemSquadLocationBinding) : ViewHolder(binding.root)

    private inner class MyAdapter : Adapter<MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder = MyViewHolder(ItemSquadLocationBinding.inflate(LayoutInflater.from(context), parent, false))

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val data = locations[holder.absoluteAdapterPosition]
            holder.binding.title.text = data.structured_formatting?.main_text
            holder.binding.desc.text = data.structured_formatting?.secondary_text
            // Only the last row hides its divider. With three rows, positions 0 and 1 show one.
            holder.binding.divider.visibility = if (holder.absoluteAdapterPosition == itemCount - 1) GONE else VISIBLE
            // Selecting a row resolves its place_id to coordinates and a name.
            holder.itemView.setOnClickListener { findLatLong(data.place_id) }
        }

        override fun getItemCount(): Int = locations.size
    }

    /**
     * Address parts and coordinates of the chosen place, kept as the location field's tag.
     */
    data class LocationDetail(
        val address: String,
        val city: String,
        val state: String,
        val country: String,
        val postalCode: String,
        val latitude: Double,
        val longitude: Double,
    ) {
        /**
         * Uses the same format as the text written into the field, for example "Austin, Texas,
         * United States, 78701".
         */
        val text get() = "$city, $state, $country, $postalCode"
    }
}
