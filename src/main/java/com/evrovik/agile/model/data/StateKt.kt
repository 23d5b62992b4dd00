/*
 * Converts between a JSONObject and a State, and maps a State's numeric type to a StateType.
 * toJson writes the same four keys that toState reads.
 */
package com.evrovik.agile.model.data

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONObject

fun JSONObject.toState(): State {
    val data = ParserData(JsonDsl(), this)
    val p = Parser(data)
    // Only _id is required and throws when absent; the other keys fall back to an empty string or
    // 0.
    val id = p.operation.directReturn("_id", String::class) ?: throw Exception("state没有id")
    val name = p.operation.directReturn("name", String::class) ?: ""
    val color = p.operation.directReturn("color", String::class) ?: ""
    // The value is read as an Int, so a fractional value is truncated.
    val type = p.operation.directReturn("type", Int::class) ?: 0

    return State(
        id,
        name,
        color,
        type
    )
}

fun State.toJson(): JSONObject {
    val stateJson = JSONObject()
    stateJson.put("_id", this.id)
    stateJson.put("name", this.name)
    stateJson.put("color", this.color)
    stateJson.put("type", this.type)
    return stateJson
}

fun State.getStateType(): StateType {
    return when {
        this.type == StateType.PENDING.key -> StateType.PENDING
        this.type == StateType.IN_PROGRESS.key -> StateType.IN_PROGRESS
        this.type == StateType.COMPLETED.key -> StateType.COMPLETED
        // Any type outside 1 to 4, such as the default 0 from toState, also maps to CLOSE.
        this.type == StateType.CLOSE.key -> StateType.CLOSE
        else -> StateType.CLOSE
    }
}
