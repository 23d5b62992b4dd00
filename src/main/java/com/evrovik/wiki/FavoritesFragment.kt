/*
 * Shows favorite pages in a recycler view, either as an expandable tree or as a flat list filtered
 * by the search keyword. The shared view model's pagesWithOpenedIds data drives both views. The
 * data observer and the search bar's input listener each choose tree or flat rendering by whether
 * the keyword is empty. Tree rows are built recursively by addPageItemDefinitions, which descends
 * only into pages whose id is in the opened set. Each successful render clears and refills the
 * recycler data, then notifies it.
 */
package com.evrovik.wiki

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.stringRes
import com.evrovik.wiki.databinding.FragmentSearchPageBinding
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.PageType
import com.evrovik.wiki.model.data.inheritedPageToArray
import com.elnonia.ui.recyclerview.ItemDefinition
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState

class FavoritesFragment : Fragment(), SharedPagesInterface {
    private val binding: FragmentSearchPageBinding by FragmentViewBindingProperty(
        FragmentSearchPageBinding::class.java,
        null
    )
    /**
     * Scoped to the activity, so the keyword, opened ids and selection are shared with other
     * fragments of that activity.
     */
    private val viewModel: FavoritesPagesViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.also {
            it.bind(this.viewModel, this)
            it.initLoadingState()
        }

        binding.searchBar.also {
            it.setHint(R.string.search_page.stringRes())
            // The keyword is stored in the view model first, because loadSearchPages filters on
            // viewModel.keyword. The list is then redrawn from the last cached pages instead of
            // waiting for new data.
            it.setOnInputChange(viewModel.authScope) { keyword ->
                viewModel.search(keyword)
                // This is null before the first load; the empty-list fallback then renders the
                // EMPTY state.
                val value = viewModel.pagesWithOpenedIds.value
                if (keyword.isEmpty()) {
                    loadPages(value?.first ?: listOf(), value?.second ?: hashSetOf())
                } else {
                    loadSearchPages(this.getSearchPages(value?.first ?: listOf()))
                }
            }
        }

        // Bound to the view lifecycle, so rendering stops once the view is destroyed. Each update
        // keeps whichever mode the current keyword selects.
        this.viewModel.pagesWithOpenedIds.observe(this.viewLifecycleOwner) {
            if (viewModel.keyword.isEmpty()) {
                loadPages(it.first, it.second)
            } else {
                loadSearchPages(this.getSearchPages(it.first))
            }
        }
    }

    /**
     * Passes a fresh empty list to inheritedPageToArray and returns its result, which
     * loadSearchPages treats as plain Page items.
     */
    private fun getSearchPages(inheritedPages: List<InheritedPage>): List<Page> {
        val result = mutableListOf<Page>()
        return inheritedPageToArray(result, inheritedPages)
    }

    private fun loadPages(pages: List<InheritedPage>, openedIds: HashSet<String>) {
        binding.recyclerView.also { recyclerView ->
            if (pages.isEmpty()) {
                recyclerView.setLoadingState(LoadingState.EMPTY)
            } else {
                recyclerView.setLoadingState(LoadingState.SUCCESS)
                recyclerView.data.clear()
                // Rows are built with isTreeType false, starting from the top-level pages.
                addPageItemDefinitions(viewModel, recyclerView.data, pages, openedIds, false)
            }

            recyclerView.notifyChanged()
        }
    }

    private fun loadSearchPages(pages: List<Page>) {
        binding.recyclerView.also { recyclerView ->

            if (pages.isEmpty()) {
                recyclerView.setLoadingState(LoadingState.EMPTY)
            } else {
                // Only non-folder pages whose name matches the keyword are listed, flat
                val items =
                    pages.filter {
                        // A blank keyword keeps every page; otherwise the match is a
                        // case-insensitive substring, so "doc" matches "My Docs".
                        viewModel.keyword.isBlank() || it.name.contains(
                            viewModel.keyword,
                            true
                        )
                    }
                        .filter { it.type != PageType.FOLDER.value }.map {
                            // Each result is a level-0 row with no children and its own empty
                            // opened-ids holder, so it cannot expand.
                            PageItemDefinition(it, 0, listOf(), MutableLiveData()).also { item ->
                                item.treeType = false
                            }
                        }
                // Filtering can empty a non-empty list, so the EMPTY state is checked again here.
                if (items.isEmpty()) {
                    recyclerView.setLoadingState(LoadingState.EMPTY)
                } else {
                    recyclerView.setLoadingState(LoadingState.SUCCESS)
                    recyclerView.data.clear()
                    recyclerView.data.addAll(items)
                }
            }

            recyclerView.notifyChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so favorites changed elsewhere appear when the user returns.
        viewModel.refresh()
    }

    override fun addPageItemDefinitions(
        viewModel: PagesViewModel, itemDefinitions: MutableList<ItemDefinition>,
        pages: List<InheritedPage>, openedIds: Set<String>, isTreeType: Boolean, level: Int
    ) {
        // Depth-first: each page is added before its opened descendants, so rows follow tree
        // order. For example, with A opened and holding child B, the rows are A at level 0, B at
        // level 1, then sibling C at level 0.
        pages.forEach { page ->
            val item =
                FavoritesPageItemDefinition(page.page, level, page.children, viewModel.openedIds)
            itemDefinitions.add(item)
            if (openedIds.contains(page.page.id)) {
                this.addPageItemDefinitions(
                    viewModel,
                    itemDefinitions,
                    page.children,
                    openedIds,
                    isTreeType,
                    level + 1
                )
            }
            // These are set after the children are added, which is fine because the item is
            // already in the list.
            item.treeType = isTreeType
            item.twoPane = viewModel.isTwoPane
            item.selectedPageId = viewModel.selectedPageId
        }
    }
}
