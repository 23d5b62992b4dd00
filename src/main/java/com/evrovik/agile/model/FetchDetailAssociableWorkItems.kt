/*
 * Runs requestDetailAssociableWorkItems in a block that has an AgileServices receiver, given by
 * request(AgileServices::class); the arguments pass through unchanged, reordered to the callee's
 * parameter order.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.request

internal suspend fun fetchDetailAssociableWorkItems(
    workItemId: String,
    location: String,
    sourceLiveData: TransactionLiveData<List<WorkItemWithProps>>,
    requestMap: Map<String, Any>,
    pageIndex: Int
) = request(AgileServices::class) {
    requestDetailAssociableWorkItems(workItemId, location, pageIndex, sourceLiveData, requestMap)
}
