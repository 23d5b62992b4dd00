package com.evrovik.auth

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evrovik.MainActivity
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.anonymousUrlObservable
import com.evrovik.start.StartTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.smsCode

class AccountSettingsTest : StartTestBase() {

    @Test
    fun bindPhoneAndEmailChangePasswordThenDeactivate() {
        anonymousUrlObservable.value = url
        val (main, signIn) = driver.firstStartToSignIn()
        driver.signIn(signIn, "alice", "alice-pass")
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && signIn.isFinishing }

        // The settings screen is opened as the drawer's row opens it; its account row opens the account screen.
        driver.navController(main, com.evrovik.R.id.content).navigate(com.evrovik.R.id.advanceSettingsFragment)
        driver.waitFor("the settings") { main.findViewById<View>(com.evrovik.R.id.define_account) != null }
        driver.tap(main, com.evrovik.R.id.define_account)
        driver.waitFor("the rows") { row(main, "13800000001") != null }

        // Phone: Bob's number is refused with the right code, and back on the number screen (its view kept)
        // another is typed; a wrong code shows the server's error; the code sent to the new number binds it.
        row(main, "13800000001")!!.performClick()
        driver.idle()
        driver.type(main, R.id.phone, "13800000002")
        driver.tap(main, R.id.next)
        driver.waitFor("the code screen") { main.findViewById<View>(R.id.code_edit_text) != null }
        driver.type(main, R.id.code_edit_text, server.smsCode("reset_mobile", "13800000002"))
        driver.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.error_4000008) }
        main.onBackPressedDispatcher.onBackPressed()
        driver.waitFor("the number screen") { main.findViewById<View>(R.id.code_edit_text) == null && main.findViewById<View>(R.id.phone) != null }
        driver.type(main, R.id.phone, "13800000011")
        driver.tap(main, R.id.next)
        driver.waitFor("the code screen") { main.findViewById<View>(R.id.code_edit_text) != null }
        val code = server.smsCode("reset_mobile", "13800000011")
        driver.type(main, R.id.code_edit_text, if (code == "000000") "111111" else "000000")
        driver.waitFor("the error") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.error_4000001) }
        driver.type(main, R.id.code_edit_text, code)
        driver.waitFor("the new number") { row(main, "13800000011") != null }

        // Email: the server sends its link.
        row(main, "alice@example.com")!!.performClick()
        driver.idle()
        driver.type(main, R.id.email, "alice@northwind.example")
        driver.tap(main, R.id.next)
        driver.waitFor("the mail") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.account_email_sent) }
        assertEquals("alice@northwind.example", server.seed.getAsJsonArray("sent_emails").last().asJsonObject.get("email").asString)

        // Password: the team's rule is told and keeps a weak one; a wrong old one shows the error, the right one changes it.
        row(main, main.getString(R.string.account_password))!!.performClick()
        driver.waitFor("the rule") { driver.findText(main.window.decorView, "At least 8 characters, with letters and digits") != null }
        driver.type(main, R.id.password, "not-hers")
        driver.type(main, R.id.sure_password, "abc")
        driver.type(main, R.id.sure_password2, "abc")
        driver.tap(main, R.id.next)
        assertEquals(main.getString(R.string.account_password_weak), ShadowToast.getTextOfLatestToast())
        driver.type(main, R.id.sure_password, "alice-new1")
        driver.type(main, R.id.sure_password2, "alice-new1")
        driver.tap(main, R.id.next)
        driver.waitFor("the error") { driver.findText(main.window.decorView, main.getString(R.string.error_4000005_modify_password)) != null }
        driver.type(main, R.id.password, "alice-pass")
        driver.tap(main, R.id.next)
        driver.waitFor("the change") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.account_password_changed) }

        // Deactivate: confirmed, the record goes and the shell starts again, asking for a sign-in.
        driver.waitFor("the account screen") { row(main, main.getString(R.string.account_deactivate)) != null }
        row(main, main.getString(R.string.account_deactivate))!!.performClick()
        driver.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.waitFor("the record deleted") { tryGetCurrentAuthRecord() == null && main.isFinishing }
        assertNull(server.seed.getAsJsonArray("users").firstOrNull { it.asJsonObject.get("uid").asString == "5f0a00000000000000000001" })
        driver.launchNext(MainActivity::class.java)
        driver.launchNext(AuthActivity::class.java)
    }

    /** The settings row that shows [text]. */
    private fun row(main: MainActivity, text: String): View? =
        driver.findText(main.window.decorView, text)?.parent as? View
}
