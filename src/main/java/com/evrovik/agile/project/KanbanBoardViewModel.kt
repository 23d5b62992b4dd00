/*
 * Supplies one Kanban column's work items for the swimlane chosen on the shared kanban model, and
 * lets a new work item be added to that column. Swimlane changes pass through a filtering mediator
 * into a switchMap, so each new swimlane starts a fresh repository query. List state is delegated
 * to a default found by reflection.
 */
package com.evrovik.agile.project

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
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.base.tools.toast
import com.elnonia.common.Default
import com.elnonia.common.kotlin.Var
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf
import kotlin.jvm.annotationClass
import kotlinx.coroutines.launch

class KanbanBoardViewModel(
        private val projectViewModel: ProjectViewModel,
        private val kanbanViewModel: KanbanViewModel,
        private val entry: KanbanEntry,
        private val entryStatus: KanbanEntryStatus) : ViewModel(), RecyclerViewViewModel {

    // The first @Default-annotated companion function of RecyclerViewViewModel that returns a RecyclerViewViewModel
    private val delegate: RecyclerViewViewModel = run {
        // Checks every annotation of every companion function, and the return-type check rules out
        // a @Default function of any other type.
        val kClass = RecyclerViewViewModel::class
        kClass.companionObject?.functions?.forEach { function ->
            function.annotations.forEach { annotation ->
                if (annotation.annotationClass == Default::class &&
                        function.returnType.isSubtypeOf(kClass.createType())) {
                    return@run function.call(kClass.companionObjectInstance) as RecyclerViewViewModel
                }
            }
        }
        // Reached when there is no companion or no function matches, so constructing this view
        // model fails.
        throw Exception("cannot find default by ${kClass.qualifiedName}")
    }

    // Only forwards a swimlane whose id differs from the current one
    private val selectedSwimlane = MediatorLiveData<Swimlane>().apply {
        addSource(kanbanViewModel.selectedSwimlane as LiveData<Swimlane>) { swimlane ->
            if (value?.id != swimlane.id) {
                postValue(swimlane)
            }
        }
    }

    val title = liveData(authScope.coroutineContext) {
        emit(entry.name)
    }

    val dod = liveData(authScope.coroutineContext) {
        emit(entry.dod)
    }

    val workItems: LiveData<List<WorkItemWithProps>> = liveData(authScope.coroutineContext) {
        val data = selectedSwimlane.switchMap { swimlane ->
            liveData(authScope.coroutineContext) {
                try {
                    // Queries with the current project and scene, this column's entry and status,
                    // and the new swimlane. A failure is only printed, so the list keeps its last
                    // emitted items.
                    val data = AgileRepository.getKanbanWorkItems(projectViewModel.projectId, TemplateType.KANBAN.value, kanbanViewModel.sceneId, swimlane, entry, entryStatus)
                    emitSource(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        emitSource(data)
    }

    val selectedNewWorkItemType = MediatorLiveData<WorkItemType>().apply {
        addSource(kanbanViewModel.kanbanInfo) { kanbanInfo ->
            val workItemType = kanbanInfo.workItemTypes.firstOrNull() ?: return@addSource
            postValue(workItemType)
        }
    }

    val creatingWorkItem = MutableLiveData(false)
    val addedNewWorkItemId = Var<String>()

    fun setSelectedNewWorkItemType(type: WorkItemType) {
        selectedNewWorkItemType.postValue(type)
    }

    fun createNewWorkItem(title: String) {
        // Without a selected swimlane, nothing is launched and the creating flag stays false.
        val swimlane = kanbanViewModel.selectedSwimlane.value ?: return
        authScope.launch {
            try {
                creatingWorkItem.postValue(true)
                // If no type is selected, the exception lands in the catch, so the failure toast
                // shows and no item is created.
                val props = AgileRepository.createKanbanWorkItem(projectViewModel.projectId, TemplateType.KANBAN.value, kanbanViewModel.sceneId, title, selectedNewWorkItemType.value
                        ?: throw Exception(), swimlane, entry, entryStatus)
                addedNewWorkItemId.value = props.workItem.id
            } catch (e: Exception) {
                toast("创建失败")
            } finally {
                // Runs on both success and failure, so the creating flag always returns to false.
                creatingWorkItem.postValue(false)
            }
        }
    }

    override val states
        get() = delegate.states
}
