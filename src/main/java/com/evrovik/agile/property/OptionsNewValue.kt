/*
 * Builds the multi-select editor for an OptionsItemDefinition. It suspends until a picker returns
 * the chosen options, starting from the definition's current options, then sends their ids and
 * stores them as a JSON array.
 */
package com.evrovik.agile.property

import com.evrovik.agile.detail.action.selectOptions
import com.evrovik.agile.model.data.toPropertyValue
import com.evrovik.base.model.data.Option
import com.evrovik.base.model.data.toJson
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONArray
import org.json.JSONObject

// CommonNewValue is an inner class, so the definition has to be its receiver.
fun OptionsNewValue(definition: OptionsItemDefinition): CommonPropertyItemDefinition.CommonNewValue<List<Option>> =
    with(definition) {
        object : CommonPropertyItemDefinition.CommonNewValue<List<Option>>() {

            override suspend fun getNewValue(): List<Option> = suspendCoroutine {
                selectOptions(definition.property.id, definition.options) { options ->
                    it.resume(options)
                }
            }

            override fun toRequestValue(newValue: List<Option>): Any {
                // For options with ids 3 and 7 the request value is [3, 7]; an empty selection
                // gives an empty list.
                return newValue.map {
                    it.id
                }
            }

            override fun toPropertyValue(newValue: List<Option>): JSONObject {
                val jsonArray = JSONArray()
                for (option in newValue) {
                    // Each option's JSON is wrapped on its own, and the array is then wrapped once
                    // more as the whole property value; an empty selection still yields a wrapped
                    // empty array.
                    jsonArray.put(toPropertyValue(option.toJson()))
                }
                return toPropertyValue(jsonArray)
            }
        }
    }
