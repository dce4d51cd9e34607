/*
 * Runs one side of a one-to-one Agora video call, either as the caller (type 33) or the recipient
 * (type 32). onCreate checks the microphone and camera permissions and then calls executeCode,
 * which sets the content view, creates the engine and its event handler, reads the peer from
 * intent extras, and starts a Firestore listener. Both devices build the same channel name by
 * sorting the two usernames and joining them with a hyphen, so the two sides meet in one channel.
 * Companion fields hold call state across instances, while instance flags track joining, timers
 * and players until onUserJoined or onDestroy resets them.
 */
package com.app.spinnr.act

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import com.app.spinnr.R
import com.app.spinnr.databinding.ActVideoCallBinding
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.helper.Constant
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.*
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.JsonElement
import io.agora.media.RtcTokenBuilder2
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActVideoCall : AppCompatActivity(){
   private lateinit var binding : ActVideoCallBinding
   /**
    * Records which user the small frame labels. True means the local user, as setup sets it. The
    * selfFrameContainer click branch flips it and swaps the main username and profile to match.
    */
   private var  selfWindow = true
   /**
    * Makes onCreate return right after super.onCreate if it runs again on the same instance, so
    * binding, listeners and timers are set up only once per instance.
    */
   private var  isLoaded = false
   /**
    * Looping outgoing ring for the caller. ringtone holds the streamed incoming ring for the
    * recipient. Both are stopped when the call is answered or joined, and in onDestroy.
    */
   private var mediaPlayer : MediaPlayer? = null
   private var ringtone : MediaPlayer? = null
   /**
    * Null until initRtc runs and set back to null by end. Every use goes through ?., so controls
    * tapped before or after that window do nothing.
    */
   private var engine : RtcEngine? = null
   private var granted = false
   private var isOnMute = false
   private var isOnVideoMute = false
   /**
    * Only alternates with each tap of the speaker button. Both branches call switchCamera and set
    * the same icon.
    */
   private var isOnSpeaker = false
   /**
    * Caller's 30-second no-answer countdown from autoEndRinging. onUserJoined and onDestroy cancel
    * it.
    */
   private var timer : CountDownTimer? = null
   
   /**
    * These fields are shared across instances. setup overwrites type, username and token only when
    * a non-empty username extra is present. Otherwise the earlier values are used. onCreate resets
    * connected to false and onUserJoined sets it to true. missedCall is installed in onCreate and
    * cleared in onDestroy.
    */
   companion object {
      const val TAG = "423u5-agora"
      var type = 0; var username = ""; var status = 0
      var token = ""; var previous : ActHome? = null
      var connected = false; var missedCall : CompleteListener? = null
   }
   
   /**
    * A single listener for every control, dispatched by comparing the tapped view with each
    * binding view.
    */
   private val click = View.OnClickListener {
      if(it == binding.end) {
         updateStatus("ended")
         // Ending before any remote user joined counts as a missed call. The peer gets the
         // missed-call pushes, and a missed-call chat message is added under this user's guid.
         if(!isJoined) {
            missedCall()
            ChatRepo.addMissedCallMessage(Preference.preferenceInstance.readString("guid"), Preference.preferenceInstance.readString("username"), username, "video")
         }
         finish()
      } else if(it == binding.reject) {
         updateStatus("reject")
         // The squadId is the shared channel name. For the users "zoe" and "adam", sorting gives
         // ["adam", "zoe"] and the result is "adam-zoe" on both devices.
         sendTopicPush("/topics/call-$username", 34, "", "", typeString = "declined", squadId = listOf(username, Preference.preferenceInstance.readString("username")).sorted().joinToString("-"))
         sendTopicPush("/topics/call-android-$username", 34, "", "", notificationB = true, typeString = "declined", squadId = listOf(username, Preference.preferenceInstance.readString("username")).sorted().joinToString("-"))
         // Reuses the end path. The call was never joined, so that path also sends the missed-call
         // pushes and chat message, then finishes.
         binding.end.performClick()
      } else if(it == binding.pick ) {
         updateStatus("accept")
         pick()
      } else if(it == binding.mute) {
         if(isOnMute) {
            isOnMute = false
            binding.mute.setImageResource(R.mipmap.ic_call_mike_1)
         } else {
            isOnMute = true
            binding.mute.setImageResource(R.mipmap.ic_call_mike_0)
         }
         // Passes the new flag, so true stops sending local audio and false resumes it.
         engine?.muteLocalAudioStream(isOnMute)
      } else if(it == binding.videoMute) {
         if(isOnVideoMute) {
            isOnVideoMute = false
            binding.noVideoSelfFrame.visibility = View.GONE
            binding.videoMute.setImageResource(R.mipmap.ic_call_video_1)
         } else {
            isOnVideoMute = true
            // Covers the local preview with the no-video background while local video is muted.
            binding.noVideoSelfFrame.visibility = View.VISIBLE
            binding.videoMute.setImageResource(R.mipmap.ic_call_video_0)
         }
         engine?.muteLocalVideoStream(isOnVideoMute)
      } else if(it == binding.speaker) {
         if(isOnSpeaker) {
            isOnSpeaker = false
            engine?.switchCamera()
            binding.speaker.setImageResource(R.mipmap.ic_call_camera_switch)
         } else {
            isOnSpeaker = true
            binding.speaker.setImageResource(R.mipmap.ic_call_camera_switch)
            engine?.switchCamera()
         }
      } else if(it == binding.root) {
         // Root gets this listener only in onUserJoined, so the overlay toggle works only during a
         // connected call. selfFrameIV and selfFrameTV are hidden in both states.
         if(isHide) {
            isHide = false
            binding.profile.visibility = View.VISIBLE
            binding.username.visibility = View.VISIBLE
            binding.text.visibility = View.VISIBLE
            binding.callTimer.visibility = View.VISIBLE
            binding.end.visibility = View.VISIBLE
            binding.speaker.visibility = View.VISIBLE
            binding.mute.visibility = View.VISIBLE
            binding.videoMute.visibility = View.VISIBLE
            binding.selfFrameIV.visibility = View.GONE
            binding.selfFrameTV.visibility = View.GONE
         } else {
            isHide = true
            binding.profile.visibility = View.GONE
            binding.username.visibility = View.GONE
            binding.text.visibility = View.GONE
            binding.callTimer.visibility = View.GONE
            binding.end.visibility = View.GONE
            binding.speaker.visibility = View.GONE
            binding.mute.visibility = View.GONE
            binding.videoMute.visibility = View.GONE
            binding.selfFrameIV.visibility = View.GONE
            binding.selfFrameTV.visibility = View.GONE
         }
      } else if(it == binding.selfFrameContainer ) {
         // Swaps which user is labelled in the small frame and which in the main profile area,
         // keeping the two in opposite states.
         if(selfWindow) {
            selfWindow = false
            binding.selfFrameTV.text = username
            keyProfile(binding.selfFrameIV, username)
            binding.username.text = resources.getString(R.string.you)
            keyProfile(binding.profile, Preference.preferenceInstance.readString("username"))
         } else {
            selfWindow = true
            binding.selfFrameTV.text = resources.getString(R.string.you)
            keyProfile(binding.selfFrameIV, Preference.preferenceInstance.readString("username"))
            binding.username.text = username
            keyProfile(binding.profile, username)
         }
      }
   }
   
   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      // 117 is the request code checkPermission uses to open the app settings page. On return, the
      // permissions are checked again, which either starts the call or shows the dialog again.
      if(requestCode == 117) {
         checkPermission()
      }
      super.onActivityResult(requestCode, resultCode, data)
   }
   
   private var isHide = false
   private var isJoined = false
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      if(isLoaded) {
         return
      }
      isLoaded = true
      binding = ActVideoCallBinding.inflate(layoutInflater)
      checkTheme(this, "423u5-agora", delegate)
      // On API 27 and above, the activity is allowed to show over the lock screen and wake the
      // display for an incoming call. Older versions use window flags, which also keep the screen
      // on.
      if(Build.VERSION.SDK_INT >= 27) {
         setShowWhenLocked(true)
         setTurnScreenOn(true)
      } else {
         window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
      }
      connected = false
      // Cancels the notification whose id is the hash of the companion username. At this point
      // username still holds the value from before this launch, because the extras are read later.
      NotificationManagerCompat.from(this).cancel(username.hashCode())
      // The notification's decline action finishes without showing the layout or creating the
      // engine. It only reads the peer's username and sends the declined pushes.
      if(intent?.getStringExtra("click_action") == "decline") {
         intent?.getStringExtra("username")?.let { if(it.isNotEmpty()) username = it }
         updateStatus("reject")
         sendTopicPush("/topics/call-$username", 34, "", "", typeString = "declined", squadId = listOf(username, Preference.preferenceInstance.readString("username")).sorted().joinToString("-"))
         sendTopicPush("/topics/call-android-$username", 34, "", "", notificationB = true, typeString = "declined", squadId = listOf(username, Preference.preferenceInstance.readString("username")).sorted().joinToString("-"))
         finish()
      } else {
         checkPermission()
      }
      // Finishes the screen when the call is not both joined and connected, so a missed-call
      // signal after a real connection leaves the call running.
      missedCall = CompleteListener {
         if(!isJoined || !connected) {
            finish()
         }
      }
      // Schedules a check 30 000 ms later that finishes the screen if no remote user has joined by
      // then, for either role.
      postDelayed( {
         if(!isJoined) {
            finish()
         }
      }, 30_000
      )
   }
   
   private fun checkPermission() {
      // Both RECORD_AUDIO and CAMERA are needed. If either is missing, the dialog's id 1 finishes
      // the screen, and any other id opens this app's settings page.
      if(checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
         showOptionDialog(
            this,
            getString(R.string.permission_alert),
            getString(R.string.call_permisson),
            getString(R.string.cancel),
            getString(R.string.setting)) { id ->
            if(id == 1) {
               finish()
            } else {
               val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
               intent.data = Uri.fromParts("package", packageName, null)
               startActivityForResult(intent, 117)
            }
         }
      } else {
         executeCode()
      }
   }
   
   private fun executeCode() {
      // The order matters. initRtc adds the preview view into binding.selfFrame, so the content
      // view must be set first. setup may call call or pick, which need the engine that initRtc
      // creates.
      setContentView(binding.root)
      initRtc()
      setup()
      listen()
   }
   
   // ActVideoCall.type / username / squadId are taken from the intent extras when present
   private fun setup() {
      Log.e("423u5", "1. $username // $type // $token")
      val extraUsername = intent.getStringExtra("username")
      if(extraUsername != null) {
         Log.e("423u5", "WHAT $extraUsername")
         // An empty username extra leaves the companion values as they were. Otherwise type is
         // parsed from its string extra and the squadid extra goes into token.
         if(extraUsername.isNotEmpty()) {
            type = intent.getStringExtra("type")!!.toInt()
            username = intent.getStringExtra("username")!!
            token = intent.getStringExtra("squadid")!!
         }
      }
      Log.e("423u5", "2. $username // $type // $token")
      binding.username.text = username
      binding.selfFrameTV.text = "You"
      keyProfile(binding.profile, username)
      keyProfile(binding.largeProfile, username)
      keyProfile(binding.selfFrameIV, Preference.preferenceInstance.readString("username"))
      binding.reject.setOnClickListener(click)
      binding.pick.setOnClickListener(click)
      binding.end.setOnClickListener(click)
      binding.mute.setOnClickListener(click)
      binding.videoMute.setOnClickListener(click)
      binding.speaker.setOnClickListener(click)
      load(binding.noVideo, Constant.VIDEO_CALL_BACKGROUND, 0f, true)
      load(binding.noVideoSelfFrame, Constant.VIDEO_CALL_BACKGROUND, 0f, true)
      // On ACTION_DOWN, 80% of the touch point inside the view is stored, and each later event
      // places the view at the raw position minus that offset. For example, a touch at x = 100
      // stores 80, so at rawX = 500 the view.x becomes 420.
      var offsets : List<Float> = ArrayList()
      binding.selfFrameContainer.setOnTouchListener { view, event ->
         if(event.action == MotionEvent.ACTION_DOWN) {
            offsets = listOf(event.x, event.y).map {i -> i * 0.8f}.toMutableList()
         }
         view.x = (event.rawX - offsets[0])
         view.y = (event.rawY - offsets[1])
         // keep the self preview inside the screen
         if(event.rawX > width(this) - toPx(this, 120f)) {
            view.x = width(this) - toPx(this, 120f)
         }
         if(event.rawY > height(this) - toPx(this, 200f)) {
            view.y = height(this) - toPx(this, 200f)
         }
         if(view.x < 0f) {
            view.x = 0f
         }
         if(view.y < 0f) {
            view.y = 0f
         }
         true
      }
      // Any other type value sets up neither role. In that case the layout shows both rows of
      // buttons and nothing rings.
      when (type) {
         32 -> { // for recipient
            binding.end.visibility = View.GONE
            binding.speaker.visibility = View.GONE
            binding.mute.visibility = View.GONE
            binding.videoMute.visibility = View.GONE
            updateStatus("ringing")
            startRinging()
         }
         33 -> { // for caller
            binding.pick.visibility = View.GONE
            binding.reject.visibility = View.GONE
            call()
            // make calling sound
            outGoingRing()
         }
      }
      // The notification's accept action answers right away, as if pick had been tapped.
      if(intent?.getStringExtra("click_action") == "accept") {
         pick()
         postDelayed( { ringtone?.release(); ringtone = null}, 300L
         )
      }
   }
   
   private fun pick() {
      // accept call for recipient
      ringtone?.stop(); ringtone = null
      // The token expiry is currentSeconds() divided by 1000, plus 3600. The same value is passed
      // for both expiry arguments.
      val expire = currentSeconds().div(1000).toInt() + (60 * 60)
      val agoraToken = RtcTokenBuilder2().buildTokenWithUid(
         Constant.CALL_APP_ID,
         Constant.CALL_CERTIFICATE,
         listOf(username, Preference.preferenceInstance.readString("username")).sorted().joinToString("-"),
         0,
         RtcTokenBuilder2.Role.ROLE_PUBLISHER,
         expire,
         expire
      )
      engine?.setChannelProfile(0)
      // Joins with uid 0 on the sorted channel name, the same recipe call uses on the caller's
      // side, so both ends reach one channel.
      engine?.joinChannel(agoraToken, listOf(username, Preference.preferenceInstance.readString("username")).sorted().joinToString("-"), "423u5", 0)
      binding.reject.visibility = View.GONE
      binding.pick.visibility = View.GONE
      binding.end.visibility = View.VISIBLE
      binding.speaker.visibility = View.VISIBLE
      binding.mute.visibility = View.VISIBLE
      binding.videoMute.visibility = View.VISIBLE
      // Local capture is enabled only after joining and switching the controls to the in-call set.
      engine?.enableLocalAudio(true)
      engine?.enableLocalVideo(true)
   }
   
   /**
    * Caller side only. It logs once per second for 30 seconds. If onUserJoined has not cancelled
    * it by then, it sends the missed-call pushes, adds the chat message and returns a result
    * before finishing.
    */
   private fun autoEndRinging() {
      timer = object : CountDownTimer(30_000L, 1_000L){
         override fun onTick(arg0: Long) {
            Log.e(TAG, "TICK $arg0")
         }
         
         override fun onFinish() {
            missedCall()
            ChatRepo.addMissedCallMessage(Preference.preferenceInstance.readString("guid"), Preference.preferenceInstance.readString("username"), username, "video")
            val data = Intent()
            // isDeclined is true only when the peer username equals the local username.
            data.putExtra("username", username); data.putExtra("isDeclined", username == Preference.preferenceInstance.readString("username"))
            data.putExtra("content", "video")
            setResult(Activity.RESULT_OK, data)
            finish()
         }
      }
      timer?.start()
   }
   
   /**
    * Streams a looping ringtone and starts it once prepareAsync completes, so setup does not wait
    * for the network. It is stored in ringtone so pick, onUserJoined and onDestroy can stop it.
    */
   private fun startRinging() {
      ringtone = MediaPlayer()
      ringtone?.setDataSource(this, Uri.parse("https://media.example/support/call-ringtone.mp3"))
      ringtone?.isLooping = true
      ringtone?.setOnPreparedListener{
         ringtone?.start()
      }
      ringtone?.prepareAsync()
   }
   
   private fun outGoingRing() {
      // play the outgoing ring, then notify the recipient
      mediaPlayer?.stop(); mediaPlayer?.release()
      mediaPlayer = MediaPlayer.create(this, R.raw.outgoing_ring)
      mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
      mediaPlayer?.isLooping = true
      mediaPlayer?.start()
      // Sends the caller name, guid, recipient, channel name, "video" and "TRUE" to the VoIP
      // endpoint while the ring plays.
      ApiClient.client.postSendVoipNotification(
         Preference.preferenceInstance.readString("username"),
         Preference.preferenceInstance.readString("guid"),
         username,
         listOf(username, Preference.preferenceInstance.readString("username")).sorted().joinToString("-"),
         "video",
         "TRUE"
      ).enqueue(object : Callback<ResponseBean<JsonElement>>{
         override fun onResponse(call: Call<ResponseBean<JsonElement>>, response: Response<ResponseBean<JsonElement>>) {
            // Any code other than 1, including a missing body, shows the error and finishes.
            if(response.body()?.code != 1) {
               showSnackBar(this@ActVideoCall, getString(R.string.call_notification_error))
               finish()
            }
         }
    
         override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
            // A network failure always finishes the screen. The no-internet message appears only
            // when the device is offline.
            if(this@ActVideoCall.netNotConnected()) {
               showSnackBar(this@ActVideoCall, getString(R.string.no_internet))
            }
            finish()
         }
    
      })
   }
   
   private fun sendCallingNotification() {
      // Pushes type 32 to the peer's spinnr-user topic, with the local username in the body text.
      sendTopicPush("/topics/spinnr-user-$username", 32, "Voice call", "Voice call from ${Preference.preferenceInstance.readString("username")}")
   }
   
   private fun missedCall() {
      // The same missed-call message goes to both of the peer's call topics. Only the android
      // topic passes notificationB = true. The local username is used as the title.
      sendTopicPush(
         "/topics/call-$username",
         34,
         Preference.preferenceInstance.readString("username"),
         "\uD83D\uDCF9 Missed video call",
         typeString = "missed-call",
         squadId = listOf(username, Preference.preferenceInstance.readString("username")).sorted().joinToString("-")
      )
      sendTopicPush(
         "/topics/call-android-$username",
         34,
         Preference.preferenceInstance.readString("username"),
         "\uD83D\uDCF9 Missed video call",
         typeString = "missed-call",
         squadId = listOf(username, Preference.preferenceInstance.readString("username")).sorted().joinToString("-"),
         notificationB = true
      )
   }
   
   private fun updateStatus(data : String, me : Boolean = false) {
   }
   
   override fun onDestroy() {
      // Clears the shared listener so it no longer refers to this instance. Then it stops the
      // timer and both players, leaves the channel and destroys the engine.
      missedCall = null
      timer?.cancel(); timer = null
      mediaPlayer?.stop(); mediaPlayer?.release(); mediaPlayer = null
      ringtone?.stop(); ringtone?.release(); ringtone = null
      end()
      RtcEngine.destroy()
      // When the "destroy" preference is true, ActHome is launched as this screen goes away.
      if(Preference.preferenceInstance.readBoolean("destroy")) {
         startActivity(Intent(this, ActHome::class.java))
      }
      super.onDestroy()
   }
   
   private fun end() {
      // Leaves the channel before the reference is dropped. After this, every engine?. call does
      // nothing, and RtcEngine.destroy follows in onDestroy.
      engine?.leaveChannel()
      engine = null
   }
   
   private fun initRtc() {
      // Set to "1" so the first remote unmute after creation enables local audio and video instead
      // of showing the un-hold message. That callback then sets it to "0".
      Preference.preferenceInstance.writeString("audio_call_init", "1")
      // Engine callbacks may arrive off the main thread, so every UI change in this handler goes
      // through runOnUiThread, toast or a main-looper Handler.
      engine = RtcEngine.create(this, getString(R.string.call_APP_ID), object : IRtcEngineEventHandler() {
         override fun onError(err : Int) {
            Log.e(TAG, "ERROR $err")
            toast("Error code: $err")
         }
         
         override fun onWarning(warn: Int) {
            super.onWarning(warn)
            Log.e(TAG, "WARNING $warn")
            toast("Warning code: $warn")
         }
         
         // Any remote user going offline ends this call on this side.
         override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            toast("$username ended video call.")
            finish()
         }
         
         override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            super.onUserMuteAudio(uid, muted)
            if(muted) {
               toast("User hold")
            } else {
               if(Preference.preferenceInstance.readString("audio_call_init") == "1") {
                  Preference.preferenceInstance.writeString("audio_call_init", "0")
                  engine?.enableLocalAudio(true)
                  engine?.enableLocalVideo(true)
               } else {
                  toast("User un-hold")
               }
            }
         }
         
         override fun onUserMuteVideo(uid: Int, muted: Boolean) {
            super.onUserMuteVideo(uid, muted)
            if(muted) {
               toast("User video hold")
               runOnUiThread {
                  binding.noVideo.visibility = View.VISIBLE
               }
            } else {
               toast("User video un-hold")
               runOnUiThread {
                  binding.noVideo.visibility = View.GONE
               }
            }
         }
         
         override fun onApiCallExecuted(err: Int, api: String?, result: String?) {
            Log.e(TAG, "API $err, $api, $result")
            super.onApiCallExecuted(err, api, result)
         }
         
         // Marks the call as connected. It stops the no-answer timer and both rings, restarts the
         // chronometer from zero, shows the remote video, enables the overlay toggle and tells the
         // peer the call is connected.
         override fun onUserJoined(uid : Int, elapsed : Int) {
            super.onUserJoined(uid, elapsed)
            Log.e(TAG, "Call Joined $uid // $elapsed")
            Handler(Looper.getMainLooper()).post {
               // stop timer
               timer?.cancel(); timer = null
               connected = true
               isJoined = true
               ringtone?.stop(); ringtone = null
               mediaPlayer?.stop(); mediaPlayer?.release(); mediaPlayer = null
               // The base is set to the current elapsedRealtime, so the chronometer counts from
               // 00:00 at the moment of joining.
               binding.callTimer.base = SystemClock.elapsedRealtime()
               binding.callTimer.stop()
               binding.callTimer.visibility = View.VISIBLE
               binding.callTimer.start()
               // Adds a fresh renderer bound to the joining uid, so the remote video fills
               // otherFrame.
               val surfaceView = RtcEngine.CreateRendererView(baseContext)
               binding.otherFrame.addView(surfaceView)
               engine?.setupRemoteVideo(VideoCanvas(surfaceView, Constants.RENDER_MODE_FIT, uid))
               binding.selfFrameContainer.visibility = View.VISIBLE
               binding.otherFrame.visibility = View.VISIBLE
               binding.videoMute.visibility = View.VISIBLE
               binding.profile.visibility = View.VISIBLE
               binding.largeProfile.visibility = View.GONE
               binding.root.setOnClickListener(click)
               // notify the other side that the call is connected
               sendTopicPush("/topics/call-$username", 34, "", "", typeString = "connected", squadId = listOf(username, Preference.preferenceInstance.readString("username")).sorted().joinToString("-"))
               sendTopicPush("/topics/call-android-$username", 34, "", "", notificationB = true, typeString = "connected", squadId = listOf(username, Preference.preferenceInstance.readString("username")).sorted().joinToString("-"))
            }
         }
      })
      // render quality
      engine?.enableVideo()
      // Fixes the local stream at 1280x720 and 60 fps in portrait.
      engine?.setVideoEncoderConfiguration(
         VideoEncoderConfiguration(
            VideoEncoderConfiguration.VD_1280x720,
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_60,
            0,
            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT,
         )
      )
      val localSurface = RtcEngine.CreateRendererView(baseContext)
      // Draws the local preview surface above the remote surface, so the small self frame stays
      // visible over the full-screen video.
      localSurface.setZOrderMediaOverlay(true)
      binding.selfFrame.addView(localSurface)
      // uid 0 in the canvas binds this view to the local camera.
      engine?.setupLocalVideo(VideoCanvas(localSurface, Constants.RENDER_MODE_FIT, 0))
      val expire = currentSeconds().div(1000).toInt() + (60 * 60)
      RtcTokenBuilder2().buildTokenWithUid(
         getString(R.string.call_APP_ID),
         getString(R.string.call_CERTIFICATE),
         listOf(username, Preference.preferenceInstance.readString("username")).sorted().joinToString("-"),
         0,
         RtcTokenBuilder2.Role.ROLE_PUBLISHER,
         expire,
         expire
      )
      Log.e("423u5", "RTC ENGINE is null ${engine == null}")
   }
   
   private fun toast(msg : String) {
      // Engine callbacks call this, so the snackbar is posted to the UI thread.
      runOnUiThread {
         showSnackBar(this, msg)
      }
   }
   
   /**
    * The caller joins the channel at once with the same token recipe as pick. Then the 30-second
    * no-answer countdown starts while the recipient is rung.
    */
   private fun call() {
      // join a call for caller
      val expire = currentSeconds().div(1000).toInt() + (60 * 60)
      val agoraToken = RtcTokenBuilder2().buildTokenWithUid(
         getString(R.string.call_APP_ID),
         getString(R.string.call_CERTIFICATE),
         listOf(username, Preference.preferenceInstance.readString("username")).sorted().joinToString("-"),
         0,
         RtcTokenBuilder2.Role.ROLE_PUBLISHER,
         expire,
         expire
      )
      engine?.setChannelProfile(0)
      engine?.joinChannel(agoraToken, listOf(username, Preference.preferenceInstance.readString("username")).sorted().joinToString("-"), "423u5", 0)
      autoEndRinging()
      updateStatus("busy", true)
   }
   
   private fun listen() {
      // Watches the spinnr-calls document named after the local username. Each snapshot is only
      // logged.
      Firebase.firestore.document("spinnr-calls/${Preference.preferenceInstance.readString("username")}/").addSnapshotListener { snapshot, error ->
         Log.e("423u5", "> * > ${snapshot?.data}")
      }
   }
   
}
