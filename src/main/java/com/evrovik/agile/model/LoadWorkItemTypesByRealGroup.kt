/*
 * Fetches a project's work item types for one real type group and appends each entry of the
 * response's "value" array, converted with toWorkItemType, to the list the caller passes in.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.toWorkItemType
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

/**
 * Nothing is cleared or returned: entries already in workItemTypes stay, and new ones are added
 * after them.
 */
internal suspend fun AgileServices.loadWorkItemTypesByRealGroup(projectId: String, realTypeGroup: String, workItemTypes: MutableList<WorkItemType>) {
    val queries = mutableMapOf<String, Any>()
    queries["real_type_groups"] = realTypeGroup
    val workItemTypeData = getWorkItemTypesByRealGroup(projectId, queries).data
    Parser(ParserData(JsonDsl(), workItemTypeData)).get("value") {
        workItemTypes += currentJson().toWorkItemType()
    }
}
