package com.app.spinnr

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.Backend
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * Plays the device for the app under Robolectric: starts the backend stand-in, launches the
 * manifest's launcher activity, starts every activity that the app asks for, shows the surfaces
 * that it waits for, and runs the main looper while the stand-in's answers come in.
 */
object Host {
    val app get() = RuntimeEnvironment.getApplication()
    val activities = mutableListOf<ActivityController<out Activity>>()
    val outside = mutableListOf<Intent>()
    val current: Activity? get() = activities.lastOrNull { !it.get().isFinishing }?.get()

    fun startBackend() {
        Backend.start()
        // every media file plays for a second
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): Activity =
        start(intent)

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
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
                // an intent for another app (browser, mail, store) opens nothing here
                if (next.component?.packageName == app.packageName) start(next) else outside += next
            }
            current?.let { showSurfaces(it.window.decorView) }
            Thread.sleep(20)
        }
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
}
