/*
 * Edits an existing event taken from the companion's event field. setup fills the form from that
 * event and wires up the input filters, date pickers, type spinner, interest chips and image
 * picker, and the save button steps through validation before sending a multipart update. State is
 * shared across these parts: the pickers write startTime and endTime, the spinner sets
 * selectedEventType, prepareInterest and fragListener keep selectedIndex in step with
 * event.interest, and the result launcher saves the chosen picture to temp.jpeg and records its
 * path in file. FragCreateEvent.squad is shared with other screens; it is read in onResume and
 * updateEvent and cleared when private is chosen and in onDestroy.
 */
package com.app.spinnr.frag

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.custom.EditLocation
import com.app.spinnr.databinding.FragmentFragEditEventBinding
import com.app.spinnr.databinding.ItemInterestsChipSquadBinding
import com.app.spinnr.frag.squad.FragSquadInviteGroup
import com.app.spinnr.listener.FragSelectedInterestListener
import com.app.spinnr.model.EventsImpl
import com.app.spinnr.model.RefDataModel
import com.app.spinnr.model.RefModel
import com.app.spinnr.model.SquadDetail
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.UriHelper
import com.app.spinnr.util.isOffendWord
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showBottomSheetOptionDialog
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.toPx
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.JsonElement
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragEditEvent : Fragment() {
    /**
     * Host activity, cast in onCreateView; hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    lateinit var ctx: ActHome

    /**
     * Set on the first onCreateView so that later calls return the same binding without running
     * setup again. Typed text, listeners and picked values therefore survive the view being
     * recreated after navigating away and back.
     */
    var loaded: Boolean = false
    lateinit var binding: FragmentFragEditEventBinding
    /**
     * Parsed from the event's stored strings at the end of setup; the date pickers read them only
     * on click, so they are assigned before first use.
     */
    lateinit var startDate: Date
    lateinit var endDate: Date
    /**
     * Epoch milliseconds, seeded from the event and overwritten by each confirmed time pick, then
     * compared in the 30-minute check.
     */
    var startTime: Long = 0
    var endTime: Long = 0
    /**
     * Step counter driven by the save and back buttons, starting at 1; see the trace on the save
     * listener.
     */
    var index: Int = 1
    /**
     * Titles of the current interests joined with a trailing comma, e.g. Music and Art give
     * "Music,Art,"; handed to the interest chooser as the existing choice.
     */
    var selected: String = ""
    /**
     * Ids of the interests currently shown as chips, rebuilt by prepareInterest; updateEvent sends
     * at most the first three.
     */
    var selectedIndex: MutableList<String> = mutableListOf()
    /**
     * Spinner position plus one (1 both, 2 in person, 3 virtual); stays -1 until the spinner
     * reports a selection.
     */
    var selectedEventType: Int = -1
    /**
     * Path of the edited image to upload; while empty, updateEvent sends no image part.
     */
    var file = ""
    /**
     * Tells the result launcher whether to read the camera's temp.jpeg or the content URI returned
     * by a picker.
     */
    var fromCamera = false
    /**
     * Visibility sent to the server, "private" or "public"; setup replaces the default with the
     * event's own value.
     */
    var eventType = "private"
    /**
     * Progress dialog created by updateEvent; prepareInterest also dismisses it, so a chip rebuild
     * closes any dialog still showing.
     */
    var loader: Loader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (loaded) {
            return binding.root
        }
        loaded = true
        binding = FragmentFragEditEventBinding.inflate(inflater, container, false)
        ctx = requireActivity() as ActHome
        // setup runs only here, once per fragment instance.
        setup()
        return binding.root
    }

    override fun onDestroy() {
        // Clears the squad choice shared with FragCreateEvent so that a later screen reading it
        // does not see this edit's choice.
        FragCreateEvent.squad = null
        super.onDestroy()
    }

    override fun onResume() {
        // Refreshes the link label on every resume from FragCreateEvent.squad, which other screens
        // may have set while this one was paused.
        if (FragCreateEvent.squad != null) {
            binding.linksquad.text = "Link to: " + FragCreateEvent.squad?.detail?.name
        }
        super.onResume()
    }

    fun setup() {
        // Back stays disabled for the first 1000 ms after setup and is re-enabled by the delayed
        // task.
        binding.back.isEnabled = false
        postDelayed({
            binding.back.isEnabled = true
        }, 1000)

        // Rejects input containing surrogates or other symbols (e.g. emoji)
        binding.location.filters =
            arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
                for (i in start..<end) {
                    val type = Character.getType(source[i])
                    if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                        // Returning an empty string drops the whole inserted chunk, so pasting
                        // text that holds a single emoji inserts nothing; returning null keeps the
                        // input as typed.
                        return@InputFilter ""
                    }
                }
                null
            })

        // Same symbol filter as location; the name and description filters below add length limits
        // after it.
        binding.link.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            for (i in start..<end) {
                val type = Character.getType(source[i])
                if (type == Character.SURROGATE.toInt() ||
                    type == Character.OTHER_SYMBOL.toInt()
                ) {
                    return@InputFilter ""
                }
            }
            null
        })

        binding.address.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            for (i in start..<end) {
                val type = Character.getType(source[i])
                if (type == Character.SURROGATE.toInt() ||
                    type == Character.OTHER_SYMBOL.toInt()
                ) {
                    return@InputFilter ""
                }
            }
            null
        })

        // Filters run in array order: the symbol check first, then LengthFilter caps the title at
        // 50 characters, which matches the counter below.
        binding.name.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            for (i in start..<end) {
                val type = Character.getType(source[i])
                if (type == Character.SURROGATE.toInt() ||
                    type == Character.OTHER_SYMBOL.toInt()
                ) {
                    return@InputFilter ""
                }
            }
            null
        }, InputFilter.LengthFilter(50))

        binding.desc.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
            for (i in start..<end) {
                val type = Character.getType(source[i])
                if (type == Character.SURROGATE.toInt() ||
                    type == Character.OTHER_SYMBOL.toInt()
                ) {
                    return@InputFilter ""
                }
            }
            null
        }, InputFilter.LengthFilter(500))

        // Visibility and both button states start from the stored event; only public shows the
        // squad link row.
        eventType = event.visibility

        if (eventType == "private") {
            binding.privacyPrivateIv.setImageDrawable(ctx.getDrawable(R.mipmap.img_fill_check))
            binding.privacyPublicIv.setImageDrawable(ctx.getDrawable(R.mipmap.img_select_))
            binding.privateRl.background = ctx.getDrawable(R.drawable.bg_private_event)
            binding.publicRl.background = ctx.getDrawable(R.drawable.bg_public_event)
            binding.linksquad.visibility = View.GONE
        } else {
            binding.privacyPublicIv.setImageDrawable(ctx.getDrawable(R.mipmap.img_fill_check))
            binding.privacyPrivateIv.setImageDrawable(ctx.getDrawable(R.mipmap.img_select_))
            binding.publicRl.background = ctx.getDrawable(R.drawable.bg_private_event)
            binding.privateRl.background = ctx.getDrawable(R.drawable.bg_public_event)

            binding.linksquad.visibility = View.VISIBLE
        }

        // Choosing private hides the squad link and clears both its label and the shared squad, so
        // updateEvent falls back to the event's stored squad_id.
        binding.privateRl.setOnClickListener {
            eventType = "private"
            binding.privacyPrivateIv.setImageDrawable(ctx.getDrawable(R.mipmap.img_fill_check))
            binding.privacyPublicIv.setImageDrawable(ctx.getDrawable(R.mipmap.img_select_))
            binding.privateRl.background = ctx.getDrawable(R.drawable.bg_private_event)
            binding.publicRl.background = ctx.getDrawable(R.drawable.bg_public_event)

            binding.linksquad.visibility = View.GONE

            binding.linksquad.text = ""
            FragCreateEvent.squad = null
        }
        // Public only shows the link row again; after a switch to private the squad has to be
        // picked again.
        binding.publicRl.setOnClickListener {
            eventType = "public"
            binding.privacyPublicIv.setImageDrawable(ctx.getDrawable(R.mipmap.img_fill_check))
            binding.privacyPrivateIv.setImageDrawable(ctx.getDrawable(R.mipmap.img_select_))
            binding.publicRl.background = ctx.getDrawable(R.drawable.bg_private_event)
            binding.privateRl.background = ctx.getDrawable(R.drawable.bg_public_event)
            binding.linksquad.visibility = View.VISIBLE
        }
        // For an event already linked to a squad, listens to that squad's Firestore document and
        // shows its name. A null snapshot is logged and ignored, and a missing name leaves "Link
        // to: " with nothing after it.
        if (event.squad_id != null && event.squad_id != "") {
            val collection =
                Firebase.firestore.document("spinnr-squads/${event.squad_id}/")
            collection.addSnapshotListener { value, _ ->
                if (value == null) {
                    Log.e("423u5", "VALUE NULL")
                    return@addSnapshotListener
                }
                val data = value.toObject(SquadImpl::class.java)
                binding.linksquad.text = "Link to: " + (data?.detail?.name ?: "")
            }
        }
        // Sets the shared event flag on FragSquadInviteGroup before opening it.
        binding.linksquad.setOnClickListener {
            FragSquadInviteGroup.event = true
            ctx.navigateTo(FragSquadInviteGroup(), true)
        }


        // index steps back by one. Only when it would fall below 1 is it held at 1 and the cancel
        // dialog shown, and option 1 leaves through backPress. From index 3, for example, back
        // just sets 2 with no dialog.
        binding.back.setOnClickListener {
            index -= 1
            if (index < 1) {
                index = 1
                showOptionDialog(
                    "Cancel Event",
                    "Are you sure you’d like to cancel editing an event?", true
                ) {
                    if (it == 1) {
                        ctx.backPress()
                    }
                }
            }
        }

        // Each tap validates the fields for the current index and, if they pass, adds one to
        // index; a failed check returns early and leaves index as it is. Index 2 and any value
        // above 5 reach the final else and call updateEvent. Starting from 1, the first valid tap
        // moves to 2, and the next tap calls updateEvent and moves to 3.
        binding.clSave.setOnClickListener {
            ctx.hideKeyboard()
            // Connectivity is checked before any validation, so a tap while offline never advances
            // index.
            if (netNotConnected()) {
                showSnackBar(getString(R.string.no_internet))
                return@setOnClickListener
            }
            if (index == 1) {
                // Title rules, in order: not blank, trimmed length at least 5, letters and spaces
                // only, then the blocked-word check. The ^ and $ anchors make containsMatchIn test
                // the whole text, so "Team 5 run" fails on the digit.
                if (binding.name.text.isBlank()) {
                    showSnackBar("Please enter title")
                    return@setOnClickListener
                } else if (binding.name.text.trim().length < 5) {
                    showSnackBar(
                        "Please enter valid event title more than 5 character and only alphabetic character"
                    )
                    return@setOnClickListener
                } else if (!Regex("^[a-zA-Z ]+$").containsMatchIn(binding.name.text)) {
                    showSnackBar(
                        "Please enter valid event title more than 5 character and only alphabetic character"
                    )
                    return@setOnClickListener
                } else if (binding.desc.text.isBlank()) {
                    showSnackBar("Please enter description")
                    return@setOnClickListener
                } else if (binding.desc.text.trim().length < 5) {
                    showSnackBar(
                        "Please enter valid event description more than 5 character and only alphabetic character"
                    )
                    return@setOnClickListener
                } else if (!Regex("^[a-zA-Z ]+$").containsMatchIn(binding.desc.text)) {
                    showSnackBar(
                        "Please enter valid event description more than 5 character and only alphabetic character"
                    )
                    return@setOnClickListener
                } else if (binding.name.text.toString().isOffendWord()) {
                    showOptionDialog(
                        "Blocked Words",
                        "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                        "Cancel",
                        "Try Again"
                    ) {
                    }
                    return@setOnClickListener
                } else if (binding.desc.text.toString().isOffendWord()) {
                    showOptionDialog(
                        "Blocked Words",
                        "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                        "Cancel",
                        "Try Again"
                    ) {
                    }
                    return@setOnClickListener
                }


            } else if (index == 3) {
                // Only blank labels are rejected here; the order of start and end is checked when
                // each time is picked.
                if (binding.startDate.text.isBlank()) {
                    showSnackBar("Please enter start date")
                    return@setOnClickListener
                } else if (binding.endDate.text.isBlank()) {
                    showSnackBar("Please enter end date")
                    return@setOnClickListener
                }

            } else if (index == 4) {
                // Types 1 and 3 (both, virtual) need a link that, after trimming, matches
                // Android's WEB_URL pattern.
                if (selectedEventType == 1) {
                    if (binding.link.text.isBlank()) {
                        showSnackBar("Please enter link")
                        return@setOnClickListener
                    } else if (!Patterns.WEB_URL.matcher(binding.link.text.trim())
                            .matches()
                    ) {
                        showSnackBar("Please enter valid link")
                        return@setOnClickListener
                    }
                }
                if (selectedEventType == 3) {
                    if (binding.link.text.isBlank()) {
                        showSnackBar("Please enter link")
                        return@setOnClickListener
                    } else if (!Patterns.WEB_URL.matcher(binding.link.text.trim())
                            .matches()
                    ) {
                        showSnackBar("Please enter valid link")
                        return@setOnClickListener
                    }
                }
                // Types 1 and 2 (both, in person) need a location passing the same length and
                // letters-only rules as the title, plus a non-blank address.
                if (selectedEventType == 1 || selectedEventType == 2) {
                    if (binding.location.text.isBlank()) {
                        showSnackBar("Please enter location")
                        return@setOnClickListener
                    } else if (binding.location.text.trim().length < 5) {
                        showSnackBar(
                            "Please enter valid event location more than 5 character and only alphabetic character"
                        )
                        return@setOnClickListener
                    } else if (!Regex("^[a-zA-Z ]+$").containsMatchIn(binding.location.text)) {
                        showSnackBar(
                            "Please enter valid event location more than 5 character and only alphabetic character"
                        )
                        return@setOnClickListener
                    }
                }
                if (selectedEventType == 1 || selectedEventType == 2) {
                    if (binding.address.text.isBlank()) {
                        showSnackBar("Please select address")
                        return@setOnClickListener
                    }
                }
            } else if (index == 5) {
                // At least one interest chip must exist; prepareInterest fills selectedIndex from
                // event.interest.
                if (selectedIndex.size == 0) {
                    showSnackBar("Please select at least 1 interest.")
                    return@setOnClickListener
                }
            } else {
                updateEvent()
            }
            index += 1
        }
        // Shows the characters left out of 50, e.g. a 12-character title shows "38 / 50". setText
        // in setup also triggers it for the stored title.
        binding.name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.nameCount.text =
                    "${50 - s.toString().length} / 50"
            }

        })


        // Same countdown for the 500-character description.
        binding.desc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.descCount.text =
                    "${500 - s.toString().length} / 500"
            }

        })


        // A chosen date is saved as "day month year" with a 1-based month, and the time picker
        // then appends ", hour minute". Hour 14 and minute 7 give "14 7", which is parsed as 14:07
        // and shown as 02:07 PM.
        binding.startDate.setOnClickListener {
            var selectedDate = ""
            val materialTimePicker = MaterialTimePicker.Builder()
                .setInputMode(1)
                .build()
            materialTimePicker.addOnPositiveButtonClickListener {
                val timeStr =
                    selectedDate + ", " + materialTimePicker.hour.toString() + " " + materialTimePicker.minute
                val originalFormat = SimpleDateFormat("dd MM yyyy, HH mm")
                val targetFormat = SimpleDateFormat("MMMM d, yyyy hh:mm a")
                val date = originalFormat.parse(timeStr)
                val timestamp = date.time
                startTime = timestamp
                // Rejects a start less than 30 minutes (1000*60*30 = 1,800,000 ms) before endTime.
                // With the end at 10:20, a start at 10:00 gives 1,200,000 ms, so the message shows
                // and the label is not updated.
                if (endTime - startTime < (1000 * 60 * 30) && startTime != 0L) {
                    showSnackBar("End date should not be prior to start date.")
                    return@addOnPositiveButtonClickListener
                }
                binding.startDate.text = targetFormat.format(originalFormat.parse(timeStr))
            }
            // The dialog opens on the current start. Date.year counts from 1900, and Date.month is
            // 0-based like the dialog's month, so it passes straight through.
            DatePickerDialog(
                ctx,
                { _, year, monthOfYear, dayOfMonth ->
                    selectedDate = "$dayOfMonth ${monthOfYear + 1} $year"
                    // The time picker opens only after a date is chosen, so selectedDate is filled
                    // by the time its confirm listener runs.
                    materialTimePicker.show(childFragmentManager, "anything")

                },
                startDate.year + 1900, startDate.month, startDate.date
            ).show()
        }
        // The end picker mirrors the start picker and applies the same 30-minute minimum, measured
        // against startTime.
        binding.endDate.setOnClickListener {
            var selectedDate = ""
            val materialTimePicker = MaterialTimePicker.Builder()
                .setInputMode(1)
                .build()
            materialTimePicker.addOnPositiveButtonClickListener {
                val timeStr =
                    selectedDate + ", " + materialTimePicker.hour.toString() + " " + materialTimePicker.minute
                val originalFormat = SimpleDateFormat("dd MM yyyy, HH mm")
                val targetFormat = SimpleDateFormat("MMMM d, yyyy hh:mm a")
                val date = originalFormat.parse(timeStr)
                val timestamp = date.time
                endTime = timestamp
                if (endTime - startTime < (1000 * 60 * 30) && endTime != 0L) {
                    showSnackBar("End date should not be prior to start date.")
                    return@addOnPositiveButtonClickListener
                }
                binding.endDate.text = targetFormat.format(originalFormat.parse(timeStr))
            }
            DatePickerDialog(
                ctx,
                { _, year, monthOfYear, dayOfMonth ->
                    selectedDate = "$dayOfMonth ${monthOfYear + 1} $year"
                    materialTimePicker.show(childFragmentManager, "anything")

                },
                endDate.year + 1900, endDate.month, endDate.date
            ).show()
        }

        // Chips are first built 1000 ms after setup runs.
        postDelayed({
            prepareInterest()
        }, 1000)
        for (r in 0..<event.interest.size) {
            selected = selected + event.interest[r].title + ","
        }
        // The chooser receives the current titles and reports back through fragListener under the
        // key "interests".
        binding.imageInterests.setOnClickListener {
            val frag = FragInterestChipOptions(
                "interests", selected, fragListener,
                false
            )
            ctx.navigateTo(frag, true)
        }
        // The order here fixes the type codes: position 0 is code 1, position 1 is code 2 and
        // position 2 is code 3. This matches selectedEventType = p2 + 1 and the minus one used
        // with setSelection.
        val datalist =
            mutableListOf<String>("Virtual & In person", "In person", "Virtual")
        val adapter = ArrayAdapter(
            ctx,
            android.R.layout.simple_spinner_item, datalist
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.type.adapter = adapter
        binding.type.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                p2: Int,
                p3: Long
            ) {
                // Every optional field is hidden first, then the chosen position shows its group
                // again. Position 0 shows both the address/location group and the link group, 1
                // shows only address/location, and 2 shows only the link.
                binding.tv8.visibility = View.GONE
                binding.address.visibility = View.GONE
                binding.locationSpace.visibility = View.GONE
                binding.cv1.visibility = View.GONE
                binding.tv9.visibility = View.GONE
                binding.location.visibility = View.GONE
                binding.tv6.visibility = View.GONE
                binding.link.visibility = View.GONE
                when (p2) {
                    0 -> {
                        binding.tv8.visibility = View.VISIBLE
                        binding.address.visibility = View.VISIBLE
                        binding.locationSpace.visibility = View.VISIBLE
                        binding.cv1.visibility = View.VISIBLE
                        binding.tv9.visibility = View.VISIBLE
                        binding.location.visibility = View.VISIBLE
                        binding.tv6.visibility = View.VISIBLE
                        binding.link.visibility = View.VISIBLE
                    }

                    1 -> {
                        binding.tv8.visibility = View.VISIBLE
                        binding.address.visibility = View.VISIBLE
                        binding.locationSpace.visibility = View.VISIBLE
                        binding.cv1.visibility = View.VISIBLE
                        binding.tv9.visibility = View.VISIBLE
                        binding.location.visibility = View.VISIBLE
                    }

                    2 -> {
                        binding.tv6.visibility = View.VISIBLE
                        binding.link.visibility = View.VISIBLE
                    }
                }
                selectedEventType = p2 + 1
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }



        // Option 0 captures a photo with the camera into the app's temp.jpeg, and option 1 picks
        // from the gallery. Both return through launcher.
        binding.ivEventDetails.setOnClickListener {
            showBottomSheetOptionDialog(
                mutableListOf(getString(R.string.capture_from_camera), getString(R.string.select_from_camera_roll))
            ) { choice ->
                when (choice) {
                    0 -> {
                        // When camera permission is denied, it is requested if a rationale is due
                        // or on the first try. The first try is tracked by the "ftp_camera"
                        // preference, which defaults to true and is cleared when the request is
                        // made. Otherwise a dialog offers the app's settings page, and option 1
                        // opens it.
                        if (ContextCompat.checkSelfPermission(
                                ctx,
                                Manifest.permission.CAMERA
                            ) == PackageManager.PERMISSION_DENIED
                        ) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || Preference.preferenceInstance.readBoolean("ftp_camera", true)
                            ) {
                                Preference.preferenceInstance.writeBoolean("ftp_camera", false)
                                // The request goes through the activity, so the result is
                                // delivered to ActHome rather than here; nothing continues after
                                // it, and the user taps the option again once permission is
                                // granted.
                                ctx.requestPermissions(
                                    arrayOf(Manifest.permission.CAMERA),
                                    3001
                                )
                            } else {
                                showOptionDialog(
                                    getString(R.string.permission_alert),
                                    getString(R.string.capture_permission),
                                    getString(R.string.cancel),
                                    getString(R.string.setting)
                                ) {
                                    if (it == 1) {
                                        val intent = Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        )
                                        val uri = Uri.fromParts("package", ctx.packageName, null)
                                        intent.data = uri
                                        startActivity(intent)
                                    }
                                }
                            }
                            return@showBottomSheetOptionDialog
                        }
                        val camera_intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // The camera writes its full-size photo to filesDir/temp.jpeg through the
                        // app's FileProvider authority; the launcher reads the same path back.
                        val contentUri = FileProvider.getUriForFile(
                            ctx,
                            "com.app.spinnr.provider",
                            File("${ctx.filesDir}/temp.jpeg")
                        )
                        camera_intent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            contentUri
                        )


                        fromCamera = true

                        launcher.launch(camera_intent)
                    }

                    1 -> {
                        fromCamera = false
                        // From Android 13 the system photo picker is used and no permission is
                        // checked. Earlier versions require READ_EXTERNAL_STORAGE and, when it is
                        // denied, only offer the settings page without requesting it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            fromCamera = false
                            val intent =
                                Intent(MediaStore.ACTION_PICK_IMAGES)
                            intent.type = "image/*"
                            launcher.launch(intent)
                        } else {
                            val status = ContextCompat.checkSelfPermission(
                                ctx,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            if (status == PackageManager.PERMISSION_DENIED) {
                                showOptionDialog(
                                    getString(R.string.permission_alert),
                                    getString(R.string.capture_permission),
                                    getString(R.string.cancel),
                                    getString(R.string.setting)
                                ) {
                                    if (it == 1) {
                                        val intent = Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        )
                                        val uri = Uri.fromParts("package", ctx.packageName, null)
                                        intent.data = uri
                                        startActivity(intent)
                                    }
                                }
                                return@showBottomSheetOptionDialog
                            }
                            val intent =
                                Intent(Intent.ACTION_GET_CONTENT)
                            intent.type = "image/*"
                            launcher.launch(intent)
                        }
                    }
                }
            }
        }
        // Stored dates use "yyyy-MM-dd HH:mm:ss", while the labels use the same display format the
        // pickers write. updateEvent parses labels back with "dd", which also accepts one-digit
        // days.
        val sdfFormatter = java.text.SimpleDateFormat("MMMM d, yyyy hh:mm a")
        val simpleDateFormat =
            java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // These parses assign the lateinit dates the pickers open on; a malformed stored string
        // throws ParseException here.
        startDate = simpleDateFormat.parse(event.startDate)
        endDate = simpleDateFormat.parse(event.endDate)

        binding.name.setText(event.title)
        binding.desc.setText(event.description)
        binding.startDate.setText(sdfFormatter.format(simpleDateFormat.parse(event.startDate)!!))
        binding.endDate.setText(sdfFormatter.format(simpleDateFormat.parse(event.endDate)!!))
        startTime = (simpleDateFormat.parse(event.startDate)!!).time
        endTime = (simpleDateFormat.parse(event.endDate)!!).time
        Log.e("423u5" ,"TIME $startTime || $endTime")
        // Stored type codes start at 1, so "3" selects position 2, and the spinner listener then
        // sets selectedEventType back to 3.
        binding.type.setSelection(event.eventType.toInt() - 1)
        binding.address.setText(event.address)
        binding.location.setText(event.location)
        binding.link.setText(event.link)
        Log.e(TAG, "setup: ${event.image}" )
        // Loads the stored image into the preview; a null value is turned into an empty string
        // first.
        binding.ivEventDetails.load(event.image ?: "")

        binding.locations.bindToBinding(binding)
    }

    /**
     * Registered in a property initializer, so registration happens when the fragment is
     * constructed, before it starts, as the result API requires.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { it: ActivityResult? ->
            if (it == null) {
                return@registerForActivityResult
            }
            // resultCode 0 is Activity.RESULT_CANCELED, so backing out of the camera or the picker
            // changes nothing.
            if (it.resultCode == 0) return@registerForActivityResult
            var bp: Bitmap?
            if (fromCamera) {
                val bmOptions = BitmapFactory.Options()
                // With inSampleSize 16 the decoder keeps every 16th pixel on each side, so a
                // 4000×3000 photo becomes about 250×188, or 1/256 of the pixels.
                bmOptions.inSampleSize = 16
                bp = BitmapFactory.decodeFile("${ctx.filesDir}/temp.jpeg", bmOptions)
                val exif = ExifInterface("${ctx.filesDir}/temp.jpeg")
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                // The EXIF orientation becomes a clockwise angle applied with a matrix so the
                // bitmap is upright; every other tag value, flips included, gives 0.
                val rotationAngle: Float = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        90f
                    }

                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        180f
                    }

                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        270f
                    }

                    else -> {
                        0f
                    }
                }
                val matrix = Matrix()
                matrix.postRotate(rotationAngle)
                bp = Bitmap.createBitmap(bp, 0, 0, bp.width, bp.height, matrix, false)
                // Quality is 1500 divided by rowBytes, times 100, capped at 100. A 250-pixel-wide
                // ARGB_8888 row is 1000 bytes, which gives 150 and so 100; a 1000-pixel row of
                // 4000 bytes gives 37. The result overwrites temp.jpeg.
                bp?.compress(
                    Bitmap.CompressFormat.JPEG,
                    (1500f / bp.rowBytes * 100f).toInt().coerceAtMost(100),
                    FileOutputStream("${ctx.filesDir}/temp.jpeg")
                )
            } else {
                val data: Intent? = it.data
                // Gallery images are decoded at full size from the content URI. EXIF is read from
                // a file path resolved by UriHelper, and the result is dropped if no path is
                // found.
                bp = data?.data?.let { image ->
                    BitmapFactory.decodeStream(ctx.contentResolver.openInputStream(image))
                }
                if (data?.data == null) return@registerForActivityResult
                val exif = ExifInterface(
                    UriHelper.getInstance(ctx).getPath(data?.data!!) ?: return@registerForActivityResult
                )
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                val rotationAngle: Float = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        90f
                    }

                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        180f
                    }

                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        270f
                    }

                    else -> {
                        0f
                    }
                }
                val matrix = Matrix()
                matrix.postRotate(rotationAngle)
                // The rotated gallery bitmap is also written to temp.jpeg, using the same
                // size-based quality.
                bp = Bitmap.createBitmap(bp!!, 0, 0, bp.width, bp.height, matrix, false)
                bp?.compress(
                    Bitmap.CompressFormat.JPEG,
                    (1500f / bp.rowBytes * 100f).toInt().coerceAtMost(100),
                    FileOutputStream("${ctx.filesDir}/temp.jpeg")
                )
            }
            // Either branch hands the upright bitmap to FragImageEditor. Only an OK result from
            // the editor sets file, rewrites temp.jpeg at quality 100 and updates the preview, so
            // a cancelled edit leaves file unchanged.
            if (bp == null) return@registerForActivityResult
            val fragImageEditor = FragImageEditor(bp) { a, b ->
                if (a != Activity.RESULT_OK) return@FragImageEditor
                file = "${ctx.filesDir}/temp.jpeg"
                b.compress(Bitmap.CompressFormat.JPEG, 100, FileOutputStream(file))
                binding.ivEventDetails.load(b)
            }
            ctx.navigateTo(fragImageEditor, true)
        }

    /**
     * Rebuilds the chip row from event.interest: it removes the old chips, clears selectedIndex,
     * and adds one disabled, unchecked chip per interest inside a padded RelativeLayout, recording
     * each id. An interest with a null id throws at id!!, which the catch logs, and chips added
     * before it stay. The loader is dismissed 100 ms later either way.
     */
    private fun prepareInterest() {
        val inteirest: ArrayList<RefModel> = ArrayList()
        inteirest.addAll(RefDataModel.getRefData().getArray("interests"))
        if (inteirest.size > 1)
            inteirest.sortBy { t -> t.name.lowercase() }
        binding.flex.removeAllViews()
        try {
            selectedIndex.clear()
            val eventsModel = event.interest
            for (r in 0..<eventsModel.size) {
                val mChip = ItemInterestsChipSquadBinding.inflate(layoutInflater)
                mChip.root.text = eventsModel[r].title
                mChip.root.typeface = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
                mChip.root.chipMinHeight = toPx(ctx, 28f)
                mChip.root.chipEndPadding = toPx(ctx, 6f)
                mChip.root.chipStartPadding = toPx(ctx, 6f)
                mChip.root.tag = eventsModel[r]
                mChip.root.isEnabled = false
                mChip.root.isChecked = false
                selectedIndex.add(eventsModel[r].id!!)

                // toPx(ctx, 4f) of padding on every side of each wrapper spaces the chips apart in
                // the flex row.
                val i = toPx(ctx, 4f).toInt()
                val frameLayout = RelativeLayout(ctx)

                frameLayout.layoutParams =
                    FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        FlexboxLayout.LayoutParams.WRAP_CONTENT
                    )
                frameLayout.setPadding(i, i, i, i)
                frameLayout.addView(mChip.root)
                binding.flex.addView(frameLayout)
            }


        } catch (e: java.lang.Exception) {
            Log.e(TAG, "prepareInterest: $e")
        }
        postDelayed({
            loader?.dismiss()
        }, 100)
    }

    /**
     * Takes the chooser's result, replaces event.interest with res, and then rebuilds selected and
     * the chips; any other key is ignored.
     */
    private val fragListener = FragSelectedInterestListener { key, res ->
        if (key == "interests") {
            event.interest.clear()
            event.interest = res
            selected = ""
            for (r in 0..<event.interest.size) {
                selected = selected + event.interest[r].title + ","
            }
            prepareInterest()
        }
    }

    /**
     * Turns every form field into a text/plain part and sends them with postUpdateEvents. The call
     * is asynchronous, and both of its callbacks dismiss the loader.
     */
    fun updateEvent() {
        // Protects the selectedIndex[0] read below, which would throw on an empty list.
        if (selectedIndex.isEmpty()) {
            showSnackBar("Please select at least 1 interest.")
            return
        }
        loader = showLoader()

        // guid and username come from stored preferences.
        val user_id = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            Preference.preferenceInstance.readString("guid")
        )
        val userid = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            Preference.preferenceInstance.readString("username")
        )
        val name =
            RequestBody.create("text/plain".toMediaTypeOrNull(), binding.name.text.toString())
        val description =
            RequestBody.create("text/plain".toMediaTypeOrNull(), binding.desc.text.toString())
        val start_date: RequestBody
        val end_date: RequestBody
        // Labels are parsed back from the display format into the server's "yyyy-MM-dd HH:mm:ss",
        // so a label showing 02:07 PM is sent as 14:07:00.
        start_date = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                SimpleDateFormat("MMMM dd, yyyy hh:mm a").parse(
                    binding.startDate.text.toString()
                )
            )
        )
        end_date = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                SimpleDateFormat("MMMM dd, yyyy hh:mm a").parse(
                    binding.endDate.text.toString()
                )
            )
        )
        val locationname =
            RequestBody.create("text/plain".toMediaTypeOrNull(), binding.location.text.toString())
        val address =
            RequestBody.create("text/plain".toMediaTypeOrNull(), binding.address.text.toString())
        val event_type =
            RequestBody.create("text/plain".toMediaTypeOrNull(), selectedEventType.toString())
        val link = RequestBody.create("text/plain".toMediaTypeOrNull(), binding.link.text.toString())
        // A squad chosen on this screen wins; otherwise the event's existing squad_id is sent, and
        // if there is neither the part is null.
        var squad_id: RequestBody? = null
        if (FragCreateEvent.squad != null) squad_id = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            FragCreateEvent.squad!!.squadid
        )
        else {
            if (event.squad_id != null) squad_id = RequestBody.create(
                "text/plain".toMediaTypeOrNull(),
                event.squad_id
            )
        }
        // Coordinates come from the LocationDetail in the address field's tag when there is one,
        // and otherwise from the event's stored values.
        val latitude = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            (binding.address.tag as EditLocation.LocationDetail?)?.latitude?.toString()
                ?: event.latitude.toString()
        )
        val longitude = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            (binding.address.tag as EditLocation.LocationDetail?)?.longitude?.toString()
                ?: event.longitude.toString()
        )
        // At most three interest ids are sent; with two chips, interestId3 is null.
        val interestId1 =
            RequestBody.create("text/plain".toMediaTypeOrNull(), selectedIndex[0])
        val interestId2: RequestBody?
        if (selectedIndex.size < 2) interestId2 =
            null else interestId2 =
            RequestBody.create("text/plain".toMediaTypeOrNull(), selectedIndex[1])
        val interestId3: RequestBody?
        if (selectedIndex.size < 3) interestId3 =
            null else interestId3 =
            RequestBody.create("text/plain".toMediaTypeOrNull(), selectedIndex[2])

        // The file name is the current time in milliseconds plus ".jpeg". The part is passed only
        // when file is non-empty, that is after an image edit was confirmed.
        val image = MultipartBody.Part.createFormData(
            "event_image", "${System.currentTimeMillis()}.jpeg",
            File(file).asRequestBody("image".toMediaTypeOrNull())
        )
        val visibility =
            RequestBody.create("text/plain".toMediaTypeOrNull(), eventType)
        val id = RequestBody.create("text/plain".toMediaTypeOrNull(), event.id)
        ApiClient.client.postUpdateEvents(
            id,
            user_id,
            userid,
            name,
            description,
            start_date,
            end_date,
            locationname,
            address,
            event_type,
            link,
            squad_id,
            latitude,
            longitude,
            interestId1,
            interestId2,
            interestId3,
            visibility,
            if (file.length == 0) null else image
        )
            .enqueue(object : Callback<ResponseBean<JsonElement>> {
                override fun onResponse(
                    call: Call<ResponseBean<JsonElement>>,
                    response: Response<ResponseBean<JsonElement>>
                ) {
                    // The server message is shown whatever the outcome, and code 1 marks success.
                    loader?.dismiss()
                    this@FragEditEvent.showSnackBar(response.body()?.msg.toString())
                    if (response.body()?.code == 1) {
                        try {
                            SquadDetail(
                                binding.name.text.toString()
                                    .trim(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                0.0,
                                0.0,
                                "",
                                "",
                                response.body()!!
                                    .data!!.asJsonObject.get("image").asString
                            )
                        } catch (e: java.lang.Exception) {
                            Log.e(TAG, "onResponse: $e")
                        }
                        // On success, the event's chat document gets the new title and the image
                        // value returned by the server, as two separate updates.
                        Firebase.firestore.document("spinnr-events-chat/${event.id}")
                            .update(
                                "detail.name",
                                binding.name.text.toString()
                            )
                        Firebase.firestore.document("spinnr-events-chat/${event.id}")
                            .update(
                                "detail.image",
                                response.body()!!.data!!
                                    .asJsonObject.get("image").asString
                            )
                        // Calls ctx.backPress twice to go back two steps once the update has
                        // succeeded.
                        ctx.backPress()
                        ctx.backPress()
                    }
                }

                override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                    loader?.dismiss()
                    // A failure shows the no-internet text when offline, and otherwise the
                    // exception's message.
                    if (this@FragEditEvent.netNotConnected()) {
                        this@FragEditEvent.showSnackBar(getString(R.string.no_internet))
                    } else {
                        this@FragEditEvent.showSnackBar(t.message.toString())
                    }
                }

            })
    }

    companion object {
        /**
         * Log tag taken from the class's simple name.
         */
        private val TAG = FragEditEvent::class.simpleName

        /**
         * The event being edited, which must be set before this fragment creates its view.
         * fragListener assigns a new interest list on this same object, so every holder of the
         * object sees the change.
         */
        lateinit var event: EventsImpl.EventsModel
    }


}
