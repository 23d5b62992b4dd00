/*
 * Builds the grouped property lists that a work item detail pager shows, all derived from the
 * detail view model's workItemWithProps LiveData. The JSON in the item's "reference" property
 * supplies property bindings and property groups. These decide which properties land in the
 * layout-1 group and which custom groups appear. groupSortedBy publishes the display order of
 * group ids. Fixed-id groups for plan, iteration, release, workload and basic info are built
 * separately from hardcoded property keys. Two permission LiveData values decide whether
 * attachments and workload can be changed.
 */
package com.evrovik.agile.detail.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.evrovik.agile.AgilePermission
import com.evrovik.agile.R
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.agile.model.data.WorkItemProperty
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.get
import com.evrovik.base.model.data.getByKey
import com.evrovik.base.network.currentJson
import com.evrovik.base.property.PropertyWithGroup
import com.evrovik.base.tools.stringRes
import com.elnonia.common.Default
import com.elnonia.common.arch.livedata.combine
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.RecyclerViewViewModel
import com.elnonia.ui.recyclerview.group.MultiGroupDataItem
import com.elnonia.ui.recyclerview.group.toGroup
import com.elnonia.ui.recyclerview.group.toMultiGroup

import java.util.UUID

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.createType
import kotlin.reflect.full.functions
import kotlin.reflect.full.isSubtypeOf

import org.json.JSONObject

/**
 * Looks up the function annotated with [Default] in the companion object of [T]
 * and returns the instance it creates.
 */
private inline fun <reified T : Any> default(): T {
    // Scans every function of T's companion, so a class without a companion falls straight through
    // to the exception below.
    T::class.companionObject?.functions?.forEach { function ->
        function.annotations.forEach { annotation ->
            if (annotation.annotationClass == Default::class && function.returnType.isSubtypeOf(T::class.createType())) {
                // Only the first matching function is used, and it is invoked with the companion
                // instance as its receiver.
                return function.call(T::class.companionObjectInstance) as T
            }
        }
    }
    // Reached when no companion function both carries Default and returns a subtype of T.
    throw Exception("cannot find default by ${T::class.qualifiedName}")
}

/**
 * The RecyclerViewViewModel delegate is resolved by reflection once, when this view model is
 * constructed.
 */
class PropertyPagerViewModel(detailViewModel: WorkItemDetailViewModel) : ViewModel(), RecyclerViewViewModel by default<RecyclerViewViewModel>() {
    /**
     * The normal and attachment group ids are random per instance, because no property_groups
     * entry can refer to them.
     */
    private val normalGroupId = randomId()
    val attachmentGroupId = randomId()
    /**
     * These fixed ids are compared with the "_id" values in the reference's property_groups, so
     * they must match that data exactly.
     */
    val sprintGroupId = "5cb9466afda1ce4ca0007003"
    val phaseGroupId = "5cb9466afda1ce4ca0007004"
    val publishGroupId = "5cb9466afda1ce4ca0007005"
    val workloadGroupId = "5cb9466afda1ce4ca0007007"
    private val basicGroupId = "5cb9466afda1ce4ca0007008"
    private val systemGroupIds = listOf(sprintGroupId, phaseGroupId, publishGroupId, workloadGroupId, basicGroupId)

    /**
     * Starts empty and is filled only after propertyGroups has parsed a reference.
     */
    val groupSortedBy = MutableLiveData(emptyList<String>())

    /**
     * The double-bang throws if workItemWithProps emits null.
     */
    private val reference = detailViewModel.workItemWithProps.map { it!!.get("reference")?.value }

    /**
     * Emits nothing until both the work item and the reference are non-null. The value is posted,
     * so observers receive it asynchronously.
     */
    private val propertyBindings = combine(detailViewModel.workItemWithProps, reference) { workItemWithProps, reference ->
        workItemWithProps?.let {
            reference?.let {
                val propertyBindings = mutableListOf<Pair<String, Int>>()
                Parser(ParserData(JsonDsl(), reference)).get("property_bindings") {
                    // A binding without a property_key becomes an empty key, and one without a
                    // layout counts as layout 1.
                    val propertyKey = directReturn<String>("property_key") ?: ""
                    val layout = directReturn<Int>("layout") ?: 1
                    propertyBindings.add(propertyKey to layout)
                }
                postValue(propertyBindings)
            }
        }
    }

    val normalGroup = combine(detailViewModel.workItemWithProps, propertyBindings) { workItemWithProps, propertyBindings ->
        workItemWithProps?.let {
            propertyBindings?.let {
                // Only bindings with layout 1 go into the normal group, which is shown under the
                // basic info title.
                val propertiesWithGroup = PropertyWithGroup(stringRes(com.evrovik.base.R.string.basic_info), filterPropertiesByLayout(workItemWithProps, propertyBindings,1))
                postValue(propertiesWithGroup)
            }
        }
    }.toGroup(normalGroupId)

    /**
     * Walks property_groups in order, so the group order in groupSortedBy follows the reference
     * JSON.
     */
    val propertyGroups = combine(detailViewModel.workItemWithProps, reference) { workItemWithProps, reference ->
        workItemWithProps?.let {
            reference?.let {

                val groupIds = arrayListOf<String>()

                val propertyGroupWithGroups = mutableListOf<MultiGroupDataItem>()
                val parser = Parser(ParserData(JsonDsl(), reference))
                val propertyBindingJsonList = arrayListOf<JSONObject>()
                // All bindings are collected first so that each group below can look up its own
                // bindings by group_id.
                parser.get("property_bindings") {
                    propertyBindingJsonList.add(currentJson())
                }
                parser.get("property_groups") {
                    val propertyGroupId = directReturn<String>("_id") ?: ""
                    // This reads as (value ?: 0) == 1, so a missing is_visible counts as hidden.
                    val visible = directReturn<Int>("is_visible") ?: 0 == 1
                    // For example, bindings {group_id g, key a} and {group_id h, key b} give [a]
                    // for group g.
                    val bindingPropertiesRawKeys = propertyBindingJsonList.filter {
                        propertyGroupId == Parser(ParserData(JsonDsl(), it)).directReturn<String>("group_id") ?: ""
                    }.map {
                        Parser(ParserData(JsonDsl(), it)).directReturn<String>("property_key") ?: ""
                    }

                    val properties = workItemWithProps.properties.filter {
                        it.rawKey in bindingPropertiesRawKeys
                    }
                    if (visible) {
                        val groupName = directReturn<String>("name") ?: ""
                        // Visible system groups only contribute their id to the order, because
                        // their content comes from the dedicated LiveData fields below.
                        if (propertyGroupId in systemGroupIds) {
                            groupIds.add(propertyGroupId)
                        } else {
                            // A visible custom group is shown, and placed in the order, only if at
                            // least one property is bound to it.
                            if (bindingPropertiesRawKeys.isNotEmpty()) {
                                groupIds.add(propertyGroupId)
                                propertyGroupWithGroups.add(MultiGroupDataItem(propertyGroupId, PropertyWithGroup(groupName, properties.toList())))
                            }
                        }
                    }
                }
                postValue(propertyGroupWithGroups)

                // The normal and attachment groups always come first. For example, visible groups
                // [sprint, custom X] give [normal, attachment, sprint, X].
                val sortedBy = mutableListOf(normalGroupId, attachmentGroupId)
                sortedBy.addAll(groupIds)
                groupSortedBy.postValue(sortedBy)
            }
        }
    }.toMultiGroup()

    /**
     * The plan group holds only the property whose raw key is "phase".
     */
    val phaseGroup = detailViewModel.workItemWithProps.map {
        PropertyWithGroup(stringRes(R.string.plan), it.properties.filter {
            val keys = arrayListOf("phase")
            it.rawKey in keys
        })
    }.toGroup(phaseGroupId)

    val sprintGroup = detailViewModel.workItemWithProps.map {
        PropertyWithGroup(stringRes(R.string.iteration), it.properties.filter {
            val keys = arrayListOf("iteration", "sprint_state")
            it.rawKey in keys
        })
    }.toGroup(sprintGroupId)

    val publishGroup = detailViewModel.workItemWithProps.map {
        PropertyWithGroup(stringRes(R.string.release), it.properties.filter {
            val keys = arrayListOf("version", "version_state")
            it.rawKey in keys
        })
    }.toGroup(publishGroupId)

    val basicGroup = detailViewModel.workItemWithProps.map {
        val properties = mutableListOf<WorkItemProperty>()
        // project_id is placed first. The creator and updater fields follow it, sorted by their
        // display name rather than by key.
        properties.addAll(it.properties.filter { it.rawKey == "project_id" })
        properties.addAll(it.properties.filter {
            val keys = arrayListOf("created_by", "created_at", "updated_by", "updated_at")
            it.rawKey in keys
        }.sortedBy { it.name })
        PropertyWithGroup(stringRes(com.evrovik.base.R.string.basic_info), properties)
    }.toGroup(basicGroupId)

    val attachmentPermission = detailViewModel.workItemWithProps.map {
        val permissions = it.workItem.permissions
        // Parses the "type" property value into a WorkItemType and stores it in parsedValue as a
        // side effect. A missing or non-type value yields null.
        val type = it.properties.getByKey("type")?.run {
            value?.let { value -> parseValue(value, WorkItemType::class).also { parsedValue = it } } as? WorkItemType
        }
        val isDeleted = it.workItem.isDeleted
        (when (type?.group) {
            WorkItemType.Group.REQUIREMENT -> AgilePermission.BACKLOG_CHANGE_ATTACHMENT.isPermitted(permissions)
            WorkItemType.Group.TASK -> AgilePermission.TASK_CHANGE_ATTACHMENT.isPermitted(permissions)
            WorkItemType.Group.BUG -> AgilePermission.DEFECT_CHANGE_ATTACHMENT.isPermitted(permissions)
            WorkItemType.Group.ISSUE -> AgilePermission.ISSUE_CHANGE_ATTACHMENT.isPermitted(permissions)
            WorkItemType.Group.PLAN -> AgilePermission.PLAN_CHANGE_ATTACHMENT.isPermitted(permissions)
            else -> false
        }) && isDeleted == false
    }


    /**
     * Registering workload needs the WORKLOAD_REGISTER permission and an item that is not deleted.
     */
    val workloadPermission = detailViewModel.workItemWithProps.map {
        AgilePermission.WORKLOAD_REGISTER.isPermitted(it.workItem.permissions) && it.workItem.isDeleted == false
    }

    private fun randomId() = UUID.randomUUID().toString()

    /**
     * Keeps the properties bound with the given layout, ordered by the work item's sorted property keys.
     */
    private fun filterPropertiesByLayout(
        workItemWithProps: WorkItemWithProps,
        bindings: List<Pair<String, Int>>,
        layout: Int
    ): List<WorkItemProperty> {
        // The key order comes from the work item's comma-separated sortedPropertyKey string.
        val sortedKeys = sortedPropertyKeys(workItemWithProps.workItem)
        // For example, bindings [(a,1),(b,2),(c,1)] with the key order "c,a" give [c, a]. A key
        // absent from the order has index -1, so it sorts first.
        return workItemWithProps.properties.filter { property ->
            property.rawKey in bindings.filter { it.second == layout }.map { it.first }
        }.sortedBy { sortedKeys.indexOf(it.rawKey) }
    }

    /**
     * Splits on commas only, so any whitespace around a key stays part of that key.
     */
    private fun sortedPropertyKeys(workItem: WorkItem): List<String> = workItem.sortedPropertyKey.split(",")
}
