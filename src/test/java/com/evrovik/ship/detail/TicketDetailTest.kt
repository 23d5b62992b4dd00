/*
 * Loads a ticket through TicketDetailViewModel and checks, in turn, its title and state, the
 * property bindings stored with it in Room, the property page's first group, its related ideas, a
 * move to the last selectable state, and a delete followed by a restore. Every step waits on
 * LiveData with awaitValue, so each one starts only after the previous change is seen.
 */
package com.evrovik.ship.detail

import com.evrovik.R
import com.evrovik.agile.project.ProjectGraph
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.State
import com.evrovik.ship.detail.ticket.TicketDetailViewModel
import com.evrovik.ship.detail.ticket.page.RelationIdeaViewModel
import com.evrovik.ship.detail.ticket.page.TicketPropertyViewModel
import com.evrovik.ship.model.ShipRepository
import com.evrovik.ship.model.data.TicketWithProps
import com.evrovik.ship.model.data.get
import com.evrovik.ship.model.database.ShipRoom
import androidx.test.core.app.ApplicationProvider
import com.evrovik.workload.model.awaitValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A ticket's detail, its related ideas, a state change, delete then restore. */
@RunWith(RobolectricTestRunner::class)
class TicketDetailTest {

    /**
     * The graph is kept for its waitFor, its signed-in server and close; the test does not
     * navigate.
     */
    private val ship = ProjectGraph(R.navigation.nav_ship)

    @After
    fun tearDown() = ship.close()

    /**
     * Finds the state_id property and parses its raw value as a State; gives null if the property
     * or its value is missing, or if the parse gives something other than a State.
     */
    private fun TicketWithProps.state() = get("state_id")?.let { p -> p.value?.let { p.parseValue(it, State::class) } } as? State

    @Test
    fun detailRelatedIdeasStateDeleteAndRestore() {
        val detail = TicketDetailViewModel("5f1700000000000000000001").apply { transitionEnd.value = true }
        val ticket = awaitValue(detail.ticketWithProps)
        assertEquals("Crash on login" to "Open", ticket.ticket.title to ticket.state()?.name)
        // The references kept with the ticket in the database still hold its property bindings.
        val stored = ship.waitFor { runBlocking(Dispatchers.IO) { ShipRoom.getInstance(ApplicationProvider.getApplicationContext()).ticketDao().getTicketProperties(ticket.ticket.id, "detail") }
            .firstOrNull { it.key == "reference" }?.value?.optJSONArray("property_bindings") }
        // The seeded ticket's reference entry holds five bindings.
        assertEquals(5, stored.length())
        // The property tab's first group holds the properties bound with layout 1, read back from the database.
        val normal = awaitValue(TicketPropertyViewModel(detail).normalGroup) { it.properties.isNotEmpty() }
        // Sorted, so the assertion does not depend on the group's order.
        assertEquals(listOf("assignee", "priority"), normal.properties.map { it.rawKey }.sorted())

        assertEquals(listOf("Offline mode"), awaitValue(RelationIdeaViewModel(detail).ideas).map { it.idea.title })

        // The last entry of the selectable states is taken; the wait below only passes if it is
        // the one named Solved.
        val solved = runBlocking { ShipRepository.getSelectableStates(Model.TICKET, ticket.ticket.id) }.last()
        detail.setState(solved, ticket.ticket.productId)
        awaitValue(detail.ticketWithProps) { it.state()?.name == "Solved" }

        // finishEvent answers the deletion. restoreIdea is then called on this ticket's model and
        // answered by restoreEvent, and getRestoreDetailInfo reloads the detail until isDeleted
        // reads false.
        detail.deleteTicket()
        awaitValue(detail.finishEvent)
        detail.restoreIdea()
        awaitValue(detail.restoreEvent)
        detail.getRestoreDetailInfo()
        awaitValue(detail.ticketWithProps) { !it.ticket.isDeleted }
    }
}
