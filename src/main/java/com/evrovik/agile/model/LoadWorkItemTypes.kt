package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemType
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.loadWorkItemTypes(
    projectId: String,
    workItemTypes: MutableList<WorkItemType>
) {
    val response = getWorkItemTypes(projectId)
    val parser = Parser(ParserData(JsonDsl(), response.data))
    // Appends to workItemTypes without clearing it, so earlier entries are kept.
    parser.get("value", workItemTypeParser(workItemTypes))
}
