package com.evrovik.agile.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.evrovik.agile.model.data.ComponentKey
import com.evrovik.agile.model.data.KanbanEntry
import com.evrovik.agile.model.data.KanbanEntryStatus
import com.evrovik.agile.model.data.KanbanInfo
import com.evrovik.agile.model.data.Swimlane
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.database.getAgileRoom
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.getOptions
import com.evrovik.base.network.request
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object AgileRepository {
    suspend fun getKanbanInfo(
        authScope: AuthScope,
        projectId: String,
        sceneId: String
    ): KanbanInfo {
        val room = getAgileRoom().await()
        val kanbanWorkItemDao = room.workItemDao()
        // This key is the prefix of every board location key built by getKanbanBoardLocation.
        // Project "p1" and scene "s1" give "p1_<kanban value>_s1".
        val key = "${projectId}_${ComponentKey.KANBAN.value}_${sceneId}"
        // This cast throws ClassCastException unless the auth scope is also a CoroutineScope. Both
        // background jobs below run in it, so they are cancelled along with that scope.
        val scope = authScope as CoroutineScope

        // The kanban work items are loaded in the background while the kanban info is fetched.
        scope.launch {
            // This job is not awaited, so its failure does not stop the kanban info from being
            // returned.
            KanbanAgent<KanbanWorkItem>(
                key = key,
                dao = kanbanWorkItemDao,
                projectIdentifier = projectId,
                fieldId = sceneId
            ).load()
        }

        val kanbanResponseDeferred = scope.async {
            AgileServices.Instance.getKanbanInfo(
                projectIdentifier = projectId,
                fieldId = sceneId,
                option = LoadKanbanInfoOption()
            )
        }

        val kanbanInfo = Var<KanbanInfo>()
        val response = kanbanResponseDeferred.await()

        Parser(ParserData(JsonDsl(), response.data)).apply {
            "value" {
                kanbanInfo.value = KanbanInfo(this)
            }
        }

        // This throws if the response has no "value" node, so callers never get a null kanban
        // info.
        return kanbanInfo.value ?: throw Exception()
    }

    suspend fun getWorkItemWithProperties(
        id: String,
        location: String?,
        returnLiveData: suspend (LiveData<WorkItemWithProps>) -> Unit = { }
    ): LiveData<WorkItemWithProps?> {
        val roomDatabase = getAgileRoom().await()
        val workItemDao = roomDatabase.workItemDao()

        val liveData = workItemDao.getLiveWorkItemWithProperties(
            workItemId = id,
            key = location
        )
        // The caller gets the cached LiveData before the network request starts, so stored data
        // can show first.
        returnLiveData(liveData)

        request(AgileServices::class) {
            val workItemWithProps = getWorkItemWithProperties(
                id = id,
                option = WorkItemDetailOption()
            )
            liveData.transaction {
                workItemDao.updateWorkItemWithProps(workItemWithProps, location)
            }
        }

        return liveData
    }

    suspend fun getWorkItemChildren(
        id: String,
        location: String?,
        childrenWorkItemTypes: suspend (List<WorkItemType>) -> Unit = { }
    ): LiveData<List<WorkItemWithProps>> {
        val workItemTypes = ArrayList<WorkItemType>()
        val room = getAgileRoom().await()
        val dao = room.workItemDao()

        val liveData = dao.getLiveWorkItemWithPropsList(location)
        request(AgileServices::class) {
            val workItem = getWorkItemWithProperties(
                id = id,
                option = WorkItemDetailOption()
            )
            getAgileRoom().await().workItemDao().apply {
                updateWorkItemWithProps(workItem, location)
            }
            // Checklist types come before sub work item types. The callback is only invoked from
            // inside the request block, after the fetched item is stored.
            workItemTypes.addAll(workItem.temp.allowedCheckList)
            workItemTypes.addAll(workItem.temp.allowedSubWorkItem)
            childrenWorkItemTypes(workItemTypes)
        }

        return liveData
    }

    suspend fun fetchPropertyOptions(
        propertyId: String,
        optionStyle: Int?
    ): List<Option> {
        val room = getAgileRoom().await()
        val dao = room.workItemDao()
        val optionWithStyleList = dao.getPropertyOptions(propertyId)
        return getOptions(optionWithStyleList, optionStyle)
    }

    fun getFullComments(workItemId: String): LiveData<List<FullComment>> = liveData {
        val room = getAgileRoom().await()
        val dao = room.workItemDao()

        val data = dao.getFullCommentsInComment(workItemId)

        // The Room source is emitted first. The inserts below then refresh it through Room's own
        // change notifications.
        emitSource(data)

        request(AgileServices::class) {
            val response = getFullComments(workItemId)
            dao.run {
                response.data.let { fullComments ->
                    insertFullComments(fullComments.fullComments)
                    insertWorkItems(fullComments.workItems)
                    insertSprints(fullComments.sprints)
                    insertReleases(fullComments.releases)
                }
            }
        }
    }
}
