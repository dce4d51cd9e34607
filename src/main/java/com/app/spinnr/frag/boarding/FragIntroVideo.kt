/*
 * Runs one onboarding step where the user records a short profile video with CameraX, or imports
 * one, and then uploads it. Screen state is carried by two layers: layer2 is the start screen with
 * a continuously blurred live preview, and layer3 is the recorder, where a redo countdown comes
 * before each recording. A recording always goes to filesDir/temp.mp4, is capped by a 12-second
 * timer, and its result comes back through a single-thread executor callback that posts UI updates
 * to the main thread. Submitting compresses the file, uploads it as multipart, and leaves the step
 * through the back stack. The import path instead asks the server to concatenate the collected
 * files and then credits a coin.
 */
package com.app.spinnr.frag.boarding

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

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
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.custom.AProgress
import com.app.spinnr.databinding.FragIntroVideoBinding
import com.app.spinnr.frag.FragImageAudio
import com.app.spinnr.frag.FragVideoPreview
import com.app.spinnr.frag.video.FragImportVideo
import com.app.spinnr.listener.TooltipListener
import com.app.spinnr.model.MediaConcatModel
import com.app.spinnr.model.MediaConcatPath
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.VideoCompressor
import com.app.spinnr.util.imageUtil.Blur
import com.app.spinnr.util.netConnected
import com.app.spinnr.util.playSound
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.showTooltip
import com.app.spinnr.util.showUploadSuccessDialog
import com.appsflyer.AppsFlyerLib
import com.google.gson.JsonElement

import java.io.File
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.ArrayList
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

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragIntroVideo : Fragment() {

    private val _tag = "423u5"
    /**
     * Set once the binding exists, so a later onCreateView reuses the same view and does not run
     * setup and camera binding a second time.
     */
    private var initialized = false
    private var isRecording = false
    /**
     * Seconds elapsed in the current recording, advanced by each videoTimer tick and shown on the
     * circular progress bar.
     */
    private var progressValue = 0f
    /**
     * Single worker thread that receives the VideoCapture save and error callbacks, so those
     * callbacks must post any view changes to the main looper.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Redo countdown shown before recording. It is kept so onPause, or a new redo, can cancel it
     * before another one starts.
     */
    private var timer: CountDownTimer? = null
    /**
     * Caps the length of a recording. It is nulled after a stop so that a second stop request does
     * nothing.
     */
    private var videoTimer: CountDownTimer? = null

    /**
     * The lateinit camera objects are assigned only when the camera provider future completes. Any
     * handler that touches them before then throws.
     */
    private lateinit var camera: Camera
    private lateinit var cameraProvider: ProcessCameraProvider
    private lateinit var preview: Preview
    private lateinit var videoCapture: VideoCapture

    /**
     * When true, the blur loop in startBlurring stops at its next pass. onResume clears it again
     * to restart the loop.
     */
    private var removeBlurMask = false
    /**
     * Non-null only after a recording has been saved. submit and the overwrite prompt read it to
     * tell whether a video exists.
     */
    private var curFile: File? = null

    var loader: Loader? = null
    lateinit var binding: FragIntroVideoBinding
    lateinit var ctx: ActBoarding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning to this fragment from the back stack calls onCreateView again. The same root
        // and listeners are kept, so the camera is not rebound.
        if (initialized) return binding.root
        initialized = true

        binding = FragIntroVideoBinding.inflate(inflater, container, false)
        // The cast throws unless the host is ActBoarding, so this fragment works only inside that
        // activity.
        ctx = requireContext() as ActBoarding
        setup()
        initCamera()
        return binding.root
    }

    private fun setup() {
        // Appsflyer
        AppsFlyerLib.getInstance().logEvent(ctx, "Signup_Record_Video", HashMap<String, Any>().apply {
            put("customer_user_id", Preference.preferenceInstance.readString("username"))
            put("datetime", Calendar.getInstance().time.toString())
        })
        binding.close2.setOnClickListener(onClick)
        binding.close3.setOnClickListener(onClick)
        binding.start2.setOnClickListener(onClick)
        binding.start3.setOnClickListener(onClick)
        binding.flash2.setOnClickListener(onClick)
        binding.flash3.setOnClickListener(onClick)
        binding.face2.setOnClickListener(onClick)
        binding.face3.setOnClickListener(onClick)
        binding.reDo.setOnClickListener(onClick)
        binding.submit.setOnClickListener(onClick)
        binding.example.setOnClickListener(onClick)
        binding.upload.setOnClickListener(onClick)
        binding.preview.setOnClickListener(onClick)
        // Shares this step's companion values with FragImageAudio and swaps this screen for it.
        // Both upload buttons stay disabled for one second, so a double tap cannot open the next
        // screen twice.
        binding.audioUpload.setOnClickListener {
            binding.upload.isEnabled = false
            binding.audioUpload.isEnabled = false
            postDelayed({
                binding.upload.isEnabled = true
                binding.audioUpload.isEnabled = true
            }, 1000)
            ctx.backPress()
            FragImageAudio.apply {
                this.title = FragIntroVideo.title
                this.desc = FragIntroVideo.desc
                this.type = FragIntroVideo.type
                this.index = FragIntroVideo.index
            }
            ctx.navigateTo(FragImageAudio())
        }
        // Passes the progress view the listener that stops recording when it completes, together
        // with the timer label it updates.
        binding.progress.setListener(_stopRecordingListener, binding.timer)

        // Flash
        Preference.preferenceInstance.writeInt("camera_face", 0)
        Preference.preferenceInstance.writeInt("camera_flash", 0)
        binding.flash2.setImageDrawable(
            ContextCompat.getDrawable(
                ctx,
                if (Preference.preferenceInstance.readInt("camera_flash") == 1) R.mipmap.img_flash_on else R.mipmap.img_flash_off
            )
        )
        binding.flash3.setImageDrawable(
            ContextCompat.getDrawable(
                ctx,
                if (Preference.preferenceInstance.readInt("camera_flash") == 1) R.mipmap.img_flash_on else R.mipmap.img_flash_off
            )
        )
        // Flash buttons are shown only when camera_face is 1, which is the back lens, because the
        // front lens is treated as having no torch.
        binding.flash2.visibility =
            if (Preference.preferenceInstance.readInt("camera_face") == 1) VISIBLE else GONE
        binding.flash3.visibility =
            if (Preference.preferenceInstance.readInt("camera_face") == 1) VISIBLE else GONE

        // Content
        binding.title.text = title
        binding.desc.text = desc
        binding.example.setImageResource(dThumb)
        tooltip()
    }

    override fun onPause() {
        // A redo countdown that is interrupted by pausing is cancelled, and the screen returns to
        // the blurred start layer rather than resuming halfway through the countdown.
        if (binding.reDoTimer.visibility == VISIBLE) {
            binding.layer3.visibility = GONE
            binding.layer2.visibility = VISIBLE
            binding.previewViewBlur.visibility = VISIBLE
            timer?.cancel()
        }
        // Stops the blur loop while paused so that it stops reading preview frames. Blur.init in
        // onResume is the counterpart of Blur.destroy here.
        removeBlurMask = true
        Blur.destroy()
        // Calling onFinish by hand stops the capture so the file is finalized and the save
        // callback resets the UI. Setting videoTimer to null makes a second stop a no-op.
        if (isRecording) {
            videoTimer?.cancel()
            videoTimer?.onFinish()
            videoTimer = null
        }
        super.onPause()
    }

    override fun onResume() {
        Blur.init(ctx)
        // The 250 ms delay gives the preview time to return. The flag is cleared before
        // startBlurring, because that method returns at once while the flag is still true.
        postDelayed({
            if (binding.layer2.visibility == VISIBLE && removeBlurMask) {
                removeBlurMask = false
                startBlurring()
            }
        }, 250)
        super.onResume()
    }

    private fun initCamera() {
        // The provider future completes asynchronously. Its listener runs on the main executor, so
        // bindCamera can touch the views directly.
        val listenableFuture = ProcessCameraProvider.getInstance(ctx)
        listenableFuture.addListener(
            {
                // CameraProvider
                cameraProvider = listenableFuture.get()
                bindCamera()
            },
            ContextCompat.getMainExecutor(ctx)
        )
    }

    private fun bindCamera() {
        preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.previewView.surfaceProvider)
        // ROTATION_0 fixes the preview orientation to portrait, which matches the 720x1280 target
        // resolution that video capture requests below.
        preview.targetRotation = Surface.ROTATION_0

        videoCapture = VideoCapture.Builder
            .fromConfig(VideoCaptureConfig(OptionsBundle.emptyBundle()))
            .setTargetResolution(Size(720, 1280))
            .build()
        rebindCamera()
        startBlurring()
    }

    /**
     * Self-scheduling loop: each blurred bitmap is shown on the main thread, and the next blur
     * pass is started from there. Only one pass is in flight at a time, and the loop ends once
     * removeBlurMask is set.
     */
    private fun startBlurring() {
        if (removeBlurMask) return
        Blur.doBlur(binding.previewView.bitmap) {
            Handler(Looper.getMainLooper()).post {
                binding.previewViewBlur.setImageBitmap(it)
                startBlurring()
            }
        }
    }

    /**
     * Builds a selector for the lens stored in camera_face, where 0 is front and 1 is back. Both
     * use cases are re-bound because CameraX requires unbinding before the same use cases can be
     * bound to a different camera.
     */
    private fun rebindCamera() {
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(Preference.preferenceInstance.readInt("camera_face"))
            .build()
        // Only flash3 is updated here. The face toggle and the save callbacks also set flash2 and
        // flash3 visibility from the preference.
        binding.flash3.visibility =
            if (cameraSelector.lensFacing == CameraSelector.LENS_FACING_BACK) VISIBLE else GONE
        cameraProvider.unbindAll()
        camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, videoCapture)
    }

    /**
     * Shared handler for most buttons. Each tap disables the tapped view for 500 ms to absorb
     * double taps, then branches on which view was pressed.
     */
    private val onClick = View.OnClickListener { view ->
        view.isEnabled = false
        postDelayed({ view.isEnabled = true }, 500)

        // Moves from the start layer to the recorder layer, stops the blur loop and starts a
        // countdown by clicking reDo. curFile is cleared, so no earlier recording counts anymore.
        if (view == binding.start2) {
            curFile = null
            binding.layer2.visibility = GONE
            binding.layer3.visibility = VISIBLE
            binding.preview.visibility = GONE
            binding.previewViewBlur.visibility = GONE
            removeBlurMask = true
            binding.reDo.performClick()
        } else if (view == binding.start3) {
            // While recording, this button is the stop control. Otherwise it starts a new
            // countdown, and asks for confirmation first when a recording would be overwritten.
            if (isRecording) {
                recording()
            } else {
                if (curFile != null) {
                    showOptionDialog(
                        this,
                        "",
                        "Are you sure you want to record over your video?",
                        "No",
                        "Yes",
                        true
                    ) { selection ->
                        if (selection == 1) {
                            binding.reDo.performClick()
                        }
                    }
                } else {
                    binding.reDo.performClick()
                }
            }
        } else if (view == binding.close2) {
            ctx.backPress()
        } else if (view == binding.close3) {
            // Returning to the start layer is blocked while recording or during a countdown, so
            // the camera session and the timers are never left running in the background.
            if (!isRecording && binding.reDoTimer.visibility != VISIBLE) {
                binding.layer3.visibility = GONE
                binding.layer2.visibility = VISIBLE
                binding.previewViewBlur.visibility = VISIBLE
                removeBlurMask = false
                startBlurring()
            }
        } else if (view == binding.flash2 || view == binding.flash3) {
            // Toggling is ignored during a recording. The torch state is read only when a
            // recording starts, so a change takes effect on the next one.
            if (isRecording) return@OnClickListener
            // Flash
            Preference.preferenceInstance.writeInt(
                "camera_flash",
                if (Preference.preferenceInstance.readInt("camera_flash") == 1) 0 else 1
            )
            binding.flash2.setImageDrawable(
                ContextCompat.getDrawable(
                    ctx,
                    if (Preference.preferenceInstance.readInt("camera_flash") == 1) R.mipmap.img_flash_on else R.mipmap.img_flash_off
                )
            )

            binding.flash3.setImageDrawable(
                ContextCompat.getDrawable(
                    ctx,
                    if (Preference.preferenceInstance.readInt("camera_flash") == 1) R.mipmap.img_flash_on else R.mipmap.img_flash_off
                )
            )
        } else if (view == binding.face2 || view == binding.face3) {
            // Switches camera_face between 0 and 1 and rebinds, so the preview moves to the other
            // lens immediately. For example, 0 becomes 1, which is the back lens, and the flash
            // buttons appear.
            if (isRecording) return@OnClickListener
            // Camera face
            Preference.preferenceInstance.writeInt(
                "camera_face",
                if (Preference.preferenceInstance.readInt("camera_face") == 1) 0 else 1
            )
            binding.flash2.visibility =
                if (Preference.preferenceInstance.readInt("camera_face") == 1) VISIBLE else GONE
            binding.flash3.visibility =
                if (Preference.preferenceInstance.readInt("camera_face") == 1) VISIBLE else GONE
            rebindCamera()
        } else if (view == binding.example) {
            // The demo for this step is chosen by index + 1, so index 0 opens sample 1.
            ctx.navigateTo(
                FragDemoVideo().apply {
                    arguments = Bundle().apply {
                        putInt("flag", -1)
                        putString("title", title)
                        putString("data", "https://tutorials.example/samples/${index + 1}.m4v")
                    }
                }, true
            )
        } else if (view == binding.upload) {
            removeBlurMask = true
            binding.upload.isEnabled = false
            binding.audioUpload.isEnabled = false
            postDelayed({
                binding.upload.isEnabled = true
                binding.audioUpload.isEnabled = true
            }, 1000)

            // The import screen reports back through this callback. With key "name", its data is
            // stored under this step's title. With key "result", the collected files are sent for
            // concatenation while the loader is shown.
            ctx.navigateTo(FragImportVideo { key, data ->
                if (key == "name") {
                    files[title] = data
                } else if (key == "result") {
                    uploaded = true
                    loader = showLoader()
                    concatVideo()
                }
            }.apply {
                arguments = Bundle().apply {
                    putInt("at", index)
                    putString("from", "boarding")
                    putString("name", title)
                    putString("category", "P")
                }
            }, true)
        } else if (view == binding.reDo) {
            // Hides every recorder control while the countdown runs. The previous countdown is
            // cancelled first, so two timers never run side by side.
            if (isRecording) return@OnClickListener
            curFile = null
            binding.close3.isEnabled = false
            binding.reDoTimer.visibility = VISIBLE
            binding.audioUpload.visibility = GONE
            binding.face3.visibility = GONE
            binding.reDo.visibility = GONE
            binding.submit.visibility = GONE
            binding.preview.visibility = GONE
            binding.start3.visibility = GONE
            binding.progress.visibility = GONE
            binding.flash3.visibility = GONE
            timer?.cancel()
            timer = RedoCountDownTimer(this).start()
        } else if (view == binding.preview) {
            removeBlurMask = true
            ctx.navigateTo(FragVideoPreview().apply {
                arguments = Bundle().apply {
                    // Shows the same temp.mp4 that recording writes, so the preview always plays
                    // the most recent capture.
                    putString("path", "${ctx.filesDir.path}/temp.mp4")
                }
            }, true)
        } else if (view == binding.submit) {
            submit()
        }
    }

    /**
     * Runs when the progress view completes. If stopRecording throws, this path resets the
     * recorder UI itself, because the save callback may not arrive.
     */
    private val _stopRecordingListener = AProgress.CompleteListener {
        try {
            videoCapture.stopRecording()
        } catch (e: Exception) {
            camera.cameraControl.enableTorch(false)
            binding.face3.isEnabled = true
            binding.close3.isEnabled = true
            binding.reDo.visibility = VISIBLE
            binding.face3.visibility = VISIBLE
            binding.submit.visibility = VISIBLE
            binding.circularProgressBar.visibility = GONE
            progressValue = 0f
            binding.start3.setImageResource(R.mipmap.img_start_recording)
            isRecording = false
        }
    }

    // Start recording, or stop it when already recording
    fun recording() {
        // Stopping reuses the timer's onFinish, which calls stopRecording. The button state is
        // restored through the save or error callback.
        if (isRecording) {
            videoTimer?.cancel()
            videoTimer?.onFinish()
            videoTimer = null
            binding.start3.isEnabled = true
            return
        }
        App.appsFlyerEvent("Signup_Record_Video")
        // Play recording sound
        ctx.playSound("start_recording") {
            if (files.containsKey(binding.title.text)) {
                files.remove(binding.title.text)
                spentCoin()
            }

            startTimmer()
            isRecording = true
            binding.start3.visibility = VISIBLE
            binding.progress.visibility = VISIBLE
            binding.circularProgressBar.visibility = VISIBLE
            binding.start3.setImageResource(R.mipmap.img_stop_recording)
            camera.cameraControl.enableTorch(Preference.preferenceInstance.readInt("camera_flash") == 1)
            // Every take overwrites the same temp.mp4. curFile, the preview and submit all read
            // this same path.
            val file = File("${ctx.filesDir.path}/temp.mp4")
            val options = VideoCapture.OutputFileOptions.Builder(file).build()
            // The stop button stays locked for 2.1 s after a start, so the user cannot stop a take
            // almost as soon as it begins.
            binding.start3.isEnabled = false
            postDelayed({ binding.start3.isEnabled = true }, 2100)
            videoCapture.startRecording(options, executor, _videoCallbackListener)
        }
    }

    private fun startTimmer() {
        progressValue = 0f
        // Ticks once per second for 12 s, then stops the capture. For example, after the fifth
        // tick progressValue is 5 and the label reads "00:05", and at ten it reads "00:10".
        videoTimer = object : CountDownTimer(12000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                progressValue += 1
                binding.timer.text =
                    "00:" + if (progressValue.toInt() < 10) "0${progressValue.toInt()}" else progressValue.toInt()
                binding.circularProgressBar.progress = progressValue
            }

            override fun onFinish() {
                binding.timer.text = ""
                videoCapture.stopRecording()
            }
        }.start()
    }

    /**
     * These callbacks run on the executor thread. Views are changed only inside the main-looper
     * posts, while isRecording is cleared directly on the callback thread.
     */
    private val _videoCallbackListener = object : VideoCapture.OnVideoSavedCallback {
        override fun onVideoSaved(outputFileResults: VideoCapture.OutputFileResults) {
            Log.e(_tag, "Video Saved")

            camera.cameraControl.enableTorch(false)
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                ctx.playSound("stop_recording")
                binding.face3.isEnabled = true
                binding.close3.isEnabled = true
                binding.flash3.isEnabled = true
                binding.flash3.visibility =
                    if (Preference.preferenceInstance.readInt("camera_face") == 1) VISIBLE else GONE
                // Setting curFile here, and only on success, is what lets submit and the overwrite
                // prompt see that a recording exists.
                curFile = File("${ctx.filesDir.path}/temp.mp4")
                binding.preview.visibility = VISIBLE
                binding.reDo.visibility = VISIBLE
                binding.submit.visibility = VISIBLE
                binding.start3.visibility = VISIBLE
                binding.face3.visibility = VISIBLE
                binding.circularProgressBar.visibility = GONE
                progressValue = 0f
                binding.start3.setImageResource(R.mipmap.img_start_recording)
            }

            isRecording = false
        }

        // The error path resets the controls but leaves curFile unset. After a failed take, submit
        // still asks for a capture when no earlier take was saved.
        override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
            Log.e(_tag, "Video Saved Error $message")

            val handler = Handler(Looper.getMainLooper())
            handler.post {
                camera.cameraControl.enableTorch(false)
                binding.face3.isEnabled = true
                binding.close3.isEnabled = true
                binding.flash3.isEnabled = true
                binding.flash3.visibility =
                    if (Preference.preferenceInstance.readInt("camera_face") == 1) VISIBLE else GONE
                binding.reDo.visibility = VISIBLE
                binding.face3.visibility = VISIBLE
                binding.submit.visibility = VISIBLE
                binding.circularProgressBar.visibility = GONE
                progressValue = 0f
                binding.start3.setImageResource(R.mipmap.img_start_recording)
                isRecording = false
            }
        }
    }

    private fun submit() {
        // Submitting is ignored while recording or during a countdown. The analytics event and the
        // form bodies are built before the check for an existing file.
        if (!isRecording && binding.reDoTimer.visibility != VISIBLE) {
            AppsFlyerLib.getInstance().logEvent(ctx, "Signup_Upload_Video", HashMap<String, Any>().apply {
                put(
                    "customer_user_id", Preference.preferenceInstance.readString(
                        "username"
                    )
                )
                put("datetime", Calendar.getInstance().time.toString())
            })

            val guidBody = Preference.preferenceInstance.readString("guid")
                .toRequestBody("text".toMediaTypeOrNull())
            val usernameBody = Preference.preferenceInstance.readString("username")
                .toRequestBody("text".toMediaTypeOrNull())
            // The server's question id is offset from the local index, so index 0 is sent as "6".
            val questionIdBody = "${index + 6}"
                .toRequestBody("text".toMediaTypeOrNull())
            val categoryBody = "P".toRequestBody("text".toMediaTypeOrNull())
            val nameBody = title.toRequestBody("text".toMediaTypeOrNull())

            if (curFile == null) {
                showMessage(getString(R.string.first_capture_video))
                return
            }

            // The output name includes the username and the current time in milliseconds, so every
            // submission gets a new file name.
            val outputFileName =
                "${Preference.preferenceInstance.readString("username")}_profile_${System.currentTimeMillis()}"
            loader = showLoader()
            // Compression runs on the IO dispatcher. The upload is then started back on the main
            // thread because it shows messages and touches the loader.
            CoroutineScope(Dispatchers.IO).launch {
                val inputPath = "${ctx.filesDir}/temp.mp4"
                val outputPath = "${ctx.filesDir}/$outputFileName.mp4"
                VideoCompressor.compress(ctx, inputPath, outputPath)
                withContext(Dispatchers.Main) {
                    submitOnMain(
                        guidBody,
                        usernameBody,
                        questionIdBody,
                        categoryBody,
                        nameBody,
                        outputFileName
                    )
                }
            }

            // Always true, so the LightCompressor path below is never reached
            if (System.currentTimeMillis() > -1) return

            com.abedelazizshe.lightcompressorlibrary.VideoCompressor.start(
                ctx,
                mutableListOf(curFile),
                appSpecificStorageConfiguration = AppSpecificStorageConfiguration(
                    outputFileName,
                    ctx.filesDir.path
                ),
                configureWith = Configuration(
                    VideoQuality.LOW,
                    false
                ),
                listener = object : CompressionListener {
                    override fun onStart(index: Int) {
                    }

                    override fun onSuccess(index: Int, size: Long, path: String?) {
                        if (Build.MANUFACTURER.contains("google", true) ||
                            Build.MANUFACTURER.contains("pixel", true)
                        ) {
                            submitUpload(
                                outputFileName,
                                guidBody,
                                usernameBody,
                                questionIdBody,
                                categoryBody,
                                nameBody,
                                "${ctx.filesDir}/temp.mp4"
                            )
                            return
                        }

                        submitUpload(
                            outputFileName,
                            guidBody,
                            usernameBody,
                            questionIdBody,
                            categoryBody,
                            nameBody,
                            "${ctx.filesDir}/$outputFileName.mp4"
                        )
                    }

                    override fun onFailure(index: Int, failureMessage: String) {
                        loader?.dismiss()
                        this@FragIntroVideo.showMessage(failureMessage)
                    }

                    override fun onProgress(index: Int, percent: Float) {
                    }

                    override fun onCancelled(index: Int) = Unit
                }
            )
        }
    }

    /**
     * Chooses which file to upload. Devices whose manufacturer contains "google" or "pixel", in
     * any letter case, upload the uncompressed temp.mp4, while every other device uploads the
     * compressed output.
     */
    private fun submitOnMain(
        guidBody: RequestBody,
        usernameBody: RequestBody,
        questionIdBody: RequestBody,
        categoryBody: RequestBody,
        nameBody: RequestBody,
        outputFileName: String
    ) {
        val manufacturer = Build.MANUFACTURER
        if (manufacturer.contains("google", true) ||
            manufacturer.contains("pixel", true)
        ) {
            submitUpload(
                outputFileName,
                guidBody,
                usernameBody,
                questionIdBody,
                categoryBody,
                nameBody,
                "${ctx.filesDir}/temp.mp4"
            )
            return
        }

        submitUpload(
            outputFileName,
            guidBody,
            usernameBody,
            questionIdBody,
            categoryBody,
            nameBody,
            "${ctx.filesDir}/$outputFileName.mp4"
        )
    }

    /**
     * Sends the video together with the text parts as one multipart request. A path that already
     * carries outputFileName is uploaded as it is.
     */
    fun submitUpload(
        outputFileName: String,
        guidBody: RequestBody,
        usernameBody: RequestBody,
        questionIdBody: RequestBody,
        categoryBody: RequestBody,
        nameBody: RequestBody,
        path: String
    ) {
        val file: File
        if (path.contains(outputFileName)) {
            file = File(path)
        } else {
            // Upload a named copy of the uncompressed recording
            file = File.createTempFile(outputFileName, ".mp4")
            File(path).inputStream().use { input ->
                file.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
        }

        Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )

        // The part uses the file's own name, so the server receives either the compressed output
        // name or the temp-file name.
        val videoPart = MultipartBody.Part.createFormData(
            "video",
            file.name,
            file.asRequestBody("video".toMediaTypeOrNull())
        )

        // When offline, the loader is dismissed and a snackbar shown. Otherwise the outcome is
        // left to VideoUploadCallback.
        if (netConnected(this)) {
            App.appsFlyerEvent("Signup_Upload_Video")

            ApiClient.mediaClient.uploadMedia(
                guidBody,
                usernameBody,
                questionIdBody,
                categoryBody,
                nameBody,
                videoPart
            ).enqueue(VideoUploadCallback(this))
        } else {
            loader?.dismiss()
            showSnackBar(getString(R.string.no_internet))
        }
    }

    // Concat video
    fun concatVideo() {
        // Only the last path segment of each collected file is sent, in the order the files were
        // added, because the map keeps insertion order. For example, "/x/y/clip.mp4" becomes
        // "clip.mp4".
        val files = ArrayList<MediaConcatPath>()
        // Companion.files is named explicitly because the local list shadows it.
        for (it in Companion.files) {
            files.add(MediaConcatPath(it.value.substringAfterLast("/")))
        }
        val request = MediaConcatModel(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username"),
            "ffmpeg-enc",
            files
        )

        ApiClient.mediaClient.concatMedia(request)
            .enqueue(object : Callback<ResponseBean<JsonElement>> {
                // Any response, including an HTTP error, refreshes the user details and goes on to
                // the coin credit. Only a transport failure ends the flow here.
                override fun onResponse(
                    call: Call<ResponseBean<JsonElement>>,
                    response: Response<ResponseBean<JsonElement>>
                ) {
                    ctx.updateDetail()
                    earnCoin()
                }

                override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                    loader?.dismiss()
                }
            })
    }

    // Earn coin
    private fun earnCoin() {
        // Credits one coin for this profile step. On code 0, the step preference is set to 2 and
        // the screen is left by clicking close2, which calls backPress.
        ApiClient.client.updateCoin(
            Preference.preferenceInstance.readString("username"),
            Preference.preferenceInstance.readString("guid"),
            "1",
            "0",
            "profile_questions",
            "Profile questions",
            "earned"
        ).enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseBean<ProfileModel>>,
                response: Response<ResponseBean<ProfileModel>>
            ) {
                loader?.dismiss()
                // The loader is dismissed before the body is checked. When a successful response
                // has a null body, no message is shown.
                if (response.isSuccessful) {
                    val result = response.body()
                    if (result != null) {
                        if (result.code == 0) {
                            // The success dialog is delayed by one second so that it appears after
                            // the coin notice and after this screen has been popped.
                            postDelayed({ ctx.showUploadSuccessDialog() }, 1000)
                            this@FragIntroVideo.showEarnCoin("1")
                            ctx.getCredApi()
                            Preference.preferenceInstance.writeInt("step", 2)
                            binding.close2.performClick()
                        } else {
                            this@FragIntroVideo.showMessage("${result.msg}")
                        }
                    }
                } else {
                    this@FragIntroVideo.showMessage(getString(R.string.something_went_wrong))
                }
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
                this@FragIntroVideo.showMessage("${t.message}")
            }
        })
    }

    // Spent coin
    private fun spentCoin() {
        // Charges one coin when an existing take for this title is recorded over. A failure is
        // ignored, and the "-1" notice is shown only on code 0.
        ApiClient.client.updateCoin(
            Preference.preferenceInstance.readString("username"),
            Preference.preferenceInstance.readString("guid"),
            "1",
            "108",
            "profile_questions",
            "Profile questions undo",
            "spent"
        ).enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseBean<ProfileModel>>,
                response: Response<ResponseBean<ProfileModel>>
            ) {
                val result = response.body()
                if (result != null) {
                    if (result.code == 0) {
                        this@FragIntroVideo.showEarnCoin("-1")
                        ctx.getCredApi()
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) = Unit
        })
    }

    /**
     * Marks the tooltip the user dismissed as shown, then calls tooltip again so the next pending
     * one appears.
     */
    private val tooltipListener = TooltipListener {
        when (it) {
            binding.upload -> {
                Preference.tooltipShown("upload_video")
            }

            binding.start2 -> {
                Preference.tooltipShown("record_video")
            }

            binding.example -> {
                Preference.tooltipShown("see_examples")
            }
        }
        tooltip()
    }

    /**
     * Shows at most one tooltip at a time, in a fixed order: upload, then record, then examples.
     * Once all three are marked as shown, nothing is displayed.
     */
    private fun tooltip() {
        if (Preference.tooltipShow("upload_video")) {
            showTooltip(
                this, binding.upload, R.string.upload_videos, R.string.upload_videos_desc, tooltipListener
            )
        } else if (Preference.tooltipShow("record_video")) {
            showTooltip(
                this, binding.start2, R.string.record_videos, R.string.record_videos_desc, tooltipListener
            )
        } else if (Preference.tooltipShow("see_examples")) {
            showTooltip(
                this, binding.example, R.string.see_examples, R.string.see_examples_desc, tooltipListener
            )
        }
    }

    /**
     * Per-step values that the caller sets before this fragment is created. They outlive the
     * fragment instance. files keeps title-to-file entries across steps, and concatVideo reads all
     * of them.
     */
    companion object {
        var dThumb = 0
        var index = 0
        var uploaded = false
        var title = ""
        var desc = ""
        var files: MutableMap<String, String> = LinkedHashMap()
        var type = ""
    }
}
