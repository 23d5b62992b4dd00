/*
 * Backs a work item's child list. List behaviour is delegated to a default RecyclerViewViewModel,
 * which is found by reflection when the object is built. Children are loaded from AgileRepository
 * as soon as the view model is constructed, and that one repository call fills both children and
 * workItemTypes. The create permission and the location key both come from the parent detail view
 * model's work item, and the key is fixed on first load.
 */
package com.evrovik.agile.detail.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.agile.AgilePermission
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.data.getByKey
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Looks up the companion function of [RecyclerViewViewModel] annotated with [Default]
 * that returns a [RecyclerViewViewModel] and invokes it.
 */
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    val kClass = RecyclerViewViewModel::class
    // Looks through the companion's functions and returns the first one that has a Default
    // annotation and whose return type is a subtype of RecyclerViewViewModel.
    kClass.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(kClass.createType())
            ) {
                // The companion instance is passed as the receiver, because companion member
                // functions need it as their first argument.
                return function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion or nothing matches. Because the delegate is created in
    // the constructor, ChildrenPagerViewModel cannot be built in that case.
    throw Exception("cannot find default by ${kClass.qualifiedName}")
}

class ChildrenPagerViewModel(
    private val detailViewModel: WorkItemDetailViewModel
) : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {
    val isDetachSuccess =
        EventLiveData<Boolean>()

    val children = MediatorLiveData<List<WorkItemWithProps>>()
    val workItemTypes = MutableLiveData<List<WorkItemType>>()

    /**
     * A missing or null type property falls back to EPIC, and the parsed value is cached on the
     * property. For example, a type in the TASK group is checked against TASK_CREATE.
     */
    val workItemDetailWithPermission = detailViewModel.workItemWithProps.map {
        val typeProperty = it.properties.getByKey("type")
        val type = typeProperty?.value?.let { value ->
            val parsed = typeProperty.parseValue(value, WorkItemType::class)
            typeProperty.parsedValue = parsed
            parsed as? WorkItemType
        } ?: WorkItemType.EPIC
        val permissions = it.workItem.permissions
        // This when covers every Group value with no else branch, so each new group needs its own
        // branch here.
        val isPermitted = when (type.group) {
            WorkItemType.Group.REQUIREMENT -> AgilePermission.BACKLOG_CREATE.isPermitted(permissions)
            WorkItemType.Group.TASK -> AgilePermission.TASK_CREATE.isPermitted(permissions)
            WorkItemType.Group.BUG -> AgilePermission.DEFECT_CREATE.isPermitted(permissions)
            WorkItemType.Group.ISSUE -> AgilePermission.ISSUE_CREATE.isPermitted(permissions)
            WorkItemType.Group.PLAN -> AgilePermission.PLAN_CREATE.isPermitted(permissions)
        }
        it to isPermitted
    }

    init {
        getChildren()
    }

    fun getChildren() {
        // The block runs on the Default dispatcher, which is why workItemTypes is set with
        // postValue.
        val loadLive = liveData(context = Dispatchers.Default) {
            emitSource(
                AgileRepository.getWorkItemChildren(detailViewModel.workItemId, location) {
                    workItemTypes.postValue(it)
                }
            )
        }
        // The source is only observed while children has an active observer, so nothing loads
        // until the UI observes it.
        children.addSource(loadLive) {
            children.postValue(it)
        }
    }

    fun detachChildrenWorkItem(detachId: String) {
        authScope.launch {
            // The repository result is sent once as an event.
            isDetachSuccess.update(AgileRepository.detachChildrenWorkItem(detailViewModel.workItemId, detachId))
        }
    }

    /**
     * Read on the first getChildren call and cached. If the parent has no value yet, projectId
     * becomes the text null.
     */
    private val location by lazy {
        val workItemWithProps = detailViewModel.workItemWithProps.value
        val projectId = workItemWithProps?.workItem?.projectId
        "$projectId-${detailViewModel.workItemId}"
    }
}
