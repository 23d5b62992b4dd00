/*
 * Shows a component's plan as an indented tree in one recycler view, loaded a page at a time. The
 * view model holds the top-level list and the set of opened work-item ids. Each emission of that
 * list rebuilds every row from scratch. Each row gets a callback that reruns the same rebuild from
 * the list the view model currently holds, so the opened-id set decides which children appear.
 */
package com.evrovik.agile.project.components.plan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.project.LevelWorkItemViewModel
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
 * The plan of a waterfall project: its phases and work items as a tree, a page at a time.
 */
class ProjectPlanFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(PageRecyclerViewBinding::class.java, null)

    private val args: ProjectPlanFragmentArgs by navArgs()

    private val projectViewModel: ProjectViewModel by lazy {
        ViewModelProvider(findProjectFragment()).get(ProjectViewModel::class.java)
    }

    // Kept by the project page, one instance a component.
    private val viewModel: ProjectPlanFragmentViewModel by lazy {
        // The key joins project id, component id and "plan". For example, project "p1" with
        // component "c2" is stored as "p1_c2_plan". Two plan components of one project therefore
        // get separate instances, and each outlives this fragment being replaced.
        ViewModelProvider(findProjectFragment(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ProjectPlanFragmentViewModel(
                projectViewModel, projectViewModel.projectId, args.componentKey, args.componentId
            ) as T
        }).get("${projectViewModel.projectId}_${args.componentId}_plan", ProjectPlanFragmentViewModel::class.java)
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
        // Loading shows until the first list arrives; loadContent then switches to EMPTY or
        // SUCCESS.
        recyclerView.initLoadingState(LoadingState.LOADING)
        // Reaching the list edge asks the view model for the next page; the grown list comes back
        // through inheritWorkItemWithPropsList.
        recyclerView.setOnEdgeLoadMore { viewModel.onLoadMore() }
        viewModel.footerState.observe(viewLifecycleOwner) { recyclerView.setFooterState(it) }
        viewModel.loadingState.observe(viewLifecycleOwner) { recyclerView.setLoadingState(it) }
        viewModel.inheritWorkItemWithPropsList.observe(viewLifecycleOwner) { loadContent(it) }
    }

    /**
     * The whole tree is rebuilt on each call, so the old rows must be cleared first or they would
     * be duplicated.
     */
    private fun loadContent(workItems: List<InheritWorkItemWithProps>) {
        binding.recyclerView.apply {
            data.clear()
            addWorkItemViewModels(workItems)
            setLoadingState(if (workItems.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
            notifyChanged()
        }
    }

    /**
     * Works depth-first. Each item is added, then its children follow directly at level + 1, but
     * only when its id is in openedWorkItemIdSet. For example, A (opened, children B and C)
     * followed by D gives the rows A(0), B(1), C(1), D(0). A closed item adds only its own row.
     */
    private fun addWorkItemViewModels(workItems: List<InheritWorkItemWithProps>, level: Int = 0) {
        workItems.forEach {
            binding.recyclerView.data.add(
                LevelWorkItemViewModel(it.workItem, it.properties, level, it.children, viewModel.openedWorkItemIdSet) {
                    // Rebuilds from the list the view model holds now; nothing happens while that
                    // list is null.
                    viewModel.inheritWorkItemWithPropsList.value?.let(::loadContent)
                }
            )
            if (viewModel.openedWorkItemIdSet.contains(it.workItem.id)) {
                addWorkItemViewModels(it.children, level + 1)
            }
        }
    }
}
