/*
 * Loads the options of the "type" query-setting property for one project component and returns
 * them as work item types.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemType
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AgileServices.getQuerySettingWorkItemTypes(
    projectId: String,
    componentKey: String,
    componentId: String,
): List<WorkItemType> {
    val response =
        getQuerySettingPropertyOptions(projectId, componentKey, "type", componentId)
    val workItemTypes = ArrayList<WorkItemType>()
    // The collector appends to workItemTypes while the "value" entries are parsed.
    Parser(ParserData(JsonDsl(), response.data)).get("value", WorkItemTypeCollector(workItemTypes))
    return workItemTypes
}
