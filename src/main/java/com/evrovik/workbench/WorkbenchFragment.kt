/*
 * Fills in the PresentationScaffold hooks for the workbench tab. The four view getters all read
 * through one layout binding, and the view model is scoped to this fragment.
 * createComponentFragment turns a WorkbenchChip's component id into a new page fragment.
 */
package com.evrovik.workbench

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import com.google.android.material.chip.ChipGroup
import com.evrovik.base.components.presentation.Component
import com.evrovik.base.components.presentation.ComponentFragment
import com.evrovik.base.components.presentation.PresentationScaffold
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.widgets.ReconfigureToolbarInterface
import com.evrovik.dashboard.DashboardComponentFragment
import com.evrovik.databinding.FragmentWorkbenchBinding
import com.evrovik.home.HomeComponentFragment
import com.evrovik.workload.workbench.WorkloadComponentFragment

/**
 * The workbench tab: a presentation scaffold whose chips are [WorkbenchChip]s (home, dashboard,
 * workload).
 */
class WorkbenchFragment : PresentationScaffold(), ReconfigureToolbarInterface {

    /**
     * Every view getter below reads through this binding, so each one depends on the view that
     * onCreateView returns.
     */
    private val binding by FragmentViewBindingProperty(FragmentWorkbenchBinding::class.java, null)

    override val toolbar: Toolbar get() = binding.toolbar
    override val chipGroup: ChipGroup get() = binding.chipGroup
    override val chipGroupHorizontalScrollView: HorizontalScrollView get() = binding.chipGroupScrollview
    override val componentFragmentContainer: FrameLayout get() = binding.contentContainer

    /**
     * viewModels() ties the model to this fragment's store, so it outlives configuration changes
     * along with the fragment.
     */
    override val viewModel: WorkbenchViewModel by viewModels()

    /**
     * The inflater and container go unused; the root comes from the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    // An id of no chip gives no page.
    override fun createComponentFragment(component: Component): ComponentFragment? =
        when (component.id) {
            // A when tests its branches in order, so the chips' componentId() values must differ,
            // or a later chip is never reached.
            WorkbenchChip.HOME.componentId() -> HomeComponentFragment()
            WorkbenchChip.DASHBOARD.componentId() -> DashboardComponentFragment()
            WorkbenchChip.WORKLOAD.componentId() -> WorkloadComponentFragment()
            else -> null
        }
}
