/*
 * Checks that the idea and ticket detail screens lay out their property rows, inside a
 * ProjectGraph built on the ship navigation graph. Each screen is reached by deep link. The test
 * then polls until that screen is on top and the list of its property pager child fragment shows
 * both Assignee and Priority.
 */
package com.evrovik.ship.detail

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.agile.project.ProjectGraph
import com.evrovik.ship.detail.idea.IdeaDetailFragment
import com.evrovik.ship.detail.idea.page.IdeaPropertyPagerFragment
import com.evrovik.ship.detail.ticket.TicketDetailFragment
import com.evrovik.ship.detail.ticket.page.TicketPropertyPagerFragment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The taller screen lets the RecyclerView lay out more rows at once, since rows outside its height
 * are not laid out.
 */
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class DetailScreensTest {

    // The ship graph under a plain start screen; the product page, its start, needs a product.
    private val ship = ProjectGraph(R.navigation.nav_ship)

    @After
    fun tearDown() = ship.close()

    @Test
    fun ideaDetailShowsItsPropertyRows() = with(ship) {
        // Gives the texts of the pager's list, or an empty list while the fragment or its view is
        // missing, so the wait keeps polling instead of failing.
        fun rows(fragment: Fragment?) = fragment?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.let { texts(it) } ?: emptyList()

        navController.navigate(IdeaDetailFragment.deepLink("5f1600000000000000000001"))
        val idea = waitFor { top as? IdeaDetailFragment }
        waitFor {
            // The property pager is a child of the detail fragment, so it is looked up in that
            // fragment's child fragment manager.
            rows(idea.childFragmentManager.fragments.firstOrNull { it is IdeaPropertyPagerFragment })
                .takeIf { it.containsAll(listOf("Assignee", "Priority")) }
        }

        // The ticket's property tab shows the rows its bindings lay out, beside "Basic info".
        navController.navigate(TicketDetailFragment.deepLink("5f1700000000000000000001"))
        val ticket = waitFor { top as? TicketDetailFragment }
        waitFor {
            rows(ticket.childFragmentManager.fragments.firstOrNull { it is TicketPropertyPagerFragment })
                .takeIf { it.containsAll(listOf("Assignee", "Priority")) }
        }
        // Makes the with block, and so the test function, return Unit rather than the last waitFor
        // result.
        Unit
    }
}
