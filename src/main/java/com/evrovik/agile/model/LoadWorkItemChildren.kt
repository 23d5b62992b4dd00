/*
 * Loads a work item's children from a single response. Child work item types from "references" go
 * into the caller's list. The callback then reports them, and the same JSON becomes full work
 * items saved under location.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.agile.model.database.agileRoom
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.loadWorkItemChildren(
    id: String,
    childrenWorkItemTypes: suspend (List<WorkItemType>) -> Unit,
    workItemTypes: MutableList<WorkItemType>,
    location: String
) {
    val json = getWorkItemChildren(id).data
    Parser(ParserData(JsonDsl(), json))
        .invoke("references", ChildrenWorkItemTypesReader(workItemTypes))
    // The callback gets the same mutable list that was just filled, before any work item is saved.
    childrenWorkItemTypes(workItemTypes)
    val workItems = json.responseDataToFullWorkItems(location)
    agileRoom.await().workItemDao().saveFullWorkItems(workItems, location)
}
