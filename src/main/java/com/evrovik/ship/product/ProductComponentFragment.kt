package com.evrovik.ship.product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.components.presentation.ComponentFragment
import com.evrovik.base.components.presentation.Presentation
import com.evrovik.base.tools.requireFindParentFragment

/**
 * The ideas component of the product page: its suites form the drop menu, and each suite shows an
 * IdeasFragment.
 */
class ProductComponentFragment : ComponentFragment() {

    private val productViewModel: ProductViewModel
        get() = (requireFindParentFragment(ProductFragment::class.java) as ProductFragment).viewModel

    override val viewModel: ProductComponentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ProductComponentViewModel(component.extra.getString("key") ?: "", productViewModel) as T
        })[ProductComponentViewModel::class.java]
    }

    override fun switchPresentation(presentation: Presentation) {
        viewModel.selectedPresentationId = presentation.id
        val current = getCurrentContentFragment()
        // Fragments are tagged with the suite id, so re-selecting the shown one keeps it.
        if (current?.tag == presentation.id) return
        saveContentFragmentState(current)
        val fragment = IdeasFragment().apply {
            setInitialSavedState(fragmentStatesHelper.fragmentStates[presentation.id])
            arguments = IdeasFragmentArgs(presentation.id).toBundle()
        }
        childFragmentManager.beginTransaction()
            .replace(binding.contentContainer.id, fragment, presentation.id)
            .commit()
    }

    override fun clearContent() {
        getCurrentContentFragment()?.let { childFragmentManager.beginTransaction().remove(it).commit() }
    }
}
