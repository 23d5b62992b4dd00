/*
 * Shows wiki search results in a recycler list driven by a shared WikiSearchViewModel. On view
 * creation it binds the list to the view model, starts in the empty state and asks the view model
 * for more pages when the list reaches its edge. It also observes the view model's results,
 * loading state and footer state. Each results emission clears the list and rebuilds it: a spaces
 * header, at most five spaces unless expanded, an expand/collapse item, then every page result.
 */
package com.evrovik.wiki

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.SearchFragment
import com.evrovik.base.widgets.SearchMoreItemsDefinition
import com.evrovik.base.widgets.SearchTitleItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setEdgeState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore

class WikiSearchFragment : SearchFragment<WikiSearchViewModel>() {

    override val viewModel: WikiSearchViewModel by lazy {
        // A shared view model of another type fails the cast and throws on first access of
        // viewModel.
        getSharedViewModel(WikiSearchViewModel::class) as? WikiSearchViewModel ?: throw Exception()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.run {
            bind(viewModel, this@WikiSearchFragment)
            initLoadingState(LoadingState.EMPTY)
            setOnEdgeLoadMore {
                // While pagingLiveData is null, because no keyword search has run yet, reaching
                // the edge does nothing.
                viewModel.pagingLiveData?.let { liveData -> viewModel.onLoadMore(liveData) }
            }
            viewModel.results.observe(viewLifecycleOwner) { results ->
                setLoadingState(LoadingState.SUCCESS)
                // Clearing first makes each emission replace the list rather than append to it.
                binding.recyclerView.data.clear()
                val spaces = results.spaces
                if (spaces.isNotEmpty()) {
                    data.add(SearchTitleItemDefinition(title = stringRes(R.string.spaces)))
                }

                spaces.forEachIndexed { index, space ->
                    val definition = SpaceItemDefinition(
                        space = space,
                    ).apply { showFavorite = false }
                    // A null projectsOpened value counts as collapsed. For example, with 8 spaces
                    // collapsed, indices 0–4 are shown and 3 are hidden.
                    if (viewModel.projectsOpened.value == true) {
                        data.add(definition)
                    } else {
                        if (index < 5) {
                            data.add(definition)
                        }
                    }
                }
                // The toggle appears only for more than five spaces, so exactly five show with no
                // toggle.
                if (spaces.size > 5) {
                    binding.recyclerView.data.add(
                        SearchMoreItemsDefinition(
                            openAndClose = (stringRes(R.string.search_open_more_spaces) to stringRes(R.string.search_close_more_spaces)),
                            opened = viewModel.projectsOpened,
                            onClick = { viewModel.closeOrOpenMoreProjects() },
                        )
                    )
                }
                val pageResults = results.pageResults
                // Page results are never truncated and always follow the spaces section.
                pageResults.forEach {
                    data.add(
                        PageSearchResultItemDefinition(result = it)
                    )
                }
                // No header is added in this case, so the list has no rows and the empty state is
                // shown instead.
                if (spaces.isEmpty() && pageResults.isEmpty()) {
                    binding.recyclerView.setLoadingState(LoadingState.EMPTY)
                }
                // Observers are notified once, after the whole list is rebuilt.
                notifyChanged()
            }
            viewModel.loadingState.observe(viewLifecycleOwner) {
                // Null states are skipped and the current state is kept.
                binding.recyclerView.setLoadingState(it ?: return@observe)
            }
            viewModel.footerState.observe(viewLifecycleOwner) {
                binding.recyclerView.setEdgeState(it ?: return@observe)
            }
        }
    }

    companion object {
        fun deepLink(): Uri {
            // The URI that routes to this search screen.
            return Uri.parse("evrovik://wiki/search")
        }
    }
}
