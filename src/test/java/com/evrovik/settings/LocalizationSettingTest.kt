/*
 * Walks the language and time zone screen from the advanced settings after a sign-in, using the
 * StartTestBase driver. The rows must first show the account's saved zh-cn and Shanghai values
 * rather than the device's. The test then chooses English and Berlin and saves through the toolbar
 * menu. It checks three places in turn: the user's preferences at the server, the localization
 * stored on the device, and the default Locale.
 */
package com.evrovik.settings

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.evrovik.R
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.anonymousUrlObservable
import com.evrovik.base.tools.LocalUtils
import com.evrovik.base.tools.Localization
import com.evrovik.start.StartTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import java.util.Locale

class LocalizationSettingTest : StartTestBase() {

    @Test
    fun chosenLanguageAndTimeZoneAreSavedAtTheServerStoredAndApplied() {
        anonymousUrlObservable.value = url
        val (main, auth) = driver.firstStartToSignIn()
        driver.signIn(auth, "alice", "alice-pass")
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && auth.isFinishing }

        // From the advanced settings' language row.
        driver.navController(main, R.id.content).navigate(R.id.advanceSettingsFragment)
        driver.idle()
        driver.tap(main, R.id.define_language)
        // Returns the parent of the title's text view, because the click is taken by the row
        // rather than the label; null when the title is not shown.
        val row = { title: String -> driver.findText(main.window.decorView, title)?.parent as? View }
        // The rows start from Alice's saved preferences (zh-cn, Shanghai), not from the device.
        driver.waitFor("the rows") { driver.findText(main.window.decorView, "(GMT+08:00) 北京，上海") != null }
        assertNotNull(driver.findText(main.window.decorView, "简体中文"))

        // Each row opens its list; a choice replaces the row's value.
        fun choose(title: String, choice: String) {
            // Throws a NullPointerException if the title row is not on screen.
            row(title)!!.performClick()
            driver.waitFor("the choices of $title") { driver.findText(main.window.decorView, choice) != null }
            (driver.findText(main.window.decorView, choice)!!.parent as View).performClick()
            // Idles so that the chosen value is applied before the next row is opened.
            driver.idle()
        }
        choose(main.getString(R.string.language), "English")
        choose(main.getString(R.string.timezone), "(GMT+01:00) Berlin")
        // Performs the save item's action directly, as a tap on the menu item would.
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.save, 0)
        driver.idle()

        // Fetches the user anew on each call so that polling sees the server's update; the id is
        // the seeded user's.
        val preferences = { server.user("5f0a00000000000000000001")!!.getAsJsonObject("preferences") }
        driver.waitFor("the saved preferences") { preferences().get("locale").asString == "en-us" }
        assertEquals("Europe/Berlin", preferences().get("timezone").asString)
        // Polled rather than asserted at once, so storing on the device may finish after the
        // server write.
        driver.waitFor("stored on the device") { LocalUtils.getSavedLocalization(main) == Localization("en-us", "Europe/Berlin") }
        // Only the language is compared: en-us applied as a Locale has the language en.
        assertEquals("en", Locale.getDefault().language)
    }
}
