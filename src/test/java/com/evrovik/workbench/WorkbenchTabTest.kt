/*
 * Hosts a WorkbenchFragment in a plain AppCompatActivity after signing in to the seeded server. It
 * checks the chip labels and the component shown when no choice is saved, then that the dashboard
 * chip loads a DashboardFragment. Each step waits on the fragment's views or its child fragments,
 * so loading that happens asynchronously is polled, not assumed.
 */
package com.evrovik.workbench

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import com.evrovik.R
import com.evrovik.base.components.presentation.ComponentFragment
import com.evrovik.dashboard.DashboardComponentFragment
import com.evrovik.dashboard.DashboardFragment
import com.evrovik.workload.model.signInAtStandIn
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class WorkbenchTabTest {

    private val server = StandInServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Up to 9000 tries that idle the main looper, call what() and sleep 10 ms; the first non-null
     * result returns, otherwise "timed out" is thrown.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(9000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun chipsAreHomeDashboardWorkloadAndTheFirstIsShown() {
        signInAtStandIn(server.start("stubs/server/seed.json"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = WorkbenchFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        // The wait requires all three chips in R.id.chip_group, so a partly built group is polled
        // again.
        val chips = waitFor {
            tab.view?.findViewById<ChipGroup>(R.id.chip_group)?.children?.filterIsInstance<Chip>()?.toList()?.takeIf { it.size == 3 }
        }
        assertEquals(listOf("Home", "Dashboard", "Workload"), chips.map { it.text.toString() })
        // With no saved choice the first chip's component is shown.
        val shown = waitFor { tab.childFragmentManager.fragments.filterIsInstance<ComponentFragment>().singleOrNull() }
        // The single ComponentFragment shown must carry the HOME chip's component id.
        assertEquals(WorkbenchChip.HOME.componentId(), shown.component.id)
        // The dashboard chip shows the team's first dashboard from the stand-in.
        chips[1].performClick()
        // There is no assertion after this wait; it passes only if a DashboardFragment appears
        // inside the single DashboardComponentFragment, and a timeout fails the test.
        waitFor {
            tab.childFragmentManager.fragments.filterIsInstance<DashboardComponentFragment>().singleOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<DashboardFragment>()?.singleOrNull()
        }
    }
}
