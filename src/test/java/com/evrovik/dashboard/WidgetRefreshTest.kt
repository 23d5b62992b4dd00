/*
 * The shell opens DashboardFragment for one seeded dashboard. The test then edits the server's
 * seed data in place and, through the widget's menu, expects the widget to show only the project
 * that is left.
 */
package com.evrovik.dashboard

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.base.tools.removeSharedViewModel
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A widget's "Refresh" action (its title's more menu) replaces its content with the server's. */
@RunWith(RobolectricTestRunner::class)
class WidgetRefreshTest {

    /**
     * Property initializers and init blocks run in declaration order, so the shared model is
     * cleared before shell is built and opens the dashboard.
     */
    init {
        removeSharedViewModel(DashboardFragment::class)
    }

    private val shell = MainShell(DashboardFragment::class.java, bundleOf(DashboardFragment.ARG_DASHBOARD_ID to "5f1d00000000000000000001"))

    @After
    fun tearDown() = shell.close()

    @Test
    fun refreshReplacesTheWidgetsContent() = with(shell) {
        val dashboard = waitFor { top as? DashboardFragment }
        fun shown(name: String) = find(dashboard.requireView(), name) != null
        waitFor { (shown("Apollo") && shown("Zeus")).takeIf { it } }

        // The server's widget now names one project only.
        server.seed.getAsJsonArray("widgets").map { it.asJsonObject }.first { it.get("_id").asString == "5f1e00000000000000000001" }
            .getAsJsonObject("config").getAsJsonArray("project_ids").remove(1)

        // generateSequence walks outward from the title through its parents until one of them
        // contains the title_more view.
        val title = find(dashboard.requireView(), "Projects")!!
        generateSequence(title) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.title_more) }.performClick()
        // The actions sheet is looked up among all of the shell's fragments; singleOrNull keeps
        // the wait going while there is none or more than one.
        val actions = waitFor { all().filterIsInstance<WidgetActionsFragment>().singleOrNull()?.view }
        find(actions, activity.getString(R.string.refresh))!!.performClick()
        // Zeus has to disappear, which shows the content was loaded again and not kept.
        waitFor { (shown("Apollo") && !shown("Zeus")).takeIf { it } }
        // with returns the lambda's last value, and Unit gives the test function the Unit result
        // JUnit expects.
        Unit
    }
}
