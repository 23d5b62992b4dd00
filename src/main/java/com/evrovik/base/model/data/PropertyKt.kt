/*
 * Builds and reads the JSON wrappers that Property stores as its value, and turns date, range and
 * option JSON into model objects. toPropertyValue tags a value with its runtime type name, which
 * Property.parseValue later dispatches on.
 */
@file:JvmName("PropertyKt")

package com.evrovik.base.model.data

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

/**
 * Unsupported types still produce a wrapper, typed "unknown", after printing a stack trace;
 * parseValue maps that type to null.
 */
fun Any?.toPropertyValue(): JSONObject {
    val type = when (this) {
        null -> "null"
        is JSONObject -> "JSONObject"
        is JSONArray -> "JSONArray"
        is String -> "String"
        is Int -> "Int"
        is Long -> "Long"
        is Double -> "Double"
        is Boolean -> "Boolean"
        else -> {
            Exception("unsupported value type").printStackTrace()
            "unknown"
        }
    }

    return JSONObject(
        mapOf(
            "value" to this,
            "type" to type,
            "is_property_value" to true
        )
    )
}

/**
 * The call form `toPropertyValue(value)` of the above.
 */
@JvmName("toPropertyValueOf")
fun toPropertyValue(value: Any?): JSONObject = value.toPropertyValue()

/**
 * Anything but true from the lookup gives false.
 */
fun JSONObject.isPropertyValue(): Boolean {
    return Parser(ParserData(JsonDsl(), this)).operation.directReturn("is_property_value", Boolean::class) == true
}

/**
 * Returns the first match in list order, or null.
 */
fun List<Property>.getByKey(key: String): Property? {
    forEach {
        if (it.key == key) {
            return it
        }
    }
    return null
}

/**
 * A missing date becomes 0 and a missing or non-positive with_time becomes false, so a
 * PropertyDate is returned even for an empty object.
 */
fun JSONObject.toPropertyDate(): PropertyDate? {
    Parser(ParserData(JsonDsl(), this)).operation.apply {
        val date = directReturn("date", Long::class) ?: 0L
        val withTime = (directReturn("with_time", Int::class) ?: 0) > 0
        return PropertyDate(
            date,
            withTime
        )
    }
}

fun JSONObject.toRangeDate(): RangeDate? {
    Parser(ParserData(JsonDsl(), this)).operation.apply {
        val begin = directReturn("begin", Long::class)
        val end = directReturn("end", Long::class)
        val granularity = directReturn("granularity", String::class)
        return RangeDate(
            begin,
            end,
            granularity
        )
    }
}

/**
 * A zero date is written as null, matching toPropertyDate's default of 0.
 */
fun PropertyDate.toMap(): Map<String, Any?> {
    return mapOf(
        "date" to date.let { if (it == 0L) null else it },
        "with_time" to withTime
    )
}

/**
 * A null receiver gives an empty list, and optionStyle is passed to each toOption call.
 */
fun PropertyOptions?.getOptions(optionStyle: Int?): List<Option> {
    if (this == null) {
        return emptyList()
    }
    val optionList = arrayListOf<Option>()
    try {
        val jsonOptions = JSONArray(options)
        for (i in 0 until jsonOptions.length()) {
            val jsonOption = jsonOptions.getJSONObject(i)
            optionList.add(jsonOption.toOption(optionStyle))
        }
    } catch (e: Exception) {
        // 解析失败时返回已解析出的选项
    }
    return optionList
}
