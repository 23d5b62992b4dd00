/*
 * Converts Tag to and from JSONObject using the keys _id, name, name_pinyin and color, and toJson
 * writes exactly what toTag reads.
 */
@file:JvmName("TagKt")

package com.evrovik.base.model.data

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONObject

fun JSONObject.toTag(): Tag {
    val parser = Parser(ParserData(JsonDsl(), this))
    // Each missing field becomes an empty string, so unlike toState, a tag without _id is still
    // built.
    return Tag(
        id = parser.operation.directReturn("_id", String::class) ?: "",
        name = parser.operation.directReturn("name", String::class) ?: "",
        namePinYin = parser.operation.directReturn("name_pinyin", String::class) ?: "",
        color = parser.operation.directReturn("color", String::class) ?: ""
    )
}

fun Tag.toJson(): JSONObject {
    return JSONObject(
        mapOf(
            "_id" to this.id,
            "name" to this.name,
            "name_pinyin" to this.namePinYin,
            "color" to this.color
        )
    )
}
