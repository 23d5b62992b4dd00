/*
 * A bottom dialog that places a WorkItemParticipantsFragment in its content layout and supplies no
 * bottom content view of its own. It uses the fragment it is opened from as its parent, and that
 * parent's same_window_container view as its container.
 */
package com.evrovik.agile.detail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.agile.R
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment

class WorkItemParticipantsDialogFragment : UnderToolBarBottomDialogFragment() {
    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super must run first, because the content layout id is read from bottomDialogBinding.
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction().apply {
            // replace leaves this single participants fragment, tagged "participants", in the
            // content layout.
            replace(bottomDialogBinding.contentLayout.id, WorkItemParticipantsFragment(), "participants")
            commit()
        }
    }

    override fun onGetParentFragment(fromFragment: Fragment): Fragment? {
        return fromFragment
    }

    override fun onGetContainerView(parentFragment: Fragment): View? {
        // This gives null if the parent has no view yet or has no view with this id.
        return parentFragment.view?.findViewById(R.id.same_window_container)
    }
}
