/*
 * Runs a one-to-one audio call over an Agora RtcEngine, either as the callee (type 31) or as the
 * caller (type 33). onCreate first handles a decline tapped from the notification; otherwise
 * checkPermission leads to executeCode, which creates the engine and then runs setup. setup copies
 * the intent extras into the companion state, then either rings locally or joins the channel and
 * sends the VoIP notification. onUserJoined is the one place the call becomes live: it stops the
 * rings and the countdown, starts the chronometer and pushes "connected". Hanging up before that
 * point pushes a missed-call notice and writes a missed-call chat message, and onDestroy releases
 * the players, the speakerphone and the engine.
 */
package com.app.spinnr.act

import android.Manifest
import android.app.Activity
import android.content.Context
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
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import com.app.spinnr.R
import com.app.spinnr.databinding.ActVoiceCallBinding
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.*
import com.google.gson.JsonElement
import io.agora.media.RtcTokenBuilder2
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Voice call, the audio-only twin of ActVideoCall. type 31 is the callee (started from the call
 * notification, "click_action" accept or decline), type 33 the caller (started from a profile).
 * Both sides join the channel named after the two sorted usernames.
 */
class ActVoiceCall : AppCompatActivity(){
   /**
    * Inflated in onCreate but only made the content view in executeCode, once RECORD_AUDIO is
    * granted.
    */
   private lateinit var binding : ActVoiceCallBinding
   /**
    * The caller's looping outgoing ring from a raw resource; ringtone below is the callee's
    * streamed ring.
    */
   private var mediaPlayer : MediaPlayer? = null
   private var ringtone : MediaPlayer? = null
   /**
    * Created in initRtc and nulled in onDestroy; every use goes through ?. so calls before
    * creation do nothing.
    */
   private var engine : RtcEngine? = null
   private var isOnMute = false
   private var isOnSpeaker = false
   /**
    * Set only in onUserJoined; it decides whether ending counts as a missed call and whether the
    * 30-second guard closes the screen.
    */
   private var isJoined = false
   /**
    * The caller's 30-second no-answer countdown, cancelled when the other side joins or the
    * activity is destroyed.
    */
   private var timer : CountDownTimer? = null
   
   companion object {
      const val TAG = "423u5-agora-voice"
      /**
       * Companion state outlives each activity; setup overwrites it only when the intent carries a
       * non-empty username, so earlier values stay otherwise.
       */
      var type = 0; var username = ""; var status = 0
      var token = ""
      /**
       * connected is reset in onCreate and set with isJoined when the remote user joins;
       * missedCall is the hook other code invokes when the far side hangs up or declines.
       */
      var connected = false; var missedCall : CompleteListener? = null
   }
   
   // The channel both sides join, e.g. "amy-zed"
   private fun channel() = listOf(username, Preference.preferenceInstance.readString("username")).sorted().joinToString("-")
   
   /**
    * One listener for all call buttons, dispatched by comparing the clicked view.
    */
   private val click = View.OnClickListener {
      if(it == binding.end) {
         // Ending before anyone joined counts as missed: a push to both topics plus a chat
         // message.
         if(!isJoined) {
            missedCall()
            ChatRepo.addMissedCallMessage(Preference.preferenceInstance.readString("guid"), Preference.preferenceInstance.readString("username"), username, "voice")
         }
         finish()
      } else if(it == binding.reject) {
         // Pushes "declined" to the other user's plain and Android topics, then runs end's branch,
         // which also sends the missed-call push and message because isJoined is still false.
         sendTopicPush("/topics/call-$username", 34, "", "", squadId = channel(), typeString = "declined")
         sendTopicPush("/topics/call-android-$username", 34, "", "", squadId = channel(), typeString = "declined", notificationB = true)
         binding.end.performClick()
      } else if(it == binding.pick) {
         pick()
      } else if(it == binding.mute) {
         // The ic_call_mike_0 icon is shown while muted, and the local stream's mute state follows
         // the flag.
         isOnMute = !isOnMute
         binding.mute.setImageResource(if(isOnMute) R.mipmap.ic_call_mike_0 else R.mipmap.ic_call_mike_1)
         engine?.muteLocalAudioStream(isOnMute)
      } else if(it == binding.speaker) {
         // Speakerphone is set on the AudioManager; onDestroy turns it off only if this flag is
         // on.
         isOnSpeaker = !isOnSpeaker
         binding.speaker.setImageResource(if(isOnSpeaker) R.mipmap.ic_call_speaker_on else R.mipmap.ic_call_speaker_off)
         (getSystemService(Context.AUDIO_SERVICE) as AudioManager).isSpeakerphoneOn = isOnSpeaker
      }
   }
   
   @Deprecated("Deprecated in Java")
   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      // back from the app settings page
      if(requestCode == 117) {
         checkPermission()
      }
      super.onActivityResult(requestCode, resultCode, data)
   }
   
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      binding = ActVoiceCallBinding.inflate(layoutInflater)
      checkTheme(TAG, delegate)
      // API 27 and up uses the activity methods; older devices use window flags, which also keep
      // the screen on.
      if(Build.VERSION.SDK_INT >= 27) {
         setShowWhenLocked(true)
         setTurnScreenOn(true)
      } else {
         window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
      }
      connected = false
      // The id is the hash of the companion username, which at this point still holds the value
      // from before this intent's extras are read.
      NotificationManagerCompat.from(this).cancel(username.hashCode())
      // A decline from the notification sends the "declined" pushes and closes without inflating
      // the call UI or creating the engine.
      if(intent?.getStringExtra("click_action") == "decline") {
         intent?.getStringExtra("username")?.let { if(it.isNotEmpty()) username = it }
         sendTopicPush("/topics/call-$username", 34, "", "", squadId = channel(), typeString = "declined")
         sendTopicPush("/topics/call-android-$username", 34, "", "", squadId = channel(), typeString = "declined", notificationB = true)
         finish()
         return
      }
      checkPermission()
      // the other side hung up, declined or connected elsewhere (ANotification)
      missedCall = CompleteListener {
         // Closes only while the call is not yet live; once joined and connected the screen stays
         // open.
         if(!isJoined || !connected) {
            finish()
         }
      }
      // Guard for both roles: if nobody joined within 30 seconds the screen closes.
      postDelayed( {
         if(!isJoined) {
            finish()
         }
      }, 30_000
      )
   }
   
   private fun checkPermission() {
      if(checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
         // Dialog option 1 closes the screen; the other opens this app's settings page for result
         // 117.
         showOptionDialog(
            getString(R.string.permission_alert),
            getString(R.string.audio_permission),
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
      setContentView(binding.root)
      // The engine must exist before setup, because call() and pick() join through it.
      initRtc()
      setup()
   }
   
   // ActVoiceCall.type / username / token are taken from the intent extras when present
   private fun setup() {
      val extraUsername = intent.getStringExtra("username")
      if(!extraUsername.isNullOrEmpty()) {
         // A missing or non-numeric type keeps the previous value, e.g. "33" gives 33 and "x"
         // keeps the old type.
         type = intent.getStringExtra("type")?.toIntOrNull() ?: type
         username = extraUsername
         // The token field comes from the "squadid" extra and is only logged here.
         token = intent.getStringExtra("squadid") ?: token
      }
      Log.i(TAG, "$username // $type // $token")
      binding.username.text = username
      binding.profile.keyProfile(username)
      binding.largeProfile.keyProfile(username)
      binding.callTimer.visibility = View.GONE
      binding.reject.setOnClickListener(click)
      binding.pick.setOnClickListener(click)
      binding.end.setOnClickListener(click)
      binding.mute.setOnClickListener(click)
      binding.speaker.setOnClickListener(click)
      binding.mute.setImageResource(R.mipmap.ic_call_mike_1)
      binding.speaker.setImageResource(R.mipmap.ic_call_speaker_off)
      // Any other type gets neither branch, so there is no ringing and no join.
      when (type) {
         31 -> { // for recipient
            binding.text.text = "Incoming voice call"
            binding.end.visibility = View.GONE
            binding.speaker.visibility = View.GONE
            binding.mute.visibility = View.GONE
            startRinging()
         }
         33 -> { // for caller
            binding.text.text = "Calling…"
            binding.pick.visibility = View.GONE
            binding.reject.visibility = View.GONE
            call()
            outGoingRing()
         }
      }
      // An accept from the notification joins at once; 300 ms later any ringtone still referenced
      // is released.
      if(intent?.getStringExtra("click_action") == "accept") {
         pick()
         postDelayed( { ringtone?.release(); ringtone = null}, 300L
         )
      }
   }
   
   private fun agoraToken() : String {
      // Expiry is currentSeconds() divided by 1000 plus 3600, e.g. 5_000_000 gives 5000 + 3600 =
      // 8600, and it is passed as both the token and the privilege expiry.
      val expire = currentSeconds().div(1000).toInt() + (60 * 60)
      // The token is built on the device for uid 0 as publisher of channel(), so both sides derive
      // it independently.
      return RtcTokenBuilder2().buildTokenWithUid(
         getString(R.string.call_APP_ID),
         getString(R.string.call_CERTIFICATE),
         channel(),
         0,
         RtcTokenBuilder2.Role.ROLE_PUBLISHER,
         expire,
         expire
      )
   }
   
   /**
    * The join here is only requested; the call counts as live when onUserJoined reports the
    * caller.
    */
   private fun pick() {
      // accept call for recipient
      ringtone?.stop(); ringtone = null
      engine?.setChannelProfile(0)
      engine?.joinChannel(agoraToken(), channel(), "423u5", 0)
      binding.text.text = "Connecting…"
      binding.reject.visibility = View.GONE
      binding.pick.visibility = View.GONE
      binding.end.visibility = View.VISIBLE
      binding.speaker.visibility = View.VISIBLE
      binding.mute.visibility = View.VISIBLE
      engine?.enableLocalAudio(true)
   }
   
   private fun call() {
      // join a call for caller
      engine?.setChannelProfile(0)
      // The caller joins the same channel right away and then waits up to 30 seconds for the
      // callee.
      engine?.joinChannel(agoraToken(), channel(), "423u5", 0)
      autoEndRinging()
   }
   
   private fun autoEndRinging() {
      timer = object : CountDownTimer(30_000L, 1_000L){
         override fun onTick(arg0: Long) {
         }
         
         // Only onFinish acts; onTick is empty.
         override fun onFinish() {
            // nobody answered: missed call for the callee, result for the screen that called
            missedCall()
            ChatRepo.addMissedCallMessage(Preference.preferenceInstance.readString("guid"), Preference.preferenceInstance.readString("username"), username, "voice")
            val data = Intent()
            // isDeclined is true only when the other username equals the local one.
            data.putExtra("username", username); data.putExtra("isDeclined", username == Preference.preferenceInstance.readString("username"))
            data.putExtra("content", "voice")
            setResult(Activity.RESULT_OK, data)
            finish()
         }
      }
      timer?.start()
   }
   
   /**
    * Streams the ring in a loop and starts it once async preparation ends; setup errors are only
    * logged and the call goes on silently.
    */
   private fun startRinging() {
      ringtone = MediaPlayer()
      try {
         ringtone?.setDataSource(this, Uri.parse("https://media.example/support/call-ringtone.mp3"))
         ringtone?.isLooping = true
         ringtone?.setOnPreparedListener{
            ringtone?.start()
         }
         ringtone?.prepareAsync()
      } catch (e: Exception) {
         Log.e(TAG, "ringtone: ${e.message}")
      }
   }
   
   private fun outGoingRing() {
      // play the outgoing ring, then notify the recipient
      mediaPlayer?.stop(); mediaPlayer?.release()
      mediaPlayer = MediaPlayer.create(this, R.raw.outgoing_ring)
      mediaPlayer?.isLooping = true
      mediaPlayer?.start()
      ApiClient.client.postSendVoipNotification(
         Preference.preferenceInstance.readString("username"),
         Preference.preferenceInstance.readString("guid"),
         username,
         channel(),
         "voice",
         "TRUE"
      ).enqueue(object : Callback<ResponseBean<JsonElement>>{
         override fun onResponse(call: Call<ResponseBean<JsonElement>>, response: Response<ResponseBean<JsonElement>>) {
            // A null body also fails this test, so the screen closes unless the server returns
            // code 1.
            if(response.body()?.code != 1) {
               showSnackBar(getString(R.string.call_notification_error))
               finish()
            }
         }
         
         override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
            // The snackbar appears only when the network is down, but the screen closes on every
            // failure.
            if(netNotConnected()) {
               showSnackBar(getString(R.string.no_internet))
            }
            finish()
         }
      })
   }
   
   private fun missedCall() {
      // Both pushes carry the local username and the missed-call text, so the other user sees who
      // called.
      sendTopicPush("/topics/call-$username", 34, Preference.preferenceInstance.readString("username"), "\uD83D\uDCDE Missed voice call", squadId = channel(), typeString = "missed-call")
      sendTopicPush("/topics/call-android-$username", 34, Preference.preferenceInstance.readString("username"), "\uD83D\uDCDE Missed voice call", squadId = channel(), typeString = "missed-call", notificationB = true)
   }
   
   override fun onDestroy() {
      // Clearing the listener first keeps other code from reaching a finished activity.
      missedCall = null
      timer?.cancel(); timer = null
      mediaPlayer?.stop(); mediaPlayer?.release(); mediaPlayer = null
      ringtone?.stop(); ringtone?.release(); ringtone = null
      if(isOnSpeaker) (getSystemService(Context.AUDIO_SERVICE) as AudioManager).isSpeakerphoneOn = false
      engine?.leaveChannel()
      engine = null
      // Releases the engine singleton that initRtc created, after the channel has been left.
      RtcEngine.destroy()
      // When the "destroy" preference is set, the home screen is reopened after the call.
      if(Preference.preferenceInstance.readBoolean("destroy")) {
         startActivity(Intent(this, ActHome::class.java))
      }
      super.onDestroy()
   }
   
   private fun initRtc() {
      // Engine callbacks arrive off the main thread, hence toast's runOnUiThread and the
      // main-looper post in onUserJoined.
      engine = RtcEngine.create(this, getString(R.string.call_APP_ID), object : IRtcEngineEventHandler() {
         override fun onError(err : Int) {
            Log.e(TAG, "ERROR $err")
         }
         
         // Any remote user going offline ends the call on this side.
         override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            toast("$username ended voice call.")
            finish()
         }
         
         override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            super.onUserMuteAudio(uid, muted)
            toast(if(muted) "User hold" else "User un-hold")
         }
         
         override fun onUserJoined(uid : Int, elapsed : Int) {
            super.onUserJoined(uid, elapsed)
            Log.i(TAG, "Call Joined $uid // $elapsed")
            Handler(Looper.getMainLooper()).post {
               // stop ringing, start the call timer
               timer?.cancel(); timer = null
               // Both roles mark the call live here, so hanging up afterwards no longer counts as
               // missed.
               connected = true
               isJoined = true
               ringtone?.stop(); ringtone = null
               mediaPlayer?.stop(); mediaPlayer?.release(); mediaPlayer = null
               binding.text.text = "Voice call"
               // The chronometer base is now, so it shows the time since the other side joined.
               binding.callTimer.base = SystemClock.elapsedRealtime()
               binding.callTimer.visibility = View.VISIBLE
               binding.callTimer.start()
               binding.end.visibility = View.VISIBLE
               binding.speaker.visibility = View.VISIBLE
               binding.mute.visibility = View.VISIBLE
               // notify the other side that the call is connected
               sendTopicPush("/topics/call-$username", 34, "", "", squadId = channel(), typeString = "connected")
               sendTopicPush("/topics/call-android-$username", 34, "", "", squadId = channel(), typeString = "connected", notificationB = true)
            }
         }
      })
      // Local audio is enabled as soon as the engine exists, before any join.
      engine?.enableLocalAudio(true)
   }
   
   /**
    * Safe to call from engine callbacks because the snackbar is shown on the UI thread.
    */
   private fun toast(msg : String) {
      runOnUiThread {
         showSnackBar(msg)
      }
   }
}
