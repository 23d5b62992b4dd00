package com.evrovik.auth

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.model.data.User
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.anonymousUrlObservable
import com.evrovik.start.StartTestBase
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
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
        val (_, signIn) = driver.firstStartToSignIn()
        driver.signIn(signIn, "alice", "alice-pass")
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && signIn.isFinishing }

        // The main shell's team sync stores the signed-in user in the shared Room; until the shell
        // is in the build, the test does.
        thread {
            runBlocking { sharedRoom.await().userDao().insertUsers(listOf(User("5f0a00000000000000000001", "alice", "Alice Wang", "default.png"))) }
        }.join()

        // Until the settings screen is in, the account screen is reached through nav_auth.
        val auth = driver.launch(AuthActivity::class.java)
        driver.navController(auth, R.id.navHostFragment).navigate(R.id.accountSettingFragment)
        driver.waitFor("the rows") { row(auth, "13800000001") != null }

        // Phone: a code to the new number binds it.
        row(auth, "13800000001")!!.performClick()
        driver.idle()
        driver.type(auth, R.id.phone, "13800000011")
        driver.tap(auth, R.id.next)
        driver.waitFor("the code screen") { driver.destination(auth) == R.id.phoneBindCodeFragment }
        driver.type(auth, R.id.code_edit_text, server.smsCode("reset_mobile", "13800000011"))
        driver.waitFor("the new number") { row(auth, "13800000011") != null }

        // Email: the server sends its link.
        row(auth, "alice@example.com")!!.performClick()
        driver.idle()
        driver.type(auth, R.id.email, "alice@northwind.example")
        driver.tap(auth, R.id.next)
        driver.waitFor("the mail") { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.account_email_sent) }
        assertEquals("alice@northwind.example", server.seed.getAsJsonArray("sent_emails").last().asJsonObject.get("email").asString)

        // Password: a wrong old one shows the error, the right one changes it.
        row(auth, auth.getString(R.string.account_password))!!.performClick()
        driver.idle()
        driver.type(auth, R.id.password, "not-hers")
        driver.type(auth, R.id.sure_password, "alice-new1")
        driver.type(auth, R.id.sure_password2, "alice-new1")
        driver.tap(auth, R.id.next)
        driver.waitFor("the error") { auth.findViewById<TextView>(R.id.hint).text == auth.getString(R.string.error_4000005_modify_password) }
        driver.type(auth, R.id.password, "alice-pass")
        driver.tap(auth, R.id.next)
        driver.waitFor("the change") { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.account_password_changed) }

        // Deactivate: confirmed, the record goes and the screen closes.
        driver.waitFor("the account screen") { row(auth, auth.getString(R.string.account_deactivate)) != null }
        row(auth, auth.getString(R.string.account_deactivate))!!.performClick()
        driver.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.waitFor("the record deleted") { tryGetCurrentAuthRecord() == null && auth.isFinishing }
        assertNull(server.seed.getAsJsonArray("users").firstOrNull { it.asJsonObject.get("uid").asString == "5f0a00000000000000000001" })
    }

    /** The settings row that shows [text]. */
    private fun row(auth: AuthActivity, text: String): View? =
        driver.findText(auth.window.decorView, text)?.parent as? View
}
