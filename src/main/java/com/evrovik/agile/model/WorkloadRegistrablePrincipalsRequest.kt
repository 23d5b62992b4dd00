/*
 * Keeps a fixed request body so that each page can be fetched by index through the request helper,
 * with the results appended to the given LiveData.
 */
package com.evrovik.agile.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.network.Response
import com.evrovik.base.network.request

class WorkloadRegistrablePrincipalsRequest(private val requestBody: Map<String,Any>) {

    suspend operator fun invoke(
        pageIndex: Int,
        data: MutableLiveData<List<WorkItemWithProps>>
    ) : Response {
        return request(AgileServices::class) {
            WorkloadRegistrablePrincipalsPage(
                data,
                requestBody,
                pageIndex
            ).invoke(this)
        }
    }
}
