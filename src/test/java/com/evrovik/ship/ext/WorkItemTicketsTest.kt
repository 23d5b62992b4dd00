/*
 * Builds WorkItemTicketsViewModel for one work item, calls refresh, and waits until the tickets
 * LiveData is non-empty before comparing titles.
 */
package com.evrovik.ship.ext

import com.evrovik.R
import com.evrovik.agile.project.ProjectGraph
import com.evrovik.workload.model.awaitValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tickets tab of an agile work item lists the tickets related to it. */
@RunWith(RobolectricTestRunner::class)
class WorkItemTicketsTest {

    /**
     * The graph is only opened for its signed-in setup and closed in tearDown.
     */
    private val ship = ProjectGraph(R.navigation.nav_ship)

    @After
    fun tearDown() = ship.close()

    @Test
    fun listsTheWorkItemsTickets() {
        val page = WorkItemTicketsViewModel("5f0e00000000000000000001").apply { refresh() }
        assertEquals(listOf("Slow sync"), awaitValue(page.tickets) { it.isNotEmpty() }.map { it.ticket.title })
    }
}
