/*
 * Pairs a named kanban within one project with its KanbanInfo details.
 */
package com.evrovik.agile.model.data

data class PropertyKanban(
    val id: String,
    val name: String,
    val projectId: String,
    val kanbanInfo: KanbanInfo,
)
