/*
 * Shows recent wiki pages in a recycler view, either as a tree of inherited pages with their
 * opened ids or as a flat filtered list while a search term is entered. Both the search bar input
 * and the activity-scoped view model's pagesWithOpenedIds LiveData feed the same two loaders. Each
 * loader sets the loading state, replaces the recycler's data list and then notifies it. Every
 * onResume asks the view model to refresh, so the observer reloads the list with fresh data.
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
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.data.LoadingState

class RecentPagesFragment : Fragment(), SharedPagesInterface {

    private val binding by FragmentViewBindingProperty(FragmentSearchPageBinding::class.java, null)

    /**
     * Activity-scoped, so the same view model instance is shared with any other fragment of this
     * activity that requests it.
     */
    private val viewModel by activityViewModels<RecentPagesViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with the view lifecycle detaches the observer when the view is destroyed, so
        // it never touches a stale binding.
        val uiContext = viewLifecycleOwner

        val recyclerView = binding.recyclerView
        recyclerView.bind(viewModel, this)
        recyclerView.initLoadingState()

        binding.searchBar.apply {
            setHint(R.string.search_page.stringRes())

            setOnInputChange(viewModel.authScope) {
                viewModel.search(it)
                // Reads the current value instead of waiting for an emission, so the list updates
                // right away as the user types; a null value before the first load becomes an
                // empty list.
                val value = viewModel.pagesWithOpenedIds.value
                if (it.isEmpty()) {
                    loadPages(value?.first ?: emptyList(), value?.second ?: hashSetOf())
                } else {
                    loadSearchPages(getSearchPages(value?.first ?: listOf()))
                }
            }
        }

        viewModel.pagesWithOpenedIds.observe(uiContext) {
            // Chooses the same two views as the input handler, so a data refresh keeps the search
            // results while a keyword is active.
            if (viewModel.keyword.isEmpty()) {
                loadPages(it.first, it.second)
            } else {
                loadSearchPages(getSearchPages(it.first))
            }
        }
    }

    private fun getSearchPages(inheritedPages: List<InheritedPage>): List<Page> {
        return inheritedPageToArray(
            mutableListOf(),
            inheritedPages
        )
    }

    private fun loadSearchPages(pages: List<Page>) {
        val recyclerView = binding.recyclerView
        if (pages.isEmpty()) {
            recyclerView.setLoadingState(LoadingState.EMPTY)
        } else {
            // For example, keyword "api" keeps a page named "REST API" and drops folders; each
            // item gets 0 and no children, with treeType false, so it is shown flat.
            val pageItems = pages
                .filter { viewModel.keyword.isBlank() || it.name.contains(viewModel.keyword, ignoreCase = true) }
                .filter { it.type != PageType.FOLDER.value }
                .map {
                    PageItemDefinition(it, 0, emptyList(), MutableLiveData()).apply { treeType = false }
                }

            // The filters can remove every page even when the input list was non-empty, so
            // emptiness is checked again.
            if (pageItems.isEmpty()) {
                recyclerView.setLoadingState(LoadingState.EMPTY)
            } else {
                recyclerView.setLoadingState(LoadingState.SUCCESS)
                recyclerView.getData().apply {
                    clear()
                    addAll(pageItems)
                }
            }
        }
        // Runs after every branch so that an EMPTY state change is also redrawn.
        recyclerView.notifyChanged()
    }

    private fun loadPages(pages: List<InheritedPage>, openedIds: HashSet<String>) {
        val recyclerView = binding.recyclerView

        if (pages.isEmpty()) {
            recyclerView.setLoadingState(LoadingState.EMPTY)
        } else {
            recyclerView.setLoadingState(LoadingState.SUCCESS)
            recyclerView.getData().apply {
                clear()
                addPageItemDefinitions(viewModel, this, pages, openedIds, false)
            }
        }
        recyclerView.notifyChanged()
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }
}
