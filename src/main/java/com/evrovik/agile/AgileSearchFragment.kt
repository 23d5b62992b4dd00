/*
 * Shows search results as one list: projects first, capped at five unless expanded, then a toggle
 * row when there are more than five, then work item results. The fragment binds its recycler view
 * to a view model obtained through getSharedViewModel and rebuilds the whole list on each results
 * emission. Loading and footer state come from separate observed values. Reaching the list edge
 * asks the view model for more when paging data exists.
 */
package com.evrovik.agile

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.evrovik.agile.project.ProjectItemView
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.SearchFragment
import com.evrovik.base.widgets.SearchMoreItemsDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setEdgeState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore

class AgileSearchFragment : SearchFragment<AgileSearchViewModel>() {

    companion object {
        fun deepLink(): Uri {
            return Uri.parse("evrovik://agile/search")
        }
    }

    override val viewModel: AgileSearchViewModel by lazy {
        // Throws a bare Exception if the lookup yields null or a different type.
        getSharedViewModel(AgileSearchViewModel::class) as? AgileSearchViewModel ?: throw Exception()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            recyclerView.bind(viewModel, this@AgileSearchFragment)
            recyclerView.initLoadingState(LoadingState.EMPTY)
            recyclerView.setOnEdgeLoadMore {
                // No further page is requested while pagingLiveData is null.
                viewModel.pagingLiveData?.run { viewModel.onLoadMore(this) }
            }

            viewModel.results.observe(viewLifecycleOwner, { result ->
                recyclerView.setLoadingState(LoadingState.SUCCESS)
                // The list is cleared on every emission, so each result replaces the previous
                // contents rather than appending to them.
                recyclerView.getData().clear()
                // Only the first five projects are shown unless the list is expanded
                result.projects.forEachIndexed { index, item ->
                    val itemView = ProjectItemView(item)
                    itemView.showFavorite = false
                    // With 8 projects, indices 0 to 4 are added while projectsOpened is not true,
                    // and all 8 are added once it is true.
                    if (viewModel.projectsOpened.value == true) {
                        recyclerView.getData().add(itemView)
                    } else {
                        if (index < 5) {
                            recyclerView.getData().add(itemView)
                        }
                    }
                }

                // The toggle row depends only on the count, not on the expanded state, so it
                // remains available to collapse the list again.
                if (result.projects.size > 5) {
                    recyclerView.getData().add(
                        SearchMoreItemsDefinition(stringRes(R.string.agile_search_open_more_projects) to stringRes(R.string.agile_search_close_more_projects), viewModel.projectsOpened, { viewModel.closeOrOpenMoreProjects() })
                    )
                }


                result.workItemResults.forEach {
                    recyclerView.getData().add(SearchResultItemDefinition(it))
                }


                // SUCCESS is set first and is overridden here only when both lists are empty.
                if (result.projects.isEmpty() && result.workItemResults.isEmpty()) {
                    recyclerView.setLoadingState(LoadingState.EMPTY)
                }
                recyclerView.notifyChanged()
            })

            viewModel.loadingState.observe(viewLifecycleOwner, {
                // Null values are ignored, so the recycler view keeps its previous state.
                it?.let { recyclerView.setLoadingState(it) }
            })

            viewModel.footerState.observe(viewLifecycleOwner, {
                it?.let { recyclerView.setEdgeState(it) }
            })
        }
    }
}
