/*
 * Parses a JSON object into a Link. Absent string fields fall back to empty and an absent
 * created_at falls back to 0, and the given foreign key is attached to the result.
 */
@file:JvmName("LinkKt")

package com.evrovik.base.model.data

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

fun JSONObject.toLink(foreignKey: String): Link {
    val dsl = JsonDsl()
    val parser = Parser(ParserData(dsl, this))
    val id = parser.operation.directReturn("_id", String::class) ?: ""
    val text = parser.operation.directReturn("text", String::class) ?: ""
    val url = parser.operation.directReturn("url", String::class) ?: ""
    // The value is cast to Number before toLong, so any numeric type the parser returns converts;
    // a missing field gives 0L.
    val createdAt = ((parser.operation.directReturn("created_at", Long::class) ?: 0L) as Number).toLong()
    val createdBy = parser.operation.directReturn("created_by", String::class) ?: ""
    // foreignKey is not a constructor parameter, so it is assigned on the new Link before it is
    // returned.
    return Link(id, text, url, createdAt, createdBy).also {
        it.foreignKey = foreignKey
    }
}
