/*
 * Shows the signed-in user's profile for editing and saves the changes through a chain of network
 * calls. Current values come from ProfileModel and RefDataModel. Chip fields are stored as
 * comma-separated display names in TextViews, filled back by FragChipOptions and FragLocation
 * through fragListener, and turned back into RefModel lists on save. A photo taken with the camera
 * or picked from the gallery is rotated by its EXIF tag and passed through FragImageEditor, and
 * the edited result is kept in profileImage. Save calls updateUserProfileRaw, then setProfilePic
 * only when a new image exists, then getProfileDetail to refresh stored data, award coins, notify
 * the host and go back, with one loader shown across the chain.
 */
package com.app.spinnr.frag.profile

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.DialogBirthDayBinding
import com.app.spinnr.databinding.FragProfileEditBinding
import com.app.spinnr.frag.BottomSheetDialog
import com.app.spinnr.frag.FragChipOptions
import com.app.spinnr.frag.FragImageEditor
import com.app.spinnr.frag.FragLocation
import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.listener.FragListener
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.BottomSheetModel
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.RefDataModel
import com.app.spinnr.model.RefModel
import com.app.spinnr.model.UserDataUpdateModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.UriHelper
import com.app.spinnr.util.load
import com.app.spinnr.util.netConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.profile
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.toLocationArray
import com.appsflyer.AppsFlyerLib
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.YEAR
import java.util.Date
import java.util.HashMap
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The optional listener receives ("result", "refresh") after a save finishes and is also handed to
 * getCredApi when coins are earned.
 */
class FragProfileEdit(val listener: FragListener? = null) : Fragment() {

    /**
     * ctx and binding are assigned once, on the first onCreateView, and then reused when the view
     * is requested again.
     */
    private lateinit var ctx: Context
    private lateinit var binding: FragProfileEditBinding
    /**
     * Set only when FragImageEditor returns RESULT_OK; when it is non-null, uploadProfile sends it
     * as the new profile picture.
     */
    private var profileImage: Bitmap? = null
    /**
     * Parsed from the "location" result of FragLocation; uploadData reads its "latLong" string,
     * and it stays null if the location was not changed.
     */
    private var locationObject: JSONObject? = null
    private lateinit var refData: RefDataModel
    private lateinit var profile: ProfileModel
    /**
     * After a child fragment such as FragChipOptions pops, onCreateView runs again. This flag
     * makes it return the existing binding without running setup, which would reload stored values
     * and discard unsaved edits.
     */
    private var loaded = false
    /**
     * Running number of coin-award requests started during this fragment's life; it is never reset
     * and is shown in the earn-coin message.
     */
    private var count = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // On re-entry only the host UI is refreshed for this fragment; the old view is returned
        // with its edited texts intact.
        if (loaded) {
            (ctx as ActHome).changeUi(this)
            return binding.root
        }
        loaded = true
        ctx = requireContext()
        binding = FragProfileEditBinding.inflate(inflater, container, false)
        (ctx as ActHome).changeUi(this)
        setup()
        // The profile picture is loaded by username only on a fresh creation, not when restoring
        // from saved state.
        if (savedInstanceState == null) {
            binding.profile.profile(profile.username)
        }
        return binding.root
    }

    /**
     * setup must run before anything reads refData or profile, because getSelectionData depends on
     * refData and both are lateinit.
     */
    private fun setup() {
        // Logs a "Profile_Edit" analytics event with the stored username and the current time as a
        // string.
        val eventValues = HashMap<String, Any?>()
        eventValues["customer_user_id"] = Preference.getPreferenceInstance().readString("username")
        eventValues["datetime"] = Calendar.getInstance().time.toString()
        AppsFlyerLib.getInstance().logEvent(ctx, "Profile_Edit", eventValues)
        binding.ageMC.setOnClickListener(onClick)
        binding.identityMC.setOnClickListener(onClick)
        binding.lookingForMC.setOnClickListener(onClick)
        binding.interestsMC.setOnClickListener(onClick)
        binding.ethnicityMC.setOnClickListener(onClick)
        binding.religionMC.setOnClickListener(onClick)
        binding.locationMC.setOnClickListener(onClick)
        binding.profileMC.setOnClickListener(onClick)
        binding.save.setOnClickListener(onClick)
        binding.back.setOnClickListener(onClick)
        // refData has to be assigned before the getSelectionData calls below, which look names up
        // in it.
        refData = RefDataModel.getRefData()
        profile = ProfileModel.profileData()
        // These texts are the working copy of the form; uploadData later reads the values back
        // from these same TextViews.
        binding.locationTV.text = profile.address()
        binding.ageTV.text = profile.age
        binding.identityTV.text = getSelectionData("identity", profile.identity)
        binding.lookingForTV.text = getSelectionData("people_type", profile.peopletype)
        binding.interestsTV.text = getSelectionData("interests", profile.interest)
        binding.ethnicityTV.text = getSelectionData("ethnicity", profile.ethnicity)
        binding.religionTV.text = getSelectionData("religion", profile.religion)
        binding.editVideos.setOnClickListener {
            // The button is disabled for one second so a double tap cannot push two
            // FragProfileVideos screens.
            binding.editVideos.isEnabled = false
            postDelayed({ binding.editVideos.isEnabled = true }, 1000L)
            (ctx as ActHome).navigateTo(FragProfileVideos())
        }
    }

    /**
     * Builds the display text for a chip field by looking up each refid under key and joining the
     * names with ", ". For example, refids for "Music" and "Art" give "Music, Art". A null or
     * empty list gives "-". getSelectionIds later splits this text on commas, so the separator
     * must stay compatible.
     */
    private fun getSelectionData(key: String, data: List<RefModel>?): String {
        val chips = data ?: listOf()
        if (chips.isEmpty()) return "-"
        var output = ""
        for (chip in chips) {
            val item = refData.getObject(key, chip.refid)
            if (output.isNotEmpty()) output += ", "
            output += item.name
        }
        // The "-" placeholder is also used when every looked-up name is empty.
        return output.ifEmpty { "-" }
    }

    /**
     * One listener serves every clickable view and dispatches by comparing the clicked view to the
     * binding's views.
     */
    private val onClick = View.OnClickListener {
        when (it) {
            binding.back -> (ctx as ActHome).backPress()
            binding.save -> uploadData()
            binding.ageMC -> showBirthDialog()
            binding.identityMC -> {
                val tv = binding.identityTV.text.toString()
                // The current display text lets the chip screen preselect the chips. Its result
                // comes back through fragListener under the same key, "identity" here.
                val fragment = FragChipOptions("identity", tv, fragListener)
                (ctx as ActHome).navigateTo(fragment, true)
            }

            binding.lookingForMC -> {
                val tv = binding.lookingForTV.text.toString()
                val fragment = FragChipOptions("people_type", tv, fragListener)
                (ctx as ActHome).navigateTo(fragment, true)
            }

            binding.interestsMC -> {
                val tv = binding.interestsTV.text.toString()
                val fragment = FragChipOptions("interests", tv, fragListener)
                (ctx as ActHome).navigateTo(fragment, true)
            }

            binding.ethnicityMC -> {
                val tv = binding.ethnicityTV.text.toString()
                val fragment = FragChipOptions("ethnicity", tv, fragListener)
                (ctx as ActHome).navigateTo(fragment, true)
            }

            binding.religionMC -> {
                val tv = binding.religionTV.text.toString()
                val fragment = FragChipOptions("religion", tv, fragListener)
                (ctx as ActHome).navigateTo(fragment, true)
            }

            binding.profileMC -> {
                val list = mutableListOf(
                    BottomSheetModel("Take Photo", R.mipmap.img_take_photo),
                    BottomSheetModel("Photo Library", R.mipmap.img_choose_profile)
                )
                // type follows the order of the list above: 0 is "Take Photo" and 1 is "Photo
                // Library".
                val itemSelect = ItemSelectListener { type ->
                    if (type == 0) {
                        val perm = Manifest.permission.CAMERA
                        val have = ContextCompat.checkSelfPermission(ctx, perm)
                        if (have == PackageManager.PERMISSION_GRANTED) {
                            // The camera writes into the fixed file temp.jpeg, which the launcher
                            // callback reads back from the same path. Each capture overwrites it.
                            // The FileProvider authority string must match the provider declared
                            // for the app.
                            val imageFile = File("${ctx.filesDir}/temp.jpeg")
                            val uri = FileProvider.getUriForFile(
                                ctx, "com.app.spinnr.provider", imageFile
                            )
                            val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                            // fromCamera must be set before launching, because the shared launcher
                            // callback uses it to tell a camera result from a gallery result.
                            fromCamera = true
                            launcher.launch(takePhotoIntent)
                        } else {
                            // The preference "ftp_camera" defaults to true until a request has
                            // been made. When no rationale is due and a request was already made,
                            // the system would not show the prompt again, so the user is offered
                            // the app settings screen instead.
                            val first = !shouldShowRequestPermissionRationale(perm)
                            val already = Preference.getPreferenceInstance().readBoolean("ftp_camera", true)
                            if (first && !already) {
                                showOptionDialog(getString(R.string.permission_alert),
                                    getString(R.string.capture_permission),
                                    getString(R.string.cancel),
                                    getString(R.string.setting)
                                ) { index ->
                                    if (index == 1) {
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                            data = Uri.fromParts("package", ctx.packageName, null)
                                        }.let { startActivity(it) }
                                    }
                                }
                            } else {
                                // Records that the camera permission has been requested, so a
                                // later denial without rationale takes the settings route.
                                Preference.getPreferenceInstance().writeBoolean("ftp_camera", false)
                                (ctx as Activity).requestPermissions(arrayOf(perm), 3001)
                            }
                        }
                    }
                    if (type == 1) {
                        fromCamera = false
                        // On API 33 and above the system photo picker is used, and it needs no
                        // storage permission.
                        if (Build.VERSION.SDK_INT >= 33) {
                            val photoPicker = Intent(MediaStore.ACTION_PICK_IMAGES)
                            photoPicker.type = "image/*"
                            launcher.launch(photoPicker)
                        } else {
                            val perm = Manifest.permission.READ_EXTERNAL_STORAGE
                            val have = ContextCompat.checkSelfPermission(ctx, perm)
                            if (have == PackageManager.PERMISSION_GRANTED) {
                                val pickerIntent = Intent(Intent.ACTION_GET_CONTENT)
                                pickerIntent.type = "image/*"
                                launcher.launch(pickerIntent)
                            } else if (!shouldShowRequestPermissionRationale(perm) &&
                                !Preference.getPreferenceInstance().readBoolean("ftp_storage", true)
                            ) {
                                showOptionDialog(getString(R.string.permission_alert),
                                    getString(R.string.capture_permission),
                                    getString(R.string.cancel),
                                    getString(R.string.setting)
                                ) { index ->
                                    if (index == 1) {
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                            data = Uri.fromParts("package", ctx.packageName, null)
                                        }.let { startActivity(it) }
                                    }
                                }
                            } else {
                                Preference.getPreferenceInstance().writeBoolean("ftp_storage", false)
                                // The grant result comes back to storagePermission, which opens
                                // the picker.
                                storagePermission.launch(perm)
                            }
                        }
                    }
                }
                BottomSheetDialog("Choose Profile Image", list, itemSelect).show(
                    childFragmentManager, "BottomSheetDialog"
                )
            }

            binding.locationMC -> {
                val fragment = FragLocation(fragListener)
                (ctx as ActHome).navigateTo(fragment, true)
            }
        }
    }

    /**
     * Read by the launcher callback: true means the image is in temp.jpeg, and false means it is
     * the returned content Uri.
     */
    private var fromCamera = false

    /**
     * Opens the gallery picker once the storage permission is granted; a denial does nothing.
     */
    private val storagePermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            val pickerIntent = Intent(Intent.ACTION_GET_CONTENT)
            pickerIntent.type = "image/*"
            launcher.launch(pickerIntent)
        }
    }
    /**
     * Both launchers are registered as property initializers, that is, during fragment
     * construction, which is early enough for registerForActivityResult. This launcher serves the
     * camera, the photo picker and the gallery picker alike.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Log.e("423u5", ">>> LAUNCH RESULT")
        if (result == null) return@registerForActivityResult
        // A cancelled capture or pick ends here, and the previous image stays unchanged.
        if (result.resultCode == Activity.RESULT_CANCELED) return@registerForActivityResult
        var bitmap: Bitmap? = null
        if (fromCamera) {
            val file = "${ctx.filesDir}/temp.jpeg"
            val photo = BitmapFactory.decodeFile(file)
            val attr = ExifInterface.TAG_ORIENTATION
            // The EXIF orientation defaults to 1 when the tag is absent. Values 3, 6 and 8 map to
            // 180, 90 and 270 degrees and any other value to 0. For example, a phone photo tagged
            // 6 is rotated 90 degrees, so its width and height swap.
            val orientation = ExifInterface(file).getAttributeInt(attr, 1)
            val angle = when (orientation) {
                3 -> 180f
                6 -> 90f
                8 -> 270f
                else -> 0f
            }
            val matrix = Matrix()
            matrix.postRotate(angle)
            // Rotates the full image with the matrix; filtering is off because only quarter turns
            // are applied.
            bitmap = Bitmap.createBitmap(photo, 0, 0, photo.width, photo.height, matrix, false)
        } else {
            // The picked image is decoded from the content stream, but its EXIF data is read from
            // a file path resolved by UriHelper. If no path can be resolved, the result is dropped
            // without opening the editor.
            if (result.data != null) {
                val uri = result.data!!.data ?: return@registerForActivityResult
                val iStream = ctx.contentResolver.openInputStream(uri)
                val sourceImage = BitmapFactory.decodeStream(iStream)
                val path = UriHelper.getInstance(ctx).getPath(uri) ?: return@registerForActivityResult
                Log.e("423u5", "PATH $path")
                val exifInterface = ExifInterface(path)
                val attr = ExifInterface.TAG_ORIENTATION
                val orientation = exifInterface.getAttributeInt(attr, 1)
                val angle = when (orientation) {
                    3 -> 180f
                    6 -> 90f
                    8 -> 270f
                    else -> 0f
                }
                val matrix = Matrix()
                matrix.postRotate(angle)
                bitmap = Bitmap.createBitmap(
                    sourceImage, 0, 0, sourceImage.width, sourceImage.height, matrix, false
                )
            }
        }
        // Only a decoded bitmap opens the editor. The edited image replaces profileImage and the
        // preview only when the editor reports RESULT_OK.
        if (bitmap != null) {
            val listener = FragImageEditor.ResultListener { type, response ->
                if (type == Activity.RESULT_OK) {
                    profileImage = response
                    binding.profile.load(response)
                }
            }
            val fragment = FragImageEditor(bitmap, false, false, listener)
            (ctx as ActHome).navigateTo(fragment, true)
        }
    }

    /**
     * Shown at the start of uploadData and dismissed wherever the save chain stops with an error
     * or reaches its last upload step.
     */
    private var loader: Loader? = null
    /**
     * First step of saving: it collects the form values and sends them with updateUserProfileRaw.
     * It does nothing but show a snackbar when there is no network.
     */
    private fun uploadData() {
        if (!netConnected()) {
            return showSnackBar(getString(R.string.no_internet))
        }
        // toLocationArray must yield at least three parts, since indexes 0 to 2 are read below as
        // address lines and city/state/country.
        val locationDetails = binding.locationTV.text.toString().toLocationArray()
        var latLng = ""
        var fullLatLng = ""
        val locationDetail = locationObject
        if (locationDetail != null) {
            // The "latLong" string is split on commas; the first part goes to latLng and the last
            // to fullLatLng. For example, "12.3,45.6" gives "12.3" and "45.6". Without a comma
            // both get the whole string, and with no new location both stay empty.
            val ltlnStr = locationDetail.getString("latLong")
            latLng = ltlnStr.split(",").first()
            fullLatLng = ltlnStr.split(",").last()
        }
        val username = Preference.getPreferenceInstance().readString("username")
        val guid = Preference.getPreferenceInstance().readString("guid")
        val addressLine1 = locationDetails[0]
        val addressLine2 = locationDetails[1]
        val cityStateCountry = locationDetails[2]
        // Age is sent exactly as the TextView shows it, as set by showBirthDialog.
        val age = binding.ageTV.text.toString()
        // Each chip field's display text is converted back into RefModel entries under the same
        // key used to build it.
        val peopleType = getSelectionIds(
            "people_type", binding.lookingForTV.text.toString()
        )
        val interest = getSelectionIds(
            "interests", binding.interestsTV.text.toString()
        )
        val identity = getSelectionIds(
            "identity", binding.identityTV.text.toString()
        )
        val ethnicity = getSelectionIds(
            "ethnicity", binding.ethnicityTV.text.toString()
        )
        val religion = getSelectionIds(
            "religion", binding.religionTV.text.toString()
        )
        val spotifyArtist = Preference.getPreferenceInstance().readString("spotify_artists")
        val userDataUpdateModel = UserDataUpdateModel(
            username,
            guid,
            addressLine1,
            addressLine2,
            cityStateCountry,
            latLng,
            fullLatLng,
            age,
            peopleType,
            interest,
            identity,
            ethnicity,
            religion,
            spotifyArtist
        )
        // A success with code 0 moves on to uploadProfile and leaves the loader showing for the
        // next step. Any other code, an HTTP error or a failure dismisses the loader and shows the
        // message.
        val callback = object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>
            ) {
                if (response.isSuccessful) {
                    val userData = response.body()
                    if (userData != null) {
                        if (userData.code == 0) {
                            uploadProfile()
                        } else {
                            loader?.dismiss()
                            showMessage(userData.msg.toString())
                        }
                    }
                } else {
                    loader?.dismiss()
                    showMessage(response.message())
                }
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
                showMessage(t.message.toString())
            }
        }
        // The loader is created before the request is queued, so every callback path can dismiss
        // it.
        loader = showLoader()
        ApiClient.getClient().updateUserProfileRaw(userDataUpdateModel).enqueue(callback)
    }

    /**
     * Second step of saving. With no new image it goes straight to saveUpdatedData and dismisses
     * the loader. Otherwise it writes the bitmap to a JPEG file and sends it as the multipart part
     * "profilepic", together with username and guid as text parts.
     */
    private fun uploadProfile() {
        val bitmap = profileImage ?: return saveUpdatedData().also {
            loader?.dismiss()
        }
        val files = file(bitmap)
        val requestBody = files.asRequestBody("image".toMediaTypeOrNull())
        val imageData = MultipartBody.Part.createFormData("profilepic", files.name, requestBody)
        val username = Preference.getPreferenceInstance().readString("username")
            .toRequestBody("text".toMediaTypeOrNull())
        val guid = Preference.getPreferenceInstance().readString("guid")
            .toRequestBody("text".toMediaTypeOrNull())
        App.clearGlide()
        val callback = object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseBean<ProfileModel>>,
                response: Response<ResponseBean<ProfileModel>>
            ) {
                // The loader is dismissed on every response; on code 0 the chain continues to
                // saveUpdatedData.
                loader?.dismiss()
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (it.code == 0) {
                            saveUpdatedData()
                        } else {
                            showMessage(it.msg.toString())
                        }
                    }
                } else {
                    showMessage(response.message())
                }
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
                showMessage(t.message.toString())
            }
        }
        ApiClient.getClient().setProfilePic(guid, username, imageData).enqueue(callback)
    }

    /**
     * Last step of saving: it fetches the full profile and stores it with
     * ResponseListBean.saveUserData. It then refreshes popular squads and requests coin awards
     * based on the stored profile. The host is notified and the screen goes back on any HTTP
     * response, while a network failure leaves the screen open.
     */
    private fun saveUpdatedData() {
        val username = Preference.getPreferenceInstance().readString("username")
        val guid = Preference.getPreferenceInstance().readString("guid")
        val callback = object : Callback<ResponseListBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseListBean<ProfileModel>>,
                response: Response<ResponseListBean<ProfileModel>>
            ) {
                if (response.isSuccessful) {
                    response.body()?.let { ResponseListBean.saveUserData(it) }
                    SquadRepo.fetchPopular()
                    // The profile is read again after saveUserData, so the coin checks see the
                    // server's values rather than the form's.
                    val profile = ProfileModel.profileData()
                    if (profile.identity.isNullOrEmpty().not()) earnCoins("identity", "Identity")
                    if (profile.ethnicity.isNullOrEmpty().not()) earnCoins("ethnicity", "Ethnicity")
                    if (profile.religion.isNullOrEmpty().not()) earnCoins("religion", "Religion")
                    // A profile coin is requested whenever profilepic is anything other than the
                    // string "0".
                    if (profile.profilepic != "0") earnCoins("profile_image", "Profile")
                }
                listener?.onFragResponse("result", "refresh")
                (ctx as ActHome).backPress()
            }

            override fun onFailure(call: Call<ResponseListBean<ProfileModel>>, t: Throwable) {}
        }
        ApiClient.getClient().getProfileDetail(guid, username).enqueue(callback)
    }

    /**
     * Requests one coin for the given description unless CoinModelImpl reports the earn limit
     * reached for it. count rises before the request and is read when the response arrives. Two
     * awards queued from the same saveUpdatedData call can therefore both show "2".
     */
    private fun earnCoins(desc: String, name: String) {
        if (CoinModelImpl.earnLimitReach(desc, 1)) return
        count++
        val callback = object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>
            ) {
                if (response.isSuccessful) {
                    // Only a code-0 body refreshes credits through the host and shows the
                    // earned-coin message; failures are ignored.
                    if (response.body()?.code == 0) {
                        (ctx as ActHome).getCredApi(listener)
                        showEarnCoin(count.toString())
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {}
        }
        val username = Preference.getPreferenceInstance().readString("username")
        val guid = Preference.getPreferenceInstance().readString("guid")
        ApiClient.getClient()
            .updateCoin(username, guid, 1.toString(), 1.toString(), desc, name, "earned")
            .enqueue(callback)
    }

    /**
     * Writes the bitmap as a JPEG into app storage. The name is the filesDir path with the
     * username appended directly, then "_profile_picture_" and a second-resolution timestamp, so
     * each save creates a new file.
     */
    private fun file(profileImage: Bitmap): File {
        val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        val path = "${ctx.filesDir.path}${Preference.getPreferenceInstance().readString("username")}"
        val name = "${path}_profile_picture_${format}.jpeg"
        val image = File(name)
        val bos = ByteArrayOutputStream()
        val asKb = profileImage.rowBytes
        // JPEG quality shrinks with the bitmap's row size, capped at 100
        val compress = (4000f / asKb * 100).toInt().coerceAtMost(100)
        profileImage.compress(Bitmap.CompressFormat.JPEG, compress, bos)
        val fos = FileOutputStream(image)
        // The whole compressed image is built in memory first and then written to the file in one
        // write.
        fos.write(bos.toByteArray())
        fos.flush()
        fos.close()
        return image
    }

    /**
     * Reverses getSelectionData: the text is split on commas, each piece is trimmed and looked up
     * by name under key, and lookups whose refid is -1 are left out. For example, "Music, Art"
     * splits into "Music" and " Art", and the trim lets the second piece match.
     */
    private fun getSelectionIds(key: String, data: String): List<RefModel> {
        val chips = arrayListOf<RefModel>()
        data.split(",").forEach { name ->
            val item = refData.getObject(key, name.trim())
            if (item.refid != -1) chips.add(item)
        }
        return chips
    }

    /**
     * Receives results from the child screens. The chip keys match the keys passed to
     * FragChipOptions. "location" carries a JSON string whose "name" is shown and whose "latLong"
     * is read later by uploadData.
     */
    private val fragListener = FragListener { key, response ->
        when (key) {
            "identity" -> binding.identityTV.text = response
            "people_type" -> binding.lookingForTV.text = response
            "interests" -> binding.interestsTV.text = response
            "ethnicity" -> binding.ethnicityTV.text = response
            "religion" -> binding.religionTV.text = response
            "location" -> {
                // The parsed object is kept so that uploadData can send its coordinates; any later
                // location result replaces it.
                locationObject = JSONObject(response)
                Log.e("423u5", ">>> ${locationObject?.toString(3)}")
                binding.locationTV.text = locationObject?.getString("name")
            }
        }
    }

    /**
     * Lets the user pick a birth date but uses only its year: age is the current year minus the
     * picked year. For example, a year 25 before the current one sets age 25, whatever the month
     * and day.
     */
    private fun showBirthDialog() {
        val dialog = Dialog(ctx)
        val dialogBinding = DialogBirthDayBinding.inflate(layoutInflater)
        dialogBinding.cancel.setOnClickListener { dialog.dismiss() }
        dialogBinding.okay.setOnClickListener {
            val now = Calendar.getInstance()
            val dateText = dialogBinding.datePicker.year.toString()
            val year = now[YEAR] - dateText.toInt()
            binding.ageTV.text = year.toString()
            dialog.cancel()
        }
        val now = Calendar.getInstance()
        // The picker opens on 17 January of the year implied by the shown age. ageTV must hold a
        // plain integer here, since toInt throws on anything else.
        val year = now[YEAR] - binding.ageTV.text.toString().toInt()
        val calendar = Calendar.getInstance().apply {
            // The latest selectable date is exactly 18 years before now, so the picker cannot give
            // an age under 18.
            val endYear = get(YEAR) - 18
            set(YEAR, endYear)
        }
        dialogBinding.datePicker.maxDate = calendar.timeInMillis
        dialogBinding.datePicker.updateDate(year, Calendar.JANUARY, 17)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(dialogBinding.root)
        dialog.show()
    }
}
