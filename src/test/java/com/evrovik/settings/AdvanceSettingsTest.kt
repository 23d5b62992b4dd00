/*
 * Drives the advanced settings screen end to end through the driver from StartTestBase. A first
 * start reaches sign-in, the user signs in, and the test navigates straight to
 * advanceSettingsFragment. Each tap is followed by a wait on a visible effect, because the views
 * load asynchronously. In turn, the restore strategy text changes from ask to auto, the tab
 * settings appear and then leave the hierarchy, and the about page shows the app name. Signing out
 * then removes the auth record and finishes the main activity, after which MainActivity is
 * expected to start again.
 */
package com.evrovik.settings

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evrovik.MainActivity
import com.evrovik.R
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.anonymousUrlObservable
import com.evrovik.start.StartTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class AdvanceSettingsTest : StartTestBase() {

    @Test
    fun restoreStrategyIsKeptAboutShowsAndSignOutAsksSignInAgain() {
        // Set before any screen starts so that anonymous requests, sign-in included, go to the
        // test base's url.
        anonymousUrlObservable.value = url
        val (main, auth) = driver.firstStartToSignIn()
        driver.signIn(auth, "alice", "alice-pass")
        // Both conditions are needed: the record shows that the sign-in was stored, and the
        // finishing sign-in activity shows that control went back to the main activity.
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && auth.isFinishing }

        // The screen is opened as the drawer's row opens it.
        val nav = driver.navController(main, R.id.content)
        nav.navigate(R.id.advanceSettingsFragment)
        // A lambda rather than a value, so each poll reads the view's current text instead of the
        // text at creation.
        val strategy = { main.findViewById<TextView>(R.id.restore_destination_strategy).text.toString() }
        driver.waitFor("the stored strategy") { strategy() == main.getString(R.string.restore_destination_strategy_ask) }

        // A new strategy is stored and shown.
        driver.tap(main, R.id.restore_destination)
        driver.waitFor("the strategies") { driver.findText(main.window.decorView, main.getString(R.string.restore_destination_strategy_auto)) != null }
        // Searched from the window's decor view, so the choice is found wherever the list is drawn
        // in the window; the wait above makes the !! safe to reach.
        driver.findText(main.window.decorView, main.getString(R.string.restore_destination_strategy_auto))!!.performClick()
        driver.waitFor("the new strategy") { strategy() == main.getString(R.string.restore_destination_strategy_auto) }

        // The tab settings row opens the tab settings over the page; "sure" closes them.
        driver.tap(main, R.id.define_tab)
        driver.waitFor("the tab settings") { main.findViewById<android.view.View>(R.id.sure)?.isShown == true }
        driver.tap(main, R.id.sure)
        // Closed means that sure is no longer in the hierarchy at all, not merely hidden, so the
        // check is for null.
        driver.waitFor("the tab settings closed") { main.findViewById<android.view.View>(R.id.sure) == null }

        driver.tap(main, R.id.about_evrovik)
        // Asserted right after the tap with no wait, so the click must navigate to aboutFragment
        // synchronously.
        assertEquals(R.id.aboutFragment, nav.currentDestination?.id)
        assertEquals(main.getString(R.string.app_name), main.findViewById<TextView>(R.id.name).text.toString())
        nav.navigateUp()
        // Runs pending main-thread work after navigating up, before looking for the sign-out row.
        driver.idle()

        // Signing out drops the record; the shell starts again and asks for a sign-in.
        driver.waitFor("the settings") { main.findViewById<android.view.View>(R.id.sign_out) != null }
        driver.tap(main, R.id.sign_out)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.waitFor("the record deleted") { tryGetCurrentAuthRecord() == null && main.isFinishing }
        // Once the shell has finished, the next activity started must be MainActivity, which asks
        // for a sign-in again.
        driver.launchNext(MainActivity::class.java)
    }
}
