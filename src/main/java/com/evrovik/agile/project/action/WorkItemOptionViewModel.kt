/*
 * Loads the candidates for the work-item option selector from AgileRepository for one project. The
 * chosen candidate is returned unchanged as the result.
 */
package com.evrovik.agile.project.action

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.model.data.getByKey
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel

class WorkItemOptionViewModel(
    uuid: String,
    private val projectId: String
) : SelectorViewModel<Select, WorkItemOptionItemDefinition>(uuid) {

    override suspend fun getCandidates(): List<Select> {
        return try {
            AgileRepository.getDeliverableWorkItemOptions(projectId).map {
                // A missing type or title falls back to empty strings below, so each option still
                // becomes a Select.
                val type = it.properties.getByKey("type")?.getParsedValue<WorkItemType>()
                val title = it.properties.getByKey("title")?.getParsedValue<String>()
                // parentId holds the work item's whole identifier, which the row shows after the
                // title.
                Select(
                    id = it.workItem.id,
                    name = title ?: "",
                    icon = type?.icon ?: "",
                    color = type?.color ?: "",
                    parentId = it.workItem.wholeIdentifier
                )
            }
        }catch (e: Exception){
            // Any failure while loading or mapping leaves the selector with no candidates.
            emptyList()
        }

    }

    override fun candidateToResult(candidate: Select): Select {
        return candidate
    }
}
