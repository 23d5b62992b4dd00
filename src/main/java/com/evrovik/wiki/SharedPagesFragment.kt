/*
 * Shows wiki pages from a view model shared with the activity, either as a page tree or as a flat
 * list of search matches. The view model's pagesWithOpenedIds pair (page tree, set of ids) and its
 * keyword decide the mode: an empty keyword goes to loadPages, any other keyword goes to
 * loadSearchPages on a flattened copy of the tree. Both the search bar callback and the LiveData
 * observer route through these two loaders, and each loader ends with notifyChanged. The search
 * bar calls viewModel.search before it reads the current page data.
 */
package com.evrovik.wiki

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.authScope
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.stringRes
import com.evrovik.wiki.databinding.FragmentSearchPageBinding
import com.evrovik.wiki.model.data.InheritedPage
import com.evrovik.wiki.model.data.Page
import com.evrovik.wiki.model.data.PageType
import com.evrovik.wiki.model.data.inheritedPageToArray
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setEdgeState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore
import com.elnonia.ui.recyclerview.data.LoadingState

class SharedPagesFragment
    : Fragment(), SharedPagesInterface {

    private val binding: FragmentSearchPageBinding by FragmentViewBindingProperty(
        FragmentSearchPageBinding::class.java, null
    )

    // activityViewModels scopes one instance to the hosting activity, so keyword and page state
    // are kept when only this fragment's view is recreated.
    private val viewModel: SharedPagesViewModel by activityViewModels()

    // Each call passes inheritedPageToArray a new empty mutable list together with the tree, and
    // loadSearchPages filters the list it returns.
    private fun getSearchPages(inheritedPages: List<InheritedPage>): List<Page> {
        return inheritedPageToArray(mutableListOf(), inheritedPages)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = binding.recyclerView
        recyclerView.bind(viewModel, this)
        recyclerView.initLoadingState()
        recyclerView.setOnEdgeLoadMore { viewModel.onLoadMore() }

        // Null states are skipped, so only non-null values update the edge state.
        viewModel.footerState.observe(viewLifecycleOwner) { state ->
            state?.let { recyclerView.setEdgeState(it) }
        }

        binding.searchBar.apply {
            setHint(stringRes(R.string.search_page))
            // The callback runs in the view model's authScope, not in a scope tied to this view's
            // lifecycle.
            setOnInputChange(viewModel.authScope) {
                viewModel.search(it)
                val pagesWithOpenedIds = viewModel.pagesWithOpenedIds.value
                // If the page data is still null, both values fall back to empty, and loadPages
                // then shows EMPTY.
                if (it.isEmpty()) {
                    loadPages(
                        pagesWithOpenedIds?.first ?: emptyList(),
                        pagesWithOpenedIds?.second ?: hashSetOf()
                    )
                } else {
                    loadSearchPages(getSearchPages(pagesWithOpenedIds?.first ?: emptyList()))
                }
            }
        }

        viewModel.pagesWithOpenedIds.observe(viewLifecycleOwner) {
            val pages = it.first
            val openedIds = it.second
            // The observer picks the mode the same way the search bar does, so data updates keep
            // the list in whichever mode the keyword selects.
            if (viewModel.keyword.isEmpty()) {
                loadPages(pages, openedIds)
            } else {
                loadSearchPages(getSearchPages(pages))
            }
        }
    }

    private fun loadSearchPages(pages: List<Page>) {
        val recyclerView = binding.recyclerView
        if (pages.isEmpty()) {
            recyclerView.setLoadingState(LoadingState.EMPTY)
        } else {
            val newPages = mutableListOf<Page>()
            pages.forEach {
                // The match ignores case, so keyword "api" keeps a page named "REST API". A blank
                // keyword such as "  " keeps every page.
                if (viewModel.keyword.isBlank() || it.name.contains(viewModel.keyword, true)) {
                    newPages.add(it)
                }
            }
            // Folder pages are dropped, and each remaining page becomes an item with treeType set
            // to false.
            val list = newPages
                .filter { it.type != PageType.FOLDER.value }
                .map {
                    HomePageItemDefinition(it).apply {
                        treeType = false
                    }
                }
            // A non-empty page list can still end up here if every page failed the keyword test or
            // was a folder.
            if (list.isEmpty()) {
                recyclerView.setLoadingState(LoadingState.EMPTY)
            } else {
                recyclerView.setLoadingState(LoadingState.SUCCESS)
                recyclerView.getData().clear()
                recyclerView.getData().addAll(list)
            }
        }
        recyclerView.notifyChanged()
    }

    private fun loadPages(pages: List<InheritedPage>, openedIds: HashSet<String>) {
        val recyclerView = binding.recyclerView
        if (pages.isEmpty()) {
            recyclerView.setLoadingState(LoadingState.EMPTY)
        } else {
            recyclerView.setLoadingState(LoadingState.SUCCESS)
            recyclerView.getData().clear()
            // The rows are built from the tree by addPageItemDefinitions, which gets the openedIds
            // set and true.
            addPageItemDefinitions(viewModel, recyclerView.getData(), pages, openedIds, true)
        }
        recyclerView.notifyChanged()
    }
}
