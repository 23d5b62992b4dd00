/*
 * Backs the add-child dialog for one work item: submit creates a new work item from the typed
 * title, attachIds links picked items to it, and getChildWorkItems lists items that may be linked.
 */
package com.evrovik.agile.detail.page

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.project.AddChildDialogViewModel
import com.evrovik.base.model.PagingLiveData

class AssociatedChildWorkItemDialogViewModel(
    private val projectId: String,
    private val workItemId: String,
) : AddChildDialogViewModel(workItemId) {

    override suspend fun submit(text: String) {
        AgileRepository.createWorkItem(
            null,
            mutableMapOf<String, Any?>(
                "parent_id" to null,
                "title" to text,
                "project_id" to projectId,
                "type" to adapter?.workItemType,
                "phase_id" to workItemId,
            )
        )
    }

    override suspend fun attachIds(workItemId: String, workItemIds: List<String>) {
        AgileRepository.putWorkItemDetailAssociatedWorkItems(workItemId, workItemIds)
    }

    override suspend fun getChildWorkItems(query: Map<String, Any>): PagingLiveData<WorkItemWithProps> {
        @Suppress("UNCHECKED_CAST")
        return AgileRepository.getWorkItemDetailAssociableWorkItems(
            workItemId,
            query.toMutableMap<String, Any?>().apply {
                // Recently browsed items are not narrowed to the adapter's project; every other
                // menu gets project_id added, while work_item_type is always added.
                if (query["menu"] != "recent_browsed") {
                    put("project_id", adapter?.projectId)
                }
                put("work_item_type", adapter?.workItemType)
            } as Map<String, Any>
        )
    }
}
