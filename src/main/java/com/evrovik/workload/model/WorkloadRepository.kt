/*
 * Singleton repository that runs workload calls against WorkloadServices, with a Room-backed DAO
 * for the workload overview. Each method opens a request block on the service. Most either return
 * the block's result directly or hand the service a holder (a Var or a mutable list), then read
 * that holder after the block returns. The overview path gives the caller the DAO's live data
 * before starting the server call, so observers see any stored workload first. Every DAO access
 * first awaits workloadRoom, so those methods suspend until the database is available.
 */
package com.evrovik.workload.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.BroadObjectType
import com.evrovik.base.model.data.Model
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.pagingLiveData
import com.evrovik.base.network.Response
import com.evrovik.base.network.request
import com.evrovik.base.widgets.Select
import com.evrovik.workload.model.data.FullWorkloadRecord
import com.evrovik.workload.model.data.Workload
import com.evrovik.workload.model.data.WorkloadProperty
import com.evrovik.workload.model.database.WorkloadDao
import com.evrovik.workload.model.database.workloadRoom
import com.evrovik.workload.workbench.WorkloadActionData
import com.elnonia.common.kotlin.Var

import org.json.JSONObject

object WorkloadRepository {

    /**
     * A fresh DAO is fetched on every call by awaiting workloadRoom; nothing is cached in this
     * object.
     */
    private suspend fun workloadDao(): WorkloadDao = workloadRoom.await().workloadDao()

    suspend fun getWorkloadOverview(application: Application, model: Model, foreignId: String,
                                    returnLiveData: suspend (LiveData<Workload>) -> Unit): LiveData<Workload> {
        val workloadDao = workloadDao()
        // This LiveData comes from the local store and is the same object passed to the callback
        // and returned at the end.
        val localWorkload = workloadDao.getLiveWorkloadById(foreignId)

        // hand the local data to the caller before refreshing it from the server
        returnLiveData.invoke(localWorkload)

        // The DAO is passed to the loader, giving it access to the same store the returned
        // LiveData was obtained from.
        request(WorkloadServices::class) {
            loadWorkloadOverview(application, model, foreignId, workloadDao)
        }

        return localWorkload
    }

    suspend fun getWorkloadByForeignId(application: Application, broadObjectType: BroadObjectType,
                                       broadObjectTypeId: String): Workload? {
        // The holder starts empty, so the method returns null if the service never sets it.
        val workload = Var<Workload>()
        val workloadDao = workloadDao()
        request(WorkloadServices::class) {
            loadWorkloadByForeignId(application, broadObjectType, broadObjectTypeId, workload, workloadDao)
        }
        return workload.value
    }

    suspend fun setWorkloadOverview(application: Application, model: Model, foreignId: String,
                                    request: Map<String, Any?>) {
        val workloadDao = workloadDao()
        request(WorkloadServices::class) {
            // Inside the block, the bare name resolves to the service's setWorkloadOverview, not
            // this repository method, and the receiver is passed explicitly as this.
            setWorkloadOverview(this, application, model, foreignId, request, workloadDao)
        }
    }

    suspend fun getWorkloads(model: String, foreignId: String): JSONObject {
        val jsonObject = Var<JSONObject?>()
        request(WorkloadServices::class) { getWorkloads(this, model, foreignId, jsonObject) }
        return jsonObject.value ?: JSONObject()
    }

    suspend fun registerWorkload(requestMap: Map<String, Any?>): JSONObject {
        // The block's value is returned as-is, so the result is whatever registerWorkload yields
        // inside the service.
        return request(WorkloadServices::class) { registerWorkload(this, requestMap) }
    }

    suspend fun deleteWorkloadRecord(recordChangesetId: String, pilotId: String, model: String) {
        // The service takes model before pilotId, the reverse of this method's parameter order.
        request(WorkloadServices::class) { deleteWorkloadRecordForm(this, recordChangesetId, model, pilotId) }
    }

    suspend fun updateWorkloadRecord(recordChangesetId: String, requestMap: Map<String, Any?>): JSONObject {
        return request(WorkloadServices::class) { updateWorkloadRecord(this, recordChangesetId, requestMap) }
    }

    // 获取配置
    suspend fun getWorkloadSetting(): JSONObject {
        // Same holder-and-fallback pattern as getWorkloads: the result is an empty JSONObject when
        // nothing is set.
        val jsonObject = Var<JSONObject?>()
        request(WorkloadServices::class) { getWorkloadSetting(this, jsonObject) }
        return jsonObject.value ?: JSONObject()
    }

    // 我的日志列表
    suspend fun getMineWorkloadLogs(workloadActionData: WorkloadActionData,
                                    sourceLiveData: MutableLiveData<List<FullWorkloadRecord>>,
                                    pageSize: Int = 50): PagingLiveData<FullWorkloadRecord> {
        // pagingLiveData supplies each pageIndex; the page loader fetches pageSize items (50
        // unless given) for that index into sourceLiveData.
        return pagingLiveData(sourceLiveData) { pageIndex ->
            getMineWorkloadLogsPage(pageIndex, pageSize, workloadActionData, sourceLiveData)
        }
    }

    suspend fun getWorkloadMyInsightReportByWorkItem(workloadActionData: WorkloadActionData): Response {
        // Unlike the JSON helpers, this returns the raw Response from the block.
        return request(WorkloadServices::class) { loadWorkloadMyInsightReport(workloadActionData) }
    }

    suspend fun getWorkloadRegistrablePrincipals(requestBody: Map<String, Any?>): JSONObject {
        return request(WorkloadServices::class) { getWorkloadRegistrablePrincipals(this, requestBody) }
    }

    /**
     * Each option getter from here on lets the service append into a local list and returns that
     * list, which stays empty if nothing is added.
     */
    suspend fun getWorkloadLogsPilots(): List<BroadObject> {
        val items = mutableListOf<BroadObject>()
        request(WorkloadServices::class) { loadWorkloadLogsPilots(items) }
        return items
    }

    suspend fun getQueryProperties(): List<WorkloadProperty> {
        val items = mutableListOf<WorkloadProperty>()
        request(WorkloadServices::class) { loadQueryProperties(items) }
        return items
    }

    suspend fun getPropertyStateOptions(): List<State> {
        val items = mutableListOf<State>()
        request(WorkloadServices::class) { loadPropertyStateOptions(items) }
        return items
    }

    suspend fun getPropertyTypeOptions(): List<BroadObject> {
        val items = mutableListOf<BroadObject>()
        request(WorkloadServices::class) { loadPropertyTypeOptions(items) }
        return items
    }

    suspend fun getPropertyTagOptions(): List<Tag> {
        val items = mutableListOf<Tag>()
        request(WorkloadServices::class) { loadPropertyTagOptions(items) }
        return items
    }

    /**
     * The iteration, kanban and version getters all share the Select type, differing only in which
     * service loader fills the list.
     */
    suspend fun getPropertyIterationOptions(): List<Select> {
        val items = mutableListOf<Select>()
        request(WorkloadServices::class) { loadPropertyIterationOptions(items) }
        return items
    }

    suspend fun getPropertyKanbanOptions(): List<Select> {
        val items = mutableListOf<Select>()
        request(WorkloadServices::class) { loadPropertyKanbanOptions(items) }
        return items
    }

    suspend fun getPropertyVersionOptions(): List<Select> {
        val items = mutableListOf<Select>()
        request(WorkloadServices::class) { loadPropertyVersionOptions(items) }
        return items
    }

}
