/*
 * Workbench scaffold view model that publishes one component per WorkbenchChip, in declaration
 * order, and removes the dashboard's shared view model when cleared.
 */
package com.evrovik.workbench

import androidx.lifecycle.MutableLiveData
import com.evrovik.base.components.presentation.Component
import com.evrovik.base.components.presentation.PresentationScaffoldViewModel
import com.evrovik.base.tools.removeSharedViewModel
import com.evrovik.dashboard.DashboardFragment

class WorkbenchViewModel : PresentationScaffoldViewModel("workbench") {

    override val components = MutableLiveData<List<Component>>(
        WorkbenchChip.entries.map { it.toComponent() }
    )

    /**
     * Runs the base cleanup first, then removes the view model shared under DashboardFragment's
     * class.
     */
    override fun onCleared() {
        super.onCleared()
        removeSharedViewModel(DashboardFragment::class)
    }
}
