package com.evrovik.workload.workbench

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.MainShell
import com.evrovik.R
import com.evrovik.workbench.WorkbenchFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkloadCalendarDaysTest {

    // The workbench inside a navigation host, as in the main shell (the days sheet opens in that host).
    private val app = MainShell(WorkbenchFragment::class.java)

    @After
    fun tearDown() = app.close()

    @Test
    fun aReportRowOpensItsDaysAndADayItsRecords() {
        with(app) {
            val workbench = waitFor { top as? WorkbenchFragment }

            // The workload chip shows my calendar; over a range holding Alice's record, its object's row.
            waitFor { workbench.view?.findViewById<ChipGroup>(R.id.chip_group)?.children?.filterIsInstance<Chip>()?.firstOrNull { it.text.toString() == "Workload" } }
                .performClick()
            val calendar = waitFor { all(workbench.childFragmentManager).filterIsInstance<WorkloadCalendarFragment>().singleOrNull()?.takeIf { it.view != null } }
            waitFor { calendar.actionViewModel.actionData.value }
            calendar.actionViewModel.setNewActionDataWorkloadRange(WorkloadRange(1765000000, 1766000000))
            val list = calendar.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            waitFor { list.children.firstOrNull { it.findViewById<TextView>(R.id.principal)?.text?.contains("Docs") == true } }.performClick()

            // The days sheet: one day, closed; opening it shows the record's hours.
            val days = waitFor { all().filterIsInstance<WorkloadCalendarDaysFragment>().singleOrNull()?.view }
                .findViewById<RecyclerView>(R.id.recyclerView)
            waitFor { days.children.firstOrNull { it.findViewById<View>(R.id.date) != null } }.performClick()
            waitFor { days.children.firstOrNull { it.findViewById<View>(R.id.category_title) != null }?.findViewById<TextView>(R.id.hour)?.text?.takeIf { it.startsWith("1.25") } }
        }
    }
}
