/*
 * Runs the splash screen: it plays an intro video, routes any incoming dynamic link, checks the
 * app version, and then opens the next screen. Startup begins when the dynamic-link lookup in
 * initDeepLink succeeds or fails. That triggers getAppVersion, which either opens the update
 * screen or calls setup. Navigation waits on the shared counter index, which navigateTo raises
 * once from getRefData, once from userData and once when the video ends; only the third call opens
 * credentials, boarding or home, based on the stored "step". The verifyEmail link runs a separate
 * chain alongside this: it looks up the account status and can end in dialogs, account
 * re-enabling, or checkData routing by profile completeness.
 */
package com.app.spinnr.act

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.view.TextureView
import androidx.appcompat.app.AppCompatActivity
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.databinding.ActSplashBinding
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.ProfileStatusModel
import com.app.spinnr.model.RefDataModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.checkTheme
import com.app.spinnr.util.netConnected
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.showSuspendAccount
import com.google.firebase.auth.ktx.auth
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import java.io.File
import java.io.FileOutputStream
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActSplash : AppCompatActivity() {

    private lateinit var binding: ActSplashBinding
    /**
     * Assigned in onCreate and used as the Context for dialogs and for the Intents built in
     * checkData and navigateTo.
     */
    lateinit var ctx: Context

    private val TAG = ActSplash::class.simpleName

    /**
     * Counts navigateTo calls; it is never reset, and any call that brings it to 3 or more goes on
     * to navigate.
     */
    private var index = 0
    /**
     * Created along with the activity; initPlayer gives it a data source and surface, and
     * onDestroy stops it.
     */
    val mediaPlayer = MediaPlayer()

    /**
     * Holds the loader most recently shown by showLoader, so the network callbacks can dismiss it.
     */
    private var loader: Loader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before the view is inflated; its success and failure listeners are what start
        // init and getAppVersion, so the rest of startup waits for the dynamic-link lookup.
        initDeepLink()
        ctx = this
        binding = ActSplashBinding.inflate(layoutInflater)
        checkTheme(this, TAG, this.delegate)
        setContentView(binding.root)

        // Download splash video

        ApiClient.client.downloadFile("https://media.example/support/splash-video.mp4").enqueue(object : Callback<ResponseBody>{
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // A non-null body is read fully into memory with bytes() and written over
                // splash_screen.mp4 in filesDir, which initPlayer plays when there is no network.
                // A null body or a failure, whose handler is empty, leaves any earlier copy as it
                // was.
                if(response.body() != null){
                    val outputStream = FileOutputStream("$filesDir/splash_screen.mp4")
                    outputStream.write(response.body()!!.bytes())
                    outputStream.close()
                }

            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

            }

        })

    }


    /**
     * Every outcome except a strictly newer server version ends in setup, including an HTTP error,
     * an empty version and a network failure.
     */
    private fun getAppVersion(){
        ApiClient.client.getAppVersion(App.GetAppVersionBody("A")).enqueue(object : Callback<App.GetAppVersionResponse> {
            override fun onResponse(
                call: Call<App.GetAppVersionResponse>,
                response: Response<App.GetAppVersionResponse>
            ) {
                // A missing body or version becomes "", which skips the comparison and goes
                // straight to setup.
                val newVersion = response.body()?.version ?: ""
                if(newVersion.isNotEmpty()){
                    // Both versions are compared part by part, using the leading digits of each
                    // dot-separated part. For example, a server "1.8.0" is greater than a local
                    // "1.7.1", so the update screen opens.
                    val localV = versionParts("1.7.1")
                    val serverV = versionParts(newVersion)
                    Log.i(TAG, "newVersion: $serverV $localV")
                    // finishAffinity closes this activity and the ones below it in the task, so
                    // only the update screen is left.
                    if(compareVersionParts(serverV, localV) > 0){
                        startActivity(Intent(this@ActSplash, ActAppUpdate::class.java))
                        finishAffinity()
                    }else{
                        setup()
                    }
                }else{
                    setup()
                }

            }

            override fun onFailure(call: Call<App.GetAppVersionResponse>, t: Throwable) {
                setup()
            }

        })
    }

    /**
     * Keeps the leading digits of each dot-separated part and turns a part with none into 0; for
     * example, "2.10b.x" gives [2, 10, 0].
     */
    private fun versionParts(version: String) = version.split('.').map { p -> p.takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }

    /**
     * Returns the sign of the first differing part and treats a missing part as 0. For example,
     * [1, 7] against [1, 7, 0] finds no difference at any index and returns 0, so "1.7" and
     * "1.7.0" count as equal.
     */
    private fun compareVersionParts(a: List<Int>, b: List<Int>): Int {
        for (i in 0 until maxOf(a.size, b.size)) {
            val c = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first; initPlayer catches and drops any exception it
        // raises.
        initPlayer()
    }

    override fun onDestroy() {
        // Playback is stopped only if it is running, and this happens before super.onDestroy.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        super.onDestroy()
    }

    /**
     * Having no network only shows a snackbar and does not stop the flow. Each of the two calls
     * below adds one to the navigateTo counter.
     */
    private fun setup(){
        if (netNotConnected(this)) {
            showSnackBar(this, getString(R.string.no_internet))
        }
        getRefData()
        userData()
    }

    /**
     * Routes the user by the first incomplete profile field, in a fixed order: picture and age,
     * age, interest, people type, country, then video link. For example, a profile with a picture,
     * an age that is not "0" and an empty interest gets step 1 with on_boarding_step 2. Only a
     * complete profile reaches home with step 2.
     */
    fun checkData() {
        val data = ProfileModel.profileData()
        val nav = when {
            // This branch needs both the picture and the age to be "0"; a profile with only age
            // "0" falls through to the next branch, which gives on_boarding_step 1.
            data.profilepic.equals("0") && data.age.equals("0") -> {
                Preference.preferenceInstance.writeInt("step", 1)
                Preference.preferenceInstance.writeInt("on_boarding_step", 0)
                Intent(ctx, ActBoarding::class.java)
            }
            data.age.equals("0") -> {
                Log.d("here ", "1")
                Preference.preferenceInstance.writeInt("step", 1)
                Preference.preferenceInstance.writeInt("on_boarding_step", 1)
                Intent(ctx, ActBoarding::class.java)
            }
            data.interest.isNullOrEmpty() -> {
                Log.d("here ", "2")
                Preference.preferenceInstance.writeInt("step", 1)
                Preference.preferenceInstance.writeInt("on_boarding_step", 2)
                Intent(ctx, ActBoarding::class.java)
            }
            data.peopletype.isNullOrEmpty() -> {
                Log.d("here ", "3")
                Preference.preferenceInstance.writeInt("step", 1)
                Preference.preferenceInstance.writeInt("on_boarding_step", 3)
                Intent(ctx, ActBoarding::class.java)
            }
            data.country.equals("0") -> {
                Log.d("here ", "4")
                Preference.preferenceInstance.writeInt("step", 1)
                Preference.preferenceInstance.writeInt("on_boarding_step", 4)
                Intent(ctx, ActBoarding::class.java)
            }
            data.vidlink.isNullOrEmpty() -> {
                Log.d("here ", "5")
                Preference.preferenceInstance.writeInt("step", 1)
                Preference.preferenceInstance.writeInt("on_boarding_step", 5)
                Intent(ctx, ActBoarding::class.java)
            }
            else -> {
                // Reached only when every field checked above is filled.
                Log.d("here ", "6")
                Preference.preferenceInstance.writeInt("step", 2)
                Preference.preferenceInstance.writeInt("on_boarding_step", 0)
                Intent(ctx, ActHome::class.java)
            }
        }
        Log.d("here ", "7")
        // Whatever target was chosen, sign-up details are cleared, the username is stored and
        // user_otp_confirmed is reset to false before the activity starts. finish is delayed by
        // 500 ms.
        Preference.clearSignUpDetail()
        Preference.preferenceInstance.writeString("username", data.username)
        Preference.preferenceInstance.writeBoolean("user_otp_confirmed", false)
        startActivity(nav)
        postDelayed({
            finish()
        }, 500)
    }

    /**
     * Returns early with a message when offline. A code 0 response is saved through
     * ResponseListBean.saveUserData and then routed by checkData. Any other code shows bean.msg,
     * and an HTTP error shows a generic message. A null body only dismisses the loader.
     */
    fun downloadAndSaveUserProfile(guid: String, username: String) {
        if (netNotConnected(this)) {
            showMessage(this, getString(R.string.no_internet))
            return
        }

        loader = showLoader(this)
        ApiClient.client.getProfileDetail(guid, username).enqueue(object :
            Callback<ResponseListBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseListBean<ProfileModel>>,
                response: Response<ResponseListBean<ProfileModel>>
            ) {
                loader?.dismiss()
                if (response.isSuccessful) {
                    response.body()?.let { bean ->
                        if (bean.code == 0) {
                            ResponseListBean.saveUserData(bean)
                            checkData()
                        } else
                            showMessage(this@ActSplash, bean.msg)
                    }
                } else showMessage(this@ActSplash, getString(R.string.something_went_wrong))
            }

            override fun onFailure(
                call: Call<ResponseListBean<ProfileModel>>,
                t: Throwable
            ) {
                loader?.dismiss()
                showMessage(this@ActSplash, t.message.toString())
            }
        })
    }

    /**
     * Sends updateProfile with status "a" for the given guid and username. On code 0 it only shows
     * a success message and does not navigate, so the user stays on this screen.
     */
    fun enableAccount(guid: String, username: String) {
        if (netNotConnected(this)) {
            showMessage(this, getString(R.string.no_internet))
            return
        }

        loader = showLoader(this)

        val map = mutableMapOf<String, String>()
        map["guid"] = guid
        map["username"] = username
        map["status"] = "a"
        ApiClient.client.updateProfile(map).enqueue(object :
            Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseBean<ProfileModel>>,
                response: Response<ResponseBean<ProfileModel>>
            ) {
                loader?.dismiss()
                if (response.isSuccessful) {
                    response.body()?.let { bean ->
                        if (bean.code == 0) {
                            showMessage(this@ActSplash, getString(R.string.account_enable_success))
                        } else {
                            loader?.dismiss()
                            showMessage(this@ActSplash, bean.msg.toString())
                        }
                    }
                } else {
                    loader?.dismiss()
                    showMessage(this@ActSplash, getString(R.string.something_went_wrong))
                }
            }

            override fun onFailure(
                call: Call<ResponseBean<ProfileModel>>,
                t: Throwable
            ) {
                loader?.dismiss()
                showMessage(this@ActSplash, t.message.toString())
            }
        })
    }


    /**
     * The lookup branches on the link's mode parameter. A missing link makes every parameter null,
     * which falls through to the normal startup.
     */
    private fun initDeepLink() {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { result: PendingDynamicLinkData? ->
                val deepLink = result?.link
                Log.d("deeplink==>", deepLink.toString())
                val mode = deepLink?.getQueryParameter("mode")
                val actionCode = deepLink?.getQueryParameter("oobCode")
                val continueUrl = deepLink?.getQueryParameter("continueUrl")
                // Splits continueUrl on "email=", and resetPassword takes the last piece. If
                // continueUrl has no such marker, the last piece is the whole continueUrl.
                val param = continueUrl?.split("email=")

                // The squad and event invites store their ids and open home directly, returning
                // before init and getAppVersion, so the video and version flow never navigates
                // from here.
                if(mode == "squadInvite"){

                    Preference.preferenceInstance.writeString("squadid", deepLink?.getQueryParameter("squadid") ?: "")
                    startActivity(Intent(this, ActHome::class.java).apply {
                        putExtra("squadid", deepLink?.getQueryParameter("squadid"))
                    })
                    finish()
                    return@addOnSuccessListener
                }else if(mode == "eventInvite"){

                    Preference.preferenceInstance.writeString("eventid", deepLink?.getQueryParameter("eventid") ?: "")
                    Preference.preferenceInstance.writeString("eventname", deepLink?.getQueryParameter("linkTitle") ?: "")
                    startActivity(Intent(this, ActHome::class.java).apply {
                        putExtra("eventid", deepLink?.getQueryParameter("eventid"))
                    })
                    finish()
                    return@addOnSuccessListener
                }
                else if(mode == "verifyEmail"){
                    // Needs the link to carry oobCode, because the !! throws otherwise. The flow
                    // continues only if applying the code succeeds and the signed-in user's email
                    // matches the stored sign_up_email. The user is then reloaded so that
                    // isEmailVerified reflects the applied code.
                    val auth = Firebase.auth
                    auth.applyActionCode(actionCode!!)
                        .addOnCompleteListener {
                            if (it.isSuccessful) {
                                val email = Preference.preferenceInstance.readString("sign_up_email", "")
                                if (Firebase.auth.currentUser?.email == email) {
                                    Firebase.auth.currentUser?.reload()
                                        ?.addOnCompleteListener {
                                            if (Firebase.auth.currentUser?.isEmailVerified == true) {
                                                // Firebase uid split into dash-separated groups of 6 characters
                                                val uuid = Firebase.auth.currentUser?.uid!!.chunked(6).fold("") { acc, sub -> if (acc.isEmpty()) acc + sub else "$acc-$sub" }
                                                // The user is looked up by the dashed uid. For a
                                                // 28-character uid the groups are 6, 6, 6, 6 and 4
                                                // characters, so "abcdefghijklmnopqrstuvwxyz12"
                                                // becomes "abcdef-ghijkl-mnopqr-stuvwx-yz12".
                                                ApiClient.client.getUserFromUUID(uuid).enqueue(object : Callback<ResponseListBean<ProfileStatusModel>>{
                                                    override fun onResponse(
                                                        call: Call<ResponseListBean<ProfileStatusModel>>,
                                                        response: Response<ResponseListBean<ProfileStatusModel>>
                                                    ) {
                                                        if(response.isSuccessful){
                                                            response.body()?.let { bean ->
                                                                if(bean.code == 0 && bean.data.isNotEmpty()){
                                                                    // Only the first record is read. Status "1" shows
                                                                    // the block_account dialog, "4" the disable_account
                                                                    // dialog, and "3" the suspend screen; any other
                                                                    // status loads the profile. A code 0 reply with no
                                                                    // records falls to the last branch and shows
                                                                    // bean.msg.
                                                                    if(bean.data.first().statusid == "1"){
                                                                        showOptionDialog(
                                                                            ctx,
                                                                            getString(R.string.block_account_alert_title),
                                                                            getString(R.string.block_account_alert_content),
                                                                            getString(R.string.block_account_cancel_btn),
                                                                            getString(R.string.block_account_agree_btn)
                                                                        ){
                                                                            // Option 1 is the agree button; any other choice
                                                                            // just closes the dialog.
                                                                            if (it == 1)
                                                                            {
                                                                                //Open email app
                                                                                val emailIntent = Intent()
                                                                                emailIntent.action = Intent.ACTION_SEND
                                                                                emailIntent.data = Uri.parse("mailto:")
                                                                                emailIntent.type = "text/plain"
                                                                                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                                                                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App Support")

                                                                                // Limits the send intent to one fixed mail app
                                                                                // package. resolveActivity returns null when that
                                                                                // app is not installed, and a message is shown
                                                                                // instead.
                                                                                emailIntent.setPackage("com.google.android.gm");
                                                                                if (emailIntent.resolveActivity(ctx.packageManager) != null) {
                                                                                    startActivity(emailIntent)
                                                                                } else {
                                                                                    showMessage(this@ActSplash, "Please check your mail service settings.")
                                                                                }
                                                                            }
                                                                        }
                                                                    }else if(bean.data.first().statusid == "4"){
                                                                        // The guid and username from the first record are
                                                                        // captured for enableAccount when the user agrees.
                                                                        val guid = bean.data.first().guid
                                                                        val username = bean.data.first().username
                                                                        showOptionDialog(
                                                                            ctx,
                                                                            getString(R.string.disable_account_alert_title),
                                                                            getString(R.string.disable_account_alert_content),
                                                                            getString(R.string.disable_account_cancel_btn),
                                                                            getString(R.string.disable_account_agree_btn)
                                                                        ){
                                                                            if(it == 1)
                                                                                enableAccount(guid, username)
                                                                        }
                                                                    }
                                                                    else if(bean.data.first().statusid == "3"){
                                                                        this@ActSplash.showSuspendAccount()
                                                                    }
                                                                    else{
                                                                        val guid = bean.data.first().guid
                                                                        val username = bean.data.first().username
                                                                        // The email and guid are stored before the profile
                                                                        // download, which then saves the profile and routes
                                                                        // through checkData.
                                                                        Preference.preferenceInstance.writeString("email", bean.data.first().email)
                                                                        Preference.preferenceInstance.writeString("guid", guid)

                                                                        downloadAndSaveUserProfile(guid, username)
                                                                    }
                                                                }else if(bean.code == 2){
                                                                    // Code 2 sends the user to the credential screen
                                                                    // with the dashed uuid and the stored sign-up email.
                                                                    // The return ends this callback.
                                                                    startActivity(Intent(ctx, ActCredential::class.java).apply {
                                                                        putExtra("uuid", uuid)
                                                                        putExtra("email", email)
                                                                    })
                                                                    postDelayed({ finish() }, 500)
                                                                    return
                                                                }else{
                                                                    showMessage(this@ActSplash, bean.msg)
                                                                }
                                                            }
                                                        }else showMessage(this@ActSplash, getString(R.string.something_went_wrong))
                                                    }

                                                    override fun onFailure(
                                                        call: Call<ResponseListBean<ProfileStatusModel>>,
                                                        t: Throwable
                                                    ) {
                                                        showMessage(this@ActSplash, t.message.toString())
                                                    }
                                                })
                                            }
                                        }
                                }
                            }
                        }
                }
                else if(mode == "resetPassword"){
                    // Stores credential_step 5 and the action code for the credential screen. If
                    // oobCode is absent, toString writes the text "null", and normal startup
                    // continues below.
                    Preference.preferenceInstance.writeInt("credential_step", 5)
                    Preference.preferenceInstance.writeString("oobCode", actionCode.toString())
                    // Takes the text after the last "email=" marker in continueUrl, or a fixed
                    // string when continueUrl is null.
                    Preference.preferenceInstance.writeString("email_17", param?.last() ?: "a@a.com")
                    Log.d("423u5", ":: >> "+Preference.preferenceInstance.readString("email_17"))
                }
                // This line is reached for verifyEmail, resetPassword, any other mode, or no link
                // at all. The verifyEmail chain keeps running in parallel with this startup.
                init()
                getAppVersion()
            }
            .addOnFailureListener(this) {
                // On failure the same startup runs with no link handling.
                init()
                getAppVersion()
            }

    }

    /**
     * Chooses the source in order: the remote video when online, then the cached
     * splash_screen.mp4, then the bundled raw resource. Preparation starts only once the texture
     * surface exists. Any exception here, such as from setting a source a second time on resume,
     * is caught and dropped.
     */
    private fun initPlayer() {
        try {

            if(netConnected(this)){
                mediaPlayer.setDataSource(
                    this,
                    Uri.parse("https://media.example/support/splash-video.mp4")
                )

            } else{

                if(File("$filesDir/splash_screen.mp4").exists()){
                    mediaPlayer.setDataSource(
                        this, Uri.parse("$filesDir/splash_screen.mp4")
                    )
                } else {
                    mediaPlayer.setDataSource(
                        this, Uri.parse("android.resource://${this.packageName}/raw/spinnr_splash_screen")
                    )
                }

            }
            // prepareAsync finishes asynchronously, and playback starts here once the player is
            // prepared.
            mediaPlayer.setOnPreparedListener { mp ->
                mp.start()
            }

            // The end of the video is the third source of navigateTo calls, after getRefData and
            // userData.
            mediaPlayer.setOnCompletionListener { mp ->
                navigateTo()
            }

            binding.splash.surfaceTextureListener = object : TextureView.SurfaceTextureListener {

                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    try {
                        // The player draws onto a Surface wrapped around this texture. If this
                        // throws, the exception is dropped and no completion event follows, so the
                        // counter stays below 3 unless navigateTo is called again.
                        mediaPlayer.setSurface(Surface(surface))
                        mediaPlayer.prepareAsync()
                    } catch (e: Exception) {
                    }
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    // Returning false tells the TextureView not to release the SurfaceTexture
                    // itself when it is destroyed.
                    return false
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
        } catch (e: Exception) {
        }
    }

    private fun init() {
        // Resets both stored indexes to 0 on every start through this screen.
        Preference.preferenceInstance.writeInt("home_index", 0)
        Preference.preferenceInstance.writeInt("reel_index", 0)
    }

    private fun getRefData() {
        // navigateTo is called before the request is sent, so this count does not wait for the
        // reply. A code 0 reply is stored through RefDataModel.setRefData whenever it arrives, and
        // failures are ignored.
        navigateTo()
        ApiClient.client.getRefData().enqueue(object : Callback<RefDataModel> {
            override fun onResponse(call: Call<RefDataModel>, response: Response<RefDataModel>) {
                if (response.body()?.code == 0)
                    response.body()?.let { RefDataModel.setRefData(it) }
            }

            override fun onFailure(call: Call<RefDataModel>, t: Throwable) {

            }
        })

    }


    private fun userData() {
        // Only adds one count toward navigateTo's threshold.
        navigateTo()
    }


    // Moves on only after the third call (ref data, user data, video completion)
    private fun navigateTo() {

        // The first two calls only raise the counter, and the third goes on. For example, after
        // getRefData and userData, index is 2, and video completion makes it 3.
        index += 1
        if (index < 3) return
        val spinDuration = 300L
        // Waits 300 ms on the main looper before reading the stored step.
        Handler(Looper.getMainLooper()).postDelayed({
            // Step 1 opens boarding and step 2 opens home; 0 or any other value opens credentials.
            val cls = when(Preference.preferenceInstance.readInt("step")){
                0 ->  ActCredential::class.java
                1 ->  ActBoarding::class.java
                2 ->  ActHome::class.java
                else -> ActCredential::class.java
            }
            startActivity(
                Intent(ctx, cls).apply {
                    putExtra("type", this@ActSplash.intent.getStringExtra("type"))
                    // Incoming extras are passed through. fromguid takes priority over guid and
                    // fromusername over username, and absent extras are passed on as null.
                    putExtra("guid", this@ActSplash.intent.getStringExtra("fromguid") ?: this@ActSplash.intent.getStringExtra("guid"))
                    putExtra("username", this@ActSplash.intent.getStringExtra("fromusername") ?: this@ActSplash.intent.getStringExtra("username"))
                    putExtra("squadid", this@ActSplash.intent.getStringExtra("squadid"))
                    putExtra("chatid", this@ActSplash.intent.getStringExtra("chatid"))
                })
            // The splash closes 500 ms after the next activity is started.
            postDelayed({ finish() }, 500)
        }, spinDuration)

    }
}
