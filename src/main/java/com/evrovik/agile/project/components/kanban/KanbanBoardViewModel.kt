/*
 * Backs one column of a kanban board, fixed by an entry and an entry status. It exposes the
 * column's title, definition of done and work items as LiveData, and creates new work items in it.
 * Work items follow the shared kanban view model's selected swimlane through a mediator that
 * filters by id, so a new repository query starts only when the swimlane id changes. Creating an
 * item needs a selected swimlane and a work item type, set directly or from the board's first
 * configured type. List behaviour is delegated to a RecyclerViewViewModel found by reflection.
 */
package com.evrovik.agile.project.components.kanban

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.KanbanEntry
import com.evrovik.agile.model.data.KanbanEntryStatus
import com.evrovik.agile.model.data.Swimlane
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.project.ProjectViewModel
import com.evrovik.base.R
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import com.elnonia.common.Default
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.RecyclerViewViewModel

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import kotlinx.coroutines.launch

// Looks up the @Default factory in the companion object of RecyclerViewViewModel and calls it.
private fun defaultRecyclerViewViewModel(): RecyclerViewViewModel {
    // Scans the companion's functions for one annotated @Default whose return type is a subtype of
    // RecyclerViewViewModel, and returns on the first match.
    RecyclerViewViewModel::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class &&
                function.returnType.isSubtypeOf(RecyclerViewViewModel::class.createType())
            ) {
                // The companion instance is passed as the receiver because the matched function is
                // a member of the companion object.
                return function.call(RecyclerViewViewModel::class.companionObjectInstance) as RecyclerViewViewModel
            }
        }
    }
    // Reached when there is no companion or no matching function, so constructing
    // KanbanBoardViewModel fails with this exception.
    throw Exception("cannot find default by " + RecyclerViewViewModel::class.qualifiedName)
}

class KanbanBoardViewModel(
    val projectViewModel: ProjectViewModel,
    val kanbanViewModel: KanbanViewModel,
    val entry: KanbanEntry,
    val entryStatus: KanbanEntryStatus
) : ViewModel(), RecyclerViewViewModel by defaultRecyclerViewViewModel() {

    private val selectedSwimlane = MediatorLiveData<Swimlane>().apply {
        this.addSource(kanbanViewModel.selectedSwimlane) {
            // Compares by id, so a re-emitted swimlane with the same id does not start a new
            // query. The first emission always passes because value starts null.
            if (value?.id != it.id) {
                postValue(it)
            }
        }
    }

    val title = liveData(authScope.coroutineContext) { emit(entry.name) }

    val dod = liveData(authScope.coroutineContext) { emit(entry.dod) }

    val workItems: LiveData<List<WorkItemWithProps>> = liveData(authScope.coroutineContext) {
        // switchMap drops the previous swimlane's source each time a new swimlane is posted.
        emitSource(selectedSwimlane.switchMap {
            liveData(context = authScope.coroutineContext) {
                try {
                    val data =
                        AgileRepository.getKanbanWorkItems(
                            projectViewModel.projectId,
                            kanbanViewModel.getSceneId(),
                            it,
                            entry,
                            entryStatus
                        )
                    emitSource(data)
                } catch (e: Exception) {
                    // A failed query is only printed, so the list gets no new value for this
                    // swimlane.
                    e.printStackTrace()
                }
            }
        })
    }

    // creating work item

    val selectedNewWorkItemType: MediatorLiveData<WorkItemType?> = MediatorLiveData()


    fun setSelectedNewWorkItemType(type: WorkItemType) {
        selectedNewWorkItemType.postValue(type)
    }

    fun setDefaultSelectedNewWorkItemType() {
        // Returns without changing anything if kanban info is not loaded, the type list is empty,
        // or the first id is missing from the type map.
        val itemTypeIds = (kanbanViewModel.kanbanInfo.value)?.workItemTypeIds
            ?: return
        val id = itemTypeIds.firstOrNull() ?: return
        val type = projectViewModel.getAllWorkItemTypesMap()[id] ?: return
        selectedNewWorkItemType.postValue(type)
    }

    val creatingWorkItem = MutableLiveData(false)

    val addedNewWorkItemId = Var<String?>()

    fun createNewWorkItem(title: String) {
        // Reads the swimlane straight from kanbanViewModel, and does nothing if none is selected
        // yet.
        val swimlane = kanbanViewModel.selectedSwimlane.value
            ?: return

        authScope.launch {
            try {
                creatingWorkItem.postValue(true)

                // A missing type throws into the catch below, so the user sees the create-failed
                // toast.
                val workItemType = selectedNewWorkItemType.value
                    ?: throw Exception()

                val props = AgileRepository.createKanbanWorkItem(
                    projectViewModel.projectId,
                    kanbanViewModel.getSceneId(),
                    title,
                    workItemType,
                    swimlane,
                    entry,
                    entryStatus
                )
                // Set only on success, with the id of the newly created item.
                addedNewWorkItemId.value = props.workItem.id

            } catch (e: Exception) {
                e.printStackTrace()
                toast(R.string.create_failed.stringRes())
            } finally {
                // Clears the flag in every outcome, including the missing-type path.
                creatingWorkItem.postValue(false)
            }
        }
    }
}
