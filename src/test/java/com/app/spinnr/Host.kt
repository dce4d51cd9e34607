package com.app.spinnr

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.util.Size
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.Backend
import backend.Store
import com.app.spinnr.service.ApiClient
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Plays the device for the app under Robolectric: starts the backend stand-in, launches the
 * manifest's launcher activity, starts every activity that the app asks for (a singleTop one on top
 * takes the intent itself), opens the browser's pages at this machine's address, shows the surfaces
 * that it waits for, and runs the main looper while the stand-in's answers come in. Its microphone
 * is the Microphone shadow below (named in robolectric.properties).
 */
object Host {
    val app get() = RuntimeEnvironment.getApplication()
    val activities = mutableListOf<ActivityController<out Activity>>()
    val outside = mutableListOf<Intent>()
    val current: Activity? get() = activities.lastOrNull { !it.get().isFinishing }?.get()

    /** Starts the backend stand-in with empty data, and forgets the previous test's screens. */
    fun startBackend() {
        Backend.start()
        Backend.store = Store()
        activities.clear()
        outside.clear()
        shown.clear()
        // the device has its cameras from the start: CameraX keeps the ones it first finds
        addCameras()
        // every media file plays for a second
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): Activity =
        start(intent)

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // a singleTop activity on top takes the intent itself
        val top = activities.lastOrNull { !it.get().isFinishing && !it.get().isDestroyed }
        if (top?.get()?.javaClass == cls && app.packageManager.getActivityInfo(intent.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)
            return top!!.newIntent(intent).get()
        val controller = Robolectric.buildActivity(cls, intent).setup()
        activities += controller
        return controller.get()
    }

    /** Runs the app until [done] holds, following the activities it starts. */
    fun runUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out on ${describe()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            while (true) {
                val next = shadowOf(app).nextStartedActivity ?: break
                // an intent for another app (browser, mail, store) opens nothing here, but the browser's pages
                if (next.component?.packageName == app.packageName) start(next) else { outside += next; browse(next) }
            }
            current?.let { showSurfaces(it.window.decorView) }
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
        connection.instanceFollowRedirects = false
        val location = connection.getHeaderField("Location").also { connection.disconnect() } ?: return
        val back = Intent(Intent.ACTION_VIEW, Uri.parse(location))
        val target = app.packageManager.resolveActivity(back, 0)?.activityInfo?.takeIf { it.packageName == app.packageName } ?: return
        start(back.setClassName(target.packageName, target.name))
    }

    /** The device answers the activity that the app started for a result (picker, camera). */
    fun answer(action: String, data: Intent?) {
        runUntil { outside.any { it.action == action } }
        shadowOf(current!!).receiveResult(outside.last { it.action == action }, Activity.RESULT_OK, data)
    }

    /** The photo picker hands back a picture that the app reads through its content resolver. */
    fun pickPicture() {
        val picture = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/${System.nanoTime()}")
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStreamSupplier(picture) { jpeg.inputStream() }
        answer(MediaStore.ACTION_PICK_IMAGES, Intent().setData(picture))
    }

    inline fun <reified T : Activity> runUntilShown(timeoutMs: Long = 30_000): T {
        runUntil(timeoutMs) { current is T }
        return current as T
    }

    // A TextureView's surface becomes available once it is on screen.
    private val shown = mutableSetOf<TextureView>()
    private fun showSurfaces(view: View) {
        if (view is TextureView && view.surfaceTextureListener != null && shown.add(view))
            view.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 1920)
        if (view is ViewGroup) for (i in 0 until view.childCount) showSurfaces(view.getChildAt(i))
    }

    fun visibleFragments(activity: Activity) = (activity as? FragmentActivity)?.supportFragmentManager
        ?.fragments?.filter { it.isVisible }.orEmpty()

    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun describe(): String {
        val activity = current ?: return "no activity"
        return "${activity.javaClass.simpleName} " + visibleFragments(activity).joinToString { it.javaClass.simpleName }
    }

    /** Gives the device a back camera ("0") and a front one ("1") that CameraX can open. */
    fun addCameras() {
        val manager = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val sizes = listOf(Size(1280, 720), Size(640, 480), Size(320, 240))
        val map = StreamConfigurationMapBuilder.newBuilder().apply {
            for (format in listOf(ImageFormat.PRIVATE, ImageFormat.YUV_420_888, 0x21)) sizes.forEach { addOutputSize(format, it) }
        }.build()
        for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT)) {
            if (id in manager.cameraIdList) continue
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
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

/** The microphone: a recording, once stopped, leaves an audio file where the app asked for it. */
@Implements(MediaRecorder::class)
class Microphone : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        super.stop()
        outputPath?.let { File(it).writeBytes(byteArrayOf(0, 0, 0, 24) + "ftypM4A ".toByteArray() + ByteArray(12)) }
    }
}
