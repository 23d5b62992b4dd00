/*
 * Builds a Swimlane from the current JSON object and appends it to the caller's list. A missing id
 * or name becomes empty, and "is_system" counts as true only above zero.
 */
package com.evrovik.agile.model

import com.evrovik.agile.model.data.Swimlane
import com.elnonia.json.Parser

internal class SwimlanesParser(
    private val swimlanes: MutableList<Swimlane>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        swimlanes.add(
            Swimlane(
                id = parser.operation.directReturn("_id", String::class) ?: "",
                name = parser.operation.directReturn("name", String::class) ?: "",
                isSystem = (parser.operation.directReturn("is_system", Int::class) ?: 0) > 0
            )
        )
    }
}
