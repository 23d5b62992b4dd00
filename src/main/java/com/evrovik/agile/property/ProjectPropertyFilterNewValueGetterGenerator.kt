/*
 * Builds the pickers that let a user choose new values for a project property inside a component,
 * such as options, sprints, versions, state types and work item types. Each picker is a
 * NewValueGetter whose getNewValue suspends, opens a selection dialog in the fragment that owns
 * viewGroup, and resumes with the user's choices. The chosen list is then turned into a JSON array
 * property value by toPropertyValue and into a list of ids by toRequestValue. Current values come
 * from parsing property.value, and each parse also writes the result into property.parsedValue.
 * Choices are loaded through AgileRepository using projectId, componentKey and componentId.
 */
package com.evrovik.agile.property

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.evrovik.agile.detail.action.selectOptions
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.ComponentKey
import com.evrovik.agile.model.data.PropertySprint
import com.evrovik.agile.model.data.PropertyVersion
import com.evrovik.agile.model.data.TemplateType
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.toJson
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.StateType
import com.evrovik.base.model.data.toJson
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.property.NewValueGetter
import com.evrovik.base.property.OptionStyle
import com.evrovik.base.widgets.CommonsSelectorAdapter
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selectCommons
import com.evrovik.base.widgets.toOption
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor passes projectId and the view group on to the parent generator.
 * projectTemplateType and componentKey decide which work item types can be chosen, and
 * componentKey and componentId also scope the repository queries.
 */
open class ProjectPropertyFilterNewValueGetterGenerator(
    private val projectId: String,
    private val projectTemplateType: TemplateType,
    private val componentKey: String,
    private val componentId: String,
    property: Property,
    viewGroup: ViewGroup
) : ProjectPropertyNewValueGetterGenerator(projectId, property, viewGroup) {
    override fun state(): NewValueGetter<*> = object : NewValueGetter<List<Option>?> {
        // This is computed once, when the getter object is created, so later changes to
        // property.value are not seen here. If the value is null or is not a list, options is an
        // empty list.
        val options = property.value?.let {
            property.parseValue(it, List::class).also { parsed -> property.parsedValue = parsed } as? List<Option>
        } ?: listOf()

        // The coroutine resumes only from the selectOptions result callback. If that callback
        // never runs, getNewValue stays suspended.
        override suspend fun getNewValue(): List<Option>? = suspendCoroutine {
            selectOptions(viewGroup.findFragment<Fragment>(), property.id, options, property, {
                // The loader lambda sets AROUND_CORNER on each option returned by getStateOptions.
                // It changes those option objects in place rather than copying them.
                getStateOptions().map { option ->
                    option.optionStyle = OptionStyle.AROUND_CORNER
                    option
                }
            }) { options -> it.resume(options) }
        }

        // Each option is serialized to JSON and converted on its own, then the whole JSONArray is
        // converted again. A null list gives an empty array, not null.
        override fun toPropertyValue(newValue: List<Option>?) =
            JSONArray().apply {
                newValue?.forEach {
                    put(toPropertyValue(it.toJson()))
                }
            }.run { toPropertyValue(this) }

        // Only ids are sent in requests. A null selection stays null, and an empty selection gives
        // an empty list.
        override fun toRequestValue(newValue: List<Option>?) = newValue?.map {
            it.id
        }
    }

    override fun iteration(): NewValueGetter<*> = object : NewValueGetter<List<PropertySprint>?> {
        override suspend fun getNewValue(): List<PropertySprint>? {

            return suspendCoroutine { c ->
                val values = property.value?.let {
                    // Unlike state(), this parses property.value on every call, so the
                    // preselection reflects the current value each time the picker opens.
                    property.parseValue(it, List::class).also { parsed -> property.parsedValue = parsed }
                } as? List<PropertySprint>

                // Current sprints are shown as preselected by id and name. The full list is loaded
                // from the repository through requestCollection. The result keeps only the id and
                // name from each Select, and every other PropertySprint field is set to an empty
                // string or zero.
                selectCommons(viewGroup.findFragment<Fragment>(), CommonsSelectorAdapter(
                    selected = values?.map { sprint ->
                        Select(sprint.id, color = "", name = sprint.text)
                    } ?: emptyList(),
                    requestCollection = {
                        AgileRepository.getIterationPropertyOptions(projectId).map { option ->
                            Select(option.id, color = "", name = option.name)
                        }
                    },
                    callback = { selects ->
                        c.resume(selects.map { select ->
                            PropertySprint(select.id, select.name, "", 0, 0, 0, "", "")
                        })
                    }
                ))
            }
        }

        // The conversion follows the same rules as the other getters: each item becomes JSON, the
        // array is wrapped again, and null gives an empty array.
        override fun toPropertyValue(newValue: List<PropertySprint>?) = JSONArray().apply {
            newValue?.forEach {
                put(toPropertyValue(it.toJson()))
            }
        }.run { toPropertyValue(this) }

        override fun toRequestValue(newValue: List<PropertySprint>?) = newValue?.map {
            it.id
        }
    }

    override fun versions(): NewValueGetter<*> = object : NewValueGetter<List<PropertyVersion>?> {
        override suspend fun getNewValue(): List<PropertyVersion>? = suspendCoroutine { c ->
            val values = property.value?.let {
                // This parse happens inside the coroutine block on every call, just as it does for
                // iterations.
                property.parseValue(it, List::class).also { parsed -> property.parsedValue = parsed }
            } as? List<PropertyVersion>

            // The result keeps only the id and name from each Select. The remaining
            // PropertyVersion fields are set to empty strings and zeros.
            selectCommons(viewGroup.findFragment<Fragment>(), CommonsSelectorAdapter(
                selected = values?.map { version ->
                    Select(version.id, color = "", name = version.text)
                } ?: emptyList(),
                requestCollection = {
                    AgileRepository.getVersionPropertyOptions(projectId).map { option ->
                        Select(option.id, color = "", name = option.name)
                    }
                },
                callback = { selects ->
                    c.resume(selects.map { select ->
                        PropertyVersion(select.id, select.name, "", 0, "", "", "", 0, 0)
                    })
                }
            ))
        }

        override fun toPropertyValue(newValue: List<PropertyVersion>?) = JSONArray().apply {
            newValue?.forEach {
                put(toPropertyValue(it.toJson()))
            }
        }.run { toPropertyValue(this) }

        override fun toRequestValue(newValue: List<PropertyVersion>?) = newValue?.map {
            it.id
        }
    }

    /**
     * Only the keys "state_type" and "type" get a custom picker here. Every other key falls back
     * to the parent's multiSelect.
     */
    override fun multiSelect(): NewValueGetter<*> = when (property.key) {
        "state_type" -> {
            object : NewValueGetter<List<Option>?> {
                override suspend fun getNewValue(): List<Option>? = suspendCoroutine {
                    val values = property.value?.let {
                        property.parseValue(it, List::class).also { parsed -> property.parsedValue = parsed }
                    } as? List<Option>

                    // The choices are the fixed StateType entries given as conditionCollection, so
                    // nothing is loaded from the network. Each id is the state's key turned into a
                    // string.
                    selectCommons(viewGroup.findFragment<Fragment>(), CommonsSelectorAdapter(
                        property = property,
                        selected = values?.map { option ->
                            Select(option.id, color = option.color, name = option.text)
                        } ?: emptyList(),
                        conditionCollection = StateType.values().map { state ->
                            Select(state.key.toString(), color = "", name = state.title)
                        },
                        callback = { options ->
                            it.resume(options.map { option ->
                                option.toOption()
                            })
                        }
                    ))
                }

                override fun toPropertyValue(newValue: List<Option>?) = JSONArray().apply {
                    newValue?.forEach {
                        put(toPropertyValue(it.toJson()))
                    }
                }.run { toPropertyValue(this) }

                override fun toRequestValue(newValue: List<Option>?) = newValue?.map {
                    // Select ids are strings, so they are turned back into Int for the request. An
                    // id that is not numeric throws NumberFormatException.
                    it.id.toInt()
                }
            }
        }
        "type" -> {
            object : NewValueGetter<List<WorkItemType>?> {
                override suspend fun getNewValue(): List<WorkItemType>? = suspendCoroutine {
                    val values = property.value?.let {
                        property.parseValue(it, List::class).also { parsed -> property.parsedValue = parsed }
                    } as? List<WorkItemType>

                    // Filled with the loaded selectable types, used to map the selection back
                    val options = mutableListOf<WorkItemType>()

                    // The callback maps each selected id back to a WorkItemType by searching
                    // options. A selection with no match in the loaded types is dropped by
                    // mapNotNull, so options must be filled by requestCollection before the
                    // callback can return anything.
                    selectCommons(viewGroup.findFragment<Fragment>(), CommonsSelectorAdapter(
                        property = property,
                        selected = values?.map { option ->
                            Select(option.id.toString(), color = option.color, name = option.name)
                        } ?: emptyList(),
                        requestCollection = {
                            getSelectableTypes().apply {
                                // Clearing first stops a repeated load from leaving duplicate or
                                // stale types in the lookup list.
                                options.clear()
                                options.addAll(this)
                            }.map { option ->
                                Select(option.id.toString(), color = option.color, name = option.name)
                            }
                        },
                        callback = { selects ->
                            it.resume(selects.mapNotNull { select ->
                                options.firstOrNull { it.id.toString() == select.id }
                            })
                        }
                    ))
                }

                override fun toPropertyValue(newValue: List<WorkItemType>?) = JSONArray().apply {
                    newValue?.forEach {
                        put(toPropertyValue(it.toJson()))
                    }
                }.run { toPropertyValue(this) }

                /**
                 * Unlike the state type picker, ids are sent here exactly as WorkItemType stores
                 * them, without any string conversion.
                 */
                override fun toRequestValue(newValue: List<WorkItemType>?) = newValue?.map {
                    it.id
                }

                /**
                 * The fixed lists depend on both the template and the component. For example,
                 * SCRUM with DEFECT gives only BUG, and KANBAN with TABLE gives six types
                 * including AFFAIRS.
                 */
                private suspend fun getSelectableTypes(): List<WorkItemType> {
                    return when (projectTemplateType) {
                        TemplateType.SCRUM -> {
                            when (componentKey) {
                                ComponentKey.BACKLOG.value -> listOf(WorkItemType.EPIC, WorkItemType.FEATURE, WorkItemType.STORY)
                                ComponentKey.DEFECT.value -> listOf(WorkItemType.BUG)
                                ComponentKey.SPRINT.value -> listOf(WorkItemType.STORY, WorkItemType.TASK, WorkItemType.BUG)
                                ComponentKey.RELEASE.value -> listOf(WorkItemType.EPIC, WorkItemType.FEATURE, WorkItemType.STORY, WorkItemType.BUG)
                                else -> listOf(WorkItemType.EPIC, WorkItemType.FEATURE, WorkItemType.STORY, WorkItemType.BUG)
                            }
                        }
                        TemplateType.KANBAN -> {
                            when (componentKey) {
                                ComponentKey.TABLE.value -> listOf(WorkItemType.EPIC, WorkItemType.FEATURE, WorkItemType.STORY, WorkItemType.TASK, WorkItemType.BUG, WorkItemType.AFFAIRS)
                                ComponentKey.RELEASE.value -> listOf(WorkItemType.EPIC, WorkItemType.FEATURE, WorkItemType.STORY, WorkItemType.BUG)
                                else -> listOf(WorkItemType.EPIC, WorkItemType.FEATURE, WorkItemType.STORY, WorkItemType.TASK, WorkItemType.BUG, WorkItemType.AFFAIRS)
                            }
                        }
                        // Waterfall types are the only ones fetched from the repository, through
                        // the overridable getWaterfallWorkItemTypes.
                        TemplateType.WATERFALL -> {
                            getWaterfallWorkItemTypes()
                        }
                        // A hybrid template gives an empty list, so the selector offers no types
                        // to choose from.
                        TemplateType.HYBRID -> listOf()
                    }
                }
            }
        }
        else -> super.multiSelect()
    }

    /**
     * This is open so subclasses can supply the option source. By default it queries the
     * repository with the project, the component and the property key.
     */
    open suspend fun getStateOptions(): List<Option> =
        AgileRepository.getQuerySettingPropertyOptions(projectId, componentKey, componentId, property.key)

    /**
     * TABLE reads the types from the component's query settings, and RELEASE reads them by view.
     * Any other component key asks by real group and passes an empty string.
     */
    open suspend fun getWaterfallWorkItemTypes(): List<WorkItemType> = when (componentKey) {
        ComponentKey.TABLE.value -> {
            AgileRepository.getQuerySettingWorkItemTypes(projectId, componentKey, componentId)
        }
        ComponentKey.RELEASE.value -> {
            AgileRepository.getWorkItemTypesByView(projectId, componentKey)
        }
        else -> AgileRepository.getWorkItemTypesByRealGroup(projectId, "")
    }
}
