/*
 * Fetches the work items of the version named in the location's extra JSON, publishes them after
 * inheritance processing and caches them in the database. The raw response is returned to the
 * caller.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.agile.model.database.processWorkItemsInheritance
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.Response
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

suspend fun loadWorkItemsByVersion(
    services: AgileServices,
    location: WorkItemLocation,
    locationString: String,
    databaseLiveData: TransactionLiveData<List<InheritWorkItemWithProps>>
): Response {
    // A missing versionId is sent as an empty version_id.
    val extraValue = Parser(
        ParserData(
            JsonDsl(),
            JSONObject(location.extra)
        )
    ).directReturn<String>("versionId") ?: ""
    // Only one request is made, with pi fixed at 0 and ps at 100, so no further pages are fetched
    // here.
    val response = services.getWorkItemsByVersion(
        location.projectId,
        location.componentKey,
        mapOf(
            "version_id" to extraValue,
            "criteria" to AgileRepository.createCriteria(location),
            "pi" to 0,
            "ps" to 100
        )
    )
    val items = responseDataToFullWorkItems(response.data, locationString, AgileRepository.listWorkItemProperties)
    // The list is posted before the save, so observers receive it without waiting on the database.
    databaseLiveData.postValue(
        mutableListOf<InheritWorkItemWithProps>().also {
            it.addAll(processWorkItemsInheritance(items.map { item ->
                WorkItemWithProps(
                    item.workItem,
                    item.properties
                )
            }))
        }
    )
    // This waits until the database is ready, then saves the items under locationString.
    agileRoom.await().workItemDao().saveFullWorkItems(items, locationString)
    return response
}
