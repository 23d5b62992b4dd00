package com.evrovik.ship.ext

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

/** J-S8: the tickets tab of an agile work item lists the tickets related to it. */
@RunWith(RobolectricTestRunner::class)
class WorkItemTicketsTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        // Signing out drops the cached ship database, so the next class opens its own.
        runBlocking(Dispatchers.IO) { deleteCurrentAuthRecord() }
        awaitCachedRecord(null)
        server.shutdown()
    }

    @Test
    fun listsTheWorkItemsTickets() {
        startAuthFramework()
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val page = WorkItemTicketsViewModel("5f0e00000000000000000001").apply { refresh() }
        assertEquals(listOf("Slow sync"), awaitValue(page.tickets) { it.isNotEmpty() }.map { it.ticket.title })
    }
}
