/*
 * Turns a project overview response into WorkItemProperty objects that carry resolved values. It
 * first reads references to collect member users and property definitions, then walks
 * value.properties and resolves the raw value that matches each definition. Member properties look
 * users up by id, properties with options look options up by id, and anything else is kept as
 * given. Arrays are resolved one element at a time by recursion, and each element passes through
 * toPropertyValue.
 */
package com.evrovik.agile.model.data.parser

import com.evrovik.agile.model.data.WorkItemProperty
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.toJson
import com.evrovik.base.model.data.toOption
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.model.data.toUser
import com.evrovik.base.network.currentJson
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

class OverViewParser {

    /**
     * 解析项目属性
     */
    fun responseDataToOverViewProperty(data: JSONObject, projectId: String): List<WorkItemProperty> {
        val properties = mutableListOf<WorkItemProperty>()

        // Property definitions keyed by their key field; a missing key becomes an empty string,
        // and a later definition with the same key replaces the earlier one.
        val rawProperties = mutableMapOf<String, JSONObject>()

        val rawMembers = mutableListOf<User>()

        Parser(ParserData(JsonDsl(), data)).apply {
            // references must be read before value, because the loop over value.properties depends
            // on rawProperties and rawMembers being filled here.
            invoke("references") {
                get("members") {
                    val user = currentJson().toUser()
                    rawMembers.add(user)
                }
                get("properties") {
                    val key = operation.directReturn("key", String::class) ?: ""
                    val json = currentJson()
                    rawProperties[key] = json
                }
            }
            invoke("value") {
                invoke("properties") {
                    // mutableMapOf keeps insertion order, so the output has one WorkItemProperty
                    // per distinct definition key, in that order, even when value.properties has
                    // no entry for it.
                    rawProperties.forEach { (key, rawProperty) ->
                        val workItemProperty = jsonToProperty(rawProperty, projectId)

                        if (key != null) {
                            val typeValue = Var<Any?>(null)
                            // Scans value.properties for the definition's key; if no key matches,
                            // typeValue stays null and the property gets whatever a null raw value
                            // resolves to.
                            val keys = currentJson().keys()
                            while (keys.hasNext()) {
                                val keyNameInJson = keys.next()
                                if (key == keyNameInJson) {
                                    compareTo(keyNameInJson) {
                                        typeValue.value = it
                                    }
                                }
                            }
                            val value = parsePropertyRawValueToActualValue(
                                typeValue.value,
                                rawProperty,
                                rawMembers
                            )
                            workItemProperty.value = value.toPropertyValue()
                        }

                        properties.add(workItemProperty)
                    }
                }
            }
        }
        return properties
    }

    /**
     * 从JSONObject转换为WorkItemProperty
     */
    private fun jsonToProperty(jsonObject: JSONObject, projectId: String): WorkItemProperty {
        // Missing fields default to an empty string or 0; key fills three constructor slots and
        // _id is passed as the parent id.
        val p = Parser(ParserData(JsonDsl(), jsonObject))
        val key = p.operation.directReturn("key", String::class) ?: ""
        val name = p.operation.directReturn("name", String::class) ?: ""
        val type = p.operation.directReturn("type", Int::class) ?: 0
        val parentId = p.operation.directReturn("_id", String::class) ?: ""

        return WorkItemProperty(
            key,
            name,
            key,
            key,
            type,
            parentId,
            projectId
        )
    }

    /**
     * 解析工作项属性的rawValue
     */
    private fun parsePropertyRawValueToActualValue(
        rawValue: Any?,
        propertyJson: JSONObject,
        members: MutableList<User>
    ): Any? {
        val result = Var<Any?>(null)

        val parser = Parser(ParserData(JsonDsl(), propertyJson))
        val type = parser.operation.directReturn("type", Int::class) ?: 0
        when (type) {
            // rawValue.toString() turns a null raw value into the text null, so an absent or
            // unmatched id makes the lookup give a null result.
            PropertyType.MEMBER.value -> {
                result.value = members
                    .find { it.id == rawValue.toString() }
                    ?.toJson()
            }
            PropertyType.MEMBERS.value -> {
                // Each element is resolved by recursion with the same definition and takes the
                // single-member path. Unmatched ids are dropped, and because the array is only
                // assigned inside the loop, an empty input array leaves the result null.
                if (rawValue is JSONArray) {
                    val jsonArray = JSONArray()
                    for (i in 0 until rawValue.length()) {
                        parsePropertyRawValueToActualValue(rawValue.get(i), propertyJson, members)?.let { jsonArray.put(
                            it.toPropertyValue()
                        ) }
                        result.value = jsonArray
                    }
                } else {
                    result.value = members
                        .find { it.id == rawValue.toString() }
                        ?.toJson()
                }
            }
            else -> {
                result.value = parseRawValueToActualValue(rawValue, propertyJson)
            }
        }

        return result.value
    }

    private fun parseRawValueToActualValue(
        rawValue: Any?,
        propertyJson: JSONObject
    ): Any? {
        val result = Var<Any?>(null)

        // With no options in the definition, the raw value is returned untouched.
        val properties = mutableListOf<Option>()
        val p = Parser(ParserData(JsonDsl(), propertyJson))
        p.get("options") {
            properties.add(currentJson().toOption())
        }

        if (properties.isNotEmpty()) {
            // When options exist, only strings and arrays resolve, and other values give null; for
            // example, options a and b with the raw value [a, x] give an array that holds only
            // option a.
            when (rawValue) {
                is String -> {
                    result.value = properties
                        .find { it.id == rawValue.toString() }
                        ?.toJson()
                }
                is JSONArray -> {
                    val jsonArray = JSONArray()
                    for (i in 0 until rawValue.length()) {
                        parseRawValueToActualValue(rawValue.get(i), propertyJson)?.let { jsonArray.put(it.toPropertyValue()) }
                        result.value = jsonArray
                    }
                }
            }
        } else {
            result.value = rawValue
        }

        return result.value
    }
}
