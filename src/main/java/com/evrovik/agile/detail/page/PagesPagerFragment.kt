/*
 * Displays a work item's pages in a recycler view driven by a pager view model shared with the
 * parent fragment or activity. The activity-scoped detail view model supplies the work item id
 * when that pager model is first built. Once the view exists, the list is bound with empty and
 * failure views, and each pages value observed is passed back into loadPages.
 */
package com.evrovik.agile.detail.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.widgets.emptyViewCreator
import com.evrovik.base.widgets.failureViewCreator
import com.elnonia.ui.recyclerview.binder.Config
import com.elnonia.ui.recyclerview.binder.bind

class PagesPagerFragment : Fragment() {
    /**
     * Inflated lazily once per fragment instance, so onCreateView returns the same root on each
     * call.
     */
    private val binding by lazy { PageRecyclerViewBinding.inflate(layoutInflater) }
    internal val detailViewModel: WorkItemDetailViewModel by activityViewModels()

    // Scoped to the parent fragment, or to the activity when there is none
    private val viewModel: PagesPagerViewModel by lazy {
        ViewModelProvider(
            parentFragment ?: requireActivity(),
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    // Runs only when the owner's store holds no PagesPagerViewModel yet, so the id
                    // is read at first creation only.
                    return PagesPagerViewModel(detailViewModel.workItemId) as T
                }
            }
        ).get(PagesPagerViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding to viewLifecycleOwner ties the list's updates to the view's lifetime rather than
        // the fragment's.
        binding.recyclerView.bind(viewModel, viewLifecycleOwner, Config().apply {
            emptyViewCreator = emptyViewCreator()
            failureViewCreator = failureViewCreator()
        })
        viewModel.pages.observe(
            viewLifecycleOwner,
            {
                viewModel.loadPages(it)
            }
        )
    }
}
