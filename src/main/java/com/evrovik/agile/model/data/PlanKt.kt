/*
 * Turns JSON objects into phases, dates and phase types, and arranges a flat phase list into a
 * tree of plans. parsePhaseListJson first collects the phase types under "references", then reads
 * each phase under "value"/"phases" with toPhase. toPhase looks up each phase's icon and color by
 * its type id in that list. parsePhasesToPlanTree takes phases without a parent as roots and
 * recursively attaches every phase whose parentId equals a plan's id. Missing fields fall back to
 * empty strings, zero or Date(0, 0).
 */
package com.evrovik.agile.model.data

import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

/**
 * Copies a phase into a Plan with no children and turns a null assignee into an empty string.
 */
fun Phase.toPlan() = Plan(
    id = id,
    title = title,
    assignee = assignee ?: "",
    parentId = parentId,
    typeId = typeId,
    icon = icon,
    color = color,
    progress = progress,
    start = start,
    due = due,
    children = mutableListOf()
)

fun JSONObject.toDate(): Date {
    val parser = Parser(ParserData(JsonDsl(), this))
    // A missing "date" or "with_time" reads as 0, so an object with neither gives Date(0, 0).
    val date = parser.operation.directReturn("date", Long::class) ?: 0L
    val withTime = parser.operation.directReturn("with_time", Long::class) ?: 0L
    return Date(date, withTime)
}

// Returns (color, icon) of the phase type with the given id, or empty strings if none matches.
private fun getIconAndColor(phaseTypes: List<PlanType>, typeId: String): Pair<String, String> {
    phaseTypes.forEach {
        if (typeId == it.id) {
            return Pair(it.color, it.icon)
        }
    }
    return Pair("", "")
}

fun JSONObject.toPhase(projectId: String, phaseTypes: List<PlanType>): Phase {
    val parser = Parser(ParserData(JsonDsl(), this))
    val mStart: Var<Date?> = Var()
    parser.invoke("start") { mStart.value = currentJson().toDate() }
    val mDue: Var<Date?> = Var()
    parser.invoke("due") { mDue.value = currentJson().toDate() }

    val typeId = parser.operation.directReturn("type_id", String::class) ?: ""
    val id = parser.operation.directReturn("_id", String::class) ?: ""
    // Unlike the other strings, parentId stays null when absent, and null is what marks a root in
    // parsePhasesToPlanTree.
    val parentId = parser.operation.directReturn("parent_id", String::class)
    val title = parser.operation.directReturn("title", String::class) ?: ""
    val assignee = parser.operation.directReturn("assignee", String::class) ?: ""
    // The pair is (color, icon), so second is the icon and first is the color. An unknown typeId
    // leaves both empty.
    val iconAndColor = getIconAndColor(phaseTypes, typeId)
    val icon = iconAndColor.second
    val color = iconAndColor.first
    val progress = parser.operation.directReturn("progress", Float::class) ?: 0f
    val start = mStart.value ?: Date(0L, 0L)
    val due = mDue.value ?: Date(0L, 0L)
    return Phase(id, parentId, title, assignee, typeId, icon, color, progress, start, due, projectId)
}

fun parsePhaseListJson(projectId: String, jsonObject: JSONObject): List<Phase> {
    val phaseList = mutableListOf<Phase>()
    val phaseTypeList = mutableListOf<PlanType>()

    val parser = Parser(ParserData(JsonDsl(), jsonObject))

    // This block runs before the "value" block because phaseTypeList must be filled before toPhase
    // reads it; otherwise every phase would get an empty icon and color.
    parser.invoke("references") {
        get("phase_types") {
            val phaseType = PlanType(
                id = operation.directReturn("_id", String::class) ?: "",
                icon = operation.directReturn("icon", String::class) ?: "",
                color = operation.directReturn("color", String::class) ?: "",
                name = operation.directReturn("name", String::class) ?: ""
            )
            phaseTypeList.add(phaseType)
        }
    }

    parser.invoke("value") {
        get("phases") {
            val phase = currentJson().toPhase(projectId, phaseTypeList)
            phaseList.add(phase)
        }
    }
    return phaseList
}

/**
 * For example, phases A (no parent), B (parent A) and C (parent B) give one root A whose child B
 * holds C.
 */
fun parsePhasesToPlanTree(phases: List<Phase>): List<Plan> {
    val planList = mutableListOf<Plan>()

    phases.forEach {
        if (it.parentId == null) {
            planList.add(
                Plan(
                    id = it.id,
                    title = it.title,
                    assignee = it.assignee ?: "",
                    parentId = it.parentId,
                    typeId = it.typeId,
                    icon = it.icon,
                    color = it.color,
                    progress = it.progress,
                    start = it.start,
                    due = it.due,
                    children = mutableListOf()
                )
            )
        }
    }

    // Children are attached only after all roots are collected, and each lookup scans the whole
    // phase list.
    planList.forEach {
        it.children.addAll(getPlanChildren(phases, it.id))
    }
    return planList
}

/**
 * Each recursion level scans every phase. A phase whose parentId matches no reachable plan never
 * enters the tree. Phases whose parent ids form a loop can't be reached from a root, so the
 * recursion ends.
 */
private fun getPlanChildren(phases: List<Phase>, parentId: String): List<Plan> {
    val list = mutableListOf<Plan>()
    phases.forEach {
        if (it.parentId == parentId) {
            list.add(
                Plan(
                    id = it.id,
                    title = it.title,
                    assignee = it.assignee ?: "",
                    parentId = it.parentId,
                    typeId = it.typeId,
                    icon = it.icon,
                    color = it.color,
                    progress = it.progress,
                    start = it.start,
                    due = it.due,
                    children = mutableListOf()
                )
            )
        }
    }
    list.forEach {
        it.children.addAll(getPlanChildren(phases, it.id))
    }
    return list
}


/**
 * Absent numeric fields default to 0 and absent strings to empty.
 */
fun JSONObject.toPhaseType(): PhaseType {
    val parser = Parser(ParserData(JsonDsl(), this))
    return PhaseType(
        id = parser.operation.directReturn("_id", String::class) ?: "",
        color = parser.operation.directReturn("color", String::class) ?: "",
        icon = parser.operation.directReturn("icon", String::class) ?: "",
        isSystem = parser.operation.directReturn("is_system", Int::class) ?: 0,
        name = parser.operation.directReturn("name", String::class) ?: "",
        scheduleModel = parser.operation.directReturn("schedule_mode", Int::class) ?: 0,
        team = parser.operation.directReturn("team", String::class) ?: "",
        updatedAt = parser.operation.directReturn("updated_at", Long::class) ?: 0L,
        updatedBy = parser.operation.directReturn("updated_by", String::class) ?: ""
    )
}
