/*
 * Loads one page of a work item's activities, 20 per page, and appends them to a caller-owned
 * LiveData list. The response is returned, while the list update is posted, so observers see it
 * later.
 */
package com.evrovik.agile.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.currentJson
import com.evrovik.base.network.request
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

class WorkItemActivities(
    private val workItemId: String,
) {

    suspend operator fun invoke(
        pageIndex: Int,
        sourceLiveData: MutableLiveData<List<JSONObject>>,
    ): Response {
        return request(AgileServices::class) { services ->
            services.getWorkItemActivities(workItemId, 20, pageIndex, 1).also {
                val parser = Parser(ParserData(JsonDsl(), it.data))
                val activities = mutableListOf<JSONObject>()
                parser.get("value") {
                    activities.add(currentJson(this))
                }
                // Append the new page to the activities already loaded
                val allActivities = mutableListOf<JSONObject>()
                // With no value yet, this page becomes the whole list; entries already present are
                // not checked for.
                allActivities.addAll(sourceLiveData.value ?: emptyList())
                allActivities.addAll(activities)
                sourceLiveData.postValue(allActivities)
            }
        }
    }
}
