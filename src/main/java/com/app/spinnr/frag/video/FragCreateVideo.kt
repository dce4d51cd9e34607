/*
 * Records a short clip with CameraX into filesDir/temp.mp4, lets the user redo, preview or import
 * a clip, and then compresses and submits it. onCreateView builds the view once and calls setup()
 * after a delay. setup() wires the controls and runs checkPermission(), which leads to
 * initCamera(), bindCamera() and rebindCamera(). Tapping start goes through the redo countdown;
 * recording() starts capture, startTimmer() stops it at the category's time limit, and
 * _videoCallbackListener restores the controls and sets tempFile. isRecording, tempFile,
 * progressValue, the two timers and the "camera_face" and "camera_flash" preferences are the state
 * these steps share.
 */
package com.app.spinnr.frag.video

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.VideoCapture
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.VideoCaptureConfig
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.abedelazizshe.lightcompressorlibrary.config.AppSpecificStorageConfiguration
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.custom.AProgress
import com.app.spinnr.databinding.FragCreateVideoBinding
import com.app.spinnr.frag.FragImageAudio
import com.app.spinnr.frag.FragVideoPreview
import com.app.spinnr.listener.FragListener
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.VideoModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.VideoCompressor
import com.app.spinnr.util.inputDialog
import com.app.spinnr.util.isOffendWord
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.playSound
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * listener is handed on to FragImageAudio, and it receives the code and response that
 * FragImportVideo returns; with the default null, those results are dropped.
 */
class FragCreateVideo (val listener: FragListener? = null): Fragment() {
    private val _tag = "423u5"
    /**
     * Set on the first onCreateView, so later calls return the existing binding and do not inflate
     * a new view or set up the camera again.
     */
    private var loaded = false
    /**
     * Set true only inside the start-sound block of recording() and false in both save callbacks;
     * close, flash, face, redo and submit all refuse to act while it is true.
     */
    private var isRecording = false
    /**
     * Seconds elapsed in the current take, raised by one on each timer tick and fed to both the
     * timer label and the circular bar.
     */
    private var progressValue: Float = 0f
    /**
     * CameraX delivers save callbacks on this single background thread, so those callbacks post
     * their UI work to the main looper.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    lateinit var ctx: Context
    lateinit var binding: FragCreateVideoBinding
    private lateinit var camera: Camera
    private lateinit var preview: Preview
    private lateinit var videoCapture: VideoCapture
    private lateinit var cameraProvider: ProcessCameraProvider
    /**
     * timer holds the redo countdown and videoTimer the recording limit; each is cancelled before
     * it is replaced or when the fragment pauses.
     */
    private var timer: CountDownTimer? = null
    private var videoTimer: CountDownTimer? = null
    var loader: Loader? = null
    /**
     * Non-null only after a take has been saved; redo clears it, submit refuses to run while it is
     * null, and start asks for confirmation before recording over it.
     */
    private var tempFile: File? = null
    /**
     * Read from the "category" argument in setup(); "chat" and "P" change the time limit and the
     * submit path.
     */
    var category = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fragment can be re-attached, for example after FragVideoPreview is popped, so the
        // view from the first call is returned as it was.
        if(loaded) return binding.root
        loaded = true

        ctx = requireContext()
        binding = FragCreateVideoBinding.inflate(inflater, container, false)
        // The delay of 300 ms means the listeners and the camera are set up shortly after the view
        // is returned, not during inflation.
        postDelayed({ setup() }, 300)
        return binding.root
    }

    override fun onPause() {
        // The countdown label is visible only between a redo tap and the start of recording;
        // pausing there cancels the countdown and brings back the idle controls.
        if(binding.reDoTimer.visibility == View.VISIBLE) {
            binding.reDoTimer.visibility = View.GONE
            binding.preview.visibility = View.GONE
            binding.reDo.visibility = View.GONE
            binding.submit.visibility = View.GONE
            binding.start.visibility = View.VISIBLE
            binding.face.visibility = View.VISIBLE
            // A camera_face value of 1 is CameraX's back lens, the only lens for which the flash
            // control is shown, which matches rebindCamera().
            binding.flash.visibility = if(Preference.getPreferenceInstance().readInt("camera_face") == 1) View.VISIBLE else View.GONE
            binding.upload.visibility = View.VISIBLE

            binding.close.isEnabled = true
            binding.reDo.isEnabled = true
            binding.face.isEnabled = true
            binding.flash.isEnabled = true
            binding.start.isEnabled = true

            timer?.cancel()
        }

        // cancel() stops the ticks, but onFinish() is called by hand so that the label is cleared
        // and stopRecording() runs; the save or error callback then resets isRecording.
        if(isRecording) {
            videoTimer?.cancel()
            videoTimer?.onFinish()
            videoTimer = null
        }

        super.onPause()
    }

    private fun setup() {
        binding.submit.setOnClickListener(_clickListener)
        binding.close.setOnClickListener(_clickListener)
        binding.start.setOnClickListener(_clickListener)
        binding.flash.setOnClickListener(_clickListener)
        binding.face.setOnClickListener(_clickListener)
        binding.reDo.setOnClickListener(_clickListener)
        binding.preview.setOnClickListener(_clickListener)
        binding.upload.setOnClickListener(_clickListener)
        binding.progress.setListener(_stopRecordingListener, binding.timer)
        // The flash icon reflects the saved preference, not the torch state; the torch is only
        // switched on when a recording starts.
        binding.flash.setImageDrawable(ContextCompat.getDrawable(ctx, if(Preference.getPreferenceInstance().readInt("camera_flash") == 1) R.mipmap.img_flash_on else R.mipmap.img_flash_off))
        category = requireArguments().getString("category") ?: ""
        // The maximum matches startTimmer's limits in seconds: 60 for chat, 12 for P, 15
        // otherwise, because one progress unit is added per one-second tick. For P, the bar fills
        // after 12 ticks.
        binding.circularProgressBar.setProgressMax(if (arguments?.getString("category") == "chat") 60f else if (arguments?.getString("category") == "P") 12f else 15f)
        // Only category P offers the audio-upload route.
        binding.audioUpload.visibility = if(category == "P") View.VISIBLE else View.GONE
        binding.audioUpload.setOnClickListener {
            binding.audioUpload.isEnabled = false
            binding.upload.isEnabled = false
            postDelayed({
                binding.audioUpload.isEnabled = true
                binding.upload.isEnabled = true
            }, 1000)

            // Clicking close first pops this screen through ActHome.backPress(), unless it is
            // recording or counting down, and then FragImageAudio is opened.
            binding.close.performClick()
            FragImageAudio.title = ""
            (ctx as ActHome).navigateTo(FragImageAudio(listener), true)
        }
        // Runs last, so every listener is in place before the camera can bind.
        checkPermission()
    }

    private fun initCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(ctx)
        // The listener runs on the main executor once the provider future has completed, so get()
        // returns without waiting.
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            bindCamera()
        }, ContextCompat.getMainExecutor(ctx))
    }

    @SuppressLint("RestrictedApi")
    private fun bindCamera() {
        preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.previewView.surfaceProvider)
        preview.setTargetRotation(Surface.ROTATION_0)

        // A 720x1280 target resolution asks for a portrait-shaped capture; CameraX may pick the
        // nearest size it supports.
        videoCapture = VideoCapture.Builder.fromConfig(VideoCaptureConfig(OptionsBundle.emptyBundle())).setTargetResolution(Size(720, 1280)).build()
        rebindCamera()
    }

    private fun rebindCamera () {
        var builder = CameraSelector.Builder()
        // The lens comes from the camera_face preference, in which CameraX uses 0 for the front
        // lens and 1 for the back lens.
        val cameraSelector = builder.requireLensFacing(Preference.getPreferenceInstance().readInt("camera_face")).build()

        binding.flash.visibility = if(cameraSelector.lensFacing?.toInt() == 1) View.VISIBLE else View.GONE
        // All use cases are unbound before binding again, because the same preview and capture use
        // cases are reused when the lens changes; binding to this fragment's lifecycle opens and
        // closes the camera along with it.
        cameraProvider.unbindAll()
        camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview,videoCapture)
    }

    private val _videoCallbackListener = object: VideoCapture.OnVideoSavedCallback {
        override fun onVideoSaved(outputFileResults: VideoCapture.OutputFileResults) {
            // The callback arrives on the executor thread, and views may only be touched on the
            // main thread.
            Handler(Looper.getMainLooper()).post {
                camera.cameraControl.enableTorch(false)
                // tempFile now points to the path that recording() wrote, which is what lets
                // submit and the start confirmation proceed.
                tempFile = File(ctx.filesDir.path + "/temp.mp4")

                App.saveFile( ctx.filesDir.path + "/temp.mp4")
                ctx.playSound("stop_recording")
                binding.preview.visibility = View.VISIBLE
                binding.reDo.visibility = View.VISIBLE
                binding.submit.visibility = View.VISIBLE
                binding.face.visibility = View.VISIBLE
                binding.flash.visibility = if(Preference.getPreferenceInstance().readInt("camera_face") == 1) View.VISIBLE else View.GONE

                binding.close.isEnabled = true
                binding.reDo.isEnabled = true
                binding.face.isEnabled = true
                binding.flash.isEnabled = true
                binding.start.isEnabled = true
                binding.circularProgressBar.visibility = View.GONE
                progressValue = 0f
                binding.start.setImageDrawable(ContextCompat.getDrawable(ctx, R.mipmap.img_start_recording))
                isRecording = false
            }
        }

        // On error, tempFile keeps its previous value and the preview button is not shown again;
        // only the controls and the recording flag are reset.
        override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
            Log.e(_tag, "Video Saved Error $message")
            Handler(Looper.getMainLooper()).post {
                camera.cameraControl.enableTorch(false)
                binding.reDo.visibility = View.VISIBLE
                binding.submit.visibility = View.VISIBLE
                binding.flash.visibility = if(Preference.getPreferenceInstance().readInt("camera_face") == 1) View.VISIBLE else View.GONE

                binding.close.isEnabled = true
                binding.reDo.isEnabled = true
                binding.face.isEnabled = true
                binding.flash.isEnabled = true
                binding.start.isEnabled = true
                binding.circularProgressBar.visibility = View.GONE
                progressValue = 0f
                binding.start.setImageDrawable(ContextCompat.getDrawable(ctx, R.mipmap.img_start_recording))
                isRecording = false
            }
        }
    }

    /**
     * Acts as a toggle. While recording it stops the take the same way onPause() does, and
     * otherwise it starts a new one. Within this class it is only called from the start button
     * while recording.
     */
    internal fun recording() {
        if (isRecording) {
            videoTimer?.cancel()
            videoTimer?.onFinish()
            videoTimer = null
        } else {
            // The timer, the UI changes and the capture all start inside the block that is passed
            // to playSound, after the start sound.
            ctx.playSound("start_recording"){
                startTimmer()
                isRecording = true
                binding.preview.visibility = View.GONE
                binding.start.visibility = View.VISIBLE
                binding.start.setImageDrawable(ContextCompat.getDrawable(ctx, R.mipmap.img_stop_recording))
                binding.circularProgressBar.visibility = View.VISIBLE
                // The torch follows the flash preference only for the length of the take; both
                // save callbacks switch it off.
                camera.cameraControl.enableTorch(Preference.getPreferenceInstance().readInt("camera_flash") == 1)
                // Every take overwrites the same temp.mp4, which is also the path that preview and
                // submit read.
                val videoFile = File(ctx.filesDir.path + "/temp.mp4")
                val outputOptions = VideoCapture.OutputFileOptions.Builder(videoFile).build()
                // Start is disabled for 2.1 s so a quick second tap cannot stop a take that has
                // only just begun.
                binding.start.isEnabled = false
               postDelayed({ binding.start.isEnabled = true }, 2100)

                @SuppressLint("MissingPermission")
                videoCapture.startRecording(outputOptions, executor, _videoCallbackListener)
            }
        }
    }

    /**
     * Runs a CountDownTimer for the category's limit with a one-second interval. Each tick adds
     * one second to progressValue, and onFinish stops the capture.
     */
    private fun startTimmer() {
        progressValue = 0f

        val timeInMilliseconds: Long = if (arguments?.getString("category") == "chat") 60000
        else if (arguments?.getString("category") == "P") 12000
        else 15000

        videoTimer = object : CountDownTimer(timeInMilliseconds, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                progressValue += 1
                // Pads the seconds to two digits: at 7 the label reads 00:07, and at 12 it reads
                // 00:12.
                binding.timer.text = "00:" + if (progressValue.toInt() < 10) "0${progressValue.toInt()}" else "${progressValue.toInt()}"
                binding.circularProgressBar.setProgress(progressValue)
            }

            override fun onFinish() {
                binding.timer.text = ""
                // Stopping the capture finalizes the file, and _videoCallbackListener then handles
                // the result.
                videoCapture.stopRecording()
            }
        }.start()
    }

    private fun submit() {
        // Submitting is ignored while recording or during the countdown, and needs a saved take
        // and a network connection.
        if(isRecording || binding.reDoTimer.visibility == View.VISIBLE) return
        if(tempFile == null) return showMessage(getString(R.string.first_capture_video))
        if(netNotConnected()) return showMessage(getString(R.string.no_internet))
        // Chat clips skip naming: temp.mp4 is compressed to compressed.mp4 on the IO dispatcher,
        // and submitFinish() then runs on the main thread.
        if(category == "chat") {
            loader = showLoader()
            CoroutineScope(Dispatchers.IO).launch {
                val originalVideoFilePath = "${ctx.filesDir}/temp.mp4"
                val compressedFilePath1 = "${ctx.filesDir}/compressed.mp4"
                VideoCompressor.compress(ctx, originalVideoFilePath, compressedFilePath1)
                withContext(Dispatchers.Main) {
                    submitFinish()
                }
            }
            return
        }

        // Used as a flag: it becomes non-empty only when the chosen name is already used in this
        // category.
        var number = ""
        var videoName = ""
        val model = ProfileModel.profileData()
        val videoList = arrayListOf<VideoModel>()
        // Starts with 0 so that auto-naming gives "Video 1" when nothing is numbered. Names "Video
        // 2", "video 5" and "Trip" give [0, 2, 5], because the match ignores case and non-numbers
        // are skipped, so the auto name becomes "Video 6".
        val videoOrder = arrayListOf<Int>(0)
        model.video?.forEach {
            if(it.category == category) {
                videoList.add(it)
                try { videoOrder.add(it.name.replace("Video ", "", true).toInt()) } catch (e: Exception) {}
            }
        }

        videoOrder.sort()
        inputDialog(getString(R.string.name_video), getString(R.string.name_video_desc), getString(R.string.video_name), "", getString(R.string.auto_name), getString(R.string.name_save), false, 18) { a, b ->
            videoName = if(a == "no") "Video ${videoOrder.last() + 1}" else if(a == "yes") b.trim() else videoName
            // A name needs 3 to 18 characters of letters, digits or spaces. "Video 6" passes,
            // while "My clip!" and "ab" fail.
            if(videoName.length < 3 || videoName.length > 18 || !videoName.contains("^[a-zA-Z0-9 ]+\$".toRegex())) {
                // After the message, submit() runs again, which shows the naming dialog again from
                // the start.
                showMessage(getString(R.string.name_video_validation), true, true) { submit() }
                return@inputDialog
            }
            // Only an exact, case-sensitive match against names in the same category counts as a
            // duplicate.
            videoList.forEach { if (it.name == videoName) { number = (videoList.size + 1).toString() } }
            if (number.isNotEmpty()) showMessage(getString(R.string.name_already_used_please_enter_a_new_name), true, true) { submit() } else submit(videoName, videoList.size)
        }
    }

    /**
     * Second stage of submitting for named videos: it checks the network again, screens the name,
     * builds the text form parts, compresses the clip and hands everything to
     * submitStoredUpload().
     */
    private fun submit(videoName: String, size: Int) {
        if(netNotConnected()) return showMessage(getString(R.string.no_internet))

        if(videoName.isOffendWord()) {
            // Button 1 ("Try Again") reopens the whole naming flow; any other button just closes
            // the dialog.
            showOptionDialog("Blocked Words", "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.", "Cancel", "Try Again") { button ->
                if ( button == 1) submit()
            }
            return
        }

        val guid = Preference.getPreferenceInstance().readString("guid").toRequestBody("text".toMediaTypeOrNull())
        val username = Preference.getPreferenceInstance().readString("username").toRequestBody("text".toMediaTypeOrNull())
        // The question id is the current time in whole seconds since the epoch, so two submissions
        // within the same second get the same id.
        val questionId = (System.currentTimeMillis()/1000).toString().toRequestBody("text".toMediaTypeOrNull())
        val category = category.toRequestBody("text".toMediaTypeOrNull())
        val name = videoName.toRequestBody("text".toMediaTypeOrNull())
        loader = showLoader()

        // The file name joins the stored username with a millisecond timestamp, for example
        // name_profile_1700000000000.mp4, and the compressed file is written under filesDir with
        // that name.
        val outputFileName = "${Preference.getPreferenceInstance().readString("username")}_profile_${System.currentTimeMillis()}.mp4"
        CoroutineScope(Dispatchers.IO).launch {
            // Despite its name, this is a millisecond timestamp that is passed to
            // submitStoredUpload().
            val originalVideoPath = System.currentTimeMillis()
            val originalVideoFilePath = "${ctx.filesDir.path}/temp.mp4"
            val compressedFilePath1 = "${ctx.filesDir.path}/${outputFileName}"
            VideoCompressor.compress(ctx, originalVideoFilePath, compressedFilePath1)

            withContext(Dispatchers.Main) {
                submitStoredUpload(outputFileName, originalVideoPath, guid, username, questionId, category, name)
            }
        }
        // Always returns here; the LightCompressor path below is not used
        if (System.currentTimeMillis() > 0) return

        com.abedelazizshe.lightcompressorlibrary.VideoCompressor.start(ctx, mutableListOf(tempFile), false, null, AppSpecificStorageConfiguration(outputFileName, ctx.filesDir.path), Configuration(VideoQuality.LOW, false), object : CompressionListener {
            override fun onStart(index: Int) {}
            override fun onSuccess(index: Int, size: Long, path: String?) {
                // Google/Pixel devices upload the original recording
                if(Build.MANUFACTURER.contains("google", true) || Build.MANUFACTURER.contains("pixel", true)) {
                    submitUpload(this@FragCreateVideo, outputFileName, guid, username, questionId, category, name,ctx.filesDir.path + "/temp.mp4")
                } else {
                    submitUpload(this@FragCreateVideo, outputFileName, guid, username, questionId, category, name, ctx.filesDir.path + "/$outputFileName")
                }
            }

            override fun onFailure(index: Int, failureMessage: String) {
                loader?.dismiss()
                showMessage(failureMessage)
            }

            override fun onProgress(index: Int, percent: Float) {}
            override fun onCancelled(index: Int) {}
        })
    }

    companion object {
        /**
         * Checks the connection, wraps the file at compressPath as the multipart part "video"
         * under outputFileName, and enqueues the upload; FragCreateVideoUploadCallback receives
         * the result with a reference to the fragment.
         */
        fun submitUpload(fragment: FragCreateVideo, outputFileName: String?, guid: RequestBody, username: RequestBody, questionId: RequestBody, category: RequestBody, name: RequestBody, compressPath: String) {
            if(fragment.netNotConnected()) {
                fragment.showMessage(fragment.getString(R.string.no_internet))
                // With no connection, the loader shown by the caller is dismissed here, because no
                // callback will arrive to dismiss it.
                fragment.loader?.dismiss()
                return
            }

            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val mediaPart = MultipartBody.Part.createFormData("video", outputFileName, File(compressPath).asRequestBody("video".toMediaTypeOrNull()))

            // enqueue() runs the request asynchronously, so this returns straight away and the
            // loader stays up until the callback handles the result.
            return ApiClient.mediaClient.uploadMedia(guid, username, questionId, category, name, mediaPart).enqueue(FragCreateVideoUploadCallback(fragment))
        }
    }

    private fun compress(input: File, output: String, responseListener: FragListener) {
        com.abedelazizshe.lightcompressorlibrary.VideoCompressor.start(ctx, mutableListOf(input), false, null, AppSpecificStorageConfiguration(output, ctx.filesDir.path), Configuration(VideoQuality.LOW, false), object : CompressionListener {
            override fun onStart(index: Int) {}
            override fun onSuccess(index: Int, size: Long, path: String?) {
                // Google/Pixel devices keep the original recording
                if(Build.MANUFACTURER.contains("google", true) || Build.MANUFACTURER.contains("pixel", true)) {
                    responseListener.onFragResponse("", "${ctx.filesDir}/temp.mp4")
                } else {
                    responseListener.onFragResponse("", "${ctx.filesDir}/$output")
                }
            }

            override fun onFailure(index: Int, failureMessage: String) {
                loader?.dismiss()
                showMessage(failureMessage)
            }

            override fun onProgress(index: Int, percent: Float) {}
            override fun onCancelled(index: Int) {}
        })
    }

    private val _stopRecordingListener = AProgress.CompleteListener {
        if (System.currentTimeMillis() > 0) return@CompleteListener
        try { videoCapture.stopRecording() } catch (e: Exception) {
            camera.cameraControl.enableTorch(false)
            binding.reDoTimer.visibility = View.GONE
            binding.reDo.visibility = View.VISIBLE
            binding.submit.visibility = View.VISIBLE

            binding.close.isEnabled = true
            binding.reDo.isEnabled = true
            binding.face.isEnabled = true
            binding.circularProgressBar.visibility = View.GONE
            progressValue = 0f
            binding.start.setImageDrawable(ContextCompat.getDrawable(ctx, R.mipmap.img_start_recording))
            isRecording = false
        }
    }

    /**
     * Binds the camera when both camera and microphone are granted; otherwise it asks for the
     * camera first and then the microphone. Each launcher calls this method again when it returns,
     * so the check repeats until both permissions are granted or the user closes the screen.
     */
    private fun checkPermission() {
        if(ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            initCamera()
        } else if(shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || Preference.getPreferenceInstance().readBoolean("ftp_camera", true)) {
            Preference.getPreferenceInstance().writeBoolean("ftp_camera", false)
            permissionLauncher.launch(Manifest.permission.CAMERA)
        } else if(shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) || Preference.getPreferenceInstance().readBoolean("ftp_record", true)) {
            Preference.getPreferenceInstance().writeBoolean("ftp_record", false)
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            // When neither permission can be requested again, the user is offered the app's system
            // settings page; Cancel leaves the screen through close.
            showOptionDialog(getString(R.string.permission_alert), getString(R.string.record_video_permission), getString(R.string.cancel), getString(R.string.setting)) { button ->
                if(button == 1) {
                    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", ctx.packageName, null)
                    intentLauncher.launch(intent)
                } else {
                    binding.close.performClick()
                }
            }
        }
    }

    /**
     * Both launchers are registered as property initializers, which happen while the fragment is
     * constructed, before it is created, as the Activity Result API requires.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { checkPermission() }
    private val intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { checkPermission() }
    /**
     * One listener serves every button and chooses the branch by comparing the tapped view with
     * the binding's views.
     */
    private val _clickListener = View.OnClickListener { view ->
        if(view == binding.close) {
            if(isRecording || binding.reDoTimer.visibility == View.VISIBLE) return@OnClickListener
            (ctx as ActHome).backPress()
        }
        else if(view == binding.flash) {
            if(isRecording) return@OnClickListener
            // Toggles the stored flash value between 1 and 0; the new value is applied as the
            // torch state when the next recording starts.
            Preference.getPreferenceInstance().writeInt("camera_flash", if(Preference.getPreferenceInstance().readInt("camera_flash") == 1) 0 else 1)
            binding.flash.setImageDrawable(ContextCompat.getDrawable(ctx, if(Preference.getPreferenceInstance().readInt("camera_flash") == 1) R.mipmap.img_flash_on else R.mipmap.img_flash_off))
        } else if(view == binding.face) {
            if(isRecording) return@OnClickListener
            // Toggles the stored lens between front (0) and back (1) and rebinds the camera
            // straight away.
            Preference.getPreferenceInstance().writeInt("camera_face", if(Preference.getPreferenceInstance().readInt("camera_face") == 1) 0 else 1)
            rebindCamera()
        } else if(view == binding.preview) {
            // Disabled for one second so that a double tap cannot open two preview screens.
            binding.preview.isEnabled = false
            postDelayed({ binding.preview.isEnabled = true }, 1000)

            val frag = FragVideoPreview()
            val bundle = Bundle()
            // The preview always plays temp.mp4, the last take written by the camera.
            bundle.putString("path", ctx.filesDir.path + "/temp.mp4")
            frag.arguments = bundle
            (ctx as ActHome).navigateTo(frag, true)
        } else if(view == binding.reDo) {
            binding.reDo.isEnabled = false
            postDelayed({ binding.reDo.isEnabled = true }, 1000)
            if(isRecording) return@OnClickListener

            // Redo throws away the current clip, hides every control and runs the 3 s countdown.
            // Recording starts when it ends; the controls come back when the take is saved or in onPause().
            tempFile = null
            binding.close.isEnabled = false
            binding.flash.isEnabled = false
            binding.face.isEnabled = false
            binding.flash.visibility = View.GONE
            binding.face.visibility = View.GONE
            binding.reDo.visibility = View.GONE
            binding.start.visibility = View.GONE
            binding.submit.visibility = View.GONE
            binding.preview.visibility = View.GONE
            binding.upload.visibility = View.GONE
            binding.reDoTimer.visibility = View.VISIBLE
            binding.audioUpload.visibility = View.GONE
            timer?.cancel()
            // Any countdown already running is cancelled before a new FragCreateVideoClickTimer is
            // started and stored in timer.
            timer = FragCreateVideoClickTimer(this).start()
        } else if(view == binding.start) {
            // Start never records directly. While recording it stops the take; with a saved take
            // it asks first and then goes through redo; with no take it goes straight to redo and
            // its countdown.
            if(isRecording) recording()
            else if(tempFile != null) showOptionDialog("", "Are you sure you want to record over your video?", "No", "Yes", true) { if(it == 1) binding.reDo.performClick() }
            else binding.reDo.performClick()
        } else if(view == binding.submit) {
            binding.submit.isEnabled = false
            // The one-second disable stops a double tap from opening the naming dialog twice.
            postDelayed({ binding.submit.isEnabled = true }, 1000)
            submit()
        } else if(view == binding.upload) {
            binding.audioUpload.isEnabled = false
            binding.upload.isEnabled = false
            postDelayed({
                binding.audioUpload.isEnabled = true
                binding.upload.isEnabled = true
            }, 1000)
            // Once a clip has been imported, this screen is popped first and the imported result
            // is then passed on to listener.
            val frag = FragImportVideo{ code: String, response: String ->
               (ctx as ActHome).backPress()
                listener?.onFragResponse(code, response) }
            val bundle = Bundle()
            // The imported clip keeps this screen's category, so FragImportVideo receives the same
            // argument.
            bundle.putString("category", arguments?.getString("category"))
            frag.arguments = bundle
            (ctx as ActHome).navigateTo(frag)
        }
    }
}
