/*
 * Fetches one dashboard widget's content, parses it into full work items for a location, and saves
 * them to the agile Room database.
 */
package com.evrovik.model

import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AppServices.syncWorkItemsByWidget(dashboardId: String, widgetId: String, location: String) {
    val response = getWidgetContent(dashboardId, widgetId)
    val fullWorkItems = Parser(ParserData(JsonDsl(), response.data)).currentJson()
        .responseDataToFullWorkItems(location)
    // Waits on agileRoom before saving under the same location.
    agileRoom.await().workItemDao().saveFullWorkItems(fullWorkItems, location)
}
