package com.evrovik.agile.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.evrovik.agile.model.data.parseDependencyListToWithGroup
import com.evrovik.agile.model.data.KanbanItem
import com.evrovik.agile.model.data.PropertySprint
import com.evrovik.agile.model.data.WorkItemDependencyWithGroup
import com.evrovik.agile.model.data.WorkItemFormProperty
import com.evrovik.agile.model.data.WorkItemTypeScope
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.toKanbanItem
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.pagingLiveData
import com.evrovik.base.network.request
import com.elnonia.common.kotlin.Var
import org.json.JSONObject

object AgileRepository {

    /**
     * The conversion runs on whatever the request added, possibly nothing.
     */
    suspend fun getWorkItemKanbanOptions(projectId: String): List<KanbanItem> = arrayListOf<KanbanItem>().also { list ->
        request(AgileServices::class) {
            list.addAll(getWorkItemKanbanOptions(projectId))
        }
    }.toKanbanItem()

    suspend fun getCreateWorkItemProperties(
        workItemTypeScope: WorkItemTypeScope,
        projectId: String
    ): Map<String, WorkItemFormProperty> = mutableMapOf<String, WorkItemFormProperty>().also { map ->
        request(AgileServices::class) {
            map.putAll(getCreateWorkItemProperties(workItemTypeScope, projectId))
        }
    }

    /**
     * 获取最近依赖项目中的所有工作项
     */
    suspend fun getRecentlyDependencyWorkItems(
        workItemId: String,
        query: Map<String, Any>
    ): PagingLiveData<WorkItemWithProps> {
        with(query){
            val menu = get("menu")
            val keywords = get("keywords")
            // Absent query entries appear as "null" in the key, e.g. workItemId "w1", menu
            // "recent", no keywords gives "work_item_selector_dependency_w1_recent_null"; each
            // query combination gets its own cached list.
            val cacheKey = "work_item_selector_dependency_${workItemId}_${menu}_$keywords"

            val data = agileRoom.await().workItemDao().getLiveWorkItemWithPropsList(cacheKey)

            // The page loader writes into the same cached list that data reads from, so observers
            // see new rows through data.
            return pagingLiveData(data) {
                request(AgileServices::class) {
                    data.insertAll(
                        getRecentlyDependencyWorkItems(workItemId, query).toKanbanSections()
                            .toWorkItems(workItemId, workItemId).toWorkItemWithProps()
                            .toCacheWorkItems(cacheKey)
                    )
                }
            }
        }

    }
}
