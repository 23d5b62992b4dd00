/*
 * Condition holds one filter rule (operation code, property key, values and optional data) and
 * converts it to and from JSON. toJson writes the same keys that toCondition reads, so the two
 * must keep their key names in step.
 */
package com.evrovik.base.property.filter

import com.evrovik.base.model.data.isPropertyValue
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.tools.forEach
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

data class Condition(
    val operation: Int,
    val propertyKey: String,
    val value: List<Any>,
    val data: JSONObject? = null
) {
    /**
     * Always leaves data out, because toJson is called with its default.
     */
    override fun toString(): String {
        return toJson().toString()
    }

    /**
     * Example: Condition(3, "k", listOf("a")).toJson() gives
     * {"operation":3,"property_key":"k","value":["a"]}; data is added only when withData is true
     * and data is not null.
     */
    fun toJson(withData: Boolean = false): JSONObject {
        val values = JSONArray()
        for (each in value) {
            values.put(each)
        }
        val jsonMap = mutableMapOf<String, Any>(
            "operation" to operation,
            "property_key" to propertyKey,
            "value" to values
        )

        if (data != null && withData) {
            jsonMap["data"] = data
        }

        return JSONObject(jsonMap.toMap())
    }
}

fun JSONObject.toCondition(): Condition {
    val json = this
    val parser = Parser(ParserData(JsonDsl(), json))

    var data: JSONObject? = null

    // A JSON object already in property-value form is kept as is. An array has each element
    // converted, then the whole array is converted. Any other value is converted directly.
    parser.compareTo("data") {
        if (it is JSONObject && it.isPropertyValue()) {
            data = it
        } else if (it is JSONArray) {
            val array = JSONArray()
            it.forEach {
                array.put(it.toPropertyValue())
            }

            data = array.toPropertyValue()
        } else {
            data = it.toPropertyValue()
        }
    }

    val valuePairs = mutableListOf<Any>()
    // A value that is not a JSON array is ignored, so the list stays empty.
    parser.compareTo("value") {
        (it as? JSONArray)?.also {
            for (idx in 0 until it.length()) {
                valuePairs.add(it.get(idx))
            }
        }

    }

    // A missing operation becomes 0 and a missing key becomes an empty string.
    val operationIndex =
        parser.operation.directReturn("operation", Int::class) ?: 0

    val propertyKey = parser.operation.directReturn("property_key", String::class) ?: ""

    val condition = Condition(
        operationIndex.toInt(),
        propertyKey,
        valuePairs,
        data
    )

    return condition
}
