/*
 * Shows a single-choice selector of a project's work item types. selectWorkItemType registers a
 * SelectorAdapter in selectorAdapterMap under a fresh uuid, puts that uuid, the project id and the
 * task type flag into the fragment's arguments, then shows it. The selector reads the project id
 * and flag lazily to build its WorkItemTypeViewModel.
 */
package com.evrovik.agile.selector

import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.widgets.Selector
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evrovik.base.widgets.SelectorAdapter
import com.evrovik.base.widgets.selectorAdapterMap
import java.util.UUID

class WorkItemTypeSelector :
    Selector<WorkItemType, WorkItemTypeItemDefinition, WorkItemTypeViewModel>() {

    /**
     * Falls back to an empty string when the arguments or the key are missing.
     */
    private val projectId: String by lazy {
        arguments?.getString(PROJECT_ARGUMENT) ?: ""
    }

    /**
     * Defaults to false when no arguments are set.
     */
    private val ifRemoveTaskType: Boolean by lazy {
        arguments?.getBoolean(IF_REMOVE_TASK_TYPE) ?: false
    }

    override fun createViewModel(): WorkItemTypeViewModel {
        return WorkItemTypeViewModel(uuid, projectId, ifRemoveTaskType)
    }

    override fun createCandidateItemViewModel(): WorkItemTypeItemDefinition {
        return WorkItemTypeItemDefinition()
    }

    companion object {
        const val PROJECT_ARGUMENT = "work_item_type_projectId_argument"
        const val IF_REMOVE_TASK_TYPE = "if_remove_task_type"
    }
}

fun selectWorkItemType(
    fragment: Fragment,
    projectId: String,
    ifRemoveTaskType: Boolean,
    selected: WorkItemType?,
    callback: (WorkItemType) -> Unit
) {
    val uuid = UUID.randomUUID().toString()
    // The initial selection set holds selected, which may be null; with single = true the callback
    // forwards only the first selected type.
    val adapter = SelectorAdapter<WorkItemType>(
        hashSetOf(selected),
        single = true,
        callback = { selectedTypes ->
            callback(selectedTypes[0])
        }
    )
    // The selector finds its adapter through the uuid passed in its arguments
    selectorAdapterMap[uuid] = adapter
    val selector = WorkItemTypeSelector()
    selector.arguments = Bundle().also {
        // Uses the same uuid that keys the adapter in selectorAdapterMap above.
        it.putString("com.evrovik.base.widgets.SameWindowDialogFragment.uuid", uuid)
        it.putString(WorkItemTypeSelector.PROJECT_ARGUMENT, projectId)
        it.putBoolean(WorkItemTypeSelector.IF_REMOVE_TASK_TYPE, ifRemoveTaskType)
    }
    selector.show(fragment, uuid, true)
}
