/*
 * Builds FormProperty objects from a form response JSON and fills in their values.
 * responseDataToFormProperties first reads property metadata from "references.properties" and keys
 * it by raw_key. It then walks "value.properties", pairs each entry with that metadata, and
 * gathers every option object into one map keyed by "_id". Only after both passes does it resolve
 * each default value through getPropertyValue, which uses that option map and, for member types,
 * the user table in sharedRoom. The copy extension rebuilds a FormProperty with chosen fields
 * replaced.
 */
@file:JvmName("FormPropertyKt")

package com.evrovik.base.model.data

import com.evrovik.base.model.sharedRoom
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.forEach
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor call here takes only the first eleven arguments, so value, permission, options,
 * optionStyle and additionalInfo are assigned on the new object after it is built.
 */
fun FormProperty.copy(
    key: String = this.key,
    name: String = this.name,
    propertyKey: String = this.propertyKey,
    rawKey: String = this.rawKey,
    type: Int = this.type,
    id: String = this.id,
    foreignId: String = this.foreignItemId,
    isRequired: Boolean = this.isRequired,
    layout: Int = this.layout,
    defaultValue: Any? = this.defaultValue,
    from: Int = this.from,
    options: JSONArray? = this.options,
    additionalInfo: JSONObject? = this.additionalInfo,
    value: JSONObject? = this.value,
    permission: Boolean? = this.permission,
    optionStyle: Int? = this.optionStyle
) : FormProperty {
    val formProperty =  FormProperty(
        key,
        name,
        propertyKey,
        rawKey,
        type,
        id,
        foreignId,
        isRequired,
        layout,
        defaultValue,
        from
    )
    formProperty.value = value
    formProperty.permission = permission
    formProperty.options = options
    formProperty.optionStyle = optionStyle
    formProperty.additionalInfo = additionalInfo
    return formProperty
}

/**
 * Returns properties keyed by raw_key. An entry in "value.properties" whose raw_key has no match
 * in "references.properties" is dropped, and every kept property carries the given foreignId.
 */
suspend fun responseDataToFormProperties(
    data: JSONObject,
    foreignId: String
): Map<String, FormProperty> {
    val formProperties = mutableMapOf<String, FormProperty>()
    val formQuotes = mutableMapOf<String, JSONObject>()

    val parser = Parser(ParserData(JsonDsl(), data))

    val propertyQuotes = mutableMapOf<String, Property>()
    parser("references") {
        this.get("properties") {
            // A missing raw_key becomes the empty string, and a later reference with the same
            // raw_key overwrites the earlier one.
            val rawKey = directReturn<String>("raw_key") ?: ""
            propertyQuotes[rawKey] = Property(
                directReturn<String>("key") ?: "",
                directReturn<String>("name") ?: "",
                directReturn<String>("property_key") ?: "",
                rawKey,
                directReturn<Int>("type") ?: 0,
                "",
                foreignId
            )
        }
    }

    parser("value") {
        this.get("properties") {
            // When layout is absent it falls back to -1.
            val layout = directReturn<Int>("layout") ?: -1
            val rawKey = directReturn<String>("raw_key") ?: ""
            var isRequired = false
            invoke("validators") {
                // The property counts as required only when is_required is exactly 1. If there are
                // no validators, isRequired stays false.
                isRequired = (directReturn<Int>("is_required") ?: 0) == 1
            }

            // Collects the option objects by their id so default values can be resolved against them
            val options = Var<JSONArray>()
            // formQuotes is shared across all properties, so an option id from one property can
            // resolve another property's default. Options without "_id" all land under the empty
            // key, and each one replaces the last. When "options" is not an array, options.value
            // is never set.
            compareTo("options") {
                if (it is JSONArray) {
                    it.forEach { option ->
                        Parser(ParserData(JsonDsl(), option as JSONObject)).also { parser ->
                            formQuotes[parser.directReturn<String>("_id") ?: ""] = parser.currentJson()
                        }
                    }
                    options.value = it
                }
            }

            propertyQuotes[rawKey].let { propertyQuote ->
                if (propertyQuote != null) {
                    // When "from" is absent it defaults to 1, and the additionalInfo levels
                    // default to 0 with separator "/".
                    formProperties[rawKey] = FormProperty(
                        propertyQuote.key,
                        propertyQuote.name,
                        propertyQuote.propertyKey,
                        propertyQuote.rawKey,
                        propertyQuote.type,
                        propertyQuote.id,
                        propertyQuote.foreignItemId,
                        isRequired,
                        layout,
                        directReturn<Any>("default_value"),
                        directReturn<Int>("from") ?: 1
                    ).also { formProperty ->
                        formProperty.optionStyle = directReturn<Int>("option_style")
                        formProperty.options = options.value
                        formProperty.additionalInfo = JSONObject(
                            mapOf(
                                "display_all_level" to (directReturn<Int>("display_all_level") ?: 0),
                                "select_all_level" to (directReturn<Int>("select_all_level") ?: 0),
                                "display_separator" to (directReturn<String>("display_separator") ?: "/")
                            )
                        )
                    }
                }
            }
        }
    }

    // Values are resolved only after the loop, so formQuotes already holds the options of every
    // property.
    formProperties.forEach { (_, property) ->
        property.value = getPropertyValue(property.type, property.defaultValue, formQuotes)
    }

    return formProperties
}

// Turns a raw default value into a property value, looking up options or users it refers to
private suspend fun getPropertyValue(
    type: Int,
    jsonValue: Any?,
    formQuotes: MutableMap<String, JSONObject>
): JSONObject? {
    // The raw default is used directly as the lookup key. A string default that equals an option
    // id therefore resolves to that option's object.
    val quote = formQuotes[jsonValue]
    return if (jsonValue == null) {
        null
    } else if (type == PropertyType.MEMBER.value && jsonValue is String && quote == null) {
        // A MEMBER default that matches no option is treated as a user id and loaded from the
        // local user table.
        sharedRoom.await().userDao()
            .getUser(jsonValue.toString())
            ?.toJson()
            .toPropertyValue()
    } else if (type == PropertyType.MEMBERS.value && jsonValue is JSONArray && quote == null) {
        val ids = arrayListOf<String>()
        jsonValue.forEach {
            ids.add(it.toString())
        }
        // For MEMBERS, each loaded user becomes a property value, and the list is wrapped in one
        // JSONArray.
        sharedRoom.await().userDao()
            .getUsers(ids)
            .map {
                it.toJson().toPropertyValue()
            }
            .let {
                JSONArray(it)
            }
            .toPropertyValue()
    } else if (type == PropertyType.MULTI_SELECT.value && jsonValue is JSONArray && quote == null){
        (arrayListOf<String>().also { ids ->
            jsonValue.forEach {
                ids.add(it.toString())
            }
        }).let { ids ->
            mutableMapOf<String, JSONObject>().apply {
                // The output follows the insertion order of formQuotes, not the order of the ids,
                // and ids with no matching option are dropped. For example, a default ["b","a"]
                // with options inserted as a then b yields [a,b].
                formQuotes.forEach { (k, v) ->
                    if (k in ids) {
                        put(k, v)
                    }
                }
            }.let { jsonStyles ->
                jsonStyles.map {
                    it.value.toPropertyValue()
                }
            }.let {
                JSONArray(it)
            }.toPropertyValue()
        }
    } else {
        (quote ?: jsonValue)?.toPropertyValue()
    }
}
