package com.app.spinnr.frag.boarding

import android.Manifest
import android.app.Activity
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
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.databinding.FragChooseProfileBinding
import com.app.spinnr.frag.FragImageEditor
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.UriHelper
import com.app.spinnr.util.load
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.netConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showBottomSheetOptionDialog
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FragChooseProfile : Fragment() {

    /**
     * Set in onCreateView and kept across view recreation; every cast to ActBoarding relies on the
     * fragment being hosted by that activity.
     */
    private lateinit var ctx : Context
    private lateinit var binding: FragChooseProfileBinding
    /**
     * Holds the photo accepted in the image editor; stays null until the editor returns RESULT_OK,
     * and is cleared again whenever the fragment navigates onward.
     */
    private var profile: Bitmap? = null
    /**
     * Created in uploadProfile and dismissed by whichever callback ends the upload or coin
     * request, so it must stay open across both network calls on the success path.
     */
    private var loader : Loader?= null
    /**
     * Written just before each launch so the shared result callback knows whether to read the
     * camera's temp file or the returned content Uri.
     */
    private var fromCamera = true
    /**
     * Guards onCreateView so a second call reuses the existing binding, keeping the chosen photo
     * on screen instead of inflating and wiring a fresh view.
     */
    private var loaded = false

    private val onClick = View.OnClickListener { v ->
        when (v) {
            // Uploads the chosen photo, or falls back to the skip path when none was chosen.
            binding.next -> uploadProfile()
            binding.skip -> {
                // Skipping leaves any picked photo unsent and moves to the next boarding step.
                App.appsFlyerEvent("Signup_Skip_Photo")
                val fragment = FragChooseBDay()
                profile=null
                (ctx as ActBoarding).navigateTo(fragment)
            }
            // Both the picture area and the add button open the same two-option sheet: position 0
            // is the camera, position 1 the gallery.
            binding.profileMC, binding.add ->
                showBottomSheetOptionDialog(mutableListOf(getString(R.string.capture_from_camera) ,getString(R.string.select_from_camera_roll))){ pos ->
                if (pos==0) {
                    // The camera writes its full-size output to this fixed file; the result
                    // callback reads the same path, so the two names must stay identical.
                    val temp = File(ctx.filesDir.toString().plus("/temp.jpeg"))
                    // With the camera permission denied, no capture starts; the dialog can only
                    // send the user to this app's system settings page.
                    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA)==PackageManager.PERMISSION_DENIED) {
                        showOptionDialog(getString(R.string.permission_alert), getString(R.string.capture_permission),getString(R.string.cancel), getString(R.string.setting)) {
                            if (it==1) {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data = Uri.fromParts("package", ctx.packageName, null)
                                startActivity(intent)
                            }
                        }
                        return@showBottomSheetOptionDialog
                    }
                    // The authority string must match the FileProvider declared for the app,
                    // otherwise getUriForFile throws.
                    val photoURI = FileProvider.getUriForFile(ctx, "com.app.spinnr.provider", temp)
                    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    fromCamera = true
                    launcher.launch(takePictureIntent)
                } else if (pos==1) {
                    // On API 33 and above the system photo picker is used, which needs no storage
                    // permission, so only older versions check READ_EXTERNAL_STORAGE.
                    if (Build.VERSION.SDK_INT >= 33) {
                        fromCamera = false
                        val intent = Intent(MediaStore.ACTION_PICK_IMAGES)
                        intent.type = "image/*"
                        launcher.launch(intent)
                    } else {
                        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_DENIED) {
                            showOptionDialog(getString(R.string.permission_alert), getString(R.string.capture_permission),getString(R.string.cancel), getString(R.string.setting)) {
                                if (it==1) {
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.data = Uri.fromParts("package", ctx.packageName, null)
                                    startActivity(intent)
                                }
                            }
                            return@showBottomSheetOptionDialog
                        }
                        fromCamera = false
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.type = "image/*"
                        launcher.launch(intent)
                    }
                }
            }
        }
    }

    /**
     * Registered as a property initializer so it exists before the fragment starts, which the
     * Activity Result API requires; both camera and gallery launches return here.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any result other than a cancel is processed, so the image is read even without an
        // explicit RESULT_OK.
        if (it.resultCode != Activity.RESULT_CANCELED) {
            var repeat = 0f
            var bitmap: Bitmap? = null

            if (fromCamera) {
                val temp = File(ctx.filesDir.toString().plus("/temp.jpeg"))
                // If the camera produced no file, bitmap stays null and the editor is not opened.
                if (temp.exists()) {
                    val exif = ExifInterface(ctx.filesDir.toString().plus("/temp.jpeg"))
                    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                    // EXIF orientation is mapped to a clockwise rotation; mirrored and other
                    // orientations leave it at 0. For example, ROTATE_90 on a 4000x3000 image
                    // yields a 3000x4000 bitmap.
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_270) repeat = 270f
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_180) repeat = 180f
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) repeat = 90f
                    val temp = BitmapFactory.decodeFile(ctx.filesDir.toString().plus("/temp.jpeg"))
                    val matrix = Matrix()
                    matrix.postRotate(repeat)
                    bitmap = Bitmap.createBitmap(temp, 0, 0, temp.width, temp.height, matrix, false)
                }
            } else {
                val uri = it.data?.data
                if (uri != null) {
                    try {
                        // The image is decoded from the content stream first; the file path below
                        // is used only to read the EXIF orientation.
                        bitmap = BitmapFactory.decodeStream(ctx.contentResolver.openInputStream(uri))
                        // If the Uri cannot be mapped to an existing file path, the whole callback
                        // returns, so the editor does not open even though the stream was decoded.
                        val path = UriHelper.getInstance(ctx).getPath(uri) ?: return@registerForActivityResult
                        val file = File(path)
                        if (!file.exists()) return@registerForActivityResult
                        val exif = ExifInterface(path)
                        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_270) repeat = 270f
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) repeat = 180f
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) repeat = 90f
                        val matrix = Matrix()
                        matrix.postRotate(repeat)
                        // Any exception here is swallowed; if it happens after decoding, the
                        // unrotated bitmap still reaches the editor below.
                        bitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    } catch (_: Exception) { }
                }
            }

            if (bitmap != null) {
                // Opens the image editor on the decoded bitmap; only an editor result of RESULT_OK
                // replaces profile and the preview, clearing the placeholder tint first.
                val frg = FragImageEditor(bitmap) { res, bmp ->
                    if (res == Activity.RESULT_OK) {
                        profile = bmp
                        binding.profile.imageTintList = null
                        binding.profile.load(profile!!)
                    }
                }
                frg.input = bitmap
                (ctx as ActBoarding).navigateTo(frg, true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // On view recreation, for example on returning from the editor, only the stored boarding
        // step is reset and the existing view is returned.
        if (loaded) {
            Preference.preferenceInstance.writeInt("on_boarding_step", 0)
            return binding.root
        }
        loaded = true
        ctx = requireContext()
        binding = FragChooseProfileBinding.inflate(inflater, container, false)
        setup()
        // After two seconds, if the profile data says a picture already exists (profilepic not
        // "0") and this is a first creation, it is shown through keyProfile with the username; any
        // failure is ignored.
        postDelayed({
            try {
                val pro = ProfileModel.profileData()
                if (pro.profilepic!="0" && savedInstanceState==null) {
                    binding.profile.imageTintList = null
                    binding.profile.keyProfile(pro.username)
                }
            } catch (_: Exception) {}
        }, 2000)
        return binding.root
    }

    private fun setup() {
        // Records step 0 as the current boarding step each time the view is first built.
        Preference.preferenceInstance.writeInt("on_boarding_step", 0)
        binding.profileMC.setOnClickListener(onClick)
        binding.add.setOnClickListener(onClick)
        binding.next.setOnClickListener(onClick)
        binding.skip.setOnClickListener(onClick)
    }

    private fun uploadProfile() {
        // Without a newly chosen photo, users with no stored picture are asked to add one, while
        // users who already have one continue as if they had pressed skip.
        if (profile==null) {
            if (ProfileModel.profileData().profilepic=="0") showSnackBar("Please add a photo.")
            else binding.skip.performClick()
            return
        }
        if (netConnected()) {
            loader = showLoader()
            // Writes the bitmap to a JPEG file that becomes the multipart part named "profilepic";
            // guid and username go as plain text parts.
            val body = file(profile!!)
            val profilePic = MultipartBody.Part.createFormData("profilepic", body.name, body.asRequestBody("image".toMediaTypeOrNull()))
            val username = Preference.preferenceInstance.readString("username").toRequestBody("text".toMediaTypeOrNull())
            val guid = Preference.preferenceInstance.readString("guid").toRequestBody("text".toMediaTypeOrNull())
            App.appsFlyerEvent("Signup_Add_Photo")
            App.clearGlide()
            ApiClient.client.setProfilePic(guid,username,profilePic).enqueue(object : Callback<ResponseBean<ProfileModel>> {
                override fun onResponse(call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>) {
                    if (response.isSuccessful) {
                        val res = response.body() ?: return
                        // Only a response code of 0 counts as success; the loader stays visible so
                        // earnCoin can dismiss it after its own request.
                        if (res.code == 0) {
                            (ctx as ActBoarding).updateDetail()
                            // Activity details are refreshed first, then the coin reward for the
                            // photo is attempted.
                            earnCoin()
                        } else {
                            loader?.dismiss()
                            showMessage(res.msg.toString())
                        }
                    } else {
                        loader?.dismiss()
                        showMessage(getString(R.string.something_went_wrong))
                    }
                }
                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                    loader?.dismiss()
                    showMessage(t.message.toString())
                }
            })
        } else {
            this.showSnackBar(getString(R.string.no_internet))
        }
    }

    private fun earnCoin() {
        // If CoinModelImpl.earnLimitReach reports true for "profile_image" with 1, no reward
        // request is made and the flow moves straight to the next step.
        if (CoinModelImpl.earnLimitReach("profile_image",1)) {
            loader?.dismiss()
            val fragment = FragChooseBDay()
            profile = null
            (ctx as ActBoarding).navigateTo(fragment)
            return
        }

        // Requests one coin for the profile image under the "Profile" category, marked as earned.
        ApiClient.client.updateCoin(
            Preference.preferenceInstance.readString("username"),
            Preference.preferenceInstance.readString("guid"),
            "1",
            "1",
            "profile_image",
            "Profile",
            "earned"
        ).enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>) {
                loader?.dismiss()
                if (response.isSuccessful) {
                    val bean = response.body() ?: return
                    // On success the reward sheet is shown for one coin, and navigation happens
                    // only from its callback, after credits are refreshed through getCredApi.
                    if (bean.code == 0) showEarnCoin("1"){
                        val fragment = FragChooseBDay()
                        profile=null
                        (ctx as ActBoarding).getCredApi()
                        (ctx as ActBoarding).navigateTo(fragment)
                    }
                    else showMessage(bean.msg.toString())
                } else
                    showMessage(getString(R.string.something_went_wrong))
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
                showMessage(t.message.toString())
            }
        })
    }

    private fun file(bitmap: Bitmap): File {
        // The second-level timestamp gives each upload its own file name.
        val timeStamp: String = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        val file = File(ctx.filesDir.path.plus(Preference.preferenceInstance.readString("username")).plus("_profile_picture_").plus(timeStamp).plus(".jpeg"))
        val bos = ByteArrayOutputStream()
        // Quality scales inversely with bytes per row. For a 4-bytes-per-pixel bitmap 1000 px
        // wide, rowBytes is 4000, giving quality 100; at 2000 px it is 8000, giving 50.
        val ratio = 4000f / bitmap.rowBytes
        val percentage = (ratio * 100).toInt()
        // coerceAtMost caps quality at 100 for narrow bitmaps whose ratio would exceed it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100.coerceAtMost(percentage), bos)
        // The JPEG is compressed in memory first and then written to the file in one call.
        val fos = FileOutputStream(file)
        fos.write(bos.toByteArray())
        fos.flush()
        fos.close()
        return file
    }
}
