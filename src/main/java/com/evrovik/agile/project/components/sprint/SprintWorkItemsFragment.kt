/*
 * Builds a sprint-scoped work-item location and shows one sprint's work items as an expandable
 * tree in a recycler view. locationForSprint looks up the sprint and then its project on the IO
 * dispatcher, and packs the sprint id into a JSON extra only when both are found. The fragment
 * takes a per-sprint view model from the enclosing project fragment and binds it to the list. It
 * rebuilds every row each time the work-item LiveData emits or a row calls back. Opened items are
 * tracked in the view model's openedWorkItemIdSet, so a rebuild can tell which subtrees to expand.
 */
package com.evrovik.agile.project.components.sprint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.evrovik.agile.databinding.FragmentProjectSceneBinding
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.project.LevelWorkItemViewModel
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.agile.project.action.ProjectActionFragment
import com.evrovik.agile.project.findProjectFragment
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.widgets.emptyViewCreator
import com.evrovik.base.widgets.failureViewCreator
import com.elnonia.ui.recyclerview.Config
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setFooterState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.property.filter.ConditionLogic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Returns null when either the sprint or its project is missing. The defaults give showType 1, no
 * grouping, sorting by identifier and sortType 1.
 */
suspend fun locationForSprint(sprintId: String, showType: Int = 1, groupBy: String = "", sortBy: String = "identifier", sortType: Int = 1): WorkItemLocation? {
  var location: WorkItemLocation? = null
  withContext(Dispatchers.IO) {
    val room = agileRoom.await()
    // The block's value is the project or null, and the ?.let after withContext builds a location
    // only for a non-null project.
    return@withContext room.sprintDao().getSprint(sprintId)?.let { sprint ->
      room.projectDao().getProjectById(sprint.projectId)
    }
  }?.let { project ->
    location = WorkItemLocation(
      project.id,
      "sprint",
      "",
      "work-item",
      emptyList(),
      ConditionLogic.AND,
      showType,
      groupBy,
      sortBy,
      sortType,
      "",
      mapOf("sprintId" to sprintId).let {
        // For example, sprintId "s1" becomes the string {"sprintId":"s1"}.
        JSONObject(it).toString()
      },
    )
  }
  return location
}

/**
 * The work items of one sprint, with the project's filter and sort bar.
 */
class SprintWorkItemsFragment : ProjectActionFragment<SprintWorkItemsViewModel>() {

    private val binding by FragmentViewBindingProperty(FragmentProjectSceneBinding::class.java, null)

    private val args by navArgs<SprintWorkItemsFragmentArgs>()

    private val projectViewModel: ProjectViewModel by lazy {
        // Passing the project fragment as owner makes this fragment share the project's existing
        // view model instead of creating its own.
        ViewModelProvider(findProjectFragment()).get(ProjectViewModel::class.java)
    }

    // Kept by the project page, one instance a sprint.
    private val viewModel: SprintWorkItemsViewModel by lazy {
        // The key is formed like "p1_sprint_s1", and the factory runs only when no model is stored
        // under that key. Coming back to the same sprint therefore reuses its loaded items and
        // opened set.
        ViewModelProvider(findProjectFragment(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SprintWorkItemsViewModel(projectViewModel.projectId, args.sprintId) as T
        }).get("${projectViewModel.projectId}_sprint_${args.sprintId}", SprintWorkItemsViewModel::class.java)
    }

    override val actionViewModel: SprintWorkItemsViewModel
        get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presentationActionBar.addToAppBarLayout(binding.appBarLayout)
        val recyclerView = binding.recyclerView
        val config = Config()
        config.emptyViewCreator = emptyViewCreator()
        config.failureViewCreator = failureViewCreator()
        recyclerView.bind(viewModel, this, config)
        recyclerView.initLoadingState()
        // Reaching the list edge asks the view model for more. footerState and loadingState then
        // drive the footer and the whole-list state.
        recyclerView.setOnEdgeLoadMore { viewModel.onLoadMore() }
        viewModel.footerState.observe(viewLifecycleOwner) { recyclerView.setFooterState(it) }
        viewModel.loadingState.observe(viewLifecycleOwner) { recyclerView.setLoadingState(it) }
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // even if the fragment itself lives on.
        viewModel.workItems.observe(viewLifecycleOwner) { loadContent(it) }
    }

    /**
     * An empty list only switches the list to the empty state. A non-empty list replaces every row
     * with the flattened tree. notifyChanged runs in both cases.
     */
    private fun loadContent(workItems: List<InheritWorkItemWithProps>) {
        val recyclerView = binding.recyclerView
        if (workItems.isEmpty()) {
            recyclerView.setLoadingState(LoadingState.EMPTY)
        } else {
            recyclerView.setLoadingState(LoadingState.SUCCESS)
            // The tree is re-added from the roots on every call, so clearing first keeps rows from
            // being doubled.
            recyclerView.getData().clear()
            addWorkItemViewModels(workItems)
        }
        recyclerView.notifyChanged()
    }

    // Children follow their opened parent, one level deeper.
    private fun addWorkItemViewModels(workItems: List<InheritWorkItemWithProps>, level: Int = 0) {
        // Rows are added depth-first. For example, an opened root A with children B and C,
        // followed by root D, gives rows A(0), B(1), C(1), D(0).
        workItems.forEach {
            binding.recyclerView.getData().add(
                LevelWorkItemViewModel(it.workItem, it.properties, level, it.children, viewModel.openedWorkItemIdSet) {
                    // Each row's callback re-runs loadContent with the latest list value,
                    // rebuilding all rows. Nothing happens while that value is null.
                    viewModel.workItems.value?.let(::loadContent)
                }
            )
            // Only ids in the set have their children added, so an item that is not opened hides
            // its whole subtree.
            if (viewModel.openedWorkItemIdSet.contains(it.workItem.id)) {
                addWorkItemViewModels(it.children, level + 1)
            }
        }
    }
}
