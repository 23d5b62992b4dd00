/*
 * Hosts the sprint component's content and swaps it when the presentation changes. A presentation
 * whose extra "status" is -1 shows the sprint list. Any other presentation shows the work items of
 * the sprint whose id is the presentation id. Each swap saves the outgoing fragment's state and
 * restores any state saved earlier for the incoming presentation id.
 */
package com.evrovik.agile.project.components.sprint

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.agile.project.findProjectFragment
import com.evrovik.base.components.presentation.ComponentFragment
import com.evrovik.base.components.presentation.Presentation

/**
 * The sprint component: the "all sprints" presentation lists the project's sprints, each other
 * presentation is one sprint's work items.
 */
class SprintsComponentFragment : ComponentFragment() {

    private val projectViewModel: ProjectViewModel by lazy {
        ViewModelProvider(findProjectFragment()).get(ProjectViewModel::class.java)
    }

    /**
     * Scoped to this fragment, unlike the content view models that the project page keeps.
     */
    override val viewModel: SprintsComponentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SprintsComponentViewModel(component.id, projectViewModel.projectId) as T
        })[SprintsComponentViewModel::class.java]
    }

    override fun switchPresentation(presentation: Presentation) {
        val current = getCurrentContentFragment()
        // Fragments are tagged with the presentation id, so re-selecting the shown one keeps it.
        if (current?.tag == presentation.id) return
        // For example, status -1 gives SprintsFragment, while status 2 gives
        // SprintWorkItemsFragment with presentation.id as its sprint argument.
        val fragment = if (presentation.extra.getInt("status") == -1) {
            SprintsFragment()
        } else {
            // The sprint's work items with the filter bar.
            SprintWorkItemsFragment().apply {
                arguments = SprintWorkItemsFragmentArgs(presentation.id, false).toBundle()
            }
        }
        // Must be set before the fragment is added. It restores what was saved on an earlier visit
        // to this presentation, or nothing if it was never shown.
        fragment.setInitialSavedState(fragmentStatesHelper.fragmentStates[presentation.id])
        fragment.enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        // Saved before the replace removes the current fragment, so that its state can be restored
        // when its presentation is picked again.
        saveContentFragmentState(current)
        childFragmentManager.beginTransaction()
            .replace(binding.contentContainer.id, fragment, presentation.id)
            .commit()
    }

    /**
     * Removes the shown content without putting anything in its place; does nothing when no
     * content is shown.
     */
    override fun clearContent() {
        getCurrentContentFragment()?.let { childFragmentManager.beginTransaction().remove(it).commit() }
    }
}
