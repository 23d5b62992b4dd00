/*
 * Describes one filter condition and renders it as a JSON object with keys operation, propertyKey
 * and value.
 */
package com.evrovik.agile.model.data

import org.json.JSONArray
import org.json.JSONObject

data class Condition(val operation: Int, val propertyKey: String, val value: List<Any>) {

    fun toJson() = JSONObject(
            mapOf("operation" to operation,
                    "propertyKey" to propertyKey,
                    "value" to JSONArray().apply {
                        // Each element is appended in list order, so an empty list yields an empty
                        // array.
                        value.forEach { put(it) }
                    }))

    override fun toString(): String {
        return toJson().toString()
    }
}
