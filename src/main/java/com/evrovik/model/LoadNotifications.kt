/*
 * Loads one page of notifications and turns each parsed value entry into a JSONObject. It appends
 * them to the list the LiveData already holds and returns the raw response.
 */
package com.evrovik.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

internal suspend fun AppServices.loadNotifications(
    pageIndex: Int,
    filter: Pair<String, Any>,
    sourceLiveData: MutableLiveData<List<JSONObject>>
): Response {
    val map = mutableMapOf<String, Any>("pi" to pageIndex, "ps" to 50)
    // This is added after the paging entries, so a filter keyed pi or ps replaces them.
    map[filter.first] = filter.second
    val dashboardConnectData = getNotifications(map)
    val meData = Parser(ParserData(JsonDsl(), dashboardConnectData.data))

    val result: List<JSONObject> = ArrayList<JSONObject>().apply {
        meData.get("value") {
            add(currentJson(this))
        }
    }

    val currentValue = ArrayList<JSONObject>()
    currentValue.addAll(sourceLiveData.value ?: emptyList())
    currentValue.addAll(result)
    // postValue allows this to run off the main thread. Pages accumulate, and a null current value
    // counts as empty.
    sourceLiveData.postValue(currentValue)
    return dashboardConnectData
}
