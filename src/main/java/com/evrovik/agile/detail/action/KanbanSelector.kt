/*
 * Lists the Kanban options of one project for picking; projectId is read lazily from the
 * arguments, is empty when absent, and is passed to the view model.
 */
package com.evrovik.agile.detail.action

import com.evrovik.agile.model.data.KanbanItem
import com.evrovik.base.widgets.Selector

class KanbanSelector : Selector<KanbanItem, KanbanSelectorItemDefinition, KanbanSelectorViewModel>() {
    private val projectId by lazy { arguments?.getString(PROJECT_ID).orEmpty() }

    override fun createViewModel(): KanbanSelectorViewModel =
        KanbanSelectorViewModel(uuid, projectId)

    override fun createCandidateItemViewModel(): KanbanSelectorItemDefinition =
        KanbanSelectorItemDefinition()

    companion object {
        const val PROJECT_ID = "kanban_selector_project_id"
    }

}
