/*
 * Fetches a project widget, appends trend entries parsed from its "value" data to workItemTrends,
 * then posts that same list to widgetLiveData.
 */
package com.evrovik.agile.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.WorkItemTrend
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AgileServices.loadWorkItemTrends(
    projectId: String,
    widgetId: String,
    widgetLiveData: MutableLiveData<List<WorkItemTrend>>,
    workItemTrends: MutableList<WorkItemTrend>
) {
    val response = getProjectWidgetById(projectId, widgetId)
    val parser = Parser(ParserData(JsonDsl(), response.data))

    parser.get("value", workItemTrendParser(workItemTrends, projectId))

    // Posted after parsing so observers receive the filled list.
    widgetLiveData.postValue(workItemTrends)
}
