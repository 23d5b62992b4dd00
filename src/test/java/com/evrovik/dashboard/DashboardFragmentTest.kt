/*
 * Shows DashboardFragment for two seeded dashboards in one activity and checks what it renders. A
 * dashboard with widgets shows a text widget titled Notice and hides the empty-state message,
 * while one without widgets shows that message. waitFor idles the main looper and polls a
 * condition, and texts flattens a view tree into its TextViews, so the checks work on visible text
 * and do not need view ids.
 */
package com.evrovik.dashboard

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.children
import com.evrovik.base.tools.removeSharedViewModel
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Returns the first non-null value of what. It gives up after 9000 rounds with a 10 ms sleep
     * each, which is at least 90 seconds.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * A TextView is taken as it is, a group is searched depth first in child order, and any other
     * view adds nothing.
     */
    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    private fun show(activity: AppCompatActivity, dashboardId: String): DashboardFragment {
        // Drops any shared view model kept under DashboardFragment before a new fragment is made,
        // so each show starts from its own dashboard id.
        removeSharedViewModel(DashboardFragment::class)
        val fragment = DashboardFragment().apply { arguments = bundleOf(DashboardFragment.ARG_DASHBOARD_ID to dashboardId) }
        // replace swaps out the previous dashboard, so the texts of the second dashboard are not
        // mixed with those of the first.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun dashboardShowsItsWidgetsAndAnEmptyOneItsEmptyState() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        // The text widget is rendered by its type; the empty state stays hidden.
        val overview = show(activity, "5f1d00000000000000000001")
        val notice = waitFor { texts(overview.requireView()).firstOrNull { it.text.toString() == "Notice" } }
        assertEquals(View.VISIBLE, notice.visibility)
        // single fails if the message is found zero times or more than once. takeIf returns null
        // while the message is visible, so polling goes on until the view is GONE.
        waitFor { texts(overview.requireView()).single { it.text.toString() == "No widgets on this dashboard" }.takeIf { it.visibility == View.GONE } }

        // A dashboard without widgets shows its empty state once its (empty) widget list is loaded.
        val empty = show(activity, "5f1d00000000000000000002")
        // The message view exists in both dashboards; only its visibility differs, so here the
        // wait is for VISIBLE.
        waitFor { texts(empty.requireView()).single { it.text.toString() == "No widgets on this dashboard" }.takeIf { it.visibility == View.VISIBLE } }
    }
}
