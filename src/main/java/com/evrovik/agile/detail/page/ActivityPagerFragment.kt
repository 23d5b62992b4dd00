/*
 * Shows a work item's activity log, page by page, inside the work item detail. The view model
 * lives in the WorkItemDetailFragment's store and is built from the detail's view model, so pages
 * already loaded survive when this fragment's view is recreated. The recycler view is bound to
 * that view model. Each activities value replaces the whole list, the footer follows footerState,
 * and reaching the list's edge asks the view model for the next page.
 */
package com.evrovik.agile.detail.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.widgets.emptyViewCreator
import com.evrovik.base.widgets.failureViewCreator
import com.elnonia.ui.recyclerview.Config
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setEdgeState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore

/**
 * The activity log of a work item (the second page of its comment area): its activities page by
 * page, newest as the server orders them.
 */
class ActivityPagerFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(PageRecyclerViewBinding::class.java, null)

    private val viewModel: ActivityPagerViewModel by lazy {
        val detailFragment = requireFindParentFragment<WorkItemDetailFragment>()
        // Keyed by class in the detail fragment's store, so the factory runs once per detail
        // fragment.
        ViewModelProvider(detailFragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ActivityPagerViewModel(detailFragment.viewModel) as T
        })[ActivityPagerViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = binding.recyclerView
        recyclerView.bind(viewModel, viewLifecycleOwner, Config().apply {
            emptyViewCreator = emptyViewCreator()
            failureViewCreator = failureViewCreator()
        })
        recyclerView.initLoadingState()
        // Reaching the edge requests another page, and the progress of that load comes back
        // through footerState.
        recyclerView.setOnEdgeLoadMore { viewModel.onLoadMore() }
        // Null footer states are skipped, so the edge view keeps its previous state.
        viewModel.footerState.observe(viewLifecycleOwner) { state -> state?.let { recyclerView.setEdgeState(it) } }
        // The adapter data is cleared and rebuilt on each value, so the list shows exactly what
        // the latest value holds.
        viewModel.activities.observe(viewLifecycleOwner) { activities ->
            recyclerView.apply {
                // An empty value shows the empty view created by the config above.
                setLoadingState(if (activities.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
                data.clear()
                data.addAll(activities.map { WorkItemActivityItemDefinition(it) })
                notifyChanged()
            }
        }
        // A page index of zero means nothing has been loaded yet. When the view is recreated and
        // the shared view model already holds pages, the list is shown without a new request.
        if (viewModel.activities.currentPageIndex == 0) viewModel.onLoadMore()
    }
}
