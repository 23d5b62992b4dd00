package com.evrovik.workload.workbench

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.R
import com.evrovik.base.components.presentation.Component
import com.evrovik.base.components.presentation.ComponentFragment
import com.evrovik.base.components.presentation.PresentationScaffold
import com.evrovik.base.components.presentation.PresentationScaffoldViewModel
import com.evrovik.workload.model.signInAtStandIn
import com.google.android.material.chip.ChipGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The workbench's place for the calendar: a presentation scaffold showing only its content. */
class CalendarScaffold : PresentationScaffold() {
    override fun createComponentFragment(component: Component): ComponentFragment? = null
    override val toolbar: Toolbar get() = error("not shown")
    override val chipGroupHorizontalScrollView: HorizontalScrollView get() = error("not shown")
    override val chipGroup: ChipGroup get() = error("not shown")
    override val componentFragmentContainer: FrameLayout get() = requireView() as FrameLayout
    override val viewModel: PresentationScaffoldViewModel get() = error("not shown")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        childFragmentManager.beginTransaction().add(view.id, WorkloadCalendarFragment()).commitNow()
    }
}

@RunWith(RobolectricTestRunner::class)
class WorkloadCalendarTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    private fun <T> waitFor(what: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun myWorkloadByObjectAndItsDays() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Under a navigation host, as in the app (the days sheet opens in the host's view).
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.childFragmentManager.beginTransaction().add(host.requireView().id, CalendarScaffold()).commitNow()
        val calendar = waitFor { activity.supportFragmentManager.all().filterIsInstance<WorkloadCalendarFragment>().singleOrNull() }
        fun rows() = calendar.view?.findViewById<RecyclerView>(R.id.recyclerView)?.children
            ?.filter { it.findViewById<TextView>(R.id.hour) != null }?.toList()

        // The seeded records are older than this week; a range over them brings Alice's own one.
        waitFor { calendar.actionViewModel.actionData.value }
        calendar.actionViewModel.setNewActionDataWorkloadRange(WorkloadRange(1765000000, 1766000000))
        val row = waitFor { rows()?.singleOrNull() }
        assertEquals(true, row.findViewById<TextView>(R.id.principal).text.contains("Docs"))
        assertEquals("Registered: 1.25 h", row.findViewById<TextView>(R.id.hour).text.toString())

        // Its days: one day of 1.25 h.
        row.performClick()
        val days = waitFor { activity.supportFragmentManager.all().filterIsInstance<WorkloadCalendarDaysFragment>().singleOrNull()?.view }
        val day = waitFor { days.findViewById<RecyclerView>(R.id.recyclerView).children.singleOrNull() }
        assertEquals("1.25", day.findViewById<TextView>(R.id.hour).text.toString())
    }
}
