/*
 * Hosts a single child fragment from createContent in the content container. The child is restored
 * from state stored under CONTENT_TAG, and when the host saves state the current child is passed
 * to saveContentFragmentState.
 */
package com.evrovik.base.components.presentation

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

/**
 * When there are no components, use it as a single content fragment.
 */
abstract class SingleContentComponentFragment : EmptyComponentFragment() {

    companion object {
        /**
         * The fragment-manager tag and the key into the stored states, so each restored fragment
         * gets back its own state.
         */
        private const val CONTENT_TAG = "SingleContentComponentFragment.content"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction()
            .also { ft ->
                val fragment = createContent().apply {
                    // Initial saved state must be set before the fragment is attached; a missing
                    // entry gives null, and the content starts fresh.
                    setInitialSavedState(fragmentStatesHelper.fragmentStates[CONTENT_TAG])
                }
                // Replace rather than add, so a re-created view never stacks a second content
                // fragment in the container.
                ft.replace(binding.contentContainer.id, fragment, CONTENT_TAG)
            }
            .commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The view can already be destroyed when state is saved, and then there is no content to
        // capture.
        if (view != null) {
            saveContentFragmentState(getCurrentContentFragment())
        }
        super.onSaveInstanceState(outState)
    }

    abstract fun createContent(): Fragment

}
