package com.evrovik.discuss

import androidx.fragment.app.viewModels
import com.evrovik.base.components.presentation.ComponentFragment
import com.evrovik.base.components.presentation.Presentation

/**
 * The discussions component: each presentation is a post list under its own request field.
 */
class DiscussionsComponentFragment : ComponentFragment() {

    override val viewModel: DiscussionsComponentViewModel by viewModels()

    override fun switchPresentation(presentation: Presentation) {
        val current = getCurrentContentFragment()
        // Fragments are tagged with the presentation id, so re-selecting the shown one keeps it.
        if (current?.tag == presentation.id) return
        saveContentFragmentState(current)
        val fragment = DiscussionsFragment().apply {
            setInitialSavedState(fragmentStatesHelper.fragmentStates[presentation.id])
            arguments = DiscussionsFragmentArgs(presentation.extra.getString("requestField")).toBundle()
        }
        childFragmentManager.beginTransaction()
            .replace(binding.contentContainer.id, fragment, presentation.id)
            .commit()
    }

    override fun clearContent() {
        getCurrentContentFragment()?.let { childFragmentManager.beginTransaction().remove(it).commit() }
    }
}
