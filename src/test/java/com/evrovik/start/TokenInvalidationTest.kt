package com.evrovik.start

import android.content.Intent
import com.evrovik.MainActivity
import com.evrovik.auth.AuthActivity
import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** A token the server no longer knows: the record goes, MainActivity restarts and asks for a sign-in. */
class TokenInvalidationTest : StartTestBase() {

    private val started = mutableListOf<Intent>()

    /** Waits until the app has started an activity that [matches] since [started] was last cleared. */
    private fun waitForStart(what: String, matches: (Intent) -> Boolean): Intent {
        driver.waitFor(what) { started += generateSequence { shadowOf(driver.app).nextStartedActivity }; started.any(matches) }
        return started.first(matches)
    }

    private fun Intent.isSignIn() = component?.className == AuthActivity::class.java.name

    @Test
    fun unknownTokenDropsTheRecordAndRestartsTheShell() {
        val main = driver.launch(MainActivity::class.java)
        // Without a record the shell asks for a sign-in, and its start requests wait for a record.
        waitForStart("the first sign-in") { it.isSignIn() }
        started.clear()
        // The stale record sends them out; whichever meets the 401 first drops it.
        thread {
            runBlocking { setCurrentAuthRecord(AuthRecord("5f0b00000000000000000001", "5f0a00000000000000000001", "stale", url, url, url, url, url)) }
        }.join()

        driver.waitFor("the restart") { main.isFinishing }
        assertNull(tryGetCurrentAuthRecord())
        driver.launch(MainActivity::class.java, waitForStart("the restart") { it.hasExtra(MainActivity.EXTRA_RESTART) })
        // A request that asked for the record after the drop may have brought the sign-in before the restart did.
        driver.launch(AuthActivity::class.java, waitForStart("the sign-in") { it.isSignIn() })
    }
}
