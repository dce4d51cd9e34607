/*
 * Runs a five-step wizard that collects an event's title, description, image, privacy, optional
 * squad link, dates, format, place or link and interests, then posts them as one multipart
 * request. The integer index picks the visible page: Next validates the current step before moving
 * on, Back moves one step back, and updateIndication repaints the step markers. The
 * activity-result launcher feeds a camera or gallery photo through EXIF rotation and the image
 * editor into the shared file path. On step 6 createEvent uploads everything and, on success,
 * writes a chat document to Firestore. If a squad is linked, it also posts a message to that squad
 * and sends a topic push.
 */
package com.app.spinnr.frag

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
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

import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.custom.EventLocation
import com.app.spinnr.databinding.FragCreateEventBinding
import com.app.spinnr.databinding.ItemChipSquadBinding
import com.app.spinnr.frag.squad.FragSquadInviteGroup
import com.app.spinnr.helper.Constant
import com.app.spinnr.model.RefDataModel
import com.app.spinnr.model.RefModel
import com.app.spinnr.model.SquadDetail
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.model.SquadMemberDetail
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.ModerateImageType
import com.app.spinnr.util.Preference
import com.app.spinnr.util.UriHelper
import com.app.spinnr.util.checkModerateImage
import com.app.spinnr.util.currentSeconds
import com.app.spinnr.util.isOffendWord
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.sendTopicPush
import com.app.spinnr.util.showBottomSheetOptionDialog
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.toPx
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.JsonElement

import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.TimeZone

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps all form state in its own fields rather than in a saved-state bundle, so the same instance
 * and view hierarchy must survive trips to the editor and invite screens.
 */
class FragCreateEvent : Fragment() {

    lateinit var binding: FragCreateEventBinding
    lateinit var ctx: ActHome
    /**
     * Set on the first onCreateView so that later calls return the existing view instead of
     * inflating a new, empty form.
     */
    var loaded: Boolean = false
    /**
     * Holds whichever loader is showing: the moderation check, the upload, or none; several paths
     * call dismiss on it.
     */
    var loader: Loader? = null

    /**
     * Current wizard step from 1 to 6. Next raises it and Back lowers it, and the step number does
     * not equal the page suffix: step 2 shows page6, step 3 page2, step 4 page3 and step 5 page4.
     */
    var index: Int = 1

    /**
     * Reference ids of the checked interest chips, kept as strings in the order they were checked;
     * createEvent sends the first three as category fields.
     */
    var selctedIndex: MutableList<String> = mutableListOf()

    /**
     * Stays -1 until the format spinner reports a selection, then holds position plus one: 1 for
     * virtual and in person, 2 for in person, 3 for virtual.
     */
    var selectedEventType: Int = -1

    /**
     * Path of the accepted event image, always filesDir/temp.jpeg once set; blank means no image
     * has been chosen yet, and step 1 blocks on that.
     */
    var file: String = ""
    /**
     * Set just before launching the camera or picker so that the shared result callback knows
     * which branch decodes the image.
     */
    var fromCamera: Boolean = false
    /**
     * Either "private" or "public", switched by the two privacy rows and sent unchanged as the
     * event type part.
     */
    var eventType: String = "private"
    /**
     * Epoch milliseconds from the start picker, with 0 meaning unset; the start and end pickers
     * use 0 to decide whether to derive the other end of the range.
     */
    var startTime: Long = 0
        set(value) {
            field = value
        }
    var endTime: Long = 0
        set(value) {
            field = value
        }
    /**
     * True whenever the current image has not yet passed moderation; step 1 runs the check only
     * while it is true.
     */
    var checkImage: Boolean = true

    /**
     * One launcher serves both image sources. A non-cancelled result is decoded, rotated upright
     * by its EXIF orientation, saved back to temp.jpeg and handed to the editor; nothing is stored
     * as the event image until the editor confirms.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result != null) {
            // 0 is Activity.RESULT_CANCELED, so backing out of the camera or picker leaves the
            // current image untouched.
            if (result.resultCode != 0) {
                val options =
                    BitmapFactory.Options().apply {
                        // Decodes only one sixteenth of the width and height, so a 4000×3000
                        // capture becomes roughly 250×187 pixels.
                        inSampleSize = 16
                    }
                // The camera wrote straight into temp.jpeg through the FileProvider URI given as
                // EXTRA_OUTPUT, so the file is read back from the same path.
                val bitmap: Bitmap? = if (fromCamera) {
                    val bitmapImage =
                        BitmapFactory.decodeFile(ctx.filesDir.toString() + "/temp.jpeg", options)
                    val exif: ExifInterface
                    exif = ExifInterface(ctx.filesDir.toString() + "/temp.jpeg")
                    // Cameras often store pixels unrotated and record the turn in the EXIF tag;
                    // orientations other than 90, 180 or 270 leave the rotation at 0.
                    val orientation =
                        exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                    var rotate = 0f
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotate = 270f
                    else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotate = 180f
                    else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotate = 90f

                    val matrix = Matrix()
                    matrix.postRotate(rotate)
                    // Builds the rotated copy through the matrix; with rotation 0 it holds the
                    // same pixels as the decoded bitmap.
                    val bit2 = Bitmap.createBitmap(
                        bitmapImage,
                        0,
                        0,
                        bitmapImage.width,
                        bitmapImage.height,
                        matrix,
                        false
                    )
                    // Quality is 1500 divided by the bitmap's bytes per row, times 100, capped at
                    // 100: a row of 1000 bytes gives 150, capped to 100, while a row of 3000 bytes
                    // gives 50, so wider images get stronger compression.
                    bit2?.compress(
                        Bitmap.CompressFormat.JPEG,
                        (1500f / bit2.rowBytes * 100f).toInt().coerceAtMost(100),
                        FileOutputStream(ctx.filesDir.toString() + "/temp.jpeg")
                    )
                    bit2
                } else {
                    // Picker results arrive as a content URI in the result intent. A missing
                    // intent or URI leaves img null, and no editor opens.
                    val exif: ExifInterface
                    val data = result.data
                    var img: Bitmap? = null
                    if (data != null) {
                        val selectedImage = data.data
                        if (selectedImage != null) {
                            // Unlike the camera branch, this decode uses no sample size, so the
                            // picked image is loaded at full resolution.
                            img = BitmapFactory.decodeStream(ctx.contentResolver.openInputStream(selectedImage))
                            // EXIF is read through a path from UriHelper; when that path is null,
                            // the whole callback returns and the picked image is dropped.
                            val parcelFileDescriptor =
                                UriHelper.getInstance(ctx)
                                    .getPath(selectedImage)
                                    ?: return@registerForActivityResult
                            exif = ExifInterface(parcelFileDescriptor)
                            val orientation =
                                exif.getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_NORMAL
                                )

                            var rotate = 0f
                            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotate = 270f
                            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotate = 180f
                            else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotate = 90f

                            val matrix = Matrix()
                            matrix.postRotate(rotate)
                            val bit2 = Bitmap.createBitmap(
                                img,
                                0,
                                0,
                                img.width,
                                img.height,
                                matrix,
                                false
                            )
                            // Applies the same rowBytes-based quality and the same target file as
                            // the camera branch, so both sources leave an upright JPEG in
                            // temp.jpeg.
                            bit2?.compress(Bitmap.CompressFormat.JPEG, (1500f / bit2.rowBytes * 100f).toInt().coerceAtMost(100), FileOutputStream(ctx.filesDir.toString() + "/temp.jpeg"))
                            img = bit2
                        }
                    }
                    img
                }
                // The editor calls back with a dialog button code and the edited bitmap, and only
                // the positive button updates the form.
                if (bitmap != null) {
                    val editFrag = FragImageEditor(bitmap) { image, bit ->
                        if (image == Dialog.BUTTON_POSITIVE) {
                            // A newly accepted image has not been moderated, so the flag is raised
                            // again and Next will re-run the check.
                            checkImage = true
                            file = ctx.filesDir.toString() + "/temp.jpeg"
                            // Overwrites temp.jpeg with the edited bitmap at full quality;
                            // createEvent later uploads this file.
                            bit.compress(Bitmap.CompressFormat.JPEG, 100, FileOutputStream(file))
                            binding.imageHolder.visibility = View.GONE
                            binding.image.load(bit)
                        }
                    }
                    // Navigating away and back relies on the loaded guard in onCreateView to keep
                    // this fragment's filled-in form.
                    ctx.navigateTo(editFrag, true)
                }
            }
        }
    }

    /**
     * Process-wide squad that a new event will be linked to. onResume reads it, while onDestroy
     * and the private option clear it.
     */
    companion object {
        var squad: SquadImpl? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // On later calls the existing binding root is returned, so entered text, the current page
        // and selected chips stay as they were.
        if (loaded) return binding.root
        loaded = true
        binding = FragCreateEventBinding.inflate(inflater, container, false)
        ctx = requireActivity() as ActHome

        setup()
        return binding.root
    }

    /**
     * Clears the shared squad so that a later create-event screen does not start already linked.
     */
    override fun onDestroy() {
        squad = null
        super.onDestroy()
    }

    /**
     * Runs when returning from the squad picker, so the label shows the chosen squad's name.
     */
    override fun onResume() {
        if (squad != null) {
            binding.linksquad.text = "Link to: ${squad?.detail?.name}"
        }
        super.onResume()
    }

    /**
     * Wires every listener once per inflated view: privacy, page navigation, validation, date
     * pickers, the format spinner, the image source sheet and the delayed chip build.
     */
    fun setup() {
        // Disables Back for one second after the screen opens, the same debounce every Back tap
        // applies.
        binding.back.isEnabled = false
        postDelayed({
            binding.back.isEnabled = true
        }, 1000)

        // The flag is set on the invite screen's companion before navigating, which the shown code
        // does only here.
        binding.linksquad.setOnClickListener {
            FragSquadInviteGroup.event = true
            ctx.navigateTo(FragSquadInviteGroup(), true)
        }

        // Rejects emoji and other symbol characters typed into the text fields.
        val emojiFilter = object : InputFilter {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                if (source == null) return null
                // Scans every inserted character, and a single emoji rejects the whole insertion:
                // pasting "Hi 😀" inserts nothing, because the emoji's surrogate halves match.
                for (i in start until end) {
                    val type = Character.getType(source[i])
                    if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                        return ""
                    }
                }
                return null
            }
        }

        // Name and description also get hard length caps that match the 50 and 500 shown by the
        // counters.
        binding.name.filters = arrayOf(emojiFilter, InputFilter.LengthFilter(50))
        binding.desc.filters = arrayOf(emojiFilter, InputFilter.LengthFilter(500))
        binding.location.filters = arrayOf<InputFilter>(emojiFilter)
        binding.link.filters = arrayOf<InputFilter>(emojiFilter)
        binding.address.filters = arrayOf<InputFilter>(emojiFilter)

        // Choosing private hides the squad link row and clears any linked squad, so private events
        // are always sent with an empty squad id.
        binding.privateRl.setOnClickListener {
            eventType = "private"
            binding.privacyPrivateIv.setImageDrawable(ctx.getDrawable(R.mipmap.img_fill_check))
            binding.privacyPublicIv.setImageDrawable(ctx.getDrawable(R.mipmap.img_select_))
            binding.privateRl.background = ctx.getDrawable(R.drawable.bg_private_event)
            binding.publicRl.background = ctx.getDrawable(R.drawable.bg_public_event)
            binding.linksquad.visibility = View.GONE
            binding.linksquad.setVisibility(View.GONE)
            binding.linksquad.text = ""
            squad = null
        }

        // Public only reveals the link row; the squad stays null until one is picked on the invite
        // screen.
        binding.publicRl.setOnClickListener {
            eventType = "public"
            binding.privacyPublicIv.setImageDrawable(ctx.getDrawable(R.mipmap.img_fill_check))
            binding.privacyPrivateIv.setImageDrawable(ctx.getDrawable(R.mipmap.img_select_))
            binding.publicRl.background = ctx.getDrawable(R.drawable.bg_private_event)
            binding.privateRl.background = ctx.getDrawable(R.drawable.bg_public_event)
            binding.linksquad.visibility = View.VISIBLE
        }

        // Back steps the wizard down one page; from step 1 it asks before leaving the screen.
        binding.back.setOnClickListener {
            binding.back.isEnabled = false
            postDelayed({
                binding.back.isEnabled = true
            }, 1000)
            // Decrements before the dialog is shown, so when the user declines, index stays at 0
            // and the next Next tap moves it to 1 again without showing page1.
            index--

            if (index < 1) {
                showOptionDialog(
                    "Cancel Event",
                    "Are you sure you’d like to cancel creating an event?",
                    true
                ) {
                    // Only the option reported as 1 leaves the screen; any other choice just
                    // closes the dialog.
                    if (it == 1) {
                        ctx.backPress()
                    }
                }
            } else if (index == 1) {
                // Uses the same step-to-page mapping as Next: step 2 shows page6, step 3 page2,
                // step 4 page3 and step 5 page4.
                binding.page1.visibility = View.VISIBLE
                binding.page2.visibility = View.GONE
                binding.page3.visibility = View.GONE
                binding.page4.visibility = View.GONE
                binding.page6.visibility = View.GONE
            } else if (index == 2) {
                binding.page1.visibility = View.GONE
                binding.page2.visibility = View.GONE
                binding.page3.visibility = View.GONE
                binding.page4.visibility = View.GONE
                binding.page6.visibility = View.VISIBLE
            } else if (index == 3) {
                binding.page1.visibility = View.GONE
                binding.page2.visibility = View.VISIBLE
                binding.page3.visibility = View.GONE
                binding.page4.visibility = View.GONE
                binding.page6.visibility = View.GONE
            } else if (index == 4) {
                binding.page1.visibility = View.GONE
                binding.page2.visibility = View.GONE
                binding.page3.visibility = View.VISIBLE
                binding.page4.visibility = View.GONE
                binding.page6.visibility = View.GONE
            } else if (index == 5) {
                binding.page1.visibility = View.GONE
                binding.page2.visibility = View.GONE
                binding.page3.visibility = View.GONE
                binding.page4.visibility = View.VISIBLE
                binding.page6.visibility = View.GONE
            } else if (index == 6) {
                binding.page1.visibility = View.GONE
                binding.page2.visibility = View.GONE
                binding.page3.visibility = View.GONE
                binding.page4.visibility = View.GONE
                binding.page6.visibility = View.GONE
            }

            // Repaints the markers after every Back tap so they match the new index.
            updateIndication()

        }

        // Unlike Back, Cancel always asks to discard the whole event, whatever the current step.
        binding.cancel.setOnClickListener {
            binding.cancel.isEnabled = false

            postDelayed({
                binding.cancel.isEnabled = true
            }, 1000)
            showOptionDialog(
                "Cancel Event",
                "Are you sure you’d like to cancel creating an event?",
                true
            ) {
                if (it == 1) {
                    ctx.backPress()
                }
            }
        }

        // Validates the fields of the current step. On any failure it shows a message and returns
        // without changing index; otherwise it advances and shows the next page.
        binding.next.setOnClickListener {
            ctx.hideKeyboard()
            // Connectivity is checked first on every step, even the ones with nothing to send.
            if (netNotConnected()) {
                showSnackBar(getString(R.string.no_internet))
                return@setOnClickListener
            }
            // Step 2 (page6) has no case here, so it always advances.
            when (index) {
                1 -> {
                    if (binding.name.text.isBlank()) {
                        showSnackBar("Please enter event title")
                        return@setOnClickListener
                    }
                    // Counts characters after trimming, so "Ab cd" passes with 5 while "  Abc  "
                    // fails with 3.
                    if (binding.name.text.trim().length < 5) {
                        showSnackBar("Please enter valid event title more than 5 character and only alphabetic character")
                        return@setOnClickListener
                    }
                    // The anchored pattern makes contains a whole-string match, so titles may hold
                    // only ASCII letters and spaces; a digit, accent or punctuation mark fails.
                    if (!binding.name.text.contains(Regex("^[a-zA-Z ]+\$"))) {
                        showSnackBar("Please enter valid event title more than 5 character and only alphabetic character")
                        return@setOnClickListener
                    }

                    if (binding.desc.text.isBlank()) {
                        showSnackBar("Please enter event description")
                        return@setOnClickListener
                    }

                    if (binding.desc.text.trim().length < 5) {
                        showSnackBar("Please enter valid event description more than 5 character and only alphabetic character")
                        return@setOnClickListener
                    }
                    if (!binding.desc.text.contains(Regex("^[a-zA-Z ]+\$"))) {
                        showSnackBar("Please enter valid event description more than 5 character and only alphabetic character")
                        return@setOnClickListener
                    }

                    // Both texts go through the blocked-word check only after the format checks
                    // pass; the dialog's choice is ignored and the step stays put.
                    if (binding.name.text.toString().isOffendWord() || binding.desc.text.toString()
                            .isOffendWord()
                    ) {
                        showOptionDialog(
                            "Blocked Words",
                            "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                            "Cancel",
                            "Try Again"
                        ) {
                        }
                        return@setOnClickListener
                    }

                    // The image becomes required only after the text checks, and file is set only
                    // by the editor's positive button.
                    if (file.isBlank()) {
                        showSnackBar("Please enter event image")
                        return@setOnClickListener
                    }

                    // Moderation runs asynchronously, so this tap always returns. On approval the
                    // flag drops and Next is clicked again, which repeats every check above and
                    // then advances without another server call.
                    if (checkImage) {
                        loader = showLoader()
                        checkModerateImage(
                            Preference.getPreferenceInstance().readString("guid"),
                            Preference.getPreferenceInstance().readString("username"),
                            ModerateImageType.SQUAD,
                            file
                        ) { isApproved, message ->
                            loader?.dismiss()
                            if (isApproved == true) {
                                checkImage = false
                                binding.next.performClick()
                            } else {
                                showSnackBar(message.toString())
                            }
                        }
                        return@setOnClickListener
                    }
                }

                // Only presence is checked here; the pickers already enforce the order and the
                // 30-minute gap between start and end.
                3 -> {
                    if (binding.startDate.text.isBlank()) {
                        showSnackBar("Please enter event start date")
                        return@setOnClickListener
                    }

                    if (binding.endDate.text.isBlank()) {
                        showSnackBar("Please enter event end date")
                        return@setOnClickListener
                    }
                }

                // The rules depend on selectedEventType: 1 and 3 need a link that matches WEB_URL,
                // while 1 and 2 need a location name and a picked address.
                4 -> {
                    if (selectedEventType == 1) {
                        if (binding.link.text.isBlank()) {
                            showSnackBar("Please enter event link")
                            return@setOnClickListener
                        }

                        if (!Patterns.WEB_URL.matcher(binding.link.text.trim()).matches()) {
                            showSnackBar("Please enter event valid link")
                            return@setOnClickListener
                        }
                    }
                    if (selectedEventType == 3) {
                        if (binding.link.text.isBlank()) {
                            showSnackBar("Please enter event link")
                            return@setOnClickListener
                        }

                        if (!Patterns.WEB_URL.matcher(binding.link.text.trim()).matches()) {
                            showSnackBar("Please enter event valid link")
                            return@setOnClickListener
                        }
                    }

                    // Uses the same 5-character trimmed length and letters-and-spaces pattern as
                    // the title.
                    if (selectedEventType == 1 || selectedEventType == 2) {
                        if (binding.location.text.isBlank()) {
                            showSnackBar("Please enter event location")
                            return@setOnClickListener
                        }
                        if (binding.location.text.trim().length < 5) {
                            showSnackBar("Please enter valid event location more than 5 character and only alphabetic character")
                            return@setOnClickListener
                        }
                        if (!binding.location.text.contains(Regex("^[a-zA-Z ]+\$"))) {
                            showSnackBar("Please enter valid event location more than 5 character and only alphabetic character")
                            return@setOnClickListener
                        }
                    }

                    // The address counts as chosen only when its tag is set; createEvent reads
                    // that tag as the LocationDetail that supplies latitude and longitude.
                    if (selectedEventType == 1 || selectedEventType == 2) {
                        if (binding.address.tag == null) {
                            showSnackBar("Please enter event address")
                            return@setOnClickListener
                        }
                    }


                }

                // At least one interest is required, because createEvent reads the first entry
                // unconditionally.
                5 -> {
                    if (selctedIndex.size == 0) {
                        showSnackBar("Please select at least 1 interest.")
                        return@setOnClickListener
                    }
                }

            }

            // Raised only after every check for the step has passed.
            index++

            when (index) {
                // Shows the page for the new step: 2 shows page6, 3 shows page2, 4 shows page3 and
                // 5 shows page4.
                2 -> {
                    binding.page1.visibility = View.GONE
                    binding.page2.visibility = View.GONE
                    binding.page3.visibility = View.GONE
                    binding.page4.visibility = View.GONE
                    binding.page6.visibility = View.VISIBLE
                }

                3 -> {
                    binding.page1.visibility = View.GONE
                    binding.page2.visibility = View.VISIBLE
                    binding.page3.visibility = View.GONE
                    binding.page4.visibility = View.GONE
                    binding.page6.visibility = View.GONE
                }

                4 -> {
                    binding.page1.visibility = View.GONE
                    binding.page2.visibility = View.GONE
                    binding.page3.visibility = View.VISIBLE
                    binding.page4.visibility = View.GONE
                    binding.page6.visibility = View.GONE
                }

                5 -> {
                    binding.page1.visibility = View.GONE
                    binding.page2.visibility = View.GONE
                    binding.page3.visibility = View.GONE
                    binding.page4.visibility = View.VISIBLE
                    binding.page6.visibility = View.GONE
                }

                // Step 6 has no page; it starts the upload while page4 stays visible behind the
                // loader.
                6 -> {
                    index = 6
                    createEvent()
                }

                // A second Next tap on step 6 makes index 7, which is pulled back to 6 without
                // another upload.
                7 -> {
                    index = 6
                }
            }

            updateIndication()

        }

        binding.name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Shows how many characters are left, so 12 typed characters display "38 / 50".
            override fun afterTextChanged(s: Editable?) {
                binding.nameCount.text = "${50 - s.toString().length} / 50"
            }
        })

        binding.desc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                binding.descCount.text = "${500 - s.toString().length} / 500"
            }
        })

        // Opens a date picker, then a keyboard-entry time picker. Confirming the time builds "dd
        // MM yyyy, HH mm" from both pickers, stores the epoch millis and shows a readable label.
        binding.startDate.setOnClickListener {
            var date: String = ""
            var timePicker: MaterialTimePicker
            timePicker = MaterialTimePicker
                .Builder()
                .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
                .build()
                .apply {
                    addOnPositiveButtonClickListener {
                        // date is filled by the date listener below before this time picker opens,
                        // so the string always pairs the chosen day with the hour and minute in
                        // 24-hour form.
                        val selectedDate = "$date, $hour $minute"
                        val sdf = SimpleDateFormat("dd MM yyyy, HH mm")
                        val sdf2 = SimpleDateFormat("MMMM d, yyyy hh:mm a")
                        // The string is parsed in the device's default time zone, so startTime is
                        // local wall-clock time converted to epoch millis.
                        val time = sdf.parse(selectedDate).time
                        startTime = time
                        // Rejects a start less than 30 minutes before an already chosen end: with
                        // the end at 11:00, a start at 10:45 is refused, while 10:30 is accepted.
                        if (endTime - startTime < (30 * 60 * 1000) && endTime != 0L) {
                            this@FragCreateEvent.showSnackBar("End date should not be prior to start date.")
                            return@addOnPositiveButtonClickListener
                        }
                        // Without an end, one is created 30 minutes later, so a 10:00 start also
                        // fills the end with 10:30.
                        if (endTime == 0L) {
                            endTime = startTime + (30 * 60 * 1000)
                            binding.endDate.text = sdf2.format(endTime)
                        }
                        // The label uses a 12-hour pattern with an AM/PM marker, which createEvent
                        // later parses back into the server format.
                        binding.startDate.text = sdf2.format(sdf.parse(selectedDate))
                    }
                }
            // The deprecated Date getters give today's date; year is offset from 1900 and month
            // counts from 0, matching DatePickerDialog.
            DatePickerDialog(
                ctx,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    date = "%02d %02d %d".format(dayOfMonth, month + 1, year)
                    timePicker.show(ctx.supportFragmentManager, "timePicker")
                },
                (Date().year + 1900),
                Date().month,
                Date().date
            ).apply {
                // Days before today cannot be picked, although a time earlier than now on today's
                // date is still accepted.
                datePicker.minDate = Date().time
            }.show()
        }

        // Mirrors the start picker but writes endTime and fills a missing start 30 minutes
        // earlier.
        binding.endDate.setOnClickListener {
            var date: String = ""
            var timePicker: MaterialTimePicker
            timePicker = MaterialTimePicker
                .Builder()
                .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
                .build()
                .apply {
                    addOnPositiveButtonClickListener {
                        val selectedDate = "$date, $hour $minute"
                        val sdf = SimpleDateFormat("dd MM yyyy, HH mm")
                        val sdf2 = SimpleDateFormat("MMMM d, yyyy hh:mm a")
                        val time = sdf.parse(selectedDate).time
                        endTime = time
                        // An end less than 30 minutes after the chosen start is refused: with a
                        // 10:00 start, 10:20 fails and 10:30 passes.
                        if (endTime - startTime < (30 * 60 * 1000) && startTime != 0L) {
                            this@FragCreateEvent.showSnackBar("End date should not be prior to start date.")
                            return@addOnPositiveButtonClickListener
                        }
                        // Picking only an end, such as 18:00, sets the start to 17:30 and its
                        // label.
                        if (startTime == 0L) {
                            startTime = endTime - (30 * 60 * 1000)
                            binding.startDate.text = sdf2.format(startTime)
                        }
                        binding.endDate.text = sdf2.format(sdf.parse(selectedDate))
                    }
                }
            DatePickerDialog(
                ctx,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    date = "%02d %02d %d".format(dayOfMonth, month + 1, year)
                    timePicker.show(ctx.supportFragmentManager, "timePicker")
                },
                (Date().year + 1900),
                Date().month,
                Date().date
            ).apply {
                datePicker.minDate = Date().time
            }.show()
        }

        // Chips are built one second later, after setup returns, instead of inside setup.
        postDelayed({
            prepareInterest()
        }, 1000)


        // The order of these labels fixes the numbering: position 0 becomes type 1, position 1
        // type 2 and position 2 type 3.
        val adapterCommon = ArrayAdapter<String>(
            ctx,
            android.R.layout.simple_spinner_item,
            mutableListOf("Virtual & In person", "In person", "Virtual")
        )
        adapterCommon.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.type.adapter = adapterCommon
        // Every selection first hides all location and link rows, then shows only the rows that
        // format needs.
        binding.type.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, id: Long) {
                binding.tv8.visibility = View.GONE
                binding.address.visibility = View.GONE
                binding.locationSpace.visibility = View.GONE
                binding.cv1.visibility = View.GONE
                binding.tv9.visibility = View.GONE
                binding.location.visibility = View.GONE
                binding.tv6.visibility = View.GONE
                binding.link.visibility = View.GONE

                // Mixed shows both address and link rows, in person shows only the address and
                // location rows, and virtual shows only the link row.
                when (i) {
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
                // Hidden fields keep whatever text they hold and createEvent still sends them; the
                // step 4 checks look only at the fields this type needs.
                selectedEventType = i + 1
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


        binding.locations.bindToBinding(binding)

        // Offers camera or gallery. Camera needs the CAMERA permission, and the gallery needs
        // storage permission only before Android 13, where the system photo picker is used
        // instead.
        binding.image.setOnClickListener {
            showBottomSheetOptionDialog(
                mutableListOf(
                    getString(R.string.capture_from_camera),
                    getString(R.string.select_from_camera_roll)
                )
            ) {
                if (it == 0) {
                    // Only a denied camera permission enters this block; when granted, control
                    // falls through to building the capture intent.
                    if (ContextCompat.checkSelfPermission(
                            ctx,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_DENIED
                    ) {
                        // The "ftp_camera" preference starts true and is cleared after the first
                        // request. Once it is false and no rationale is due, requesting again
                        // would likely be refused silently, so the user is sent to app settings
                        // instead.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) &&
                            !Preference.getPreferenceInstance().readBoolean("ftp_camera", true)
                        ) {
                            showOptionDialog(
                                getString(R.string.permission_alert),
                                getString(R.string.capture_permission),
                                getString(R.string.cancel),
                                getString(R.string.setting)
                            ) {
                                if (it == 1) {
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.data = Uri.fromParts("package", ctx.packageName, null)
                                    startActivity(intent)
                                }
                            }
                        } else {
                            // Marks that the permission has been requested once, then asks. The
                            // result is not handled here, so the user has to tap the image again
                            // after granting.
                            Preference.getPreferenceInstance().writeBoolean("ftp_camera", false)
                            (ctx as Activity).requestPermissions(
                                arrayOf(Manifest.permission.CAMERA),
                                3001
                            )
                        }
                        return@showBottomSheetOptionDialog
                    }
                    // The same temp.jpeg is reused for every capture, so a new photo overwrites
                    // the previous one.
                    val imageFile =
                        File(ctx.filesDir.toString() + "/temp.jpeg")
                    // The FileProvider authority must match the provider declared in the app
                    // manifest, or getUriForFile throws.
                    val imageUri =
                        FileProvider.getUriForFile(
                            ctx,
                            "com.app.spinnr.provider",
                            imageFile
                        )

                    val takePictureIntent =
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                            putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                        }
                    // Set right before launch so the result callback reads the camera file instead
                    // of the intent's URI.
                    fromCamera = true
                    launcher.launch(takePictureIntent)
                } else if (it == 1) {
                    fromCamera = false

                    // From Android 13 the system photo picker needs no storage permission, so it
                    // launches directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        fromCamera = false
                        val intent =
                            Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                                type = "image/*"
                            }
                        launcher.launch(intent)
                    } else {
                        // Before Android 13, a denied read permission only offers the settings
                        // screen; this path never requests it.
                        if (ContextCompat.checkSelfPermission(
                                ctx,
                                Manifest.permission.READ_EXTERNAL_STORAGE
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
                                    intent.data = Uri.fromParts("package", ctx.packageName, null)
                                    startActivity(intent)
                                }
                            }
                            return@showBottomSheetOptionDialog
                        }
                        val intent =
                            Intent(Intent.ACTION_GET_CONTENT).apply {
                                type = "image/*"
                            }
                        launcher.launch(intent)
                    }
                }
            }
        }
    }

    /**
     * Builds one checkable chip per interest in the reference data, sorted by name, and wraps each
     * in a padded RelativeLayout inside the flexbox. Selection is capped at three, and the chip
     * named by a stored preference is pre-selected.
     */
    fun prepareInterest() {
        val list1 = mutableListOf<RefModel>()
        list1.addAll(RefDataModel.getRefData().getArray("interests"))
        // The guard only skips sorting lists of zero or one element, which are already in order.
        if (list1.size > 1) {
            list1.sortBy { it.name }
        }
        list1.forEach { model ->
            try {
                // The try covers each chip separately, so an exception skips only that interest
                // and the rest are still added.
                val itemBinding = ItemChipSquadBinding.inflate(layoutInflater)
                itemBinding.root.text = model.name
                itemBinding.root.typeface = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
                itemBinding.root.setChipMinHeight(ctx.toPx(45f))
                itemBinding.root.setChipEndPadding(ctx.toPx(12f))
                itemBinding.root.setChipStartPadding(ctx.toPx(12f))

                itemBinding.root.tag = model
                // The tapped chip's checked state is read after it changes, and selctedIndex is
                // updated to match: checked adds the refid and unchecked removes its first match.
                itemBinding.root.setOnClickListener {
                    var count: Int = 0

                    // Counts every checked chip in the flexbox, including the tapped one; the cast
                    // relies on each child being a wrapper whose first child is the chip.
                    for (i in 0 until binding.flex.childCount) {
                        val chip = (binding.flex.getChildAt(i) as RelativeLayout)
                            .getChildAt(0) as Chip
                        if (chip.isChecked) {
                            count++
                        }
                    }

                    Log.e("423u5", "Selected $count")

                    // Above three, the tapped chip is unchecked again. With three already checked,
                    // a fourth tap ends unchecked, and the remove loop below finds nothing to
                    // delete.
                    if (count > 3) {
                        if (itemBinding.root.isChecked) {
                            itemBinding.root.isChecked = !itemBinding.root.isChecked
                        }
                    }

                    if (!itemBinding.root.isChecked) {
                        for (i in selctedIndex.indices) {
                            if (selctedIndex[i] == model.refid.toString()) {
                                selctedIndex.removeAt(i)
                                break
                            }
                        }
                    } else {
                        selctedIndex.add(model.refid.toString())
                    }
                    // Records the last tapped chip's interest model on the flexbox.
                    binding.flex.tag = it.tag

                }

                // Pre-selects the chip whose name equals the stored "create_squad_interest",
                // running the same click logic so its refid lands in selctedIndex.
                if (Preference.getPreferenceInstance().readString("create_squad_interest") == model.name) {
                    itemBinding.root.performClick()
                }

                // The wrapper supplies the 8dp spacing and is the RelativeLayout that the counting
                // loop casts each flex child to.
                val flex = RelativeLayout(ctx)
                val flexParam =
                    FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
                flex.layoutParams = flexParam
                val padding = ctx.toPx(8f).toInt()
                flex.setPadding(padding, padding, padding, padding)
                flex.addView(itemBinding.root)
                binding.flex.addView(flex)
            } catch (e: Exception) {
            }
        }

        // Also dismisses any loader still showing after the chips are built.
        postDelayed({
            loader?.dismiss()
        }, 100)
    }

    /**
     * Paints steps up to the current one with the marked drawable: index 3 marks steps 1 to 3. For
     * index 5 the last write resets step 5 to the plain drawable, leaving four marked, and index 6
     * marks all five.
     */
    fun updateIndication() {
        if (index == 1) {
            binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
        } else if (index == 2) {
            binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
        } else if (index == 3) {
            binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
        } else if (index == 4) {
            binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
        } else if (index == 5) {
            binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
        } else if (index == 6) {
            binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
        }
    }

    /**
     * Turns every form value into a text/plain part, uploads them with the image, and on code 1
     * writes the event chat document, then leaves the screen when that write succeeds. A linked
     * squad additionally gets a Firestore message and a topic push.
     */
    fun createEvent() {
        loader = showLoader()

        val id = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            Preference.getPreferenceInstance().readString("guid")
        )
        val createUsername = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            Preference.getPreferenceInstance().readString("username")
        )
        val title = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            binding.name.text.toString()
        )
        val description = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            binding.desc.text.toString()
        )
        // Parses the displayed label back and reformats it for the server: a start labelled "h:mm
        // PM" is sent as "yyyy-MM-dd HH:mm:ss" with a 24-hour hour.
        val start_date = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                SimpleDateFormat("MMMM dd, yyyy hh:mm a").parse(
                    binding.startDate.text.toString()
                )
            )
        )
        val end_date = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                SimpleDateFormat("MMMM dd, yyyy hh:mm a").parse(
                    binding.endDate.text.toString()
                )
            )
        )
        val location = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            binding.location.text.toString()
        )
        val address = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            binding.address.text.toString()
        )
        val type = RequestBody.create("text/plain".toMediaTypeOrNull(), selectedEventType.toString())
        val link = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            binding.link.text.toString()
        )
        val squadId = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            squad?.squadid ?: ""
        )
        // Reads the picked place from the address tag; when no address was picked, as for virtual
        // events, it sends 0.0 for both coordinates.
        val latitude = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            ((binding.address.tag as EventLocation.LocationDetail?)?.latitude ?: 0.0).toString()
        )
        val longitude = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            ((binding.address.tag as EventLocation.LocationDetail?)?.longitude ?: 0.0).toString()
        )
        // Step 5 guarantees at least one interest, so index 0 exists; the second and third
        // categories are sent as null when fewer were chosen.
        val category1 = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            selctedIndex[0]
        )
        val category2 = if (selctedIndex.size < 2) null else RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            selctedIndex[1]
        )
        val category3 = if (selctedIndex.size < 3) null else RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            selctedIndex[2]
        )
        // The part is named "event_image", and its file name is the current time in millis plus
        // ".jpeg".
        val imageFortFile =
            MultipartBody.Part.createFormData(
                "event_image",
                "${System.currentTimeMillis()}.jpeg", File(file).asRequestBody("image".toMediaTypeOrNull())
            )

        val eventType1 = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            eventType
        )

        App.appsFlyerEvent("Event_Create")

        // The parameter order must match the API method's declaration, because every part here is
        // positional.
        ApiClient.getClient().postCreateEvents(
            id,
            createUsername,
            title,
            description,
            start_date,
            end_date,
            location,
            address,
            type,
            link,
            squadId,
            latitude,
            longitude,
            category1,
            category2,
            category3,
            eventType1,
            imageFortFile
        ).enqueue(
            object : Callback<ResponseBean<JsonElement>> {
                override fun onResponse(
                    call: Call<ResponseBean<JsonElement>>,
                    response: Response<ResponseBean<JsonElement>>
                ) {
                    // The server message is shown whatever the result code, including on failure.
                    loader?.dismiss()
                    showSnackBar(response.body()?.msg.toString())

                    // Code 1 means the event was created; any other code leaves the user on step 6
                    // with the message shown.
                    if (response.body()?.code == 1) {
                        // The new event id is taken from the message text after "ID: ": a message
                        // ending "ID: 42" gives "42".
                        val idx = response.body()?.msg!!.indexOf("ID: ")
                        val id = response.body()?.msg!!.substring(idx + 4)

                        // Formats now in UTC and parses it back in UTC, which gives the current
                        // epoch millis with the milliseconds dropped.
                        val sdtf = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        sdtf.timeZone = TimeZone.getTimeZone("UTC")
                        val currentTime = sdtf.format(Date())

                        val stdf2 = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        stdf2.timeZone = TimeZone.getTimeZone("UTC")
                        val time1 = stdf2.parse(currentTime).time

                        // The whole squad notification is best-effort: any exception, including a
                        // missing image in the response, is swallowed, and the event chat below is
                        // still created.
                        try {
                            val msgModel = Firebase.firestore.collection(
                                "spinnr-squads/${squad?.squadid}/messages"
                            ).document().id

                            // Generating a document id reserves nothing, and the message is
                            // written only when a squad is linked.
                            val pushModel = SquadMessageModel(
                                msgModel,
                                Preference.getPreferenceInstance().readString("guid"),
                                Preference.getPreferenceInstance().readString("username"),
                                if (currentSeconds() > 0) {
                                    "eventInvite"
                                } else {
                                    "squadInvite"
                                },
                                time1
                            )

                            pushModel.text =
                                "${Preference.getPreferenceInstance().readString("username")} has created an event called ${binding.name.text}! Go check it out!"
                            // Content carries the new event id, and thumb carries the image URL
                            // returned by the server.
                            pushModel.content = id
                            pushModel.thumb =
                                response.body()?.data?.asJsonObject!!.get("image")!!.asString

                            // Private events and public events without a linked squad skip both
                            // the squad message and the push.
                            if (squad != null) {
                                Firebase.firestore.document("spinnr-squads/${squad?.squadid}/messages/${msgModel}")
                                    .set(pushModel)

                                // Sends type 23 to the squad's topic, with the squad name as the
                                // title and the event title in the body.
                                sendTopicPush(
                                    "/topics/squad-${squad?.squadid}",
                                    23,
                                    "${squad?.detail?.name}",
                                    "${Preference.getPreferenceInstance().readString("username")} linked the ${binding.name.text} event, go and check out!📩",
                                    squad?.squadid
                                )
                            }
                        } catch (e: Exception) {
                        }
                        // Only the title and image URL are filled in; every other detail is empty
                        // or zero.
                        val detail =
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
                                response.body()?.data?.asJsonObject!!.get("image")!!.asString
                            )

                        val msg =
                            SquadMessageModel(
                                "",
                                Preference.getPreferenceInstance().readString("guid"),
                                Preference.getPreferenceInstance().readString("username"),
                                "text",
                                currentSeconds(),
                                "Let's chat!"
                            )

                        // Seeds the event chat with the creator and the support account as
                        // members, keyed by the event id so the chat document and the event share
                        // one id.
                        val chatModel =
                            SquadImpl(
                                "",
                                Preference.getPreferenceInstance().readString("guid"),
                                Preference.getPreferenceInstance().readString("username"),
                                msg,
                                detail,
                                mutableMapOf(),
                                mutableMapOf(),
                                mutableListOf(
                                    Preference.getPreferenceInstance().readString("username"),
                                    "spinnrsupport"
                                ),
                                mutableListOf(
                                    SquadMemberDetail(
                                        Preference.getPreferenceInstance().readString("guid"),
                                        Preference.getPreferenceInstance().readString("username"),
                                        "",
                                        ""
                                    ), SquadMemberDetail(
                                        Constant.SPINNR_SUPPORT_GUID,
                                        "spinnrsupport",
                                        "",
                                        ""
                                    )
                                ),
                                currentSeconds(),
                                id
                            )

                        // The screen closes only after this write succeeds; on failure the loader
                        // was already dismissed and the user stays on step 6.
                        Firebase.firestore.document("spinnr-events-chat/${id}")
                            .set(chatModel)
                            .addOnSuccessListener {
                                loader?.dismiss()
                                ctx.backPress()
                            }
                    }
                }

                // Shows the no-internet text when offline, otherwise the exception's message.
                override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                    loader?.dismiss()
                    if (netNotConnected()) showSnackBar(getString(R.string.no_internet))
                    else
                        showSnackBar(t.message.toString())
                }

            }
        )
    }

}
