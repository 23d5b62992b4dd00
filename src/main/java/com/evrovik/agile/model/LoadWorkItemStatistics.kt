/*
 * Fetches one project widget and hands the data under "value" to workItemStatisticParser, which
 * appends statistics to the caller's widgets list; nothing is returned or posted.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemStatistic
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.loadWorkItemStatistics(
    projectId: String,
    widgetId: String,
    widgets: MutableList<WorkItemStatistic>
) {
    val response = getProjectWidgetById(projectId, widgetId)
    val parser = Parser(ParserData(JsonDsl(), response.data))
    parser.get("value", workItemStatisticParser(widgets, projectId))
}
