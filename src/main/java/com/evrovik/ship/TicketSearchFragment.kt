/*
 * Shows ticket search results from the shared TicketSearchViewModel in a recycler view. After the
 * base view is created, the list is bound to the view model, starts in the empty state, and asks
 * for another page when it reaches its edge. Observers then rebuild the rows on every result and
 * pass loading and footer states on to the list.
 */
package com.evrovik.ship

import android.net.Uri
import android.os.Bundle
import android.view.View

import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.widgets.SearchFragment
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setEdgeState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore
import com.elnonia.ui.recyclerview.data.LoadingState

class TicketSearchFragment : SearchFragment<TicketSearchViewModel>() {

    /**
     * Resolved on first access. If the shared view model is missing or has another type, this
     * throws.
     */
    override  val viewModel by lazy {
        getSharedViewModel(TicketSearchViewModel::class) as? TicketSearchViewModel
                ?: throw Exception()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            recyclerView.apply {
                bind(viewModel, this@TicketSearchFragment)
                initLoadingState(LoadingState.EMPTY)
                // Does nothing until a search has set pagingLiveData.
                setOnEdgeLoadMore {
                    viewModel.pagingLiveData?.let { viewModel.onLoadMore(it) }
                }
            }

            // Each result replaces every row with one SearchTicketResultItemDefinition per ticket
            // and marks the list successful, so an empty ticket list clears the rows.
            viewModel.results.observe(viewLifecycleOwner) {
                recyclerView.setLoadingState(LoadingState.SUCCESS)
                recyclerView.getData().clear()
                it.tickets.forEach {
                    recyclerView.getData()
                        .add(SearchTicketResultItemDefinition(it))
                }
                recyclerView.notifyChanged()
            }
            viewModel.loadingState.observe(viewLifecycleOwner) {
                // Null states are ignored and the current state stays shown.
                if (it != null) {
                    recyclerView.setLoadingState(it)
                }
            }
            viewModel.footerState.observe(viewLifecycleOwner) {
                if (it != null) {
                    recyclerView.setEdgeState(it)
                }
            }
        }
    }

    companion object {
        fun deepLink(): Uri {
            return Uri.parse("evrovik://ship/ticket/search")
        }
    }


}
