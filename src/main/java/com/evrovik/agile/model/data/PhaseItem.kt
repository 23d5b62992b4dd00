/*
 * Builds a PhaseItem from a JSON object that has a "references" section and a "value" section. The
 * references are read first, collecting phase types, the project and parent entries into local
 * holders. The value section then reads the item's own fields and resolves its phase type and
 * parent by id against those collected lists. Missing strings become empty, missing numbers become
 * zero, and start, due, project, phase type and parent stay null when they are absent or
 * unmatched.
 */
package com.evrovik.agile.model.data

import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

fun parseJsonToPhaseItem(jsonObject: JSONObject): PhaseItem? {
    // Stays unset unless the "value" block runs and assigns it, in which case the function returns
    // null.
    val phaseItem = Var<PhaseItem>()
    Parser(ParserData(JsonDsl(), jsonObject)).apply {
        val phaseItemProject = Var<PhaseItemProject>()
        val phaseType = Var<PhaseType>()
        val phaseTypeList = mutableListOf<PhaseType>()
        val parentList = mutableListOf<Parent>()
        // Must come before the "value" block, because the phase type and parent lookups there read
        // the lists filled here and would otherwise find nothing.
        invoke("references") {
            get("phase_types") { phaseTypeList += currentJson().toPhaseType() }
            invoke("project") {
                // Each missing project field falls back to an empty string, and is_archived falls
                // back to 0.
                phaseItemProject.value =
                    PhaseItemProject(
                        id = operation.directReturn("_id", String::class) ?: "",
                        name = operation.directReturn("name", String::class) ?: "",
                        identifier = operation.directReturn("identifier", String::class) ?: "",
                        permissions = operation.directReturn("permissions", String::class) ?: "",
                        color = operation.directReturn("color", String::class) ?: "",
                        icon = operation.directReturn("icon", String::class) ?: "",
                        templateType = operation.directReturn("template_type", String::class) ?: "",
                        isArchived = operation.directReturn("is_archived", Int::class) ?: 0,
                        namePinyin = operation.directReturn("name_pinyin", String::class) ?: "",
                    )
            }
            get("parents") {
                parentList += Parent(
                    id = operation.directReturn("_id", String::class) ?: "",
                    title = operation.directReturn("title", String::class) ?: "",
                    typeId = operation.directReturn("type_id", String::class) ?: "",
                    identifier = operation.directReturn("identifier", Int::class) ?: 0,
                )
            }
        }
        invoke("value") {
            // Left null when the JSON has no "start" entry, so PhaseItem.start may be null; due
            // below works the same way.
            val start = Var<Date>()
            invoke("start") {
                start.value =
                    Date(
                        date = operation.directReturn("date", Long::class) ?: 0L,
                        withTime = operation.directReturn("with_time", Long::class) ?: 0L
                    )
            }
            val due = Var<Date>()
            invoke("due") {
                due.value =
                    Date(
                        date = operation.directReturn("date", Long::class) ?: 0L,
                        withTime = operation.directReturn("with_time", Long::class) ?: 0L
                    )
            }
            // Unlike start and due, a missing relation total is replaced below with all-zero
            // counts rather than left null.
            val relationTotal = Var<RelationTotal>()
            invoke("relation_total") {
                relationTotal.value =
                    RelationTotal(
                        deliverable = operation.directReturn("deliverable", Int::class)
                            ?: 0,
                        children = operation.directReturn("children", Int::class) ?: 0,
                        workItem = operation.directReturn("work_item", Int::class)
                            ?: 0
                    )
            }
            val phaseTypeId = operation.directReturn("type_id", String::class) ?: ""
            // For example, with phase_types holding ids t1 and t2 and type_id t2, this yields the
            // t2 entry; an id not in the list yields null.
            phaseType.value = findPhaseType(phaseTypeList, phaseTypeId)
            // Read once and used both as the stored parentId and as the lookup key, so the two
            // always agree.
            val parentId = operation.directReturn("parent_id", String::class) ?: ""
            phaseItem.value =
                PhaseItem(
                    id = operation.directReturn("_id", String::class) ?: "",
                    title = operation.directReturn("title", String::class) ?: "",
                    start = start.value,
                    due = due.value,
                    progress = operation.directReturn("progress", Float::class) ?: 0f,
                    projectId = operation.directReturn("project_id", String::class) ?: "",
                    relationTotal = relationTotal.value ?: RelationTotal(0, 0, 0),
                    assignee = operation.directReturn("assignee", String::class),
                    identifier = operation.directReturn("identifier", Int::class) ?: 0,
                    project = phaseItemProject.value,
                    phaseType = phaseType.value,
                    commentCount = operation.directReturn("comment_count", Int::class) ?: 0,
                    typeId = operation.directReturn("type_id", String::class) ?: "",
                    parentId = parentId,
                    parent = findParent(parentList, parentId)
                )
        }
    }
    return phaseItem.value
}

/**
 * Linear scan that returns the first phase type whose id equals phaseTypeId, or null when none
 * matches or the list is empty.
 */
private fun findPhaseType(phaseTypeList: List<PhaseType>, phaseTypeId: String): PhaseType? {
    if (phaseTypeList.isEmpty()) {
        return null
    }
    phaseTypeList.forEach {
        if (it.id == phaseTypeId) {
            return it
        }
    }
    return null
}

/**
 * Returns the first parent whose id equals parentId, or null; with duplicate ids the earlier entry
 * wins.
 */
private fun findParent(parentList: List<Parent>, parentId: String): Parent? {
    val parent = Var<Parent>()
    run breaking@{
        parentList.forEach {
            if (it.id == parentId) {
                parent.value = it
                // Returning to the breaking label leaves the run block, which ends the forEach at
                // the first match instead of scanning the rest.
                return@breaking
            }
        }
    }
    return parent.value
}

/**
 * Parsed phase entry; start, due, project, phaseType and parent are nullable because the parser
 * leaves them unset when the JSON lacks them or no id matches.
 */
data class PhaseItem(
    val id: String,
    val title: String,
    val start: Date?,
    val due: Date?,
    val progress: Float,
    val projectId: String,
    val relationTotal: RelationTotal,
    val assignee: String?,
    val identifier: Int,
    val project: PhaseItemProject?,
    val phaseType: PhaseType?,
    val commentCount: Int,
    val typeId: String,
    val parentId: String?,
    var parent: Parent?
)
