/*
 * Fetches the Kanban work item creation template for the view model's current work item type.
 */
package com.evrovik.agile.project

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.TemplateType

private class KanbanTemplateFetcher(val viewModel: CreateWorkItemViewModel) {

    suspend operator fun invoke() = AgileRepository.getWorkItemCreateTemplate(TemplateType.KANBAN, viewModel.workItemType)
}
