/*
 * Shows the ticket's participant list in a bottom dialog placed under the toolbar. The dialog
 * stays within the fragment that opens it and attaches to that fragment's same_window_container
 * view. It supplies no bottom content view, and once its own view exists it puts a new
 * TicketParticipantsFragment into its content layout.
 */
package com.evrovik.ship.detail.ticket.participant

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment
import com.evrovik.ship.R

class TicketParticipantsDialogFragment : UnderToolBarBottomDialogFragment() {

    override fun onGetParentFragment(fromFragment: Fragment): Fragment {
        return fromFragment
    }

    /**
     * Returns null if the parent fragment has no view yet or lacks that container.
     */
    override fun onGetContainerView(parentFragment: Fragment): View? {
        return parentFragment.view?.findViewById(R.id.same_window_container)
    }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction().apply {
            // replace removes whatever child already sits in the content layout, so running this
            // again leaves one participants fragment, not a stack.
            replace(bottomDialogBinding.contentLayout.id, TicketParticipantsFragment(), "participants")
            commit()
        }
    }
}
