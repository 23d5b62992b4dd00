package com.evrovik.start

import android.view.View
import com.evrovik.MainActivity
import com.evrovik.R
import com.evrovik.WelcomeActivity
import com.evrovik.auth.AuthActivity
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.anonymousUrlObservable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** The start path through the real activities, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StartTest {

    private val server = StandInServer()
    private lateinit var url: String
    private val driver by lazy { StartDriver() }

    @Before
    fun setUp() {
        url = server.start("stubs/server/seed.json")
        driver.startApplication()
        driver.clearStoredRecord()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun firstStartShowsConsentThenPasswordSignIn() {
        val welcome = driver.launch(WelcomeActivity::class.java)
        assertTrue(welcome.findViewById<View>(R.id.agree).isShown)
        driver.tap(welcome, R.id.agree)
        assertTrue(welcome.isFinishing)
        driver.launchNext(MainActivity::class.java)
        val auth = driver.launchNext(AuthActivity::class.java) as AuthActivity
        driver.waitFor("the sign-in screen") {
            driver.navController(auth, R.id.navHostFragment).currentDestination?.id == R.id.signInPasswordFragment
        }
    }

    @Test
    fun passwordSignInAtTypedServer() {
        val (_, auth) = driver.firstStartToSignIn()
        driver.tap(auth, R.id.private_login)
        driver.type(auth, R.id.address, url)
        auth.findViewById<android.widget.CheckBox>(R.id.protocol_check_box).isChecked = true
        driver.tap(auth, R.id.next)
        assertEquals(url, anonymousUrlObservable.value)
        driver.up(auth, R.id.toolbar)
        driver.up(auth, R.id.toolbar)

        // A wrong password: the server's error shows, the screen stays, nothing is stored.
        driver.signIn(auth, "alice", "not-her-password")
        driver.waitFor("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(auth.getString(R.string.error_4000005), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.signInPasswordFragment, driver.navController(auth, R.id.navHostFragment).currentDestination?.id)
        assertFalse(auth.isFinishing)
        assertNull(tryGetCurrentAuthRecord())

        // The right one, of a one-team account: the record with the server's config, and the end.
        driver.type(auth, R.id.password, "alice-pass")
        driver.tap(auth, R.id.sign_in)
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && auth.isFinishing }
        val record = tryGetCurrentAuthRecord()!!
        assertEquals("5f0b00000000000000000001", record.teamId)
        assertEquals("5f0a00000000000000000001", record.userId)
        assertEquals(url, record.baseUrl)
        assertEquals(url.removeSuffix("/"), record.irisUrl)
        assertEquals("${url}avatars/", record.avatarUrl)
    }

    @Test
    fun twoTeamAccountSignsInToTheChosenTeam() {
        anonymousUrlObservable.value = url
        val (_, auth) = driver.firstStartToSignIn()
        driver.signIn(auth, "bob", "bob-pass")
        driver.waitFor("the team list") { driver.findText(auth.window.decorView, "Southwind") != null }
        assertEquals(R.id.teamsFragment, driver.navController(auth, R.id.navHostFragment).currentDestination?.id)
        (driver.findText(auth.window.decorView, "Southwind")!!.parent as View).performClick()
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && auth.isFinishing }
        assertEquals("5f0b00000000000000000002", tryGetCurrentAuthRecord()!!.teamId)
        assertEquals("5f0a00000000000000000002", tryGetCurrentAuthRecord()!!.userId)
    }

    @Test
    fun secondStartSkipsConsentAndSignIn() {
        anonymousUrlObservable.value = url
        val (_, auth) = driver.firstStartToSignIn()
        driver.signIn(auth, "alice", "alice-pass")
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && auth.isFinishing }

        // A new process: nothing in memory, the record only in storage.
        driver.forget()
        val welcome = driver.launch(WelcomeActivity::class.java)
        assertTrue(welcome.isFinishing)
        driver.launchNext(MainActivity::class.java)
        driver.waitFor("the stored record") { tryGetCurrentAuthRecord() != null }
        assertNull(driver.nextStarted())
        assertEquals("5f0b00000000000000000001", tryGetCurrentAuthRecord()!!.teamId)
    }
}
