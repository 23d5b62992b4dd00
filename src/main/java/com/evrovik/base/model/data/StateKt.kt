/*
 * Converts State to and from JSONObject and builds the empty Property for the state_id field.
 * toJson writes the same keys that toState reads, with selectable as 1 or 0, so a state survives a
 * round trip.
 */
@file:JvmName("StateKt")

package com.evrovik.base.model.data

import com.evrovik.base.R
import com.evrovik.base.tools.stringRes
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONObject

fun emptyStateProperty() = Property(
    "state_id",
    stringRes(R.string.state),
    "state_id",
    "state_id",
    14,
    "",
    ""
)

fun JSONObject.toState(): State {
    val parser = Parser(ParserData(JsonDsl(), this))
    // A missing _id throws an exception, while every other field falls back to an empty string or
    // 0.
    val id = parser.operation.directReturn("_id", String::class)
        ?: throw Exception("state没有id")
    val name = parser.operation.directReturn("name", String::class) ?: ""
    val color = parser.operation.directReturn("color", String::class) ?: ""
    val type = parser.operation.directReturn("type", Int::class) ?: 0
    // "selectable" is stored as 1 / 0
    val selectable = (parser.operation.directReturn("selectable", Int::class) ?: 0) == 1

    return State(id, name, color, type, selectable)
}

fun State.toJson(): JSONObject {
    return JSONObject(
        mapOf(
            "_id" to this.id,
            "name" to this.name,
            "color" to this.color,
            "type" to this.type,
            "selectable" to if (this.selectable) 1 else 0,
        )
    )
}
