/*
 * Lets the participants dialog add users of the product to the idea shown by the detail screen.
 * The view model is built from the detail fragment's view model and stored in the detail
 * fragment's store. Its start and end events show and dismiss the loading toast. The header's
 * confirm button opens the user selector, preset with the current participants, and passes on only
 * users who are not participants yet.
 */
package com.evrovik.ship.detail.idea.participant

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.components.participants.ParticipantsFragment
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.widgets.LoadingToast
import com.evrovik.base.widgets.selector.selectUsers
import com.evrovik.ship.detail.idea.IdeaDetailFragment
import com.evrovik.ship.selector.ProductUserSelectorAdapter

/**
 * The participants of an idea, in the participants dialog of its detail screen: remove one, or
 * add users of the product.
 */
class IdeaParticipantsFragment : ParticipantsFragment<IdeaParticipantsViewModel>() {

    private val detailFragment: IdeaDetailFragment
        get() = requireFindParentFragment(IdeaDetailFragment::class.java) as IdeaDetailFragment

    // Kept by the detail screen, which shows the participant count from the same instance.
    override val viewModel: IdeaParticipantsViewModel by lazy {
        ViewModelProvider(detailFragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                IdeaParticipantsViewModel(detailFragment.viewModel) as T
        })[IdeaParticipantsViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers follow the view's lifecycle, so a toast event that arrives after the view
        // is gone is not handled here.
        viewModel.toastStartEvent.observe(viewLifecycleOwner) { LoadingToast.show(context) }
        viewModel.toastEndEvent.observe(viewLifecycleOwner) { LoadingToast.dismiss(context) }
        participantsBinding.header.sure.setOnClickListener {
            // The click does nothing until the idea has loaded, because the selector adapter needs
            // its product id.
            val productId = detailFragment.viewModel.ideaWithProps.value?.idea?.productId ?: return@setOnClickListener
            selectUsers(
                ProductUserSelectorAdapter(productId),
                viewModel.participants.value?.toTypedArray() ?: arrayOf()
            ) { users ->
                val have = viewModel.participants.value?.map { it.uid }?.toSet() ?: emptySet()
                // For example, if the participants have uids a and b and the selection returns a
                // and c, only c is added. With no participant list yet, every selected user is
                // sent.
                viewModel.addParticipants(users.filter { it.uid !in have })
            }
        }
    }
}
