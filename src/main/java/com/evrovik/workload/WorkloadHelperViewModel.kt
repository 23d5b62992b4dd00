/*
 * Exposes one entity's workload, chosen by foreignId, as LiveData and as a recycler-view group,
 * and forwards refresh and update requests to WorkloadRepository. The workload source, the
 * permission flag and the workload setting are combined into a FullWorkload only once all three
 * have values, and that combined stream feeds the group content. Repository calls run in
 * authScope.
 */
package com.evrovik.workload

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.Model
import com.evrovik.workload.model.WorkloadRepository
import com.evrovik.workload.model.data.Workload
import com.evrovik.workload.tools.WorkloadWithSetting
import com.evrovik.workload.tools.workloadSettingLiveData
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.combineLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.group.toGroup
import java.util.UUID
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.launch

class WorkloadHelperViewModel(
    private val application: Application,
    private val model: Model,
    private val foreignId: String,
    permissionLiveData: LiveData<Boolean>,
    groupId: String = UUID.randomUUID().toString(),
) : ViewModel(),
    // Delegates to the @Default factory declared on RecyclerViewViewModel's companion object
    RecyclerViewViewModel by ((RecyclerViewViewModel::class.companionObject?.functions?.firstOrNull { function ->
        function.annotations.any { it.annotationClass == Default::class } &&
            function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
    } ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}"))
        .call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel) {
    private val workloadSetting = workloadSettingLiveData(authScope)

    // Each source handed to the callback is emitted, and the source the call returns is emitted
    // afterwards and replaces it.
    val workload: LiveData<Workload> = liveData(authScope.coroutineContext) {
        val data = WorkloadRepository.getWorkloadOverview(application, model, foreignId) {
            emitSource(it)
        }
        emitSource(data)
    }

    //视图展示内容
    private val workloadWithPermission = combineLiveData(
        workload,
        permissionLiveData,
        workloadSetting
    ) { workload, disabled, workloadSetting ->
        if (workload != null && disabled != null && workloadSetting != null) {
            // Nothing is posted while any input is still null; the permission value is passed
            // through as the disabled flag.
            postValue(
                FullWorkload(
                    WorkloadWithSetting(workload, workloadSetting).transform(),
                    disabled
                )
            )
        }
    }
    val workloadGroupContent = workloadWithPermission.toGroup(groupId)
    fun refreshWorkload() {
        authScope.launch {
            // The callback is empty and the returned source is discarded, so nothing is emitted to
            // the workload LiveData from here.
            WorkloadRepository.getWorkloadOverview(application, model, foreignId) {}
        }
    }

    // Launched without waiting, so callers get no result or error back.
    fun setWorkloadOverview(request: Map<String, Any>) {
        authScope.launch {
            WorkloadRepository.setWorkloadOverview(
                application,
                model,
                foreignId,
                request
            )
        }
    }
}
