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

    private fun <T> waitFor(what: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    @Test
    fun pagesWidgetListsItsPagesAndItsAllPageEveryOne() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        removeSharedViewModel(DashboardFragment::class)
        val dashboard = DashboardFragment().apply { arguments = bundleOf(DashboardFragment.ARG_DASHBOARD_ID to "5f1d00000000000000000009") }
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, dashboard).commitNow()

        // The pages widget shows its pages with their count.
        val card = waitFor { texts(dashboard.requireView()).takeIf { "Onboarding" in it } }
        assertTrue(card.containsAll(listOf("Handbook", "Home", "Total 2 Page(s)")))

        // Its "all" page lists every page of the widget.
        val all = AllPagesFragment().apply { arguments = AllPagesFragmentArgs("5f1e00000000000000000091").toBundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, all).commitNow()
        val rows = waitFor { texts(all.requireView()).takeIf { "Onboarding" in it } }
        assertTrue(rows.containsAll(listOf("Handbook", "Total 2 Page(s)", "Home", "Onboarding")))
    }
}
