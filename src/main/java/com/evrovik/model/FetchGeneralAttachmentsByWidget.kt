/*
 * Requests one widget's content and posts the raw response data to the supplied LiveData without
 * checking any response code.
 */
package com.evrovik.model

import androidx.lifecycle.MutableLiveData
import org.json.JSONObject

suspend fun AppServices.fetchGeneralAttachmentsByWidget(dashboardId: String, widgetId: String, widgetLiveData: MutableLiveData<JSONObject>) {
    val response = getWidgetContent(
        dashboardId = dashboardId,
        widgetId = widgetId
    )
    widgetLiveData.postValue(response.data)
}
