/*
 * Fetches a project's work item types for one component key and returns them in a new list, built
 * from the elements of the response's "value" array.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.toWorkItemType
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.loadWorkItemTypesByView(projectId: String, componentKey: String): List<WorkItemType> {
    val workItemTypeData = getWorkItemTypesByView(projectId, componentKey)
    val workItemTypes = mutableListOf<WorkItemType>()
    // The block runs for each element the parser finds under "value", converting the current JSON
    // and appending it in response order.
    Parser(ParserData(JsonDsl(), workItemTypeData.data)).get("value") {
        workItemTypes += currentJson().toWorkItemType()
    }
    return workItemTypes
}
