package com.evrovik.discuss

import androidx.fragment.app.viewModels
import com.evrovik.base.components.presentation.ComponentFragment
import com.evrovik.base.components.presentation.Presentation

/**
 * The topics component: each presentation is a topic list of one scope (all, organization, team).
 */
class TopicsComponentFragment : ComponentFragment() {

    override val viewModel: TopicsComponentViewModel by viewModels()

    override fun switchPresentation(presentation: Presentation) {
        val current = getCurrentContentFragment()
        // Fragments are tagged with the presentation id, so re-selecting the shown one keeps it.
        if (current?.tag == presentation.id) return
        saveContentFragmentState(current)
        val fragment = TopicsFragment().apply {
            setInitialSavedState(fragmentStatesHelper.fragmentStates[presentation.id])
            arguments = TopicsFragmentArgs(presentation.extra.getString("requestField")).toBundle()
        }
        childFragmentManager.beginTransaction()
            .replace(binding.contentContainer.id, fragment, presentation.id)
            .commit()
    }

    override fun clearContent() {
        getCurrentContentFragment()?.let { childFragmentManager.beginTransaction().remove(it).commit() }
    }
}
