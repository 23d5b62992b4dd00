package com.evrovik.model

import androidx.lifecycle.MutableLiveData
import com.elnonia.common.kotlin.Var
import org.json.JSONObject

suspend fun AppServices.loadWidgetContentJson(dashboardId: String, widgetId: String, widgetJson: Var<JSONObject>, widgetLiveData: MutableLiveData<JSONObject>) {
    val content = getWidgetContent(dashboardId, widgetId)
    widgetJson.value = content.data
    widgetLiveData.postValue(content.data)
}
