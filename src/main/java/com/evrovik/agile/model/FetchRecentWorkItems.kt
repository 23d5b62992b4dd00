/*
 * Fetches one page of recent work items related to a work item and parses them for the given
 * location. It then hands them to the Room work item table, telling it whether this is the first
 * page.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.request

suspend fun getRecentlyWorkItems(
    workItemId: String,
    location: String,
    sourceLiveData: TransactionLiveData<List<WorkItemWithProps>>,
    query: Map<String, Any?>,
    pageIndex: Int
) = request(AgileServices::class) {
    // Copies the query into a fresh map so the caller's map is never changed; the page index then
    // goes in under "pi".
    val params = LinkedHashMap<String, Any?>()
    params.putAll(query)
    params["pi"] = pageIndex
    // The two-argument call resolves to the AgileServices receiver of request, not back to this
    // function.
    val result = getRecentlyWorkItems(workItemId, params)
    val workItems = result.data.responseDataToFullWorkItems(location)
    // 首页没有数据
    if (pageIndex == 0 && workItems.isEmpty()) {
        sourceLiveData.postValue(listOf())
    }
    agileRoom.await().workItemDao().saveFullWorkItems(workItems, location, pageIndex == 0)
    result
}
