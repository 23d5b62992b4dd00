package com.evrovik.ship.product

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import com.evrovik.R
import com.evrovik.base.widgets.SortBottomDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The product page's idea list shows the product's ideas (sorted through the sort sheet), its Tickets tab the tickets of the view chosen. */
@RunWith(RobolectricTestRunner::class)
class ProductListsTest {

    private val app = shipGraph()

    @After
    fun tearDown() = app.close()

    private fun withText(view: View, text: String): View? =
        app.views(view).firstOrNull { it is TextView && it.text.toString() == text }

    @Test
    fun theIdeasListAndTheTicketsTabListTheProductsItems() {
        with(app) {
            host.navController.navigate(ProductFragment.deepLink("MOB", "5f1000000000000000000001"))
            val ideas = waitFor { all().filterIsInstance<IdeasFragment>().firstOrNull()?.view }
            val titles = listOf("Offline mode", "Dark theme", "Export to PDF")
            // Newest identifier first, as the list opens.
            waitFor { texts(ideas).filter { it in titles }.takeIf { it == listOf("Export to PDF", "Dark theme", "Offline mode") } }
            // The product's permissions (index 14, CREATE_IDEA) offer the create button.
            assertTrue(ideas.findViewById<View>(R.id.floating_action_button).isVisible)

            // Sorted by title, ascending, through the sort sheet.
            ideas.findViewById<View>(R.id.sort).performClick()
            val sheet = waitFor { all(host.parentFragmentManager).filterIsInstance<SortBottomDialog>().firstOrNull()?.view }
            (waitFor { withText(sheet, "Title") }.parent as View).performClick()
            sheet.findViewById<View>(R.id.asc).performClick()
            sheet.findViewById<View>(R.id.sure).performClick()
            waitFor { texts(ideas).filter { it in titles }.takeIf { it == listOf("Dark theme", "Export to PDF", "Offline mode") } }

            val page = all().filterIsInstance<ProductFragment>().single()
            waitFor { page.requireView().findViewById<ChipGroup>(R.id.chip_group).children.map { it as Chip }
                .firstOrNull { it.text.startsWith("Tickets") } }.performClick()
            val tickets = waitFor { all().filterIsInstance<TicketsFragment>().firstOrNull()?.view }
            // A ticket's title follows its type icon and a space.
            waitFor { texts(tickets).takeIf { t -> listOf("Crash on login", "Slow sync").all { n -> t.any { it.endsWith(n) } } } }
            assertTrue(tickets.findViewById<View>(R.id.floating_action_button).isVisible)

            // Another view of the drop menu lists the tickets its conditions keep (state Open).
            val component = all().filterIsInstance<TicketsComponentFragment>().single()
            waitFor { withText(component.binding.dropMenuContentLayout, "Open tickets") }.let { (it.parent as View).performClick() }
            val open = waitFor { component.childFragmentManager.fragments.firstOrNull { it.tag == "5f1200000000000000000003" }?.view }
            waitFor { texts(open).takeIf { t -> t.any { it.endsWith("Crash on login") } && t.none { it.endsWith("Slow sync") } } }
        }
    }
}
