/*
 * Turns any object, or list of objects, into JSON text by reflecting over its member properties,
 * and turns a parsed JSONObject back into nested Kotlin maps and lists. The encoder writes
 * everything into one StringBuilder through the recursive local jsonObjectEncode. checkAddComma
 * chooses separators from the last character written. Field renames, exclusions and the value hook
 * reach nested objects too, because they are captured by the local functions.
 */
package com.evrovik.base.tools

import com.elnonia.json.JsonDsl
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import org.json.JSONArray
import org.json.JSONObject

fun JSONArray.forEach(action: (item: Any) -> Unit) {
    for (i in 0..<this.length()) {
        action(this.get(i))
    }
}

fun <T> JSONArray.map(transform: (item: Any) -> T): List<T> {
    val list = mutableListOf<T>()
    for (i in 0..<this.length()) {
        list.add(transform(this.get(i)))
    }
    return list
}

fun Any.jsonEncode(
    /*修改目标对象成员字段名*/overrideFieldNames: List<Pair<String, String>> = emptyList(),
    /*filterFieldNames:过滤目标对象成员字段*/filterFieldNames: List<String> = emptyList(),
    processKProperty: (KProperty1<Any, *>, Any) -> Any? = { _, _ -> null },
): String {
    val sb = StringBuilder()

    // A comma is needed unless an object or array was just opened: after "{" the first field gets
    // none, and after "a":1 the next field gets one.
    fun checkAddComma(sb: StringBuilder) {
        if (!sb.endsWith("{") && !sb.endsWith("[")) {
            sb.append(",")
        }
    }

    fun Any.jsonObjectEncode(sb: StringBuilder) {
        sb.append("{")

        val kProperties =
            this::class.memberProperties.filter { !filterFieldNames.contains(it.name) }

        for (kProperty in kProperties) {
            val overrideFieldName =
                overrideFieldNames.find { it.first == kProperty.name }?.second ?: kProperty.name
            // processKProperty gets the field's value; a null result keeps that value, so it
            // cannot drop a field.
            val fieldValue = kProperty.call(this)
            val value = fieldValue?.let { processKProperty(kProperty as KProperty1<Any, *>, it) } ?: fieldValue

            // Null fields are left out rather than written as null.
            if (value == null) {
                continue
            }

            checkAddComma(sb)

            sb.append("\"${overrideFieldName}\":")

            // Null items are skipped. Numbers in a list are quoted, so listOf(1, 2) gives
            // ["1","2"], while a Number field is written bare.
            if (value is List<*>) {
                sb.append("[")
                for (item in value) {
                    if (item == null) continue
                    checkAddComma(sb)
                    if (item is String || item is Number) {
                        sb.append(JSONObject.quote(item.toString()))
                    } else if (item is Boolean) {
                        sb.append(item.toString())
                    } else {
                        item.jsonObjectEncode(sb)
                    }
                }
                sb.append("]")
            } else if (value is String) {
                sb.append(JSONObject.quote(value))
            } else if ((value is Number) || (value is Boolean) || (value is JSONObject) || (value is JSONArray)) {
                sb.append(value.toString())
            } else {
                // Any other type is encoded as a nested object by recursion.
                value.jsonObjectEncode(sb)
            }
        }
        sb.append("}")
    }

    // Each non-null top-level item goes straight to object encoding, without the String, Number
    // and Boolean cases used inside list fields.
    if (this is List<*>) {
        sb.append("[")

        for (item in this) {
            if (item == null) continue
            checkAddComma(sb)
            item.jsonObjectEncode(sb)
        }

        sb.append("]")
    } else {
        this.jsonObjectEncode(sb)
    }

    return sb.toString()
}

/**
 * Nested objects become maps. Arrays become lists whose JSONObject items become maps; other items,
 * including nested arrays, are kept as they are.
 */
fun JSONObject.toMap(): Map<String, Any> {
    val map = mutableMapOf<String, Any>()
    JsonDsl().parse(this) {
        this@toMap.keys().forEach { key ->
            key { value: Any ->
                when (value) {
                    is JSONObject -> {
                        map[key] = value.toMap()
                    }

                    is JSONArray -> {
                        map[key] = mutableListOf<Any>().apply {
                            for (i in 0..<value.length()) {
                                if (value.get(i) is JSONObject) {
                                    add((value.get(i) as JSONObject).toMap())
                                } else {
                                    add(value.get(i))
                                }
                            }
                        }
                    }

                    else -> {
                        (map as MutableMap<String, Any?>)[key] = this@parse.get<Any>(key)
                    }
                }
            }
        }
    }
    return map
}

/**
 * Uses the defaults, so there are no renames, no filters and no value hook.
 */
fun jsonEncode(value: Any): String = value.jsonEncode()
