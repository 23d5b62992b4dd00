/*
 * Runs one selector page load inside request, whose block supplies the AgileServices receiver that
 * loadWorkItemSelectorPage needs.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.request

internal suspend fun loadWorkItemSelectorWorkItems(
    workItemId: String,
    location: String,
    sourceLiveData: TransactionLiveData<List<WorkItemWithProps>>,
    query: Map<String, Any?>,
    pageIndex: Int
): Response = request(AgileServices::class) {
    // pageIndex moves from last here to third in the page loader.
    loadWorkItemSelectorPage(workItemId, location, pageIndex, sourceLiveData, query)
}
