/*
 * Loads every work item of one version in a single request, without paging, and publishes them
 * twice: as a list posted to the shared LiveData after parent/child processing, and as full items
 * saved to the database under locationString. The version id is read from the location's extra
 * JSON.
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

internal class VersionWorkItemsLoader(
        private val location: WorkItemLocation,
        private val locationString: String,
        private val databaseLiveData: TransactionLiveData<List<InheritWorkItemWithProps>>
)  {
    suspend operator fun invoke(services: AgileServices): Response {
        val extra = JSONObject(location.extra)
        // If versionId is absent from the extra JSON, an empty string is sent in its place.
        val versionId = Parser(ParserData(JsonDsl(), extra)).operation
                .directReturn("versionId", String::class) ?: ""

        // Only the version id and the two sort keys are sent; there are no page or view grouping
        // keys.
        val response = services.getWorkItemsByVersion(
                location.projectId,
                location.projectTemplateType,
                location.componentKey,
                mapOf(
                        Pair("version_id", versionId),
                        Pair("sort_type", location.sortType),
                        Pair("sort_by", location.sortBy)
                )
        )

        val fullWorkItems = responseDataToFullWorkItems(response.data, locationString)

        // 加载含子父级关联的类型
        val workItems = mutableListOf<InheritWorkItemWithProps>()
        // The list starts empty on every call, so the posted value replaces what the LiveData held
        // instead of adding to it.
        workItems.addAll(
                fullWorkItems.map {
                    WorkItemWithProps(it.workItem, it.properties)
                }.processWorkItemsInheritance()
        )
        databaseLiveData.postValue(workItems)

        // 加载direct类型
        agileRoom.await().workItemDao()
                .saveFullWorkItems(fullWorkItems, locationString)

        // The raw response goes back to the caller after the post and the save.
        return response
    }
}
