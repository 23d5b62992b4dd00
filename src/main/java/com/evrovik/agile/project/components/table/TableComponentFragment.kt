/*
 * Shows a ProjectTableFragment for the chosen presentation inside the content container. The
 * fragment's tag is the presentation id, and that tag is how a repeat request is detected. On a
 * repeat request, only the toolbar is reconfigured. Otherwise a new fragment is built with the
 * state saved for that presentation, the outgoing fragment's state is saved, and the container's
 * fragment is replaced.
 */
package com.evrovik.agile.project.components.table

import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.agile.project.components.ProjectComponentFragment
import com.evrovik.agile.project.components.currentContentFragment
import com.evrovik.base.components.presentation.Presentation
import com.evrovik.base.widgets.ReconfigureToolbarInterface

class TableComponentFragment : ProjectComponentFragment() {

    override fun switchPresentation(presentation: Presentation) {
        val currentFragment = currentContentFragment
        val presentationId = presentation.id
        val project = this.projectViewModel.project.value?.project
        // The tag check comes before the project null check, so the toolbar is still reconfigured
        // while the project is not loaded yet.
        if (currentFragment?.tag == presentationId) {
            if (currentFragment is ReconfigureToolbarInterface) {
                currentFragment.reconfigureToolbar(toolbar)
            }
            return
        }
        // Without a loaded project there is no template type for the arguments, so nothing is
        // switched.
        if (project == null) return
        val transaction = childFragmentManager.beginTransaction()
        val containerViewId = binding.contentContainer.id

        val contentFragment = ProjectTableFragment().apply {
            // Restores any state kept for this presentation id; this must happen before the
            // transaction adds the fragment.
            setInitialSavedState(
                fragmentStatesHelper.fragmentStates[presentationId]
            )
            arguments = ProjectTableFragmentArgs(project.templateType, component.id, componentKey, presentation.id).toBundle()
            enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        }
        // The outgoing fragment's state is saved before replace, so switching back to its
        // presentation can restore it at the step above.
        saveContentFragmentState(currentFragment)

        contentFragment.reconfigureToolbar(toolbar)
        // Using presentationId as the tag is what lets the earlier tag comparison recognise this
        // fragment next time.
        transaction.replace(containerViewId, contentFragment, presentationId)
        transaction.commit()
    }
}
