/*
 * Fetches a widget's refresh JSON and publishes the response data into a Var and a LiveData.
 */
package com.evrovik.model

import androidx.lifecycle.MutableLiveData
import com.elnonia.common.kotlin.Var
import org.json.JSONObject

internal suspend fun AppServices.loadWidgetRefreshJson(
        widgetId: String, widgetJson: Var<JSONObject?>,
        widgetLiveData: MutableLiveData<JSONObject?>
) {
    val response = getWidgetRefreshJson(widgetId)
    widgetJson.value = response.data
    // The Var is set directly, and the LiveData value arrives later through postValue.
    widgetLiveData.postValue(response.data)
}
