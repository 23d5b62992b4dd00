/*
 * Tests DismissTeamDialogViewModel against a StandInServer seeded from a JSON file. setUp starts
 * the auth framework, signs in there and keeps the team id. Each test observes dismissResult
 * forever and collects every posted value in order. A wrong password must post 2000006 and leave
 * the team in the server's seed, while the right one posts null and removes the team. The second
 * test also reads the recorded requests to check that the DELETE carries no password query
 * parameter.
 */
package com.evrovik.settings

import android.os.Looper
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class DismissTeamDialogViewModelTest {

    private val server = StandInServer()

    private lateinit var teamId: String

    @Before
    fun setUp() {
        startAuthFramework()
        // The team id comes from the sign-in result, so teamKept can look for that exact team in
        // the seed.
        teamId = signInAtStandIn(server.start("stubs/server/seed.json")).teamId
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Polls up to 9000 times, advancing the main looper 20 ms and then sleeping 10 ms between
     * checks. Advancing the looper is what delivers LiveData posts to the observers. If the
     * condition never holds, it fails after at least 90 seconds of sleep.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun wrongPasswordRefusesThenTheTeamIsDismissed() {
        val viewModel = DismissTeamDialogViewModel()
        val results = mutableListOf<Int?>()
        viewModel.dismissResult.observeForever(androidx.lifecycle.Observer<Int?> { results.add(it) })
        // Reads the server's live seed on each call, so it reflects the DELETE once the server has
        // handled it.
        fun teamKept() = server.seed.getAsJsonArray("teams").any { it.asJsonObject.get("_id").asString == teamId }

        viewModel.dismissTeam("not-alice-pass")
        waitFor("the refusal") { results.isNotEmpty() }
        // Exactly one collected value shows that the refusal was posted once and nothing else was
        // posted.
        assertEquals(listOf<Int?>(2000006), results)
        assertEquals(true, teamKept())

        viewModel.dismissTeam("alice-pass")
        waitFor("the dismissal") { results.size == 2 }
        assertEquals(listOf<Int?>(2000006, null), results)
        assertEquals(false, teamKept())
    }

    @Test
    fun thePasswordGoesInTheRequestBodyNotItsAddress() {
        val viewModel = DismissTeamDialogViewModel()
        val results = mutableListOf<Int?>()
        viewModel.dismissResult.observeForever(androidx.lifecycle.Observer<Int?> { results.add(it) })

        viewModel.dismissTeam("not-alice-pass")
        waitFor("the refusal") { results.isNotEmpty() }
        assertEquals(listOf<Int?>(2000006), results)
        // Takes recorded requests one at a time, each waiting up to 5 seconds, until the first
        // DELETE. If none arrives, takeRequest yields null, the sequence ends, and first throws.
        val request = generateSequence { server.server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS) }.first { it.method == "DELETE" }
        assertEquals(null, request.url.queryParameter("password"))
    }
}
