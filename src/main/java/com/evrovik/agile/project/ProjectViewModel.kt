/*
 * Keeps the state of one project for its screens. It loads the project model and its raw JSON,
 * derives the basic-settings permission from the model, and maps the project's supported
 * components to presentation Components. The component list passes through controlledBy with
 * containerTransitionEnd. Work item types are parsed on demand from the cached projectJson, so
 * type lookups return empty results until that JSON has loaded. Permission checks read the
 * project's current value.
 */
package com.evrovik.agile.project

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.evrovik.agile.AgilePermission
import com.evrovik.agile.AgilePermission.BACKLOG_CREATE
import com.evrovik.agile.AgilePermission.DEFECT_CREATE
import com.evrovik.agile.AgilePermission.ISSUE_CREATE
import com.evrovik.agile.AgilePermission.PLAN_CREATE
import com.evrovik.agile.AgilePermission.TASK_CREATE
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.AgileServices
import com.evrovik.agile.model.data.ComponentKey
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemType.Group.BUG
import com.evrovik.agile.model.data.WorkItemType.Group.ISSUE
import com.evrovik.agile.model.data.WorkItemType.Group.PLAN
import com.evrovik.agile.model.data.WorkItemType.Group.REQUIREMENT
import com.evrovik.agile.model.data.WorkItemType.Group.TASK
import com.evrovik.agile.model.data.toWorkItemType
import com.evrovik.base.components.presentation.Component
import com.evrovik.base.components.presentation.PresentationScaffoldViewModel
import com.evrovik.base.network.request
import com.evrovik.base.tools.controlledBy
import com.evrovik.base.tools.map
import com.evrovik.base.tools.mutable
import com.evrovik.base.tools.notNull
import com.evrovik.base.tools.removeSharedViewModel
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class ProjectViewModel(
    val projectId: String,
    val projectTemplateType: TemplateType = TemplateType.SCRUM
) : PresentationScaffoldViewModel(projectId) {

    /**
     * Each LiveData handed to the getProjectById callback becomes the source through emitSource,
     * which replaces any previous source.
     */
    val project = notNull(
        liveData(context = authScope.coroutineContext) {
            AgileRepository.getProjectById(projectId) {
                emitSource(it)
            }
        }
    )

    /**
     * Made mutable so refreshProjectJson can post a fresh fetch over the first emitted value.
     */
    val projectJson =
        liveData(authScope.coroutineContext) {
            emit(AgileRepository.getProject(projectId))
        }.mutable()


    /**
     * Recomputed on every project emission, and also overwritten by updateProjectPermission.
     */
    val basicSettingPermission = project.map {
        AgilePermission.PROJECT_BASIC_SETTING.isPermitted(it.project.permissions)
    }.mutable()

    /**
     * Returns false while project has not emitted yet.
     */
    fun checkPermission(projectPermission: AgilePermission = AgilePermission.PROJECT_BASIC_SETTING): Boolean {
        return project.value?.run {
            projectPermission.isPermitted(project.permissions)
        } ?: false
    }

    fun refreshProjectJson() {
        authScope.launch {
            // postValue is used because this runs inside a coroutine and may not be on the main
            // thread.
            projectJson.postValue(AgileRepository.getProject(projectId))
        }
    }

    val containerTransitionEnd = MutableLiveData(false)
    /**
     * Only components whose key is in define are kept. Their order follows it.components, not
     * define, and equal lists are not re-emitted.
     */
    private val projectComponents = project.map {
        val define = setOf(
                ComponentKey.OVERVIEW.value,
                ComponentKey.BACKLOG.value,
                ComponentKey.DEFECT.value,
                ComponentKey.KANBAN.value,
                ComponentKey.SPRINT.value,
                ComponentKey.RELEASE.value,
                ComponentKey.TABLE.value,
                ComponentKey.DOCS.value,
                ComponentKey.MILESTONE.value,
                ComponentKey.DELIVERABLE.value,
                ComponentKey.PLAN.value
        )
        it.components.filter { component -> define.contains(component.key) }
    }.distinctUntilChanged().controlledBy(
        containerTransitionEnd.distinctUntilChanged()
    )

    override val components: LiveData<List<Component>> = projectComponents.map{
        it.map { component ->
            val id = component.id
            val name = component.name
            // The key stored here is the value getAddableWorkItemTypes expects as componentKey.
            val parameters = Bundle().apply {
                putString("key", component.key)
                putStringArray("work_item_type_ids", component.workItemTypeIds.toTypedArray())
            }
            Component(id = id, name = name, extra = parameters)
        }
    }

    fun getWorkItemTypesByIds(workItemTypeIds: Array<String>): List<WorkItemType> {
        val typeMap = getAllWorkItemTypesMap()
        return ArrayList<WorkItemType>().apply {
            // Ids missing from the map are dropped and input order is kept. For example, ["3",
            // "9"] with only "3" known yields one type.
            workItemTypeIds.forEach { id ->
                typeMap[id]?.let {
                    add(it)
                }
            }
        }
    }

    /**
     * Reparses projectJson on every call. Returns an empty map when there is no JSON yet or when
     * references.work_item_types is not a JSONArray.
     */
    fun getAllWorkItemTypesMap(): Map<String, WorkItemType> {
        var workItemTypeMap: Map<String, WorkItemType> = emptyMap()
        projectJson.value?.let { json ->
            Parser(ParserData(JsonDsl(), json)).run {
                "references" {
                    "work_item_types".compareTo { value ->
                        workItemTypeMap = (value as? JSONArray)
                                ?.map {
                                    (it as JSONObject).toWorkItemType()
                                }
                                ?.associateBy {
                                    // Keyed by the id's string form so it matches the String ids
                                    // held by components.
                                    it.id.toString()
                                } ?: emptyMap()
                    }
                }
            }
        }
        return workItemTypeMap
    }

    //获取当前业务组件下可添加的事项类型
    fun getAddableWorkItemTypes(componentKey: String): List<WorkItemType> {
        // Finds the component by key and resolves its type ids, skipping unknown ones. It keeps a
        // type only if its group's create permission is granted, so a TASK type needs TASK_CREATE.
        // It returns an empty list when the component or the project is not loaded.
        val components = getAllWorkItemTypesMap()
        return projectComponents.value
            ?.firstOrNull { it.key == componentKey }
            ?.workItemTypeIds
            ?.mapNotNull {
                components[it]
            }
            ?.filter { workItemType ->
                when (workItemType.group) {
                    REQUIREMENT -> checkPermission(BACKLOG_CREATE)
                    TASK -> checkPermission(TASK_CREATE)
                    BUG -> checkPermission(DEFECT_CREATE)
                    ISSUE -> checkPermission(ISSUE_CREATE)
                    PLAN -> checkPermission(PLAN_CREATE)
                }
            } ?: listOf()

    }

    /**
     * Fetches the project again and reads value.permissions, passing an empty string to
     * isPermitted when that field is absent.
     */
    suspend fun updateProjectPermission(): Boolean {
        var newValue = false
        request(AgileServices::class) {
            Parser(ParserData(JsonDsl(), it.getProject(projectId).data)).run {
                "value" {
                    newValue = AgilePermission.PROJECT_BASIC_SETTING.isPermitted(
                        operation.directReturn("permissions", String::class) ?: ""
                    )
                }
            }
        }
        // If the request block never assigns newValue, false is posted and returned.
        basicSettingPermission.postValue(newValue)
        return newValue
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the shared instance registered under projectId, so a later lookup does not get
        // this cleared view model.
        removeSharedViewModel(projectId)
    }
}
