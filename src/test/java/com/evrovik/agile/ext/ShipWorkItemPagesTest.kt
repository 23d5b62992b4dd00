package com.evrovik.agile.ext

import androidx.viewpager2.widget.ViewPager2
import com.evrovik.R
import com.evrovik.agile.project.ProjectGraph
import com.evrovik.ship.detail.ticket.TicketDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The ticket's work item tab (loaded by name) lists the work items linked to it; linking and detaching land at the stand-in. */
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class ShipWorkItemPagesTest {

    private val app = ProjectGraph(R.navigation.nav_app)

    @After
    fun tearDown() = app.close()

    @Test
    fun workItemTabListsLinkedWorkItems() = with(app) {
        val page = openTicketWorkItemTab(SLOW_SYNC)
        fun shown() = texts(page.requireView())
        // The ticket's seeded work item.
        waitFor { shown().takeIf { "1 work items" in it && it.any { text -> "Launch checklist" in text } } }

        // What the work item picker hands back: the chosen ids are linked, and the list reloads.
        page.viewModel.submitWorkItemRelation(listOf("5f0e00000000000000000101"))
        waitFor { shown().takeIf { "2 work items" in it && it.any { text -> "Rocket fuel check" in text } } }
        assertEquals(true, ticketWorkItemIds(SLOW_SYNC).contains("5f0e00000000000000000101"))

        // Detaching (the row's menu, once confirmed) removes the link again.
        page.viewModel.detachWorkItemToTicket("5f0e00000000000000000101")
        waitFor { shown().takeIf { "1 work items" in it } }
        assertEquals(false, ticketWorkItemIds(SLOW_SYNC).contains("5f0e00000000000000000101"))
    }
}

/** The ticket "Slow sync", linked to one work item in the seed. */
internal const val SLOW_SYNC = "5f1700000000000000000002"

internal fun ProjectGraph.ticketWorkItemIds(ticketId: String) = server.read {
    server.seed.getAsJsonArray("tickets").map { it.asJsonObject }
        .first { it.get("_id").asString == ticketId }.getAsJsonArray("work_item_ids").map { it.asString }
}

/** The ticket's detail at its deep link, turned to its third tab (property, ideas, work items, customer comments). */
internal fun ProjectGraph.openTicketWorkItemTab(ticketId: String): ShipWorkItemPagesFragment {
    navController.navigate(TicketDetailFragment.deepLink(ticketId))
    val ticket = waitFor { top as? TicketDetailFragment }
    waitFor { views(ticket.requireView()).filterIsInstance<ViewPager2>().firstOrNull()?.takeIf { (it.adapter?.itemCount ?: 0) > 2 } }
        .currentItem = 2
    return waitFor { ticket.childFragmentManager.fragments.firstOrNull { it is ShipWorkItemPagesFragment && it.view != null } as ShipWorkItemPagesFragment? }
}
