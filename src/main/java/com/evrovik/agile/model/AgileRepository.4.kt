package com.evrovik.agile.model

import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.Sprint
import com.evrovik.agile.model.data.Version
import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.model.data.State
import com.evrovik.base.model.pagingLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.request
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray

object AgileRepository {

    suspend fun getSprintByStatus(projectId: String, pageSize: Int = 50, status: Int? = null): PagingLiveData<Sprint> {
        val sprintDao = agileRoom.await().sprintDao()
        // The same live query is passed to pagingLiveData and to saveTo, so each fetched page is
        // written into the list being observed.
        val core = sprintDao.getLiveSprintsByProject(projectId)

        return pagingLiveData(
            data = core, remoteSource = { page ->
                val response = request(AgileServices::class) {
                    getSprints(
                        project = projectId,
                        pageSize = pageSize,
                        page = page,
                        page_total = "false",
                        order_by = "sort",
                        order = "asc",
                        status = status
                    )
                }
                sprintDao.saveTo(response, core)
            }
        )
    }

    suspend fun getVersionsByStages(projectId: String, stages: Array<String> = arrayOf(),
                                    returnLiveData: suspend (PagingLiveData<Version>) -> Unit = {}): PagingLiveData<Version> {
        val versionDao = agileRoom.await().versionDao()
        val stageDao = agileRoom.await().stageDao()

        return pagingLiveData(
            data = versionDao.getLiveVersionsByProject(projectId),
            returnLiveData = returnLiveData,
            remoteSource = { page ->
                val response = request(AgileServices::class) {
                    getVersionsByStage(
                        project = projectId,
                        stages = stages.toList(),
                        page = page
                    )
                }
                versionDao.batchInsert(response.asVersions())
            }
        )
    }

    suspend fun setAssignee(workItemId: String, assigneeId: String, location: String = "detail") {
        request(AgileServices::class) {
            setAssignee(workItemId, WorkItemAssignee(assigneeId), location)
        }
    }

    suspend fun setDateTime(workItemId: String, rawKey: String, propertyDate: PropertyDate, location: String = "detail") {
        request(AgileServices::class) {
            setDateTime(workItemId, propertyDate, location, rawKey)
        }
    }

    suspend fun setProperty(property: Property, requestValue: Any?, location: String = "detail") {
        request(AgileServices::class) {
            setProperty(property, Value(requestValue), location)
        }
    }

    internal suspend fun deleteWorkItemsInDBAfterDelete(response: Response) {
        val workItemDao = agileRoom.await().workItemDao()
        // Remove the deleted work items listed under "value" from the local database
        Parser(ParserData(JsonDsl(), response.data)).compareTo("value") { values ->
            values.items {
                // Entries without a "key" string are skipped rather than stopping the loop.
                val id = get1<String?>("key")
                if (id != null) {
                    workItemDao.deleteWorkItem(id)
                }
            }
        }
    }
}
