/*
 * Backs a pager of work items tied to one phase item. It loads the associated work items into
 * observable data, queries filterable candidate children, and attaches, creates or detaches work
 * items through AgileRepository. Each write runs in authScope and then fires an EventLiveData so
 * the UI can refresh. The phase id and project come from the shared PhaseItemDetailViewModel, so
 * that model must hold its phase item before workItemTypes is observed. List behaviour is
 * delegated to a RecyclerViewViewModel located by reflection.
 */
package com.evrovik.agile.detail.page.phase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData

import com.evrovik.agile.FilterSelectorItemEntity
import com.evrovik.agile.WorkItemsRequest
import com.evrovik.agile.detail.PhaseItemDetailViewModel
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.network.Response
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import kotlinx.coroutines.launch

/**
 * Finds the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and calls it to obtain the delegate.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // The first companion function carrying Default whose return type is a RecyclerViewViewModel
    // subtype is called, with the companion instance as receiver.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion or no match, so building a WorkItemPagerViewModel fails,
    // because the delegate is created in the class header.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

class WorkItemPagerViewModel(private val detailViewModel: PhaseItemDetailViewModel)
    : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    val workItems = MediatorLiveData<List<WorkItemWithProps>>()
    /**
     * Handed out by reference from getRequestWorkItemIds, so callers mutate this same map.
     */
    private val requestWorkItemIds = hashMapOf<String, Any?>()

    val isEventFinished = EventLiveData()
    val isAddSucceed = EventLiveData()

    /**
     * The block runs only once observed; the !! throws if the detail model's phase item is still
     * null at that moment.
     */
    private val workItemTypes = liveData(authScope.coroutineContext) {
        val projectId = detailViewModel.phaseItem.value!!.projectId
        emitSource(AgileRepository.getWorkItemTypes(projectId))
    }

    fun getRequestWorkItemIds(): HashMap<String, Any?> = requestWorkItemIds

    fun getWorkItemTypes(): LiveData<List<WorkItemType>> = workItemTypes

    fun getWorkItems() {
        authScope.launch {
            // postValue replaces the whole list; if several posts land before the main thread
            // runs, observers see only the last.
            workItems.postValue(
                AgileRepository.getPlanDetailAssociatedWorkItems(detailViewModel.phaseItemId)
                    .map { WorkItemWithProps(it.workItem, it.properties) }
            )
        }
    }

    suspend fun getFilterStatesWithPhaseWorkItem(
        workItemType: String
    ): List<FilterSelectorItemEntity> {
        return AgileRepository.getFilterStatesWithPhaseWorkItem(workItemType)
    }

    fun addPhaseChildWorkItemWithList(workItemIds: List<String>) {
        authScope.launch {
            AgileRepository.putWorkItemDetailAssociatedWorkItems(
                detailViewModel.phaseItemId,
                workItemIds
            )
            // Fires only after the put returns; if the call throws, the coroutine ends without an
            // event.
            isAddSucceed.update()
        }
    }

    suspend fun getSelectWorkItems(
        workItemType: String,
        filterRequest: WorkItemsRequest,
        pi: Int
    ): Response {
        // The single type is wrapped in a list, the sets are copied to lists, and pi is passed
        // through as the page index.
        return AgileRepository.getChildWorkItems(
            detailViewModel.phaseItemId,
            filterRequest.menu,
            filterRequest.pageSize,
            filterRequest.keyword,
            filterRequest.projectIds.toList(),
            mutableListOf(workItemType),
            filterRequest.stateIds.toList(),
            "child",
            pi,
            "phase"
        )
    }

    fun addWorkItem(typeId: String, text: String) {
        authScope.launch {
            // With no phase item loaded, nothing is created, yet isAddSucceed below still fires.
            detailViewModel.phaseItem.value?.let {
                AgileRepository.createWorkItem(
                    null,
                    mapOf(
                        "type" to typeId,
                        "title" to text,
                        "project_id" to it.projectId,
                        "phase_id" to it.id
                    )
                )
            }
            isAddSucceed.update()
        }
    }

    fun onDeleteRelation(itemId: String) {
        authScope.launch {
            AgileRepository.detachAssociatedWorkItem(detailViewModel.phaseItemId, itemId)
            // Fires only once the detach call has returned without throwing.
            isEventFinished.update()
        }
    }

    fun getTypes() {

    }
}
