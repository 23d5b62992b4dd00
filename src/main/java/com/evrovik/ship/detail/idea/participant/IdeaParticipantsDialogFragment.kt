/*
 * Shows the idea participants list inside a bottom dialog: once the dialog's view exists, an
 * IdeaParticipantsFragment is placed into the dialog's content layout through the child fragment
 * manager. The dialog anchors to the parent fragment's same_window_container and builds no
 * separate bottom content view.
 */
package com.evrovik.ship.detail.idea.participant

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment
import com.evrovik.ship.R

class IdeaParticipantsDialogFragment : UnderToolBarBottomDialogFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Using replace rather than add means any fragment already in the content layout is
        // removed first, so the list is not stacked twice.
        childFragmentManager.beginTransaction()
            .replace(
                bottomDialogBinding.contentLayout.id,
                IdeaParticipantsFragment(), "participants"
            )
            .commit()
    }

    /**
     * Yields null when the parent fragment has no view yet or its view lacks that container.
     */
    override fun onGetContainerView(parentFragment: Fragment): View? =
        parentFragment.getView()?.findViewById(R.id.same_window_container)

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View? = null

    override fun onGetParentFragment(fromFragment: Fragment): Fragment? = fromFragment
}
