/*
 * Creates a work item on a kanban board through the service and caches it locally. It sends the
 * item's properties, builds a FullWorkItem from the response and the item's board location, saves
 * it, and returns the work item with its properties.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.KanbanEntry
import com.evrovik.agile.model.data.KanbanEntryStatus
import com.evrovik.agile.model.data.Swimlane
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItem
import com.evrovik.agile.model.database.agileRoom

suspend fun AgileServices.createKanbanWorkItem(
        projectId: String,
        type: WorkItemType,
        title: String,
        sceneId: String,
        entry: KanbanEntry,
        swimlane: Swimlane,
        entryStatus: KanbanEntryStatus
): WorkItemWithProps {
    // Each property becomes a {"key", "value"} map, as createWorkItem expects. type.id goes under
    // both "type_id" and "type", and sceneId is sent as "board_id".
    val response = mapOf(
            "property_values" to mapOf(
                    "project_id" to projectId,
                    "type_id" to type.id,
                    "type" to type.id,
                    "title" to title,
                    "board_id" to sceneId,
                    "entry_id" to entry.id,
                    "swimlane_id" to swimlane.id
            ).map { (key, value) -> mapOf("key" to key, "value" to value) }
    ).let {
        createWorkItem(it)
    }
    // The location combines project, board, swimlane, entry and status, and is stored with the
    // saved item.
    val workItemLocation = AgileRepository.getKanbanBoardLocation(projectId, sceneId, swimlane, entry, entryStatus)
    val fullWorkItem = responseDataToFullWorkItem(response.data, workItemLocation)
    agileRoom.await().workItemDao().saveFullWorkItem(fullWorkItem)
    // Only the work item and its properties are returned; the rest of the FullWorkItem is dropped.
    return WorkItemWithProps(
            workItem = fullWorkItem.workItem,
            properties = fullWorkItem.properties
    )
}
