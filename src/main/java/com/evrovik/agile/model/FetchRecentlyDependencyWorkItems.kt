/*
 * Fetches one page of dependency work items for a work item and parses them with the repository's
 * list properties. It then saves them like the recent list, with the first page flagged.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.request

suspend fun getRecentlyDependencyWorkItems(
    workItemId: String,
    location: String,
    sourceLiveData: TransactionLiveData<List<WorkItemWithProps>>,
    query: Map<String, Any?>,
    pageIndex: Int
) = request(AgileServices::class) {
    val params = LinkedHashMap<String, Any?>()
    params.putAll(query)
    // For example, pageIndex 2 sends every query entry plus pi=2; a "pi" already in the query is
    // overwritten.
    params["pi"] = pageIndex
    val result = getRecentlyDependencyWorkItems(workItemId, params)
    val workItems = result.data.responseDataToFullWorkItems(location, AgileRepository.listWorkItemProperties)
    // 首页没有数据
    if (pageIndex == 0 && workItems.isEmpty()) {
        sourceLiveData.postValue(listOf())
    }
    // An empty first page has already been posted as an empty list, and the empty save still runs.
    agileRoom.await().workItemDao().saveFullWorkItems(workItems, location, pageIndex == 0)
    result
}
