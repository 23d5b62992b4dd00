/*
 * Builds the editors a user works with to pick a new value for a workload filter property. It
 * picks one editor per property kind and, for multi-select properties, one per raw key. The list
 * editors parse the property's current value into a typed list, cache the result in
 * property.parsedValue and open a selector from the fragment that hosts viewGroup. They then
 * suspend until the selector's callback resumes them with the picks. toRequestValue reduces the
 * picks to ids for a request, and toPropertyValue wraps them as a JSON array of property values.
 * Choices come from WorkloadRepository, from the property's own options or from fixed lists.
 */
package com.evrovik.workload.property

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.Tag
import com.evrovik.base.model.data.toJson
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.property.NewValueGetter
import com.evrovik.base.property.NewValueGetterGenerator
import com.evrovik.base.property.NumberNewValueGetter
import com.evrovik.base.tools.map
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.CommonsSelectorAdapter
import com.evrovik.base.widgets.Select
import com.evrovik.base.widgets.selectCommons
import com.evrovik.base.widgets.toSelect
import com.evrovik.base.widgets.selector.AllUserSelectorAdapter
import com.evrovik.base.widgets.selector.UserSelectorAdapter
import com.evrovik.workload.R
import com.evrovik.workload.action.selectMultiPilots
import com.evrovik.workload.model.WorkloadRepository
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * authScope is used only to build the user selector; property and viewGroup are also handed to the
 * superclass.
 */
class WorkloadPropertyFilterNewValueGetterGenerator(private val authScope: AuthScope, property: Property, val viewGroup: ViewGroup) : NewValueGetterGenerator(property, viewGroup) {

    /**
     * Keys not matched below fall through to the property's own declared options.
     */
    override fun multiSelect(): NewValueGetter<*> {
        return when (property.rawKey) {
            "type" -> object : NewValueGetter<List<BroadObject>?> {
                override suspend fun getNewValue(): List<BroadObject> {
                    // A null value, or a parse result that is not a List, gives an empty starting
                    // selection; the cast checks only that the result is a List, not its element
                    // type, and parsedValue is set even when the cast fails.
                    val list = property.value?.let { value ->
                        property.parseValue(value, List::class).also { property.parsedValue = it } as? List<BroadObject>
                    } ?: emptyList()
                    // findFragment throws IllegalStateException if viewGroup is not inside a
                    // fragment's view, so this must run while the view is attached.
                    val fragment = viewGroup.findFragment<Fragment>()
                    val select = list.map {
                        Select(it.id, it.color, it.text)
                    }
                    // The coroutine stays suspended until the callback runs; the continuation can
                    // be resumed only once, so a second callback would throw.
                    return suspendCoroutine { continuation ->
                        fragment.selectCommons(CommonsSelectorAdapter(selected = select, requestCollection = {
                            WorkloadRepository.getPropertyTypeOptions().map {
                                Select(it.id, it.color, it.text)
                            }
                        }, callback = {
                            it.map {
                                // A null icon becomes an empty string, and the fourth field is
                                // always blank for picks made here.
                                BroadObject(it.id, it.icon ?: "", it.color, "", it.name)
                            }.let {
                                continuation.resume(it)
                            }
                        }))
                    }
                }
                override fun toRequestValue(newValue: List<BroadObject>?): Any? {
                    // Only ids are sent; a null value stays null rather than becoming an empty
                    // list.
                    return newValue?.map { it.id }
                }

                override fun toPropertyValue(newValue: List<BroadObject>?): JSONObject {
                    // Unlike toRequestValue, a null value yields an empty JSON array, not null.
                    return toPropertyValue(JSONArray(newValue?.map { toPropertyValue(it.toJson()) } ?: emptyList<JSONObject>()))
                }
            }
            "state_type" -> object : NewValueGetter<List<State>?> {
                // There are four fixed state types with ids "1" to "4" and localized labels; they
                // are passed as conditionCollection, so no repository call is made for this key.
                private val defaultStates = listOf(
                        Select("1", "", (stringRes(com.evrovik.base.R.string.state_type_pending))),
                        Select("2", "", (stringRes(com.evrovik.base.R.string.state_type_in_progress))),
                        Select("3", "", (stringRes(com.evrovik.base.R.string.state_type_completed))),
                        Select("4", "", (stringRes(com.evrovik.base.R.string.state_type_closed)))
                )

                override suspend fun getNewValue(): List<State> {
                    val list = property.value?.let { value ->
                        property.parseValue(value, List::class).also { property.parsedValue = it } as? List<State>
                    } ?: emptyList()
                    val fragment = viewGroup.findFragment<Fragment>()
                    val select = list.map {
                        Select(it.id, it.color, it.text)
                    }
                    return suspendCoroutine { continuation ->
                        fragment.selectCommons(CommonsSelectorAdapter(selected = select,
                                conditionCollection = defaultStates,
                                callback = {
                                    it.map {
                                        // Each pick becomes a State with the fixed trailing values
                                        // 0 and true, whatever the original state carried.
                                        State(it.id, it.name, it.color, 0, true)
                                    }.let {
                                        continuation.resume(it)
                                    }
                                }))
                    }
                }
                override fun toRequestValue(newValue: List<State>?): Any? {
                    // Ids go out as integers, so "3" becomes 3; a non-numeric id would throw
                    // NumberFormatException. The state() editor below sends string ids instead.
                    return newValue?.map { it.id.toInt() }
                }

                override fun toPropertyValue(newValue: List<State>?): JSONObject {
                    return toPropertyValue(JSONArray(newValue?.map { toPropertyValue(it.toJson()) } ?: emptyList<JSONObject>()))
                }
            }
            "project_id" -> object : NewValueGetter<List<BroadObject>?> {
                override fun toRequestValue(newValue: List<BroadObject>?): Any? {
                    return newValue?.map { it.id }
                }

                override suspend fun getNewValue(): List<BroadObject> {
                    val list = property.value?.let { value ->
                        property.parseValue(value, List::class).also { property.parsedValue = it } as? List<BroadObject>
                    } ?: emptyList()
                    // The current list is handed to the pilot picker, and its result is resumed
                    // unchanged.
                    return suspendCoroutine {
                            selectMultiPilots(viewGroup.findFragment<Fragment>(), list) { result ->
                            it.resume(result)
                        }
                    }
                }

                override fun toPropertyValue(newValue: List<BroadObject>?): JSONObject {
                    return toPropertyValue(JSONArray(newValue?.map { toPropertyValue(it.toJson()) } ?: emptyList<JSONObject>()))
                }
            }
            // These keys pick from the options declared on the property itself
            "reappear_probability", "backlog_from", "backlog_type" -> SelectTypeNewValueGetter(property, viewGroup) {
                // Option entries that are not JSONObjects, or that fail toSelect, are dropped by
                // filterNotNull.
                property.options?.map {
                    (it as? JSONObject)?.toSelect()
                }?.filterNotNull() ?: emptyList()
            }
            "schedule_mode" -> {
                SelectTypeNewValueGetter(property, viewGroup) {
                    // These two fixed choices carry constant ids and localized labels.
                    listOf(
                        Select("5f058d96cb61cec3bc1ec701", "", stringRes(R.string.workload_schedule_mode_auto)),
                        Select("5f058d96cb61cec3bc1ec702", "", stringRes(R.string.workload_schedule_mode_manual))
                    )
                }
            }
            "archived" -> {
                // Yes and no are fixed choices with constant ids rather than booleans.
                SelectTypeNewValueGetter(property, viewGroup) {
                    listOf(
                        Select("5cd9350fe32f6d67d0060001", "", stringRes(R.string.yes)),
                        Select("5cd9350fe32f6d67d0060002", "", stringRes(R.string.no))
                    )
                }
            }
            else -> SelectTypeNewValueGetter(property, viewGroup) {
                // Same lookup as the explicit keys above, so any other key with declared options
                // still works.
                property.options?.map {
                    (it as? JSONObject)?.toSelect()
                }?.filterNotNull() ?: emptyList()
            }

        }
    }

    /**
     * Options are fetched from the repository when the selector asks for them; labels use name
     * here, while the current selection is labelled from text.
     */
    override fun state(): NewValueGetter<*> {
        return object : NewValueGetter<List<State>?> {
            override suspend fun getNewValue(): List<State> {
                val list = property.value?.let { value ->
                    property.parseValue(value, List::class).also { property.parsedValue = it } as? List<State>
                } ?: emptyList()
                val fragment = viewGroup.findFragment<Fragment>()
                val select = list.map {
                    Select(it.id, it.color, it.text)
                }
                return suspendCoroutine { continuation ->
                    fragment.selectCommons(CommonsSelectorAdapter(selected = select,
                            requestCollection = {
                                WorkloadRepository.getPropertyStateOptions().map {
                                    Select(it.id, it.color, it.name)
                                }
                            },
                            callback = {
                                it.map {
                                    State(it.id, it.name, it.color, 0, true)
                                }.let {
                                    continuation.resume(it)
                                }
                            }))
                }
            }

            override fun toRequestValue(newValue: List<State>?): Any? {
                // Unlike "state_type", state ids are sent as strings.
                return newValue?.map { it.id }
            }

            override fun toPropertyValue(newValue: List<State>?): JSONObject {
                return toPropertyValue(JSONArray(newValue?.map { toPropertyValue(it.toJson()) } ?: emptyList<JSONObject>()))
            }
        }
    }

    /**
     * Users are chosen from all users visible to authScope.
     */
    override fun userSelectorAdapter(): UserSelectorAdapter {
        return AllUserSelectorAdapter(authScope)
    }

    /**
     * Version choices are loaded from the repository through the single-select editor.
     */
    override fun versions(): NewValueGetter<*> {
        return SelectTypeNewValueGetter(property, viewGroup) {
            WorkloadRepository.getPropertyVersionOptions()
        }
    }

    /**
     * Only "man_hour_per_dimension_entity" gets the workload-specific number editor; every other
     * key uses the superclass default.
     */
    override fun number(): NewValueGetter<*> {
        return when(property.rawKey) {
            "man_hour_per_dimension_entity" -> {
                WorkloadNumberNewValueGetter(property, viewGroup)
            }
            else ->  {
                super.number()
            }
        }
    }

    /**
     * Tags follow the same select-and-suspend flow, but the current selection is labelled from
     * each tag's name.
     */
    override fun tags(): NewValueGetter<*> {
        return object : NewValueGetter<List<Tag>?> {
            override suspend fun getNewValue(): List<Tag> {
                val list = property.value?.let { value ->
                    property.parseValue(value, List::class).also { property.parsedValue = it } as? List<Tag>
                } ?: emptyList()
                val fragment = viewGroup.findFragment<Fragment>()
                val select = list.map {
                    Select(it.id, it.color, it.name)
                }
                return suspendCoroutine { continuation ->
                    fragment.selectCommons(CommonsSelectorAdapter(selected = select,
                            requestCollection = {
                                WorkloadRepository.getPropertyTagOptions().map {
                                    Select(it.id, it.color, it.name)
                                }
                            },
                            callback = {
                                it.map {
                                    // The third Tag field is always blank for tags picked here.
                                    Tag(it.id, it.name, "", it.color)
                                }.let {
                                    continuation.resume(it)
                                }
                            }))
                }
            }

            override fun toPropertyValue(newValue: List<Tag>?): JSONObject {
                return toPropertyValue(JSONArray(newValue?.map { toPropertyValue(it.toJson()) } ?: emptyList<JSONObject>()))
            }

            override fun toRequestValue(newValue: List<Tag>?): Any? {
                // Null stays null; otherwise only tag ids are sent.
                return newValue?.map { it.id }
            }
        }
    }

    /**
     * Iteration choices come from the repository through the single-select editor.
     */
    override fun iteration(): NewValueGetter<*> {
        return SelectTypeNewValueGetter(property, viewGroup) {
            WorkloadRepository.getPropertyIterationOptions()
        }
    }

    /**
     * Kanban choices are loaded from the repository the same way.
     */
    override fun kanban(): NewValueGetter<*> {
        return SelectTypeNewValueGetter(property, viewGroup) {
            WorkloadRepository.getPropertyKanbanOptions()
        }
    }

    /**
     * Progress is edited as a plain number, with no workload-specific handling.
     */
    override fun progress(): NewValueGetter<*> {
        return NumberNewValueGetter(property, viewGroup)
    }

}
