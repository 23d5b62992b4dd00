/*
 * Turns a sprint id into the query location for its work items and shows those items as an
 * indented tree in a paged list. The view models form a chain. The activity-scoped
 * SprintSharedViewModel supplies the sprint id to SprintViewModel, which is handed to
 * SprintWorkItemsViewModel, whose workItems feed loadContent. loadContent flattens the tree depth
 * first and rebuilds the whole list each time it runs. It only goes into the children of items
 * whose ids are in the view model's openedWorkItemIdSet.
 */
package com.evrovik.agile.sprint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.database.getAgileRoom
import com.evrovik.agile.project.LevelWorkItemViewModel
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.property.filter.ConditionLogic
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setFooterState
import com.elnonia.ui.recyclerview.setLoadingState
import com.elnonia.ui.recyclerview.setOnEdgeLoadMore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Looks up the sprint and then its project on the IO dispatcher, and returns null when either is
 * missing. The sprint id travels only in the JSON string of the last argument, for example
 * {"sprintId":"s1"}.
 */
suspend fun locationForSprint(
    sprintId: String, showType: Int = 1, groupBy: String = "", sortBy: String = "identifier", sortType: Int = 1
): WorkItemLocation? {
    val project = withContext(Dispatchers.IO) {
        val room = getAgileRoom().await()
        val sprint = room.sprintDao().getSprint(sprintId)
        return@withContext if (sprint != null) {
            room.projectDao().getProjectById(sprint.projectId)
        } else {
            null
        }
    }

    return if (project != null) {
        WorkItemLocation(
            project.id,
            "sprint",
            "",
            "work-item",
            listOf(),
            ConditionLogic.AND,
            showType,
            groupBy,
            sortBy,
            sortType,
            "",
            JSONObject(mapOf("sprintId" to sprintId)).toString()
        )
    } else {
        null
    }
}

/**
 * The content of SprintActivity: the sprint's work items as a tree, a page at a time.
 */
class SprintWorkItemsFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(PageRecyclerViewBinding::class.java, null)

    // Made by SprintActivity with the sprint id.
    private val sharedViewModel: SprintSharedViewModel by activityViewModels()

    /**
     * The factory ignores modelClass and always builds a SprintViewModel for the sprint id held by
     * the activity's shared view model, so that id must be set before this is first read.
     */
    private val sprintViewModel: SprintViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SprintViewModel(sharedViewModel.sprintId) as T
        })[SprintViewModel::class.java]
    }

    /**
     * Built from sprintViewModel, so the first read here also creates that one. It is first read
     * in onViewCreated by recyclerView.bind.
     */
    private val viewModel: SprintWorkItemsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SprintWorkItemsViewModel(sprintViewModel) as T
        })[SprintWorkItemsViewModel::class.java]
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
        recyclerView.initLoadingState(LoadingState.LOADING)
        recyclerView.setOnEdgeLoadMore { viewModel.onLoadMore() }
        viewModel.footerState.observe(viewLifecycleOwner) { recyclerView.setFooterState(it) }
        viewModel.loadingState.observe(viewLifecycleOwner) { recyclerView.setLoadingState(it) }
        viewModel.workItems.observe(viewLifecycleOwner) { loadContent(it) }
    }

    /**
     * Rebuilds the list from scratch. Clearing first keeps rows from piling up when workItems
     * emits again or a row's callback calls this. An empty top-level list shows the empty state
     * instead of an empty success.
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
     * Adds rows depth first, each child one level deeper than its parent. For example, A opened
     * with children B and C, and D closed, gives A(0), B(1), C(1), D(0). Each row's callback
     * rebuilds the whole list from the latest workItems value.
     */
    private fun addWorkItemViewModels(workItems: List<InheritWorkItemWithProps>, level: Int = 0) {
        workItems.forEach {
            binding.recyclerView.data.add(
                LevelWorkItemViewModel(it.workItem, it.properties, level, it.children, viewModel.openedWorkItemIdSet) {
                    viewModel.workItems.value?.let(::loadContent)
                }
            )
            if (viewModel.openedWorkItemIdSet.contains(it.workItem.id)) {
                addWorkItemViewModels(it.children, level + 1)
            }
        }
    }
}
