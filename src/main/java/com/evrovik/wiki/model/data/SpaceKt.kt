/*
 * Converts server JSON into a Space, reading each key through a Parser; only the id is required,
 * and the other fields fall back to defaults.
 */
package com.evrovik.wiki.model.data

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

const val SPACE_EXTRA_COLOR = "color"

/**
 * 数据转换：JSONObject -> Space
 *
 * @receiver JSONObject
 * @return Space
 */
internal fun JSONObject.toSpace(): Space {
    val parser = Parser(ParserData(JsonDsl(), this))
    // A missing "_id" throws, since id is the primary key.
    val spaceId = parser.operation.directReturn("_id", String::class) ?: throw Exception("Space没有id")
    val color = parser.operation.directReturn("color", String::class) ?: ""
    val name = parser.operation.directReturn("name", String::class) ?: ""
    val namePinyin = parser.operation.directReturn("name_pinyin", String::class) ?: ""
    // Any value above zero means favorite: 1 gives true, while 0 or an absent key gives false.
    val isFavorite = (parser.operation.directReturn("is_favorite", Int::class) ?: 0) > 0
    return Space(spaceId, color, name, namePinyin, isFavorite)
}
