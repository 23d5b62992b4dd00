/*
 * Fetches a widget's content and parses its "value" entry into Page objects through
 * wikiPageListAdder, then posts the finished list to the widget's LiveData.
 */
package com.evrovik.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.wiki.model.data.Page
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

internal suspend fun AppServices.loadWikiPagesByWidget(dashboardId: String,
                                                       widgetId: String,
                                                       widgetLiveData: MutableLiveData<List<Page>>) {
    val response = getWidgetContent(dashboardId, widgetId)
    val pages = ArrayList<Page>()
    Parser(ParserData(JsonDsl(), response.data)).get("value", wikiPageListAdder(pages))
    // Posts only after Parser.get returns, so observers receive the list as a whole rather than
    // while it is being filled.
    widgetLiveData.postValue(pages)
}
