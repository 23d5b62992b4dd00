/*
 * Signs in with an SMS code. The first link of the sign-in hint opens the phone screen, and
 * sending the code starts a resend countdown. A wrong code shows the server's error. The right
 * code leads to a team list or straight into the app, depending on how many teams the number has.
 * The phone screen is reused for the second number by popping back to it.
 */
package com.evrovik.auth

import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.anonymousUrlObservable
import com.evrovik.start.StartTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import standin.smsCode

class SmsCodeSignInTest : StartTestBase() {

    @Test
    fun codeSignInShowsTeamsForSeveralAndSignsInToOne() {
        anonymousUrlObservable.value = url
        val (_, auth) = driver.firstStartToSignIn()
        driver.tapLink(auth, R.id.title_hint, 0)
        assertEquals(R.id.phoneFragment, driver.destination(auth))

        // Bob's number: the sign-in scope's config lets the SMS go without a captcha.
        driver.type(auth, R.id.phone, "13800000002")
        driver.tick(auth, R.id.protocol_check_box)
        driver.tap(auth, R.id.next)
        driver.waitFor("the code screen") { driver.destination(auth) == R.id.codeFragment }
        val again = auth.findViewById<android.widget.TextView>(R.id.again)
        // The resend label changes once the countdown runs, and while it runs the button is
        // disabled.
        driver.waitFor("the countdown") { again.text.toString() != auth.getString(R.string.resend_sms) }
        assertFalse(again.isEnabled)

        // A wrong code: the server's error, no record.
        val code = server.smsCode("signin", "13800000002")
        // The typed code always differs from the real one: when the real code is 000000, 111111 is
        // typed instead.
        driver.type(auth, R.id.code_edit_text, if (code == "000000") "111111" else "000000")
        driver.waitFor("the error") { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.error_4000001) }
        assertNull(tryGetCurrentAuthRecord())

        // Two teams: the team list.
        driver.type(auth, R.id.code_edit_text, code)
        driver.waitFor("the team list") { driver.destination(auth) == R.id.teamsFragment }
        assertEquals(R.id.teamsFragment, driver.destination(auth))

        // Alice's number, one team: signed in straight away.
        driver.navController(auth, R.id.navHostFragment).popBackStack(R.id.phoneFragment, false)
        driver.idle()
        driver.type(auth, R.id.phone, "13800000001")
        driver.tap(auth, R.id.next)
        driver.waitFor("the code screen") { driver.destination(auth) == R.id.codeFragment }
        driver.type(auth, R.id.code_edit_text, server.smsCode("signin", "13800000001"))
        // With a single team the code signs in directly, and the auth screen finishes.
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && auth.isFinishing }
        assertEquals("5f0b00000000000000000001", tryGetCurrentAuthRecord()!!.teamId)
        assertEquals("5f0a00000000000000000001", tryGetCurrentAuthRecord()!!.userId)
    }
}
