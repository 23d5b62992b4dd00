/*
 * Signs in at a server seeded from a JSON file and runs the idea and ticket search view models
 * directly, waiting on each results LiveData. "dark" must match one idea by title, reported by its
 * identifier MOB-2. "MOB-T" must match two tickets by identifier, checked by their names in this
 * order. tearDown deletes the auth record on the IO dispatcher and waits until no record is cached
 * before the server stops.
 */
package com.evrovik.ship

import com.evrovik.base.auth.awaitCachedRecord
import com.evrovik.base.auth.framework.deleteCurrentAuthRecord
import com.evrovik.base.auth.startAuthFramework
import com.evrovik.workload.model.awaitValue
import com.evrovik.workload.model.signInAtStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The idea and ticket tabs of the global search. */
@RunWith(RobolectricTestRunner::class)
class ShipSearchTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        // Signing out drops the cached ship database, so the next class opens its own.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    @Test
    fun ideaAndTicketTabsFindByTitleOrIdentifier() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val ideas = IdeaSearchViewModel().apply { search("dark") }
        // Each hit is a pair whose first element holds the fields, so the identifier is read from
        // it.
        assertEquals(listOf("MOB-2"), awaitValue(ideas.results) { it.ideas.isNotEmpty() }.ideas.map { it.first.getString("identifier") })
        val tickets = TicketSearchViewModel().apply { search("MOB-T") }
        // A list is compared, so the two ticket names must also come in this order.
        assertEquals(listOf("Crash on login", "Slow sync"),
            awaitValue(tickets.results) { it.tickets.size == 2 }.tickets.map { it.first.getString("name") })
    }
}
