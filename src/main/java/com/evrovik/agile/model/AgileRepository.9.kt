package com.evrovik.agile.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.ProjectBasicWidget
import com.evrovik.agile.model.data.ProjectWidget
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.pagingLiveData
import com.evrovik.base.network.request
import com.elnonia.common.kotlin.Var

object AgileRepository {
    suspend fun getWorkItemTypesByRealGroup(
        projectId: String,
        realTypeGroup: String
    ): List<WorkItemType> {
        // Items are added inside the block. If request returns without reaching addAll, the caller
        // gets an empty list.
        val result = mutableListOf<WorkItemType>()
        request(AgileServices::class) {
            result.addAll(getWorkItemTypes(projectId, realTypeGroup))
        }
        return result
    }

    suspend fun createDeliverableTarget(projectId: String, requestMap: Map<String, Any>) =
        request(AgileServices::class) {
            createDeliverable(projectId, requestMap)
        }


    suspend fun updateDeliverableTarget(deliverableId: String, requestMap: Map<String, Any>) =
        request(AgileServices::class) {
            updateDeliverable(deliverableId, requestMap)
        }

    suspend fun deleteDeliverableTarget(deliverableId: String) = request(AgileServices::class) {
        deleteDeliverable(deliverableId)
    }

    suspend fun getTicketRelatedItems(
        principalName: String,
        principalId: String
    ): List<WorkItemWithProps> {
        val result = mutableListOf<WorkItemWithProps>()
        request(AgileServices::class) {
            result.addAll(getOperableWorkItems(principalName, principalId))
        }
        return result
    }

    suspend fun detachWorkItemToTicket(
        principalName: String,
        principalId: String,
        targetId: String
    ) = request(AgileServices::class) {
        detachOperableWorkItem(principalName, principalId, targetId)
    }

    suspend fun getTicketAttachSelectorWorkItems(query: Map<String, Any?>): PagingLiveData<WorkItemWithProps> {
        // The cache key uses only "menu" and "keywords", so queries that differ in other keys
        // share one cached list. A missing or null value is written as "null" in the key.
        val requestId =
            "work_item_selector_ticket_attach_${query["menu"]}_${query["keywords"]}"

        val database = agileRoom.await()

        val data = database.workItemDao().getLiveWorkItemWithPropsList(requestId)
        return pagingLiveData(data) { page ->
            request(AgileServices::class) {
                val items = getTicketAttachSelectorItems(query, page)
                // Each page is saved under the same requestId that the observed list reads, so
                // loaded pages appear through that LiveData rather than being returned here.
                workItemDao().saveWorkItemWithPropsList(requestId, items)
            }
        }
    }

    suspend fun attachWorkItemToTicket(
        principalName: String,
        principalId: String,
        targetIds: List<String>
    ) = request(AgileServices::class) {
        // The ids are sent in a body under "work_item_ids".
        attachOperableWorkItems(principalName, principalId, mapOf("work_item_ids" to targetIds))
    }

    suspend fun createWorkItemByShip(
        projectId: String,
        title: String,
        type: Any,
        description: String,
        attachmentIds: List<String>
    ) = Var<String>().also {
        request(AgileServices::class) {
            it.value = createWorkItem(
                projectId,
                mapOf(
                    "title" to title,
                    "type" to type,
                    "description" to description,
                    "attachment_ids" to attachmentIds,
                )
            )
        }
    }.value

    suspend fun getSelectorProjects(): List<Project> {
        val result = mutableListOf<Project>()
        request(AgileServices::class) {
            result.addAll(getMinePublicProjects())
        }
        return result
    }

    suspend fun getProjectOverView(projectId: String) {
        val projectWidgets = mutableListOf<ProjectWidget>()
        request(AgileServices::class) {
            projectWidgets.addAll(getOverviewWidgets(projectId))
        }

        val database = agileRoom.await()
        // The list is saved even when empty, so the stored widgets are replaced by whatever the
        // request added. Observers of fetchProjectOverView then see the change.
        database.projectDao().saveProjectWidgetsById(projectId, projectWidgets)

    }

    suspend fun fetchProjectBasicById(projectId: String): LiveData<ProjectBasicWidget?> {
        val database = agileRoom.await()
        // Each widget emitted by the dao, including null, is re-emitted through a new
        // MutableLiveData.
        return database.projectWidgetDao().getLiveBasicWidget(projectId).switchMap { widget ->
            MutableLiveData(widget)
        }
    }
}
