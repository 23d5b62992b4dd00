package com.evrovik.start

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.evrovik.MainActivity
import com.evrovik.MainViewModel
import com.evrovik.R
import com.evrovik.WelcomeActivity
import com.evrovik.auth.PhoneFragmentArgs
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer

/**
 * The start that RunApp runs: the first start up to a signed-in MainActivity, through the
 * private-server screen and the team list, then a second start. Saves a PNG of each screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = [35], qualifiers = "w360dp-h720dp-xhdpi")
class StartRun {

    @Test
    fun start() {
        val seed = System.getProperty("start.seed")?.takeIf { it.isNotBlank() } ?: "stubs/server/seed.json"
        val server = StandInServer()
        val url = server.start(seed)
        println("stand-in server at $url, seed $seed")
        try {
            val driver = StartDriver()
            val screens = mutableListOf<String>()
            val onScreen = { activity: Activity, name: String -> screens += driver.snap(activity, name).path }
            driver.startApplication(url)
            driver.clearStoredRecord()

            val (main, auth) = driver.firstStartToSignIn(onScreen)
            onScreen(auth, "sign-in")

            // The other ways in: a code by SMS (the span in the hint) and SSO by team domain.
            driver.navController(auth, R.id.navHostFragment).navigate(
                R.id.action_signInPasswordFragment_to_phoneFragment, PhoneFragmentArgs("13800000001").toBundle()
            )
            onScreen(auth, "sign-in-by-code")
            driver.up(auth, R.id.toolbar)
            driver.tap(auth, R.id.sso_login)
            onScreen(auth, "sso-domain")
            driver.up(auth, R.id.toolbar)

            // The private-server screen takes the stand-in's address as the server to sign in at.
            driver.tap(auth, R.id.private_login)
            driver.type(auth, R.id.address, url)
            auth.findViewById<android.widget.CheckBox>(R.id.protocol_check_box).let { if (!it.isChecked) it.performClick() }
            onScreen(auth, "private-server")
            driver.tap(auth, R.id.next)
            onScreen(auth, "private-account")
            driver.up(auth, R.id.toolbar)
            driver.up(auth, R.id.toolbar)

            // An account in two teams gets the team list.
            driver.signIn(auth, "bob", "bob-pass")
            driver.waitFor("the team list") { auth.findViewById<View>(R.id.create_group) != null }
            driver.idle()
            onScreen(auth, "teams")
            driver.waitFor("the team Southwind") { driver.findText(auth.window.decorView, "Southwind") != null }
            (driver.findText(auth.window.decorView, "Southwind")!!.parent as View).performClick()
            driver.waitFor("sign-in to finish") { auth.isFinishing && tryGetCurrentAuthRecord() != null }
            println("signed in: ${tryGetCurrentAuthRecord()}")

            // AuthActivity is gone: MainActivity, under it, shows again.
            onScreen(main, "main-signed-in")

            // The main shell: each of the team's tabs (pinned in the bar or in its drop menu) in turn.
            val shell = ViewModelProvider(main)[MainViewModel::class.java]
            driver.waitFor("the shell's tabs") { main.findViewById<View>(R.id.bottom_navigation_view) != null && !shell.fullTabs.value.isNullOrEmpty() }
            // The notifications tab goes last: leaving it runs its exit transition over a ConstraintLayout
            // Layer, which Robolectric's overlay copy cannot attach (ClassCastException).
            shell.fullTabs.value!!.sortedBy { it.menuId == R.id.tab_notification }.forEach { tab ->
                shell.selectedBottomItemId.value = tab.menuId
                driver.waitFor("the ${tab.name} tab") { main.findViewById<View>(R.id.container_view) != null }
                repeat(50) { driver.idle() }
                onScreen(main, "tab-${tab.name.lowercase().replace(' ', '-')}")
            }

            // A second start over the stored record: no consent screen, no sign-in.
            driver.forget()
            driver.launch(WelcomeActivity::class.java)
            val secondMain = driver.launchNext(MainActivity::class.java)
            driver.idle()
            check(driver.nextStarted() == null) { "the second start asked for a sign-in" }
            onScreen(secondMain, "second-start-main")

            screens.forEach { println("screen: $it") }
        } finally {
            server.shutdown()
        }
    }
}
