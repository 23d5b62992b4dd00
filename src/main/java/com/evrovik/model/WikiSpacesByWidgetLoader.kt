/*
 * Fetches a widget's content and parses its "value" entry into Space objects through
 * wikiSpaceListAdder, then posts the finished list to the widget's LiveData.
 */
package com.evrovik.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.wiki.model.data.Space
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AppServices.loadWikiSpacesByWidget(dashboardId: String,
                                                        widgetId: String,
                                                        widgetLiveData: MutableLiveData<List<Space>>) {
    val response = getWidgetContent(dashboardId, widgetId)
    val spaces = ArrayList<Space>()
    Parser(ParserData(JsonDsl(), response.data)).get("value", wikiSpaceListAdder(spaces))
    // Posts only after Parser.get returns, so observers receive the list as a whole rather than
    // while it is being filled.
    widgetLiveData.postValue(spaces)
}
