/*
 * Drives one full app start under Robolectric and reports what it leaves on screen. Host starts
 * the backend and launches the app, then runs it until the splash activity is no longer current.
 * It keeps running for two more seconds of wall-clock time so the next screen can finish starting.
 * Only then does it print the current activity's fragments and texts and draw its decor view to a
 * PNG.
 */
package com.app.spinnr

import android.graphics.Bitmap
import android.graphics.Canvas
import com.app.spinnr.act.ActSplash
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the backend stand-in, launches the launcher activity, lets
 * the app run its own flow, then prints the screen and saves target/start.png.
 * Run with `mvn test -Dtest=Start`; surefire's default patterns leave it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        Host.startBackend()
        Host.launch()
        Host.runUntil { Host.current !is ActSplash }
        val settle = System.currentTimeMillis() + 2_000
        Host.runUntil { System.currentTimeMillis() > settle }

        val activity = Host.current!!
        val root = activity.window.decorView
        println("== Activity on screen: ${activity.javaClass.name}")
        println("== Fragments on screen: " + Host.visibleFragments(activity).joinToString { it.javaClass.name })
        println("== Visible texts:")
        Host.visibleTexts(root).forEach { println("   $it") }

        // coerceAtLeast(1) keeps createBitmap from throwing on a view that was never laid out and
        // so has zero width or height.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Screenshot: ${file.absolutePath}")
    }
}
