/*
 * Fetches a page of a work item's children, converts them for the given location, stores them in
 * Room and returns the raw response.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.agile.model.database.getAgileRoom
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.Response

internal suspend fun AgileServices.loadWorkItemSelectorPage(
    workItemId: String,
    location: String,
    pageIndex: Int,
    sourceLiveData: TransactionLiveData<List<WorkItemWithProps>>,
    query: Map<String, Any?>
): Response {
    // Copied so the caller's map stays unchanged; "pi" overrides any page index already in query.
    val queries = mutableMapOf<String, Any?>()
    queries.putAll(query)
    queries["pi"] = pageIndex

    val response = getChildWorkItems(workItemId, queries)
    val fullWorkItems = response.data.responseDataToFullWorkItems(
        location,
        AgileRepository.listWorkItemProperties
    )

    // An empty first page posts an empty list to observers; empty later pages leave it alone.
    if (pageIndex == 0 && fullWorkItems.isEmpty()) {
        sourceLiveData.postValue(emptyList())
    }

    getAgileRoom().await().workItemDao().saveFullWorkItems(fullWorkItems, location, pageIndex == 0)

    return response
}
