package com.evrovik.ship.product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evrovik.base.components.presentation.ComponentFragment
import com.evrovik.base.components.presentation.Presentation
import com.evrovik.base.tools.requireFindParentFragment
import com.elnonia.ui.recyclerview.bind

/**
 * The ideas component of the product page: its suites form the drop menu (a tree of suites and
 * their modules), and each suite shows an IdeasFragment.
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

    private var dropTreeHelper: ProductDropTreeHelper? = null

    /**
     * The drop menu shows the component's scenes as a tree (suites and their modules) in one list,
     * made once per view; a new selection redraws its rows.
     */
    override fun loadDropMenu(presentations: List<Presentation>, selectedPresentationId: String?) {
        viewModel.selectedPresentationId = selectedPresentationId
        val shown = binding.dropMenuContentLayout.getChildAt(0) as? RecyclerView
        if (shown != null) {
            dropTreeHelper?.refresh()
            return
        }
        val recyclerView = RecyclerView(requireContext())
        binding.dropMenuContentLayout.addView(recyclerView)
        recyclerView.bind(viewModel, viewLifecycleOwner)
        // Rows are made anew on each pass, so the check mark follows the selected scene.
        dropTreeHelper = ProductDropTreeHelper(viewModel, false) { scene, _ ->
            onDropMenuItemClick(Presentation(scene.id, scene.name))
        }.also { it.bind(viewLifecycleOwner, recyclerView) }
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
