package com.evrovik.agile.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evrovik.agile.model.data.Deliverable
import com.evrovik.agile.model.data.PhaseTreeNode
import com.evrovik.agile.model.data.WorkItemRelationGroup
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.data.File
import com.evrovik.base.model.pagingLiveData
import com.evrovik.base.network.request
import com.evrovik.base.tools.getLiveSearchResult
import com.elnonia.common.kotlin.Var
import org.json.JSONObject

object AgileRepository {

    suspend fun archiveProject(projectId: String) {
        val projectDao = agileRoom.await().projectDao()
        request(AgileServices::class, requestItem = archiveProjectRequest(projectId, projectDao))
    }

    @Deprecated("use FileRepository.addAttachment")
    suspend fun addWorkItemAttachment(workItemId: String, file: File) {
        request(
            AgileServices::class,
            requestItem = addWorkItemAttachmentRequest(workItemId, file)
        )
    }


    suspend fun getRelationWorkItems(workItemId: String) {
        val relationDao = agileRoom.await().workItemRelationDao()
        val workItemDao = agileRoom.await().workItemDao()
        request(
            AgileServices::class,
            requestItem = relationWorkItemsRequest(
                workItemId,
                relationDao,
                workItemDao
            )
        )

    }

    fun getWorkItemActivities(workItemId: String): PagingLiveData<JSONObject> {
        return pagingLiveData<JSONObject>(pageItem = workItemActivitiesPage(workItemId))
    }

    fun getSearchResult(
        keyword: String,
        count: Var<Int>
    ): PagingLiveData<Pair<JSONObject, JSONObject>> {
        return getLiveSearchResult(count, searchResultPage(keyword))
    }

    /**
     * The DAO LiveData is taken before the request and returned after it, so callers get the
     * stored deliverables for projectId whatever the request does; the response itself is never
     * returned from here.
     */
    suspend fun getDeliverables(projectId: String): LiveData<List<Deliverable>> {
        val deliverableDao = agileRoom.await().deliverableDao()
        val initData = deliverableDao.getLiveDeliverableTargets(projectId)
        request(
            AgileServices::class,
            requestItem = deliverablesRequest(projectId)
        )
        return initData
    }

    /**
     * roots starts empty and is filled only by the request item, so the caller gets an empty list
     * if the request adds nothing.
     */
    suspend fun getPhaseOptions(projectId: String): List<PhaseTreeNode> {
        val roots = mutableListOf<PhaseTreeNode>()
        request(AgileServices::class, requestItem = phaseOptionsRequest(projectId, roots))
        return roots
    }

    suspend fun getDeliverableTargetsByWorkItemId(
        projectId: String,
        workItemId: String
    ): List<Deliverable> {
        val deliverableTargets = mutableListOf<Deliverable>()
        request(
            AgileServices::class,
            requestItem = deliverableTargetsRequest(
                workItemId,
                deliverableTargets,
                projectId
            )
        )
        return deliverableTargets
    }

    /**
     * status starts with no value, so observers see nothing until the request item sets one.
     */
    suspend fun getWorkItemTypes(projectId: String): LiveData<List<WorkItemType>> {
        val status = MutableLiveData<List<WorkItemType>>()
        request(AgileServices::class, requestItem = workItemTypesRequest(projectId, status))
        return status
    }


    /**
     * Unlike getWorkItemTypes, this returns a plain list filled by the request item, and it is
     * empty if the request adds nothing.
     */
    suspend fun getWorkItemType(projectId: String): List<WorkItemType> {
        val typeList = mutableListOf<WorkItemType>()
        request(AgileServices::class, requestItem = workItemTypeRequest(projectId, typeList))
        return typeList
    }
}
