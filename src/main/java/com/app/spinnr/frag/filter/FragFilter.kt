/*
 * Builds a search-preferences screen with age and distance sliders, five chip categories, a
 * location label, and username and city boxes that open a user search. Child screens report picks
 * back through fragListener, and slider moves go through seekbarListener. Both reveal the save,
 * done and clear buttons and set shouldSave and filterNeedToApply. Done serializes the current
 * controls into a FilterModel as JSON and passes it to the caller's listener. Saving runs
 * saveDialog, then nameAndSave, then postSaveUserPrefernces, possibly after a coin charge. The
 * "apply_filter" preference holds the applied set's name, which getSavedUserPreferences maps to
 * "selected_id" on every resume.
 */
package com.app.spinnr.frag.filter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.OnClickListener
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.custom.ASeekBar
import com.app.spinnr.databinding.DialogSearchFilterSaveBinding
import com.app.spinnr.databinding.FragFilterBinding
import com.app.spinnr.databinding.ItemFilterLocationBinding
import com.app.spinnr.frag.FragChipOptions
import com.app.spinnr.frag.FragLocation
import com.app.spinnr.frag.FragSearchUser
import com.app.spinnr.frag.coins.FragPurchaseCoin
import com.app.spinnr.listener.FragListener
import com.app.spinnr.listener.TooltipListener
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.FilterModel
import com.app.spinnr.model.Place
import com.app.spinnr.model.PreferenceRequest
import com.app.spinnr.model.PreferencesModel
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.RefDataModel
import com.app.spinnr.model.RefModel
import com.app.spinnr.model.SearchPlaceModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.currentSeconds
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.toLocationArray
import com.app.spinnr.util.toLocationString
import com.app.spinnr.util.width
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.net.URLEncoder
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The optional listener receives "filter" with a FilterModel JSON string, or "refresh" with an
 * empty string. When it is null, results are dropped but navigation still happens.
 */
class FragFilter(val listener: FragListener? = null) : Fragment() {

    /**
     * Set on the first onCreateView so setup, the binding and the context are created once per
     * fragment instance, not once per view creation.
     */
    private var loaded = false
    private lateinit var ctx : Context
    private lateinit var binding : FragFilterBinding
    private lateinit var refData : RefDataModel

    private var loader : Loader? = null
    
    /**
     * shouldSave gates the save dialog. filterNeedToApply is set and cleared together with it by
     * the listeners and by the reset paths.
     */
    private var shouldSave = false
    private var filterNeedToApply = false

    /**
     * Backing list for LocationsAdapter. Each autocomplete response replaces its contents, and a
     * blank query empties it.
     */
    private val locations : MutableList<Place> = mutableListOf()

    /**
     * Saved preference sets from the server, refilled on each resume. Used for the duplicate-name
     * check, the auto-name number and the coin quota in nameAndSave.
     */
    var savedfilters: MutableList<PreferencesModel> = mutableListOf()

    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returning from a child screen pushed by navigateTo re-creates the view. Handing back the
        // cached binding without calling setup keeps the chips, sliders and button states as the
        // user left them.
        if (loaded) {
            (ctx as ActHome).changeUi(this)
            return binding.root
        }
        loaded = true
        // ctx is captured once and cast to ActHome throughout, so this fragment must be hosted by
        // ActHome.
        ctx = requireContext()
        binding = FragFilterBinding.inflate(inflater, container, false)
        
        (ctx as ActHome).changeUi(this)

        setup()
        return binding.root
    }

    override fun onResume() {
        // Refreshes savedfilters and "selected_id" every time the screen becomes visible again,
        // for example after the saved-filter screen closes.
        getSavedUserPreferences()
        super.onResume()
    }

    private fun setup() {
        // Clears the applied set's name on first setup, so the dialog's "update existing" option
        // stays hidden until a saved set is applied or saved.
        Preference.getPreferenceInstance().writeString("apply_filter", "")
        binding.savedSearchMC.setOnClickListener(onCLick)

        binding.identityMC.setOnClickListener(onCLick)
        binding.lookingForMC.setOnClickListener(onCLick)
        binding.interestsMC.setOnClickListener(onCLick)
        binding.ethnicityMC.setOnClickListener(onCLick)
        binding.religionMC.setOnClickListener(onCLick)

        binding.clear.setOnClickListener(onCLick)
        binding.done.setOnClickListener(onCLick)
        binding.save.setOnClickListener(onCLick)
        binding.back.setOnClickListener(onCLick)

        binding.location.setOnClickListener(onCLick)

        binding.ageRangeASB.setListener(seekbarListener)
        // Age spans 17 to 99 and distance spans 5 to 500. A distance of 500 is shown as
        // "Worldwide" and sent as an empty radius by getFilterModelNew.
        binding.ageRangeASB.setRange(17f, 99f)

        binding.distanceASB.setListener(seekbarListener)
        binding.distanceASB.setRange(5f, 500f)

        refData = RefDataModel.getRefData()

        binding.edtSearchUsername.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                // The username search button and its clear button are visible only while the text
                // is non-blank.
                binding.searchByUsername.visibility = if (p0.toString().isBlank()) GONE else VISIBLE
                binding.usernameClear.visibility = if (p0.toString().isBlank()) GONE else VISIBLE
            }
        })

        binding.edtSearchCity.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                binding.cityClear.visibility = if (p0.toString().isBlank()) GONE else VISIBLE
                // Every edit starts an autocomplete request. Blank text instead hides and empties
                // the suggestion panel.
                locations(p0.toString())
            }
        })

        binding.cityClear.setOnClickListener {
            binding.edtSearchCity.setText("")
        }

        binding.usernameClear.setOnClickListener {
            binding.edtSearchUsername.setText("")
        }

        binding.searchByUsername.setOnClickListener {
            // The button is disabled for 500 ms so a double tap cannot push two search screens.
            binding.searchByUsername.isEnabled = false
            postDelayed({ binding.searchByUsername.isEnabled = true }, 500)
            val user = FragSearchUser()
            val bundle = Bundle()
            bundle.putString("user", binding.edtSearchUsername.text.toString().trim())
            user.arguments = bundle
            (ctx as ActHome).navigateTo(user)
        }

        binding.searchByCity.setOnClickListener {
            binding.searchByCity.isEnabled = false
            postDelayed({ binding.searchByCity.isEnabled = true }, 500)
            val user = FragSearchUser()
            val bundle = Bundle()
            // The city is trimmed and lowercased, the same form LocationsAdapter rows use when
            // tapped.
            bundle.putString("city", binding.edtSearchCity.text.toString().trim().lowercase())
            user.arguments = bundle
            (ctx as ActHome).navigateTo(user)
        }

        // After 250 ms the sliders get their defaults. The action buttons are then hidden and both
        // flags cleared after those setValue calls, so the screen starts in its unchanged state
        // whatever the slider reports while being set.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.ageRangeASB.setValue(17f, 99f)
            binding.distanceASB.setValue(500f, 0f)
            binding.save.visibility = GONE
            binding.clear.visibility = GONE
            binding.done.visibility = GONE
            binding.doneBG.visibility = GONE
            shouldSave = false
            filterNeedToApply = false
            // Back reappears 100 ms later, after the other buttons are hidden, so it is the only
            // way out of an untouched screen.
            postDelayed({ binding.back.visibility = VISIBLE }, 100)
        }, 250)
        tooltip()

    }

    /**
     * Returns every control to its default and forgets the applied set's name. Setting the city
     * text to "" also runs the city watcher, which clears the suggestion list.
     */
    private fun resetFilterData() {
        binding.ageRangeASB.setValue(17f, 99f)
        binding.distanceASB.setValue(500f, 0f)
        binding.edtSearchUsername.setText("")
        binding.edtSearchCity.setText("")
        // "-" is the label's placeholder for no location. The savedChange path maps a stored city
        // of "0" to it as well.
        binding.location.text = "-"
        binding.identityTV.text = ""
        binding.lookingForTV.text = ""
        binding.interestsTV.text = ""
        binding.ethnicityTV.text = ""
        binding.religionTV.text = ""

        binding.save.visibility = GONE
        binding.clear.visibility = GONE
        binding.done.visibility = GONE
        binding.doneBG.visibility = GONE
        shouldSave = false
        filterNeedToApply = false
        Preference.getPreferenceInstance().writeString("apply_filter", "")
        postDelayed({ binding.back.visibility = VISIBLE }, 100)
    }

    /**
     * Any result from a child screen first marks the form changed and reveals the actions. type
     * picks which label the result fills.
     */
    private val fragListener = FragListener { type, res ->
        binding.save.visibility = VISIBLE
        binding.done.visibility = VISIBLE
        binding.doneBG.visibility = VISIBLE
        binding.clear.visibility = VISIBLE
        binding.back.visibility = GONE
        shouldSave = true
        filterNeedToApply = true
        if (type == "identity")
            // Hyphens are stripped from the returned chip text before it becomes the label that
            // getSelectionIds later parses.
            binding.identityTV.text = res.replace("-", "")
        else if (type == "people_type")
            binding.lookingForTV.text = res.replace("-", "")
        else if (type == "interests")
            binding.interestsTV.text = res.replace("-", "")
        else if (type == "ethnicity")
            binding.ethnicityTV.text = res.replace("-", "")
        else if (type == "religion")
            binding.religionTV.text = res.replace("-", "")
        else if (type == "savedChange") {
            // The saved-filter screen sends "reset" to clear the form instead of a set.
            if(res == "reset"){
                resetFilterData()
                return@FragListener
            }
            val gson = Gson()
            // res is a PreferencesModel in JSON. Its id lists hold strings converted with toInt,
            // so a non-numeric entry throws NumberFormatException here.
            val filter = gson.fromJson(res, PreferencesModel::class.java)

            binding.ageRangeASB.setValue(filter.ageMin.toFloat() , filter.ageMax.toFloat())
            binding.distanceASB.setValue(filter.radius.toFloat(), 0f)
            binding.location.text =
                if (filter.locationCity == "0") "-"
                else filter.locationCity

            // RefModels are built with only the id, because getSelectionData only reads refid to
            // look up display names.
            val identityCheckIds = mutableListOf<RefModel>()
            for (i in 0 until filter.identity.size){
                val id = filter.identity[i].toInt()
                identityCheckIds.add(RefModel(id, "", ""))
            }
            binding.identityTV.text = getSelectionData("identity", identityCheckIds)

            val peopleTypeCheckIds = mutableListOf<RefModel>()
            for (i in 0 until filter.peopletype.size){
                val id = filter.peopletype[i].toInt()
                peopleTypeCheckIds.add(RefModel(id, "", ""))
            }
            binding.lookingForTV.text = getSelectionData("people_type", peopleTypeCheckIds)

            val interestsCheckIds = mutableListOf<RefModel>()
            for (i in 0 until filter.interest.size){
                val id = filter.interest[i].toInt()
                interestsCheckIds.add(RefModel(id, "", ""))
            }
            binding.interestsTV.text = getSelectionData("interests", interestsCheckIds)

            val ethnicityCheckIds = mutableListOf<RefModel>()
            for (i in 0 until filter.ethnicity.size){
                val id = filter.ethnicity[i].toInt()
                ethnicityCheckIds.add(RefModel(id, "", ""))
            }
            binding.ethnicityTV.text = getSelectionData("ethnicity", ethnicityCheckIds)

            val religionCheckIds = mutableListOf<RefModel>()
            for (i in 0 until filter.religion.size){
                val id = filter.religion[i].toInt()
                religionCheckIds.add(RefModel(id, "", ""))
            }
            binding.religionTV.text = getSelectionData("religion", religionCheckIds)

            // A freshly loaded set hides Save and clears shouldSave, so it cannot be re-saved
            // until something changes. Done and Clear stay visible from the top of the listener.
            binding.save.visibility = GONE
            shouldSave = false

            val current = FilterModel.getAppliedFilter()
            // When an applied FilterModel exists and currentSeconds() returns 0, every control
            // just filled from the saved set is overwritten with that applied filter, including
            // the username box.
            if (current != null && currentSeconds() == 0L) {
                binding.ageRangeASB.setValue(current.fromage.toFloat(), current.toage.toFloat())
                binding.distanceASB.setValue(current.radius.toFloat(), 0f)
                binding.location.text =
                    "${current.city}, ${current.state}, ${current.country}".toLocationString()
                binding.edtSearchUsername.setText(current.searchuser)
                // Places the cursor at the end of the restored username.
                binding.edtSearchUsername.setSelection(current.searchuser.length)

                binding.identityTV.text = getSelectionData("identity", current.identity)
                binding.lookingForTV.text = getSelectionData("people_type", current.peopletype)
                binding.interestsTV.text = getSelectionData("interests", current.interest)
                binding.ethnicityTV.text = getSelectionData("ethnicity", current.ethnicity)
                binding.religionTV.text = getSelectionData("religion", current.religion)

                binding.save.visibility = GONE
                shouldSave = false
            }
        } else if (type == "location") {
            // The location screen sends a JSON object whose "name" is shown as is. A missing key
            // makes getString throw JSONException.
            val obj = JSONObject(res)
            val location = obj.getString("name")
            binding.location.text = location
        }
    }

    /**
     * Any slider move marks the form changed. The age label shows "min - max" as whole numbers,
     * and the distance label uses max only.
     */
    private val seekbarListener = ASeekBar.RangeChangeListener { slider, min, max ->
        binding.save.visibility = VISIBLE
        binding.done.visibility = VISIBLE
        binding.doneBG.visibility = VISIBLE
        binding.clear.visibility = VISIBLE
        binding.back.visibility = GONE
        shouldSave = true
        filterNeedToApply = true
        if (slider == binding.ageRangeASB)
            binding.ageRangeTV.text = "%d - %d".format(min.toInt(), max.toInt())
        else if (slider == binding.distanceASB)
            // For example, max 120 shows "120 miles", while max 500 shows "Worldwide".
            if (max.toInt() < 500)
                binding.distanceTV.text = "%d miles".format(max.toInt())
            else
                binding.distanceTV.text = "Worldwide"
    }

    /**
     * Dispatches on which view was tapped. Each chip screen gets its category key, the current
     * label text as the preselection, and fragListener to report back.
     */
    private val onCLick = OnClickListener {
        if (it == binding.savedSearchMC)
            (ctx as ActHome).navigateTo(FragSavedFilter(fragListener), true)

        else if (it == binding.location)
            (ctx as ActHome).navigateTo(FragLocation(fragListener), true)
        else if (it == binding.identityMC)
            (ctx as ActHome).navigateTo(FragChipOptions("identity", binding.identityTV.text.toString(), fragListener), true)
        else if (it == binding.lookingForMC)
            (ctx as ActHome).navigateTo(FragChipOptions("people_type", binding.lookingForTV.text.toString(), fragListener, false, true), true)
        else if (it == binding.interestsMC)
            (ctx as ActHome).navigateTo(FragChipOptions("interests", binding.interestsTV.text.toString(), fragListener, false), true)
        else if (it == binding.ethnicityMC)
            (ctx as ActHome).navigateTo(FragChipOptions("ethnicity", binding.ethnicityTV.text.toString(), fragListener), true)
        else if (it == binding.religionMC)
            (ctx as ActHome).navigateTo(FragChipOptions("religion", binding.religionTV.text.toString(), fragListener), true)
        else if (it == binding.save) {
            // Save does nothing unless something changed since the last load or reset.
            if (shouldSave)
                saveDialog()
        } else if (it == binding.done) {
            // Both branches send the same getFilterModelNew JSON to the caller and go back,
            // whether or not anything changed.
            if (filterNeedToApply) {
                val model = getFilterModelNew()
                val gson = Gson()
                val res = gson.toJson(model)
                listener?.onFragResponse("filter", res)
                (ctx as ActHome).backPress()
            } else {
                val model = getFilterModelNew()
                val gson = Gson()
                val res = gson.toJson(model)
                listener?.onFragResponse("filter", res)
                (ctx as ActHome).backPress()

            }

        }  else if (it == binding.clear) {
            // Back is shown first. resetFilterData then hides the other actions and shows Back
            // again after 100 ms.
            binding.back.visibility = VISIBLE
            resetFilterData()
        } else if (it == binding.back)  {
            // Leaving through Back sends "refresh" with an empty payload, not a filter.
            listener?.onFragResponse("refresh", "")
            (ctx as ActHome).backPress()
        } 
    }

    /**
     * Turns selected refs into the comma-separated label text, the inverse of getSelectionIds. For
     * example, refids 3 and 7 under "identity" become "<name of 3>, <name of 7>". A null or empty
     * list gives "".
     */
    private fun getSelectionData(key: String, data: List<RefModel>?) : String {
        if (data == null || data.isEmpty())
            return ""

        var text = ""
        for (obj in data) {
            // Each refid is looked up in the reference data for that key, and the returned
            // object's name is appended as is.
            val region = refData.getObject(key, obj.refid)

            if (text.length > 0)
                text += ", "
            text += region.name
        }

        return text
    }

    /**
     * Parses label text back into RefModels by splitting on commas, trimming each piece and
     * looking it up by name under the key.
     */
    private fun getSelectionIds(key: String, data: String) : MutableList<RefModel> {
        val selected = mutableListOf<RefModel>()

        val array = data.split(",")
        for (text in array) {
            val region = refData.getObject(key, text.trim())
            // Lookups that come back with refid -1 are skipped, so unmatched text, such as the
            // single blank piece from an empty label, adds nothing.
            if (region.refid != -1)
                selected.add(region)
        }

        return selected
    }

    /**
     * Shows the naming dialog at 70% of the screen width. Each of its three buttons dismisses the
     * dialog before acting.
     */
    private fun saveDialog() {
        val myDialog = DialogSearchFilterSaveBinding.inflate(layoutInflater)

        val dialog = Dialog(ctx)

        // "Update existing" is offered only while an applied set's name is stored in
        // "apply_filter".
        if (Preference.getPreferenceInstance().readString("apply_filter").isEmpty())
            myDialog.updateExisting.visibility = GONE
        // The hint is numbered from the saved count, so with 2 saved sets it reads "Saved
        // Preferences 3". The auto-name button saves under exactly this hint.
        myDialog.name.hint = "Saved Preferences " + (savedfilters.size + 1)

        myDialog.save.setOnClickListener {
            dialog.dismiss()

            // nameAndSave reopens this dialog through its message callback when the name is
            // rejected.
            nameAndSave(myDialog.name.text.toString().trim())
        }

        myDialog.autoName.setOnClickListener {
            dialog.dismiss()

            nameAndSave(myDialog.name.hint.toString())
        }

        myDialog.updateExisting.setOnClickListener {
            dialog.dismiss()

            updateExisting()
        }

        dialog.setCancelable(true)
        dialog.setContentView(myDialog.root)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_search_filter_save_dialog)
        dialog.window?.setLayout((ctx.width() * 0.7f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Snapshots the controls into a FilterModel. The age slider's index 1 is passed before index
     * 0. Location comes from splitting the label with toLocationArray, indices 0 to 2. The radius
     * is the raw whole number, so 500 stays "500".
     */
    private fun getFilterModel(name : String = "") : FilterModel {
        val location = binding.location.text.toString().toLocationArray()
        return FilterModel(name,
            Preference.getPreferenceInstance().readString("guid"),
            Preference.getPreferenceInstance().readString("username"),
            binding.edtSearchUsername.text.toString().trim(),
            binding.ageRangeASB.getCurrentValue()[1].toInt().toString(),
            binding.ageRangeASB.getCurrentValue()[0].toInt().toString(),
            binding.distanceASB.getCurrentValue()[1].toInt().toString(),
            location[0],
            location[1],
            location[2],
            getSelectionIds("identity", binding.identityTV.text.toString()),
            getSelectionIds("people_type", binding.lookingForTV.text.toString()),
            getSelectionIds("interests", binding.interestsTV.text.toString()),
            getSelectionIds("ethnicity", binding.ethnicityTV.text.toString()),
            getSelectionIds("religion", binding.religionTV.text.toString())
        )
    }

    /**
     * Same snapshot as getFilterModel, except for the radius rule noted below. Done uses this one.
     */
    private fun getFilterModelNew(name : String = "") : FilterModel {
        val location = binding.location.text.toString().toLocationArray()
        return FilterModel(name,
            Preference.getPreferenceInstance().readString("guid"),
            Preference.getPreferenceInstance().readString("username"),
            binding.edtSearchUsername.text.toString().trim(),
            binding.ageRangeASB.getCurrentValue()[1].toInt().toString(),
            binding.ageRangeASB.getCurrentValue()[0].toInt().toString(),
            // the maximum distance (worldwide) is sent as no radius
            if (binding.distanceASB.getCurrentValue()[1].toInt().toString() == "500") "" else binding.distanceASB.getCurrentValue()[1].toInt().toString(),
            location[0],
            location[1],
            location[2],
            getSelectionIds("identity", binding.identityTV.text.toString()),
            getSelectionIds("people_type", binding.lookingForTV.text.toString()),
            getSelectionIds("interests", binding.interestsTV.text.toString()),
            getSelectionIds("ethnicity", binding.ethnicityTV.text.toString()),
            getSelectionIds("religion", binding.religionTV.text.toString())
        )
    }

    /**
     * Checks run in order: blank name, then duplicate name, then the saved-set quota. Only a name
     * passing all three is posted straight away.
     */
    private fun nameAndSave(filterName : String) {
        if (filterName.isBlank()) {
            // The message's callback reopens the save dialog so the user can try again.
            showMessage(getString(R.string.please_enter_a_valid_filter_name)) { saveDialog() }
            return
        } else if (savedfilters.any { it.name == filterName }) {
            showMessage(getString(R.string.filter_name_already_exist)) { saveDialog() }
            return
        } else if ((CoinModelImpl.getCoinCount("search_query") * 3) + 3 <= savedfilters.size) {
            showOptionDialog("", getString(R.string.search_filter_coin_spent_desc),
                getString(R.string.cancel), getString(R.string.pay_coin),
                true) {
                // A choice of 1 charges a coin and then saves. Any other choice applies the filter
                // to the caller without saving it and leaves the screen.
                if (it == 1)
                    spentCoin(filterName)
                else {
                    val model = getFilterModel(filterName)
                    val gson = Gson()
                    val res = gson.toJson(model)
                    listener?.onFragResponse("filter", res)
                    (ctx as ActHome).backPress()
                }
            }
            return
        } else {
            postSaveUserPrefernces(filterName)
        }
    }

    private fun saveFilter(filterName : String) {
        val model = getFilterModel(filterName)
        
        postSaveUserPrefernces(filterName)
        
        val gson = Gson()
        val res = gson.toJson(model)
        Preference.getPreferenceInstance().writeString("apply_filter", filterName)
        listener?.onFragResponse("filter", res)
        (ctx as ActHome).backPress()
    }

    /**
     * Re-sends the current controls under the applied set's stored name. The request id and the
     * closing of the screen come from postUpdateSaveUserPrefernces.
     */
    private fun updateExisting() {
        val model = getFilterModel(Preference.getPreferenceInstance().readString("apply_filter"))

        postUpdateSaveUserPrefernces(Preference.getPreferenceInstance().readString("apply_filter"))

        val gson = Gson()
        gson.toJson(model)
    }

    /**
     * Charges a coin and then saves the set. It stops early when offline, and offers a coin
     * purchase when the balance is used up.
     */
    private fun spentCoin(filterName: String) {
        if (netNotConnected()) {
            showMessage(getString(R.string.no_internet))
            return
        }

        val coinBalance = CoinModelImpl.getCoinData()
        // The balance is used up when accumulated is not above spent; for example, 10 accumulated
        // and 10 spent opens the purchase offer.
        if (coinBalance.accumulated.toInt() <= coinBalance.spent.toInt()) {
            showOptionDialog("Purchase Coins", "You don’t have enough coins to do this. Would you like to purchase some?", "Cancel", "Ok", true) {
                if (it == 1)
                    (ctx as ActHome).navigateTo(FragPurchaseCoin { type, res ->
                        if (res == "coin") {
                            // After a purchase screen reports "coin", the whole charge is retried
                            // from the start, including the connectivity and balance checks.
                            spentCoin(filterName)
                        }
                    })
            }
            return
        }

        // The loader is kept in a field so the callbacks can dismiss it. This replaces any loader
        // reference held before.
        loader = showLoader()

        ApiClient.getClient().updateCoin(
            Preference.getPreferenceInstance().readString("username"),
            Preference.getPreferenceInstance().readString("guid"),
            "1", "100", "search_query", "Search query", "spent"
        ).enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseBean<ProfileModel>>,
                response: Response<ResponseBean<ProfileModel>>
            ) {
                loader?.dismiss()

                val bean = response.body()
                // Only a body with code 0 shows the coin change, refreshes credentials through
                // getCredApi and goes on to save. Any other result, like a failure, only dismisses
                // the loader.
                if (bean != null && bean.code == 0) {
                    this@FragFilter.showEarnCoin("-1")
                    (ctx as ActHome).getCredApi()

                    postSaveUserPrefernces(filterName)
                }
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
            }
        })
    }

    private fun tooltip() {
        // Shows a tooltip anchored on the username search icon. It runs once per setup.
        App.tooltip("Find a friend", "Search for a username here. This is separate from the preferences below.", binding.searchUsernameIcon, true) {
        }
    }

    private val tooltipListener = TooltipListener {
        if (it == binding.searchUsernameIcon) {
            Preference.tooltipShown("find_friend")
            tooltip()
        }
    }

    /**
     * Feeds the city suggestion panel from place autocomplete. A blank query empties and hides the
     * panel, and so does being offline, by recursing with "".
     */
    private fun locations(q : String) {
        if (q.isBlank()) {
            locations.clear()
            binding.locationsMC.visibility = GONE
            binding.locations.adapter = LocationsAdapter()
            return
        }
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            locations("")
        } else
            ApiClient.getClient().searchPlace("https://maps.googleapis.com/maps/api/place/autocomplete/json?input=#id&types=(regions)&key=YOUR_PLACES_API_KEY".replaceFirst("#id", URLEncoder.encode(q, "UTF-8"), false)).enqueue(object : Callback<SearchPlaceModel> {
                override fun onResponse(
                    call: Call<SearchPlaceModel>,
                    response: Response<SearchPlaceModel>
                ) {
                    val bean = response.body()
                    // Each non-null body replaces the whole list, so the panel shows whichever
                    // response arrived last. A null body or a failure leaves the panel unchanged.
                    if (bean != null) {
                        locations.clear()
                        locations.addAll(bean.predictions)
                        binding.locationsMC.visibility = VISIBLE
                        // A new adapter is assigned rather than notifying the old one, since it
                        // reads the shared list directly.
                        binding.locations.adapter = LocationsAdapter()

                        // With the panel visible, the empty-state view shows only when there are
                        // no predictions.
                        binding.noLocations.visibility =
                            if (locations.isNotEmpty()) GONE
                            else VISIBLE
                    }
                }

                override fun onFailure(call: Call<SearchPlaceModel>, t: Throwable) {

                }
            })
    }

    /**
     * Reads the outer locations list live by position, so it must be replaced or notified after
     * that list changes.
     */
    private inner class LocationsAdapter : RecyclerView.Adapter<LocationsAdapter.MyViewHolder>() {
        inner class MyViewHolder(val binding: ItemFilterLocationBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder = MyViewHolder(
            ItemFilterLocationBinding.inflate(layoutInflater, parent, false)
        )

        override fun getItemCount(): Int = locations.size

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val location = locations[holder.absoluteAdapterPosition]
            // The title prefers the structured main text and falls back to the full description.
            // The subtitle is the secondary text or empty.
            holder.binding.title.text = location.structured_formatting?.main_text ?: location.description
            holder.binding.desc.text = location.structured_formatting?.secondary_text ?: ""
            // The divider is hidden on the last row only.
            holder.binding.div.visibility = if (holder.absoluteAdapterPosition < itemCount - 1) VISIBLE else GONE

            holder.binding.root.setOnClickListener {
                val user = FragSearchUser()
                val bundle = Bundle()
                // Tapping a row opens the user search by the lowercased title, the same form as
                // the city search button.
                bundle.putString("city", holder.binding.title.text.toString().trim().lowercase())
                user.arguments = bundle
                (ctx as ActHome).navigateTo(user)
            }
        }
    }

    /**
     * Turns each category label back into refid strings and posts a new saved set under name. The
     * callback below decides whether the screen closes.
     */
    fun postSaveUserPrefernces(name: String){
        val interestId = mutableListOf<String>()
        // getSelectionIds is re-run on every iteration. The result is each category's refids as
        // strings; for example, labels matching refids 3 and 7 give ["3", "7"].
        for (select in 0 until getSelectionIds("interests", binding.interestsTV.text.toString()).size) {
            interestId.add(getSelectionIds("interests", binding.interestsTV.text.toString()).get(select).refid.toString())
        }

        val peopleTypeId = mutableListOf<String>()
        for (select in 0 until getSelectionIds("people_type", binding.lookingForTV.text.toString()).size) {
            peopleTypeId.add(getSelectionIds("people_type", binding.lookingForTV.text.toString()).get(select).refid.toString())
        }

        val ethnicityId = mutableListOf<String>()
        for (select in 0 until getSelectionIds("ethnicity", binding.ethnicityTV.text.toString()).size) {
            ethnicityId.add(getSelectionIds("ethnicity", binding.ethnicityTV.text.toString()).get(select).refid.toString())
        }

        val identityId = mutableListOf<String>()
        for (select in 0 until getSelectionIds("identity", binding.identityTV.text.toString()).size) {
            identityId.add(getSelectionIds("identity", binding.identityTV.text.toString()).get(select).refid.toString())
        }

        val religionId = mutableListOf<String>()
        for (select in 0 until getSelectionIds("religion", binding.religionTV.text.toString()).size) {
            religionId.add(getSelectionIds("religion", binding.religionTV.text.toString()).get(select).refid.toString())
        }

        // When offline only a snackbar appears. The naming dialog is already gone and nothing is
        // saved.
        if (netNotConnected())
            showSnackBar(getString(R.string.no_internet))
        else {
            loader = showLoader()

            val request = PreferenceRequest()
            request.guid = Preference.getPreferenceInstance().readString("guid")
            request.username = Preference.getPreferenceInstance().readString("username")
            request.name = name
            // Age is sent as "min-max" from slider indices 0 and 1, for example "18-40". The
            // radius is the raw value, so worldwide goes as "500".
            request.age = "${binding.ageRangeASB.getCurrentValue()[0].toInt()}-${binding.ageRangeASB.getCurrentValue()[1].toInt()}"
            request.radius = binding.distanceASB.getCurrentValue()[1].toInt().toString()
            // The location label text goes as is, which is "-" when no location is chosen.
            request.location_city = binding.location.text.toString()
            request.interest = interestId
            request.peopletype = peopleTypeId
            request.ethnicity = ethnicityId
            request.identity = identityId
            request.religion = religionId

            ApiClient.getClient().postSaveUserPrefernces(request).enqueue(object : Callback<ResponseBean<JsonElement>> {
                // Only a successful response with code 0 marks this name as applied and closes
                // the screen. Any other response, or onFailure, keeps the screen open.
                override fun onResponse(call: Call<ResponseBean<JsonElement>>, response: Response<ResponseBean<JsonElement>>) {
                    loader?.dismiss()
                    val bean = response.body()
                    if (!response.isSuccessful || bean == null || bean.code != 0)
                        return
                    val model = getFilterModel(name)
                    val gson = Gson()
                    val res = gson.toJson(model)
                    Preference.getPreferenceInstance().writeString("apply_filter", name)
                    listener?.onFragResponse("filter", res)
                    (ctx as ActHome).backPress()
                }

                override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                    loader?.dismiss()
                }
            })
        }
    }

    /**
     * Builds the same request as postSaveUserPrefernces, adds the id stored in "selected_id" and
     * posts it as an update.
     */
    fun postUpdateSaveUserPrefernces(name: String){
        val interestId = mutableListOf<String>()
        for (select in 0 until getSelectionIds("interests", binding.interestsTV.text.toString()).size) {
            interestId.add(getSelectionIds("interests", binding.interestsTV.text.toString()).get(select).refid.toString())
        }

        val peopleTypeId = mutableListOf<String>()
        for (select in 0 until getSelectionIds("people_type", binding.lookingForTV.text.toString()).size) {
            peopleTypeId.add(getSelectionIds("people_type", binding.lookingForTV.text.toString()).get(select).refid.toString())
        }

        val ethnicityId = mutableListOf<String>()
        for (select in 0 until getSelectionIds("ethnicity", binding.ethnicityTV.text.toString()).size) {
            ethnicityId.add(getSelectionIds("ethnicity", binding.ethnicityTV.text.toString()).get(select).refid.toString())
        }

        val identityId = mutableListOf<String>()
        for (select in 0 until getSelectionIds("identity", binding.identityTV.text.toString()).size) {
            identityId.add(getSelectionIds("identity", binding.identityTV.text.toString()).get(select).refid.toString())
        }

        val religionId = mutableListOf<String>()
        for (select in 0 until getSelectionIds("religion", binding.religionTV.text.toString()).size) {
            religionId.add(getSelectionIds("religion", binding.religionTV.text.toString()).get(select).refid.toString())
        }

        if (netNotConnected())
            showSnackBar(getString(R.string.no_internet))
        else {
            loader = showLoader()

            val request = PreferenceRequest()
            // "selected_id" is written by getSavedUserPreferences when a saved set's name equals
            // "apply_filter". If no name matched, it keeps whatever value was stored before.
            request.id = Preference.getPreferenceInstance().readString("selected_id")
            request.guid = Preference.getPreferenceInstance().readString("guid")
            request.username = Preference.getPreferenceInstance().readString("username")
            request.name = name
            request.age = "${binding.ageRangeASB.getCurrentValue()[0].toInt()}-${binding.ageRangeASB.getCurrentValue()[1].toInt()}"
            request.radius = binding.distanceASB.getCurrentValue()[1].toInt().toString()
            request.location_city = binding.location.text.toString()
            request.interest = interestId
            request.peopletype = peopleTypeId
            request.ethnicity = ethnicityId
            request.identity = identityId
            request.religion = religionId

            ApiClient.getClient().postUpdateSavedUserPreferences(request).enqueue(object : Callback<ResponseBean<JsonElement>> {
                // Any HTTP response, whatever its body, stores the name as applied and shows a
                // confirmation. Only onFailure keeps the screen without a message.
                override fun onResponse(call: Call<ResponseBean<JsonElement>>, response: Response<ResponseBean<JsonElement>>) {
                    loader?.dismiss()
                    val model = getFilterModel(name)
                    val gson = Gson()
                    val res = gson.toJson(model)
                    Preference.getPreferenceInstance().writeString("apply_filter", name)
                    // Confirming the message delivers the filter JSON to the caller and leaves the
                    // screen.
                    this@FragFilter.showMessage("You updated " + Preference.getPreferenceInstance().readString("apply_filter"), true, true) {
                        listener?.onFragResponse("filter", res)
                        (ctx as ActHome).backPress()
                    }

                }

                override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                    loader?.dismiss()
                }
            })
        }
    }

    /**
     * Fetches the user's saved sets into savedfilters, then records the id of the one named in
     * "apply_filter" under "selected_id".
     */
    fun getSavedUserPreferences(){
        ApiClient
            .getClient()
            .getSavedUserPreferences(Preference.getPreferenceInstance().readString("guid"),Preference.getPreferenceInstance().readString("username"))
            .enqueue(object : Callback<ResponseListBean<PreferencesModel>> {
                override fun onResponse(
                    call: Call<ResponseListBean<PreferencesModel>>,
                    response: Response<ResponseListBean<PreferencesModel>>
                ) {

                    // The list is cleared before the body is read, so a null body or null data
                    // leaves it empty.
                    savedfilters.clear()
                    val bean = response.body()
                    if (bean != null) {
                        if (bean.data != null) {
                            savedfilters.addAll(bean.data!!)
                        }
                    }
                    // If several saved sets share the applied name, the last one's id wins.
                    for (i in savedfilters.indices ){
                        if (savedfilters[i].name == Preference.getPreferenceInstance().readString("apply_filter")){
                            Preference.getPreferenceInstance().writeString("selected_id", savedfilters[i].id)}
                    }
                }
                override fun onFailure(call: Call<ResponseListBean<PreferencesModel>>, t: Throwable) {
                    // On failure savedfilters keeps its previous contents.
                    loader?.dismiss()
                }
            })
    }

}
