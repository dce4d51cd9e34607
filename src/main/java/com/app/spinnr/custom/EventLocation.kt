/*
 * Offers place suggestions for the create-event form's address field and fills the field in when
 * one is picked. Once bindToBinding attaches a debounced watcher to the field, typed text goes to
 * findPlace, which queries the autocomplete endpoint and rebuilds the adapter over the shared
 * locations list. Tapping a row calls findLatLong, which fetches that place's coordinates and name
 * and passes them to locationDetail. locationDetail reverse-geocodes them and writes the result
 * into the field's tag and text. bindToBinding must run first, because every other path reads the
 * lateinit binding, and the listenChanges flag stops the field's own update from starting a new
 * search.
 */
package com.app.spinnr.custom

import android.content.Context
import android.location.Geocoder
import android.net.Uri
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.FragCreateEventBinding
import com.app.spinnr.databinding.ItemSquadLocationBinding
import com.app.spinnr.model.Place
import com.app.spinnr.model.SearchPlaceModel
import com.app.spinnr.service.ApiClient
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

class EventLocation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    /**
     * When false, a finished debounce timer skips its search. locationDetail clears it while
     * writing the field and restores it one second later.
     */
    internal var listenChanges = true
    private val locations = mutableListOf<Place>()
    /**
     * The pending debounce countdown. Each edit cancels and replaces it, so only the last edit in
     * any 200 ms window triggers a search.
     */
    private var timer: CountDownTimer? = null
    private lateinit var binding: FragCreateEventBinding

    init {
        setHasFixedSize(true)
        itemAnimator = null
        // The adapter reads locations directly, so each refresh installs a new MyAdapter instead
        // of notifying changes.
        adapter = MyAdapter()
    }

    fun bindToBinding(binding: FragCreateEventBinding) {
        this.binding = binding
        binding.address.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Debounce typing before searching for places
                timer?.cancel()
                // The countdown runs 200 ms with a 1000 ms tick interval, so only onFinish
                // matters. The Editable is read at finish time, so it gives the text as it is
                // then.
                timer = object : CountDownTimer(200, 1000) {
                    override fun onTick(ms: Long) {}
                    override fun onFinish() {
                        if (listenChanges) findPlace(s.toString().trim())
                    }
                }.start()
            }
        })
    }

    fun locationDetail(lat: Double, long: Double, name: String = "") {
        try {
            val list = Geocoder(context, Locale.getDefault()).getFromLocation(lat, long, 1)
            // Only the first geocoder result is used. A null list returns early, while an empty
            // list makes first() throw, and the catch below swallows that.
            val address = list?.first() ?: return
            // A non-empty name from findLatLong overrides the geocoder's feature name, and a
            // missing postal code falls back to "0000".
            val detail = LocationDetail(
                address = name.ifEmpty { address.featureName } ?: "",
                city = address.locality ?: "", state = address.adminArea ?: "",
                country = address.countryName ?: "", postalCode = address.postalCode ?: "0000",
                latitude = address.latitude, longitude = address.longitude
            )
            // Blanks are filled up the hierarchy, so the order matters: a missing state takes the
            // country, then a missing city takes that state. With both missing, the city ends up
            // equal to the country.
            if (detail.state.isBlank()) detail.state = detail.country
            if (detail.city.isBlank()) detail.city = detail.state
            // Ignore the text change caused by filling in the address below
            listenChanges = false
            // This hides and empties the suggestions and nulls the tag. It must run before the tag
            // is set below, or it would wipe the new detail.
            findPlace("")
            binding.address.tag = detail
            // The text follows this shape: with city Lyon, state Auvergne-Rhône-Alpes, country
            // France and postal code 69001, the field reads "Lyon, Auvergne-Rhône-Alpes, France,
            // 69001".
            binding.address.setText("${detail.city}, ${detail.state}, ${detail.country}, ${detail.postalCode}")
            binding.address.setSelection(binding.address.text.length)
            // The one-second delay outlasts the 200 ms debounce, so the timer started by setText
            // finishes while the flag is still false.
            postDelayed({ listenChanges = true }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resolves a prediction's place_id through the details endpoint and passes
     * result.geometry.location and result.name to locationDetail. Failures are ignored.
     */
    private fun findLatLong(id: String) {
        val url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=#id&key=YOUR_API_KEY"
            .replaceFirst("#id", id)
        ApiClient.client.placeDetail(url).enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                response.body()?.let {
                    val loc = it.asJsonObject.getAsJsonObject("result").getAsJsonObject("geometry").getAsJsonObject("location")
                    val name = it.asJsonObject.getAsJsonObject("result").get("name").asString
                    locationDetail(loc.get("lat").asDouble, loc.get("lng").asDouble, name)
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {}
        })
    }

    internal fun findPlace(q: String) {
        // Blank input resets the tag, the suggestion panel and the list without making a request.
        if (q.isBlank()) {
            binding.address.tag = null
            binding.locationSpace.visibility = View.GONE
            locations.clear()
            adapter = MyAdapter()
            return
        }
        // The query is URI-encoded so that spaces and symbols survive as the input parameter.
        val url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=#id&key=YOUR_API_KEY"
            .replaceFirst("#id", Uri.encode(q))
        ApiClient.client.searchPlace(url).enqueue(object : Callback<SearchPlaceModel> {
            override fun onResponse(call: Call<SearchPlaceModel>, response: Response<SearchPlaceModel>) {
                // A null body leaves the current suggestions as they were.
                response.body()?.let {
                    locations.clear()
                    locations.addAll(it.predictions)
                    adapter = MyAdapter()
                    binding.locationSpace.visibility = View.VISIBLE
                    // The panel opens even when there are zero predictions, and then shows the
                    // noLocation view instead of rows.
                    binding.noLocation.isVisible = locations.isEmpty()
                }
            }

            override fun onFailure(call: Call<SearchPlaceModel>, t: Throwable) {}
        })
    }

    /**
     * The fields are mutable so that locationDetail can backfill state and city after
     * construction.
     */
    data class LocationDetail(
        var address: String, var city: String, var state: String,
        var country: String, var postalCode: String,
        var latitude: Double, var longitude: Double
    )

    private inner class MyAdapter : RecyclerView.Adapter<MyAdapter.MyViewHolder>() {
        inner class MyViewHolder(val binding: ItemSquadLocationBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
            MyViewHolder(ItemSquadLocationBinding.inflate(LayoutInflater.from(context), parent, false))

        override fun getItemCount() = locations.size

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val p = locations[holder.absoluteAdapterPosition]
            holder.binding.apply {
                title.text = p.structured_formatting?.main_text
                desc.text = p.structured_formatting?.secondary_text
                // The divider is hidden on the last row: with 3 items, rows 0 and 1 show it and
                // row 2 does not.
                divider.isVisible = holder.absoluteAdapterPosition != itemCount - 1
                // Selecting a row starts a details request, and the field is filled only after
                // that request returns.
                root.setOnClickListener { findLatLong(p.place_id) }
            }
        }
    }
}
