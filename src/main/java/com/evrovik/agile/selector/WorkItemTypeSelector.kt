package com.evrovik.agile.selector

import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.widgets.Selector

class WorkItemTypeSelector :
    Selector<WorkItemType, WorkItemTypeItemDefinition, WorkItemTypeViewModel>() {

    private val projectId: String by lazy {
        // A missing argument gives an empty project id rather than failing.
        arguments?.getString(PROJECT_ARGUMENT) ?: ""
    }

    private val ifRemoveTaskType: Boolean by lazy {
        // Defaults to false when the flag is absent. Both values are read once, on first use.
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
