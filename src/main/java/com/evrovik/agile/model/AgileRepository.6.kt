package com.evrovik.agile.model

import androidx.lifecycle.LiveData
import com.evrovik.agile.model.data.InheritWorkItemWithProps
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.pagingLiveData
import com.evrovik.base.network.request
import com.evrovik.base.tools.gzip
import com.elnonia.common.kotlin.Var
import org.json.JSONObject

class AgileRepository {

    // =========================
    // 版本关联任务
    // =========================
    suspend fun getWorkItemsByVersion(location: WorkItemLocation, returnLiveData: suspend (LiveData<List<InheritWorkItemWithProps>>) -> Unit): LiveData<List<InheritWorkItemWithProps>> {
        // The gzipped location string is both the database query key and the key passed to the
        // request, so the two must stay identical.
        val json = location.toString().gzip()
        val workItemDao = agileRoom.await().workItemDao()
        val databaseLiveData = workItemDao.getLiveInheritedWorkItemWithPropsList { json }
        // 返回外部观察者
        returnLiveData.invoke(databaseLiveData)
        request<AgileServices> {
           workItemsByVersionRequest(location, json, databaseLiveData)
        }
        return databaseLiveData
    }

    // =========================
    // 工作项选择器
    // =========================
    suspend fun getRecentWorkItems(): List<JSONObject> {
        // The request fills this list; if it adds nothing, an empty list is returned.
        val recentWorkItems = mutableListOf<JSONObject>()
        request<AgileServices> {
            getRecentWorkItemsRequest(recentWorkItems)
        }
        return recentWorkItems
    }

    suspend fun searchWorkItem(keyword: String): List<JSONObject> {
        val workItems = mutableListOf<JSONObject>()
        request<AgileServices> {
            searchWorkItemRequest(keyword, workItems)
        }
        return workItems
    }

    suspend fun getRecentlyWorkItems(workItemId: String, query: Map<String, Any?>): PagingLiveData<WorkItemWithProps> {
        val menu = "menu"
        val keywords = "keywords"
        val menuStr = query[menu]?.toString()
        val keywordsStr = query[keywords]?.toString()
        // Cache key of the selector list; menu and keywords keep each search in its own entry
        val id = "work_item_selector_relation_${workItemId}_${menuStr}_$keywordsStr"
        val workItemDao = agileRoom.await().workItemDao()
        val liveData = workItemDao.getLiveWorkItemWithPropsList(id)
        // Each page request writes into the LiveData under the same id, so every page shows up in
        // the one list.
        return liveData.pagingLiveData { page ->
            request<AgileServices> {
                recentlyWorkItemsPagingRequest(workItemId, id, liveData, query, page)
            }
        }
    }

    suspend fun submitRelationWorkItems(workItemId: String, relationType: Any?, workItemIds: MutableList<String>?, workItemStateIds: MutableList<String>): Boolean {
        val abort = Var<Boolean>()
        request<AgileServices> {
            submitRelationWorkItemsRequest(workItemId, relationType, workItemIds, workItemStateIds, abort)
        }
        // If the request never sets abort, the result is false.
        return abort.value ?: false
    }

    // =========================
    // 子项管理
    // =========================
    suspend fun addChildWorkItemWithContent(location: String, requestBody: Map<String, Any?>) {
        request<AgileServices> {
            addChildWorkItemWithContentRequest(requestBody, location)
        }
    }

    suspend fun addChildWorkItemWithList(workItemId: String, workItemIds: MutableList<String>): Boolean {
        val abort = Var<Boolean>()
        request<AgileServices> {
            addChildWorkItemWithListRequest(workItemId, workItemIds, abort)
        }
        return abort.value ?: false
    }

    suspend fun getWorkItemSelectorWorkItems(workItemId: String, query: Map<String, Any?>): PagingLiveData<WorkItemWithProps> {
        val menuS = "menu"
        val keywordsS = "keywords"
        val menu = query[menuS]?.toString()
        val keywords = query[keywordsS]?.toString()
        // A missing menu or keywords is written into the key as "null", so those searches share
        // one cache entry.
        val id = "work_item_selector_${workItemId}_${menu}_$keywords"
        val workItemDao = agileRoom.await().workItemDao()
        val liveData = workItemDao.getLiveWorkItemWithPropsList(id)
        return liveData.pagingLiveData { page ->
            request<AgileServices> {
                workItemSelectorWorkItemsPagingRequest(workItemId, id, liveData, query, page)
            }
        }
    }
}
