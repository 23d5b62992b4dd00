/*
 * A first start through the real activities: the consent screen, agreeing, MainActivity, and then
 * AuthActivity on the password sign-in screen. It also checks that the emoji file was unpacked
 * under filesDir.
 */
package com.evrovik.start

import android.view.View
import com.evrovik.MainActivity
import com.evrovik.R
import com.evrovik.WelcomeActivity
import com.evrovik.auth.AuthActivity
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test

class FirstStartTest : StartTestBase() {

    @Test
    fun firstStartShowsConsentThenPasswordSignIn() {
        val welcome = driver.launch(WelcomeActivity::class.java)
        assertTrue(welcome.findViewById<View>(R.id.agree).isShown)
        driver.tap(welcome, R.id.agree)
        // Agreeing finishes the consent screen.
        assertTrue(welcome.isFinishing)
        // launchNext fails if the next started intent is not for MainActivity.
        driver.launchNext(MainActivity::class.java)
        val auth = driver.launchNext(AuthActivity::class.java) as AuthActivity
        driver.waitFor("the sign-in screen") {
            driver.navController(auth, R.id.navHostFragment).currentDestination?.id == R.id.signInPasswordFragment
        }
        // The manifest's initializers ran at the start: the emoji zip came from the stand-in and is unpacked.
        driver.waitFor("the emoji") { File(driver.app.filesDir, "resources/emojis/1f600.svg").exists() }
    }
}
