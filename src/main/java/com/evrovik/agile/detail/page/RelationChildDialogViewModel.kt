package com.evrovik.agile.detail.page

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.project.AddChildDialogViewModel
import com.evrovik.base.model.PagingLiveData

/**
 * The add-child dialog of the children tab: creates a child of the work item or attaches existing
 * work items as its children. [resourceUniqueKey] is the children list's cache location
 * ("projectId-workItemId").
 */
class RelationChildDialogViewModel(
    private val workItemId: String,
    val resourceUniqueKey: String,
) : AddChildDialogViewModel(workItemId) {

    override suspend fun submit(text: String) {
        AgileRepository.createWorkItem(
            null,
            mutableMapOf<String, Any?>(
                "parent_id" to workItemId,
                "title" to text,
                "project_id" to adapter?.projectId,
                "type" to adapter?.workItemType,
            )
        )
    }

    override suspend fun attachIds(workItemId: String, workItemIds: List<String>) {
        AgileRepository.addChildWorkItemWithList(workItemId, workItemIds.toMutableList())
    }

    override suspend fun getChildWorkItems(query: Map<String, Any>): PagingLiveData<WorkItemWithProps> =
        AgileRepository.getWorkItemSelectorWorkItems(
            workItemId,
            query.toMutableMap<String, Any?>().apply {
                if (query["menu"] != "recent_browsed") {
                    put("project_id", adapter?.projectId)
                }
                put("work_item_type", adapter?.workItemType)
            }
        )
}
