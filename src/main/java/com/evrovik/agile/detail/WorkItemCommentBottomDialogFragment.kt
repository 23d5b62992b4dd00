/*
 * Shows the work item comment area as a bottom dialog inside the parent detail fragment's
 * same-window container, and keeps that area's state between openings. When the view is created, a
 * new comment area fragment is added under a fixed tag and seeded with any state saved earlier.
 * When the view is destroyed, that fragment's instance state is written back into the detail
 * fragment's fragmentStates map under the same tag. The map lives on the detail fragment, so the
 * saved state outlives each dialog view.
 */
package com.evrovik.agile.detail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.agile.R
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment

class WorkItemCommentBottomDialogFragment : UnderToolBarBottomDialogFragment() {
    private val workItemDetailFragment: WorkItemDetailFragment by lifecycleLazy {
        requireFindParentFragment<WorkItemDetailFragment>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(childFragmentManager.beginTransaction()) {
            replace(bottomDialogBinding.contentLayout.id, WorkItemCommentAreaFragment().also {
                // On the first opening nothing is stored under the tag, so the fragment starts
                // without saved state.
                workItemDetailFragment.fragmentStates[COMMENT_AREA_FRAGMENT]?.let { state ->
                    it.setInitialSavedState(state)
                }
            }, COMMENT_AREA_FRAGMENT)
            commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // If no fragment is found under the tag, nothing is saved and any earlier entry stays in
        // the map.
        childFragmentManager.findFragmentByTag(COMMENT_AREA_FRAGMENT)?.also {
            workItemDetailFragment.fragmentStates[COMMENT_AREA_FRAGMENT] = childFragmentManager.saveFragmentInstanceState(it)
        }
    }

    override fun onGetContainerView(parentFragment: Fragment): View? {
        return parentFragment.view?.findViewById<View>(R.id.same_window_container)
    }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View? {
        return null
    }

    /**
     * The fragment passed in is returned unchanged as the parent.
     */
    override fun onGetParentFragment(fromFragment: Fragment): Fragment {
        return fromFragment
    }

    private companion object {
        private const val COMMENT_AREA_FRAGMENT = "commentAreaFragment"
    }
}
