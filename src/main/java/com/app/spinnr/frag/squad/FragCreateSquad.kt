/*
 * Runs a multi-step "create squad" wizard in which the user picks an interest, enters a name and
 * description, picks a photo, picks a location and writes a join question. The integer step
 * selects which of five containers is visible, and each control reads its choice back from a view
 * tag: flex.tag holds the interest, profile.tag the photo path, location.tag the location. Each
 * press of Next checks the current page before moving on, using local rules, a lookup in
 * SquadRepo, a word filter and a server-side image moderation call. When the last page passes, the
 * squad is posted to the API as a multipart request and then written to Firestore under the same
 * stamp. Camera, gallery, location permission and GPS-settings flows feed the photo and location
 * pages.
 */
package com.app.spinnr.frag.squad

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.custom.LocationRv
import com.app.spinnr.databinding.FragCreateSquadBinding
import com.app.spinnr.databinding.ItemChipSquadBinding
import com.app.spinnr.frag.FragImageEditor
import com.app.spinnr.helper.Constant
import com.app.spinnr.model.RefDataModel
import com.app.spinnr.model.RefModel
import com.app.spinnr.model.SquadDetail
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.model.SquadMemberDetail
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseMessage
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
import com.app.spinnr.util.showBottomSheetOptionDialog
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.toPx
import com.appsflyer.AppsFlyerLib
import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.material.chip.Chip
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Must be hosted by ActHome, because onCreateView casts the context to it and later code calls its
 * navigation, keyboard and back-press methods.
 */
class FragCreateSquad : Fragment() {
    private lateinit var binding: FragCreateSquadBinding
    /**
     * Shared progress dialog: setup, step 4, createSquad and prepareInterest each show or dismiss
     * it, and a later showLoader call replaces the reference without dismissing the earlier one.
     */
    var loader: Loader? = null

    lateinit var ctx: ActHome
    /**
     * Set on the first onCreateView so that a recreated view reuses the existing binding and keeps
     * every entered value and tag.
     */
    private var loaded = false;
    /**
     * Index of the page in view, so that step n shows containerN; it starts at 0 and reaches 1
     * through the automatic Next press in setup.
     */
    private var step = 0
    /**
     * Tells the activity-result launcher whether to read the camera output file or the returned
     * gallery Uri; chooseProfile sets it just before each launch.
     */
    private var fromCamera = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returning the old root skips inflation and setup, so listeners are not added twice and
        // the chip list is not rebuilt.
        if (loaded) return binding.root
        loaded = true
        ctx = requireContext() as ActHome
        binding = FragCreateSquadBinding.inflate(inflater, container, false)
        // Setup waits 350 ms after the view is returned, so listeners and the first page appear
        // only after that delay.
        postDelayed({ setup() }, 350L)
        return binding.root
    }

    // region prepare ui

    private fun setup() {
        binding.back.setOnClickListener(onClick)
        binding.next.setOnClickListener(onClick)
        binding.profile.setOnClickListener(onClick)
        binding.cancel.setOnClickListener(onClick)
        binding.gps.setOnClickListener(onClick)
        // This loader stays up until prepareInterest dismisses it, 100 ms after the chips are
        // built.
        loader = showLoader()
        // Simulates Next from step 0, which moves to step 1 and, because the delta is positive,
        // builds the interest chips.
        binding.next.performClick()
        setupEditText()

        // region append af

        val params = HashMap<String, Any?>()
        // AppsFlyer analytics event logged once per fresh view, tagged with the stored username
        // and the local time as text.
        params["customer_user_id"] = Preference.preferenceInstance.readString("username")
        params["datetime"] = Calendar.getInstance().time.toString()
        AppsFlyerLib.getInstance().logEvent(ctx, "Squad_Creation", params)

        // endregion
    }

    private val onClick = View.OnClickListener {
        // Every button is disabled for 500 ms after a tap, so a double tap cannot run stepHandle
        // twice or open two dialogs.
        it.isEnabled = false
        postDelayed({ it.isEnabled = true }, 500)
        when (it) {
            binding.back -> stepHandle(-1)
            binding.next -> stepHandle(1)
            binding.profile -> chooseProfile()
            binding.cancel -> {
                showOptionDialog(
                    "Cancel Squad",
                    "Are you sure you'd like to cancel creating a squad?",
                    true
                ) {
                    // Only option 1 of the dialog leaves the wizard; any other choice keeps the
                    // current page.
                    if (it == 1) ctx.backPress()
                }
            }

            binding.gps -> currentLocation()
        }
    }

    private fun setupEditText() {
        binding.name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                // Shows the characters left, for example a 12-character name gives "38 / 50"; the
                // value goes negative if the text is longer than the limit.
                binding.nameCount.setText(String.format("%s", "${50 - p0.toString().length} / 50"))
            }
        })

        binding.desc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                binding.descCount.setText(String.format("%s", "${250 - p0.toString().length} / 250"))
            }
        })

        binding.question.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                binding.questionCount.setText(String.format("%s","${155 - p0.toString().length} / 155"))
            }
        })

        // Hands the whole binding to the location picker view, which is expected to fill
        // binding.location.tag with the LocationRv.LocationDetail that step 5 and createSquad
        // read.
        binding.locations.bindToBinding(binding)

        // Clearing the fields fires afterTextChanged once on each, so the counters start at "50 /
        // 50", "250 / 250" and "155 / 155".
        binding.name.setText("")
        binding.desc.setText("")
        binding.question.setText("")
    }

    // endregion

    // region steps

    private fun stepHandle(delta: Int) {
        // Each branch below that rejects the page undoes this change with step -= delta, so a
        // failed check leaves the user on the same page.
        step += delta
        when (step) {
            0 -> {
                // Going back from page 1 lands on 0; the step is put back to 1 and the cancel
                // dialog decides whether to leave.
                step = 1
                binding.cancel.performClick()
            }

            1 -> {
                ctx.hideKeyboard()
                binding.header.setText(R.string.please_choose_an_interest)
                binding.container1.visibility = View.VISIBLE
                binding.container2.visibility = View.GONE
                binding.step2.setBackgroundResource(R.drawable.bg_create_squad_step)
                // Chips are built only on forward entry, because prepareInterest appends to the
                // flex layout and a second call would duplicate every interest.
                if (delta > 0) postDelayed({ prepareInterest() }, 100)
            }

            2 -> {
                // flex.tag is set only by a chip click, so a null tag means no interest was
                // picked.
                if (binding.flex.tag == null) {
                    step -= delta
                    showSnackBar(getString(R.string.please_choose_interest))
                } else {
                    binding.header.setText(R.string.choose_squad_name_and_description)
                    binding.container1.visibility = View.GONE
                    binding.container2.visibility = View.VISIBLE
                    binding.container3.visibility = View.GONE
                    binding.step2.setBackgroundResource(R.drawable.bg_create_squad_step_)
                    binding.step3.setBackgroundResource(R.drawable.bg_create_squad_step)
                }
            }

            3 -> {
                // surrogates (19) and other symbols (28) are not counted as real characters
                if (binding.name.text.isBlank()) {
                    step -= delta
                    showSnackBar(getString(R.string.please_enter_squad_name))
                } else if (binding.name.text.toString().trim().toCharArray()
                        .count { a -> Character.getType(a) !in listOf(19, 28) } <= 5 || binding.name.text.contains(
                        Patterns.PHONE.toRegex()
                    )
                ) {
                    // Spaces count but surrogate and other-symbol characters do not, so "Hi 😀😀"
                    // trims to seven chars of which three count, and any name with five or fewer
                    // counting chars, or one that matches the phone pattern, is rejected.
                    step -= delta
                    showSnackBar("Please enter an actual squad name.")
                } else if (binding.desc.text.isBlank()) {
                    step -= delta
                    showSnackBar(getString(R.string.please_enter_squad_description))
                } else if (binding.desc.text.toString().trim().toCharArray()
                        .count { a -> Character.getType(a) !in listOf(19, 28) } < 1 || binding.desc.text.contains(
                        Patterns.EMAIL_ADDRESS.toRegex()
                    ) || binding.desc.text.contains(Patterns.PHONE.toRegex())
                ) {
                    // The description needs at least one counting character and may contain no
                    // email address or phone number.
                    step -= delta
                    showSnackBar("Please enter an actual squad description.")
                } else {
                    // The name comparison ignores case: the input is trimmed and lowercased, the
                    // stored name is only lowercased, and a match returns at once, so the final
                    // clamp does not run.
                    for (squad in SquadRepo.getAll()) {
                        if (binding.name.text.toString().trim().lowercase() == squad.detail.name.lowercase()) {
                            step -= delta
                            showSnackBar(
                                "This squad name already taken. Please choose another one."
                            )
                            return
                        }
                    }

                    // The name is checked before the description, so when both contain blocked
                    // words the dialog appears once, for the name; its button callback does
                    // nothing.
                    if (isOffendWord(binding.name.text.toString())) {
                        step -= delta
                        showOptionDialog(
                            "Blocked Words",
                            "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                            "Cancel",
                            "Try Again"
                        ) {

                        }
                    } else if (isOffendWord(binding.desc.text.toString())) {
                        step -= delta
                        showOptionDialog(
                            "Blocked Words",
                            "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                            "Cancel",
                            "Try Again"
                        ) {

                        }
                    } else {
                        ctx.hideKeyboard()
                        binding.header.setText(R.string.choose_squad_photo)
                        binding.container2.visibility = View.GONE
                        binding.container3.visibility = View.VISIBLE
                        binding.container4.visibility = View.GONE
                        binding.step3.setBackgroundResource(R.drawable.bg_create_squad_step_)
                        binding.step4.setBackgroundResource(R.drawable.bg_create_squad_step)
                    }
                }
            }

            4 -> {
                // profile.tag holds the path of the edited photo, written by the image editor
                // callback in launcher.
                if (binding.profile.tag == null) {
                    step -= delta
                    showSnackBar("Please choose squad photo.")
                } else {
                    loader = showLoader()
                    // Moderation runs asynchronously: step is already 4 while it runs, and the
                    // callback either shows the location page or sets the step back to 3.
                    checkModerateImage(
                        Preference.preferenceInstance.readString("guid"),
                        Preference.preferenceInstance.readString("username"),
                        ModerateImageType.SQUAD,
                        binding.profile.tag as String
                    ) { success, message ->
                        loader?.dismiss()
                        when (success) {
                            true -> {
                                binding.header.setText(R.string.choose_squad_location)
                                binding.container3.visibility = View.GONE
                                binding.container4.visibility = View.VISIBLE
                                binding.container5.visibility = View.GONE
                                binding.step4.setBackgroundResource(R.drawable.bg_create_squad_step_)
                                binding.step5.setBackgroundResource(R.drawable.bg_create_squad_step)
                            }

                            else -> {
                                // A failed check is reported as "no internet" when the device is
                                // offline; otherwise the server message is shown.
                                if (netNotConnected(this)) {
                                    step -= delta
                                    showSnackBar(App.getStr(R.string.no_internet))
                                } else {
                                    step -= delta
                                    showSnackBar(message)
                                }
                            }
                        }
                    }
                }
            }

            5 -> {
                // location.tag must already hold a LocationRv.LocationDetail, because createSquad
                // casts it without a check.
                if (binding.location.tag == null) {
                    step -= delta
                    showSnackBar("Please choose squad location.")
                } else {
                    binding.header.setText(R.string.create_a_squad_question_for_users_to_send_a_join_request)
                    binding.container4.visibility = View.GONE
                    binding.container5.visibility = View.VISIBLE
                    binding.step5.setBackgroundResource(R.drawable.bg_create_squad_step_)
                }
            }

            6 -> {
                // The question follows the description rules: not blank, at least one counting
                // character, and no email address or phone number.
                if (binding.question.text.isBlank()) {
                    step -= delta
                    showSnackBar("Please choose squad question.")
                } else if (binding.question.text.toString().trim().toCharArray()
                        .count { a -> Character.getType(a) !in listOf(19, 28) } < 1 || binding.question.text.contains(
                        Patterns.EMAIL_ADDRESS.toRegex()
                    ) || binding.question.text.contains(Patterns.PHONE.toRegex())
                ) {
                    step -= delta
                    showSnackBar("Please enter an actual squad question.")
                } else if (isOffendWord(binding.question.text.toString())) {
                    step -= delta
                    showOptionDialog(
                        "Blocked Words",
                        "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                        "Cancel",
                        "Try Again"
                    ) {

                    }
                } else {
                    // The name is checked for duplicates again right before sending, here against
                    // SquadRepo.getData rather than getAll as in step 3.
                    for (squad in SquadRepo.getData()) {
                        if (binding.name.text.toString().trim().lowercase() == squad.detail.name.lowercase()) {
                            step -= delta
                            showSnackBar(
                                "This squad name already taken. Please choose another one."
                            )
                            return
                        }
                    }
                    // createSquad is asynchronous; the clamp below still runs, so step becomes 5
                    // and the next press of Next re-enters step 6.
                    createSquad()
                }
            }
        }

        // Step 6 is never kept, so the last page is always step 5 and each further Next press
        // repeats the final check.
        if (step > 5) step = 5
    }

    private fun createSquad() {
        // Offline creation stops here, before any loader or request is made.
        if (netNotConnected(this)) return showSnackBar(getString(R.string.no_internet))
        loader = showLoader()

        // The stamp identifies the squad in three places: the uploaded file name, the API field,
        // and the Firestore document path in createFirebaseSquad.
        val stamp = (currentSeconds() / 1000).toString()
        // Uploads the edited file named by profile.tag under the form field "profilepic".
        val profile = MultipartBody.Part.createFormData(
            "profilepic",
            "squad_${stamp}.jpeg",
            File(binding.profile.tag as String).asRequestBody("image".toMediaTypeOrNull())
        )

        // Every field comes from page state: interest name and refid from flex.tag, and the
        // address parts and coordinates from location.tag; status is "a".
        val detail = SquadDetail(
            binding.name.text.toString().trim(),
            binding.desc.text.toString().trim(),
            ((binding.flex.tag) as RefModel).name,
            ((binding.flex.tag) as RefModel).refid.toString(),
            (binding.location.tag as LocationRv.LocationDetail).address,
            (binding.location.tag as LocationRv.LocationDetail).city,
            (binding.location.tag as LocationRv.LocationDetail).state,
            (binding.location.tag as LocationRv.LocationDetail).country,
            (binding.location.tag as LocationRv.LocationDetail).postalCode,
            (binding.location.tag as LocationRv.LocationDetail).latitude,
            (binding.location.tag as LocationRv.LocationDetail).longitude,
            binding.question.text.toString().trim(),
            "a"
        )

        // region append af

        App.appsFlyerEvent("Squad_Creation")

        // endregion

        ApiClient.client.postSquad(
            Preference.preferenceInstance.readString("guid").toRequestBody(),
            Preference.preferenceInstance.readString("username").toRequestBody(),
            stamp.toRequestBody(),
            detail.name.toRequestBody(),
            detail.description.toRequestBody(),
            detail.refinterestid.toRequestBody(),
            detail.address.toRequestBody(),
            detail.city.toRequestBody(),
            detail.state.toRequestBody(),
            detail.country.toRequestBody(),
            detail.zipcode.toRequestBody(),
            detail.question.toRequestBody(),
            detail.status.toRequestBody(),
            profile
        ).enqueue(object : Callback<ResponseMessage> {
            override fun onResponse(
                call: Call<ResponseMessage>,
                response: Response<ResponseMessage>
            ) {
                // A response code of 0 counts as success; a missing body or any other code leaves
                // the loader down and shows msg, which reads "null" when the body is absent.
                if (response.body()?.code == 0) {
                    Preference.preferenceInstance.writeString(
                        "create_squad_interest",
                        ""
                    )
                    // The loader is kept up on success, because createFirebaseSquad writes the
                    // squad document next.
                    createFirebaseSquad(stamp, detail)
                } else {
                    loader?.dismiss()
                    showSnackBar(response.body()?.msg.toString())
                }
            }

            // A network or parsing failure shows the throwable message, which reads "null" when
            // there is none.
            override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
                loader?.dismiss()
                showSnackBar(t.message.toString())
            }
        })
    }

    private fun createFirebaseSquad(stamp: String, detail: SquadDetail) {
        // Builds the Firestore squad record: the current user and the "spinnrsupport" account are
        // both listed as accepted members, and an opening "Let's chat!" message is stored as the
        // last message.
        val chat = SquadImpl(
            stamp,
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username"),
            SquadMessageModel(
                "",
                Preference.preferenceInstance.readString("guid"),
                Preference.preferenceInstance.readString("username"),
                "text",
                currentSeconds(),
                "Let's chat!"
            ),
            detail,
            mutableMapOf(),
            mutableMapOf(),
            mutableListOf(
                Preference.preferenceInstance.readString("username"),
                "spinnrsupport"
            ),
            mutableListOf(
                SquadMemberDetail(
                    Preference.preferenceInstance.readString("guid"),
                    Preference.preferenceInstance.readString("username"),
                    "",
                    "accepted"
                ),
                SquadMemberDetail(Constant.SPINNR_SUPPORT_GUID, "spinnrsupport", "", "accepted")
            ),
            currentSeconds()
        )

        Log.i(
            "423u5",
            "Create Squad With ::\n${JSONObject(Gson().toJson(chat)).toString(3)}"
        )

        // The document id equals the stamp sent to the API, which links the server record and the
        // chat document; success is handled by SquadCreatedCallback.
        Firebase.firestore.document("spinnr-squads/${stamp}/").set(chat)
            .addOnSuccessListener(SquadCreatedCallback(stamp, this)).addOnFailureListener {
                loader?.dismiss()
                showSnackBar(it.message.toString())
            }

        // Dismisses the loader after 2500 ms whether or not the Firestore write has finished.
        postDelayed({ loader?.dismiss() }, 2500)
    }

    // endregion

    // region prepare interests

    private fun prepareInterest() {
        Log.e("423u5", ">>> FRAG CREATE SQUAD INTEREST ")

        // Works on a copy of the "interests" reference list, so sorting leaves RefDataModel
        // untouched.
        val it = ArrayList<RefModel>()
        it.addAll(RefDataModel.getRefData().getArray("interests"))
        // Sorted by RefModelNameComparator; a list with zero or one entry is left as is.
        if (it.size > 1) it.sortWith(RefModelNameComparator<Any>())
        // map is used only to loop; each chip is wrapped in a RelativeLayout with 8 dp padding
        // that serves as spacing in the flexbox.
        it.map {
            val chip = ItemChipSquadBinding.inflate(LayoutInflater.from(ctx))
            chip.root.text = it.name
            chip.root.typeface =
                ResourcesCompat.getFont(ctx as Context, R.font.hellix_medium)
            chip.root.chipMinHeight = toPx(ctx as Context, 45F)
            chip.root.chipEndPadding = toPx(ctx as Context, 12F)
            chip.root.chipStartPadding = toPx(ctx as Context, 12F)
            chip.root.tag = it
            // Single choice: the handler unchecks the chip at child 0 of every wrapper, checks the
            // tapped chip and copies its RefModel into flex.tag for steps 2 and createSquad.
            chip.root.setOnClickListener { view ->
                for (i in 0 until binding.flex.childCount) {
                    val c = binding.flex.getChildAt(i) as RelativeLayout
                    val chip = c.getChildAt(0) as Chip
                    chip.isChecked = false
                }

                val chip = view as Chip
                chip.isChecked = true
                binding.flex.tag = chip.tag
            }

            // Restores the choice saved by chooseProfile, so a rebuilt list reselects the same
            // interest by name.
            if (Preference.preferenceInstance.readString("create_squad_interest") == it.name) {
                chip.root.performClick()
            }

            val gap = toPx(ctx as Context, 8F).toInt()
            val parent = RelativeLayout(ctx as Context)
            parent.layoutParams = FlexboxLayout.LayoutParams(-2, -2)
            parent.setPadding(gap, gap, gap, gap)
            parent.addView(chip.root)
            binding.flex.addView(parent)
        }

        // Delayed so the loader from setup is dismissed after the chips have been added.
        postDelayed({
            loader?.dismiss()
        }, 100)
    }

    // endregion

    // region image photo

    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Handles both the camera and the gallery result; any code other than RESULT_CANCELED
            // is accepted, and the chosen image is rotated upright, written to temp.jpeg and
            // opened in FragImageEditor.
            if (it != null) if (it.resultCode != Activity.RESULT_CANCELED) {
                var bitmap: Bitmap? = null
                val options = BitmapFactory.Options()
                if (fromCamera) {
                    // The camera file is decoded at 1/16 of each side, so a 4000×3000 photo
                    // becomes about 250×187 pixels.
                    options.inSampleSize = 16
                    val a = BitmapFactory.decodeFile("${ctx.filesDir}/temp.jpeg", options)
                    val orientation =
                        ExifInterface("${ctx.filesDir}/temp.jpeg").getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                        )
                    // Maps the EXIF orientation tag to a clockwise rotation; any other or missing
                    // tag gives 0°.
                    val rotate = when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90F
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180F
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270F
                        else -> 0F
                    }

                    val matrix = Matrix()
                    matrix.postRotate(rotate)
                    bitmap = Bitmap.createBitmap(a, 0, 0, a.width, a.height, matrix, false)
                    // Quality is 1500 / rowBytes × 100, capped at 100; with 4 bytes per pixel a
                    // 250-px-wide image has 1000 row bytes, which gives 150 and is capped to 100,
                    // while a 500-px image gives 75.
                    bitmap?.compress(
                        Bitmap.CompressFormat.JPEG,
                        ((1500F / bitmap!!.rowBytes) * 100F).toInt().coerceAtMost(100),
                        FileOutputStream("${ctx.filesDir}/temp.jpeg")
                    )
                } else {
                    // A result with no Uri leaves bitmap null, so the editor is not opened.
                    it.data?.data?.let { uri ->
                        val a = BitmapFactory.decodeStream(ctx.contentResolver.openInputStream(uri))
                        // A file path is needed to read EXIF; if UriHelper cannot resolve one, the
                        // whole result is dropped and temp.jpeg is left unchanged.
                        val path = UriHelper.getInstance(ctx as Context).getPath(uri)
                            ?: return@registerForActivityResult
                        val orientation = ExifInterface(path).getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                        )
                        val rotate = when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> 90F
                            ExifInterface.ORIENTATION_ROTATE_180 -> 180F
                            ExifInterface.ORIENTATION_ROTATE_270 -> 270F
                            else -> 0F
                        }

                        val matrix = Matrix()
                        matrix.postRotate(rotate)
                        bitmap = Bitmap.createBitmap(a, 0, 0, a.width, a.height, matrix, false)
                        bitmap?.compress(
                            Bitmap.CompressFormat.JPEG,
                            ((1500F / bitmap!!.rowBytes) * 100F).toInt().coerceAtMost(100),
                            FileOutputStream("${ctx.filesDir}/temp.jpeg")
                        )
                    }
                }

                // Only editor code -1 is handled: the edited bitmap replaces temp.jpeg at full
                // quality and becomes the squad photo.
                if (bitmap != null) {
                    ctx.navigateTo(
                        FragImageEditor(
                            bitmap!!
                        ) { it, bitmap ->
                            when (it) {
                                -1 -> {
                                    bitmap.compress(
                                        Bitmap.CompressFormat.JPEG,
                                        100,
                                        FileOutputStream("${ctx.filesDir}/temp.jpeg")
                                    )
                                    // The path stored here is the one step 4 sends to moderation
                                    // and createSquad uploads.
                                    binding.profile.tag = "${ctx.filesDir}/temp.jpeg"
                                    load(binding.profile, bitmap)
                                    // Puts the wizard back on the photo page, marking pages 1–3 as
                                    // done, because the editor was shown over this fragment.
                                    step = 3
                                    binding.container1.visibility = View.GONE
                                    binding.container2.visibility = View.GONE
                                    binding.step1.setBackgroundResource(R.drawable.bg_create_squad_step_)
                                    binding.step2.setBackgroundResource(R.drawable.bg_create_squad_step_)
                                    binding.step3.setBackgroundResource(R.drawable.bg_create_squad_step_)
                                    binding.step4.setBackgroundResource(R.drawable.bg_create_squad_step)
                                    binding.container3.visibility = View.VISIBLE
                                }
                            }
                        }, true
                    )
                }
            }
        }

    private fun chooseProfile() {
        // Saves the picked interest by name so prepareInterest can reselect it; flex.tag is
        // non-null here because the photo page is reachable only after step 2 checked it.
        Preference.preferenceInstance.writeString(
            "create_squad_interest",
            ((binding.flex.tag) as RefModel).name
        )
        showBottomSheetOptionDialog(
            mutableListOf(
                getString(R.string.capture_from_camera), getString(
                    R.string.select_from_camera_roll
                )
            )
        ) {
            when (it) {
                0 -> {
                    // On a denied camera permission the first request is made; later, when no
                    // rationale is due and ftp_camera is already false, a dialog points to app
                    // settings instead.
                    if (ContextCompat.checkSelfPermission(
                            ctx as Context,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_DENIED
                    ) {
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) && !Preference.preferenceInstance.readBoolean(
                                "ftp_camera",
                                true
                            )
                        ) {
                            showOptionDialog(
                                getString(R.string.permission_alert),
                                getString(R.string.capture_permission),
                                getString(R.string.cancel),
                                getString(R.string.setting)
                            ) { result ->
                                if (result == 1) startActivity(
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                                        Uri.fromParts(
                                            "package", ctx.packageName, null
                                        )
                                    )
                                )
                            }
                            return@showBottomSheetOptionDialog
                        }

                        // Marks that the first request has been made; the request goes through the
                        // activity, so the result arrives there, and the user must tap the option
                        // again afterwards.
                        Preference.preferenceInstance.writeBoolean("ftp_camera", false)
                        (ctx as Activity).requestPermissions(arrayOf(Manifest.permission.CAMERA), 3001)
                        return@showBottomSheetOptionDialog
                    }

                    // The camera writes straight into temp.jpeg through the FileProvider Uri; the
                    // launcher reads that same file.
                    val file = File("${ctx.filesDir}/temp.jpeg")
                    val uri = FileProvider.getUriForFile(
                        ctx, "com.app.spinnr.provider", file
                    )

                    val send = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    send.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    fromCamera = true
                    launcher.launch(send)
                }

                1 -> {
                    fromCamera = false
                    // The system photo picker on Android 13+ needs no storage permission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        fromCamera = false
                        val intent = Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                            type = "image/*"
                        }

                        launcher.launch(intent)
                    } else {
                        // Before Android 13 a missing storage permission only opens the settings
                        // dialog; no permission request is made here.
                        if (ContextCompat.checkSelfPermission(
                                ctx,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            showOptionDialog(
                                getString(R.string.permission_alert),
                                getString(R.string.capture_permission),
                                getString(R.string.cancel),
                                getString(R.string.setting)
                            ) { result ->
                                if (result == 1) startActivity(
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                                        Uri.fromParts(
                                            "package", ctx.packageName, null
                                        )
                                    )
                                )
                            }
                        } else {
                            val pick = Intent(Intent.ACTION_GET_CONTENT)
                            pick.type = "image/*"
                            launcher.launch(pick)
                        }
                    }
                }
            }
        }
    }

    private fun currentLocation() {
        // The first denial sends a permission request through the activity; after that, when no
        // rationale is due and ftp_location is false, a settings dialog is shown instead.
        if (ActivityCompat.checkSelfPermission(
                ctx as Context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) fetchLocation() else if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) && !Preference.preferenceInstance.readBoolean(
                "ftp_location",
                true
            )
        ) showOptionDialog(
            getString(R.string.permission_alert),
            getString(R.string.location_permission),
            getString(R.string.cancel),
            getString(R.string.setting)
        ) {
            if (it == 1) startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                Uri.fromParts(
                    "package", ctx.packageName, null
                )
            ))
        } else {
            // The request result goes to the activity, so the user taps GPS again to fetch the
            // location.
            Preference.preferenceInstance.writeBoolean("ftp_location", false)
            ActivityCompat.requestPermissions(ctx as Activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                2001
            )
        }
    }

    private fun fetchLocation() {
        // With GPS off, option 1 asks Play Services to check the location settings; on
        // RESOLUTION_REQUIRED the system dialog is started through the activity, and nothing here
        // fetches the location afterwards.
        if (isGpsDisabled()) showOptionDialog(
            getString(R.string.alert),
            getString(R.string.gps_enabled),
            getString(R.string.cancel),
            getString(R.string.enable)
        ) {
            if (it == 1) {
                val request = LocationRequest.create()
                request.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                val settingsRequest =
                    LocationSettingsRequest.Builder().addLocationRequest(request).build()
                LocationServices.getSettingsClient(ctx as Activity)
                    .checkLocationSettings(settingsRequest).addOnFailureListener { e ->
                        if ((e as ApiException).statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) try {
                            val apiException = e as ResolvableApiException
                            val exception = e as ResolvableApiException
                            exception.startResolutionForResult(ctx as Activity, 1002)
                        } catch (exception: java.lang.Exception) {
                            exception.printStackTrace()
                        }
                    }
            }
        }
        else LocationServices.getFusedLocationProviderClient(ctx as Activity).lastLocation.addOnFailureListener {
                showSnackBar(it.message.toString())
            }.addOnSuccessListener { v: Location? ->
                if (v != null) binding.locations.locationDetail(v.latitude, v.longitude)
            }
    }

    // endregion

    //  region dist

    private fun isGpsDisabled(): Boolean {
        // Only the GPS provider is checked, so a device with only network location enabled still
        // counts as disabled.
        val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    //  endregion
}
