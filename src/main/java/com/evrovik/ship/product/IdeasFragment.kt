/*
 * Shows the ideas of one suite inside the product page. The view model lives in ProductFragment's
 * store under a key made from the suite id, so each suite keeps its own list, paging and query.
 * Search, sort and create all act through the view model, mostly by requesting a copy of its
 * current location. Observers turn ideaWithProps into rows, and loadingState and footerState into
 * list states. The create button follows the product's permission check.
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
import com.evrovik.ship.item.IdeaItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setEdgeState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore

/**
 * The ideas of one suite of the product: keyword search, sort, paging, and a button to create an
 * idea in this suite.
 */
class IdeasFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentIdeasBinding::class.java, null)

    private val args: IdeasFragmentArgs by navArgs()

    private val productFragment: ProductFragment
        get() = requireFindParentFragment(ProductFragment::class.java) as ProductFragment

    // Kept by the product page, one per suite, so it outlives a switch between suites.
    private val viewModel: IdeasViewModel by lazy {
        // The key embeds args.sceneId, so two suites never share an instance. A null sceneId gives
        // the key "IdeasFragment_null".
        ViewModelProvider(productFragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                IdeasViewModel(productFragment.viewModel, args.sceneId ?: "") as T
        }).get("IdeasFragment_${args.sceneId}", IdeasViewModel::class.java)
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
            // An empty keyword is stored as null, so clearing the search drops the filter. Before
            // any location exists, getIdeas is called; after that, the current location is
            // requested again with only the keyword changed.
            searchBar.setOnInputChange(scope = viewModel.authScope) { keyword ->
                viewModel.keyword = keyword.takeIf { it.isNotEmpty() }
                val location = viewModel.location.value
                if (location == null) {
                    viewModel.getIdeas()
                } else {
                    viewModel.requestByNewLocation(location.copy(keyWord = viewModel.keyword))
                }
            }
            sort.setOnClickListener {
                // Sorting needs a loaded location. A missing sortBy shows as "identifier", the
                // first entry of SORT_CONDITIONS. The chosen field and direction replace only
                // those two values in the copied location.
                val location = viewModel.location.value ?: return@setOnClickListener
                sort(
                    this@IdeasFragment,
                    location.sortType,
                    location.sortBy ?: "identifier",
                    SORT_CONDITIONS.mapValues { stringRes(it.value) }
                ) { direction, sortBy ->
                    viewModel.requestByNewLocation(location.copy(sortBy = sortBy, sortType = direction))
                }
            }
            // A new idea goes into this suite; the list is fetched again once it is created.
            floatingActionButton.setOnClickListener {
                // This does nothing until the product has loaded, because the create screen needs
                // its id and name.
                val product = productFragment.viewModel.product.value?.product ?: return@setOnClickListener
                findNavController().createIdea(
                    CreateIdeaAdapter(product.id, product.name, suiteId = args.sceneId, callback = { viewModel.getIdeas() })
                )
            }
            recyclerView.bind(viewModel, this@IdeasFragment)
            recyclerView.initLoadingState(LoadingState.LOADING)
            // Reaching the list's edge asks the view model for the next page, and footerState
            // reports that page's progress.
            recyclerView.setOnEdgeLoadMore { viewModel.onLoadMore() }
        }
        // The create button shows only where the product lets this member create.
        productFragment.viewModel.product.observe(viewLifecycleOwner) {
            // The permission is checked again on every product emission, so the button follows
            // changes to the product.
            binding.floatingActionButton.isVisible = productFragment.viewModel.checkPermission(ShipPermission.CREATE_IDEA)
        }
        // Each emission replaces all rows in the order given, and every row uses the default no-op
        // long press.
        viewModel.ideaWithProps.observe(viewLifecycleOwner) { ideas ->
            binding.recyclerView.data.clear()
            binding.recyclerView.data.addAll(ideas.orEmpty().map { IdeaItemDefinition(it) })
            binding.recyclerView.notifyChanged()
            // Rows come in: the list leaves its loading state (the helper's null reset keeps it loading).
            ideas?.let { binding.recyclerView.setLoadingState(if (it.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS) }
        }
        // Null states are skipped, so the list keeps whatever state it last had.
        viewModel.loadingState.observe(viewLifecycleOwner) { state ->
            state?.let { binding.recyclerView.setLoadingState(it) }
        }
        // The footer state drives the edge indicator used by load-more paging, and null values are
        // skipped.
        viewModel.footerState.observe(viewLifecycleOwner) { state ->
            state?.let { binding.recyclerView.setEdgeState(it) }
        }
    }

    /**
     * A linked map keeps insertion order, and mapValues preserves it, so the sort dialog lists the
     * fields in this order.
     */
    companion object {
        /** The properties an idea list sorts by, with their names. */
        internal val SORT_CONDITIONS = linkedMapOf(
            "identifier" to R.string.sort_identifier,
            "title" to R.string.sort_title,
            "created_at" to R.string.sort_created_at,
            "updated_at" to R.string.sort_update_time
        )
    }
}
