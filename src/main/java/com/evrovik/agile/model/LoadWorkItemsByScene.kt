/*
 * Loads one page of work items for a view location from the server and stores them in the local
 * database. Location conditions are flattened into indexed form keys and sent with paging and view
 * settings. The response data is parsed with the location string and saved through the DAO, and
 * the raw response is returned after the save.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.request

internal suspend fun loadWorkItemsByScene(
    pageIndex: Int,
    location: WorkItemLocation,
    pageSize: Int,
    locationString: String,
    databaseLiveData: TransactionLiveData<List<InheritWorkItemWithProps>>
): Response = request(AgileServices::class) {
    val conditionMap = arrayListOf<Pair<String, Any?>>()
    location.conditions.forEachIndexed { index, condition ->
        val key = "view[conditions][$index]"
        conditionMap.add("$key[operation]" to condition.operation)
        conditionMap.add("$key[property_key]" to condition.propertyKey)
        condition.value.forEachIndexed { i, any ->
            conditionMap.add("$key[value][$i]" to any)
        }
    }

    val params = mapOf(
        "pi" to pageIndex, "ps" to pageSize,
        *(conditionMap.toTypedArray()),
        "view[show_type]" to location.showType,
        "view[group_by]" to location.groupBy,
        "view[sort_type]" to location.sortType,
        "view[sort_by]" to location.sortBy
    )
    val response =
        getWorkItemsByView(
            location.projectId,
            location.projectTemplateType,
            location.componentKey,
            location.sceneId,
            params
        )
    val fullWorkItems =
        responseDataToFullWorkItems(response.data, locationString)
    // An empty first page still publishes an empty list before the save runs.
    if (fullWorkItems.isEmpty() && pageIndex == 0) {
        databaseLiveData.postValue(emptyList())
    }

    // The database is awaited before saving, and page index 0 marks the first page.
    agileRoom.await().workItemDao()
        .saveFullWorkItems(fullWorkItems, locationString, isFirstPage = pageIndex == 0)
    response
}
