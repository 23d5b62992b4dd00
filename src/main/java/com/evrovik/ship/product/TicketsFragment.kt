/*
 * Lists one tickets view of a product with search, sort, paging and ticket creation, reusing the
 * ideas list layout. Its TicketsViewModel lives in the parent ProductFragment's store under a key
 * per scene. The list therefore survives when the tickets component swaps this fragment out, and a
 * later instance for the same scene reuses it. Search and sort feed new requests to the view
 * model, and its ticket list, loading state and footer state drive the RecyclerView.
 */
package com.evrovik.ship.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.authScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.sort
import com.evrovik.ship.R
import com.evrovik.ship.ShipPermission
import com.evrovik.ship.databinding.FragmentIdeasBinding
import com.evrovik.ship.item.TicketItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setEdgeState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore

/**
 * The tickets of one view of the product's tickets addon: keyword search, sort, paging, and a
 * button to create a ticket. It shares the ideas list layout.
 */
class TicketsFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentIdeasBinding::class.java, null)

    private val args: TicketsFragmentArgs by navArgs()

    private val productFragment: ProductFragment
        get() = requireFindParentFragment(ProductFragment::class.java) as ProductFragment

    private val viewModel: TicketsViewModel by lazy {
        // Scoping to productFragment with a key per scene gives each scene its own instance. Scene
        // v1 uses TicketsFragment_v1, while a null scene id yields TicketsFragment_null and the
        // view model gets an empty scene.
        ViewModelProvider(productFragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TicketsViewModel(productFragment.viewModel, args.addonId, args.sceneId ?: "") as T
        }).get("TicketsFragment_${args.sceneId}", TicketsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            searchBar.setHint(stringRes(R.string.search_title_or_number))
            // An empty input becomes a null keyword, so clearing the search bar drops the filter.
            // Each change reloads through getTickets.
            searchBar.setOnInputChange(scope = viewModel.authScope) { keyword ->
                viewModel.keyword = keyword.takeIf { it.isNotEmpty() }
                viewModel.getTickets()
            }
            sort.setOnClickListener {
                // Sort does nothing until the view model has a location.
                val location = viewModel.location.value ?: return@setOnClickListener
                // Without a stored sort, the dialog starts at direction -1 and sortBy identifier,
                // with option labels taken from IdeasFragment. The chosen pair is requested as a
                // copy of the current location.
                sort(
                    this@TicketsFragment,
                    location.sortDirection ?: -1,
                    location.sortBy ?: "identifier",
                    IdeasFragment.SORT_CONDITIONS.mapValues { stringRes(it.value) }
                ) { direction, sortBy ->
                    viewModel.requestByNewLocation(location.copy(sortBy = sortBy, sortDirection = direction))
                }
            }
            floatingActionButton.setOnClickListener {
                // Ignored until the product has loaded. After a ticket is created, the callback
                // reloads the list.
                val product = productFragment.viewModel.product.value?.product ?: return@setOnClickListener
                createTicket(findNavController(), CreateTicketAdapter(product.id, product.name, callback = { viewModel.getTickets() }))
            }
            recyclerView.bind(viewModel, this@TicketsFragment)
            // The list starts in LOADING until tickets or a loading state arrive, and reaching the
            // edge calls onLoadMore.
            recyclerView.initLoadingState(LoadingState.LOADING)
            recyclerView.setOnEdgeLoadMore { viewModel.onLoadMore() }
        }
        // The create button shows only where the product lets this member create.
        productFragment.viewModel.product.observe(viewLifecycleOwner) {
            // Re-evaluated on every product emission.
            binding.floatingActionButton.isVisible = productFragment.viewModel.checkPermission(ShipPermission.CREATE_TICKET)
        }
        viewModel.ticketWithProps.observe(viewLifecycleOwner) { tickets ->
            binding.recyclerView.data.clear()
            // Rows are rebuilt from scratch on every emission, and a null list simply empties
            // them.
            binding.recyclerView.data.addAll(tickets.orEmpty().map { TicketItemDefinition(it) })
            binding.recyclerView.notifyChanged()
            // Rows come in: the list leaves its loading state (the helper's null reset keeps it loading).
            tickets?.let { binding.recyclerView.setLoadingState(if (it.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS) }
        }
        // Null states from the view model are ignored here and in the footer observer below.
        viewModel.loadingState.observe(viewLifecycleOwner) { state ->
            state?.let { binding.recyclerView.setLoadingState(it) }
        }
        viewModel.footerState.observe(viewLifecycleOwner) { state ->
            state?.let { binding.recyclerView.setEdgeState(it) }
        }
    }
}
