/*
 * Backs a work item's dependency page. It exposes the item's dependency list as LiveData, builds
 * query maps for paging through work items that can be attached, and launches attach, detach and
 * update calls on the repository. Each of those three calls runs in authScope and fires
 * isEventFinished only after the repository call returns, so observers can refresh afterwards. A
 * permission LiveData follows the detail view model's work item, and the list behaviour is
 * delegated to an instance found by reflection.
 */
package com.evrovik.agile.detail.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.evrovik.agile.AgilePermission
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Dependency
import com.evrovik.agile.model.data.WorkItemDependencyWithGroup
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.data.getByKey
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import kotlinx.coroutines.launch

class DependencyViewModel(private val detailViewModel: WorkItemDetailViewModel) : ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    val checkedPositionMap = hashMapOf<String, Int>()

    /**
     * The block runs when the LiveData is first observed, and emitSource forwards the repository's
     * LiveData, so later emissions from it reach observers.
     */
    val dependencies: LiveData<List<WorkItemDependencyWithGroup>> = liveData(authScope.coroutineContext) {
        val data =
            AgileRepository.getWorkItemDependency(detailViewModel.workItemId)
        emitSource(data)
    }

    val isEventFinished = EventLiveData()

    suspend fun getAttachDependencyWorkItems(
        query: Map<String, @JvmSuppressWildcards Any>,
        isPre: Int
    ): PagingLiveData<WorkItemWithProps> {
        val wrapper = mutableMapOf<String, Any?>()
        // Outside recent_browsed, query is copied after project_id is set, so a project_id key in
        // query overrides the current item's project, which is null while the item is not yet
        // loaded.
        if (query["menu"] != "recent_browsed") {
            val projectId = detailViewModel.workItemWithProps.value?.workItem?.projectId
            wrapper["project_id"] =
                projectId
            wrapper.putAll(query)
        } else {
            wrapper["target_name"] = "work_item"
            wrapper["mode"] = "broad-object"
            wrapper["target_name"] = "work_item"
            wrapper["view[category]"] = "recent_browsed"
            wrapper["view[search][scopes][0]"] = "identifier"
            wrapper["view[search][scopes][1]"] = "title"
        }
        // Set last, so it replaces any is_pre passed in query.
        wrapper["is_pre"] = isPre
        // The cast only changes the declared type, so a null project_id is still sent in the map.
        @Suppress("UNCHECKED_CAST")
        return AgileRepository.getRecentlyDependencyWorkItems(detailViewModel.workItemId, wrapper as Map<String, Any>)
    }

    fun submitDependencyWorkItems(isPre: Int, selectedItems: List<String>) {
        // If the repository call throws, isEventFinished is never updated.
        authScope.launch {
            AgileRepository.attachDependencyWorkItems(
                detailViewModel.workItemId,
                1,
                isPre,
                selectedItems
            )
            isEventFinished.update()
        }
    }

    fun detachDependencyWorkItem(
        dependencyId: String,
        originOrTargetId: String,
        relationId: String
    ) {
        authScope.launch {
            AgileRepository.detachDependencyWorkItem(dependencyId, originOrTargetId, relationId)
            isEventFinished.update()
        }
    }

    fun updateDependencyWorkItem(dependencyType: Int, dependency: Dependency) {
        authScope.launch {
            // For a predecessor the other end is targetId, otherwise originId; for example, isPre
            // true with targetId "B" sends "B".
            val originOrTargetId = if (dependency.isPre) dependency.targetId else dependency.originId
            AgileRepository.updateDependencyWorkItem(
                originOrTargetId,
                dependency.relationId,
                dependencyType,
                dependency.id,
                dependency.workItemId
            )
            isEventFinished.update()
        }
    }

    /**
     * Recomputed on every emission of workItemWithProps, so the permission follows the loaded work
     * item.
     */
    val permission = detailViewModel.workItemWithProps.map { props: WorkItemWithProps ->
        val permissions = props.workItem.permissions

        // The work item type is parsed from the "type" property and cached on it; EPIC when absent
        val typeProperty = props.properties.getByKey("type")
        // Parsing stores the result back on the property as a side effect. If there is no value,
        // or the result is not a WorkItemType, the type falls back to EPIC.
        val type = typeProperty?.value?.let { value ->
            val parsed = typeProperty.parseValue(value, WorkItemType::class)
            typeProperty.parsedValue = parsed
            parsed as? WorkItemType
        } ?: WorkItemType.EPIC
        when (type.group) {
            WorkItemType.Group.REQUIREMENT -> AgilePermission.BACKLOG_DEPENDENCY_WORK_ITEM.isPermitted(
                permissions
            )
            WorkItemType.Group.TASK -> AgilePermission.TASK_DEPENDENCY_WORK_ITEM.isPermitted(
                permissions
            )
            WorkItemType.Group.BUG -> AgilePermission.DEFECT_DEPENDENCY_WORK_ITEM.isPermitted(
                permissions
            )
            WorkItemType.Group.ISSUE -> AgilePermission.ISSUE_DEPENDENCY_WORK_ITEM.isPermitted(
                permissions
            )
            // PLAN is checked against the same backlog permission as REQUIREMENT.
            WorkItemType.Group.PLAN -> AgilePermission.BACKLOG_DEPENDENCY_WORK_ITEM.isPermitted(
                permissions
            )
        }
    }
}

// The delegate comes from the @Default factory on RecyclerViewViewModel's companion object
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // This runs once for each DependencyViewModel, when the delegate is created.
    val functions = RecyclerViewViewModel::class.companionObject?.functions
    if (functions != null) {
        for (function in functions) {
            for (annotation in function.annotations) {
                // The first function with the @Default annotation and a RecyclerViewViewModel
                // return type wins. It is called with the companion instance as its receiver and
                // no other arguments.
                if (annotation.annotationClass == Default::class &&
                    function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
                ) {
                    return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
    }
    // The exception is thrown when there is no companion or no function matches, so construction
    // fails.
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}
