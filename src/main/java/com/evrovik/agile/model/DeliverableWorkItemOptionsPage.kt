/*
 * Fetches one page of deliverable work-item options and stores it locally. The caller's query is
 * copied with the page index added, the response is parsed into full work items using the
 * repository's property list, and the DAO saves them along with whether this is the first page.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.request

suspend fun getDeliverableWorkItemOptionsPage(
    location: String,
    pageIndex: Int,
    sourceLiveData: TransactionLiveData<List<WorkItemWithProps>>,
    query: Map<String, Any>,
): Response {
    return request(AgileServices::class) {
        // The query is copied, so adding "pi" leaves the caller's map unchanged.
        query.toMutableMap().also {
            it["pi"] = pageIndex
        }.run {
            getDeliverableWorkItemOptions(this).also { response ->
                val fullWorkItems = responseDataToFullWorkItems(
                    response.data,
                    location,
                    AgileRepository.listWorkItemProperties
                )
                // Only an empty first page posts an empty list, so observers learn there are no
                // results; later empty pages post nothing.
                if (pageIndex == 0 && fullWorkItems.isEmpty()) {
                    sourceLiveData.postValue(emptyList())
                }
                agileRoom.await().workItemDao()
                    .saveFullWorkItems(fullWorkItems, location, pageIndex == 0)
            }
        }
    }
}
