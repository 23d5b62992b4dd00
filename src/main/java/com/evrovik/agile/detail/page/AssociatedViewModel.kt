/*
 * Backs the associated-work-items page of a work item detail screen, reading everything through
 * the shared detailViewModel. It maps the loaded item to a pair of the item and a create
 * permission chosen by its type group. It also loads the project's work item types, excluding
 * PLAN. The associated list is fetched into children on construction and again on each
 * getAssociatedWorkItems call. Detaching reports its result through isDetachSuccess.
 */
package com.evrovik.agile.detail.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.agile.AgilePermission
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.data.getByKey
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.annotationClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Looks up the companion function marked with @Default that supplies the RecyclerViewViewModel implementation.
private fun findDefaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // The companion instance is passed as the receiver, so a matching function that
                // needs further arguments makes call throw.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion, or when no @Default function on it returns a
    // RecyclerViewViewModel subtype.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

/**
 * The reflective lookup runs each time this class is constructed, and every RecyclerViewViewModel
 * member is forwarded to its result.
 */
class AssociatedViewModel(private val detailViewModel: WorkItemDetailViewModel) : ViewModel(),
    RecyclerViewViewModel by findDefaultRecyclerViewViewModel() {
    val isDetachSuccess = EventLiveData<Boolean>()
    val children = MediatorLiveData<List<FullWorkItem>>()
    val workItemDetailWithPermission: LiveData<Pair<WorkItemWithProps, Boolean>> =
        detailViewModel.workItemWithProps.map {
            val property = it.properties.getByKey("type")
            // Parsing stores its result on the property as a side effect. A missing or unparsable
            // type falls back to EPIC.
            val workItemType = property?.value?.let { value ->
                property.parseValue(value, WorkItemType::class)
                    .also { parsed -> property.parsedValue = parsed } as? WorkItemType
            } ?: WorkItemType.EPIC
            // The when has no else branch, so every WorkItemType.Group must map to one create
            // permission here.
            val isPermitted = when (workItemType.group) {
                WorkItemType.Group.REQUIREMENT -> AgilePermission.BACKLOG_CREATE.isPermitted(
                    it.workItem.permissions
                )
                WorkItemType.Group.TASK -> AgilePermission.TASK_CREATE.isPermitted(
                    it.workItem.permissions
                )
                WorkItemType.Group.BUG -> AgilePermission.DEFECT_CREATE.isPermitted(
                    it.workItem.permissions
                )
                WorkItemType.Group.ISSUE -> AgilePermission.ISSUE_CREATE.isPermitted(
                    it.workItem.permissions
                )
                WorkItemType.Group.PLAN -> {
                    AgilePermission.PLAN_CREATE.isPermitted(
                        it.workItem.permissions
                    )
                }
            }
            it to isPermitted
        }

    /**
     * projectId is read only when the builder first runs. If the detail has not loaded yet, an
     * empty id is sent to the repository.
     */
    val workItemTypes: LiveData<List<WorkItemType>> = liveData(authScope.coroutineContext){
        val projectId = detailViewModel.workItemWithProps.value?.workItem?.projectId ?: ""
        val workItemTypes = AgileRepository.getWorkItemType(projectId)
        emit(workItemTypes.filter { it.group!=WorkItemType.Group.PLAN })
    }


    /**
     * Runs after the property initializers above, so children already exists when sources are
     * added.
     */
    init {
        getAssociatedWorkItems()
    }

    fun getAssociatedWorkItems() {
        // Each call registers a new source; earlier sources stay attached to children.
        children.addSource(liveData(Dispatchers.Default) {
            emit(AgileRepository.getPlanDetailAssociatedWorkItems(detailViewModel.workItemId))
        }) {
            children.postValue(it)
        }
    }

    fun detachAssociatedWorkItem(workItemId: String) {
        // The repository's result is forwarded unchanged as an event.
        authScope.launch {
            isDetachSuccess.update(AgileRepository.detachAssociatedWorkItem(detailViewModel.workItemId, workItemId))
        }
    }
}
