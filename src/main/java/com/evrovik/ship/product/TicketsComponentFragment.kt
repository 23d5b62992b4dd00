/*
 * Switches the product page's tickets component between its views. It shows one TicketsFragment at
 * a time in the content container, tagged with the view's id. Its view model is built from the
 * component id and from the identifier and product id of the parent ProductFragment's view model.
 */
package com.evrovik.ship.product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.components.presentation.ComponentFragment
import com.evrovik.base.components.presentation.Presentation
import com.evrovik.base.tools.requireFindParentFragment

/**
 * The tickets component of the product page: its views form the drop menu, and each view shows a
 * TicketsFragment.
 */
class TicketsComponentFragment : ComponentFragment() {

    private val productViewModel: ProductViewModel
        get() = (requireFindParentFragment(ProductFragment::class.java) as ProductFragment).viewModel

    override val viewModel: TicketsComponentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TicketsComponentViewModel(
                    component.id,
                    productViewModel.identifier,
                    productViewModel.productId,
                    component.id
                ) as T
        })[TicketsComponentViewModel::class.java]
    }

    override fun switchPresentation(presentation: Presentation) {
        val current = getCurrentContentFragment()
        // Re-selecting the view that is already shown keeps that fragment as it is.
        if (current?.tag == presentation.id) return
        // The outgoing fragment's state is saved under its id first, so coming back to that view
        // restores it through setInitialSavedState.
        saveContentFragmentState(current)
        val fragment = TicketsFragment().apply {
            setInitialSavedState(fragmentStatesHelper.fragmentStates[presentation.id])
            // The component id goes in as the addon id, and the view id goes in as the scene id
            // that TicketsFragment keys its view model on.
            arguments = TicketsFragmentArgs(component.id, presentation.id).toBundle()
        }
        childFragmentManager.beginTransaction()
            .replace(binding.contentContainer.id, fragment, presentation.id)
            .commit()
    }

    /**
     * Does nothing when no content fragment is shown.
     */
    override fun clearContent() {
        getCurrentContentFragment()?.let { childFragmentManager.beginTransaction().remove(it).commit() }
    }
}
