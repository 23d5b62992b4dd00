/*
 * Uses MainShell on a dashboard with many widgets to test the all-items pages. The first test
 * waits until the shared DashboardViewModel holds at least 13 widget contents. It then adds each
 * page in turn with its widget id, polls for a known row, and removes the page again, and it
 * reports every page that never showed its row in a single assertion. The second test navigates to
 * the links page through the shell's nav controller and checks the toolbar title and that the back
 * arrow leads to the dashboard.
 */
package com.evrovik.dashboard.widgets

import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.core.os.bundleOf
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.base.tools.removeSharedViewModel
import com.evrovik.dashboard.DashboardAllItemsFragmentArgs
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.dashboard.DashboardFragment
import com.evrovik.dashboard.DashboardViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each list widget's "all items" page lists the widget's rows. */
@RunWith(RobolectricTestRunner::class)
class WidgetAllPagesTest {

    /**
     * Runs before shell is initialized, so the shared model is cleared before the dashboard opens.
     */
    init {
        removeSharedViewModel(DashboardFragment::class)
    }

    private val shell = MainShell(DashboardFragment::class.java, bundleOf(DashboardFragment.ARG_DASHBOARD_ID to "5f1d00000000000000000004"))

    @After
    fun tearDown() = shell.close()

    @Test
    fun eachListWidgetsAllPageListsItsRows() = with(shell) {
        // The pages read the contents the dashboard loaded.
        waitFor { getSharedViewModel<DashboardViewModel>(DashboardFragment::class)?.widgetsContent?.value?.first?.size?.takeIf { it >= 13 } }
        // Each list widget's "all items" page lists the widget's rows.
        val allPages = listOf(
            AllWorkItemsFragment() to ("5f1e00000000000000000007" to "Launch checklist"),
            AllSprintsFragment() to ("5f1e000000000000000000d1" to "Sprint 2"),
            AllIdeasFragment() to ("5f1e000000000000000000d2" to "MOB-2"),
            AllTicketsFragment() to ("5f1e000000000000000000d3" to "Slow sync"),
            AllProductsFragment() to ("5f1e00000000000000000005" to "Portal"),
            AllPostsFragment() to ("5f1e000000000000000000d4" to "Archive old branches"),
            AllTopicsFragment() to ("5f1e00000000000000000004" to "Release"),
            AllSpacesFragment() to ("5f1e000000000000000000d5" to "Release notes"),
            AllLinksFragment() to ("5f1e000000000000000000d6" to "Team calendar"),
            AllAttachmentsFragment() to ("5f1e000000000000000000d7" to "Design board"),
        )
        // filter keeps the pairs whose page never showed its row, so every page is tried even
        // after one of them fails.
        val notListed = allPages.filter { (page, widget) ->
            page.arguments = DashboardAllItemsFragmentArgs(widget.first).toBundle()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            // any stops at the first round that finds the row. The sleep runs only after a miss,
            // and there are at most 9000 rounds.
            val listed = (0 until 9000).any {
                shadowOf(Looper.getMainLooper()).idle()
                // texts here is the shell's helper, applied to the page's own view.
                texts(page.requireView()).any { widget.second in it }.also { listed -> if (!listed) Thread.sleep(10) }
            }
            // The page is removed before the next one is added, so only one page at a time sits in
            // the content container.
            activity.supportFragmentManager.beginTransaction().remove(page).commitNow()
            !listed
        }
        // The message names the page classes that failed.
        assertTrue("all-items pages without their rows: ${notListed.map { it.first::class.simpleName }}", notListed.isEmpty())
    }

    @Test
    fun anAllItemsPagesBackArrowReturnsToTheDashboard() = with(shell) {
        waitFor { getSharedViewModel<DashboardViewModel>(DashboardFragment::class)?.widgetsContent?.value?.first?.size?.takeIf { it >= 13 } }
        // The page the links widget's "more" opens: a toolbar with the widget's name, whose back arrow returns.
        host.navController.navigate(R.id.allLinksFragment, DashboardAllItemsFragmentArgs("5f1e000000000000000000d6").toBundle())
        // The toolbar must be a direct child of the page's root view; singleOrNull keeps the wait
        // going while there is none or more than one.
        val toolbar = waitFor { (top as? AllLinksFragment)?.view?.let { it as ViewGroup }?.children?.filterIsInstance<Toolbar>()?.singleOrNull() }
        // The title is waited for, because it may be set after the view appears.
        assertEquals("Links", waitFor { toolbar.title?.toString() })
        // The navigation icon is the toolbar's only ImageButton; clicking it must bring
        // DashboardFragment back on top.
        toolbar.children.filterIsInstance<ImageButton>().single().performClick()
        waitFor { top as? DashboardFragment }
        Unit
    }
}
