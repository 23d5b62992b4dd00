/*
 * Backs a ticket page that lists the work items linked to one ticket, identified by principalName
 * and principalId, and lets the user attach, detach or create work items. Row group and state
 * handling is forwarded to a RecyclerViewViewModel that is found by reflection. Each change runs
 * in a coroutine on authScope. Attach and detach reload workItems afterwards so the list shows the
 * new links. Create posts its result to createWorkItemId.
 */
package com.evrovik.agile.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData

import com.evrovik.agile.MenuType
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.model.FileRepository
import com.evrovik.base.model.PagingLiveData
import com.evrovik.base.model.data.FileWithRecord
import com.elnonia.common.Default
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.States

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import kotlinx.coroutines.launch

class TicketPageViewModel(
    private val principalName: String,
    private val principalId: String,
    private val description: String?, //新建工作项时作为描述
) :
        ViewModel(), RecyclerViewViewModel {

    /**
     * This is resolved once, during construction. If findDefault finds no factory it throws, so
     * the view model cannot be built.
     */
    private val delegate: RecyclerViewViewModel = findDefault()

    override val groupOpened: Map<String, Boolean>
        get() = delegate.groupOpened

    override val states: States
        get() = delegate.states


    /**
     * loadWorkItems fills this with postValue because the result arrives inside a coroutine.
     */
    val workItems = MutableLiveData<List<WorkItemWithProps>>()

    /**
     * This holds whatever createWorkItemByShip returns.
     */
    val createWorkItemId = MutableLiveData<String>()

    /**
     * emitSource forwards the repository's LiveData, so later changes to the list keep flowing
     * through. The liveData builder runs only while this is observed, so value stays null until
     * then.
     */
    val attachments: LiveData<List<FileWithRecord>> = liveData(authScope.coroutineContext) {
        val data = FileRepository.getFileWithDownloadRecordList(principalId)
        emitSource(data)
    }

    /**
     * The first load starts as soon as the view model is created.
     */
    init {
        loadWorkItems()
    }

    private fun loadWorkItems() {
        authScope.launch {
            workItems.postValue(
                AgileRepository.getTicketRelatedItems(
                    principalName,
                    principalId
                )
            )
        }
    }

    /**
     *设置过滤
     * */
    suspend fun getTicketAttachSelectorWorkItems(
        query: Map<String, Any?>,
    ): PagingLiveData<WorkItemWithProps> {
        val map = mutableMapOf<String, Any>()
        // A menu equal to RECENT_BROWSED's value selects broad-object mode with the recent
        // category. Any other value, including a missing key, gets category ALL with an empty
        // pilot_ids list.
        if (query["menu"] == MenuType.RECENT_BROWSED.value) {
            map["mode"] = "broad-object"
            map["view"] = mutableMapOf<String, Any>(
                "category" to MenuType.RECENT_BROWSED.value
            )
        } else {
            map["view"] = mutableMapOf<String, Any>(
                "category" to MenuType.ALL.value,
                "pilot_ids" to emptyList<String>()
            )
        }
        // Both branches end up sending these principal and target keys.
        map["principal_name"] = principalName
        map["principal_id"] = principalId
        map["target_name"] = "work_item"

        return AgileRepository.getTicketAttachSelectorWorkItems(map)
    }

    fun submitWorkItemRelation(workItemIds: List<String>) {
        authScope.launch {
            AgileRepository.attachWorkItemToTicket(
                principalName = principalName,
                principalId = principalId,
                targetIds = workItemIds
            )
            // The reload waits for the attach call in the same coroutine, so it sees the new
            // relation.
            loadWorkItems()
        }
    }

    fun createWorkItem(projectId: String, title: String, type: Any?) {
        // The ids are captured when the method is called. For example, ids a and b are joined into
        // "a,b" and later split back into [a, b]. A null or empty list ends up as an empty list.
        val attachmentIds = attachments.value?.joinToString(",") { it.file.id }

        authScope.launch {
            // A null type becomes a bare Any(), and a null description becomes "<p><p>".
            createWorkItemId.postValue(
                AgileRepository.createWorkItemByShip(
                    projectId, title, type ?: Any(), description ?: "<p><p>",
                    attachmentIds?.takeIf { it.isNotEmpty() }?.split(",") ?: arrayListOf()
                )
            )
        }

    }

    fun detachWorkItemToTicket(workItemId: String) {
        authScope.launch {
            AgileRepository.detachWorkItemToTicket(
                principalName = principalName,
                principalId = principalId,
                targetId = workItemId
            )
            // As with attach, the reload runs only after the detach call returns.
            loadWorkItems()
        }
    }
}

/**
 * RecyclerViewViewModel 默认的 viewModel
 */
private fun findDefault(): RecyclerViewViewModel {
    // This picks the first companion function that is annotated with Default and returns a subtype
    // of RecyclerViewViewModel.
    with(RecyclerViewViewModel::class) {
        for (function in companionObject?.functions ?: emptyList())
        {
            for (annotation in function.annotations)
            {
                if (annotation.annotationClass == Default::class)
                {
                    if (function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType()))
                    {
                        // Only the companion instance is passed, so the factory must take no other
                        // arguments.
                        return function.call(companionObjectInstance) as RecyclerViewViewModel
                    }
                }
            }
        }
    }

    // This is reached when there is no companion object or no function matches.
    throw Exception("cannot find default by ${RecyclerViewViewModel::class.qualifiedName}")
}
