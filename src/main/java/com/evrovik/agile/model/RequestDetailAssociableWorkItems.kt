/*
 * Fetches one page of associable work items for a work item, parses them with the shared property
 * list, saves them under location, and returns the raw Response.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.Response

suspend fun AgileServices.requestDetailAssociableWorkItems(
    workItemId: String,
    location: String,
    pageIndex: Int,
    sourceLiveData: TransactionLiveData<List<WorkItemWithProps>>,
    requestMap: Map<String, Any>
): Response {
    // The copy keeps the caller's requestMap unchanged when the page index is added.
    val map = mutableMapOf<String, Any>()
    map.putAll(requestMap)
    // page index query parameter
    map["pi"] = pageIndex
    val response = getWorkItemDetailAssociableWorkItems(workItemId, map)
    val workItems = response.data
        .responseDataToFullWorkItems(location, AgileRepository.listWorkItemProperties)
    // An empty first page posts an empty list straight to the observers.
    if (pageIndex == 0 && workItems.isEmpty()) sourceLiveData.postValue(emptyList())
    // Page 0 deletes the old data stored for location, and later pages keep it.
    agileRoom.await().workItemDao().saveFullWorkItems(
        workItems,
        location,
        deleteOldData = pageIndex == 0
    )
    return response
}
