/*
 * Loads a project's Kanban options straight from AgileRepository and maps each pick to a Select
 * with boardId as the id and name as the label, leaving colour and icon empty.
 */
package com.evrovik.agile.detail.action

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.KanbanItem
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.SelectorViewModel

class KanbanSelectorViewModel(uuid: String, private val projectId: String) :
    SelectorViewModel<KanbanItem, KanbanSelectorItemDefinition>(uuid) {
    override fun candidateToResult(candidate: KanbanItem): Select = Select(candidate.boardId,"",candidate.name,"")

    override suspend fun getCandidates(): List<KanbanItem> =
        AgileRepository.getWorkItemKanbanOptions(projectId)

}
