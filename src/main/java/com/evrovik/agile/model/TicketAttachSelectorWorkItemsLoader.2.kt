package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.request

/**
 * Each call sends one request for the given page. sourceLiveData is handed to the request block,
 * and the caller only gets the Response.
 */
internal class TicketAttachSelectorWorkItemsLoader(
    private val location: String,
    private val sourceLiveData: TransactionLiveData<List<WorkItemWithProps>>,
    private val query: Map<String, Any?>
) : suspend (Int) -> Response {
    override suspend fun invoke(page: Int): Response {
        return request(
            AgileServices::class,
            block = TicketAttachSelectorWorkItemsRequest(location, page, sourceLiveData, query)
        )
    }
}
