/*
 * A fragment where the user takes or picks a photo and records up to twelve seconds of audio, then
 * uploads both as one multipart request. A chosen image goes through the launcher callback, where
 * it is rotated by its EXIF tag and handed to FragImageEditor. The edited bitmap only reaches
 * selectImage when the editor returns RESULT_OK. Audio is written to filesDir/temp.mp3 by
 * prepareRecording, stopped by stopRecording or by the timer, and played back through
 * preparePlayer. The companion fields act as static state that setup and submit read: a blank
 * title means the user names the clip through chooseName, and otherwise submit runs directly.
 * After that, one of two chains follows: close and notify the listener, or concatVideo then
 * earnCoin.
 */
package com.app.spinnr.frag

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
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
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.FragImageAudioBinding
import com.app.spinnr.frag.boarding.FragIntroVideo
import com.app.spinnr.listener.FragListener
import com.app.spinnr.model.BottomSheetModel
import com.app.spinnr.model.MediaConcatModel
import com.app.spinnr.model.MediaConcatPath
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.VideoModel
import com.app.spinnr.model.VideoUploadModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.UriHelper
import com.app.spinnr.util.inputDialog
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.showUploadSuccessDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.google.gson.JsonElement
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * The optional listener is only called once, with ("result", "P"), after an upload succeeds while
 * the companion title is blank.
 */
class FragImageAudio(val listener: FragListener? = null) : Fragment() {

    private val TAG = "FragImageAudio"
    private lateinit var ctx: Context
    private lateinit var binding: FragImageAudioBinding
    /**
     * Set on the first onCreateView so that later calls reuse the same binding, and setup and its
     * listeners are not attached twice.
     */
    private var loaded: Boolean = false
    /**
     * Tells the launcher callback whether to read filesDir/temp.jpeg or the Uri returned in the
     * result Intent.
     */
    private var fromCamera: Boolean = false
    /**
     * True between onResume and onPause; the network callbacks check it before showing dialogs.
     */
    private var fragmentVisible: Boolean = false
    /**
     * Stays null until the editor returns RESULT_OK; chooseName and submit both refuse to go on
     * without it.
     */
    private var selectImage: Bitmap? = null
    /**
     * Non-null only while a recording runs, so the recording button either starts or stops
     * depending on it.
     */
    private var recorder: MediaRecorder? = null
    /**
     * Set by prepareRecording; submit requires it together with an existing temp.mp3.
     */
    private var recording: Boolean = false
    private var timer: CountDownTimer? = null
    /**
     * Non-null from preparePlayer until stopPlayer, so the play button toggles on it.
     */
    private var player: MediaPlayer? = null
    private var loader: Loader? = null

    /**
     * Static values shared by every instance and read on each use, so they must be set before the
     * fragment is shown; a blank title switches the screen to free-naming mode.
     */
    companion object {
        var index: Int = 0
        var title: String = ""
        var desc: String = ""
        var type: String = ""
    }

    /**
     * Registered as the fragment is constructed, as the Activity Result API requires, and used for
     * both camera and gallery launches.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result != null && result.resultCode != Activity.RESULT_CANCELED) {
            var bitmap: Bitmap? = null
            // The camera was given EXTRA_OUTPUT, so the full image is in temp.jpeg and result.data
            // is ignored.
            if (fromCamera) {
                var angle = 0f
                val exif = ExifInterface(ctx.filesDir.toString() + "/temp.jpeg")
                // Orientation defaults to 1 (normal); only the 90, 180 and 270 tags rotate, and
                // any other tag leaves the angle at 0.
                when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        angle = 90f
                    }
                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        angle = 180f
                    }
                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        angle = 270f
                    }
                }

                val get = BitmapFactory.decodeFile(ctx.filesDir.toString() + "/temp.jpeg")
                val matrix = Matrix()
                matrix.postRotate(angle)
                // For example, a 4000x3000 photo tagged ROTATE_90 becomes a 3000x4000 bitmap.
                val rotated =
                    Bitmap.createBitmap(get, 0, 0, get.width, get.height, matrix, false)
                bitmap = rotated
            } else {
                if (result.data != null) {
                    val selectedImage: Uri? = result.data!!.data

                    // If an exception is thrown after decoding, the unrotated bitmap is kept and
                    // still goes to the editor; if decoding itself throws, bitmap stays null.
                    try {
                        bitmap = BitmapFactory.decodeStream(
                            ctx.contentResolver.openInputStream(selectedImage!!)
                        )

                        //for rotating image
                        val imgPath: String? =
                            UriHelper.getInstance(ctx)?.getPath(selectedImage!!)
                        // When no file path can be resolved for the Uri, the callback returns
                        // early and the decoded bitmap is dropped without opening the editor.
                        if (imgPath == null || !File(imgPath).exists()) return@registerForActivityResult

                        var angle = 0f
                        val exif = ExifInterface(imgPath)
                        when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> {
                                angle = 90f
                            }
                            ExifInterface.ORIENTATION_ROTATE_180 -> {
                                angle = 180f
                            }
                            ExifInterface.ORIENTATION_ROTATE_270 -> {
                                angle = 270f
                            }
                        }

                        val matrix = Matrix()
                        matrix.postRotate(angle)
                        val rotated =
                            Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, matrix, false)
                        bitmap = rotated

                    } catch (e: Exception) {
                    }
                }
            }

            // The editor opens only when a bitmap was produced; otherwise the previous image stays
            // on screen.
            if (bitmap != null) {
                // Only RESULT_OK replaces the image and switches the button to its edit state; any
                // other code keeps the earlier selection.
                val editorListener = FragImageEditor.ResultListener { resultCode, resultBitmap ->
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            selectImage = resultBitmap
                            binding.placeHolder.visibility = View.GONE
                            binding.imageParent.visibility = View.VISIBLE
                            binding.image.load(resultBitmap)
                            binding.imageButtonIcon.setImageResource(R.mipmap.img_edit)
                            binding.imageButtonText.setText(R.string.edit_photo)
                        }
                    }
                }
                val frag = FragImageEditor(bitmap, false, true, editorListener)
                frag.input = bitmap
                // Navigation works whether the host is ActBoarding or ActHome; with any other host
                // nothing is shown.
                val activity: ActBoarding? = ctx as? ActBoarding
                activity?.navigateTo(frag, true)
                val activity2: ActHome? = ctx as? ActHome
                activity2?.navigateTo(frag, true)
            }
        }
    }

    /**
     * Returning the cached root keeps the image and recording views intact when the fragment comes
     * back from the back stack.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (loaded) return binding.root
        loaded = true

        ctx = requireContext()
        binding = FragImageAudioBinding.inflate(inflater, container, false)

        setup()
        return binding.root
    }

    /**
     * All clickable views share one listener, which tells them apart by identity; a blank title
     * shows the image section in place of the question.
     */
    private fun setup() {
        binding.close.setOnClickListener(clickListener)
        binding.recordingParent.setOnClickListener(clickListener)
        binding.redo.setOnClickListener(clickListener)
        binding.playParent.setOnClickListener(clickListener)
        binding.placeHolder.setOnClickListener(clickListener)
        binding.imageParent.setOnClickListener(clickListener)
        binding.imageButton.setOnClickListener(clickListener)
        binding.submit.setOnClickListener(clickListener)

        if (title.isBlank()) {
            binding.question.visibility = View.GONE
            binding.selectImage.visibility = View.VISIBLE
        }
        binding.title.text = title
        binding.desc.text = desc

        Glide.with(binding.recordingStart)
            .load(R.mipmap.gif_audio_recording)
            .priority(Priority.IMMEDIATE)
            .into(binding.recordingStart)
    }

    /**
     * Disabling the tapped view for 500 ms stops a double tap from, for example, creating a second
     * recorder before the first is stored.
     */
    private val clickListener = View.OnClickListener {
        it.isEnabled = false
        postDelayed({ it.isEnabled = true }, 500)

        if (it == binding.playParent) {
            if (player != null) {
                stopPlayer()
            } else {
                preparePlayer()
            }
        } else if (it == binding.redo) {
            resetRecording()
        } else if (it == binding.recordingParent) {
            if (recorder != null) {
                stopRecording()
            } else {
                prepareRecording()
            }
        } else if (it == binding.placeHolder || it == binding.imageParent || it == binding.imageButton) {
            selectImage()
        } else if (it == binding.submit) {
            if (title.isBlank()) {
                chooseName()
            } else {
                // 6.toLong() binds before the addition, so for index 2 the question id is 8L and
                // the media index is 3.
                submit(title, index + 6.toLong(), index + 1)
            }
        } else if (it == binding.close) {
            val activity: ActBoarding? = ctx as? ActBoarding
            activity?.backPress()
            val activity2: ActHome? = ctx as? ActHome
            activity2?.backPress()
        }
    }

    /**
     * The no-argument MediaRecorder constructor is deprecated, which is why the warning is
     * suppressed; the setters must follow the recorder's state order of source, format, encoder,
     * prepare, start.
     */
    @Suppress("DEPRECATION")
    private fun prepareRecording() {
        if (title.isBlank()) {
            binding.recorder.visibility = View.VISIBLE
            binding.player.visibility = View.GONE
        } else {
            binding.question.visibility = View.VISIBLE
            binding.recorder.visibility = View.VISIBLE
            binding.selectImage.visibility = View.GONE
            binding.player.visibility = View.GONE
        }

        recorder = MediaRecorder()
        recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        // 44.1 kHz at 192 kbps, written as MPEG-4 with AAC into temp.mp3, overwriting any earlier
        // take.
        recorder?.setAudioSamplingRate(44100);
        recorder?.setAudioEncodingBitRate(192000);
        recorder?.setOutputFile(ctx.filesDir.toString() + "/temp.mp3")
        recorder?.prepare()
        recorder?.start()

        Glide.with(binding.recordingStart)
            .load(R.mipmap.gif_audio_recording)
            .priority(Priority.IMMEDIATE)
            .into(binding.recordingStart)

        // onTick gets the milliseconds left, and mTime2 is the seconds elapsed; with 9000 ms left
        // it shows "00:03/00:12". Integer division means 11999 ms left already shows "00:01".
        timer = object : CountDownTimer(12000, 1000) {
            override fun onTick(time: Long) {
                val mTime: Int = (time / 1000).toInt()
                val mTime2: Int = 12 - mTime;
                if (mTime2 >= 10) binding.recordingTimer.text = "00:" + (mTime2.toString()) + "/00:12"
                else binding.recordingTimer.text = "00:0" + (mTime2.toString()) + "/00:12"
            }

            // Reaching twelve seconds stops the recording automatically, through the same path as
            // a tap.
            override fun onFinish() {
                stopRecording()
            }
        }
        timer?.start()
        binding.recordingMessage.text = App.getStr(R.string.image_audio_recording_stop)
        binding.recordingStart.visibility = View.VISIBLE
        binding.recordingStop.visibility = View.GONE
        recording = true
        binding.recordingIcon.setImageDrawable(ContextCompat.getDrawable(ctx, R.mipmap.img_audio_stop_recording))
        binding.recordingIcon.imageTintList = ContextCompat.getColorStateList(ctx, R.color.white)
    }

    /**
     * MediaRecorder.stop() throws if called too soon after start. The recorder is still released,
     * the exception is logged, and the statements after the failing call do not run.
     */
    private fun stopRecording() {
        try {
            timer?.cancel()
            timer = null
            try {
                recorder?.stop()
            } finally {
                recorder?.release()
                recorder = null
            }
            // These view changes are skipped if stop() throws, because the exception jumps to the
            // outer catch.
            binding.recordingStart.visibility = View.GONE
            binding.recordingStop.visibility = View.VISIBLE
            binding.recordingIcon.setImageDrawable(ContextCompat.getDrawable(ctx, R.mipmap.img_audio_recording))
            binding.recordingIcon.imageTintList = ContextCompat.getColorStateList(ctx, R.color.white)

            // In free mode only the recorder and player swap; in question mode the question hides
            // and the image section appears beside the player.
            if (title.isBlank()) {
                binding.player.visibility = View.VISIBLE
                binding.recorder.visibility = View.GONE
            } else {
                binding.question.visibility = View.GONE
                binding.recorder.visibility = View.GONE
                binding.selectImage.visibility = View.VISIBLE
                binding.player.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Log.w(TAG, "stopRecording: " + e.localizedMessage)
        }
    }

    /**
     * Returns the screen to the recorder state without deleting temp.mp3, so the old take still
     * exists until the next prepareRecording overwrites it.
     */
    private fun resetRecording() {
        try {
            timer?.cancel()
            timer = null
            recorder?.stop()
            recorder?.release()
            recorder = null
            binding.recordingStart.visibility = View.GONE
            binding.recordingStop.visibility = View.VISIBLE
            binding.recordingIcon.setImageDrawable(ContextCompat.getDrawable(ctx, R.mipmap.img_audio_recording))
            binding.recordingIcon.imageTintList = ContextCompat.getColorStateList(ctx, R.color.white)

            binding.player.visibility = View.GONE
            binding.recorder.visibility = View.VISIBLE

            if (title.isBlank()) {
                binding.question.visibility = View.GONE
                binding.selectImage.visibility = View.VISIBLE
            } else {
                binding.question.visibility = View.VISIBLE
                binding.selectImage.visibility = View.GONE
            }
            binding.recordingMessage.text = App.getStr(R.string.image_audio_recording_start)
            // The display goes back to zero to match the state before a recording starts.
            binding.recordingTimer.text = "00:00" + "/00:12"
        } catch (e: Exception) {
            Log.w(TAG, "resetRecording: " + e.localizedMessage)
        }
    }

    /**
     * Returns silently when nothing has been recorded yet; prepare() runs synchronously on the
     * local file.
     */
    private fun preparePlayer() {
        val file = File(ctx.filesDir.toString() + "/temp.mp3")
        if (!file.exists()) return

        player = MediaPlayer()
        player?.setDataSource(ctx.filesDir.toString() + "/temp.mp3")
        player?.prepare()
        player?.start()
        binding.playIcon.setImageResource(R.mipmap.img_pause_fill)

        // Completion only resets the icon and keeps player non-null, so after playback ends one
        // tap releases the player and the next tap plays the clip again.
        player?.setOnCompletionListener {
            binding.playIcon.setImageResource(R.mipmap.img_play_fill)
        }
    }

    /**
     * An exception from stop or release is swallowed, and player then stays non-null.
     */
    private fun stopPlayer() {
        try {
            player?.stop()
            player?.release()
            player = null
            binding.playIcon.setImageResource(R.mipmap.img_play_fill)
        } catch (e: Exception) {
        }
    }

    /**
     * Bottom-sheet index 0 is the camera and index 1 is the library.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private fun selectImage() {
        val list: MutableList<BottomSheetModel> = arrayListOf()
        list += BottomSheetModel("Take Photo", R.mipmap.img_take_photo)
        list += BottomSheetModel("Photo Library", R.mipmap.img_choose_profile)

        BottomSheetDialog("Choose Profile Image", list) {
            if (it == 0) {
                // The "ftp_camera" flag starts true and is written false on the first request.
                // When no rationale is due and the flag is already false, the user is sent to app
                // settings instead of being asked again.
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    if ((!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) &&
                        (!Preference.getPreferenceInstance().readBoolean("ftp_camera", true))) {
                        showOptionDialog(getString(R.string.permission_alert),
                            getString(R.string.capture_permission), getString(R.string.cancel),
                            getString(R.string.setting)) { res ->
                            if (res == 1) {
                                val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                i.data = Uri.fromParts("package", ctx.packageName, null)
                                startActivity(i)
                            }
                        }
                    } else {
                        // This branch only requests the permission, through the host activity with
                        // code 3001; it does not launch the camera.
                        Preference.getPreferenceInstance().writeBoolean("ftp_camera", false)
                        (ctx as Activity).requestPermissions(arrayOf(Manifest.permission.CAMERA), 3001)
                    }
                } else {
                    // The camera writes into filesDir/temp.jpeg through the FileProvider
                    // authority, and the launcher callback reads that same path back.
                    val file = File(ctx.filesDir.toString() + "/temp.jpeg")
                    val outputFileUri = FileProvider.getUriForFile(ctx, "com.app.spinnr.provider", file)

                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                    // Set before launching, so the callback takes the camera branch.
                    fromCamera = true
                    launcher.launch(intent)
                }
            } else if (it == 1) {
                fromCamera = false
                // API 33 and up uses the system photo picker, which needs no storage permission.
                if (Build.VERSION.SDK_INT >= 33) {
                    val intent = Intent(MediaStore.ACTION_PICK_IMAGES)
                    intent.type = "image/*"
                    launcher.launch(intent)
                } else {
                    // Below API 33 the gallery needs READ_EXTERNAL_STORAGE; when it is missing,
                    // only the settings dialog is offered.
                    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                        showOptionDialog(getString(R.string.permission_alert),
                            getString(R.string.capture_permission), getString(R.string.cancel),
                            getString(R.string.setting)) { res ->
                            if (res == 1) {
                                val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                i.data = Uri.fromParts("package", ctx.packageName, null)
                                startActivity(i)
                            }
                        }
                    } else {
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.type = "image/*"
                        launcher.launch(intent)
                    }
                }
            }
        }.show(childFragmentManager, "BottomSheetDialog")
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        fragmentVisible = true
        super.onResume()
    }

    /**
     * Stops any recording or playback as the fragment leaves the screen; temp.mp3 is kept, so a
     * stopped take can still be submitted.
     */
    override fun onPause() {
        fragmentVisible = false
        if (recorder != null) {
            stopRecording()
        }
        if (player != null) {
            stopPlayer()
        }
        super.onPause()
    }

    /**
     * Collects the profile videos with category "P" and the numbers from names like "Video N". The
     * list is seeded with 0 and then sorted, so last() is the highest number. For example, names
     * "Video 2", "Video 5" and "Intro" give [0, 2, 5] and an auto-name of "Video 6".
     */
    private fun chooseName() {
        if (selectImage == null) {
            showSnackBar("Please take a photo, or select one from your gallery to add to your recording.")
            return
        }

        var videoName = ""
        val profileModel = ProfileModel.profileData()
        val profileVideo = arrayListOf<VideoModel>()
        val videoNums = arrayListOf<Int>()
        videoNums += 0
        for (pro in profileModel.video.orEmpty()) {
            if (pro.category == "P") {
                profileVideo += pro
                try {
                    // The prefix match ignores case, and names that do not parse as a number throw
                    // and are skipped.
                    val nums = pro.name.replace("Video ", "", true).toInt()
                    videoNums += nums
                } catch (e: Exception) {
                    continue
                }
            }
        }
        videoNums.sort()

        val title = getString(R.string.name_video)
        val desc = getString(R.string.name_video_desc)
        val hint = getString(R.string.video_name)
        val hints = getString(R.string.auto_name)
        val positive = getString(R.string.name_save)
        // Callback of the input dialog: "no" uses the auto-name, "yes" uses the trimmed text, and
        // any other status leaves the name empty so it fails validation.
        fun result(status: String, text: String) {
            when (status) {
                "no" -> {
                    videoName = "Video " + (videoNums.last() + 1)
                }
                "yes" -> {
                    videoName = text.trim()
                }
            }

            // The name must be 3 to 18 characters long and contain only letters, digits and
            // spaces; on failure a message is shown and the dialog opens again.
            if ((videoName.length < 3 || videoName.length > 18) || (!Regex("^[a-zA-Z0-9 ]+$").containsMatchIn(videoName))) {
                showMessage(getString(R.string.name_video_validation), true, true) { chooseName() }
                return
            }
            // Duplicates are matched exactly, so the comparison is case-sensitive.
            if (profileVideo.any { it.name == videoName }) {
                showMessage(getString(R.string.name_already_used_please_enter_a_new_name),
                    true, true) { chooseName() }
            } else {
                // In this mode the question id is the current Unix time in seconds, and the media
                // index is the count of existing videos plus one.
                submit(videoName, (System.currentTimeMillis() / 1000), profileVideo.size + 1)
            }
        }
        // The 18-character input limit matches the upper bound checked in result.
        inputDialog(title, desc, hint, "", hints, positive, false, 18, FragListener(::result))
    }

    /**
     * The checks run in order (network, image, recording), and only the first failing one is
     * reported.
     */
    private fun submit(title: String, qId: Long, mId: Int) {
        if (netNotConnected()) {
            showSnackBar(App.getStr(R.string.no_internet))
            return
        }
        if (selectImage == null) {
            showSnackBar("Please take a photo, or select one from your gallery to add to your recording.")
            return
        }
        if (!recording || !File(ctx.filesDir.toString() + "/temp.mp3").exists()) {
            showSnackBar("Please record your audio before submitting.")
            return
        }
        loader = showLoader()

        // The variable username holds the "guid" preference, and mobile holds the "username"
        // preference.
        val username = Preference.getPreferenceInstance().readString("guid")
            .toRequestBody("text".toMediaTypeOrNull())
        val mobile = Preference.getPreferenceInstance().readString("username")
            .toRequestBody("text".toMediaTypeOrNull())
        val id = qId.toString()
            .toRequestBody("text".toMediaTypeOrNull())
        val category = "P"
            .toRequestBody("text".toMediaTypeOrNull())
        val videoMethod = ""
            .toRequestBody("text".toMediaTypeOrNull())
        val videoSize = "p"
            .toRequestBody("text".toMediaTypeOrNull())
        val index = mId.toString()
            .toRequestBody("text".toMediaTypeOrNull())
        val name = title
            .toRequestBody("text".toMediaTypeOrNull())

        // createTempFile adds a unique suffix, so the upload reads its own copy while temp.mp3 can
        // be overwritten by a new take.
        val audioFile = File.createTempFile(Preference.getPreferenceInstance()
            .readString("username") + "_profile_" + System.currentTimeMillis(),
            ".mp3", ctx.filesDir)
        FileInputStream(ctx.filesDir.toString() + "/temp.mp3")
            .use { input -> FileOutputStream(audioFile).use { output -> input.copyTo(output) } }
        val audioBody = audioFile.asRequestBody("audio".toMediaTypeOrNull())
        val audioFileToUpload = MultipartBody.Part.createFormData("audio_file", audioFile.name, audioBody)

        val imageFile = File.createTempFile(Preference.getPreferenceInstance()
            .readString("username") + "_profile_" + System.currentTimeMillis(),
            ".jpg", ctx.filesDir)
        // The image is written as JPEG at quality 100 before it is wrapped in the multipart part.
        selectImage?.compress(Bitmap.CompressFormat.JPEG, 100, FileOutputStream(imageFile.path))
        val imageBody = imageFile.asRequestBody("image".toMediaTypeOrNull())
        val imageFileToUpload = MultipartBody.Part.createFormData("image", imageFile.name, imageBody)

        val call = ApiClient.getMediaClient().uploadAudioImageMedia(username, mobile, id, category,
            videoMethod, videoSize, index, name, audioFileToUpload, imageFileToUpload)
        call.enqueue(object : Callback<VideoUploadModel> {
            override fun onResponse(call: Call<VideoUploadModel>, response: Response<VideoUploadModel>) {
                // Inside this callback a plain title means the submit parameter, while
                // FragImageAudio.title is the companion value that chooses between the two flows.
                if (response.body()?.getVideoLink() != null && FragImageAudio.title.isBlank()) {
                    App.appsFlyerEvent(Preference.getPreferenceInstance().readString("audioProfileEvent"))
                    loader?.dismiss()
                    binding.close.performClick()
                    listener?.onFragResponse("result", "P")
                } else {
                    if (response.body()?.getVideoLink() != null) {
                        App.appsFlyerEvent("Signup_Kenburns_Profile")
                        // The link is stored under the preference key held in the companion type,
                        // and in FragIntroVideo.files under the submitted title.
                        Preference.getPreferenceInstance().writeString(type, response.body()?.getVideoLink() ?: "")
                        FragIntroVideo.files[title] = response.body()?.getVideoLink() ?: ""
                        FragIntroVideo.uploaded = true

                        // The loader stays visible through concatVideo and earnCoin, and earnCoin
                        // dismisses it.
                        concatVideo()
                    } else {
                        loader?.dismiss()
                        this@FragImageAudio.showSnackBar(response.body()?.msg.toString())
                    }
                }
            }

            // A failed request only hides the loader, without any message.
            override fun onFailure(call: Call<VideoUploadModel>, t: Throwable) {
                loader?.dismiss()
            }
        })
    }

    /**
     * Sends only the last path segment of each stored link, so "a/b/c.mp4" becomes "c.mp4", in the
     * map's iteration order.
     */
    private fun concatVideo() {
        val paths = arrayListOf<MediaConcatPath>()
        for (file in FragIntroVideo.files) paths += MediaConcatPath(file.value.substringAfterLast("/"))

        val requestBody = MediaConcatModel(Preference.getPreferenceInstance().readString("guid"),
            Preference.getPreferenceInstance().readString("username"), "ffmpeg-enc", paths)
        val call = ApiClient.getMediaClient().concatMedia(requestBody)
        call.enqueue(object : Callback<ResponseBean<JsonElement>> {
            // Any response, whatever its code or body, goes on to refresh the host and award the
            // coin.
            override fun onResponse(call: Call<ResponseBean<JsonElement>>, response: Response<ResponseBean<JsonElement>>) {
                (ctx as? ActBoarding)?.updateDetail()
                earnCoin()
            }

            override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                loader?.dismiss()
            }
        })
    }

    /**
     * A response code of 0 counts as success; any other code shows the server message instead.
     */
    private fun earnCoin() {
        val call = ApiClient.getClient().updateCoin(Preference.getPreferenceInstance().readString("username"),
            Preference.getPreferenceInstance().readString("guid"), "1", "0",
            "profile_questions", "Profile questions", "earned")
        call.enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>) {
                loader?.dismiss()
                if (response.body()?.code == 0) {
                    // The success dialog waits 1000 ms and checks visibility when it runs, so
                    // leaving the screen in that time suppresses it.
                    postDelayed({ if (fragmentVisible) ctx.showUploadSuccessDialog() }, 1000)
                    if (fragmentVisible) {
                        this@FragImageAudio.showEarnCoin("1")
                    }
                    (ctx as? ActBoarding)?.getCredApi()

                    // Records the step as 2 before closing through the same path as the close
                    // button.
                    Preference.getPreferenceInstance().writeInt("step", (1 + 1));
                    binding.close.performClick()

                } else {
                    this@FragImageAudio.showMessage(response.body()?.msg.toString())
                }
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
            }
        })
    }
}
