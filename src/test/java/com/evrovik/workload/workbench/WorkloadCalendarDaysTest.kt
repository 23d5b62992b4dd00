package com.evrovik.workload.workbench

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.workbench.WorkbenchFragment
import com.evrovik.workload.model.signInAtStandIn
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class WorkloadCalendarDaysTest {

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

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    @Test
    fun aReportRowOpensItsDaysAndADayItsRecords() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The workbench inside a navigation host, as in the main shell (the days sheet opens in that host).
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        val navController = host.navController
        val graph = navController.navInflater.inflate(R.navigation.nav_app)
        val start = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); className = WorkbenchFragment::class.java.name }
        graph.addDestination(start)
        graph.startDestination = start.id
        navController.graph = graph
        val workbench = waitFor { host.childFragmentManager.primaryNavigationFragment as? WorkbenchFragment }

        // L4: the workload chip shows my calendar; over a range holding Alice's record, its object's row.
        waitFor { workbench.view?.findViewById<ChipGroup>(R.id.chip_group)?.children?.filterIsInstance<Chip>()?.firstOrNull { it.text.toString() == "Workload" } }
            .performClick()
        val calendar = waitFor { all(workbench.childFragmentManager).filterIsInstance<WorkloadCalendarFragment>().singleOrNull()?.takeIf { it.view != null } }
        waitFor { calendar.actionViewModel.actionData.value }
        calendar.actionViewModel.setNewActionDataWorkloadRange(WorkloadRange(1765000000, 1766000000))
        val list = calendar.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.children.firstOrNull { it.findViewById<TextView>(R.id.principal)?.text?.contains("Docs") == true } }.performClick()

        // The days sheet: one day, closed; opening it shows the record's hours.
        val days = waitFor { all(host.childFragmentManager).filterIsInstance<WorkloadCalendarDaysFragment>().singleOrNull()?.view }
            .findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { days.children.firstOrNull { it.findViewById<View>(R.id.date) != null } }.performClick()
        waitFor { days.children.firstOrNull { it.findViewById<View>(R.id.category_title) != null }?.findViewById<TextView>(R.id.hour)?.text?.takeIf { it.startsWith("1.25") } }
    }
}
