package com.evrovik.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.R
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
class HomeFragmentTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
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
    fun homeShowsBrowsedPilotsAndTodosAndAPivotOpensItsWorkItem() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = CONTENT })
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(CONTENT, navHost).commitNow()
        // The home stands where the main shell stands in the app graph, so its rows' links apply.
        val nav = navHost.navController
        val graph = nav.navInflater.inflate(R.navigation.nav_app)
        (graph.findNode(R.id.mainFragment) as FragmentNavigator.Destination).setClassName(HomeFragment::class.java.name)
        nav.graph = graph

        // Alice's browsed projects, her browsed work items and her 34 assigned work items.
        val home = waitFor { navHost.childFragmentManager.fragments.firstOrNull { it is HomeFragment }?.view }
        waitFor {
            texts(home).takeIf { t ->
                t.containsAll(listOf("Apollo", "Zeus")) && t.any { "Launch checklist" in it } && t.any { it.endsWith("Works・34") }
            }
        }

        // A browsed work item opens its detail by its deep link.
        val row = views(home).first { it.transitionName == "5f0e00000000000000000001" }
        row.performClick()
        waitFor { nav.currentDestination?.takeIf { it.id != R.id.mainFragment } }
    }

    private companion object {
        const val CONTENT = 0x7f0f0021
    }
}
