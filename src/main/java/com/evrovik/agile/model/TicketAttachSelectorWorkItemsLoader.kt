/*
 * Loads one page of work items for the attach selector and serves as a paging callback that takes
 * a page index. invoke wraps load in the shared request helper. load sends the stored query with
 * the page index, parses full work items for the given location, and saves them to the agile
 * database.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.agile.model.database.getAgileRoom
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.request

internal class TicketAttachSelectorWorkItemsLoader(
    private val location: String,
    private val sourceLiveData: TransactionLiveData<List<WorkItemWithProps>>,
    private val query: Map<String, Any?>
) : suspend (Int) -> Response {

    override suspend fun invoke(page: Int): Response {
        return request(AgileServices::class) { load(this, page) }
    }

    suspend fun load(services: AgileServices, pageIndex: Int): Response {
        val response = LinkedHashMap<String, Any?>().also {
            it.putAll(query)
            // "pi" is set after putAll, so the page index replaces any "pi" already present in the
            // query.
            it["pi"] = pageIndex
        }.let {
            services.getTicketAttachSelectorWorkItems(it)
        }

        val workItems = responseDataToFullWorkItems(
            response.data,
            location,
            AgileRepository.listWorkItemProperties
        )

        // An empty first page sets the live data to an empty list directly; the save below still
        // runs, flagged as the first page.
        if (pageIndex == 0 && workItems.isEmpty()) {
            sourceLiveData.postValue(emptyList())
        }
        getAgileRoom().await().workItemDao().saveFullWorkItems(
            workItems,
            location,
            pageIndex == 0
        )

        return response
    }
}
