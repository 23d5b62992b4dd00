/*
 * Fetches a project's kanban options and appends each element found under "value" to the supplied
 * list through KanbanPropertyCollector.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.PropertyKanban
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.loadKanbanOptions(
    projectId: String,
    kanbanProperties: MutableList<PropertyKanban>
) {
    val data = getWorkItemKanbanOptions(projectId, 1).data
    // Entries already in the list stay, because nothing clears it first.
    Parser(ParserData(JsonDsl(), data))
        .get("value", KanbanPropertyCollector(kanbanProperties))
}
