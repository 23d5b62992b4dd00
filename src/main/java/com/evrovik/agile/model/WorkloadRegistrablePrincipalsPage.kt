/*
 * Fetches one page of workload-registrable principals, parses the items, appends them to the list
 * already held in the LiveData and returns the raw response.
 */
package com.evrovik.agile.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.base.network.Response

internal class WorkloadRegistrablePrincipalsPage(
    private val sourceLiveData: MutableLiveData<List<WorkItemWithProps>>,
    private val requestBody: Map<String, Any>,
    private val pageIndex: Int
) : suspend (AgileServices) -> Response {

    override suspend fun invoke(agileServices: AgileServices): Response {
        val params: MutableMap<String, Any> = mutableMapOf()
        params.putAll(requestBody)
        params["pi"] = pageIndex
        // The page size is fixed at 20. Both paging values are set after the body is copied, so
        // they override any pi or ps it holds.
        params["ps"] = 20

        val responseJson = agileServices.getWorkloadRegistrablePrincipals(params)
        val workItems = responseDataToFullWorkItems(responseJson.data, "")
        // New items are added after the current value rather than replacing it, so nothing here
        // clears earlier pages.
        sourceLiveData.postValue(
                (sourceLiveData.value ?: emptyList()).toMutableList()
                    .also {
                        it.addAll(workItems.map { workItem ->
                            WorkItemWithProps(
                                workItem = workItem.workItem,
                                properties = workItem.properties
                            )
                        })
                    }
        )

        return responseJson
    }
}
