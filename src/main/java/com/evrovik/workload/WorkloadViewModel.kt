/*
 * Loads workload JSON for one model and foreign id and combines it with the workload settings into
 * sourceLiveData. Loading and deleting run as coroutines in authScope and post their results to
 * workloadsJson. Recycler state and group state are forwarded to a default RecyclerViewViewModel
 * that is found by reflection at construction. When cleared, the view model removes its uuid entry
 * from workLoadFragmentMap.
 */
package com.evrovik.workload

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope

import com.evrovik.workload.model.WorkloadRepository
import com.evrovik.workload.tools.WorkloadSetting
import com.evrovik.workload.tools.workloadSettingLiveData
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.combineLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel

import kotlinx.coroutines.launch

import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import org.json.JSONObject

class WorkloadViewModel(
    private val uuid: String,
    private val foreignId: String,
    private val model: String,
    private val pilotId: String,
) : ViewModel(), RecyclerViewViewModel {

    private val delegate: RecyclerViewViewModel = findDefaultDelegate()
    override val states get() = delegate.states
    override val groupOpened get() = delegate.groupOpened

    /**
     * Takes the companion object of RecyclerViewViewModel and picks the first function annotated
     * with Default whose return type is a RecyclerViewViewModel subtype. It then calls that
     * function with the companion instance as receiver. It throws an Exception carrying the
     * message if there is no companion or no matching function.
     */
    private fun findDefaultDelegate(): RecyclerViewViewModel {
        val message = "cannot find default by ${RecyclerViewViewModel::class.qualifiedName}"
        val companionClass = RecyclerViewViewModel::class.companionObject
            ?: throw Exception(message)

        val defaultMember = companionClass.functions.find { callableMember ->
            callableMember.annotations.any {
                it.annotationClass == Default::class
                        && callableMember.returnType
                    .isSubtypeOf(RecyclerViewViewModel::class.createType())
            }
        } ?: throw Exception(message)
        @Suppress("UNCHECKED_CAST")
        return defaultMember.call(RecyclerViewViewModel::class.companionObjectInstance)
                as RecyclerViewViewModel

    }

    private val workloadSetting = workloadSettingLiveData(authScope)
    private val workloadsJson = MutableLiveData<JSONObject>()
    /**
     * The pair is posted only while both sources hold non-null values, so a null from either side
     * keeps the last posted pair.
     */
    val sourceLiveData: MediatorLiveData<Pair<JSONObject, WorkloadSetting>> =
        combineLiveData(workloadsJson, workloadSetting) { workloadsJson: JSONObject?,
                                                          workloadSetting: WorkloadSetting? ->
            if (workloadsJson != null && workloadSetting != null) {
                postValue(workloadsJson to workloadSetting)
            }
        }

    fun getWorkloadsJson() {
        // postValue lets the result be delivered from whatever thread the coroutine runs on.
        authScope.launch {
            workloadsJson.postValue(
                WorkloadRepository.getWorkloads(
                    model = model,
                    foreignId = foreignId,
                )
            )
        }
    }

    fun deleteWorkloadRecord(recordChangesetId: String) {
        authScope.launch {
            // The delete and the reload run in order within one coroutine, so the refetch starts
            // only after the delete call returns.
            WorkloadRepository.deleteWorkloadRecord(recordChangesetId, pilotId, model)
            workloadsJson.postValue(
                WorkloadRepository.getWorkloads(
                    model = model,
                    foreignId = foreignId,
                )
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops this instance's entry, keyed by uuid, when the view model is cleared.
        workLoadFragmentMap.remove(uuid)
    }
}
