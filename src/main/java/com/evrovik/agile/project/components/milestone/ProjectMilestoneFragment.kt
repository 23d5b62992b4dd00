/*
 * Shows one component's milestones as a paged list. The view model is kept in the project page's
 * ViewModelStore under a key built from the project and component ids. Because of that it outlives
 * this fragment's view and keeps the pages already loaded. Loading and footer states come from the
 * view model, and each milestones emission replaces the rows.
 */
package com.evrovik.agile.project.components.milestone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.agile.project.findProjectFragment
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setFooterState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore

/**
 * The milestones of a waterfall project, a page at a time.
 */
class ProjectMilestoneFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(PageRecyclerViewBinding::class.java, null)

    private val args: ProjectMilestoneFragmentArgs by navArgs()

    /**
     * Gives the project id and is passed on to the milestone view model.
     */
    private val projectViewModel: ProjectViewModel by lazy {
        ViewModelProvider(findProjectFragment()).get(ProjectViewModel::class.java)
    }

    // Kept by the project page, one instance a component.
    private val viewModel: ProjectMilestoneFragmentViewModel by lazy {
        // For example, project p1 and component c2 give the key "p1_c2_milestone". Two milestone
        // components therefore get separate instances, and reopening c2 gets its earlier one back.
        ViewModelProvider(findProjectFragment(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ProjectMilestoneFragmentViewModel(
                projectViewModel, projectViewModel.projectId, args.componentKey, args.componentId
            ) as T
        }).get("${projectViewModel.projectId}_${args.componentId}_milestone", ProjectMilestoneFragmentViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = binding.recyclerView
        recyclerView.bind(viewModel, this)
        // Shows loading until the first emission or state arrives.
        recyclerView.initLoadingState(LoadingState.LOADING)
        // Requests the next page when the list reaches its edge.
        recyclerView.setOnEdgeLoadMore { viewModel.onLoadMore() }
        viewModel.footerState.observe(viewLifecycleOwner) { recyclerView.setFooterState(it) }
        viewModel.loadingState.observe(viewLifecycleOwner) { recyclerView.setLoadingState(it) }
        viewModel.milestones.observe(viewLifecycleOwner) { milestones ->
            recyclerView.data.clear()
            // Each milestone is rendered as a work item row with its properties.
            milestones.forEach { recyclerView.data.add(WorkItemItemDefinition(it.workItem, it.properties)) }
            // Zero milestones show the empty state, and any other count shows SUCCESS.
            recyclerView.setLoadingState(if (milestones.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
            recyclerView.notifyChanged()
        }
    }
}
