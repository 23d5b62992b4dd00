/*
 * Loads a work item's workload overview and its workload list together and exposes the pair as
 * LiveData. The RecyclerViewViewModel members are forwarded to a delegate returned by a @Default
 * factory on that interface's companion.
 */
package com.evrovik.agile.detail.page

import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkloadOverview
import com.evrovik.base.network.Response
import com.evrovik.base.tools.mutable
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The delegate expression runs once per construction, so a missing factory makes this constructor
 * throw.
 */
class WorkloadPagerViewModel(detailViewModel: WorkItemDetailViewModel) : ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {


    /**
     * This is read once at construction, and both repository calls use the captured id.
     */
    internal val workItemId = detailViewModel.workItemId
    /**
     * The builder emits the first pair once the LiveData is observed, and loadWorkload later
     * replaces it in the same LiveData.
     */
    val workloadData =
        liveData(authScope.coroutineContext) { emit(getWorkloadData()) }.mutable()

    private suspend fun getWorkloadData(): Pair<WorkloadOverview, Response> {
        return withContext(Dispatchers.Default) {
            // Both requests start before either is awaited, so they run concurrently. If one
            // throws, withContext fails and the other is cancelled.
            val workloadOverview =
                async { AgileRepository.getWorkloadOverview(workItemId) }
            val workloadsResponse =
                async { AgileRepository.getWorkloads(workItemId) }
            workloadOverview.await() to workloadsResponse.await()
        }
    }

    fun loadWorkload() {
        authScope.launch {
            // postValue can be called off the main thread, and observers receive the new pair on
            // the main thread.
            workloadData.postValue(getWorkloadData())
        }
    }

}

// Calls the @Default factory declared on RecyclerViewViewModel's companion object.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val functions = RecyclerViewViewModel::class.companionObject?.functions
    if (functions != null) {
        for (function in functions) {
            for (annotation in function.annotations) {
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
    }
    // This is reached when no companion function matches, so constructing WorkloadPagerViewModel
    // fails.
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}
