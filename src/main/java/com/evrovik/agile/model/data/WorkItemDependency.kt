/*
 * Turns a dependency answer into Dependency rows for one work item, and then groups those rows
 * into pre-task and rear-task lists. parseJsonToDependency first collects relation maps, work item
 * types and states from the references section into local lists. It then builds one Dependency per
 * value entry, finding that entry's relation, type and state in those lists through the three
 * private helpers. Every lookup falls back to empty strings, zero, false or null when nothing
 * matches. parseDependencyListToWithGroup takes the parsed list and splits it by isPre.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.model.data.PropertyDate
import com.evrovik.base.model.data.State
import com.evrovik.base.model.data.toPropertyDate
import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

fun parseJsonToDependency(workItemId: String, jsonObject: JSONObject): MutableList<Dependency> {
    val list = mutableListOf<Dependency>()
    val relations = mutableListOf<HashMap<String, Any?>>()
    val workItemTypes = mutableListOf<WorkItemType>()
    val states = mutableListOf<State>()

    Parser(ParserData(JsonDsl(), jsonObject)).apply {
        "references" {
            get("relations") {

                // Copies every key of the current relation object into its own map, so that later
                // matching can check any field and not only the known ones.
                val hashMap = hashMapOf<String, Any?>()
                currentJson().keys().forEach { key ->
                    compareTo(key) { value ->
                        hashMap[key] = value
                    }
                }

                relations.add(hashMap)
            }
            get("work_item_types") {
                workItemTypes.add(currentJson().toWorkItemType())
            }
            get("states") {
                // Missing fields become empty strings or zero, and selectable is true only when
                // the value is exactly 1.
                val id = directReturn<String>("_id") ?: ""
                val name = directReturn<String>("name") ?: ""
                val color = directReturn<String>("color") ?: ""
                val type = directReturn<Int>("type") ?: 0
                val selectable = (directReturn<Int>("selectable") ?: 0) == 1

                val state = State(id, name, color, type, selectable)

                states.add(state)
            }
        }
        get("value") {
            // start and due stay null when the entry has no such object.
            val startDate = Var<PropertyDate>()
            val dueDate = Var<PropertyDate>()

            "start" {
                startDate.value = currentJson().toPropertyDate()
            }
            "due" {
                dueDate.value = currentJson().toPropertyDate()
            }

            val dependencyId = directReturn<String>("_id") ?: ""

            // When a relation's origin_id equals this entry's id, isPre is true and the entry
            // lands in the PRE_TASK group; when only its target_id matches, isPre is false.
            val isPre = getIsPreAndDependencyType(relations, dependencyId).first
            val dependencyType = getIsPreAndDependencyType(relations, dependencyId).second

            val stateId = directReturn<String>("state_id") ?: ""

            val title = directReturn<String>("title") ?: ""
            val identifier = directReturn<String>("whole_identifier") ?: ""
            // depType, relationId, originId and targetId fall back to 0 or empty when no relation
            // mentions this id.
            val depType = dependencyType?.dependencyType ?: 0
            val type = directReturn<String>("type") ?: ""
            // icon and color come from the work item type whose id equals this entry's type
            // string.
            val icon = getIconAndColor(workItemTypes, directReturn<String>("type") ?: "").first
            val color = getIconAndColor(workItemTypes, directReturn<String>("type") ?: "").second
            val relationId = dependencyType?.id ?: ""
            val originId = dependencyType?.originId ?: ""
            val targetId = dependencyType?.targetId ?: ""
            // State name and color come from the states gathered under references, matched by
            // state_id.
            val state = getState(states,stateId).first
            val stateColor = getState(states,stateId).second
            list.add(
                Dependency(
                    id = dependencyId,
                    title = title,
                    wholeIdentifier = identifier,
                    isPre = isPre,
                    dependencyType = depType,
                    start = startDate.value,
                    due = dueDate.value,
                    type = type,
                    icon = icon,
                    color = color,
                    workItemId = workItemId,
                    relationId = relationId,
                    originId = originId,
                    targetId = targetId,
                    stateId = stateId,
                    stateName = state,
                    stateColor = stateColor
                )
            )
        }
    }

    return list
}

/**
 * Scans every relation and compares the search id with the string form of each value. On a hit,
 * isPre records whether the matching key was origin_id, and the relation is rebuilt; a later hit
 * overwrites an earlier one. Example: relation {origin_id: "a", target_id: "b"} searched with "b"
 * gives (false, Relation(originId = "a", targetId = "b")).
 */
private fun getIsPreAndDependencyType(
    list: List<HashMap<String, Any?>>,
    value: String
): Pair<Boolean, Relation?> {
    val isPre = Var<Boolean>()
    val type = Var<Relation>()
    list.forEach { map ->
        val dependencyType = Var<Int>()
        val dependencyId = Var<String>()
        val originId = Var<String>()
        val targetId = Var<String>()
        map["dependency_type"]?.let {
            // The answer's numbers arrive as Double (it is read through a Gson map); an id field that
            // is not a String throws.
            dependencyType.value = (it as Number).toInt()
        }
        map["_id"]?.let {
            dependencyId.value = it as String
        }
        map["origin_id"]?.let {
            originId.value = it as String
        }
        map["target_id"]?.let {
            targetId.value = it as String
        }
        // Any key can match, including _id itself, and in that case isPre is false.
        map.forEach { (key, v) ->
            if (value == "${v}") {
                isPre.value = WorkItemDependencyType.PRE_TASK.fieldName == key

                type.value =
                    Relation(
                        dependencyType = dependencyType.value ?: 0,
                        originId = originId.value ?: "",
                        targetId = targetId.value ?: "",
                        id = dependencyId.value ?: ""
                    )
            }
        }
    }

    // With no hit the result is (false, null).
    return Pair(isPre.value ?: false, type.value)
}

/**
 * Searches the types by id; the last match wins, and an unknown type gives two empty strings.
 */
private fun getIconAndColor(
    list: List<WorkItemType>,
    value: String
): Pair<String, String> {
    val icon = Var<String>()
    val color = Var<String>()
    list.forEach {
        if (value == it.id) {
            icon.value = it.icon
            color.value = it.color
        }
    }

    return Pair(icon.value ?: "", color.value ?: "")
}

/**
 * Same search over states, returning the name and color, or empty strings when state_id is
 * unknown.
 */
private fun getState(
    list: List<State>,
    value: String
): Pair<String, String> {
    val state = Var<String>()
    val color = Var<String>()
    list.forEach {
        if (value == it.id) {
            state.value = it.name
            color.value = it.color
        }
    }

    return Pair(state.value ?: "", color.value ?: "")
}

/**
 * Keeps input order inside each group. The pre-task group comes before the rear-task group, and an
 * empty group is left out, so the result holds zero, one or two groups.
 */
fun parseDependencyListToWithGroup(list: List<Dependency>): List<WorkItemDependencyWithGroup> {
    val withGroup = mutableListOf<WorkItemDependencyWithGroup>()
    val preTask = mutableListOf<Dependency>()
    val rearTask = mutableListOf<Dependency>()
    list.forEach {
        if (it.isPre) {
            preTask.add(it)
        } else {
            rearTask.add(it)
        }
    }
    if (preTask.isNotEmpty()) {
        val groupWithPreTask = WorkItemDependencyWithGroup(
            WorkItemDependencyType.PRE_TASK.title,
            WorkItemDependencyType.PRE_TASK.fieldName,
            preTask
        )
        withGroup.add(groupWithPreTask)
    }

    if (rearTask.isNotEmpty()) {
        val groupWithRearTask = WorkItemDependencyWithGroup(
            WorkItemDependencyType.REAR_TASK.title,
            WorkItemDependencyType.REAR_TASK.fieldName,
            rearTask
        )

        withGroup.add(groupWithRearTask)
    }

    return withGroup
}
