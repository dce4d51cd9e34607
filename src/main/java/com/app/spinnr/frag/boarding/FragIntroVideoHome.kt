/*
 * Runs the sign-up step where a user fills up to five intro clip slots: cv taps open
 * FragIntroVideo and la taps open FragImageAudio. On creation it clears the shared
 * FragIntroVideo.files map, shows a demo video and, 300 ms later, wires taps and thumbnails in
 * setup. A tap on a slot that already holds a clip, either in FragIntroVideo.files or as a saved
 * *_url preference, opens a preview. A tap on an empty slot goes through checkPermission, whose
 * launcher callbacks call it again until both permissions are granted or a settings dialog
 * appears. State is shared through static fields of FragIntroVideo and FragImageAudio and through
 * Preference keys, and onResume refreshes the skip button and the thumbnails once
 * FragIntroVideo.uploaded is set.
 */
package com.app.spinnr.frag.boarding

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.FragIntroVideoHomeBinding
import com.app.spinnr.frag.FragImageAudio
import com.app.spinnr.frag.FragVideoPreview
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Preference
import com.app.spinnr.util.load
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showOptionDialog
import com.bumptech.glide.Glide
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragIntroVideoHome : Fragment() {
    private lateinit var binding: FragIntroVideoHomeBinding
    private lateinit var ctx: ActBoarding
    private var loaded = false
    /**
     * Parallel arrays indexed by slot 0 to 4, where slot i belongs to cv(i+1) and la(i+1). For
     * example, slot 3 is cv4/la4 with the place_video keys. The resolved title strings also serve
     * as the keys of FragIntroVideo.files, so those keys depend on the current string resources.
     */
    private val desc = arrayOf(R.string.intro_desc_1, R.string.intro_desc_2, R.string.intro_desc_3, R.string.intro_desc_4, R.string.intro_desc_5)
    private val title = arrayOf(R.string.intro_title_1, R.string.intro_title_2, R.string.intro_title_3, R.string.intro_title_4, R.string.intro_title_5)
    private val dThumb = arrayOf(R.mipmap.img_intro_1, R.mipmap.img_intro_2, R.mipmap.img_intro_3, R.mipmap.img_intro_4, R.mipmap.img_intro_5)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // On a second onCreateView for the same instance, the already inflated root is returned.
        // Clearing the files, showing the demo video and the delayed setup therefore happen once
        // per fragment instance.
        if (loaded) return binding.root
        loaded = true
        binding = FragIntroVideoHomeBinding.inflate(inflater, container, false)
        ctx = requireContext() as ActBoarding
        // Drops clips held from an earlier pass, so a slot shows as filled only from a saved
        // preference path in setup or from a file recorded after this point.
        FragIntroVideo.files.clear()
        // Records the value 5 under on_boarding_step each time this step is first created.
        Preference.getPreferenceInstance().writeInt("on_boarding_step", 5)
        App.appsFlyerEvent("Signup_Example_Video")

        // Show the welcome demo video as a bottom sheet
        val averageVideo = FragDemoVideo()
        // The demo sheet gets flag, flag2, title and data arguments, with data holding the welcome
        // video address. It is shown through childFragmentManager, so it belongs to this fragment
        // rather than the activity.
        val args = Bundle()
        args.putInt("flag", -1)
        args.putInt("flag2", 1)
        args.putString("title", ctx.getString(R.string.app_name))
        args.putString("data", "https://tutorials.videoapp.example/welcome.m4v")
        averageVideo.arguments = args
        averageVideo.show(childFragmentManager, averageVideo.javaClass.simpleName)
        // Stays hidden until updateButton's reply decides, and updateButton runs on every resume.
        binding.skip.visibility = View.GONE

        // Listeners and thumbnails are attached 300 ms later, so taps in that window do nothing.
        postDelayed({ setup() }, 300)
        return binding.root
    }

    override fun onResume() {
        updateButton()
        // When uploaded is set on return from a recording screen, the skip button reads Next and
        // the filled slots show their clips.
        if (FragIntroVideo.uploaded) {
            binding.skip.text = getString(R.string.next)
            updateVideoPreview()
        }
        super.onResume()
    }

    /**
     * Fetches app configurations for the saved username and guid. A reply with code 1 shows skip
     * when skip_profile_video_creation_on_signup is "yes" or a clip was uploaded. If that setting
     * is absent, visibility is left as it was. Any other code, or a failure, shows skip only when
     * uploaded.
     */
    private fun updateButton() {
        ApiClient.getClient().getAppConfigurations(Preference.getPreferenceInstance().readString("username"), Preference.getPreferenceInstance().readString("guid"), "A")
            .enqueue(object : Callback<ResponseListBean<ResponseListBean.AppConfiguration>> {
                override fun onResponse(call: Call<ResponseListBean<ResponseListBean.AppConfiguration>?>, response: Response<ResponseListBean<ResponseListBean.AppConfiguration>?>) {
                    if (response.body() != null && response.body()!!.code == 1) {
                        if (response.body() != null) {
                            if (response.body()!!.data != null) {
                                for (configuration in response.body()!!.data!!) {
                                    if (configuration.setting_name == "skip_profile_video_creation_on_signup") {
                                        // Worked cases: "no" with uploaded false gives GONE, "no"
                                        // with uploaded true gives VISIBLE, and "yes" always gives
                                        // VISIBLE.
                                        binding.skip.visibility = if (configuration.value == "yes" || FragIntroVideo.uploaded) View.VISIBLE else View.GONE
                                    }
                                }
                            }
                        }
                    } else {
                        binding.skip.visibility = if (FragIntroVideo.uploaded) View.VISIBLE else View.GONE
                    }
                }

                // A network failure follows the same rule as a non-1 code, so skipping then
                // depends only on an upload.
                override fun onFailure(call: Call<ResponseListBean<ResponseListBean.AppConfiguration>?>, t: Throwable) {
                    binding.skip.visibility = if (FragIntroVideo.uploaded) View.VISIBLE else View.GONE
                }
            })
    }

    /**
     * Both launchers are property initializers because registerForActivityResult must run before
     * the fragment is started. Each result re-enters checkPermission with the type and audio of the
     * last request, so the next missing permission is requested in turn.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { checkPermission(pendingType, pendingAudio) }
    private val intentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { checkPermission(pendingType, pendingAudio) }
    /**
     * Type and audio flag of the last checkPermission call, read back by both launcher callbacks.
     * They are empty and false until the first request.
     */
    private var pendingType = ""
    private var pendingAudio = false

    /**
     * Shared by all eleven views registered in setup. The tapped view is disabled for 250 ms, so a
     * double tap cannot open two screens.
     */
    private val click = View.OnClickListener { v ->
        v.isEnabled = false
        postDelayed({ v.isEnabled = true }, 250)
        // Every cv and la branch sets the slot index in both FragIntroVideo and FragImageAudio,
        // because checkPermission reads FragIntroVideo.index to pick the title, description and
        // thumbnail. A slot counts as empty only with no file in FragIntroVideo.files and an empty
        // *_url preference. Then recording starts; otherwise the clip is previewed.
        if (v === binding.cv1) {
            FragIntroVideo.index = 0
            FragImageAudio.index = 0
            if (FragIntroVideo.files[getString(title[0])] == null && Preference.getPreferenceInstance()
                    .readString("name_job_video_url").isEmpty()
            ) {
                checkPermission("name_job_video_url")
            } else previewVideo(0, Preference.getPreferenceInstance().readString("name_job_video_url"))
        } else if (v === binding.cv2) {
            FragIntroVideo.index = 1
            FragImageAudio.index = 1
            if (FragIntroVideo.files[getString(title[1])] == null && Preference.getPreferenceInstance()
                    .readString("hobby_video_url").isEmpty()
            ) {
                checkPermission("hobby_video_url")
            } else previewVideo(1, Preference.getPreferenceInstance().readString("hobby_video_url"))
        } else if (v === binding.cv3) {
            FragIntroVideo.index = 2
            FragImageAudio.index = 2
            if (FragIntroVideo.files[getString(title[2])] == null && Preference.getPreferenceInstance()
                    .readString("pet_video_url").isEmpty()
            ) {
                checkPermission("pet_video_url")
            } else previewVideo(2, Preference.getPreferenceInstance().readString("pet_video_url"))
        } else if (v === binding.cv4) {
            FragIntroVideo.index = 3
            FragImageAudio.index = 3
            if (FragIntroVideo.files[getString(title[3])] == null && Preference.getPreferenceInstance()
                    .readString("place_video_url").isEmpty()
            ) {
                checkPermission("place_video_url")
            } else previewVideo(3, Preference.getPreferenceInstance().readString("place_video_url"))
        } else if (v === binding.cv5) {
            FragIntroVideo.index = 4
            FragImageAudio.index = 4
            if (FragIntroVideo.files[getString(title[4])] == null && Preference.getPreferenceInstance()
                    .readString("meet_video_url").isEmpty()
            ) {
                checkPermission("meet_video_url")
            } else previewVideo(4, Preference.getPreferenceInstance().readString("meet_video_url"))
        } else if (v === binding.la1) {
            FragIntroVideo.index = 0
            FragImageAudio.index = 0
            if (FragIntroVideo.files[getString(title[0])] == null && Preference.getPreferenceInstance()
                    .readString("name_job_video_url").isEmpty()
            ) {
                checkPermission("name_job_video_url", true)
            } else previewVideo(0, Preference.getPreferenceInstance().readString("name_job_video_url"))
        } else if (v === binding.la2) {
            FragIntroVideo.index = 1
            FragImageAudio.index = 1
            if (FragIntroVideo.files[getString(title[1])] == null && Preference.getPreferenceInstance()
                    .readString("hobby_video_url").isEmpty()
            ) {
                checkPermission("hobby_video_url", true)
            } else previewVideo(1, Preference.getPreferenceInstance().readString("hobby_video_url"))
        } else if (v === binding.la3) {
            FragIntroVideo.index = 2
            FragImageAudio.index = 2
            if (FragIntroVideo.files[getString(title[2])] == null && Preference.getPreferenceInstance()
                    .readString("pet_video_url").isEmpty()
            ) {
                checkPermission("pet_video_url", true)
            } else previewVideo(2, Preference.getPreferenceInstance().readString("pet_video_url"))
        } else if (v === binding.la4) {
            FragIntroVideo.index = 3
            FragImageAudio.index = 3
            if (FragIntroVideo.files[getString(title[3])] == null && Preference.getPreferenceInstance()
                    .readString("place_video_url").isEmpty()
            ) {
                checkPermission("place_video_url", true)
            } else previewVideo(3, Preference.getPreferenceInstance().readString("place_video_url"))
        } else if (v === binding.la5) {
            FragIntroVideo.index = 4
            FragImageAudio.index = 4
            if (FragIntroVideo.files[getString(title[4])] == null && Preference.getPreferenceInstance()
                    .readString("meet_video_url").isEmpty()
            ) {
                checkPermission("meet_video_url", true)
            } else previewVideo(4, Preference.getPreferenceInstance().readString("meet_video_url"))
        } else if (v === binding.skip) {
            // After an upload, skip goes straight home. Otherwise a confirmation dialog appears,
            // and only which == 1 logs Signup_Skip_Video and leads home, so any other choice keeps
            // the user here.
            if (FragIntroVideo.uploaded) {
                navigateToHome()
            } else {
                showOptionDialog("Skip Video Profile", "Are you sure? if you don't add a video now, you can browse the app, but not interact with members.", "Add Video", "Skip", true) { which ->
                    if (which == 1) {
                        App.appsFlyerEvent("Signup_Skip_Video")
                        navigateToHome()
                    }
                }
            }
        }
    }

    /**
     * For each slot with a file in FragIntroVideo.files, this hides the placeholder layout and
     * loads the clip's frame. Through loadCacheFile it also saves the path under the slot's
     * *_video key, which setup reads on a later fragment instance. Unlike setup, it does not make
     * the pi views visible.
     */
    private fun updateVideoPreview() {
        val data1 = FragIntroVideo.files[getString(title[0])] as String?
        if (data1 != null) {
            binding.ll1.visibility = View.GONE
            loadCacheFile(binding.iv1, data1, "name_job_video")
        }
        val data2 = FragIntroVideo.files[getString(title[1])] as String?
        if (data2 != null) {
            binding.ll2.visibility = View.GONE
            loadCacheFile(binding.iv2, data2, "hobby_video")
        }
        val data3 = FragIntroVideo.files[getString(title[2])] as String?
        if (data3 != null) {
            binding.ll3.visibility = View.GONE
            loadCacheFile(binding.iv3, data3, "pet_video")
        }
        val data4 = FragIntroVideo.files[getString(title[3])] as String?
        if (data4 != null) {
            binding.ll4.visibility = View.GONE
            loadCacheFile(binding.iv4, data4, "place_video")
        }
        val data5 = FragIntroVideo.files[getString(title[4])] as String?
        if (data5 != null) {
            binding.ll5.visibility = View.GONE
            loadCacheFile(binding.iv5, data5, "meet_video")
        }
    }

    /**
     * Persists data under key before loading, so every clip shown this way is remembered across
     * instances. The progress drawable spins in the primaryDark color until Glide delivers the
     * frame.
     */
    private fun loadCacheFile(iv: ImageView, data: String, key: String) {
        Preference.getPreferenceInstance().writeString(key, data)
        Log.e(key, "----------" + Preference.getPreferenceInstance().readString(key))
        val circularProgressDrawable = CircularProgressDrawable(ctx)
        circularProgressDrawable.centerRadius = 25f
        circularProgressDrawable.strokeWidth = 4f
        circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(ctx, R.color.primaryDark))
        circularProgressDrawable.start()
        // frame(1000000) asks Glide for the video frame at 1,000,000 microseconds, one second in.
        // into() replaces any earlier request on the same ImageView, such as the stock thumbnail
        // set in setup.
        Glide.with(iv).load(data).frame(1000000).placeholder(circularProgressDrawable).into(iv)
    }

    /**
     * Runs after the 300 ms delay from onCreateView. It attaches the listener, loads the stock
     * thumbnails, restores the saved clips and starts the demo GIF. The stock loads must come
     * before the restore blocks so that a saved clip's frame wins.
     */
    private fun setup() {
        binding.cv1.setOnClickListener(click)
        binding.la1.setOnClickListener(click)
        binding.cv2.setOnClickListener(click)
        binding.la2.setOnClickListener(click)
        binding.cv3.setOnClickListener(click)
        binding.la3.setOnClickListener(click)
        binding.cv4.setOnClickListener(click)
        binding.la4.setOnClickListener(click)
        binding.cv5.setOnClickListener(click)
        binding.la5.setOnClickListener(click)
        binding.skip.setOnClickListener(click)

        // Stock thumbnails for every slot, each with 15f as the second argument to load. The
        // blocks below replace them for slots that have a saved local clip.
        binding.iv1.load("https://tutorials.videoapp.example/support/signup-video-thumbnails-1.png", 15f)
        binding.iv2.load("https://tutorials.videoapp.example/support/signup-video-thumbnails-2.png", 15f)
        binding.iv3.load("https://tutorials.videoapp.example/support/signup-video-thumbnails-3.png", 15f)
        binding.iv4.load("https://tutorials.videoapp.example/support/signup-video-thumbnails-4.png", 15f)
        binding.iv5.load("https://tutorials.videoapp.example/support/signup-video-thumbnails-5.png", 15f)

        // A non-empty name_job_video path hides ll1, shows pi1 and loads that clip's frame, and
        // slots 2 to 5 follow the same pattern. loadCacheFile writes the same value back to the
        // same key.
        if (Preference.getPreferenceInstance().readString("name_job_video").length > 0) {
            binding.ll1.visibility = View.GONE
            binding.pi1.visibility = View.VISIBLE
            loadCacheFile(binding.iv1, Preference.getPreferenceInstance().readString("name_job_video"), "name_job_video")
        }
        if (Preference.getPreferenceInstance().readString("hobby_video").isNotEmpty()) {
            binding.ll2.visibility = View.GONE
            binding.pi2.visibility = View.VISIBLE
            loadCacheFile(binding.iv2, Preference.getPreferenceInstance().readString("hobby_video"), "hobby_video")
        }
        if (Preference.getPreferenceInstance().readString("pet_video").isNotEmpty()) {
            binding.ll3.visibility = View.GONE
            binding.pi3.visibility = View.VISIBLE
            loadCacheFile(binding.iv3, Preference.getPreferenceInstance().readString("pet_video"), "pet_video")
        }
        if (Preference.getPreferenceInstance().readString("place_video").isNotEmpty()) {
            binding.ll4.visibility = View.GONE
            binding.pi4.visibility = View.VISIBLE
            loadCacheFile(binding.iv4, Preference.getPreferenceInstance().readString("place_video"), "place_video")
        }
        if (Preference.getPreferenceInstance().readString("meet_video").isNotEmpty()) {
            binding.ll5.visibility = View.GONE
            binding.pi5.visibility = View.VISIBLE
            loadCacheFile(binding.iv5, Preference.getPreferenceInstance().readString("meet_video"), "meet_video")
        }

        // The demo animation plays in binding.gif regardless of which slots are filled.
        Glide.with(ctx).asGif().load(R.mipmap.gif_video_demo).into(binding.gif)
    }

    /**
     * A file in FragIntroVideo.files wins over url. The click handler calls this only when the
     * slot has a file or a non-empty url, so on that route the path is never the empty default.
     */
    private fun previewVideo(index: Int, url: String = "") {
        if (FragIntroVideo.files[getString(title[index])] != null) {
            val data = FragIntroVideo.files[getString(title[index])] as String?
            val fragVideoPreview = FragVideoPreview()
            val args = Bundle()
            args.putString("path", data)
            args.putString("title", getString(title[index]))
            fragVideoPreview.arguments = args
            ctx.navigateTo(fragVideoPreview)
        } else {
            val fragVideoPreview = FragVideoPreview()
            val args = Bundle()
            args.putString("path", url)
            args.putString("title", getString(title[index]))
            fragVideoPreview.arguments = args
            ctx.navigateTo(fragVideoPreview)
        }
    }

    /**
     * When both CAMERA and RECORD_AUDIO are granted, this navigates to the recorder. Otherwise
     * camera is requested before audio. The ftp_* flags default to true, so each permission gets
     * one direct request even before the system allows a rationale. After that, a request is made
     * only while a rationale is allowed. Past that point the dialog offers the app settings page,
     * and Cancel closes it.
     */
    private fun checkPermission(type: String = "", audio: Boolean = false) {
        // Saved first, so a callback from either launcher re-enters with the same slot and mode.
        pendingType = type
        pendingAudio = audio
        // Trace on a fresh install with nothing granted: ftp_camera is true, so it is cleared and
        // CAMERA is requested. If CAMERA is granted, the callback reaches the RECORD_AUDIO branch,
        // where ftp_record is true, so audio is requested. Once both are granted, this first
        // branch navigates.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            if (audio) {
                // With index 1 and audio set, FragImageAudio gets title[1], desc[1] and type
                // hobby_video_url. The index is not a parameter, so it must already be set by the
                // click handler.
                FragImageAudio.title = getString(title[FragIntroVideo.index])
                FragImageAudio.desc = getString(desc[FragIntroVideo.index])
                FragImageAudio.type = type
                ctx.navigateTo(FragImageAudio())
            } else {
                FragIntroVideo.title = getString(title[FragIntroVideo.index])
                FragIntroVideo.desc = getString(desc[FragIntroVideo.index])
                // Only the video path passes a placeholder thumbnail, taken from dThumb at the
                // same index.
                FragIntroVideo.dThumb = dThumb[FragIntroVideo.index]
                FragIntroVideo.type = type
                ctx.navigateTo(FragIntroVideo())
            }
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || Preference.getPreferenceInstance().readBoolean("ftp_camera", true)) {
            // The flag is cleared before launching, so after a denial this branch runs again only
            // while the system allows a rationale for CAMERA.
            Preference.getPreferenceInstance().writeBoolean("ftp_camera", false)
            permissionLauncher.launch(Manifest.permission.CAMERA)
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) || Preference.getPreferenceInstance().readBoolean("ftp_record", true)) {
            // Same one-time rule for RECORD_AUDIO, which is reached only after the CAMERA branch
            // has been passed over.
            Preference.getPreferenceInstance().writeBoolean("ftp_record", false)
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            showOptionDialog(getString(R.string.permission_alert), getString(R.string.record_video_permission), getString(R.string.cancel),
                getString(R.string.setting)
            ) { which ->
                if (which == 1) {
                    // Opens this app's details page in Settings. Its result goes through
                    // intentLauncher, which runs checkPermission again with the saved type and
                    // audio flag.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", ctx.packageName, null)
                    intentLauncher.launch(intent)
                } else {
                    // Cancel leaves the permissions as they are.
                }
            }
        }
    }

    private fun navigateToHome() {
        // Writes step 2 before leaving. The boarding activity finishes 500 ms after ActHome
        // starts, which removes it from the back stack so Back from home does not return here.
        Preference.getPreferenceInstance().writeInt("step", 2)
        startActivity(Intent(ctx, ActHome::class.java))
        postDelayed({ requireActivity().finish() }, 500)
    }
}
