/*
 * Builds a Milestone from a JSON object through the Parser DSL. The parent is read only after
 * "parent_ids" turns out to be an array. Missing fields are given fixed defaults.
 */
@file:JvmName("MilestoneKt")

package com.evrovik.agile.model.data

import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toMilestone(): Milestone = Parser(ParserData(JsonDsl(), this)).run {
    var due: Date? = null
    "due" { due = currentJson().toDate() }
    var parent: Parent? = null
    var hasParent = false
    // only a JSON array under "parent_ids" marks the milestone as having a parent
    "parent_ids".compareTo {
        when (it) {
            is JSONArray -> hasParent = true
        }
    }
    // Stays null unless "parent_ids" held an array and the "parent_id" block then assigns it.
    var parentId: String? = null
    if (hasParent) {
        "parent_id" { parentId = currentJson().toString() }
        "parent" {
            parent = Parent(
                    operation.directReturn("_id") ?: "",
                    operation.directReturn("title") ?: "",
                    operation.directReturn("type_id") ?: "",
                    operation.directReturn("identifier") ?: 0
            )
        }
    }

    // Defaults are empty strings for text, 0f for progress, and Date(0, 0) when due was never set.
    Milestone(
            operation.directReturn("_id") ?: "",
            operation.directReturn("title") ?: "",
            operation.directReturn("type_id") ?: "",
            operation.directReturn("progress") ?: 0f,
            parentId,
            operation.directReturn("assignee") ?: "",
            due ?: Date(0, 0)
    )
}
