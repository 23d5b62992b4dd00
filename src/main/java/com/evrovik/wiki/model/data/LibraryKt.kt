/*
 * Builds a Library from a JSON object; only the id is required, and every other field falls back
 * to a default.
 */
package com.evrovik.wiki.model.data

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

fun JSONObject.toLibrary(): Library {
    val parser = Parser(ParserData(JsonDsl(), this))
    // A missing _id stops parsing by throwing an exception.
    val id = parser.operation.directReturn("_id", String::class) ?: throw Exception("Library没有id")
    val color = parser.operation.directReturn("color", String::class) ?: ""
    val name = parser.operation.directReturn("name", String::class) ?: ""
    val namePinyin = parser.operation.directReturn("name_pinyin", String::class) ?: ""
    // Any positive is_favorite counts as starred; an absent value reads as 0, so false.
    val isFavorite = ((parser.operation.directReturn("is_favorite", Int::class) ?: 0) as Number).toInt() > 0
    return Library(id, color, name, namePinyin, isFavorite)
}
