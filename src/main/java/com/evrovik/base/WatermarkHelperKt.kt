/*
 * Builds a Watermark from a JSON object, reading each field through the Parser library with a
 * fallback. is_enabled and is_global fall back to 0, content to an empty string, and type to 1.
 * Only a type of 1 maps to USER_INFO; any other value maps to CONTENT.
 */
@file:JvmName("WatermarkHelperKt")

package com.evrovik.base

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toWatermark() : Watermark {
    val parse = Parser(ParserData(JsonDsl(), this))
    val scopes = arrayListOf<Int>()
    parse.compareTo("scopes") {
        if (it != null && it is JSONArray) {
            for (i in 0 until it.length()) {
                // An entry that is not a number is added as 0.
                scopes.add((it[i] as? Number ?: 0).toInt())
            }
        }
    }
    // -2 is always appended, so a key of -2 passes the scope check in getWatermarkDrawable.
    scopes.add(-2)


    val isEnable: Int = parse.operation.directReturn("is_enabled", Int::class) ?: 0
    val isGlobal: Int = parse.operation.directReturn("is_global", Int::class) ?: 0
    val content: String = parse.operation.directReturn("content", String::class) ?: ""
    val typeValue: Int = parse.operation.directReturn("type", Int::class) ?: 1
    val type = if (typeValue == 1) Watermark.Type.USER_INFO else Watermark.Type.CONTENT
    return  Watermark(isEnable, isGlobal,  content, type, scopes)
}
