/*
 * Binds one sprint location, page size and shared LiveData, so each call loads only the page it is
 * given by building a fresh SprintWorkItemsLoader and running it through request with
 * AgileServices.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.request

internal class SprintPageLoader(
        private val location: WorkItemLocation,
        private val pageSize: Int,
        private val locationString: String,
        private val databaseLiveData: TransactionLiveData<List<InheritWorkItemWithProps>>
)  {

    /**
     * A new loader is made per call, so pageIndex is its only input that changes between calls.
     */
    suspend operator fun invoke(pageIndex: Int): Response {
        return SprintWorkItemsLoader(location, pageIndex, pageSize, locationString, databaseLiveData).let {
            request(AgileServices::class, loader = it::invoke)
        }
    }

}
