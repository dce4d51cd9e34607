/*
 * Records a short daily video in answer to a prompt fetched from the server, then compresses and
 * uploads it. After a 300 ms delay, setup wires the click listeners, loads the prompt with data()
 * and runs the permission flow, which binds CameraX once both camera and audio are granted. Until
 * the user starts, a loop keeps redrawing a blurred copy of the live preview. Start runs a
 * 3-second countdown, then records to filesDir/temp.mp4 until a 15 or 30 second timer, the
 * progress view or a second tap stops it. The save callback sets tempFile, which gates submit;
 * submit compresses to compress.mp4 and uploads it, and earnCoin credits coins on success.
 */
package com.app.spinnr.frag.video

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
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
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.custom.AProgress
import com.app.spinnr.databinding.FragDailyVideoBinding
import com.app.spinnr.frag.FragVideoPreview
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.VideoCompressor
import com.app.spinnr.util.currentSeconds
import com.app.spinnr.util.fileName
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.playSound
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.imageUtil.Blur
import com.appsflyer.AppsFlyerLib
import com.google.gson.JsonElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.util.Calendar
import java.util.concurrent.Executors

/**
 * Several methods cast ctx to ActHome, so the hosting activity must be an ActHome or those casts
 * throw ClassCastException.
 */
class FragDailyVideo (val listener: CompleteListener? = null) : Fragment() {
    private val _tag = "423u5-dailySpin"
    private lateinit var ctx: Context
    var loader: Loader? = null
    lateinit var binding: FragDailyVideoBinding
    private lateinit var videoCapture: VideoCapture
    private lateinit var preview: Preview
    private lateinit var camera: Camera
    private lateinit var cameraProvider: ProcessCameraProvider
    /**
     * Single background thread that receives VideoCapture's save and error callbacks, which is why
     * those callbacks post their view changes to the main looper.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private var timer: CountDownTimer? = null
    private var videoTimer: CountDownTimer? = null
    /**
     * Question id from the daily prompt, sent with the upload; it stays empty until data()
     * succeeds, and start1 stays disabled until then.
     */
    private var qId = ""
    /**
     * Non-null only after a recording was saved to temp.mp4; submit refuses to run while it is
     * null, and start2 asks before recording over it.
     */
    private var tempFile: File? = null
    private var isRecording = false
    /**
     * Stops the startBlurring loop when true; it is set when the recording screen opens and on
     * pause.
     */
    private var removeBlurMask = false
    /**
     * Counts the timer ticks of the current recording and drives both the elapsed-time text and
     * the circular progress.
     */
    private var progressValue = 0f
    private var loaded = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When the fragment returns from the back stack, for example after the video preview, the
        // existing view is returned as is, so binding, listeners and camera are not set up a
        // second time.
        if (loaded) return binding.root
        loaded = true
        ctx = requireContext()
        binding = FragDailyVideoBinding.inflate(inflater, container, false)
        (ctx as ActHome).changeUi(this)
        // Paired with Blur.destroy in onPause and onDestroy; onResume initialises it again.
        Blur.init(ctx)
        // Listeners and the camera are wired only when this delayed callback runs, so taps in the
        // first 300 ms do nothing.
        postDelayed({
            setup()
        },300)
        return binding.root
    }

    override fun onDestroy() {
        Blur.destroy()
        super.onDestroy()
    }

    private fun setup() {
        // Analytics event marking that the daily recording screen was opened, tagged with the
        // stored username and the current time.
        val event = mutableMapOf<String, Any>().apply {
            put("customer_user_id", Preference.preferenceInstance.readString("username"))
            put("datetime", Calendar.getInstance().time.toString())
        }
        AppsFlyerLib.getInstance().logEvent(ctx, "Daily_Spin_Record", event)
        binding.submit.setOnClickListener(_clickListener)
        binding.close1.setOnClickListener(_clickListener)
        binding.close2.setOnClickListener(_clickListener)
        binding.start1.setOnClickListener(_clickListener)
        binding.start2.setOnClickListener(_clickListener)
        binding.face1.setOnClickListener(_clickListener)
        binding.face2.setOnClickListener(_clickListener)
        binding.flash1.setOnClickListener(_clickListener)
        binding.flash2.setOnClickListener(_clickListener)
        binding.reDo.setOnClickListener(_clickListener)
        // Kept disabled until data() has loaded the prompt and qId.
        binding.start1.isEnabled = false
        binding.preview.setOnClickListener(_clickListener)
        // Lets the progress view stop the recording through _stopRecordingListener when it
        // completes.
        binding.progress.setListener(_stopRecordingListener, binding.timer)
        binding.flash1.setImageDrawable(ContextCompat.getDrawable(ctx, if (Preference.preferenceInstance.readInt("camera_flash") == 1) R.mipmap.img_flash_on else R.mipmap.img_flash_off))
        binding.flash2.setImageDrawable(ContextCompat.getDrawable(ctx, if (Preference.preferenceInstance.readInt("camera_flash") == 1) R.mipmap.img_flash_on else R.mipmap.img_flash_off))
        // The stored camera_face value is used directly as the CameraX lens facing, where 1 is the
        // back lens, so the flash button shows only for the back camera.
        binding.flash1.visibility = if (Preference.preferenceInstance.readInt("camera_face") == 1) View.VISIBLE else View.GONE
        data()
        checkPermission()
    }

    // Keeps re-blurring the live preview frame until the blur mask is removed
    private fun startBlurring() {
        if (removeBlurMask) return
        // Each pass blurs the current preview frame and recurses only after the result is shown on
        // the main thread, so only one blur is in flight at a time.
        Blur.doBlur(binding.previewView.bitmap) {
            Handler(Looper.getMainLooper()).post {
                binding.previewViewBlur.setImageBitmap(it)
                startBlurring()
            }
        }
    }

    private fun initCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(ctx)
        // The listener runs on the main executor, so bindCamera can touch the views directly.
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            bindCamera()
        }, ContextCompat.getMainExecutor(ctx))
    }

    private fun bindCamera() {
        preview = Preview.Builder().build().also {
            it.setSurfaceProvider(binding.previewView.surfaceProvider)
        }
        preview.targetRotation = Surface.ROTATION_0
        // The capture use case is built from an empty options bundle and only a target resolution
        // of 480x720 is set.
        videoCapture = VideoCapture.Builder.fromConfig(VideoCaptureConfig(OptionsBundle.emptyBundle())).setTargetResolution(Size(480, 720)).build()
        // The blur loop starts only after the camera is bound, so the preview view has frames to
        // read.
        rebindCamera()
        startBlurring()
    }

    private fun rebindCamera() {
        val cameraSelector = CameraSelector.Builder().requireLensFacing(Preference.preferenceInstance.readInt("camera_face")).build()
        // Unbinding everything first lets a lens switch replace the previous use cases; binding to
        // this fragment's lifecycle makes the camera stop and start with it.
        cameraProvider.unbindAll()
        camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, videoCapture)
    }

    override fun onPause() {
        // A visible reDoTimer means the pre-recording countdown is running; cancelling it here and
        // restoring the start screen keeps a recording from starting while paused.
        if (binding.reDoTimer.visibility == View.VISIBLE) {
            timer?.cancel()
            binding.reDoTimer.visibility = View.GONE
            binding.cl2.visibility = View.GONE
            binding.cl1.visibility = View.VISIBLE
            binding.previewViewBlur.visibility = View.VISIBLE
            binding.flash1.visibility = if (Preference.preferenceInstance.readInt("camera_face") == 1) View.VISIBLE else View.GONE
            binding.flash2.visibility = if (Preference.preferenceInstance.readInt("camera_face") == 1) View.VISIBLE else View.GONE
            binding.close2.isEnabled = true
            binding.start1.isEnabled = true
        }
        removeBlurMask = true
        Blur.destroy()
        // Calling onFinish by hand after cancel runs its stopRecording, so the file is finalised
        // and the save callback restores the controls.
        if (isRecording) {
            videoTimer?.cancel()
            videoTimer?.onFinish()
            videoTimer = null
        }
        super.onPause()
    }

    override fun onResume() {
        Blur.init(ctx)
        // After 250 ms the blur loop restarts, but only if the start screen is showing and the
        // loop had been stopped.
        postDelayed({
            if (binding.cl1.visibility == View.VISIBLE && removeBlurMask) {
                removeBlurMask = false
                startBlurring()
            }
        }, 250)
        super.onResume()
    }

    /**
     * One listener serves every button and dispatches on the identity of the clicked view.
     */
    private val _clickListener = View.OnClickListener {
        when (it) {
            binding.close1 -> {
                if (isRecording) return@OnClickListener
                (ctx as ActHome).backPress()
            }

            // Ignored while recording or during the countdown; otherwise the start screen is
            // restored before close1 leaves the screen.
            binding.close2 -> {
                if (isRecording || binding.reDoTimer.visibility == View.VISIBLE) return@OnClickListener
                binding.cl1.visibility = View.VISIBLE
                binding.cl2.visibility = View.GONE
                binding.previewViewBlur.visibility = View.VISIBLE
                removeBlurMask = false
                startBlurring()
                binding.close1.performClick()
            }

            // Only the stored preference and the icons change here; the torch reads the preference
            // when recording starts.
            binding.flash1, binding.flash2 -> {
                if (isRecording) return@OnClickListener
                val flash = Preference.preferenceInstance.readInt("camera_flash")
                Preference.preferenceInstance.writeInt("camera_flash", if (flash == 1) 0 else 1)
                binding.flash1.setImageDrawable(ContextCompat.getDrawable(ctx, if (Preference.preferenceInstance.readInt("camera_flash") == 1) R.mipmap.img_flash_on else R.mipmap.img_flash_off))
                binding.flash2.setImageDrawable(ContextCompat.getDrawable(ctx, if (Preference.preferenceInstance.readInt("camera_flash") == 1) R.mipmap.img_flash_on else R.mipmap.img_flash_off))
            }

            // Toggles the stored lens between 0 and 1 and rebinds at once, so the preview switches
            // cameras immediately.
            binding.face1, binding.face2 -> {
                if (isRecording) return@OnClickListener
                val face = Preference.preferenceInstance.readInt("camera_face")
                Preference.preferenceInstance.writeInt("camera_face", if (face == 1) 0 else 1)
                binding.flash1.visibility = if (Preference.preferenceInstance.readInt("camera_face") == 1) View.VISIBLE else View.GONE
                binding.flash2.visibility = if (Preference.preferenceInstance.readInt("camera_face") == 1) View.VISIBLE else View.GONE
                rebindCamera()
            }

            binding.preview -> {
                // Disabled for one second so a double tap cannot push two preview screens.
                binding.preview.isEnabled = false
                postDelayed({
                    binding.preview.isEnabled = true
                }, 1000)
                val frag = FragVideoPreview()
                val bundle = Bundle()
                // The preview plays the raw recording, not the compressed file made at submit.
                bundle.putString("path", ctx.filesDir.path + "/temp.mp4")
                frag.arguments = bundle
                (ctx as ActHome).navigateTo(frag, true)
            }

            binding.reDo -> {
                // The one-second disable happens even when the tap is then ignored because a
                // recording is running.
                binding.reDo.isEnabled = false
                postDelayed({
                    binding.reDo.isEnabled = true
                }, 1000)
                if (isRecording) return@OnClickListener
                // Clearing tempFile makes submit refuse until the new recording is saved.
                tempFile = null
                binding.close2.isEnabled = false
                binding.reDoTimer.visibility = View.VISIBLE
                binding.reDo.visibility = View.GONE
                binding.submit.visibility = View.GONE
                binding.preview.visibility = View.GONE
                binding.flash2.visibility = View.GONE
                binding.face2.visibility = View.GONE
                binding.start1.isEnabled = false
                timer?.cancel()
                // Countdown shown before the recording starts
                timer = object : CountDownTimer(3000L, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        binding.reDoTimer.text = "${millisUntilFinished / 1000 + 1}"
                    }

                    override fun onFinish() {
                        binding.reDoTimer.visibility = View.GONE
                        // isRecording is still false here, so recording() takes its start branch.
                        recording()
                    }
                }.apply { start() }
            }

            binding.start1 -> {
                // Switches to the recording screen, stops the blur loop, and lets reDo run the
                // countdown.
                binding.cl1.visibility = View.GONE
                binding.cl2.visibility = View.VISIBLE
                binding.previewViewBlur.visibility = View.GONE
                removeBlurMask = true
                binding.reDo.performClick()
            }

            binding.start2 -> {
                binding.start2.isEnabled = false
                postDelayed({
                    binding.start2.isEnabled = true
                }, 1000)
                // Acts as a stop button while recording; otherwise it re-records, asking first
                // when a saved video would be overwritten, where option 1 is Yes.
                if (isRecording) {
                    recording()
                } else {
                    if (tempFile != null) {
                        showOptionDialog("", "Are you sure you want to record over your video?", "No", "Yes", true) {
                            if (it == 1) {
                                binding.reDo.performClick()
                            }
                        }
                    } else {
                        binding.reDo.performClick()
                    }
                }
            }

            binding.submit -> {
                binding.submit.isEnabled = false
                postDelayed({
                    binding.submit.isEnabled = true
                }, 1000)
                submit()
            }
        }
    }

    /**
     * Toggles recording; isRecording is cleared by the save or error callback, not here, so a
     * second stop call in between repeats the stop branch.
     */
    fun recording() {
        if (isRecording) {
            // Cancel then a manual onFinish stops the capture at once instead of waiting for the
            // timer.
            videoTimer?.cancel()
            videoTimer?.onFinish()
            videoTimer = null
            binding.start1.isEnabled = true
            binding.start2.isEnabled = true
        } else {
            // The state changes and the capture start only after the start sound finishes, so
            // isRecording stays false while it plays.
            ctx.playSound("start_recording") {
                isRecording = true
                startTimmer()
                binding.start1.isEnabled = false
                binding.circularProgressBar.visibility = View.VISIBLE
                binding.reDo.visibility = View.GONE
                binding.submit.visibility = View.GONE
                binding.preview.visibility = View.GONE
                binding.start2.setImageDrawable(ContextCompat.getDrawable(ctx, R.mipmap.img_stop_recording))
                // Torch follows the stored flash preference and is turned off again in both
                // callbacks.
                camera.cameraControl.enableTorch(Preference.preferenceInstance.readInt("camera_flash") == 1)
                // The same path is used for every take, so each recording replaces the last one.
                val path= ctx.filesDir.path+"/temp.mp4"
                val file = File(path)
                val options = VideoCapture.OutputFileOptions.Builder(file).build()
                // start2 stays disabled for 2.1 seconds, so a recording cannot be stopped within
                // that time.
                binding.start2.isEnabled = false
                postDelayed({
                    binding.start2.isEnabled = true
                }, 2100)
                // Save and error results arrive on the executor thread through
                // _videoCallbackListener.
                videoCapture.startRecording(options, executor, _videoCallbackListener)
            }
        }
    }

    private fun startTimmer() {
        progressValue = 0f
        // A category argument of "chat" allows 30 seconds; any other or missing category allows
        // 15.
        val timmer = if(arguments?.getString("category") == "chat") 30000L else 15000L
        videoTimer = object : CountDownTimer(timmer, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // One increment per tick: after 9 ticks the text reads "00:09", after 12 it reads
                // "00:12".
                progressValue++
                val progressVal = progressValue.toInt()
                binding.timer.text = ("00:" + (if (progressVal < 10) "0$progressVal" else "$progressVal"))
                binding.circularProgressBar.setProgress(progressValue)
            }

            // Stops the capture when time runs out or when onFinish is called by hand; exceptions
            // from stopRecording are ignored.
            override fun onFinish() {
                binding.timer.text = ""
                try {
                    videoCapture.stopRecording()
                }catch (e: Exception){}
            }
        }.apply { start() }
    }

    private fun submit() {
        // Submitting is blocked while recording or counting down, without a saved take, and when
        // offline.
        if (isRecording || binding.reDoTimer.visibility == View.VISIBLE) return
        if (tempFile == null) {
            showMessage(getString(R.string.first_capture_video))
            return
        }
        if (netNotConnected(this@FragDailyVideo)) {
            showMessage(getString(R.string.no_internet))
            return
        }
        // Each form field is sent as a plain text part next to the video part.
        val user_id = Preference.preferenceInstance.readString("guid").toRequestBody("text".toMediaTypeOrNull())
        val username = Preference.preferenceInstance.readString("username").toRequestBody("text".toMediaTypeOrNull())
        val question_id = qId.toRequestBody("text".toMediaTypeOrNull())
        val type = "D".toRequestBody("text".toMediaTypeOrNull())
        val title = binding.title.text.toString().toRequestBody("text".toMediaTypeOrNull())
        // Upload name joins the username, "_profile_", fileName() and currentSeconds(), with an
        // .mp4 ending.
        val videoFileName = Preference.preferenceInstance.readString("username") + "_profile_" + fileName() + "_" + currentSeconds() + ".mp4"
        loader = showLoader()
        // Compress the recording off the main thread, then upload it from the main thread
        CoroutineScope(Dispatchers.IO).launch {
            VideoCompressor.compress(ctx, ctx.filesDir.path + "/temp.mp4", ctx.filesDir.path + "/compress.mp4")
            withContext(Dispatchers.Main) {
                val videoFile = File(ctx.filesDir.toString() + "/compress.mp4")
                val videoBody = videoFile.asRequestBody("video".toMediaTypeOrNull())
                val body = MultipartBody.Part.createFormData("video", videoFileName, videoBody)
                // The upload response is handled by FragDailyVideoUploadCallback, which is given
                // this fragment.
                ApiClient.mediaClient.uploadMedia(user_id, username, question_id, type, title, body).enqueue(FragDailyVideoUploadCallback(this@FragDailyVideo))
            }
        }
    }

    /**
     * Credits the daily video reward; the loader from submit is dismissed on every response and on
     * failure.
     */
    fun earnCoin() {
        ApiClient.client.updateCoin(Preference.preferenceInstance.readString("username"), Preference.preferenceInstance.readString("guid"), "2", "3", "daily_video", "Daily video", "earned").enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>) {
                loader?.dismiss()
                if (response.isSuccessful) {
                    response.body()?.apply {
                        // A code of 0 marks today's recording as done in preferences, shows the
                        // earned coins, refreshes the host's credits and leaves the screen after
                        // 250 ms.
                        if (code == 0) {
                            Preference.preferenceInstance.writeBoolean("recorded_daily", true)
                            this@FragDailyVideo.showEarnCoin("2")
                            (ctx as ActHome).getCredApi()
                            postDelayed({
                                (ctx as ActHome).backPress()
                            }, 250)
                        } else {
                            // Any other code shows the server's msg text.
                            this@FragDailyVideo.showMessage("$msg")
                        }
                    }
                } else {
                    this@FragDailyVideo.showMessage(getString(R.string.something_went_wrong))
                }
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
                this@FragDailyVideo.showMessage("${t.message}")
            }

        })
    }

    /**
     * Stops the capture when the progress view reports completion; exceptions, such as no capture
     * running, are ignored.
     */
    private val _stopRecordingListener = AProgress.CompleteListener {
        try { videoCapture.stopRecording() }catch (e:Exception){}
    }

    private val _videoCallbackListener = object : VideoCapture.OnVideoSavedCallback {
        override fun onVideoSaved(outputFileResults: VideoCapture.OutputFileResults) {
            // Runs on the executor thread, which is why the view updates are posted to the main
            // looper.
            Log.e(_tag, "Video Saved")
            camera.cameraControl.enableTorch(false)
            Handler(Looper.getMainLooper()).post {
                // Only a successful save sets tempFile, which enables submit and the overwrite
                // prompt.
                tempFile = File(ctx.filesDir.path+"/temp.mp4")
                ctx.playSound("stop_recording")
                binding.close2.isEnabled = true
                binding.reDo.visibility = View.VISIBLE
                binding.submit.visibility = View.VISIBLE
                binding.preview.visibility = View.VISIBLE
                binding.face2.visibility = View.VISIBLE
                binding.circularProgressBar.visibility = View.GONE
                binding.flash2.visibility = if (Preference.preferenceInstance.readInt("camera_face") == 1) View.VISIBLE else View.GONE
                binding.start2.setImageDrawable(ContextCompat.getDrawable(ctx, R.mipmap.img_start_recording))
            }
            // Cleared on the executor thread right away, before the posted view updates run.
            isRecording = false
        }

        // Restores the same controls as a successful save but leaves tempFile null, so submit
        // still reports that no video was captured.
        override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
            Log.e(_tag, "Video Saved Error $message")
            Handler(Looper.getMainLooper()).post {
                camera.cameraControl.enableTorch(false)
                binding.close2.isEnabled = true
                binding.start2.setImageDrawable(ContextCompat.getDrawable(ctx, R.mipmap.img_start_recording))
                binding.reDo.visibility = View.VISIBLE
                binding.face2.visibility = View.VISIBLE
                binding.submit.visibility = View.VISIBLE
                binding.preview.visibility = View.VISIBLE
                binding.circularProgressBar.visibility = View.GONE
                binding.flash2.visibility = if (Preference.preferenceInstance.readInt("camera_face") == 1) View.VISIBLE else View.GONE
                isRecording = false
            }
        }
    }

    /**
     * Both launchers run checkPermission again after their result, so the flow continues until
     * both permissions are granted or the user cancels.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        checkPermission()
    }
    private val intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        checkPermission()
    }

    // Asks for camera first, then audio; once both were denied for good, points the user to the app settings
    private fun checkPermission() {
        // Only with both permissions granted is the camera started.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            initCamera()
        } else {
            // ftp_camera defaults to true, so the first pass requests the camera; once that
            // request was made and no rationale is due, either because it was granted or refused
            // for good, the flow moves on to audio.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) && !Preference.preferenceInstance.readBoolean("ftp_camera", true)) {
                // Audio follows the same rule with ftp_record; when both requests were made and
                // neither needs a rationale, the settings dialog is shown.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) && !Preference.preferenceInstance.readBoolean("ftp_record", true)) {
                    showOptionDialog(getString(R.string.permission_alert), getString(R.string.record_video_permission), getString(R.string.cancel), getString(R.string.setting)) {
                        // Settings returns through intentLauncher to check again; cancelling
                        // closes the screen.
                        if (it == 1) {
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.fromParts("package", ctx.packageName, null)
                            }.also { intentLauncher.launch(it) }
                        } else {
                            binding.close1.performClick()
                        }
                    }
                } else {
                    Preference.preferenceInstance.writeBoolean("ftp_record", false)
                    permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                }
            } else {
                Preference.preferenceInstance.writeBoolean("ftp_camera", false)
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }

    private fun data() {
        // With no connection, the message is shown and the screen closes once it is dismissed.
        if (netNotConnected(this@FragDailyVideo)) {
            showMessage(App.getStr(R.string.no_internet)) {
                binding.close1.performClick()
            }
            return
        }
        ApiClient.client.dailySpin().enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                try {
                val resp = response.body()
                // The prompt sits under msg.alert.activity.info; a missing key or a null body
                // throws, and the catch below closes the screen.
                val jsonObject = JSONObject(resp?.asJsonObject.toString()).getJSONObject("msg").getJSONObject("alert").getJSONObject("activity").getJSONObject("info")
                qId = jsonObject.getString("questionId")
                // Recording is allowed only once the prompt, title and description have loaded.
                binding.start1.isEnabled = true
                binding.what.visibility = View.VISIBLE
                binding.title.text = jsonObject.getString("d_title")
                binding.desc.text = jsonObject.getString("d_description")
                } catch (e: Exception) {
                    this@FragDailyVideo.showMessage(getString(R.string.something_went_wrong)) {
                        binding.close1.performClick()
                    }
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                // On a network failure, the error text is shown and the screen closes once it is
                // dismissed.
                this@FragDailyVideo.showMessage("${t.message}") {
                    binding.close1.performClick()
                }
            }

        })
    }

}
