/*
 * Parses a work-item form JSON response into form properties keyed by property key, then resolves
 * each property's default value for display. The "references" entries supply base fields, and the
 * "value" entries add layout, validation, options and defaults. Only keys present in both produce
 * a result. Options from every property are pooled into one id map for value lookup and also saved
 * through the work item DAO.
 */
package com.evrovik.agile.model.data

import com.evrovik.agile.model.database.agileRoom
import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyOptions
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.toJson
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.forEach
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject


suspend fun responseDataToWorkItemFormProperties(
    data: JSONObject,
    foreignId: String
): Map<String, WorkItemFormProperty> {
    val workItemFormProperties = linkedMapOf<String, WorkItemFormProperty>()
    // Shared by all properties, so an option _id that appears in two option arrays keeps the later
    // JSON object.
    val optionWithItemId = linkedMapOf<String, JSONObject>()
    val options = arrayListOf<PropertyOptions>()
    val parser = Parser(ParserData(JsonDsl(), data))

    parser.run {
        val properties = linkedMapOf<String, Property>()

        "references" {
            get("properties") {
                // A missing key becomes the empty string, so several keyless entries overwrite
                // each other in both maps.
                val key = operation.directReturn("key", String::class) ?: ""
                val itemKey = operation.directReturn("key", String::class) ?: ""
                val name = operation.directReturn("name", String::class) ?: ""
                val propertyKey = operation.directReturn("property_key", String::class) ?: ""
                val rawKey = operation.directReturn("raw_key", String::class) ?: ""
                val type = operation.directReturn("type", Int::class) ?: 0
                properties[key] = Property(itemKey, name, propertyKey, rawKey, type, "", foreignId)
            }
        }

        "value" {
            get("properties") {
                val layout = operation.directReturn("layout", Int::class) ?: -1
                val key = operation.directReturn("key", String::class) ?: ""
                var isRequired = false
                "validators" {
                    // Elvis binds tighter than ==, so a missing flag reads as 0 and only the value
                    // 1 marks the property required.
                    isRequired = operation.directReturn("is_required", Int::class) ?: 0 == 1
                }
                val optionsJsonArray = Var<JSONArray?>()
                val id = operation.directReturn("_id", String::class) ?: ""
                "options".compareTo {
                    if (it is JSONArray) {
                        it.forEach { json ->
                            val trimmedParser = Parser(ParserData(JsonDsl(), json as JSONObject))
                            val itemId = trimmedParser.operation.directReturn("_id", String::class)
                            optionWithItemId[itemId ?: ""] = trimmedParser.currentJson()
                        }
                        optionsJsonArray.value = it
                        // Options are stored under the value entry's _id and are collected even
                        // when the key check below skips the property.
                        options.add(PropertyOptions(id, it.toString()))
                    }
                }
                // Value entries without a matching reference are left out of the result.
                if (!properties.containsKey(key)) {
                    return@get
                }
                val property = properties[key]!!
                workItemFormProperties[key] = WorkItemFormProperty(
                    property.key,
                    property.name,
                    property.propertyKey,
                    property.rawKey,
                    property.type,
                    id,
                    property.foreignItemId,
                    isRequired,
                    layout,
                    operation.directReturn("default_value", Any::class),
                    operation.directReturn("from", Int::class) ?: 1
                ).apply {
                    optionStyle = operation.directReturn("option_style", Int::class)
                    this.options = optionsJsonArray.value
                    // Missing hierarchy settings default to 0 for both level flags and to "/" as
                    // the separator.
                    additionalInfo = JSONObject(
                        mapOf(
                        "display_all_level" to (operation.directReturn(
                            "display_all_level", Int::class) ?: 0),
                        "select_all_level" to (operation.directReturn(
                            "select_all_level", Int::class) ?: 0),
                        "display_separator" to (operation.directReturn(
                            "display_separator", String::class) ?: "/")
                    )
                    )
                }
            }
        }
    }

    // Runs after parsing finishes, so option ids declared by any property can be resolved.
    for (item in workItemFormProperties.values) {
        item.value = getPropertyValue(item.type, item.defaultValue, optionWithItemId)
    }

    val room = agileRoom.await()
    room.workItemDao().savePropertyOptionsList(options)
    return workItemFormProperties
}

/**
 * Resolves a default value to its display form: members are looked up in the user table,
 * selected options in the parsed option map.
 */
private suspend fun getPropertyValue(
    type: Int,
    value: Any?,
    map: Map<String, JSONObject>
): JSONObject? {
    if (value == null) return null
    // An option match takes precedence, and the member branches below run only when the value is
    // not an option id.
    val item = map[value]
    // A member id missing from the user table still reaches toPropertyValue, with null.
    if (type == PropertyType.MEMBER.value && value is String && item == null) {
        val user = sharedRoom.await().userDao().getUser(value.toString())
        return toPropertyValue(user?.let { it.toJson() })
    }

    if (type == PropertyType.MEMBERS.value && value is JSONArray && item == null) {
        val userIds = arrayListOf<String>()
        value.forEach {
            userIds.add(it.toString())
        }
        val users = sharedRoom.await().userDao().getUsers(userIds)

        return toPropertyValue(JSONArray(users.map {
            toPropertyValue(it.toJson())
        }))
    }

    if (type == PropertyType.MULTI_SELECT.value && value is JSONArray && item == null) {
        val itemIds = arrayListOf<String>()
        value.forEach{ itemIds.add(it.toString()) }
        // The output follows the option map's insertion order, not the array's order. With options
        // a then b parsed and a default of ["b","a"], the result lists a then b, and ids with no
        // option are left out.
        return toPropertyValue(JSONArray(map.filterKeys {
            itemIds.contains(it)
        }.values.map {
            toPropertyValue(it)
        }))
    }

    // A matched option or any other type ends here, passing the option JSON if one was found and
    // the raw default otherwise.
    return toPropertyValue(item ?: value)
}
