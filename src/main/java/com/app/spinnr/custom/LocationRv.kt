/*
 * A RecyclerView that suggests places for the location field of a squad-creation form binding and
 * fills that field from the place the user picks. After bindToBinding attaches a text watcher,
 * each edit restarts a short timer, and when it finishes the trimmed text goes to findPlace, which
 * queries the Places autocomplete endpoint and replaces the list. Tapping a row calls findLatLong
 * for the place's coordinates, which locationDetail reverse-geocodes into a LocationDetail stored
 * as the field's tag and written into the field. The listenChanges flag stops that written text
 * from starting a new search.
 */
package com.app.spinnr.custom

import android.content.Context
import android.location.Geocoder
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.FragCreateSquadBinding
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

class LocationRv @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /**
     * Built by locationDetail and stored as the location field's tag, so code reading the tag gets
     * the address parts instead of the joined text.
     */
    data class LocationDetail(
        var address: String, var city: String, var state: String,
        var country: String, var postalCode: String, var latitude: Double, var longitude: Double
    )

    private lateinit var binding: FragCreateSquadBinding
    /**
     * The adapter's data; findPlace replaces all of it and installs a new MyAdapter instead of
     * notifying changes.
     */
    private val locations = mutableListOf<Place>()
    private var timer: CountDownTimer? = null
    /**
     * While false, a finished debounce timer skips the search; locationDetail clears it around its
     * own setText and sets it back a second later.
     */
    internal var listenChanges = true

    init {
        setHasFixedSize(true)
        itemAnimator = null
        adapter = MyAdapter()
    }

    /**
     * Must be called before findPlace or locationDetail, which use the lateinit binding.
     */
    fun bindToBinding(binding: FragCreateSquadBinding) {
        this.binding = binding
        binding.location.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Debounce typing before querying the places API
                timer?.cancel()
                // Only onFinish matters here: the search runs once 200 ms pass without a newer
                // edit cancelling this timer.
                timer = object : CountDownTimer(200, 1000) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        if (listenChanges) findPlace(s.toString().trim())
                    }
                }.start()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun locationDetail(latitude: Double, longitude: Double, name: String = "") {
        // Geocoder lookups block, so they run off the main thread; the views are updated back on it.
        Thread {
        try {
            val geocoder = Geocoder(context, Locale.getDefault())
            // Requests one result; an empty list makes first() throw, so the catch below runs and
            // no views are updated.
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)?.first()
            if (addresses == null) return@Thread
            // A caller-supplied name, such as the place-detail name, takes priority over the
            // geocoder's feature name.
            val address = if (name.isEmpty()) addresses.featureName else name
            val locationDetail = LocationDetail(
                address = address ?: "",
                city = addresses.locality ?: "",
                state = addresses.adminArea ?: "",
                country = addresses.countryName ?: "",
                postalCode = addresses.postalCode ?: "0000",
                latitude = addresses.latitude,
                longitude = addresses.longitude
            )
            // State is filled before city so city can inherit it: with no adminArea or locality in
            // country "France", both state and city become "France".
            if (locationDetail.state.isBlank()) locationDetail.state = locationDetail.country
            if (locationDetail.city.isBlank()) locationDetail.city = locationDetail.state
            post {
            // findPlace("") clears the suggestions and sets the tag to null, so the tag must be
            // assigned after it.
            listenChanges = false
            findPlace("")
            binding.location.tag = locationDetail
            // Produces text such as "Paris, Ile-de-France, France, 75001", with "0000" when the
            // postal code is missing.
            binding.location.setText(
                "${locationDetail.city}, ${locationDetail.state}, ${locationDetail.country}, ${locationDetail.postalCode}"
            )
            binding.location.setSelection(binding.location.text.length)
            // One second is longer than the 200 ms debounce, so the timer started by setText
            // finishes while the flag is still false.
            postDelayed({ listenChanges = true }, 1000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        }.start()
    }

    internal fun findPlace(q: String) {
        // A blank query makes no request: it clears the tag and suggestions and hides the panel.
        if (q.isBlank()) {
            binding.location.tag = null
            binding.locationSpace.visibility = View.GONE
            locations.clear()
            adapter = MyAdapter()
            return
        }
        ApiClient.client.searchPlace(
            "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=#id&key=YOUR_API_KEY".replaceFirst(
                "#id", URLEncoder.encode(q, "UTF-8")
            )
        ).enqueue(object : Callback<SearchPlaceModel> {
            override fun onResponse(
                call: Call<SearchPlaceModel>, response: Response<SearchPlaceModel>
            ) {
                // A missing body leaves the previous suggestions unchanged.
                val obj = response.body() ?: return
                locations.clear()
                locations.addAll(obj.predictions)
                adapter = MyAdapter()
                binding.locationSpace.visibility = View.VISIBLE
                // An empty prediction list keeps the panel visible and shows the noLocation view.
                binding.noLocation.visibility = if (locations.isNotEmpty()) View.GONE else View.VISIBLE
            }

            override fun onFailure(call: Call<SearchPlaceModel>, t: Throwable) {}
        })
    }

    private fun findLatLong(id: String) {
        ApiClient.client.placeDetail(
            "https://maps.googleapis.com/maps/api/place/details/json?placeid=#id&key=YOUR_API_KEY".replaceFirst("#id", id)
        ).enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                val data = response.body() ?: return
                // Follows result.geometry.location in the details JSON to reach the lat and lng
                // numbers.
                val obj = data.asJsonObject.getAsJsonObject("result").getAsJsonObject("geometry")
                    .getAsJsonObject("location")
                val name = data.asJsonObject.getAsJsonObject("result").get("name").asString
                val lag = obj["lat"].asDouble
                val lng = obj["lng"].asDouble
                // Passes the place's name so it becomes the address, rather than the geocoder's
                // feature name.
                locationDetail(lag, lng, name)
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {}
        })
    }

    private inner class MyAdapter : Adapter<MyAdapter.MyViewHolder>() {

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val model = locations[holder.absoluteAdapterPosition]
            holder.binding.title.text = model.structured_formatting?.main_text
            holder.binding.desc.text = model.structured_formatting?.secondary_text
            holder.binding.divider.visibility =
                if (holder.absoluteAdapterPosition == locations.size - 1) View.GONE else View.VISIBLE
            holder.binding.root.setOnClickListener { findLatLong(model.place_id) }
        }

        override fun getItemCount(): Int = locations.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return MyViewHolder(
                ItemSquadLocationBinding.inflate(LayoutInflater.from(context), parent, false)
            )
        }

        inner class MyViewHolder(val binding: ItemSquadLocationBinding) :
            ViewHolder(binding.root)
    }
}
