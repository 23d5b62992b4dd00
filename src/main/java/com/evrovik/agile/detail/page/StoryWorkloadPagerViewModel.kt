/*
 * Holds the workload response for one work item and lets the tab fetch it again. The list rows are
 * kept by a RecyclerViewViewModel obtained from a default factory.
 */
package com.evrovik.agile.detail.page

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData

import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.AgileRepository
import com.evrovik.base.network.Response
import com.evrovik.base.tools.mutable
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel

import kotlinx.coroutines.launch

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

internal class StoryWorkloadPagerViewModel(
    detailViewModel: WorkItemDetailViewModel
) : ViewModel(), RecyclerViewViewModel by (
    // Delegates to the @Default factory declared on RecyclerViewViewModel's companion
    (RecyclerViewViewModel::class.companionObject?.functions?.firstOrNull { function ->
        function.annotations.any { it.annotationClass == Default::class } &&
            function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
    } ?: throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}"))
        .call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
) {

    private val workItemId = detailViewModel.workItemId

    // The builder fetches once, when the live data first gains an active observer. Later fetches
    // come from loadWorkload.
    val response: MutableLiveData<Response> = liveData(authScope.coroutineContext) {
        emit(AgileRepository.getStoryWorkload(detailViewModel.workItemId))
    } .mutable()

    fun loadWorkload() {
        authScope.launch {
            // postValue hands the result to the main thread. If two loads finish before it runs,
            // observers see only the last one.
            response.postValue(AgileRepository.getStoryWorkload(workItemId))
        }
    }
}
