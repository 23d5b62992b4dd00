package com.evrovik.start

import com.evrovik.MainActivity
import com.evrovik.auth.AuthActivity
import com.evrovik.auth.model.AuthRepository
import com.evrovik.base.auth.framework.AuthRecord
import com.evrovik.base.auth.framework.setCurrentAuthRecord
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.network.ApiException
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** A token the server no longer knows: the record goes, MainActivity restarts and asks for a sign-in. */
class TokenInvalidationTest : StartTestBase() {

    @Test
    fun unknownTokenDropsTheRecordAndRestartsTheShell() {
        val main = driver.launch(MainActivity::class.java)
        thread {
            runBlocking { setCurrentAuthRecord(AuthRecord("5f0b00000000000000000001", "5f0a00000000000000000001", "stale", url, url, url, url, url)) }
        }.join()
        driver.waitFor("the record") { tryGetCurrentAuthRecord() != null }

        var failure: Throwable? = null
        thread { failure = runCatching { runBlocking { AuthRepository.getMe() } }.exceptionOrNull() }.join()
        assertEquals(401, (failure as ApiException).code)

        driver.waitFor("the restart") { main.isFinishing }
        assertNull(tryGetCurrentAuthRecord())
        // The shell may have started other screens before; the restart is the one with the flag.
        val restart = generateSequence { shadowOf(driver.app).nextStartedActivity }
            .firstOrNull { it.hasExtra(MainActivity.EXTRA_RESTART) }
        assertTrue(restart != null)
        driver.launch(MainActivity::class.java, restart!!)
        driver.launchNext(AuthActivity::class.java)
    }
}
