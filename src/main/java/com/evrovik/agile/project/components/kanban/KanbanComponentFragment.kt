/*
 * Shows a kanban presentation in the content container. Each time the presentation changes, it
 * swaps in a new KanbanFragment and carries each fragment's saved state across the swaps.
 */
package com.evrovik.agile.project.components.kanban

import androidx.fragment.app.Fragment
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.project.KanbanFragment
import com.evrovik.agile.project.components.ProjectComponentFragment
import com.evrovik.base.components.presentation.Presentation

class KanbanComponentFragment: ProjectComponentFragment() {

    override fun switchPresentation(presentation: Presentation) {
        val currentFragment: Fragment? = getCurrentContentFragment()
        // The tag is the presentation id, so asking for the presentation already shown does
        // nothing.
        if (currentFragment?.tag == presentation.id) {
            return
        }
        val fragmentHolder = childFragmentManager
        val transition = fragmentHolder.beginTransaction()

        val viewOfId = binding.contentContainer.id

        val nextFragment = KanbanFragment()
        nextFragment.setInitialSavedState(fragmentStatesHelper.fragmentStates[presentation.id])
        nextFragment.arguments = KanbanFragmentArgs(presentation.id).toBundle()
        nextFragment.enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)

        // The outgoing fragment's state is saved before the replace removes it, so switching back
        // to that presentation later can restore it.
        saveContentFragmentState(currentFragment)

        transition.replace(viewOfId, nextFragment, presentation.id)

        transition.commit()
    }

}
