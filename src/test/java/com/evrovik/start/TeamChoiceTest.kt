/*
 * Drives a first start through sign-in with an account that has two teams. It checks that the team
 * list is the current destination, taps one team, and then expects the auth screen to finish with
 * a stored record for that team and user.
 */
package com.evrovik.start

import android.view.View
import com.evrovik.R
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.anonymousUrlObservable
import org.junit.Assert.assertEquals
import org.junit.Test

class TeamChoiceTest : StartTestBase() {

    @Test
    fun twoTeamAccountSignsInToTheChosenTeam() {
        anonymousUrlObservable.value = url
        val (_, auth) = driver.firstStartToSignIn()
        driver.signIn(auth, "bob", "bob-pass")
        driver.waitFor("the team list") { driver.findText(auth.window.decorView, "Southwind") != null }
        assertEquals(R.id.teamsFragment, driver.navController(auth, R.id.navHostFragment).currentDestination?.id)
        (driver.findText(auth.window.decorView, "Southwind")!!.parent as View).performClick()
        // The test needs both conditions: the record is stored and the auth activity is closing.
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null && auth.isFinishing }
        assertEquals("5f0b00000000000000000002", tryGetCurrentAuthRecord()!!.teamId)
        assertEquals("5f0a00000000000000000002", tryGetCurrentAuthRecord()!!.userId)
    }
}
