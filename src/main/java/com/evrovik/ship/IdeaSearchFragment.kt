/*
 * Shows idea search results in a recycler view backed by a shared IdeaSearchViewModel. Once the
 * view exists, it binds the list to the view model, starts it in the EMPTY state and asks for
 * another page when the list reaches its edge. Each emitted result replaces the whole list with
 * one item per idea. The view model's loading and footer states drive the list's own indicators.
 */
package com.evrovik.ship

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.widgets.SearchFragment
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setEdgeState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore

class IdeaSearchFragment : SearchFragment<IdeaSearchViewModel>() {
    override val viewModel by lazy {
        // Throws a bare Exception if the shared view model is not an IdeaSearchViewModel.
        getSharedViewModel(IdeaSearchViewModel::class) as? IdeaSearchViewModel ?: throw  Exception()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.apply {
            binding.recyclerView.apply {
                bind(viewModel, this@IdeaSearchFragment)
                initLoadingState(LoadingState.EMPTY)
                setOnEdgeLoadMore {
                    // No page is requested until a non-empty search has set pagingLiveData.
                    viewModel.pagingLiveData?.let { pagingLiveData -> onLoadMore(pagingLiveData) }
                }
            }

            results.observe(viewLifecycleOwner) { result ->
                binding.recyclerView.setLoadingState(LoadingState.SUCCESS)
                // The list is cleared first because each result carries the paging source's whole
                // current value, not only the newest page.
                binding.recyclerView.data.clear()
                result.ideas.forEach {
                    binding.recyclerView.data.add(SearchIdeaResultItemDefinition(it))
                }
                binding.recyclerView.notifyChanged()
            }

            // Null states are ignored, so the list keeps its last indicator.
            loadingState.observe(viewLifecycleOwner) {
                it?.let { loadingState ->
                    binding.recyclerView.setLoadingState(loadingState)
                }
            }

            footerState.observe(viewLifecycleOwner) {
                it?.let {
                    binding.recyclerView.setEdgeState(it)
                }
            }
        }
    }

    companion object {
        fun deepLink(): Uri {
            return Uri.parse("evrovik://ship/idea/search")
        }
    }
}
