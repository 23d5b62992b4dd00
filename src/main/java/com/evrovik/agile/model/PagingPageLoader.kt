/*
 * Loads one page of work items for a view location. It builds the request from the location's
 * filters, sort and keyword, then reports the view's saved conditions. It passes the parsed items
 * to quickPost and stores them in the local database before handing the response to saveResponse.
 * The location supplier is called on every invocation, so a reused loader reads the current
 * settings.
 */
package com.evrovik.agile.model

import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItems
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.network.Response
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import com.evrovik.base.tools.gzip
import com.evrovik.base.tools.toMap
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

class PagingPageLoader<T>(
    private val workItemLocation: () -> WorkItemLocation,
    private val pageIndex: Int,
    private val pageSize: Int,
    private val shouldParseProps: HashSet<String>,
    private val sourceLiveData: MutableLiveData<List<T>>,
    private val quickPost: (Int, List<FullWorkItem>) -> Unit,
    private val saveResponse: (Response) -> Unit,
    private val extraQuery: () -> Map<String, Any>,
    private val saveConditionsWithData: (List<Condition>, ConditionLogic) -> Unit,
) : suspend (AgileServices) -> Response {

    override suspend operator fun invoke(agileServices: AgileServices): Response {
        val workItemLocation = workItemLocation()
        // The gzipped string form of the location tags the parsed items and is the key they are
        // saved under.
        val locationIdDbId = workItemLocation.toString().gzip()
        // Extra query entries are merged last, so they overwrite any built-in key with the same
        // name, such as pi or ps.
        val response = with(AgileRepository) { agileServices.responseWorkItemByView(
            workItemLocation,
            mutableMapOf(
                "addon_setting_id" to workItemLocation.componentId,
                "pi" to pageIndex,
                "ps" to pageSize,
                "criteria" to mapOf(
                    "condition_logic" to workItemLocation.conditionLogic.key,
                    // 条件组
                    "conditions" to workItemLocation.conditions.map { it.toJson().toMap() },
                    "show_type" to workItemLocation.showType,
                    "group_by" to workItemLocation.groupBy,
                    // 排序
                    "sorts" to listOf(
                        mapOf(
                            "sort_direction" to workItemLocation.sortType,
                            "sort_by" to workItemLocation.sortBy
                        )
                    ),
                    // 搜索文字
                    "search" to mapOf(
                        "keywords" to workItemLocation.keyword,
                        "scopes" to listOf("identifier", "title")
                    )
                )
            ).also { it.putAll(extraQuery()) }
        ) }
        val data = response.data
        // Reads references.view from the response, so the view's condition logic and conditions
        // reach saveConditionsWithData before the items are processed.
        Parser(ParserData(JsonDsl(), data))
            .invoke("references", ReferencesParser(saveConditionsWithData))
        val workItems = responseDataToFullWorkItems(data, locationIdDbId, shouldParseProps)
        // 先快速的拿到现有的数据
        if (pageIndex == 0 && workItems.isEmpty()) {
            // Only an empty first page clears the list at once; an empty later page leaves the
            // items already shown in place.
            sourceLiveData.postValue(emptyList())
        }
        quickPost(pageIndex, workItems)
        val dao = agileRoom.await().workItemDao()
        // The last argument is true only for page 0, so the DAO can tell the first page from
        // appended ones.
        dao.saveFullWorkItems(workItems, locationIdDbId, pageIndex == 0)
        saveResponse(response)
        return response
    }
}
