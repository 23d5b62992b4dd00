/*
 * Offers the work item types of one project as selector choices, each turned into a Select of id
 * text, color, name and icon.
 */
package com.evrovik.agile.selector

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel

class WorkItemTypeViewModel(uuid: String, private val projectId: String, private val ifRemoveTaskType: Boolean) :
    SelectorViewModel<WorkItemType, WorkItemTypeItemDefinition>(uuid) {
    override fun candidateToResult(candidate: WorkItemType): Select =
        Select(candidate.id.toString(), candidate.color, candidate.name, candidate.icon)

    override suspend fun getCandidates(): List<WorkItemType> {
        val workItemTypes = AgileRepository.getWorkItemType(projectId)

        // When the flag is set, only the type whose id equals WorkItemType.TASK.id is dropped, and
        // every other type keeps its order.
        return if (ifRemoveTaskType) {
            workItemTypes.filter { it.id != WorkItemType.TASK.id }
        } else {
            workItemTypes
        }
    }

}
