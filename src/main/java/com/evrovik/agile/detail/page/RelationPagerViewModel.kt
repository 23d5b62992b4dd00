/*
 * Backs the relation page of the work item held by a WorkItemDetailViewModel, reading its
 * workItemId and workItemWithProps. Relation groups come from a repository source exposed as
 * LiveData. Add and detach calls run in authScope, publish the repository's Boolean result, then
 * ask for the relations again. A permission flag is derived from the item's type group, and
 * getWorkItems builds the query for candidate items.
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
import com.evrovik.agile.model.data.WorkItemRelationGroup
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.data.getByKey
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlinx.coroutines.launch
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

// Looks up the companion function annotated with @Default that yields a RecyclerViewViewModel.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Scans each function of the companion of RecyclerViewViewModel and returns the first one that
    // carries @Default and whose return type is a RecyclerViewViewModel subtype. It calls that
    // function with the companion instance as its receiver argument.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion or no function matches. The delegate is built while
    // RelationPagerViewModel is constructed, so this exception makes that construction fail.
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}

class RelationPagerViewModel(private val detailViewModel: WorkItemDetailViewModel) : ViewModel(),
    RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    val workItemRelationGroups: LiveData<List<WorkItemRelationGroup>> = liveData(authScope.coroutineContext) {
        // Re-emits the repository's LiveData for this work item, so the values follow that source
        // rather than a single fetch.
        emitSource(AgileRepository.fetchRelationWorkItems(detailViewModel.workItemId))
    }

    val isDeleteSuccess: EventLiveData<Boolean> = EventLiveData<Boolean>()

    private val isAddSuccess: EventLiveData<Boolean> = EventLiveData<Boolean>()

    fun getRelationWorkItems() {
        authScope.launch {
            AgileRepository.getRelationWorkItems(detailViewModel.workItemId)
        }
    }

    /**
     * Recomputed each time workItemWithProps changes. For example, an item whose type parses to a
     * type in the TASK group is checked against TASK_RELATION_WORK_ITEM. The parse result is also
     * written back to the property's parsedValue, even when it is not a WorkItemType.
     */
    val permission: LiveData<Boolean> = detailViewModel.workItemWithProps.map { workItemWithProps ->
        val permissions = workItemWithProps.workItem.permissions
        val typeProperty = workItemWithProps.properties.getByKey("type")
        // Falls back to EPIC when the type property is missing or cannot be parsed
        val type = typeProperty?.value?.let { value ->
            typeProperty.parseValue(value, WorkItemType::class)
                .also { typeProperty.parsedValue = it } as? WorkItemType
        } ?: WorkItemType.EPIC
        when (type.group) {
            WorkItemType.Group.REQUIREMENT -> AgilePermission.BACKLOG_RELATION_WORK_ITEM.isPermitted(permissions)
            WorkItemType.Group.TASK -> AgilePermission.TASK_RELATION_WORK_ITEM.isPermitted(permissions)
            WorkItemType.Group.BUG -> AgilePermission.DEFECT_RELATION_WORK_ITEM.isPermitted(permissions)
            WorkItemType.Group.ISSUE -> AgilePermission.ISSUE_RELATION_WORK_ITEM.isPermitted(permissions)
            WorkItemType.Group.PLAN -> AgilePermission.PLAN_RELATION_WORK_ITEM.isPermitted(permissions)
        }
    }

    suspend fun getWorkItems(queryMap: MutableMap<String, Any?>): PagingLiveData<WorkItemWithProps> =
        queryMap.apply {
            // Writes into the caller's own map, so the added keys stay in it after the call.
            put("target_name", "work_item")
            put("mode", "broad-object")
            put("is_pre", 1)
            // When menu is recent_browsed, no project_id is added. Otherwise project_id is the
            // detail item's project, or null if workItemWithProps has no value yet.
            if (queryMap["menu"] != "recent_browsed") {
                put("project_id", detailViewModel.workItemWithProps.value?.workItem?.projectId)
            }
        }
            .let {
                AgileRepository.getRecentlyWorkItems(detailViewModel.workItemId, it)
            }

    fun submitRelationWorkItems(relationType: Int, selectedItems: List<String>) {
        authScope.launch {
            isAddSuccess.update(
                AgileRepository.submitRelationWorkItems(
                    detailViewModel.workItemId,
                    relationType,
                    selectedItems.toMutableList(),
                    selectedItems.toMutableList(),
                )
            )
            // Asks for the relations again after either result, so the list is refreshed even when
            // the submission reports false.
            getRelationWorkItems()
        }
    }

    fun detachRelationWorkItem(relationId: String) {
        authScope.launch {
            isDeleteSuccess.update(
                AgileRepository.removeRelationWorkItem(
                    detailViewModel.workItemId,
                    relationId,
                )
            )
            getRelationWorkItems()
        }
    }
}
