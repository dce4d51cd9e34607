package com.app.spinnr

import android.content.Intent
import android.net.Uri
import backend.Backend
import com.app.spinnr.act.ActAppUpdate
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.act.ActCredential
import com.app.spinnr.act.ActHome
import com.app.spinnr.act.ActSplash
import com.app.spinnr.frag.credential.FragHomeCredential
import com.app.spinnr.util.Preference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

// S1-S4: the app's start, from the launcher
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun backend() = Host.startBackend()

    @Test
    fun newInstallStartsOnTheWelcomeScreen() {
        Host.launch()
        val activity = Host.runUntilShown<ActCredential>()
        // The credential activity can be current before its fragment attaches, so the test also
        // waits for FragHomeCredential.
        Host.runUntil { Host.visibleFragments(activity).any { it is FragHomeCredential } }
        // App.onCreate: first-run theme, cache folders, the bad-word list from moderate_text.php
        assertEquals("systemDefault", Preference.preferenceInstance.readString("appTheme"))
        assertTrue(File(App.appContext.cacheDir, "profiles").isDirectory)
        assertTrue(App.words.containsAll(Backend.store.badWords))
        assertTrue("idiot friend".let { com.app.spinnr.util.isOffendWord(it) })
        assertTrue(File(Host.app.filesDir, "splash_screen.mp4").exists())
    }

    @Test
    fun newerServerVersionHoldsTheAppOnTheUpdateScreenUntilRecheckPasses() {
        Backend.store.appVersion = "1.8.0"
        Host.launch()
        val update = Host.runUntilShown<ActAppUpdate>()
        // Pressing refresh rechecks the version; with the server back at 1.7.1, the same update
        // screen must let the app go on to ActCredential.
        Backend.store.appVersion = "1.7.1"
        update.findViewById<android.view.View>(R.id.refresh).performClick()
        Host.runUntilShown<ActCredential>()
    }

    @Test
    fun aServerVersionWithFewerPartsIsStillNewer() {
        // Passes only if the two-part 2.0 still ranks above the installed version rather than
        // losing for its missing third part.
        Backend.store.appVersion = "2.0"
        Host.launch()
        Host.runUntilShown<ActAppUpdate>()
    }

    @Test
    fun splashRoutesBySavedStepAndHandsOnPushExtras() {
        Host.launch()
        Host.runUntilShown<ActCredential>()
        Preference.preferenceInstance.writeInt("step", 1)
        Host.launch(Intent(Host.app, ActSplash::class.java))
        Host.runUntilShown<ActBoarding>()

        Preference.preferenceInstance.writeInt("step", 7)
        Host.launch(Intent(Host.app, ActSplash::class.java))
        Host.runUntilShown<ActCredential>()

        Preference.preferenceInstance.writeInt("step", 2)
        // fromguid g-1 reaches ActHome's intent as guid g-1, while chatid keeps its key.
        Host.launch(Intent(Host.app, ActSplash::class.java).putExtra("fromguid", "g-1").putExtra("chatid", "c-1"))
        val home = Host.runUntilShown<ActHome>()
        assertEquals("g-1", home.intent.getStringExtra("guid"))
        assertEquals("c-1", home.intent.getStringExtra("chatid"))
    }

    @Test
    fun squadInviteLinkOpensHomeOnTheSquad() {
        // No launch has run yet in this test, so the step goes through a Preference built on
        // Host.app rather than preferenceInstance.
        Preference(Host.app).writeInt("step", 2)
        Host.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/?mode=squadInvite&squadid=sq-9"))
            .setClass(Host.app, ActSplash::class.java))
        val home = Host.runUntilShown<ActHome>()
        assertEquals("sq-9", home.intent.getStringExtra("squadid"))
    }

    @Test
    fun verifyEmailLinkOfABlockedAccountOffersToWriteToSupport() {
        val auth = com.google.firebase.auth.FirebaseAuth.getInstance()
        val email = "blocked@mail.test"
        auth.createUserWithEmailAndPassword(email, "secret-1")
        Host.runUntil { auth.currentUser?.email == email }
        Preference.preferenceInstance.writeString("sign_up_email", email)
        auth.currentUser!!.sendEmailVerification(com.app.spinnr.helper.CommonUtils.getActionSettings(Host.app, email))
        // The backend id is the Firebase uid in six-character chunks joined by hyphens, so uid
        // abcdefghijklmn gives abcdef-ghijkl-mn.
        val uuid = auth.currentUser!!.uid.chunked(6).joinToString("-")
        Backend.store.addUser(uuid, "blocked1", email, "statusid" to "1")

        Host.launch(Intent(Intent.ACTION_VIEW, Uri.parse(com.google.firebase.auth.FirebaseAuth.lastActionLink)).setClass(Host.app, ActSplash::class.java))
        val title = Host.app.getString(R.string.block_account_alert_title)
        // The == true turns the null given while no dialog is up into false, so the wait goes on.
        Host.runUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.let { title in Host.visibleTexts(it.window!!.decorView) } == true }
    }
}
