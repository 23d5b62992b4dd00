package com.evrovik.workload.workbench

import androidx.fragment.app.Fragment
import com.evrovik.base.components.presentation.SingleContentComponentFragment

/**
 * The workbench's workload chip: my workload calendar as its only content, under the workbench's
 * scaffold (which [WorkloadCalendarFragment] keeps its view model in).
 */
class WorkloadComponentFragment : SingleContentComponentFragment() {

    override fun createContent(): Fragment = WorkloadCalendarFragment()
}
