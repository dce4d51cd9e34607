/*
 * Edits an existing event in a six-step wizard and sends the changes as one multipart update
 * request. The companion `event` must be set before the view is created, because setup fills every
 * field from it and createEvent reads its id, squad and coordinates. The back and next handlers
 * move `index` through the steps, check the page being left, swap page visibility and refresh the
 * step markers, and the final next press calls createEvent. The image launcher, the date and time
 * pickers, the type spinner and the interest chips each write into fields (file, startTime,
 * endTime, selectedEventType, selctedIndex) that createEvent reads later. The squad link is shared
 * through FragCreateEvent.squad, which this screen reads on resume and clears when destroyed or
 * when the event is made private.
 */
package com.app.spinnr.frag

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
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.custom.UpdateLocation
import com.app.spinnr.databinding.FragUpdateEventBinding
import com.app.spinnr.databinding.ItemChipSquadBinding
import com.app.spinnr.frag.squad.FragSquadInviteGroup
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
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.isOffendWord
import com.app.spinnr.util.showBottomSheetOptionDialog
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.toPx
import com.app.spinnr.App
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.JsonElement
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragUpdateEvent : Fragment() {
    lateinit var binding: FragUpdateEventBinding
    lateinit var ctx: ActHome
    /**
     * Current wizard step, 1 to 6. It is not the page number; the mapping is given above the back
     * handler.
     */
    var index = 1
    var loader: Loader? = null
    /**
     * Refids of the checked interest chips, stored as strings. The first three are sent as
     * interest1 to interest3, and step 5 requires at least one.
     */
    var selctedIndex = mutableListOf<String>()
    /**
     * Spinner position plus one: 1 Virtual & In person, 2 In person, 3 Virtual. It stays -1 until
     * the spinner reports a selection, and it is also sent as the event's type.
     */
    var selectedEventType = -1
    /**
     * Set on the first onCreateView so that later calls reuse the existing binding instead of
     * inflating and filling the form again. This keeps edits made before a pushed screen, such as
     * the image editor or squad picker, was opened.
     */
    var loaded = false
    /**
     * Epoch millis of the chosen start and end, seeded from the event in setup. They are used only
     * to compare the two values in the pickers; createEvent reads the label text instead.
     */
    var startTime = 0L
    var endTime = 0L
    /**
     * Path of the edited image. It stays empty until the image editor returns RESULT_OK, and while
     * it is empty createEvent sends no image part.
     */
    var file = ""
    /**
     * Tells the launcher callback whether the result came from the camera, which wrote into
     * temp.jpeg, or from a picker, which returns a content URI.
     */
    var fromCamera = false
    /**
     * Visibility value, "private" or "public". It is taken from the event and changed by the two
     * privacy panels.
     */
    var eventType = "private"

    companion object {
        /**
         * Event being edited. The caller sets it before this fragment is shown; reading this
         * lateinit before that throws.
         */
        lateinit var event: EventsImpl.EventsModel
    }

    /**
     * Handles both camera and gallery results: it decodes the image, undoes its EXIF rotation,
     * writes a recompressed copy to temp.jpeg and opens FragImageEditor with the bitmap.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Any result other than cancel is processed. If a gallery result carries no data URI,
        // decodedByte stays null and no editor is opened.
        if (it.resultCode != Activity.RESULT_CANCELED) {
            var decodedByte: Bitmap? = null
            if (fromCamera.not()) {
                it.data?.data?.let { uri ->
                    val input = ctx.contentResolver.openInputStream(uri)
                    val image = BitmapFactory.decodeStream(input)
                    val uriHelper = UriHelper.getInstance(ctx)
                    // UriHelper turns the content URI into a file path so that ExifInterface can
                    // read the orientation. When no path is found, the callback returns without
                    // showing the editor.
                    val path = uriHelper.getPath(uri)
                    if (path != null) {
                        // Turn the EXIF orientation into a rotation angle
                        val imageRotation = when (ExifInterface(path).getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                        )) {
                            ExifInterface.ORIENTATION_ROTATE_180 -> 180.0f
                            ExifInterface.ORIENTATION_ROTATE_90 -> 90.0f
                            ExifInterface.ORIENTATION_ROTATE_270 -> 270.0f
                            else -> 0.0f
                        }
                        val matrix = Matrix()
                        matrix.postRotate(imageRotation)
                        // Rotating by the EXIF angle gives an upright bitmap, since the decoded
                        // pixels ignore the orientation tag.
                        decodedByte = Bitmap.createBitmap(image!!, 0, 0, image.width, image.height, matrix, false)
                        // Quality is 1500 divided by the row byte count, times 100, capped at 100.
                        // A 1000-pixel-wide ARGB_8888 bitmap has 4000 row bytes and gets 37; a
                        // 300-pixel-wide one gets 125, capped to 100. Wider images are compressed
                        // harder.
                        decodedByte?.compress(
                            Bitmap.CompressFormat.JPEG,
                            (1500.0f / decodedByte!!.rowBytes * 100.0f).toInt().coerceAtMost(100), FileOutputStream("${ctx.filesDir}/temp.jpeg")
                        )
                    } else return@registerForActivityResult
                }
            } else {
                val options = BitmapFactory.Options()
                // Decodes at one sixteenth of the width and height, so a 4000 by 3000 photo comes
                // in at about 250 by 187.
                options.inSampleSize = 16
                // The camera app wrote the photo to this path through the FileProvider URI passed
                // as EXTRA_OUTPUT at launch.
                val image = BitmapFactory.decodeFile("${ctx.filesDir}/temp.jpeg", options)
                // Turn the EXIF orientation into a rotation angle
                val imageRotation = when (ExifInterface("${ctx.filesDir}/temp.jpeg").getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )) {
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180.0f
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90.0f
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270.0f
                    else -> 0.0f
                }
                val matrix = Matrix()
                matrix.postRotate(imageRotation)
                // Uses the same rotation and recompression as the gallery path. The compressed
                // copy overwrites the camera's file only after its EXIF tag has been read.
                decodedByte = Bitmap.createBitmap(image, 0, 0, image.width, image.height, matrix, false)
                decodedByte?.compress(
                    Bitmap.CompressFormat.JPEG,
                    (1500.0f / decodedByte!!.rowBytes * 100.0f).toInt().coerceAtMost(100), FileOutputStream("${ctx.filesDir}/temp.jpeg")
                )
            }

            if (decodedByte != null) {
                // The editor is pushed as a new screen. Its callback acts only on RESULT_OK, so
                // leaving the editor any other way keeps the previous `file` and image.
                ctx.navigateTo(FragImageEditor(decodedByte!!) { result, bitmap ->
                    if (result == Activity.RESULT_OK) {
                        // Setting `file` here means that only an image accepted in the editor is
                        // uploaded.
                        file = "${ctx.filesDir}/temp.jpeg"
                        binding.image.load(bitmap)
                        // Overwrites temp.jpeg at full quality with the edited bitmap, which
                        // createEvent uploads from this path.
                        bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            100, FileOutputStream(file)
                        )
                        Log.e("423u5", "UPDATE HERE UPDATE ")
                    }
                }, true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returning the cached root keeps every field and the current step when the view is
        // recreated after a pushed screen is popped.
        if (loaded) {
            return binding.root
        }
        loaded = true

        binding = FragUpdateEventBinding.inflate(inflater, container, false)
        // ActHome is required for the navigateTo, backPress and hideKeyboard calls used
        // throughout.
        ctx = requireActivity() as ActHome
        setup()
        return binding.root
    }

    override fun onDestroy() {
        // Clears the squad shared with FragCreateEvent so that a later create or update screen
        // starts with no linked squad.
        FragCreateEvent.squad = null
        super.onDestroy()
    }

    override fun onResume() {
        // Shows the squad stored in FragCreateEvent.squad whenever the screen comes back into
        // view, so a squad set while this screen was covered appears on the link label.
        if (FragCreateEvent.squad != null) {
            binding.linksquad.text = "Link to: ${FragCreateEvent.squad?.detail?.name}"
        }
        super.onResume()
    }

    fun setup() {
        // Back stays disabled for 1000 ms after setup, and the delayed callback re-enables it.
        binding.back.isEnabled = false
        com.app.spinnr.util.postDelayed({ binding.back.isEnabled = true }, 1000)
        // Each of these filters rejects a whole insertion if any inserted character is of type
        // OTHER_SYMBOL or SURROGATE, such as most emoji. Returning "" drops the inserted text and
        // returning null keeps it, so pasting a phrase that holds one emoji inserts nothing.
        binding.location.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {

                for (i in start until end) {
                    val type = Character.getType(source[i])
                    if (type == Character.OTHER_SYMBOL.toInt() || type == Character.SURROGATE.toInt()) return ""
                }

                return null
            }
        })
        binding.link.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {

                for (i in start until end) {
                    val type = Character.getType(source[i])
                    if (type == Character.OTHER_SYMBOL.toInt() || type == Character.SURROGATE.toInt()) return ""
                }

                return null
            }
        })
        binding.address.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {

                for (i in start until end) {
                    val type = Character.getType(source[i])
                    if (type == Character.OTHER_SYMBOL.toInt() || type == Character.SURROGATE.toInt()) return ""
                }

                return null
            }
        })
        // The name also has a 50-character cap. The filters run in array order, so the symbol
        // check sees the input before the length filter trims it.
        binding.name.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                for (i in start until end) {
                    val type = Character.getType(source[i])
                    if (type == Character.OTHER_SYMBOL.toInt() || type == Character.SURROGATE.toInt()) return ""
                }
                return null
            }
        }, InputFilter.LengthFilter(50))
        // The description is capped at 500 characters, after the same symbol check.
        binding.desc.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {

                for (i in start until end) {
                    val type = Character.getType(source[i])
                    if (type == Character.OTHER_SYMBOL.toInt() || type == Character.SURROGATE.toInt()) return ""
                }

                return null
            }
        }, InputFilter.LengthFilter(500))



        // Fills the privacy panels from the stored visibility. Any value other than "private" is
        // shown as public.
        eventType = event.visibility
        if (eventType == "private") {
            // The chosen option gets the img_fill_check icon and the bg_private_event background;
            // the other gets img_select_ and bg_public_event. The squad link is offered only while
            // public is chosen.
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
        // Switching to private hides the link, clears its label and drops any squad in
        // FragCreateEvent.squad. createEvent then falls back to the event's own squad_id.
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

        // Switching to public only shows the link again; a squad dropped by an earlier private
        // click is not restored.
        binding.publicRl.setOnClickListener {
            eventType = "public"
            binding.privacyPublicIv.setImageDrawable(ctx.getDrawable(R.mipmap.img_fill_check))
            binding.privacyPrivateIv.setImageDrawable(ctx.getDrawable(R.mipmap.img_select_))
            binding.publicRl.background = ctx.getDrawable(R.drawable.bg_private_event)
            binding.privateRl.background = ctx.getDrawable(R.drawable.bg_public_event)
            binding.linksquad.visibility = View.VISIBLE
        }

        // For an event already linked to a squad, the squad's Firestore document is observed and
        // its name is shown on the link label. The listener fires again each time the document
        // changes.
        if (event.squad_id != null && event.squad_id != "") {
            Firebase.firestore.document("spinnr-squads/${event.squad_id}/")
                .addSnapshotListener { value, error ->
                    if (value == null) {
                        Log.e("423u5", "VALUE NULL")
                        return@addSnapshotListener
                    }
                    // A snapshot that does not map to SquadImpl returns early and leaves the label
                    // as it is.
                    val squadImpl = value.toObject(SquadImpl::class.java) ?: return@addSnapshotListener
                    binding.linksquad.text = "Link to: ${squadImpl.detail.name}"
                }
        }

        binding.linksquad.setOnClickListener {
            // Sets the flag on FragSquadInviteGroup before pushing that screen.
            FragSquadInviteGroup.event = true
            ctx.navigateTo(FragSquadInviteGroup(), true)
        }
        // Steps map to pages as 1 -> page1, 2 -> page6, 3 -> page2, 4 -> page3, 5 -> page4, 6 -> page5
        binding.back.setOnClickListener {
            // Decrementing first means that index 0 opens the cancel dialog, and answer 1 pops
            // this screen.
            index--
            if (index < 1) {
                showOptionDialog("Cancel Event", "Are you sure you’d like to cancel updating an event?", true) {
                    if (it == 1) {
                        ctx.backPress()
                    }
                }
            }
            else if (index == 1) {
                binding.page1.visibility = View.VISIBLE
                binding.page2.visibility = View.GONE
                binding.page3.visibility = View.GONE
                binding.page4.visibility = View.GONE
                binding.page5.visibility = View.GONE
                binding.page6.visibility = View.GONE
            } else if (index == 2) {
                binding.page1.visibility = View.GONE
                binding.page2.visibility = View.GONE
                binding.page3.visibility = View.GONE
                binding.page4.visibility = View.GONE
                binding.page5.visibility = View.GONE
                binding.page6.visibility = View.VISIBLE
            } else if (index == 3) {
                binding.page1.visibility = View.GONE
                binding.page2.visibility = View.VISIBLE
                binding.page3.visibility = View.GONE
                binding.page4.visibility = View.GONE
                binding.page5.visibility = View.GONE
                binding.page6.visibility = View.GONE
            } else if (index == 4) {
                binding.page1.visibility = View.GONE
                binding.page2.visibility = View.GONE
                binding.page3.visibility = View.VISIBLE
                binding.page4.visibility = View.GONE
                binding.page5.visibility = View.GONE
                binding.page6.visibility = View.GONE
            } else if (index == 5) {
                binding.page1.visibility = View.GONE
                binding.page2.visibility = View.GONE
                binding.page3.visibility = View.GONE
                binding.page4.visibility = View.VISIBLE
                binding.page5.visibility = View.GONE
                binding.page6.visibility = View.GONE
            } else if (index == 6) {
                binding.page1.visibility = View.GONE
                binding.page2.visibility = View.GONE
                binding.page3.visibility = View.GONE
                binding.page4.visibility = View.GONE
                binding.page5.visibility = View.VISIBLE
                binding.page6.visibility = View.GONE
            }
            // Refreshes the step markers for the new index. For index 0 no branch in
            // updateIndication matches, so the markers stay as they were.
            updateIndication()
        }

        // Asks the same question as backing out of step 1; answer 1 leaves without saving.
        binding.cancel.setOnClickListener {
            showOptionDialog("Cancel Event", "Are you sure you’d like to cancel updating an event?", true) {
                if (it == 1) {
                    ctx.backPress()
                }
            }
        }

        binding.next.setOnClickListener {
            // The keyboard is hidden and connectivity is checked before any validation, so a tap
            // while offline never advances the step.
            ctx.hideKeyboard()
            if (netNotConnected()) {
                showSnackBar(getString(R.string.no_internet))
                return@setOnClickListener
            }
            // Checks apply to the step being left. Step 1 needs a title and description, step 3
            // both dates, step 4 the fields for the chosen type, and step 5 the interests; steps 2
            // and 6 pass with no check here.
            if (index == 1) {
                if (binding.name.text.isBlank()) {
                    showSnackBar("Please enter title")
                    return@setOnClickListener
                }
                if (binding.desc.text.isBlank()) {
                    showSnackBar("Please enter description")
                    return@setOnClickListener
                }
                // If isOffendWord matches the title or the description, the blocked-words dialog
                // is shown and the user stays on step 1. The dialog's answer is ignored.
                if (binding.name.text.toString().isOffendWord()) {
                    showOptionDialog(
                        "Blocked Words",
                        "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                        "Cancel",
                        "Try Again"
                    ) { }
                    return@setOnClickListener
                }
                if (binding.desc.text.toString().isOffendWord()) {
                    showOptionDialog(
                        "Blocked Words",
                        "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                        "Cancel",
                        "Try Again"
                    ) { }
                    return@setOnClickListener
                }
            } else if (index == 3) {
                if (binding.startDate.text.isBlank()) {
                    showSnackBar("Please enter start date")
                    return@setOnClickListener
                }
                if (binding.endDate.text.isBlank()) {
                    showSnackBar("Please enter end date")
                    return@setOnClickListener
                }
            } else if (index == 4) {
                // Types 1 (Virtual & In person) and 3 (Virtual) need a link that matches
                // Patterns.WEB_URL after trimming. A blank link gets its own message first.
                if (selectedEventType == 1) {
                    if (binding.link.text.isBlank()) {
                        showSnackBar("Please enter link")
                        return@setOnClickListener
                    } else {
                        if (!Patterns.WEB_URL.matcher(binding.link.text.trim()).matches()) {
                            showSnackBar("Please enter valid link")
                            return@setOnClickListener
                        }
                    }
                }

                if (selectedEventType == 3) {
                    if (binding.link.text.isBlank()) {
                        showSnackBar("Please enter link")
                        return@setOnClickListener
                    } else {
                        if (!Patterns.WEB_URL.matcher(binding.link.text.trim()).matches()) {
                            showSnackBar("Please enter valid link")
                            return@setOnClickListener
                        }
                    }
                }

                // Types 1 and 2 need both the location text and the address. Type 3 skips these
                // checks, since those fields are hidden for it.
                if (selectedEventType == 1 || selectedEventType == 2) {
                    if (binding.location.text.isBlank()) {
                        showSnackBar("Please enter location")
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
                // createEvent reads selctedIndex[0] without a size check, and this check is what
                // makes sure that element exists.
                if (selctedIndex.size == 0) {
                    showSnackBar("Please select at least 1 interest.")
                    return@setOnClickListener
                }
            }
            // The step advances only after the checks above pass.
            index++
            if (index == 2) {
                binding.page1.visibility = View.GONE
                binding.page2.visibility = View.GONE
                binding.page3.visibility = View.GONE
                binding.page4.visibility = View.GONE
                binding.page5.visibility = View.GONE
                binding.page6.visibility = View.VISIBLE
            } else if (index == 3) {
                binding.page1.visibility = View.GONE
                binding.page2.visibility = View.VISIBLE
                binding.page3.visibility = View.GONE
                binding.page4.visibility = View.GONE
                binding.page5.visibility = View.GONE
                binding.page6.visibility = View.GONE
            } else if (index == 4) {
                binding.page1.visibility = View.GONE
                binding.page2.visibility = View.GONE
                binding.page3.visibility = View.VISIBLE
                binding.page4.visibility = View.GONE
                binding.page5.visibility = View.GONE
                binding.page6.visibility = View.GONE
            } else if (index == 5) {
                binding.page1.visibility = View.GONE
                binding.page2.visibility = View.GONE
                binding.page3.visibility = View.GONE
                binding.page4.visibility = View.VISIBLE
                binding.page5.visibility = View.GONE
                binding.page6.visibility = View.GONE
            } else if (index == 6) {
                binding.page1.visibility = View.GONE
                binding.page2.visibility = View.GONE
                binding.page3.visibility = View.GONE
                binding.page4.visibility = View.GONE
                binding.page5.visibility = View.VISIBLE
                binding.page6.visibility = View.GONE
            } else if (index == 7) {
                // Moving past the last step puts index back to 6, so the last page and the full
                // marker row stay shown while the request runs and after it fails.
                index = 6
                createEvent()
            }
            updateIndication()
        }

        binding.name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the characters left: 12 typed characters give "38 / 50".
                binding.nameCount.text = "${(50 - s.toString().length)} / 50"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.desc.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Does the same for the description: 120 characters give "380 / 500".
                binding.descCount.text = "${(500 - s.toString().length)} / 500"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Tapping the start label opens a date picker and then a time picker in keyboard mode. The
        // chosen date waits in `date` until the time is confirmed.
        binding.startDate.setOnClickListener {
            var date = ""
            var picker = MaterialTimePicker.Builder()
                .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
                .build()
            picker.addOnPositiveButtonClickListener {
                // Joins both pickers into one string. Day 5 of month index 2 at 14:30 gives text
                // starting "5 3 " and ending ", 14 30", which the "dd MM yyyy, HH mm" pattern
                // parses.
                val updatedTime = "$date, ${picker.hour} ${picker.minute}"
                val old = SimpleDateFormat("dd MM yyyy, HH mm")
                // Display pattern, for example "March 5, …, 02:30 PM" in an English locale.
                // createEvent parses this label text back.
                val current = SimpleDateFormat("MMMM d, yyyy hh:mm a")
                startTime = old.parse(updatedTime)!!.time
                // A start at or after the current end shows the message and returns before the
                // label is rewritten, so the label keeps its previous text.
                if (startTime >= endTime) {
                    if (startTime != 0L) {
                        showSnackBar("End date should not be prior to start date.")
                        return@addOnPositiveButtonClickListener
                    }
                }
                binding.startDate.text = current.format(old.parse(updatedTime))
            }
            DatePickerDialog(ctx,
                { _, year, monthOfYear, dayOfMonth ->
                    date = "$dayOfMonth ${monthOfYear + 1} $year"
                    // The time picker opens only after a date is set; cancelling the date dialog
                    // shows nothing.
                    picker.show(childFragmentManager, "anything")
                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance()
                    .get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            ).show()

        }

        // The end picker works the same way, but here the new endTime is compared with the current
        // startTime.
        binding.endDate.setOnClickListener {
            var date = ""
            var picker = MaterialTimePicker.Builder()
                .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
                .build()
            picker.addOnPositiveButtonClickListener {
                val updatedTime = "$date, ${picker.hour} ${picker.minute}"
                val old = SimpleDateFormat("dd MM yyyy, HH mm")
                val current = SimpleDateFormat("MMMM d, yyyy hh:mm a")

                endTime = old.parse(updatedTime)!!.time
                // An end at or before the start is rejected, and the label keeps its old text.
                if (startTime >= endTime) {
                    if (endTime != 0L) {
                        showSnackBar("End date should not be prior to start date.")
                        return@addOnPositiveButtonClickListener
                    }
                }
                binding.endDate.text = current.format(old.parse(updatedTime))
            }
            DatePickerDialog(ctx,
                { _, year, monthOfYear, dayOfMonth ->
                    date = "$dayOfMonth ${monthOfYear + 1} $year"
                    picker.show(childFragmentManager, "anything")
                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance()
                    .get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            ).show()

        }

        // Interest chips are built one second after setup rather than inside it.
        postDelayed({
            prepareInterest()
        }, 1000)

        // Positions 0, 1 and 2 become selectedEventType 1, 2 and 3 in onItemSelected.
        val adapter =
            ArrayAdapter(ctx, android.R.layout.simple_spinner_item, mutableListOf("Virtual & In person", "In person", "Virtual"))
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        binding.type.adapter = adapter
        binding.type.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // All location and link views are hidden first, then each position shows its
                    // own set again: 0 shows both groups, 1 only the address and location views, 2
                    // only the link views.
                    binding.tv8.visibility = View.GONE
                    binding.address.visibility = View.GONE
                    binding.locationSpace.visibility = View.GONE
                    binding.cv1.visibility = View.GONE
                    binding.tv9.visibility = View.GONE
                    binding.location.visibility = View.GONE
                    binding.tv6.visibility = View.GONE
                    binding.link.visibility = View.GONE
                    when (position) {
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
                    // Stored one-based so that it matches the server value, which setup turns back
                    // into a position by subtracting one.
                    selectedEventType = position + 1
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }

        // Offers the camera as option 0 and the gallery as option 1; each path that gets through
        // its permission checks ends by launching `launcher`.
        binding.image.setOnClickListener {
            showBottomSheetOptionDialog(
                mutableListOf<String>(
                    getString(R.string.capture_from_camera),
                    getString(R.string.select_from_camera_roll)
                )
            ) {
                if (it == 0) {
                    if (ContextCompat.checkSelfPermission(
                            ctx,
                            android.Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_DENIED
                    ) {
                        // With no rationale to show and "ftp_camera" already false, only the app
                        // settings screen is offered. Otherwise the flag is set to false and the
                        // permission is requested through the activity with code 3001.
                        if (!shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA) && !Preference.getPreferenceInstance()
                                .readBoolean("ftp_camera", true)
                        ) {
                            showOptionDialog(
                                getString(R.string.permission_alert),
                                getString(R.string.capture_permission),
                                getString(R.string.cancel),
                                getString(R.string.setting)
                            ) {
                                if (it == 1) {
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    val uri = Uri.fromParts("package", ctx.packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }
                            }
                        } else {
                            Preference.getPreferenceInstance().writeBoolean("ftp_camera", false)
                            ctx.requestPermissions(
                                arrayOf(android.Manifest.permission.CAMERA), 3001
                            )
                        }
                        // After any permission prompt the camera is not launched; the user has to
                        // tap again.
                        return@showBottomSheetOptionDialog
                    }
                    // The camera app writes into temp.jpeg through a FileProvider URI with
                    // authority com.app.spinnr.provider, and the launcher then reads that same
                    // file.
                    val file = File("${ctx.filesDir}/temp.jpeg")
                    val uri = FileProvider.getUriForFile(
                        ctx,
                        "com.app.spinnr.provider",
                        file
                    )
                    val i = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    i.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    fromCamera = true
                    launcher.launch(i)
                } else if (it == 1) {
                    fromCamera = false
                    // On API 33 and above the system photo picker is used, and no storage
                    // permission is checked.
                    if (Build.VERSION.SDK_INT >= 33) {
                        fromCamera = false
                        val intent = Intent(MediaStore.ACTION_PICK_IMAGES)
                        intent.type = "image/*"
                        launcher.launch(intent)
                    } else {
                        // Below API 33, READ_EXTERNAL_STORAGE is checked. When it is denied, only
                        // the settings screen is offered; no runtime request is made.
                        if (ContextCompat.checkSelfPermission(
                                ctx,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_DENIED
                        ) {
                            showOptionDialog(
                                getString(R.string.permission_alert),
                                getString(R.string.capture_permission),
                                getString(R.string.cancel),
                                getString(R.string.setting)
                            ) {
                                if (it == 1) {
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    val uri = Uri.fromParts("package", ctx.packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }
                            }
                            return@showBottomSheetOptionDialog
                        } else {
                            val intent = Intent(Intent.ACTION_GET_CONTENT)
                            intent.type = "image/*"
                            launcher.launch(intent)
                        }
                    }

                }
            }
        }

        // Server times use "yyyy-MM-dd HH:mm:ss". They are reformatted into the same display form
        // the pickers write to the labels.
        val sdf = java.text.SimpleDateFormat("MMMM d, yyyy hh:mm a")
        val s = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        binding.name.setText(event.title)
        binding.desc.setText(event.description)
        binding.startDate.text = sdf.format(s.parse(event.startDate))
        binding.endDate.text = sdf.format(s.parse(event.endDate))
        // Seeding startTime and endTime lets the pickers compare a new value against the event's
        // existing times.
        startTime = s.parse(event.startDate)!!.time
        endTime = s.parse(event.endDate)!!.time
        Log.e("423u5", "TIME $startTime || $endTime")
        // eventType is one-based, so a value of 1 selects position 0. The spinner then reports the
        // selection to onItemSelected, which sets selectedEventType and the field visibility.
        binding.type.setSelection(event.eventType.toInt() - 1)
        binding.address.setText(event.address)
        binding.location.setText(event.location)
        binding.link.setText(event.link)
        binding.image.load(event.image)
        binding.locations.bindToBinding(binding)
    }

    /**
     * Builds one checkable chip per "interests" reference entry, sorted by lowercase name, in the
     * flex layout. It then checks the chips that match the event's current interests.
     */
    fun prepareInterest() {
        val list = ArrayList<RefModel>()
        list.addAll(RefDataModel.getRefData().getArray("interests"))
        if (list.size > 1) {
            list.sortBy { it.name.lowercase() }
        }
        list.forEach {
            try {
                // Each chip keeps its RefModel in `tag`. The click handler also reaches the entry
                // through the captured `it`.
                val cl = ItemChipSquadBinding.inflate(layoutInflater)
                cl.root.text = it.name
                cl.root.typeface = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
                cl.root.chipMinHeight = ctx.toPx(45f)
                cl.root.chipEndPadding = ctx.toPx(12f)
                cl.root.chipStartPadding = ctx.toPx(12f)
                cl.root.tag = it
                cl.root.setOnClickListener { view ->
                    var selected = 0
                    // Counts the checked chips in the flex layout, where each child is a
                    // RelativeLayout holding its Chip at index 0, as built below. The count
                    // includes the chip just tapped, since its checked state has already toggled.
                    for (i in 0 until binding.flex.childCount) {
                        val child =
                            (binding.flex.getChildAt(i) as RelativeLayout).getChildAt(0) as Chip
                        if (child.isChecked) {
                            selected += 1
                        }
                    }
                    Log.e("423u5", "Selected $selected")
                    // Allow at most three interests
                    if (selected > 3) {
                        // A fourth check (selected equals 4) is undone at once, so that tap then
                        // falls into the unchecked branch below.
                        if (cl.root.isChecked) {
                            cl.root.isChecked = !cl.root.isChecked
                        }
                    }

                    if (cl.root.isChecked.not()) {
                        // Removes the first entry with this refid, if there is one.
                        for (i in 0 until selctedIndex.size) {
                            if (selctedIndex[i] == it.refid.toString()) {
                                selctedIndex.removeAt(i)
                                break
                            }
                        }
                    } else {
                        selctedIndex.add(it.refid.toString())
                    }
                    binding.flex.tag = view.tag
                }

                // A chip whose name matches the stored "create_squad_interest" is clicked in code.
                // This runs the same handler and adds its refid.
                if (Preference.getPreferenceInstance()
                        .readString("create_squad_interest") == it.name
                ) {
                    cl.root.performClick()
                }

                // Puts 8 dp of padding around each chip, converted with toPx.
                val padding = ctx.toPx(8f).toInt()
                val rl = RelativeLayout(ctx)
                rl.layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                )
                rl.setPadding(padding, padding, padding, padding)
                rl.addView(cl.root)
                binding.flex.addView(rl)
            } catch (e: Exception) {
            }

        }
        // Event interests are matched to chips by title. Setting isChecked does not run the click
        // handler, so the id is added here directly.
        try {
            for (i in event.interest) {
                for (j in 0 until binding.flex.childCount) {
                    val child =
                        (binding.flex.getChildAt(j) as RelativeLayout).getChildAt(0) as Chip
                    if (i.title == child.text) {
                        child.isChecked = true
                        selctedIndex.add(i.id!!)
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Dismisses the loader, if one is showing, 100 ms later.
        com.app.spinnr.util.postDelayed({
            loader?.dismiss()
        }, 100)
    }

    /**
     * Marks steps 1 through index with bg_create_squad_step_ and the rest with
     * bg_create_squad_step, so index 4 marks steps 1 to 4. Values outside 1 to 6 change nothing.
     */
    fun updateIndication() {
        when (index) {
            1 -> {
                binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
                binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
                binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
                binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
                binding.step6.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            }
            2 -> {
                binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
                binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
                binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
                binding.step6.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            }
            3 -> {
                binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
                binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
                binding.step6.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            }
            4 -> {
                binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
                binding.step6.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            }
            5 -> {
                binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step6.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            }
            6 -> {
                binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
                binding.step6.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            }
        }
    }

    /**
     * Wraps every form field as a text/plain part, adds the image part only when `file` is set,
     * and posts them with postUpdateEvents. On success it updates the chat title in Firestore and
     * leaves two screens.
     */
    fun createEvent() {
        loader = showLoader()
        // guid and username are read from Preference.
        val guid = RequestBody.create("text/plain".toMediaTypeOrNull(), Preference.getPreferenceInstance().readString("guid"))
        val username = RequestBody.create("text/plain".toMediaTypeOrNull(), Preference.getPreferenceInstance().readString("username"))
        val eventName = RequestBody.create("text/plain".toMediaTypeOrNull(), binding.name.text.toString())
        val eventDescription = RequestBody.create("text/plain".toMediaTypeOrNull(), binding.desc.text.toString())
        // Start and end are read back from the labels, not from startTime and endTime, and turned
        // into "yyyy-MM-dd HH:mm:ss", the same form setup parsed from the event.
        val eventStartTime = RequestBody.create(
            "text/plain".toMediaTypeOrNull(), SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(SimpleDateFormat("MMMM dd, yyyy hh:mm a").parse(binding.startDate.text.toString()))
        )
        val eventEndTime = RequestBody.create(
            "text/plain".toMediaTypeOrNull(), SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(SimpleDateFormat("MMMM dd, yyyy hh:mm a").parse(binding.endDate.text.toString()))
        )
        val eventLocation = RequestBody.create("text/plain".toMediaTypeOrNull(), binding.location.text.toString())
        val eventAddress = RequestBody.create("text/plain".toMediaTypeOrNull(), binding.address.text.toString())
        // This local `eventType` holds the numeric type and shadows the field, so the privacy
        // value is sent below as this.eventType.
        val eventType = RequestBody.create("text/plain".toMediaTypeOrNull(), selectedEventType.toString())
        val eventLink = RequestBody.create("text/plain".toMediaTypeOrNull(), binding.link.text.toString())
        // A squad chosen during this session comes first, then the event's stored squad_id, and
        // otherwise null.
        val squadId: RequestBody? = when {
            FragCreateEvent.squad != null -> RequestBody.create("text/plain".toMediaTypeOrNull(), FragCreateEvent.squad!!.squadid)
            event.squad_id != null -> RequestBody.create("text/plain".toMediaTypeOrNull(), event.squad_id)
            else -> null
        }

        // Coordinates come from the LocationDetail in binding.address.tag when one is set.
        // Otherwise the event's stored latitude and longitude are used.
        val lat = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            ((binding.address.tag as UpdateLocation.LocationDetail?)?.latitude ?: event.latitude).toString()
        )
        val log = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            ((binding.address.tag as UpdateLocation.LocationDetail?)?.longitude ?: event.longitude).toString()
        )
        // Up to three interests are sent; with two selected, interest3 is null.
        val interest1 = RequestBody.create("text/plain".toMediaTypeOrNull(), selctedIndex[0])
        val interest2 = if (selctedIndex.size < 2) null else RequestBody.create("text/plain".toMediaTypeOrNull(), selctedIndex[1])
        val interest3 = if (selctedIndex.size < 3) null else RequestBody.create("text/plain".toMediaTypeOrNull(), selctedIndex[2])
        // The image part is built even when `file` is empty but is passed only when it is not. Its
        // file name is the current millis plus ".jpeg".
        val image = MultipartBody.Part.createFormData(
            "event_image",
            "${System.currentTimeMillis()}.jpeg",
            File(file).asRequestBody("image".toMediaTypeOrNull())
        )
        val type = RequestBody.create("text/plain".toMediaTypeOrNull(), this.eventType)
        val id = RequestBody.create("text/plain".toMediaTypeOrNull(), event.id)
        ApiClient.getClient().postUpdateEvents(
            id,
            guid,
            username,
            eventName,
            eventDescription,
            eventStartTime,
            eventEndTime,
            eventLocation,
            eventAddress,
            eventType,
            eventLink,
            squadId,
            lat,
            log,
            interest1,
            interest2,
            interest3,
            type,
            if (file.isEmpty()) null else image
        ).enqueue(object : retrofit2.Callback<ResponseBean<JsonElement>> {
            override fun onResponse(
                call: Call<ResponseBean<JsonElement>>,
                response: Response<ResponseBean<JsonElement>>,
            ) {
                // The loader is dismissed and the server message is shown for any HTTP response.
                // Only code 1 is handled as success.
                loader?.dismiss()
                showSnackBar(response.body()?.msg.toString())
                if (response.body()?.code == 1) {
                    App.clearGlide()
                    try {
                        SquadDetail(
                            binding.name.text.toString().trim(),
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
                            response.body()?.data?.asJsonObject?.get("image")!!.asString
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Sets detail.name on this event's chat document to the new title.
                    Firebase.firestore.document("spinnr-events-chat/${event.id}")
                        .update("detail.name", binding.name.text.toString())

                    // Two backPress calls leave this screen and the one beneath it.
                    ctx.backPress()
                    ctx.backPress()
                }
            }

            override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                loader?.dismiss()
                // On failure, the no-internet text is shown when the device is offline; otherwise
                // the throwable's message is shown.
                if (netNotConnected()) {
                    showSnackBar(getString(R.string.no_internet))
                } else
                    showSnackBar(t.message.toString())
            }

        })

    }
}
