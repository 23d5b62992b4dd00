/*
 * Shows a version's work items as an indented tree and builds a WorkItemLocation for a version's
 * project. The fragment resolves the version id, obtains the shared VersionViewModel and wraps it
 * in a VersionWorkItemsViewModel. It then observes workItems, and each emission clears and
 * rebuilds every row. The expanded state lives in openedWorkItemIdSet on the view model, so
 * rebuilds keep it.
 */
package com.evrovik.agile.version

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
import com.evrovik.agile.project.LevelWorkItemViewModel
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.getSharedViewModel
import com.evrovik.base.tools.saveSharedViewModel
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState
import com.elnonia.ui.recyclerview.notifyChanged
import com.elnonia.ui.recyclerview.setLoadingState
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.property.filter.ConditionLogic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The work items of one version, as a tree: an opened item shows its children below it. The
 * version is the one of [VERSION_ID] in the arguments (VersionFragment) or else the one of the
 * hosting VersionActivity.
 */
class VersionWorkItemsFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(PageRecyclerViewBinding::class.java, null)

    private val activityViewModel: VersionSharedViewModel by activityViewModels()

    private val versionId: String by lazy {
        // The arguments take priority. The activity's shared model is only reached when the
        // arguments lack the key.
        arguments?.getString(VERSION_ID) ?: activityViewModel.versionId
    }

    // The version's view model is shared under its id; the first list to need it makes it.
    private val versionViewModel: VersionViewModel by lazy {
        // If no model is registered under the id, one is created in this fragment's scope and then
        // saved for other lists to reuse. The factory ignores modelClass.
        getSharedViewModel<VersionViewModel>(versionId) ?: ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = VersionViewModel(versionId) as T
        })[VersionViewModel::class.java].also { saveSharedViewModel(versionId, it) }
    }

    /**
     * Building this model resolves versionViewModel first, because its factory passes that model
     * in.
     */
    private val viewModel: VersionWorkItemsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                VersionWorkItemsViewModel(versionViewModel) as T
        })[VersionWorkItemsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.bind(viewModel, this)
        // The list shows loading until the first workItems emission sets EMPTY or SUCCESS.
        binding.recyclerView.initLoadingState(LoadingState.LOADING)
        viewModel.workItems.observe(viewLifecycleOwner) { loadContent(it) }
    }

    private fun loadContent(workItems: List<InheritWorkItemWithProps>) {
        binding.recyclerView.apply {
            // Each call rebuilds the whole list from the top. Without this clear, the rows of
            // earlier calls would stay and repeat.
            data.clear()
            addWorkItemViewModels(workItems)
            // EMPTY depends only on the top-level list. A version with any item shows SUCCESS.
            setLoadingState(if (workItems.isEmpty()) LoadingState.EMPTY else LoadingState.SUCCESS)
            notifyChanged()
        }
    }

    private fun addWorkItemViewModels(workItems: List<InheritWorkItemWithProps>, level: Int = 0) {
        workItems.forEach {
            binding.recyclerView.data.add(
                LevelWorkItemViewModel(it.workItem, it.properties, level, it.children, viewModel.openedWorkItemIdSet) {
                    // The row's callback rebuilds from the latest workItems value, and it does
                    // nothing if no value has arrived yet.
                    viewModel.workItems.value?.let(::loadContent)
                }
            )
            // Children of an opened item are added right after it, one level deeper and
            // depth-first. For example, opened A with children B and C, followed by D, gives the
            // rows A(0), B(1), C(1), D(0).
            if (viewModel.openedWorkItemIdSet.contains(it.workItem.id)) {
                addWorkItemViewModels(it.children, level + 1)
            }
        }
    }

    companion object {
        const val VERSION_ID = "versionId"
    }
}

/**
 * Returns null when the version is not found or its project is not found. A version without a
 * projectId is looked up with "".
 */
internal suspend fun locationForVersion(
    versionId: String, sortBy: String = "type", sortType: Int = 1
): WorkItemLocation? {
    val project =
        withContext(Dispatchers.IO) {
            // Both lookups run on the IO dispatcher, so the caller's thread never touches the
            // database.
            val agileRoom = agileRoom.await()
            agileRoom.versionDao().getVersionById(versionId)?.let {
                agileRoom
                    .projectDao()
                    .getProjectById(it.projectId ?: "")
            }
        } ?: return null
    // Only the project id, the sort values and the version filter vary here. The filter is sent as
    // JSON text of the form {"versionId": id}.
    return WorkItemLocation(
        project.id,
        "release",
        "",
        "",
        emptyList(),
        ConditionLogic.AND,
        0,
        "",
        sortBy,
        sortType,
        "",
        JSONObject(mapOf("versionId" to versionId)).toString()
    )
}
