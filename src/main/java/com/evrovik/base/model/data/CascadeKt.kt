/*
 * Reads a Cascade from a JSON option object and writes it back under the same four keys.
 */
package com.evrovik.base.model.data

import com.evrovik.base.tools.forEach
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toCascade(): Cascade {
    return Parser(ParserData(JsonDsl(), this)).run {
        // Ids are copied as strings from a "parent_ids" array; any other value, or none, leaves
        // the list empty.
        val parentIds = arrayListOf<String>().apply {
            compareTo("parent_ids") {
                if (it is JSONArray) {
                    it.forEach { id -> add(id.toString()) }
                }
            }
        }
        // A missing id or text becomes an empty string, while a missing parent_id stays null.
        Cascade(
            id = operation.directReturn("_id", String::class) as? String ?: "",
            text = operation.directReturn("text", String::class) as? String ?: "",
            parentId = operation.directReturn("parent_id", String::class) as? String,
            parentIds = parentIds
        )
    }
}

fun Cascade.toJson(): JSONObject {
    return JSONObject(
        mapOf(
            "_id" to id,
            "text" to text,
            "parent_id" to parentId,
            "parent_ids" to parentIds
        )
    )
}
