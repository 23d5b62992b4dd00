/*
 * A password sign-in at the server typed on the private-server screen, checking each outcome
 * through the toast and tryGetCurrentAuthRecord.
 */
package com.evrovik.start

import android.view.View
import com.evrovik.R
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.anonymousUrlObservable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class PasswordSignInTest : StartTestBase() {

    @Test
    fun passwordSignInAtTypedServer() {
        val (_, auth) = driver.firstStartToSignIn()
        driver.tap(auth, R.id.private_login)
        driver.type(auth, R.id.address, url)
        // performClick toggles the box, so it is clicked only when unticked.
        auth.findViewById<android.widget.CheckBox>(R.id.protocol_check_box).let { if (!it.isChecked) it.performClick() }
        driver.tap(auth, R.id.next)
        // Tapping next stores the typed address as the anonymous URL.
        assertEquals(url, anonymousUrlObservable.value)
        // Two up presses lead back from the private-account screen to the password screen.
        driver.up(auth, R.id.toolbar)
        driver.up(auth, R.id.toolbar)

        // Terms not accepted: nothing is sent.
        driver.type(auth, R.id.account, "alice")
        driver.type(auth, R.id.password, "alice-pass")
        driver.tap(auth, R.id.sign_in)
        assertEquals(auth.getString(R.string.have_not_read_protocols), ShadowToast.getTextOfLatestToast())
        // No record is stored.
        assertNull(tryGetCurrentAuthRecord())

        // A wrong password: the server's error shows, the screen stays, nothing is stored.
        driver.signIn(auth, "alice", "not-her-password")
        driver.waitFor("the error") { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.error_4000005) }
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
        // irisUrl is the base URL without its trailing slash, while avatarUrl appends "avatars/"
        // to the base URL as it is.
        assertEquals(url.removeSuffix("/"), record.irisUrl)
        assertEquals("${url}avatars/", record.avatarUrl)
    }
}
