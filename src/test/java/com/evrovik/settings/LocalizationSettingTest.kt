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
import org.junit.Test
import java.util.Locale

class LocalizationSettingTest : StartTestBase() {

    @Test
    fun chosenLanguageAndTimeZoneAreSavedAtTheServerStoredAndApplied() {
        anonymousUrlObservable.value = url
        val (main, auth) = driver.firstStartToSignIn()
        driver.signIn(auth, "alice", "alice-pass")
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && auth.isFinishing }
        LocalUtils.saveLocalization(main, Localization("zh-cn", "Asia/Shanghai"))

        // From the advanced settings' language row.
        driver.navController(main, R.id.content).navigate(R.id.advanceSettingsFragment)
        driver.idle()
        driver.tap(main, R.id.define_language)
        val row = { title: String -> driver.findText(main.window.decorView, title)?.parent as? View }
        driver.waitFor("the rows") { row(main.getString(R.string.language)) != null }

        // Each row opens its list; a choice replaces the row's value.
        fun choose(title: String, choice: String) {
            row(title)!!.performClick()
            driver.waitFor("the choices of $title") { driver.findText(main.window.decorView, choice) != null }
            (driver.findText(main.window.decorView, choice)!!.parent as View).performClick()
            driver.idle()
        }
        choose(main.getString(R.string.language), "English")
        choose(main.getString(R.string.timezone), "(GMT+09:00) Tokyo")
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.save, 0)
        driver.idle()

        val preferences = { server.user("5f0a00000000000000000001")!!.getAsJsonObject("preferences") }
        driver.waitFor("the saved preferences") { preferences().get("locale").asString == "en-us" }
        assertEquals("Asia/Tokyo", preferences().get("timezone").asString)
        driver.waitFor("stored on the device") { LocalUtils.getSavedLocalization(main) == Localization("en-us", "Asia/Tokyo") }
        assertEquals("en", Locale.getDefault().language)
    }
}
