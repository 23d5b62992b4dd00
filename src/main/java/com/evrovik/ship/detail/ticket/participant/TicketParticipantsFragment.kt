/*
 * Lets the participants dialog add users of the product to the ticket shown by the detail screen.
 * The view model is built from the detail fragment's view model and stored in the detail
 * fragment's store. Its start and end events show and dismiss the loading toast. The header's
 * confirm button opens the user selector, preset with the current participants, and sends on only
 * the selected users who are not participants yet.
 */
package com.evrovik.ship.detail.ticket.participant

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.components.participants.ParticipantsFragment
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.selector.selectUsers
import com.evrovik.ship.detail.ticket.TicketDetailFragment
import com.evrovik.ship.selector.ProductUserSelectorAdapter

/**
 * The participants of a ticket, in the participants dialog of its detail screen: remove one, or
 * add users of the product.
 */
class TicketParticipantsFragment : ParticipantsFragment<TicketParticipantsViewModel>() {

    private val detailFragment: TicketDetailFragment
        get() = requireFindParentFragment(TicketDetailFragment::class.java) as TicketDetailFragment

    // Kept by the detail screen, which shows the participant count from the same instance.
    override val viewModel: TicketParticipantsViewModel by lazy {
        ViewModelProvider(detailFragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TicketParticipantsViewModel(detailFragment.viewModel) as T
        })[TicketParticipantsViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers follow the view's lifecycle, so they are removed with the view and are
        // not duplicated when it is recreated.
        viewModel.toastStartEvent.observe(viewLifecycleOwner) { LoadingToast.show(context) }
        viewModel.toastEndEvent.observe(viewLifecycleOwner) { LoadingToast.dismiss(context) }
        participantsBinding.header.sure.setOnClickListener {
            // The click does nothing until the ticket has loaded, since the selector adapter needs
            // the ticket's product id.
            val productId = detailFragment.viewModel.ticketWithProps.value?.ticket?.productId ?: return@setOnClickListener
            selectUsers(
                ProductUserSelectorAdapter(productId),
                viewModel.participants.value?.toTypedArray() ?: arrayOf()
            ) { users ->
                val have = viewModel.participants.value?.map { it.uid }?.toSet() ?: emptySet()
                // For example, if the participants have uids a and b and the selection returns b
                // and d, only d is added. With a null participant list, every selected user is
                // sent.
                viewModel.addParticipants(users.filter { it.uid !in have })
            }
        }
    }
}
