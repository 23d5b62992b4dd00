/*
 * Shows recent wiki pages on the dashboard in a recycler view bound to an activity-scoped view
 * model. Once the view is created, the list is bound and put into its loading state. Each emission
 * of pages plus opened ids then rebuilds the whole list as a title row followed by the page items.
 */
package com.evrovik.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.wiki.SharedPagesInterface
import com.evrovik.wiki.model.data.InheritedPage
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.loadingState
import com.elnonia.ui.recyclerview.data

class DashboardWikiFragment : Fragment(), SharedPagesInterface {

    private val binding by lazy {
        PageRecyclerViewBinding.inflate(layoutInflater)
    }
    /**
     * Activity scope means other fragments of the same activity share this view model instance.
     */
    private val viewModel by activityViewModels<DashboardWikiViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.let {
            it.bind(viewModel, this)
            it.initLoadingState()
        }

        viewModel.pagesWithOpenedIds.observe(viewLifecycleOwner) { (pages, openedIds) ->
            loadPages(pages, openedIds)
        }
    }

    private fun loadPages(pages: List<InheritedPage>, openedIds: HashSet<String>) {
        binding.recyclerView.apply {
            // Switches out of the loading state set by initLoadingState.
            loadingState = LoadingState.SUCCESS

            // Clearing first keeps repeated emissions from duplicating rows, and notifyChanged
            // comes last so the view sees the finished list.
            data.clear()
            data.add(RecentPagesTitleViewModel())
            addPageItemDefinitions(viewModel, data, pages, openedIds)
            notifyChanged()
        }
    }
}
