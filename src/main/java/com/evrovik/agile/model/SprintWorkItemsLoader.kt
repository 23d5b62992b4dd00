/*
 * Loads one page of a sprint's work items and publishes them twice: as a list posted to the shared
 * LiveData after parent/child processing, and as full items saved to the local database under
 * locationString. The sprint id is read from the location's extra JSON before the request. The
 * save call is also told whether this is page 0. The untouched server response is returned to the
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

internal class SprintWorkItemsLoader(
        private val location: WorkItemLocation,
        private val pageIndex: Int,
        private val pageSize: Int,
        private val locationString: String,
        private val databaseLiveData: TransactionLiveData<List<InheritWorkItemWithProps>>
) {
    suspend operator fun invoke(services: AgileServices): Response {
        val extra = JSONObject(location.extra)
        // If the extra JSON has no sprintId, the id falls back to an empty string and the request
        // is still sent.
        val sprintId = Parser(ParserData(JsonDsl(), extra)).operation
                .directReturn("sprintId", String::class) ?: ""

        // The page index and size go out as the pi and ps query keys; the view keys come straight
        // from the location.
        val response = services.getWorkItemsByView(
                location.projectId,
                location.projectTemplateType,
                location.componentKey,
                location.sceneId,
                mapOf(
                        Pair("sprint_id", sprintId),
                        Pair("pi", pageIndex),
                        Pair("ps", pageSize),
                        Pair("view[show_type]", location.showType),
                        Pair("view[group_by]", location.groupBy),
                        Pair("view[sort_type]", location.sortType),
                        Pair("view[sort_by]", location.sortBy)
                )
        )

        // The LiveData list and the database save both start from this same parsed list, tagged
        // with locationString.
        val fullWorkItems = responseDataToFullWorkItems(response.data, locationString)

        // 加载含子父级关联的类型
        val workItems = mutableListOf<InheritWorkItemWithProps>()
        // Items already shown are kept and this page is appended after them, unless pageIndex
        // is 0; nothing here removes duplicates.
        if (pageIndex != 0) workItems.addAll(databaseLiveData.value ?: listOf())
        // Only this page's items go through processWorkItemsInheritance; items carried over from
        // the LiveData are added unchanged. For example, with 20 items already shown and 20 new
        // ones on page 1, the posted list holds 40.
        workItems.addAll(
                fullWorkItems.map {
                    WorkItemWithProps(it.workItem, it.properties)
                }.processWorkItemsInheritance()
        )
        // postValue delivers the list later, so reading value right after this line may still
        // return the older list.
        databaseLiveData.postValue(workItems)

        // 加载direct类型
        agileRoom.await().workItemDao()
                .saveFullWorkItems(fullWorkItems, locationString, pageIndex == 0)

        // The response is returned after both the LiveData post and the database save have been
        // made.
        return response
    }
}
