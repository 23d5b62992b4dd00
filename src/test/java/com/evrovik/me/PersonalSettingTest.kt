/*
 * Signs the test user in, opens the personal settings list and reads its rows. The first EditText
 * of each row gives four values, of which only the name is enabled, and the RadioButtons give the
 * gender. It edits the name, clicks the first gender button and triggers the toolbar's create
 * action. It then reads the server's user and profile records to check what was saved, and waits
 * for navigation to leave the screen.
 */
package com.evrovik.me

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.anonymousUrlObservable
import com.evrovik.start.StartTestBase
import org.junit.Assert.assertEquals
import org.junit.Test

class PersonalSettingTest : StartTestBase() {

    @Test
    fun nameAndGenderAreSavedTheTeamsFieldsAreReadOnly() {
        anonymousUrlObservable.value = url
        val (main, auth) = driver.firstStartToSignIn()
        driver.signIn(auth, "alice", "alice-pass")
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && auth.isFinishing }

        // Opened as the drawer's profile row opens it.
        val nav = driver.navController(main, R.id.content)
        nav.navigate(R.id.personalSettingFragment)
        // Rows are read again on each call, since the RecyclerView adds its children after the
        // screen opens.
        val rows = { main.findViewById<RecyclerView>(R.id.recycler_view)?.children?.toList().orEmpty() }
        val values = {
            rows().mapNotNull { row -> (row as? android.view.ViewGroup)?.children?.filterIsInstance<EditText>()?.firstOrNull() }
        }
        // Four rows holding an EditText means the profile has been bound.
        driver.waitFor("the profile") { values().size == 4 }
        assertEquals(listOf("Alice Wang", "Design", "Engineer", "E-0001"), values().map { it.text.toString() })
        assertEquals(listOf(true, false, false, false), values().map { it.isEnabled })
        val genders = rows().flatMap { (it as? android.view.ViewGroup)?.children?.filterIsInstance<RadioButton>()?.toList().orEmpty() }
        // Two radio buttons in all, the second one checked before the edit.
        assertEquals(listOf(false, true), genders.map { it.isChecked })

        values()[0].setText("Alice W.")
        genders[0].performClick()
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        // The create id belongs to the agile module's R class, not to this module's.
        toolbar.menu.performIdentifierAction(com.evrovik.agile.R.id.create, 0)
        driver.idle()

        val user = server.user("5f0a00000000000000000001")!!
        driver.waitFor("the saved profile") { user.get("display_name").asString == "Alice W." }
        // The profile is matched to the user by uid.
        val profile = server.seed.getAsJsonArray("profiles").map { it.asJsonObject }.first { it.get("uid").asString == user.get("uid").asString }
        // Clicking the first radio button must have saved gender as 1.
        assertEquals(1, profile.get("gender").asInt)
        driver.waitFor("back from the settings") { nav.currentDestination?.id != R.id.personalSettingFragment }
    }
}
