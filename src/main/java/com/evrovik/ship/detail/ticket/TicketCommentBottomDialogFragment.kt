/*
 * Shows the ticket comment area in a bottom dialog drawn inside the parent TicketDetailFragment's
 * same_window_container view. The parent detail fragment keeps the comment area's saved state
 * between dialogs. On view creation the dialog builds a fresh TicketCommentAreaFragment and seeds
 * it from that stored state. On view destruction it writes the child's current state back, so
 * reopening the dialog resumes where the last one stopped.
 */
package com.evrovik.ship.detail.ticket

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.evrovik.base.tools.lifecycleLazy
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.widgets.dialog.UnderToolBarBottomDialogFragment
import com.evrovik.ship.R

class TicketCommentBottomDialogFragment : UnderToolBarBottomDialogFragment() {
    /**
     * Resolved lazily and tied to the lifecycle, so the parent lookup runs only on first use; it
     * fails if no TicketDetailFragment encloses this dialog.
     */
    private val ticketDetailFragment: TicketDetailFragment by lifecycleLazy {
        requireFindParentFragment<TicketDetailFragment>()
    }

    /**
     * Returns null when the parent has no view yet, leaving the base class without a container.
     */
    override fun onGetContainerView(parentFragment: Fragment): View? =
        parentFragment.view?.findViewById(R.id.same_window_container)

    override fun onGetParentFragment(fromFragment: Fragment): Fragment = fromFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The comment area is added under the tag "ticketCommentAreaFragment"; onDestroyView finds
        // it by the same tag, so the two strings must match.
        childFragmentManager.beginTransaction().apply {
            replace(
                bottomDialogBinding.contentLayout.id, TicketCommentAreaFragment().apply {
                    // Restores state only when a previous dialog saved some; on first open the map
                    // has no entry and the fragment starts fresh.
                    ticketDetailFragment.fragmentStates["ticketCommentAreaFragment"]
                        ?.let(this::setInitialSavedState)
                }, "ticketCommentAreaFragment"
            )
        }.commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs after super, while the child is still registered, so its state can be captured
        // before the dialog is gone.
        with(childFragmentManager) {
            findFragmentByTag("ticketCommentAreaFragment")?.let {
                ticketDetailFragment.fragmentStates["ticketCommentAreaFragment"] =
                    saveFragmentInstanceState(it)
            }
        }
    }

    /**
     * No bottom content is supplied for this dialog.
     */
    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View? = null
}
