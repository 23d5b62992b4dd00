/*
 * Converts one parsed property object into a Property and records its "options" array separately,
 * keyed by the property's _id.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.PropertyOptions
import com.elnonia.json.Parser

internal fun parseProperty(parser: Parser, properties: MutableList<Property>, propertyOptionList: MutableList<PropertyOptions>) {
    // The _id is read first so the options callback below can tag its entry with it.
    val id = parser.operation.directReturn("_id", String::class) ?: ""

    // Inside the parser scope, this compareTo takes a callback for the "options" value, which is
    // passed on to collectPropertyOptions.
    with(parser) {
        "options".compareTo { values: Any? ->
            collectPropertyOptions(id, propertyOptionList, values)
        }
    }

    // Arguments are positional: a missing string field becomes empty, and a missing type becomes
    // 0.
    properties.add(
        Property(
            parser.operation.directReturn("key", String::class) ?: "",
            parser.operation.directReturn("name", String::class) ?: "",
            parser.operation.directReturn("property_key", String::class) ?: "",
            parser.operation.directReturn("raw_key", String::class) ?: "",
            parser.operation.directReturn("type", Int::class) ?: 0,
            parser.operation.directReturn("_id", String::class) ?: "",
            ""
        )
    )
}
