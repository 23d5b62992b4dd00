/*
 * Builds one WorkItemProperty from the parsed record and appends it to properties. Options text
 * read under "options" is added to propertyOptionList, keyed by the record's _id. The caller owns
 * both lists and reads them after invoke returns.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.WorkItemProperty
import com.evrovik.base.model.data.PropertyOptions
import com.elnonia.json.Parser
import org.json.JSONArray

class PropertyMetadataParser(
    private val properties: MutableList<WorkItemProperty>,
    private val propertyOptionList: MutableList<PropertyOptions>
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        with(parser) {
            // A missing _id becomes an empty string, so the options entry is stored with an empty
            // id.
            val id = operation.directReturn("_id", String::class) ?: ""
            "options" > {
                // If the options value is not a JSONArray, the safe cast yields null and toString
                // stores the text "null".
                propertyOptionList.add(
                    PropertyOptions(
                        id,
                        (this as? JSONArray).toString()
                    )
                )
            }

            val key = operation.directReturn("key", String::class) ?: ""
            val propertyKey = operation.directReturn("key", String::class) ?: ""

            val name = operation.directReturn("name", String::class) ?: ""
            val property_key =
                operation.directReturn("property_key", String::class) ?: ""
            // rawKey falls back to the key value, so key "status" with no raw_key gives rawKey
            // "status".
            val raw_key = operation.directReturn("raw_key", String::class) ?: key
            val type = operation.directReturn("type", Int::class) ?: 0
            val itemId = operation.directReturn("_id", String::class) ?: ""
            val workItemPropertyMetadata =
                WorkItemProperty(
                    key = propertyKey,
                    name = name,
                    propertyKey = property_key,
                    rawKey = raw_key,
                    type = type,
                    id = itemId,
                    foreignItemId = ""
                )
            properties.add(workItemPropertyMetadata)
        }
    }
}
