/*
 * Fetches one dashboard widget's content, parses it into full ideas for the given location, and
 * saves them to the local Room database.
 */
package com.evrovik.model

import com.evrovik.base.network.currentJson
import com.evrovik.ship.model.data.parser.responseDataToFullIdeas
import com.evrovik.ship.model.database.getShipRoom
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AppServices.loadIdeasByWidget(dashboardId: String, widgetId: String, location: String) {
    val response = getWidgetContent(dashboardId, widgetId)
    val ideaList = currentJson(Parser(ParserData(JsonDsl(), response.data))).responseDataToFullIdeas(location)
    // The database handle is awaited only after parsing, and the save reuses the same location
    // that was passed to the parser.
    val ideaDao = getShipRoom().await().ideaDao()
    ideaDao.saveFullIdeas(ideaList, location)
}
