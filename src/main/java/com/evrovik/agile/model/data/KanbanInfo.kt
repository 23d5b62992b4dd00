/*
 * Groups kanban entries, swimlanes and work item type ids in one holder.
 */
package com.evrovik.agile.model.data

data class KanbanInfo(
        val entries: List<KanbanEntry>,
        val swimlanes: List<Swimlane>,
        val workItemTypeIds: List<String>,
)
