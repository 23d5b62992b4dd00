/*
 * Fetches a widget's content, converts its JSON data into posts for the given location and saves
 * them through the post DAO, so callers read results from the database rather than a return value.
 */
package com.evrovik.model

import com.evrovik.base.network.currentJson
import com.evrovik.discuss.model.data.parser.responseDataToPosts
import com.evrovik.discuss.model.database.discussRoom
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AppServices.getPostsByWidget(dashboardId: String, widgetId: String, location: String) {
    val response = getWidgetContent(dashboardId, widgetId)
    val posts = responseDataToPosts(Parser(ParserData(JsonDsl(), response.data)).currentJson(), location)
    discussRoom.await().postDao.saveFullPosts(posts, location)
}
