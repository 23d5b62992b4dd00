/*
 * Renders a seeded dashboard with one widget of each type on a very tall screen, so the list can
 * lay out all the cards at once, and checks each card by its title. missing collects every widget
 * whose card lacks one of its expected texts, plus each chart widget whose chart has no entries.
 * The test polls until that collection is empty, then takes a snapshot and checks that the cards
 * follow the view model's widget order.
 */
package com.evrovik.dashboard.widgets

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.base.tools.removeSharedViewModel
import com.evrovik.dashboard.DashboardFragment
import com.evrovik.dashboard.DashboardWidgetsFragment
import com.evrovik.start.StartDriver
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.DataSet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Each widget type of the dashboard Team is drawn by its own renderer, with the rows its content gives. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h8000dp")
class WidgetTypesTest {

    /**
     * Runs before shell is initialized, so the shared model is cleared before the dashboard opens.
     */
    init {
        removeSharedViewModel(DashboardFragment::class)
    }

    private val shell = MainShell(DashboardFragment::class.java, bundleOf(DashboardFragment.ARG_DASHBOARD_ID to "5f1d00000000000000000004"))

    @After
    fun tearDown() = shell.close()

    /** The entries a card's chart draws. */
    private fun chartEntries(card: View, id: Int): Int =
        ((card.findViewById<Chart<*>>(id)?.data as? ChartData<*>)?.dataSets?.sumOf { (it as DataSet<*>).entryCount }) ?: 0

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun eachWidgetTypeRendersItsRows() {
        val dashboard = shell.waitFor { shell.top as? DashboardFragment }
        // Widget name -> what its card must show.
        val expected = mapOf(
            "Work items" to listOf("Launch checklist"),
            "Sprints" to listOf("Sprint 1", "Sprint 2"),
            "Ideas" to listOf("MOB-1", "MOB-2"),
            "Tickets" to listOf("Crash on login", "Slow sync"),
            "Products" to listOf("Mobile", "Portal"),
            "Posts" to listOf("Build server", "Archive old branches"),
            "Topics" to listOf("General", "Release"),
            "Spaces" to listOf("Handbook", "Release notes"),
            "Links" to listOf("Where to look", "Status page", "Team calendar"),
            "Attachments" to listOf("Shared with the team", "Roadmap.pdf", "Design board", "Onboarding"),
            "Tip" to listOf("Plan the week on Monday"),
        )
        // Filled again on every poll; card and missing read this variable, so they always see the
        // latest children.
        var cards = emptyList<View>()
        // A card is found by its title (the widget's name).
        val card = { name: String -> cards.firstOrNull { name in shell.texts(it) } }
        // A widget counts as rendered when every expected row is a substring of some text in its
        // card; Links, for example, needs all three strings. The two chart widgets are checked by
        // entry count instead.
        val missing = {
            expected.filter { (name, rows) -> card(name)?.let { shell.texts(it).let { shown -> rows.all { row -> shown.any { row in it } } } } != true }.keys +
                listOf("Burn-down" to R.id.line_chart, "Work progress" to R.id.bar_chart)
                    .filter { (name, chart) -> card(name)?.let { chartEntries(it, chart) > 0 } != true }.map { it.first }
        }
        val rendered = (0 until 9000).any {
            shadowOf(Looper.getMainLooper()).idle()
            // The list is the first child of the DashboardWidgetsFragment's root view; while that
            // page or its view is absent, the card list stays empty.
            val page = dashboard.childFragmentManager.fragments.filterIsInstance<DashboardWidgetsFragment>().firstOrNull()?.view as? ViewGroup
            val list = page?.getChildAt(0) as? RecyclerView
            cards = list?.children?.toList().orEmpty()
            // Sleeps only while something is missing; any stops at the first complete render.
            missing().isEmpty().also { if (!it) Thread.sleep(10) }
        }
        assertTrue("not rendered: ${missing()}; cards: ${cards.map { shell.texts(it) }}", rendered)
        // Called only after the render check has passed, with the shell's activity and a name.
        StartDriver().snap(shell.activity, "dashboard")
        // The cards come in the order of the dashboard's widget list.
        assertEquals(dashboard.viewModel.widgets.value!!.map { it.name }, cards.map { shell.texts(it).first() })
    }
}
