/*
 * Opens a seeded dashboard that holds a pages widget, then that widget's all-pages screen, and
 * checks that both list the expected titles. waitFor idles the main looper until its condition is
 * non-null; on timeout it puts whatever seen returns, here the texts currently shown, into the
 * error. texts flattens a view tree into its TextView strings.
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PagesWidgetTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * seen is evaluated only when the wait gives up; its default puts null in the message.
     */
    private fun <T> waitFor(seen: () -> Any? = { null }, what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out; seen: ${seen()}")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    @Test
    fun pagesWidgetsAllPageListsEveryPageWithTheCount() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Cleared before the fragment is created. The dashboard id in the arguments selects the
        // seeded dashboard.
        removeSharedViewModel(DashboardFragment::class)
        val dashboard = DashboardFragment().apply { arguments = bundleOf(DashboardFragment.ARG_DASHBOARD_ID to "5f1d00000000000000000009") }
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, dashboard).commitNow()

        // The dashboard loads the pages widget; its renderer is the pages one.
        waitFor({ texts(dashboard.requireView()) }) { texts(dashboard.requireView()).takeIf { "Handbook" in it } }

        // Its "all" page lists every page of the widget.
        val all = AllPagesFragment().apply { arguments = AllPagesFragmentArgs("5f1e00000000000000000091").toBundle() }
        // The all-pages screen is added on top of the dashboard in the same container, and only
        // its own view is searched below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, all).commitNow()
        val rows = waitFor({ texts(all.requireView()) }) { texts(all.requireView()).takeIf { "Onboarding" in it } }
        // Passes only if all three titles appear and some row starts with Total and contains 2
        // Page; on failure the message prints the whole list.
        assertTrue(rows.toString(), rows.containsAll(listOf("Handbook", "Home", "Onboarding")) && rows.any { it.startsWith("Total") && it.contains("2 Page") })
    }
}
