/*
 * Shows the idea comment area in a bottom dialog placed in the detail screen's
 * same_window_container, and keeps the comment fragment's state between openings. On view creation
 * it adds a new IdeaCommentAreaFragment and seeds it with any state the parent IdeaDetailFragment
 * holds under the tag. On view destruction it saves that fragment's instance state back into the
 * same map, so the detail fragment holds the state across dialogs.
 */
package com.evrovik.ship.detail.idea.comment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment
import com.evrovik.ship.R
import com.evrovik.ship.detail.idea.IdeaDetailFragment

class IdeaCommentBottomDialogFragment : UnderToolBarBottomDialogFragment() {

    private val ideaDetailFragment by lifecycleLazy {
        requireFindParentFragment(this, IdeaDetailFragment::class.java) as IdeaDetailFragment
    }

    /**
     * The fragment passed in is used as the parent as it is.
     */
    override fun onGetParentFragment(fromFragment: Fragment): Fragment = fromFragment

    override fun onGetContainerView(parentFragment: Fragment): View? =
        parentFragment.view?.findViewById<View>(R.id.same_window_container)

    /**
     * Returning null means the dialog has no extra bottom content view.
     */
    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        childFragmentManager.beginTransaction().apply {
            replace(
                bottomDialogBinding.contentLayout.id,
                IdeaCommentAreaFragment().apply {
                    // setInitialSavedState must be called before the fragment is added, which is
                    // why it runs inside apply before replace.
                    ideaDetailFragment.fragmentStates.get(IDEA_COMMENT_AREA_FRAGMENT_TAG)?.let {
                        setInitialSavedState(it)
                    }
                },
                IDEA_COMMENT_AREA_FRAGMENT_TAG
            )
            commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The state is stored under the same tag that onViewCreated reads, so the next dialog
        // restores it.
        childFragmentManager.findFragmentByTag(IDEA_COMMENT_AREA_FRAGMENT_TAG)?.let {
            ideaDetailFragment.fragmentStates.put(
                IDEA_COMMENT_AREA_FRAGMENT_TAG,
                childFragmentManager.saveFragmentInstanceState(it)
            )
        }
    }

}
