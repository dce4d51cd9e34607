/*
 * Checks, under Robolectric with a plain Application, that the ids compiled into R resolve in the
 * packaged resources and that key screens inflate into usable views. The first test maps three ids
 * back to their qualified names. The second inflates six layouts with the app theme and asserts
 * that each listed control carries a drawable. It then measures and lays out the video call screen
 * at the display size to check where its end control lands and what its caption holds.
 */
package com.app.spinnr

import android.app.Application
import android.graphics.Rect
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The resource apk that the build links with Debian's aapt answers the ids of the checked-in R.java
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun checkedInIdsResolveInTheLinkedResources() {
        // getResourceName returns "package:type/entry", so an id that points at a different entry
        // in the linked table fails here.
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals("com.app.spinnr:string/app_name", res.getResourceName(R.string.app_name))
        assertEquals("com.app.spinnr:style/Theme.Splash", res.getResourceName(R.style.Theme_Splash))
        assertEquals("com.app.spinnr:xml/provider_path", res.getResourceName(R.xml.provider_path))
    }

    /** The chat, call, squad and event screens' controls that the code makes tappable without giving them an image show their art. */
    @Test
    fun theChatCallSquadAndEventControlsShowAnImage() {
        // Without the theme wrapper, theme attributes that the layouts reference could not resolve
        // during inflation.
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Spinnr))
        val controls = mapOf(
            R.layout.frag_chat to listOf(R.id.back, R.id.audioCall, R.id.videoCall, R.id.replyClose, R.id.gallery, R.id.gif, R.id.recordAudio, R.id.recordVideo, R.id.spinny, R.id.send),
            R.layout.frag_squad_chat to listOf(R.id.back, R.id.info, R.id.replyClose, R.id.gallery, R.id.gif, R.id.recordAudio, R.id.recordVideo, R.id.spinny, R.id.send),
            R.layout.act_video_call to listOf(R.id.pick, R.id.reject, R.id.mute, R.id.videoMute, R.id.speaker, R.id.end),
            R.layout.act_voice_call to listOf(R.id.pick, R.id.reject, R.id.end),
            R.layout.frag_squad_info to listOf(R.id.back, R.id.share, R.id.exit, R.id.chat, R.id.add),
            R.layout.frag_create_event to listOf(R.id.back, R.id.image))
        for ((layout, ids) in controls) {
            val root = inflater.inflate(layout, null)
            // The resource name is the assertion message, so a control with no drawable is
            // reported by its id entry rather than by a bare number.
            for (id in ids) assertNotNull(root.resources.getResourceName(id), root.findViewById<ImageView>(id).drawable)
        }
        // on a screen of the start's size the video call's hang-up stands on screen, and its caption is what the code sets: none
        val call = inflater.inflate(R.layout.act_video_call, null) as ViewGroup
        val screen = call.resources.displayMetrics
        // EXACTLY specs force the root to the full display size, so weights and constraints
        // resolve as they would on a real screen of that size.
        call.measure(MeasureSpec.makeMeasureSpec(screen.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(screen.heightPixels, MeasureSpec.EXACTLY))
        call.layout(0, 0, screen.widthPixels, screen.heightPixels)
        val end = call.findViewById<View>(R.id.end)
        // getDrawingRect gives the control's bounds in its own coordinates, and
        // offsetDescendantRectToMyCoords adds each ancestor's offset, so bottom can be compared
        // with the screen height.
        val bounds = Rect().also { end.getDrawingRect(it); call.offsetDescendantRectToMyCoords(end, it) }
        // A zero height means the control collapsed, and a bottom beyond the screen height means
        // it was pushed off screen.
        assertTrue(bounds.height() > 0 && bounds.bottom <= screen.heightPixels)
        assertEquals("", call.findViewById<TextView>(R.id.text).text.toString())
    }
}
