/*
 * Converts between property values and their JSON forms. toPropertyValue builds the type and value
 * envelope that Property.parseValue reads back. toPropertyDate and toMap map a PropertyDate to and
 * from its date and with_time fields. getOptions decodes a stored option string. Two lookups find
 * a property by key.
 */
@file:JvmName("PropertyKt")

package com.evrovik.agile.model.data

import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.toOption
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

fun Any?.toPropertyValue() : JSONObject {
    // The tag names the runtime class so parseValue can pick the matching branch; for example, 5L
    // yields the tag "Long".
    val type = when (this) {
        is JSONObject -> "JSONObject"
        is JSONArray -> "JSONArray"
        is String -> "String"
        is Int -> "Int"
        is Long -> "Long"
        is Double -> "Double"
        is Boolean -> "Boolean"
        null -> {
            "null"
        }
        else -> {
            // An unsupported value is still wrapped, under the tag "unknown", which parseValue
            // turns into null.
            Exception("unsupported value type").printStackTrace()
            "unknown"
        }
    }
    return JSONObject(mapOf("value" to this, "type" to type))
}
operator fun WorkItemWithProps.get(key: String): com.evrovik.base.model.data.Property? {
    // With duplicate keys the first match wins.
    return properties.firstOrNull { it.key == key }
}
fun List<Property>.getByKey(key: String): Property? {
    return this.firstOrNull { it.key == key }
}
//date & with_time
fun JSONObject.toPropertyDate(): PropertyDate {
    val parser = Parser(ParserData(JsonDsl(), this))
    return PropertyDate(
        date = parser.operation.directReturn("date", Long::class.javaObjectType.kotlin) ?: 0L,
        withTime = (parser.operation.directReturn("with_time", Int::class.javaObjectType.kotlin) ?: 0) > 0
    )
}
fun PropertyDate.toMap(): Map<String, Long?> {
    val map = mutableMapOf<String, Long?>()
    // A zero date is written as null, so a date read as 0 from a missing field is written back as
    // null rather than 0.
    map["date"] = this.date.takeIf { it != 0L }
    map["with_time"] = if (this.withTime) 1L else 0L
    return map
}
//属性选项
fun PropertyOptions?.getOptions(): List<Option> {
    if (this == null) {
        return emptyList()
    }
    val result = mutableListOf<Option>()
    // Any parse failure ends the loop silently, returning the options already read, or an empty
    // list if the string is not a JSON array.
    try {
        val jsonArray = JSONArray(options)
        (0 until jsonArray.length()).forEach { index ->
            result.add(jsonArray.getJSONObject(index).toOption())
        }
    } catch (e: Exception) {
    }
    return result
}
