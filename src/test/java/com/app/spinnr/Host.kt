package com.app.spinnr

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.location.Address
import android.location.Geocoder
import android.media.MediaRecorder
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.util.Size
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.fragment.app.FragmentActivity
import backend.Backend
import backend.Store
import backend.boarding
import com.app.spinnr.service.ApiClient
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Locale
import kotlin.math.pow

/**
 * Plays the device for the app under Robolectric: starts the backend stand-in, launches the
 * manifest's launcher activity, starts every activity that the app asks for (a singleTop one on top
 * takes the intent itself), opens the browser's pages at this machine's address, shows the surfaces
 * that it waits for, and runs the main looper while the stand-in's answers come in. Its microphone
 * is the Microphone shadow below (named in robolectric.properties).
 */
object Host {
    /**
     * Read on each use, so it always returns the application of the test that is running now.
     */
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every controller built by start, in launch order. Finished activities stay in the list, so
     * readers filter them by isFinishing or isDestroyed.
     */
    val activities = mutableListOf<ActivityController<out Activity>>()
    /**
     * Intents for other packages, including their services, kept until answer removes the one it
     * replies to. Host is an object that outlives a test, so startBackend empties this list.
     */
    val outside = mutableListOf<Intent>()
    /**
     * Null when the list is empty or every activity is finishing. After a singleTop relaunch the
     * same instance stays the answer.
     */
    val current: Activity? get() = activities.lastOrNull { !it.get().isFinishing }?.get()

    /** Starts the backend stand-in with empty data, and forgets the previous test's screens. */
    fun startBackend() {
        // A fresh Store replaces whatever data the last test left. The lists are cleared because
        // this object lives for the whole JVM.
        Backend.start()
        Backend.store = Store()
        activities.clear()
        outside.clear()
        shown.clear()
        // a new install: its push subscriptions go with the old one
        FirebaseMessaging.getInstance().topics.clear()
        // the device has its cameras from the start: CameraX keeps the ones it first finds, so the
        // previous test's CameraX (on that test's device) is shut down, to start again on this one
        val shutdown = ProcessCameraProvider.shutdown()
        // Idles the main looper in 10 ms steps until the shutdown future is done, so the cameras
        // added next are the ones a new provider finds.
        while (!shutdown.isDone) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        addCameras()
        // every media file plays for a second
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    /**
     * The default is the manifest's launcher intent. The !! fails the test when the package
     * declares none.
     */
    fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): Activity =
        start(intent)

    /**
     * The cast of the class from Class.forName cannot be checked at run time, hence the
     * suppression.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity {
        // an implicit intent (a push's click_action) opens the activity that the manifest gives it
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        val cls = Class.forName(name) as Class<Activity>
        // a singleTop activity on top takes the intent itself
        val top = activities.lastOrNull { !it.get().isFinishing && !it.get().isDestroyed }
        // Only when the top live activity has the same class and its manifest entry is singleTop
        // does the intent reach onNewIntent on that instance. Every other case builds a new
        // activity, even of a class already in the list.
        if (top?.get()?.javaClass == cls && app.packageManager.getActivityInfo(ComponentName(app, cls), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)
            return top!!.newIntent(intent).get()
        // setup drives the new activity through create, start, resume and visible before it is
        // recorded and returned.
        val controller = Robolectric.buildActivity(cls, intent).setup()
        activities += controller
        return controller.get()
    }

    /** Runs the app until [done] holds, following the activities it starts. */
    @Suppress("UNCHECKED_CAST")
    fun runUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
        // The deadline is wall-clock time, while each pass moves the looper's virtual clock by 100
        // ms. With the default 30 000 ms and a 20 ms sleep, a test gets at most about 1500 passes.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // The failure message names the current activity and its visible fragments, taken from
            // describe.
            check(System.currentTimeMillis() < end) { "timed out on ${describe()}" }
            // Runs whatever was posted or delayed into the next 100 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            while (true) {
                // Drains every activity intent queued during the idle, so an activity started from
                // another's onCreate is also built in this same pass.
                val next = shadowOf(app).nextStartedActivity ?: break
                // an intent for another app (browser, mail, store) opens nothing here, but the browser's pages
                if (next.component?.packageName == app.packageName) start(next) else { outside += next; browse(next) }
            }
            // the services that the app starts run their command
            while (true) {
                // A service of this app is built, given one startCommand with flags 0 and startId
                // 1, and destroyed in the same pass. A service intent for another package is only
                // recorded in outside.
                val next = shadowOf(app).nextStartedService ?: break
                if (next.component?.packageName != app.packageName) outside += next
                else Robolectric.buildService(Class.forName(next.component!!.className) as Class<Service>, next).create().startCommand(0, 1).destroy()
            }
            // Runs after the new activities are built, so their TextureViews get a surface in this
            // same pass.
            current?.let { showSurfaces(it.window.decorView) }
            // The real sleep gives work on other threads, such as network and disk, time to
            // progress before done is checked again.
            Thread.sleep(20)
        }
    }

    /**
     * The browser: it loads a page at this machine's address, and a redirect from there to an
     * address that an activity of the app declares opens that activity.
     */
    private fun browse(intent: Intent) {
        val page = intent.dataString?.takeIf { intent.action == Intent.ACTION_VIEW && it.startsWith(ApiClient.BASE_URL) } ?: return
        val connection = URL(page).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header stays readable. A page that sends no
        // such header ends the browse.
        connection.instanceFollowRedirects = false
        // Reading the header sends the request. The connection is closed before the header is
        // used.
        val location = connection.getHeaderField("Location").also { connection.disconnect() } ?: return
        val back = Intent(Intent.ACTION_VIEW, Uri.parse(location))
        // The redirect target is started only when it resolves to one of this app's activities.
        // Targets handled by another package, or by none, are dropped.
        if (app.packageManager.resolveActivity(back, 0)?.activityInfo?.packageName == app.packageName) start(back)
    }

    /** The device answers the activity that the app started for a result (picker, camera), once. */
    fun answer(action: String, data: Intent?) {
        // Waits until the app has asked, then answers the newest matching request. Older requests
        // with the same action stay in outside.
        runUntil { outside.any { it.action == action } }
        val asked = outside.last { it.action == action }
        outside.remove(asked)
        // The result is always RESULT_OK and goes to current, which must be the activity that
        // asked. A null current fails here.
        shadowOf(current!!).receiveResult(asked, Activity.RESULT_OK, data)
    }

    /** The photo picker hands back a picture that the app reads through its content resolver. */
    fun pickPicture() {
        // The nanoTime suffix gives each call its own URI, so a second pick in the same test
        // registers a separate stream.
        val picture = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/${System.nanoTime()}")
        // A 400 by 300 bitmap, compressed as JPEG at quality 90. Every read of the URI gets a new
        // stream over these same bytes.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStreamSupplier(picture) { jpeg.inputStream() }
        answer(MediaStore.ACTION_PICK_IMAGES, Intent().setData(picture))
    }

    /**
     * Inline with a reified T, so the is and as checks test T itself. The cast cannot fail,
     * because runUntil returns only once current is a T.
     */
    inline fun <reified T : Activity> runUntilShown(timeoutMs: Long = 30_000): T {
        runUntil(timeoutMs) { current is T }
        return current as T
    }

    // A TextureView's surface becomes available once it is on screen.
    private val shown = mutableSetOf<TextureView>()
    /**
     * Walks the view tree depth first. The shown set makes onSurfaceTextureAvailable fire once per
     * view, even though runUntil calls this on every pass.
     */
    private fun showSurfaces(view: View) {
        // A TextureView with no listener yet is skipped without being added, so it gets its
        // surface on a later pass once a listener is set.
        if (view is TextureView && view.surfaceTextureListener != null && shown.add(view))
            // Every surface is reported as 1080 by 1920, whatever size the view was laid out at.
            view.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 1920)
        if (view is ViewGroup) for (i in 0 until view.childCount) showSurfaces(view.getChildAt(i))
    }

    /**
     * Empty for an activity that is not a FragmentActivity. Only the activity's own fragment
     * manager is read, not child fragments.
     */
    fun visibleFragments(activity: Activity) = (activity as? FragmentActivity)?.supportFragmentManager
        ?.fragments?.filter { it.isVisible }.orEmpty()

    /**
     * Collects texts in tree order. A hidden parent cuts off its whole subtree, and blank texts
     * are dropped. EditTexts and buttons count too, since they are TextViews.
     */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * For example, an activity's class name followed by the names of its visible fragments,
     * separated by commas.
     */
    fun describe(): String {
        val activity = current ?: return "no activity"
        return "${activity.javaClass.simpleName} " + visibleFragments(activity).joinToString { it.javaClass.simpleName }
    }

    /** Gives the device a back camera ("0") and a front one ("1") that CameraX can open. */
    fun addCameras() {
        val manager = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val sizes = listOf(Size(1280, 720), Size(640, 480), Size(320, 240))
        val map = StreamConfigurationMapBuilder.newBuilder().apply {
            // Every size is added for each of the three formats, so each format offers 1280x720,
            // 640x480 and 320x240.
            for (format in listOf(ImageFormat.PRIVATE, ImageFormat.YUV_420_888, 0x21)) sizes.forEach { addOutputSize(format, it) }
        }.build()
        for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT)) {
            // An id that is already present is skipped, so a test may call addCameras again after
            // startBackend has.
            if (id in manager.cameraIdList) continue
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            // Every camera gets LIMITED hardware level, a sensor turned 90 degrees and the same
            // shared stream map. Only the facing differs.
            Shadow.extract<ShadowCameraCharacteristics>(characteristics).apply {
                set(CameraCharacteristics.LENS_FACING, facing)
                set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
                set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
                set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map)
            }
            shadowOf(manager).addCamera(id, characteristics)
        }
    }
}

/**
 * The device's geocoder, for a test class that names it in its @Config shadows: a position gives
 * the address of the nearest place that the Places stand-in knows ("city, region, country").
 */
@Implements(Geocoder::class)
class DeviceGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
        // The nearest place is chosen by the sum of squared differences in degrees of latitude and
        // longitude, with no projection. When the store has no places, the result is empty.
        val place = Backend.store.boarding.places.minByOrNull { (it.lat - latitude).pow(2) + (it.lng - longitude).pow(2) } ?: return emptyList()
        // For example, a description of "Boston, MA, USA" gives locality Boston, region MA and
        // country USA. In a two-part description, the first part serves as both locality and
        // region.
        val parts = place.description.split(", ")
        // A single address, cut by take to maxResults, so a maxResults of 0 gives an empty list.
        return listOf(Address(Locale.getDefault()).apply {
            locality = parts.first(); adminArea = parts[parts.size - 2]; countryName = parts.last()
            setLatitude(place.lat); setLongitude(place.lng)
        }).take(maxResults)
    }
}

/** The microphone: a recording, once stopped, leaves an audio file where the app asked for it. */
@Implements(MediaRecorder::class)
class Microphone : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        // super.stop runs first, so the shadow records its state change. Then, when the app set an
        // output path, a file of 4 + 8 + 12 = 24 bytes is written there, leaving a non-empty
        // recording behind.
        super.stop()
        outputPath?.let { File(it).writeBytes(byteArrayOf(0, 0, 0, 24) + "ftypM4A ".toByteArray() + ByteArray(12)) }
    }
}
