/*
 * Opens a ticket's detail by deep link and reads the workload rows of its property page's
 * RecyclerView by title. It checks the seeded Estimated and Remaining texts, then edits the
 * estimate through the AlertDialog the row opens. It waits for the server's workloads entry for
 * this ticket to hold 4.0, then for the row to show 4 h.
 */
package com.evrovik.ship.detail

import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.agile.project.ProjectGraph
import com.evrovik.ship.detail.ticket.TicketDetailFragment
import com.evrovik.ship.detail.ticket.page.TicketPropertyPagerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The ticket's property page shows the workload panel, and its estimate edit reaches the stand-in. */
@Config(qualifiers = "h2400dp")
@RunWith(RobolectricTestRunner::class)
class TicketWorkloadPanelTest {

    private val ship = ProjectGraph(R.navigation.nav_ship)

    @After
    fun tearDown() = ship.close()

    @Test
    fun theTicketPageShowsItsWorkloadAndEditsTheEstimate() = with(ship) {
        val ticketId = "5f1700000000000000000001"
        navController.navigate(TicketDetailFragment.deepLink(ticketId))
        val ticket = waitFor { top as? TicketDetailFragment }
        // Searches the detail's child fragments for the property page; null until that page is
        // added and has a view.
        fun list() = ticket.childFragmentManager.fragments.firstOrNull { it is TicketPropertyPagerFragment }
            ?.view?.findViewById<RecyclerView>(R.id.recyclerView)
        // The workload rows by title (the panel stands below the other groups: a tall screen, else scroll to the end).
        fun rows(): Map<String, ViewGroup> {
            // An empty map while the list is absent lets the waits below retry.
            val list = list() ?: return emptyMap()
            // Only children currently laid out are seen, so a row outside the screen is not in the
            // map.
            val found = list.children.filter { it.findViewById<TextView>(R.id.property_item_title) != null }
                .associateBy { it.findViewById<TextView>(R.id.property_item_title).text.toString() }
            // If Estimated is not yet bound, scrolls to the last item, so a later call can find
            // it.
            if ("Estimated" !in found) list.adapter?.itemCount?.takeIf { it > 0 }?.let { list.scrollToPosition(it - 1) }
            return found.mapValues { it.value as ViewGroup }
        }
        // Concatenates the texts of the content's direct TextView children; gives null when the
        // row is not laid out.
        fun shown(title: String) = rows()[title]?.findViewById<ViewGroup>(R.id.property_item_content)
            ?.children?.filterIsInstance<TextView>()?.joinToString("") { it.text }

        // Seeded: 6 h expected, nothing registered yet.
        waitFor { shown("Estimated")?.takeIf { it == "6 h" } }
        // Remaining equals the estimate because no work is registered.
        assertEquals("6 h", shown("Remaining"))

        rows().getValue("Estimated").performClick()
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        // The dialog must hold exactly one EditText, or single() fails.
        views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText("4")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Polls the server's workloads for the entry whose principal_id is this ticket until its
        // estimated_workload reads 4.0.
        waitFor { server.seed.getAsJsonArray("workloads").map { it.asJsonObject }
            .firstOrNull { it.get("principal_id").asString == ticketId }?.get("estimated_workload")?.asDouble?.takeIf { it == 4.0 } }
        waitFor { shown("Estimated")?.takeIf { it == "4 h" } }
        // Ends the with block on Unit, so the test method returns Unit rather than the last wait's
        // result.
        Unit
    }
}
