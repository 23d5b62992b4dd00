/*
 * Signs in to a private server address with account and password. A wrong password gives the
 * server's error and no record. The next attempt for the same name is then held behind a captcha
 * whose code is read from the server. A new captcha shows up as a change in the server's last
 * captcha id.
 */
package com.evrovik.auth

import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.anonymousUrlObservable
import com.evrovik.start.StartTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import standin.captchaCode
import standin.lastCaptchaAid

class PrivateAccountSignInTest : StartTestBase() {

    @Test
    fun privateAccountAsksCaptchaAfterAFailedSignIn() {
        val (_, auth) = driver.firstStartToSignIn()
        // Choosing a private server stores the typed address as the anonymous URL and moves on to
        // the account screen.
        driver.tap(auth, R.id.private_login)
        driver.type(auth, R.id.address, url)
        driver.tick(auth, R.id.protocol_check_box)
        driver.tap(auth, R.id.next)
        assertEquals(url, anonymousUrlObservable.value)
        assertEquals(R.id.accountFragment, driver.destination(auth))

        // A wrong password: no captcha yet, the server's error.
        driver.type(auth, R.id.account, "carol")
        driver.type(auth, R.id.password, "wrong-pass")
        driver.tap(auth, R.id.btnLogin)
        driver.waitFor("the error") { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.error_4000005) }
        assertNull(tryGetCurrentAuthRecord())

        // After a failure the name needs the captcha before its sign-in.
        val before = server.lastCaptchaAid()
        driver.type(auth, R.id.password, "carol-pass")
        driver.tap(auth, R.id.btnLogin)
        // A changed id means the server issued a captcha for this attempt.
        driver.waitFor("the captcha") { server.lastCaptchaAid() != before }
        driver.answerCaptcha(server.captchaCode(server.lastCaptchaAid()))
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && auth.isFinishing }
        // The record carries the team, the user and the private address it signed in at.
        assertEquals("5f0b00000000000000000001", tryGetCurrentAuthRecord()!!.teamId)
        assertEquals("5f0a00000000000000000003", tryGetCurrentAuthRecord()!!.userId)
        assertEquals(url, tryGetCurrentAuthRecord()!!.baseUrl)
    }
}
