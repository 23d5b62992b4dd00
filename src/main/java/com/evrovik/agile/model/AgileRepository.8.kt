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
}
