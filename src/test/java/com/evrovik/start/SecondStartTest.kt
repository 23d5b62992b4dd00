/*
 * A second start after a password sign-in. Only the in-memory record is cleared, and a new
 * WelcomeActivity must then skip consent and sign-in.
 */
package com.evrovik.start

import com.evrovik.MainActivity
import com.evrovik.R
import com.evrovik.WelcomeActivity
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.anonymousUrlObservable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SecondStartTest : StartTestBase() {

    @Test
    fun secondStartSkipsConsentAndSignIn() {
        // With the address set beforehand, the sign-in goes to this server without the
        // private-server screen.
        anonymousUrlObservable.value = url
        val (_, auth) = driver.firstStartToSignIn()
        driver.signIn(auth, "alice", "alice-pass")
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && auth.isFinishing }

        // A new process: nothing in memory, the record only in storage.
        driver.forget()
        val welcome = driver.launch(WelcomeActivity::class.java)
        // The consent screen finishes at once.
        assertTrue(welcome.isFinishing)
        driver.launchNext(MainActivity::class.java)
        driver.waitFor("the stored record") { tryGetCurrentAuthRecord() != null }
        // A null here means MainActivity started no further activity, so no sign-in was asked for.
        assertNull(driver.nextStarted())
        assertEquals("5f0b00000000000000000001", tryGetCurrentAuthRecord()!!.teamId)
    }
}
