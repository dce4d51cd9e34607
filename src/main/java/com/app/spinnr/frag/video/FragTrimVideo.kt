/*
 * Shows a chosen video in a looping player above a thumbnail strip and a trim control, then cuts
 * the chosen range, compresses it and hands it back or uploads it. onCreateView waits 250 ms
 * before setup, which reads the arguments, wires the buttons and binds the player; the player
 * binding also starts a 300 ms position poll. A further 600 ms later the strip and the trim
 * listener are built, and the listener feeds trimStart, trimEnd and seekPosition. Pressing upload
 * runs trim, then compress, then submit. Trim writes crop_temp.mp4 on a single-thread executor,
 * compress writes temp.mp4 on an IO coroutine, and submit either returns that file or names and
 * uploads it.
 */
package com.app.spinnr.frag.video

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.abedelazizshe.lightcompressorlibrary.config.AppSpecificStorageConfiguration
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.app.spinnr.R
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.TrimVideoAdapter
import com.app.spinnr.databinding.FragTrimVideoBinding
import com.app.spinnr.frag.tabs.home.KohiiProvider
import com.app.spinnr.listener.FragListener
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.VideoModel
import com.app.spinnr.model.VideoUploadModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.VideoCompressor
import com.app.spinnr.util.inputDialog
import com.app.spinnr.util.isOffendWord
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.arthenica.mobileffmpeg.FFmpeg
import com.google.android.exoplayer2.Player
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kohii.v1.core.MemoryMode
import kohii.v1.media.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hosted by ActHome or ActBoarding and reads the arguments "path", "name", "from", "category",
 * "length" and, for boarding, "at"; results go back through listener.onFragResponse.
 */
class FragTrimVideo(val listener: FragListener? = null) : Fragment() {

    private lateinit var ctx: Context
    private lateinit var binding: FragTrimVideoBinding
   /**
    * Set in onDestroy so the self-rescheduling durationListener loop stops.
    */
   private var isDestroyed = false
    /**
     * Trim bounds in milliseconds, reported by the trim view; both stay 0 until its listener first
     * fires.
     */
    private var trimStart: Long = 0
    private var trimEnd: Long = 0
    private var seekPosition: Long = 0
    private var path: String = ""
    private var name: String = ""
    private var from: String = ""
    private var category: String = ""
    private var length: Long = 0
    /**
     * Final compressed file, filesDir/temp.mp4; submit uploads a copy of it or, for chat, passes
     * this path to the listener.
     */
    private var output: String = ""
    /**
     * One loader reference shared by trim, compress and submit; each stage dismisses it before the
     * next shows a new one.
     */
    private var loader: Loader? = null
    /**
     * A single thread, so repeated trims run one after another rather than writing crop_temp.mp4
     * at the same time.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Posts FFmpeg results back to the main thread, because they touch views and dialogs.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ctx = requireContext()
        binding = FragTrimVideoBinding.inflate(layoutInflater, container, false)

        // Setup is deferred and skipped if the fragment has been detached by then, since it needs
        // a context and arguments.
        postDelayed({

            if (context != null)
                setup()

        }, 250)

        return binding.root
    }

    private fun setup() {

        path = requireArguments().getString("path") ?: ""
        name = requireArguments().getString("name") ?: ""
        from = requireArguments().getString("from") ?: ""
        category = requireArguments().getString("category") ?: ""
        length = requireArguments().getLong("length")

        output = "${ctx.filesDir}/temp.mp4"

        binding.cancel.setOnClickListener {
            // Only the two known host activities handle back; any other host makes cancel do
            // nothing.
            when (ctx) {
                is ActHome -> (ctx as ActHome).backPress()
                is ActBoarding -> (ctx as ActBoarding).backPress()
            }
        }

        binding.play.setOnClickListener {

            // Toggles playback and swaps the icon to show the action the next tap will take.
            if(binding.player.player?.isPlaying == true) {
                binding.player.player?.pause()
                binding.play.setImageResource(R.mipmap.img_trim_play)
            } else {
                binding.player.player?.play()
                binding.play.setImageResource(R.mipmap.img_pause_hollow)
            }
        }

        if (from == "chat")
            binding.upload.text = getString(R.string.send)

        // Disabled at once so a second tap cannot start another trim; every failure path
        // re-enables it.
        binding.upload.setOnClickListener {
            binding.upload.isEnabled = false
            trim()
        }

        setupPlayer()
        postDelayed({
            setupTrimAdapter()
        }, 600)
    }

    private fun setupPlayer() {

        val kohii = KohiiProvider.get(requireContext())

        // The manager plays media only while this fragment is at least RESUMED, and the container
        // is the bucket in which playback is tracked.
        val manager = kohii.register(this@FragTrimVideo, MemoryMode.HIGH, Lifecycle.State.RESUMED)
        manager.addBucket(binding.playerContainer)

        kohii
            .setUp(MediaItem(path.toUri())) {

                // Plays once at least half the view is visible, preloads the source and loops the
                // single item.
                tag = "fragtrimvideo::0"
                // -> threshold
                threshold = (0.5f)

                // -> preload
                preload = (true)

                // -> repeatMode
                repeatMode = Player.REPEAT_MODE_ONE
            }
            .bind(binding.player)

        // Starts the position poll as soon as the player is bound.
        durationListener()
    }

    private fun setupTrimAdapter() {

        val points = ArrayList<Long>()

        for (i in 0 until 10)
            // Ten evenly spaced thumbnail times that include both ends, using integer division;
            // for a length of 90000 this gives 0, 10000, … 90000.
            points.add(i * length / 9)

        // Checked after building the list because this runs 600 ms after setup and the fragment
        // may have been detached by then.
        if (context == null)
            return

        binding.rv.adapter = TrimVideoAdapter(LayoutInflater.from(context), path, points)

        binding.trim.time(length, category)
        binding.trim.current(0L)

        binding.trim.attach(binding.rv)
        binding.trim.setListener { start, end, seek ->
            trimStart = start.toLong()
            trimEnd = end.toLong()
            seekPosition = seek.toLong()

            // Shows the range as minutes and seconds, for example 5000 and 75000 become "00:05 -
            // 01:15".
            binding.time.text = String.format("%s - %s", timeFormat("mm:ss", trimStart), timeFormat("mm:ss", trimEnd))

            binding.player.player?.seekTo(seekPosition)
        }

        // Cancel and upload are enabled only here, once the strip and trim bounds are ready.
        binding.cancel.isEnabled = true
        binding.upload.isEnabled = true
    }

    private fun durationListener() {

        if(isDestroyed)
            return

        val currentPosition = binding.player.player?.currentPosition ?: 0L
        // Keeps playback inside the selection: reaching trimEnd pauses and rewinds to trimStart.
        // Until the trim listener fires, trimEnd is 0, so any position meets this test.
        if (currentPosition >= trimEnd) {
            binding.player.player?.pause()
            binding.player.player?.seekTo(trimStart)
            binding.play.setImageResource(R.mipmap.img_trim_play)
        }

        binding.trim.current(currentPosition)

        postDelayed({
            durationListener()
        }, 300)
    }

    /**
     * Formats a millisecond duration by adding it to today's local midnight. With "HH:mm:ss" and
     * 75000 the result is "00:01:15". Milliseconds are dropped, and durations of 24 hours or more
     * wrap around.
     */
    private fun timeFormat(pattern: String, time: Long): String {
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        return sdf.format(calendar.timeInMillis + time)
    }


    override fun onDestroy() {
        isDestroyed = true
        // Releases the player after the flag is set, so a poll already queued returns before
        // reading it.
        binding.player.player?.release()
        super.onDestroy()
    }

    fun submit() {

        // Boarding skips the naming dialog and uploads with the name and slot index from the
        // arguments.
        if(from == "boarding") {
            submit(name, requireArguments().getInt("at"))
            return
        }

        // For chat nothing is uploaded: this closes the screen and returns the compressed file
        // path.
        if(category == "chat") {
            loader?.dismiss()
            binding.cancel.performClick()
            listener?.onFragResponse("result", output)
            return
        }

        var vName = ""

        val user = ProfileModel.profileData()
        val list = ArrayList<VideoModel>()
        val nums = ArrayList<Int>()
        // Seeded with 0 so the automatic name is "Video 1" when no numbered video exists in this
        // category.
        nums.apply { add(0) }
        user.video?.forEach { video ->
            if(video.category == category) {
                list.add(video)
                try {
                    // Collects numbers from names such as "Video 3" or "video 7", ignoring case;
                    // non-numeric names are skipped. With those two the list becomes [0, 3, 7] and
                    // the automatic name is "Video 8".
                    nums.add(video.name.replace("Video ", "", true).toInt())
                } catch (_: Exception) {}
            }
        }

        nums.sort()

        inputDialog(
            getString(R.string.name_video),
            getString(R.string.name_video_desc),
            getString(R.string.video_name),
            "",
            getString(R.string.auto_name),
            getString(R.string.name_save),
            false,
            18,
            { answer, msg ->

                if(answer == "no")
                    vName = "Video ${nums.last() + 1}"
                else if(answer == "yes")
                    vName = msg.trim()

                // Names must be 3 to 18 characters of letters, digits and spaces. An answer other
                // than "yes" or "no" leaves vName empty, so it fails here and the dialog reopens.
                if(vName.length < 3 || vName.length > 18 || !vName.contains(Regex("^[a-zA-Z0-9 ]+$"))) {
                    showMessage(getString(R.string.name_video_validation), true, true) { submit() }
                    return@inputDialog
                }

                // Names are compared exactly and only within the same category.
                val used = list.any { it.name == vName }

                if(used) {
                    showMessage(getString(R.string.name_already_used_please_enter_a_new_name)) { submit() }
                    return@inputDialog
                }

                submit(vName, list.size)
            })
    }

    private fun submit(title: String, videos: Int) {

        if (netNotConnected()) {
            showMessage(getString(R.string.no_internet))
            binding.upload.isEnabled = true
            return
        }

        if(isOffendWord(title)) {
            showOptionDialog("Blocked Words", "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.", "Cancel", "Try Again") { op -> if(op == 1) submit() }
            binding.upload.isEnabled = true
            return
        }

        loader = showLoader()

        val token = Preference.getPreferenceInstance().readString("guid").toRequestBody("text".toMediaTypeOrNull())
        val username = Preference.getPreferenceInstance().readString("username").toRequestBody("text".toMediaTypeOrNull())
        // Boarding sends the slot index plus 6, so "at" of 2 sends "8"; all other sources send the
        // current Unix time in seconds.
        val number = if(from == "boarding") (videos + 6).toString().toRequestBody("text".toMediaTypeOrNull()) else (System.currentTimeMillis() / 1000).toString().toRequestBody("text".toMediaTypeOrNull())

        val categoryReq = category.toRequestBody("text".toMediaTypeOrNull())
        val nameReq = title.toRequestBody("text".toMediaTypeOrNull())

        // Uploads a copy in the cache directory, named after the username, so temp.mp4 can be
        // overwritten by the next trim while the request is still running.
        val file = File.createTempFile("${Preference.getPreferenceInstance().readString("username")}_profile_${System.currentTimeMillis()}", ".mp4")

        FileInputStream(File(output)).use { inputStream -> FileOutputStream(file).use { inputStream.copyTo(it) } }

        val videoBody = file.asRequestBody("video".toMediaTypeOrNull())
        val video = MultipartBody.Part.createFormData("video", file.getName(), videoBody)

        val call = ApiClient.getMediaClient().uploadMedia(token, username, number, categoryReq, nameReq, video)

        call.enqueue(object : Callback<VideoUploadModel> {
            override fun onResponse(call: Call<VideoUploadModel>, response: Response<VideoUploadModel>) {

                binding.upload.isEnabled = true
                loader?.dismiss()

                if (response.isSuccessful) {

                    response.body()?.let {

                        // A code of 1 means success. The screen closes first, then boarding also
                        // gets the returned video link under "name", and every source gets the
                        // category under "result".
                        if (it.code == 1) {

                            binding.cancel.performClick()

                            if(from == "boarding") listener?.onFragResponse("name", response.body()?.getVideoLink().toString())

                            listener?.onFragResponse("result", category)

                        } else {
                            // A non-1 code shows the server message; a failed HTTP status shows a
                            // generic error.
                            showMessage(it.msg.toString())
                        }
                    }

                } else {
                    showMessage(getString(R.string.something_went_wrong))
                }
            }

            override fun onFailure(call: Call<VideoUploadModel>, t: Throwable) {
                binding.upload.isEnabled = true
                loader?.dismiss()
                showMessage(t.message.toString())
            }
        })
    }

    private fun compress() {

        loader = showLoader()

        // Compresses crop_temp.mp4 into temp.mp4 off the main thread, then returns to the main
        // thread to dismiss the loader and start submit.
        CoroutineScope(Dispatchers.IO).launch {
            val s = System.currentTimeMillis()
            VideoCompressor.compress(ctx, "${ctx.filesDir}/crop_temp.mp4", "${ctx.filesDir}/temp.mp4")
            withContext(Dispatchers.Main) {
                loader?.dismiss()
                submit()
            }
        }

        // Compression through the bundled library below is never reached
        if(System.currentTimeMillis() > 0)
            return

        val s = System.currentTimeMillis()

        val dest = File(output).name
        val path = ctx.filesDir.path

        com.abedelazizshe.lightcompressorlibrary.VideoCompressor.start(
            ctx,
            mutableListOf(
                File("${ctx.filesDir}/crop_temp.mp4")
            ),
            appSpecificStorageConfiguration = AppSpecificStorageConfiguration(dest, path),
            configureWith = Configuration(
                quality = VideoQuality.LOW,
                isMinBitRateEnabled = false,
            ),
            listener = object : CompressionListener {
                override fun onStart(index: Int) {
                    // Compression start
                }

                override fun onSuccess(index: Int, size: Long, path: String?) {
                    loader?.dismiss()
                    // Logs the elapsed time since s, taken before compression starts.
                    Log.e("423u5", "Compress time ${System.currentTimeMillis() - s}")
                    submit()
                }

                override fun onFailure(index: Int, failureMessage: String) {
                    loader?.dismiss()
                    showMessage(failureMessage)
                }

                override fun onProgress(index: Int, percent: Float) {
                }

                override fun onCancelled(index: Int) {
                    // On Cancelled
                }
            }
        )
    }

    private fun trim() {

        if (netNotConnected()) {
            showMessage(getString(R.string.no_internet))
            binding.upload.isEnabled = true
            return
        }

        loader = showLoader()

        // Intermediate trimmed file; this local name hides the output field, which keeps pointing
        // at the compressed temp.mp4.
        val output = "${ctx.filesDir}/crop_temp.mp4"

        // The command has no -y flag, so an existing file is removed first to let FFmpeg write the
        // output.
        if(File(output).exists())
            File(output).delete()

        val s = System.currentTimeMillis()

        // Seeks before opening the input, then copies streams for the range length without
        // re-encoding. For example, 5000 to 20000 gives -ss 00:00:05 -t 00:00:15; because the
        // times are whole seconds, the cut may land on nearby keyframes.
        val cmd = arrayOf("-ss", timeFormat("HH:mm:ss", trimStart), "-i", path, "-t", timeFormat("HH:mm:ss", (trimEnd - trimStart)), "-c", "copy", "-async", "1", output)
        executor.execute {
            try {
                val response = FFmpeg.execute(cmd)
                Log.e("423u5", "Trim time : ${System.currentTimeMillis() - s}")
                handler.post {
                    loader?.dismiss()
                    // Return code 0 means FFmpeg succeeded, and only then does the pipeline
                    // continue to compress; any other code re-enables upload.
                    if (response == 0) compress() else {
                        binding.upload.isEnabled = true
                        showMessage(getString(R.string.something_went_wrong))
                    }
                }
            } catch (e: Exception) {
                handler.post {
                    showSnackBar(e.message.toString())
                    loader?.dismiss()
                    binding.upload.isEnabled = true
                }
            }
        }
    }
}
