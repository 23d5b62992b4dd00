/*
 * Holds the filter dialog's state: the priority options, the location being edited, and the
 * selected assignee ids together with their loaded User records. Assignee ids are seeded from any
 * "assignee" conditions of the current location. reset() restores everything from the origin
 * location, and sure() builds a new AND-joined location from the chosen types, priorities, states
 * and assignees. onCleared drops this dialog's entry from filterAdapterMap.
 */
package com.evrovik.agile.project.action

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import com.evrovik.agile.model.data.WorkItemLocation
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.User
import com.evrovik.base.property.filter.Condition
import com.evrovik.base.property.filter.ConditionLogic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FilterBottomDialogViewModel(

    private val uuid: String,

    priorityOptions: List<Option>,

    private val originLocation: WorkItemLocation?,

    currentLocation: WorkItemLocation?,

    private val callback: (location: WorkItemLocation) -> Unit

) : ViewModel() {

    val priorityOptions = MutableLiveData(priorityOptions)

    val location = MutableLiveData(currentLocation)

    val assignees = MutableLiveData<List<User>>()

    /**
     * This is a plain list rather than LiveData, so changes to it are not observed; the assignees
     * must be reloaded through getUsers.
     */
    val assigneeIds = mutableListOf<String>()

    init {

        currentLocation?.conditions?.forEach { condition ->

            if (condition.propertyKey == "assignee") {

                // A value that is not a List throws ClassCastException, and the element types are
                // not checked at runtime.
                @Suppress("UNCHECKED_CAST")
                assigneeIds.addAll(condition.value as List<String>)

            }

        }

    }


    fun getUsers(userIds: List<String>) {

        // The Room query runs off the main thread, and postValue hands the result to observers on
        // the main thread.
        authScope.launch(Dispatchers.Default) {

            assignees.postValue(sharedRoom.await().userDao().getUsers(userIds))

        }

    }

    fun reset() {

        // postValue updates location asynchronously, so location.value may still hold the old
        // value right after this call.
        location.postValue(originLocation)

        assigneeIds.clear()

        originLocation?.conditions?.forEach { condition ->

            if (condition.propertyKey == "assignee") {

                @Suppress("UNCHECKED_CAST")
                assigneeIds.addAll(condition.value as List<String>)

            }

        }

        // The list is copied so the background query is unaffected by later edits to assigneeIds.
        getUsers(assigneeIds.toList())

        originLocation?.let { callback(it) }

    }

    fun sure(workItemTypes: List<Any>, priorities: List<String>, stateTypes: List<Int>) {

        // Without a current location, nothing is built and the callback is not invoked.
        val value = location.value ?: return

        // An empty selection adds no condition. For example, choosing only priorities ["p1"]
        // yields exactly one "priority" condition.
        val conditions = ArrayList<Condition>().apply {

            if (workItemTypes.isNotEmpty()) {

                add(Condition(6, "type", workItemTypes))

            }


            if (priorities.isNotEmpty()) {

                add(Condition(6, "priority", priorities))

            }

            if (stateTypes.isNotEmpty()) {

                add(Condition(6, "state_type", stateTypes))

            }

            if (assigneeIds.isNotEmpty()) {

                add(Condition(6, "assignee", assigneeIds))

            }

        }

        // Every field other than the conditions and their logic is copied from the current
        // location.
        callback(
            WorkItemLocation(
                value.projectId, value.componentKey, value.componentId, value.sceneId,

                conditions, ConditionLogic.AND, value.showType, value.groupBy, value.sortBy, value.sortType,

                "", value.extra

            )
        )

    }

    /**
     * This removes only the first matching id and does not reload the assignees.
     */
    fun removeAssignee(userId: String) {

        assigneeIds.remove(userId)

    }

    /**
     * The whole selection is replaced by ids, and then the matching users are loaded.
     */
    fun addAssignee(ids: List<String>) {

        assigneeIds.clear()

        assigneeIds.addAll(ids)

        getUsers(ids)

    }

    override fun onCleared() {

        super.onCleared()

        // Removing the entry releases the shared adapter and its callback once this view model is
        // cleared.
        filterAdapterMap.remove(uuid)

    }

}
