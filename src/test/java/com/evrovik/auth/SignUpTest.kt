/*
 * Signs up a new phone number. The sign-up step needs a captcha: a wrong answer is refused and a
 * retry brings a fresh captcha, while the right answer sends the SMS code. The code leads to team
 * setup, where the password rules are checked before the team is created. The created team is then
 * looked up in the server's seed by the record's team id.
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
import standin.smsCode

class SignUpTest : StartTestBase() {

    @Test
    fun signUpAsksCaptchaThenCreatesTheTeam() {
        anonymousUrlObservable.value = url
        val (_, auth) = driver.firstStartToSignIn()
        // Link 0 of the sign-up text turns the screen to sign-up, as the title check shows.
        driver.tapLink(auth, R.id.sign_up, 0)
        assertEquals(auth.getString(R.string.sign_up_title), auth.findViewById<android.widget.TextView>(R.id.title).text.toString())
        driver.type(auth, R.id.phone, "13900000009")
        driver.tick(auth, R.id.protocol_check_box)

        // The sign-up scope asks for the captcha: a wrong answer is refused and no SMS goes.
        driver.tap(auth, R.id.next)
        driver.answerCaptcha("0000")
        driver.waitFor("the captcha error") { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.error_4000009) }
        assertEquals("", server.smsCode("signup", "13900000009"))

        val refused = server.lastCaptchaAid()
        // Tapping next again makes the server issue another captcha, which shows up as a different
        // last id.
        driver.tap(auth, R.id.next)
        driver.waitFor("a new captcha") { server.lastCaptchaAid() != refused }
        driver.answerCaptcha(server.captchaCode(server.lastCaptchaAid()))
        driver.waitFor("the code screen") { driver.destination(auth) == R.id.codeFragment }

        // A new number has no team: the team is set up.
        driver.type(auth, R.id.code_edit_text, server.smsCode("signup", "13900000009"))
        driver.waitFor("the team setup") { driver.destination(auth) == R.id.setupTeamFragment }
        driver.type(auth, R.id.account, "Eastwind")
        driver.tick(auth, R.id.radio)
        // An empty password is refused as well.
        driver.tap(auth, R.id.finish)
        // The toast shown when finish is tapped with no password typed.
        assertEquals("密码由数字和字母组成", ShadowToast.getTextOfLatestToast())
        driver.type(auth, R.id.password, "onlyletters")
        driver.tap(auth, R.id.finish)
        // A password of letters alone is refused as well, so no record appears.
        assertNull(tryGetCurrentAuthRecord())
        driver.type(auth, R.id.password, "east123")
        driver.tap(auth, R.id.finish)
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && auth.isFinishing }
        val teamId = tryGetCurrentAuthRecord()!!.teamId
        // The team created carries the name typed on the setup screen.
        assertEquals("Eastwind", server.seed.getAsJsonArray("teams").map { it.asJsonObject }
            .first { it.get("_id").asString == teamId }.get("name").asString)
    }
}
