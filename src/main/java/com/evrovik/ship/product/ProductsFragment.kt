/*
 * Shows a searchable product list in a recycler view, fed by a view model shared with the host
 * activity. Both the view model's products live data and each search-bar input end in
 * loadProducts, which filters by the view model's keyword and rebuilds the list items. Every item
 * gets the same favoriteClickEvent, and its emissions go back to the view model to change that
 * product's favourite state. Products are refreshed on every resume, and the toolbar's search
 * entry opens a search page through a deep link.
 */
package com.evrovik.ship.product

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.authScope
import androidx.navigation.findNavController
import androidx.transition.TransitionManager
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.ReconfigureToolbarInterface
import com.evrovik.ship.R
import com.evrovik.ship.ShipGlobalPermission
import com.evrovik.ship.databinding.FragmentProductsBinding
import com.evrovik.ship.model.data.Product
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.data.LoadingState

/**
 * Product list page
 */
class ProductsFragment : Fragment(), ReconfigureToolbarInterface {

    private val binding: FragmentProductsBinding by FragmentViewBindingProperty(FragmentProductsBinding::class.java, null)

    /**
     * Scoped to the activity, so the keyword and product list outlive this fragment's view and are
     * shared with the activity's other fragments.
     */
    private val viewModel: ProductsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.run {
            applySystemBars(EdgeToEdge.PADDING_BOTTOM)
            // The system-bar inset becomes bottom padding, and turning clipping off lets rows
            // scroll through that padding instead of being cut at it.
            clipToPadding = false
            bind(viewModel, this@ProductsFragment)
            initLoadingState()
        }

        binding.floatingActionButton.run {
            // The button gets a bottom margin for the system bars only when the screen is wider
            // than 600dp.
            if (requireContext().resources.configuration.screenWidthDp > 600) applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
            setOnClickListener { }
        }
        binding.searchBar.run {
            setHint(stringRes(com.evrovik.base.R.string.search_some, stringRes(R.string.product)))
            // The keyword is stored first, then the current list is re-filtered. orEmpty turns a
            // not-yet-loaded list into an empty one, which shows the EMPTY state.
            setOnInputChange(viewModel.authScope) {
                viewModel.search(it)
                loadProducts(viewModel.products.value.orEmpty())
            }
        }

        subscribeUI()
    }

    private fun subscribeUI() {
        viewModel.products.observe(viewLifecycleOwner) {
            loadProducts(it)
        }

        viewModel.favoriteClickEvent.observe(viewLifecycleOwner) { item ->
            if (item != null) viewModel.changeProductFavouriteState(item)
        }

        // Runs on every permission change, but only acts when CREATE_PRODUCT's check passes.
        viewModel.permissions.observe(viewLifecycleOwner) { userPermissions ->
            if (ShipGlobalPermission.CREATE_PRODUCT.isPermitted(userPermissions)) {
                TransitionManager.beginDelayedTransition(binding.root)
                binding.floatingActionButton.visible()
                binding.floatingActionButton.gone()
            }
        }
    }

    /**
     * A non-empty input replaces every adapter row and sets SUCCESS, even when the filter leaves
     * no rows. An empty input sets EMPTY and keeps the old rows.
     */
    private fun loadProducts(products: List<Product>) {
        val recyclerView = binding.recyclerView
        if (products.isNotEmpty()) {
            recyclerView.setLoadingState(LoadingState.SUCCESS)

            recyclerView.getData().clear()
            recyclerView.getData().addAll(
                products.filter {
                    // Matching ignores case and checks namePinyin or name, so the keyword "ab"
                    // matches a name "Tab".
                    viewModel.keyword.isBlank()
                            || it.namePinyin.contains(viewModel.keyword, true)
                            || it.name.contains(viewModel.keyword, true)
                }.map {
                    ProductItemDefinition(it, viewModel.favoriteClickEvent)
                }
            )
        } else {
            recyclerView.setLoadingState(LoadingState.EMPTY)
        }
        // Runs in both branches so that the new state and rows are drawn.
        recyclerView.notifyChanged()
    }

    override fun reconfigureToolbar(toolbar: Toolbar): Boolean {
        toolbar.run {
            menu.clear()
            inflateMenu(R.menu.menu_products)
            menu.findItem(R.id.search).run {
                setOnMenuItemClickListener {
                    // The transitions are set on the parent fragment, so the parent slides along
                    // the X axis when the search page opens and slides back on return.
                    parentFragment?.apply {
                        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                    }
                    findNavController().navigate(Uri.parse("evrovik://search"))
                    true
                }
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, including the return from the search page.
        viewModel.refreshProducts()
    }
}
