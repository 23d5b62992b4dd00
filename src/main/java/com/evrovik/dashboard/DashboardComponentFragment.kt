/*
 * Builds its DashboardComponentViewModel from the component id and asks it for the dashboards on
 * creation. It swaps a DashboardFragment into the content container for each presentation. Each
 * swap saves the outgoing fragment's state and restores the incoming one's from
 * fragmentStatesHelper, keyed by presentation id, so returning to a dashboard brings back its
 * state.
 */
package com.evrovik.dashboard

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.components.presentation.ComponentFragment
import com.evrovik.base.components.presentation.Presentation

/**
 * The workbench's dashboard component: each presentation is one of the team's dashboards, shown by
 * DashboardFragment.
 */
class DashboardComponentFragment : ComponentFragment() {

    override val viewModel: DashboardComponentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DashboardComponentViewModel(component.id) as T
        })[DashboardComponentViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, including after recreation.
        viewModel.getDashboards()
    }

    override fun switchPresentation(presentation: Presentation) {
        val current = getCurrentContentFragment()
        // Fragments are tagged with the presentation id, so re-selecting the shown one keeps it.
        if (current?.tag == presentation.id) return
        saveContentFragmentState(current)
        val fragment = DashboardFragment().apply {
            // Set before the fragment is added. A presentation seen for the first time has no
            // entry and starts fresh.
            setInitialSavedState(fragmentStatesHelper.fragmentStates[presentation.id])
            arguments = bundleOf(DashboardFragment.ARG_DASHBOARD_ID to presentation.id)
        }
        childFragmentManager.beginTransaction()
            .replace(binding.contentContainer.id, fragment, presentation.id)
            .commit()
    }

    override fun clearContent() {
        getCurrentContentFragment()?.let { childFragmentManager.beginTransaction().remove(it).commit() }
    }
}
