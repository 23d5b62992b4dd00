/*
 * Parses the "value" field of a JSON response into TableWorkItemType entries, building one entry
 * each time the parser block runs and appending it to the returned list. Missing scalar fields
 * default to an empty string or 0.
 */
package com.evrovik.agile.model.data

import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONArray
import org.json.JSONObject

fun parseJsonToTableWorkItemType(jsonObject: JSONObject) : List<TableWorkItemType>{
    val list = ArrayList<TableWorkItemType>()
    Parser(ParserData(JsonDsl(), jsonObject)).get("value") {
        // The lists are created inside the block so each entry gets its own tabs and child types.
        val tabs = ArrayList<Int>()
        val childrenWorkItemTypes = ArrayList<String>()
        "tabs".compareTo {
            // If the value is not a JSONArray the list stays empty; each element is cast straight
            // to Int, so every element must already be an Int.
            if (it is JSONArray) {
                for (i in 0 until it.length()) {
                    tabs.add(it.get(i) as Int)
                }
            }
        }
        "children_work_item_types".compareTo {
            if (it is JSONArray) {
                for (i in 0 until it.length()) {
                    childrenWorkItemTypes.add(it.get(i) as String)
                }
            }
        }
        val id = operation.directReturn("_id", String::class) ?: ""
        val name = operation.directReturn("name", String::class) ?: ""
        val key = operation.directReturn("key", String::class) ?: ""
        val isSystem = operation.directReturn("is_system", Int::class) ?: 0
        val group = operation.directReturn("group", Int::class) ?: 0
        val color = operation.directReturn("color", String::class) ?: ""
        val icon = operation.directReturn("icon", String::class) ?: ""
        list.add(TableWorkItemType(id, name, key, isSystem, group, color,icon, tabs, childrenWorkItemTypes))
    }
    return list
}
