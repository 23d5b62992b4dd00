package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.pagingLiveData
import com.evrovik.base.network.request
import com.elnonia.common.kotlin.Var

class AgileRepository {

    suspend fun getDeliverableWorkItemOptions(projectId: String): List<WorkItemWithProps> {
        val list = mutableListOf<WorkItemWithProps>()
        request(AgileServices::class) {
            list.addAll(obtainDeliverableWorkItemOptions(projectId))
        }
        return list
    }

    suspend fun getDeliverableWorkItemOptions2(projectId: String, query: Map<String, Any>): PagingLiveData<WorkItemWithProps> {
        // Cached list key for this project, menu and search keywords
        val keyLiveData = "work_item_selector_${projectId}_${query["menu"]}_${query["keywords"]}"
        val dba = agileRoom.await()
        val liveData = dba.workItemDao().getLiveWorkItemWithPropsList(keyLiveData)
        // The Room list under this key is what observers see; each fetched page is saved back to
        // it, so the cached rows show before the network answers.
        return pagingLiveData(liveData) { paging ->
            request(AgileServices::class) {
                obtainDeliverableWorkItemOptions(paging, query)
            }.also { liveData.saveList(keyLiveData, it) }
        }
    }

    suspend fun getPlanDetailAssociatedWorkItems(planId: String): List<FullWorkItem> {
        val result = mutableListOf<FullWorkItem>()
        request(AgileServices::class) {
            val entities = obtainPlanDetailAssociatedWorkItems(planId)
            // Entries with a null or empty id are dropped before conversion, so the result can be
            // shorter than the server list.
            result.addAll(entities.filter { !it.id.isNullOrEmpty() }.map {
                it.toFullWorkItem()
            })
        }
        return result
    }

    suspend fun detachAssociatedWorkItem(workItemId: String, targetWorkItemId: String): Boolean {
        val result = Var<Boolean>()
        request(AgileServices::class) {
            result.value = detachAssociatedWorkItem(workItemId, targetWorkItemId).success
        }
        // Returns false when the block never assigned a value.
        return result.value ?: false
    }

    suspend fun getWorkItemDetailAssociableWorkItems(workItemId: String, requestMap: Map<String, Any>): PagingLiveData<WorkItemWithProps> {
        // Cached list key for this menu and search keywords
        val keyLiveData = "work_item_selector_associable_${requestMap["menu"]}_${requestMap["keywords"]}"
        val dba = agileRoom.await()
        val liveData = dba.workItemDao().getLiveWorkItemWithPropsList(keyLiveData)
        return pagingLiveData(liveData) { paging ->
            request(AgileServices::class) {
                obtainWorkItemDetailAssociableWorkItems(workItemId, paging, requestMap)
            }.also { liveData.saveList(keyLiveData, it) }
        }
    }

    suspend fun putWorkItemDetailAssociatedWorkItems(workItemId: String, workItemIds: List<String>): Boolean {
        val result = Var<Boolean>()
        request(AgileServices::class) { result.value = putWorkItemDetailAssociatedWorkItems(workItemId, workItemIds).success }
        return result.value ?: false
    }

    suspend fun getTicketRelatedWorkItems(ticketId: String): List<WorkItemWithProps> {
        return mutableListOf<WorkItemWithProps>().also { list ->
            request(AgileServices::class) { list.addAll(obtainTicketRelatedWorkItems(ticketId)) }
        }
    }

    suspend fun getQuerySettingPropertyOptions(projectId: String, componentKey: String, componentId: String, propertyKey: String): List<Option> = request(AgileServices::class) {
        // The service takes propertyKey before componentId, which is the reverse of this method's
        // parameters; keep this order when editing.
        obtainQuerySettingPropertyOptions(projectId, componentKey, propertyKey, componentId)
    }

    suspend fun getQuerySettingPropertyOptionsForSprint(projectId: String, sprintId: String, propertyKey: String): List<Option> = request(AgileServices::class) {
        // As above, propertyKey is passed before sprintId.
        obtainQuerySettingPropertyOptionsForSprint(projectId, propertyKey, sprintId)
    }

    suspend fun getQuerySettingWorkItemTypes(projectId: String, componentKey: String, componentId: String): List<WorkItemType> = request(AgileServices::class) {
        obtainQuerySettingWorkItemTypes(projectId, componentKey, componentId)
    }

    suspend fun getWorkItemTypesByView(projectId: String, componentKey: String): List<WorkItemType> = request(AgileServices::class) {
        getWorkItemTypeByView(projectId, componentKey)
    }

    suspend fun getWorkloadRegistrablePrincipals(requestBody: Map<String, Any>): PagingLiveData<WorkItemWithProps> {
        // This list has no Room cache behind it, and the second lambda argument is ignored.
        return pagingLiveData { paging, _ ->
            request(AgileServices::class) {
                getWorkloadRegistrablePrincipals(paging, requestBody)
            }
        }
    }
}
