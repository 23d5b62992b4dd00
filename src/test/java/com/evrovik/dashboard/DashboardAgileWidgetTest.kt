package com.evrovik.dashboard

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.base.tools.removeSharedViewModel
import com.evrovik.workload.model.signInAtStandIn
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class DashboardAgileWidgetTest {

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

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.children?.flatMap { views(it) }?.toList() ?: emptyList())

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun workItemsWidgetListsItsSeededWorkItems() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        removeSharedViewModel(DashboardFragment::class)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = CONTENT })
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(CONTENT, navHost).commitNow()
        val nav = navHost.navController
        val graph = nav.navInflater.inflate(R.navigation.nav_app)
        (graph.findNode(R.id.mainFragment) as FragmentNavigator.Destination).setClassName(DashboardFragment::class.java.name)
        nav.setGraph(graph, bundleOf(DashboardFragment.ARG_DASHBOARD_ID to "5f1d00000000000000000004"))

        // The work item list widget (the last one) shows the rows of its two seeded work items.
        val dashboard = waitFor { navHost.childFragmentManager.fragments.firstOrNull { it is DashboardFragment }?.view }
        waitFor {
            views(dashboard).filterIsInstance<RecyclerView>().firstOrNull()?.let { list ->
                list.adapter?.itemCount?.takeIf { it > 0 }?.let { list.scrollToPosition(it - 1) }
            }
            texts(dashboard).takeIf { t -> t.any { "Launch checklist" in it } && t.any { "Rocket fuel check" in it } }
        }
    }

    private companion object {
        const val CONTENT = 0x7f0f0021
    }
}
