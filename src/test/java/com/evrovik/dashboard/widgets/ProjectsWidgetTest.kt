/*
 * Checks that a seeded dashboard's projects widget shows both of its configured projects as text.
 * The test polls the main looper itself and returns as soon as Apollo and Zeus both appear among
 * the dashboard's TextView texts. When the polling runs out, it fails with the texts it saw.
 */
package com.evrovik.dashboard.widgets

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.children
import com.evrovik.base.tools.removeSharedViewModel
import com.evrovik.dashboard.DashboardFragment
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ProjectsWidgetTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    @Test
    fun projectsWidgetListsItsProjectsAsRows() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Cleared before the DashboardFragment is made, so the dashboard id in its arguments is
        // the one loaded.
        removeSharedViewModel(DashboardFragment::class)
        val dashboard = DashboardFragment().apply { arguments = bundleOf(DashboardFragment.ARG_DASHBOARD_ID to "5f1d00000000000000000001") }
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, dashboard).commitNow()

        // The widget's rows (its list slot) name both projects of its config.
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            // return is a non-local return out of repeat's inline lambda, so it ends the test
            // function; this is the passing path.
            if (texts(dashboard.requireView()).containsAll(listOf("Apollo", "Zeus"))) return
            Thread.sleep(10)
        }
        // Reached only after all 9000 rounds have run, which is at least 90 seconds of sleeping.
        throw AssertionError("timed out; seen: ${texts(dashboard.requireView())}")
    }
}
