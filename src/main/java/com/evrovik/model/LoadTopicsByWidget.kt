package com.evrovik.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.base.network.currentJson
import com.evrovik.discuss.model.data.Topic
import com.evrovik.discuss.model.data.toTopic
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

suspend fun AppServices.loadTopicsByWidget(dashboardId: String, widgetId: String, widgetLiveData: MutableLiveData<List<Topic>>) {
    val data = getWidgetContent(dashboardId, widgetId).data
    val topics = ArrayList<Topic>()
    Parser(ParserData(JsonDsl(), data)).get("value") {
        topics.add(currentJson.toTopic())
    }

    widgetLiveData.postValue(topics)
}
