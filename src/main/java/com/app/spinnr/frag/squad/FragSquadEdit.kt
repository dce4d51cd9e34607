/*
 * Lets the user edit an existing squad's name, description, location and picture, then saves the
 * changes. The squad being edited is read from FragSquadInfo.squad, and the original location is
 * kept in the companion `location` so that check() can tell whether anything changed. A picture
 * from the camera or gallery is decoded, rotated upright, sent to FragImageEditor, and the edited
 * result is written to filesDir/temp.jpeg; the path is stored in binding.profile.tag. save()
 * validates the input, uploads any new picture through ApiClient, and then updates the squad's
 * "detail" field in Firestore.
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
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.custom.LocationEditRv
import com.app.spinnr.databinding.FragSquadEditBinding
import com.app.spinnr.frag.FragImageEditor
import com.app.spinnr.model.SquadDetail
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseMessage
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.UriHelper
import com.app.spinnr.util.isOffendWord
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showBottomSheetOptionDialog
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showProfile
import com.app.spinnr.util.showSnackBar
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/**
 * The binding and the host ActHome are set once in onCreateView and then reused whenever the view
 * is created again.
 */
class FragSquadEdit : Fragment() {
    internal lateinit var binding: FragSquadEditBinding
    /**
     * The hosting context is cast straight to ActHome, so this fragment throws a
     * ClassCastException if it is attached to any other activity.
     */
    private lateinit var ctx: ActHome
    private var loaded = false
    /**
     * Set just before the camera intent is launched and cleared for the gallery, so the launcher
     * callback knows whether to read temp.jpeg or the returned Uri.
     */
    private var fromCamera = false
    /**
     * Shared by all five buttons. The tapped view is disabled for 250 ms so a quick double tap
     * does not run its action twice.
     */
    private val onClick=View.OnClickListener { v->
        v.isEnabled=false
        postDelayed({v.isEnabled=true},250)
        if(v==binding.back) (ctx as ActHome).backPress()
        else if (v==binding.edit) chooseProfile()
        else if (v==binding.gps) currentLocation()
        else if (v==binding.check) check()
        else if (v==binding.save) save()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // After the first call, the same view is returned without inflating again, so listeners,
        // typed text and the chosen picture survive returning from FragImageEditor or another
        // screen.
        if(loaded) return binding.root
        else loaded=true
        binding= FragSquadEditBinding.inflate(inflater,container,false)
        ctx=requireContext() as ActHome
        // The listeners and field values are attached 300 ms after the view is returned, so taps
        // made before then do nothing.
        postDelayed({setup()},300)
        return binding.root
    }
    private fun setup() {
        binding.back.setOnClickListener(onClick)
        binding.edit.setOnClickListener(onClick)
        binding.save.setOnClickListener(onClick)
        binding.check.setOnClickListener(onClick)
        binding.gps.setOnClickListener(onClick)
        // Loads the squad's current picture into the profile view, keyed by the squad id.
        binding.profile.keyProfile(FragSquadInfo.squad.squadid)
        inputViews()
        binding.profile.setOnClickListener{showProfile("",FragSquadInfo.squad.squadid)}
    }
    private fun inputViews(){
        binding.name.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(text: Editable?) {
                // Shows the characters left out of 50, for example 12 typed characters gives "38 /
                // 50". A paste longer than 50 gives a negative number.
                binding.nameCount.text= String.format("%s",(50-text.toString().length).toString()+" / 50")
                // Runs check() through the check button's click listener on every edit, so the
                // Save button appears or hides as the text changes.
                binding.check.performClick()
            }
        })
        binding.desc.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(text: Editable?) {
                // Works like the name counter but with a limit of 155, for example 40 characters
                // gives "115 / 155".
                binding.descCount.text= String.format(
                        "%s",
                        (155 - text.toString().length).toString() + " / 155"
                )
                binding.check.performClick()
            }
        })
        // Snapshots the squad's saved location into the companion field. This must run before
        // check() is first triggered, because check() reads it and it is lateinit.
        location = LocationEditRv.LocationDetail(
            FragSquadInfo.squad.detail.address,
            FragSquadInfo.squad.detail.city,
            FragSquadInfo.squad.detail.state,
            FragSquadInfo.squad.detail.country,
            FragSquadInfo.squad.detail.zipcode,
            FragSquadInfo.squad.detail.latitude,
            FragSquadInfo.squad.detail.longitude
        )
        // The view's tag holds the location currently chosen. check() and save() read the address
        // and coordinates from this tag, not from the visible text.
        binding.location.tag = location
        binding.location.setText(location.text)
        binding.locations.bindToBinding(binding)
        // Setting the name and description here fires the watchers above, so the counters and the
        // Save button's visibility are correct from the start.
        binding.name.setText(FragSquadInfo.squad.detail.name)
        binding.desc.setText(FragSquadInfo.squad.detail.description)
    }
    private fun check(){
        // Save is shown only if a new picture has been picked or the name, description or
        // coordinates differ from the saved squad. Name and description are compared after
        // trimming, so extra spaces alone do not count as a change.
        binding.save.visibility=if(
            binding.profile.tag!=null
            ||binding.name.text.toString().trim() != FragSquadInfo.squad.detail.name
            ||binding.desc.text.toString().trim() != FragSquadInfo.squad.detail.description
            ||(binding.location.tag as LocationEditRv.LocationDetail).latitude !=location.latitude
            ||(binding.location.tag as LocationEditRv.LocationDetail).longitude !=location.longitude
        ) View.VISIBLE else View.GONE

        // An email address or phone number anywhere in the description hides Save, even when other
        // fields have changed.
        if (Patterns.EMAIL_ADDRESS.pattern().toRegex().containsMatchIn(binding.desc.text) ||
            Patterns.PHONE.pattern().toRegex().containsMatchIn(binding.desc.text)) {
            binding.save.visibility=View.GONE
        }
    }

    private val launcher=registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result->
        if(result==null || result.resultCode ==0) return@registerForActivityResult
        val options = BitmapFactory.Options()
        val bitmap=if(fromCamera){
            // The camera image is decoded at 1/16 of its width and height, which keeps the bitmap
            // small.
            options.inSampleSize=16
            var bitmap=BitmapFactory.decodeFile(ctx.filesDir.toString()+"/temp.jpeg",options)
            // Camera JPEGs often carry their rotation only in EXIF, so the orientation tag is read
            // and turned into a rotation angle in degrees.
            val orientation = ExifInterface(ctx.filesDir.toString()+"/temp.jpeg").getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val degree=when(orientation){
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else->0f
            }
            val matrix=Matrix()
            matrix.postRotate(degree)
            bitmap=Bitmap.createBitmap(bitmap,0,0,bitmap.width,bitmap.height,matrix,false)
            // The JPEG quality is scaled down as rows get wider. For example, rowBytes of 4000
            // (1000 pixels of ARGB_8888) gives 1500/4000*100 = 37, and any rowBytes up to 1500
            // gives 100.
            bitmap?.compress(Bitmap.CompressFormat.JPEG,minOf(100,(1500f / bitmap.rowBytes * 100f).toInt()),FileOutputStream(ctx.filesDir.toString()+"/temp.jpeg"))
            bitmap
        }
        else if(result.data!=null && result.data!!.data!=null){
            // A gallery image is decoded at full size from the returned content Uri.
            var bitmap= BitmapFactory.decodeStream(ctx.contentResolver.openInputStream(result.data!!.data!!))
            // A file path is needed to read EXIF. If UriHelper cannot resolve one, the selection
            // is dropped without a message.
            val path = UriHelper.getInstance(ctx).getPath(result.data!!.data!!)?:return@registerForActivityResult
            val orientation = ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val degree=when(orientation){
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else->0f
            }
            val matrix=Matrix()
            matrix.postRotate(degree)
            bitmap=Bitmap.createBitmap(bitmap,0,0,bitmap.width,bitmap.height,matrix,false)
            bitmap?.compress(Bitmap.CompressFormat.JPEG,minOf(100,(1500f / bitmap.rowBytes * 100f).toInt()),FileOutputStream(ctx.filesDir.toString()+"/temp.jpeg"))
            bitmap
        }
        else return@registerForActivityResult
        if(bitmap!=null){
            (ctx as ActHome).navigateTo(FragImageEditor(bitmap) { requestCode, image ->
                if(requestCode!= Activity.RESULT_OK) return@FragImageEditor
                image.compress(Bitmap.CompressFormat.JPEG,100,FileOutputStream(ctx.filesDir.toString()+"/temp.jpeg"))
                // Setting this tag makes check() show Save and makes save() upload the file.
                binding.profile.tag=ctx.filesDir.toString()+"/temp.jpeg"
                binding.profile.load(image)
            },true)
        }
    }
    private fun chooseProfile(){
        // The option at index 0 captures a photo with the camera. The option at index 1 picks a
        // photo from the gallery.
        showBottomSheetOptionDialog(
                mutableListOf(
                        getString(R.string.capture_from_camera),getString(R.string.select_from_camera_roll)
                )
        ) {
            when(it){
                0->{
                    if(ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        // If the system will not show a rationale and the "ftp_camera" flag is
                        // already false, the permission was asked for before and probably denied
                        // for good. In that case the user is sent to the app's settings page
                        // instead.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) && !Preference.preferenceInstance.readBoolean("ftp_camera",true)){
                            showOptionDialog(
                                    getString(R.string.permission_alert),
                                    getString(R.string.capture_permission), getString(R.string.cancel),
                                    getString(R.string.setting)) { button->
                                if(button==1){
                                    val intent=Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.data= Uri.fromParts("package",ctx.packageName,null)
                                    startActivity(intent)
                                }
                            }
                        }
                        else {
                            // Clears the first-time flag before asking, so a later denial falls
                            // into the settings branch above.
                            Preference.preferenceInstance.writeBoolean("ftp_camera",false)
                            ctx.requestPermissions(arrayOf(Manifest.permission.CAMERA),3001)
                        }
                    }
                    else  {
                        // The camera app writes its full-size photo to filesDir/temp.jpeg through
                        // this FileProvider Uri. The launcher callback then reads the same path.
                        val photoURI: Uri = FileProvider.getUriForFile(
                                ctx,
                                "com.app.spinnr.provider",
                                File(ctx.filesDir.toString()+"/temp.jpeg")
                        )
                        val intent=Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI)
                        fromCamera=true
                        launcher.launch(intent)
                    }
                }
                1-> {
                    fromCamera = false
                    // On API 33 and above, the system photo picker is used, which needs no storage
                    // permission.
                    if (Build.VERSION.SDK_INT >= 33) {
                        val intent = Intent(MediaStore.ACTION_PICK_IMAGES)
                        intent.type = "image/*"
                        launcher.launch(intent)
                    }
                    else if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        showOptionDialog(getString(R.string.permission_alert), getString(R.string.capture_permission), getString(
                                    R.string.cancel
                            ), getString(R.string.setting)) { button ->
                            if (button == 1) {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data = Uri.fromParts("package", ctx.packageName, null)
                                startActivity(intent)
                            }
                        }
                    }
                    else {
                        val intent=Intent(Intent.ACTION_GET_CONTENT)
                        intent.type="image/*"
                        launcher.launch(intent)
                    }
                }
            }
        }
    }
    /**
     * Holds the location that was saved when the editor opened. It is shared through the
     * companion, so it outlives this fragment instance and is replaced each time inputViews()
     * runs.
     */
    companion object{
        lateinit var location: LocationEditRv.LocationDetail
    }


    private fun currentLocation(){
        // Follows the same pattern as the camera permission, using the "ftp_location" flag and
        // request code 2001.
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED) fetchLocation()
        else {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) && !Preference.preferenceInstance.readBoolean("ftp_location",true)){
                showOptionDialog(
                        getString(R.string.permission_alert),
                        getString(R.string.location_permission), getString(R.string.cancel),
                        getString(R.string.setting)) { button->
                    if(button==1){
                        val intent=Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data= Uri.fromParts("package",ctx.packageName,null)
                        startActivity(intent)
                    }
                }
            }
            else {
                Preference.preferenceInstance.writeBoolean("ftp_location",false)
                ActivityCompat.requestPermissions(ctx, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 2001)
            }
        }
    }
    private fun fetchLocation(){
        // When GPS is off, the user is offered the system dialog to turn on location. No location
        // is fetched in this call, so the user must tap the GPS button again afterwards.
        if (isGpsDisabled()){
            showOptionDialog(
                    getString(R.string.alert), getString(R.string.gps_enabled), getString(
                        R.string.cancel
                ), getString(R.string.enable)) { button->
                if(button==1){
                    // Checking the settings fails with RESOLUTION_REQUIRED when location is off.
                    // That exception can start the system's enable-location dialog, with its
                    // result sent to ActHome under code 1002.
                    LocationServices.getSettingsClient(ctx).checkLocationSettings(LocationSettingsRequest.Builder().addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)).build()).addOnFailureListener { e->
                        if ((e as ApiException).statusCode==LocationSettingsStatusCodes.RESOLUTION_REQUIRED){
                            try {
                                (e as ResolvableApiException).startResolutionForResult(ctx, 1002)
                            }
                            catch (ex:java.lang.Exception){
                                ex.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
        else {
            // Uses the last known fix rather than requesting a new one. It can be null, for
            // example right after location was turned on, and then nothing happens.
            val task=LocationServices.getFusedLocationProviderClient(ctx).lastLocation
            task.addOnSuccessListener { location->
                if(location==null) return@addOnSuccessListener
                // Passes the coordinates to the locations view to be resolved into a location.
                binding.locations.locationDetail(location.latitude, location.longitude)
            }
            task.addOnFailureListener {
                showSnackBar(it.message.toString())
            }
        }
    }
    private fun isGpsDisabled():Boolean{
        // Only the GPS provider is checked, so a device with network location on but GPS off still
        // counts as disabled.
        val manager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }



    internal var loader: Loader? = null

    /**
     * Runs the checks in order and stops at the first failure with a message. A Firestore update
     * runs only after every check passes, and only after the picture upload succeeds when a
     * picture was picked.
     */
    private fun save(){
        if(netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }
        if(binding.name.text.isBlank()) {
            showSnackBar(getString(R.string.please_enter_squad_name))
            return
        }
        // Surrogates and other symbols (e.g. emoji) do not count as real characters
        if (binding.name.text.toString().trim().toCharArray()
                        .count { Character.getType(it).let { type -> type != Character.SURROGATE.toInt() && type != Character.OTHER_SYMBOL.toInt() } } <= 5 ||
                Patterns.PHONE.pattern().toRegex().containsMatchIn(binding.name.text)) {
            showSnackBar("Please enter an actual squad name.")
            return
        }

        if(binding.desc.text.isBlank()){
            showSnackBar(getString(R.string.please_enter_squad_description))
            return
        }

        // The description passes if at least one counted character remains after trimming.
        if (binding.desc.text.toString().trim().toCharArray()
                        .count { Character.getType(it).let { type -> type != Character.SURROGATE.toInt() && type != Character.OTHER_SYMBOL.toInt() } } < 1) {
            showSnackBar("Please enter an actual squad description.")
            return
        }

        var duplicateSquad = false
        // Names are compared case-insensitively, and the squad being edited is skipped so that
        // keeping its own name is allowed. Only the typed name is trimmed, not the stored names.
        for (squad in SquadRepo.all) {
            if(binding.name.text.toString().trim().lowercase(Locale.ROOT)==squad.detail.name.lowercase(Locale.ROOT) && squad.squadid!=FragSquadInfo.squad.squadid){
                duplicateSquad = true
                break
            }
        }

        if (duplicateSquad) {
            showSnackBar("This squad name already taken. Please choose another one.")
            return
        }

        if (binding.name.text.toString().isOffendWord()) {
            // Both dialog buttons only close the dialog. The user then has to edit the text and
            // tap Save again.
            showOptionDialog("Blocked Words", "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.", "Cancel", "Try Again") {
                return@showOptionDialog
            }
            return
        }
        if (binding.desc.text.toString().isOffendWord()) {
            showOptionDialog("Blocked Words", "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.", "Cancel", "Try Again") {
                return@showOptionDialog
            }
            return
        }

        // The picture is sent as the multipart field "profilepic", read from the file path stored
        // in the profile tag.
        val image=if(binding.profile.tag==null) null
            else MultipartBody.Part.createFormData("profilepic","squad_${id}.jpeg",File(binding.profile.tag as String).asRequestBody("image".toMediaTypeOrNull()))
        // Name, description and location come from the form. Interest, refinterestid and question
        // are copied unchanged from the loaded squad.
        val detail=
            SquadDetail(
                    binding.name.text.toString().trim(),
                    binding.desc.text.toString().trim(),
                    FragSquadInfo.squad.detail.interest,
                    FragSquadInfo.squad.detail.refinterestid,
                    (binding.location.tag as LocationEditRv.LocationDetail).address,
                    (binding.location.tag as LocationEditRv.LocationDetail).city,
                    (binding.location.tag as LocationEditRv.LocationDetail).state,
                    (binding.location.tag as LocationEditRv.LocationDetail).country,
                    (binding.location.tag as LocationEditRv.LocationDetail).postalCode,
                (binding.location.tag as LocationEditRv.LocationDetail).latitude,
                (binding.location.tag as LocationEditRv.LocationDetail).longitude,
                    FragSquadInfo.squad.detail.question.trim(),
                    "a"
            )
        // The loader is kept in a field so that every success and failure callback below can
        // dismiss it.
        loader = showLoader()


        if(image==null){
            // Without a new picture, only the "detail" field of the squad's Firestore document is
            // replaced. On success, the back button is clicked to leave the editor.
            Firebase.firestore.document("spinnr-squads/${FragSquadInfo.squad.squadid}/"). update("detail",detail).addOnSuccessListener {
                loader?.dismiss()
                binding.back.performClick()
                showSnackBar("You have successfully updated your squad.")
            }.addOnFailureListener {
                loader?.dismiss()
                showSnackBar(it.message.toString())
            }
            return
        }

        // Glide's cache is cleared before the upload so the picture reloads afterwards.
        App.clearGlide()
        ApiClient.client.uploadSquadPic(
                FragSquadInfo.squad.guid.toRequestBody(),
            FragSquadInfo.squad.username.toRequestBody(),
            FragSquadInfo.squad.squadid.toRequestBody(),
            image
        ).enqueue(object : Callback<ResponseMessage> {
            override fun onResponse(call: Call<ResponseMessage>, response: Response<ResponseMessage>) {
                // A response code of 0 is treated as a successful upload. Only then is the detail
                // written to Firestore. A missing body or any other code shows the server message
                // instead.
                if (response.body()?.code == 0) {
                    Firebase.firestore.document("spinnr-squads/${FragSquadInfo.squadId}/"). update("detail",detail).addOnSuccessListener {
                        loader?.dismiss()
                        binding.back.performClick()
                        showSnackBar("You have successfully updated your squad.")
                    }.addOnFailureListener {
                        loader?.dismiss()
                        showSnackBar(it.message.toString())
                    }
                } else {
                    loader?.dismiss()
                    showSnackBar(response.body()?.msg.toString())
                }
            }

            // A network failure only dismisses the loader, with no message shown.
            override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
                loader?.dismiss()
            }
        })
    }
}
