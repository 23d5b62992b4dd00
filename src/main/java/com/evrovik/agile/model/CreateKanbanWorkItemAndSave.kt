/*
 * Creates a kanban work item on the server, then saves it to the local database. The request body
 * carries the chosen type, swimlane, entry and entry status. After the create call, the board
 * location is looked up from the repository and combined with the response data into a
 * FullWorkItem. That item is saved through the DAO and returned as a WorkItemWithProps.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.KanbanEntry
import com.evrovik.agile.model.data.KanbanEntryStatus
import com.evrovik.agile.model.data.Swimlane
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItem
import com.evrovik.agile.model.database.agileRoom

suspend fun AgileServices.createKanbanWorkItemAndSave(projectId: String, sceneId: String, title: String, type: WorkItemType, swimlane: Swimlane, entry: KanbanEntry, entryStatus: KanbanEntryStatus, projectTemplateType: String): WorkItemWithProps {
    // Position is sent as 2 on every call, whatever the board currently holds.
    val body = mapOf(
        "title" to title,
        "type" to type.key,
        "position" to 2,
        "swimlane_id" to swimlane.id,
        "entry_id" to entry.id,
        "entry_status" to entryStatus.status
    )
    val response = createKanbanWorkItem(
        projectId, sceneId, body
    )
    // The location comes from the repository, using the same swimlane, entry and status, not from
    // the server response.
    val position = AgileRepository.getKanbanBoardLocation(
        projectId,
        projectTemplateType,
        sceneId,
        swimlane,
        entry,
        entryStatus
    )
    val fullWorkItem: FullWorkItem = responseDataToFullWorkItem(response.data, position)
    // agileRoom is awaited first, so this suspends until the database handle is available.
    agileRoom.await().workItemDao().saveFullWorkItem(fullWorkItem)
    return WorkItemWithProps(fullWorkItem.workItem, fullWorkItem.properties)
}
