/*
 * Swaps the child content fragment when a presentation is chosen, using the presentation id as the
 * fragment tag. Each tag's saved state is stored before the switch and restored when that tag
 * returns. Choosing the presentation that is already shown only reconfigures the toolbar.
 */
package com.evrovik.agile.project.components.backlog

import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.project.ProjectSceneFragment
import com.evrovik.agile.project.ProjectSceneFragmentArgs
import com.evrovik.agile.project.components.ProjectComponentFragment
import com.evrovik.agile.project.components.currentContentFragment
import com.evrovik.base.components.presentation.Presentation
import com.evrovik.base.widgets.ReconfigureToolbarInterface

class BacklogComponentFragment : ProjectComponentFragment() {

    override fun switchPresentation(presentation: Presentation) {
        val content = currentContentFragment
        val currentTag = content?.tag
        val newTag = presentation.id
        val project = projectViewModel.project.value?.project
        // While the project is not loaded, choosing a different presentation does nothing.
        if (project != null && currentTag != newTag) {
            val newContentFragment = ProjectSceneFragment()
            // This must happen before the fragment is added. A tag with no stored state starts
            // fresh.
            newContentFragment.setInitialSavedState(fragmentStatesHelper.fragmentStates[newTag])
            newContentFragment.arguments =
                ProjectSceneFragmentArgs(project.templateType, component.id, componentKey, presentation.id).toBundle()
            newContentFragment.enterTransition =
                MaterialSharedAxis(MaterialSharedAxis.Z, true)
            val transaction = childFragmentManager.beginTransaction()
            // The outgoing fragment's state is saved before the replace, so returning to its tag
            // restores it.
            saveContentFragmentState(content)
            newContentFragment.reconfigureToolbar(toolbar)
            transaction.replace(binding.contentContainer.id, newContentFragment, newTag)
            // The commit still runs after the host has saved its state. Such a change can be lost
            // if the host is later restored.
            transaction.commitAllowingStateLoss()
        } else if (currentTag == newTag) {
            if (content is ReconfigureToolbarInterface) {
                (content as ReconfigureToolbarInterface).reconfigureToolbar(toolbar)
            }
        }
    }

}
