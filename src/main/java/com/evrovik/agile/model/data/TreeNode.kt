/*
 * Converts between JSON objects with snake_case keys and two tree models, phase nodes and parent
 * plans. Both readers wrap the object in a fresh elnonia Parser and pull each field by key, and
 * parent plans can be written back under the same keys.
 */
package com.evrovik.agile.model.data

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

/**
 * A null result for id, type, title or group becomes an empty string, and a null position becomes
 * 0. Only parent_id is passed through unchanged, so it may stay null.
 */
fun JSONObject.toPhaseTreeNodeData(): PhaseTreeNode {
    val parser = Parser(ParserData(JsonDsl(), this))
    return PhaseTreeNode(
        parser.operation.directReturn("_id") ?: "",
        parser.operation.directReturn("parent_id"),
        parser.operation.directReturn("type_id") ?: "",
        parser.operation.directReturn("title") ?: "",
        parser.operation.directReturn("position") ?: 0,
        parser.operation.directReturn("real_type_group") ?: "",
    )
}

/**
 * Same defaulting as above: every field except parentId falls back to an empty string.
 */
fun JSONObject.toParentPlan(): ParentPlan {
    val parser = Parser(ParserData(JsonDsl(), this))
    return ParentPlan(
        id = parser.operation.directReturn("_id") ?: "",
        title = parser.operation.directReturn("title") ?: "",
        parentId = parser.operation.directReturn("parent_id"),
        icon = parser.operation.directReturn("icon") ?: "",
        color = parser.operation.directReturn("color") ?: "",
    )
}

/**
 * Uses exactly the key names that toParentPlan reads.
 */
fun ParentPlan.toTreeNodeJson(): JSONObject {
    return JSONObject(
        mapOf(
            "_id" to id,
            "title" to title,
            "parent_id" to parentId,
            "icon" to icon,
            "color" to color
        )
    )
}
