/*
 * Records up to one minute of microphone audio into one file under the app's files directory,
 * plays it back, and hands its path to the caller's FragListener on send. The button handlers
 * drive checkPermission, startRecording, stopRecording, play, stopPlaying and send, and each
 * handler disables its own button for one second before acting. Recording and playback use the
 * same path, so playback replays whatever the last recording wrote. The recorder, player and timer
 * are nullable fields created on demand; onPause ends the activity that is on screen, and
 * onDestroy releases the media objects.
 */
package com.app.spinnr.frag.chat

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.app.spinnr.R
import com.app.spinnr.databinding.FragAudioBinding
import com.app.spinnr.listener.FragListener
import com.app.spinnr.util.Preference
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.profile
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * username is shown on the sheet; the avatar uses it only when squadId is empty.
 */
class FragAudio(val username: String = "", val squadId: String = "", val listener: FragListener) : BottomSheetDialogFragment() {

    private lateinit var ctx: Context
    private lateinit var binding: FragAudioBinding

    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private var timer: CountDownTimer? = null
    /**
     * sdf and cal together turn elapsed milliseconds into mm:ss text; counting from midnight keeps
     * the hour out of the result.
     */
    private val sdf = SimpleDateFormat("mm:ss", Locale.getDefault())
    private val cal = Calendar.getInstance()

    /** Used when the system recreates the sheet. The caller's listener is gone then, so it closes. */
    constructor() : this(listener = FragListener { _, _ -> })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ctx = requireContext()
        binding = FragAudioBinding.inflate(inflater, container, false)
        setup()
        return binding.root
    }

    private fun setup() {
        binding.let {
            it.instruction.text = "Click above button to start recording."
            it.timer.text = String.format("%s / %s", "00:00", "01:00")
            it.username.text = username
            it.profile.profile(if (squadId.isEmpty()) username else squadId)
            
            it.close.setOnClickListener { v ->
                binding.close.isEnabled = false
                // Re-enabling after 1000 ms drops repeated taps within that second; every button
                // below uses the same pattern.
                postDelayed({ binding.close.isEnabled = true }, 1000)
                dismiss()
            }
            it.start.setOnClickListener { v ->
                binding.start.isEnabled = false
                postDelayed({ binding.start.isEnabled = true }, 1000)
                checkPermission()
            }
            it.stop.setOnClickListener { v ->
                binding.stop.isEnabled = false
                postDelayed({ binding.stop.isEnabled = true }, 1000)
                stopRecording()
            }
            it.send.setOnClickListener { v ->
                binding.send.isEnabled = false
                postDelayed({ binding.send.isEnabled = true }, 1000)
                send()
            }
            it.playPauseBtn.setOnClickListener { v ->
                binding.playPauseBtn.isEnabled = false
                postDelayed({ binding.playPauseBtn.isEnabled = true }, 1000)
                // A running player is stopped; otherwise play() builds a new player from the
                // recorded file.
                if(player?.isPlaying == true) {
                    stopPlaying()
                } else {
                    play()
                }
            }
        }
    }

    override fun onPause() {
        // The stop button is visible only between startRecording and stopRecording, so it tells
        // which of the two to end.
        if (binding.stop.isVisible) stopRecording() else stopPlaying()
        super.onPause()
    }

    private fun checkPermission() {
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            // This branch runs only when the permission is denied, no rationale would be shown,
            // and the stored flag, which defaults to true, has already been cleared; the dialog's
            // button 1 opens this app's settings page.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) && !Preference.preferenceInstance.readBoolean("ftp_record", true)) {
                showOptionDialog(getString(R.string.permission_alert), getString(R.string.audio_permission), getString(R.string.cancel), getString(R.string.setting)) { buttonNo ->
                    if (buttonNo == 1) {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            val uri = Uri.fromParts("package", ctx.packageName, null)
                            data = uri
                        }
                        startActivity(intent)
                    }
                }
            } else {
                // The flag is cleared before the first request, so a later denial without a
                // rationale takes the settings branch. The request goes through the host Activity,
                // and nothing here starts recording afterwards, so the user must tap start again.
                Preference.preferenceInstance.writeBoolean("ftp_record", false)
                (ctx as Activity).requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 3001)
            }
        } else startRecording()
    }

    private fun startRecording() {
        try {
            // Any playback is stopped first, so playing and recording do not run at once on the
            // same file.
            stopPlaying()
            // MediaRecorder needs the source, then the format, then the file and encoder, then
            // prepare and start; any failure lands in the catch below.
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setOutputFile("${ctx.filesDir}/temp.mp3")
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            }
            recorder?.prepare()
            recorder?.start()
            // The timer runs 60 s with 1 s ticks, and onFinish ends the recording, which caps a
            // clip at one minute.
            timer = object : CountDownTimer(60000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Elapsed time shown as mm:ss, counted from midnight
                    cal.set(Calendar.HOUR_OF_DAY, 0)
                    cal.set(Calendar.MINUTE, 0)
                    cal.set(Calendar.SECOND, 0)
                    cal.set(Calendar.MILLISECOND, 0)
                    // The shown time is midnight plus 61000 minus the time left. For example,
                    // 45000 ms left gives 16000 ms, shown as "00:16 / 01:00".
                    binding.timer.text = String.format("%s / %s", sdf.format(Date(cal.timeInMillis + 61000 - millisUntilFinished)), "01:00")
                }
                override fun onFinish() = stopRecording()
            }.start()
            binding.let {
                it.timer.isVisible = true
                it.user.isGone = true
                it.instruction.text = "Click above button to stop recording."
                it.startIcon.setImageResource(R.mipmap.img_audio_stop_recording)
                it.start.isGone = true
                it.stop.isVisible = true
                Glide.with(ctx).load(R.mipmap.gif_audio_recording).into(it.stop)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            // Errors from the recorder, such as a denied permission, appear as a snackbar with the
            // exception message.
            showSnackBar(exception.message.toString())
        }
    }

    private fun stopRecording() {
        try {
            timer?.cancel()
            recorder?.apply {
                // stop() throws when it is called right after start with no data captured, so that
                // error is ignored and release() still frees the microphone.
                try { stop() } catch (_: Exception) { }
                release()
            }
            // Clearing the field turns a second call, such as from onPause after onFinish, into a
            // no-op for the recorder.
            recorder = null
            binding.let {
                it.timer.isGone = true
                it.user.isVisible = true
                it.start.isVisible = true
                it.stop.isGone = true
                it.instruction.text = "Click above button to start recording."
                it.startIcon.setImageResource(R.mipmap.img_audio_recording)
            }
        } catch (_: Exception) {
        }
    }

    private fun stopPlaying() {
        player?.stop()
        binding.playPauseBtn.setImageResource(R.mipmap.img_play_fill)
    }

    private fun play() {
        try {
            player = MediaPlayer().apply {
                // prepare() loads the local file synchronously; if nothing has been recorded yet,
                // it fails and the catch shows the message.
                setDataSource("${ctx.filesDir}/temp.mp3")
                prepare()
                start()
                binding.playPauseBtn.setImageResource(R.mipmap.img_pause_fill)
                // On completion the icon returns to play and isPlaying becomes false, so the next
                // tap plays again.
                setOnCompletionListener { binding.playPauseBtn.setImageResource(R.mipmap.img_play_fill) }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            showSnackBar(exception.message.toString())
        }
    }

    private fun send() {
        // The path is sent whether or not a recording exists; closing goes through the close
        // handler, which dismisses the sheet.
        listener.onFragResponse("result", "${ctx.filesDir}/temp.mp3")
        binding.close.performClick()
    }

    override fun onDestroy() {
        // Releasing here frees the native resources that both media objects hold.
        player?.release()
        player = null
        recorder?.release()
        recorder = null
        super.onDestroy()
    }
}
