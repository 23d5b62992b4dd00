/*
 * Parser callback that builds one Scene per view entry, tagging each with the owning component key
 * and product identifier.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.Scene
import com.elnonia.json.Parser

class ProductViewCallback(private val scenes: MutableList<Scene>,
                          private val componentKey: String,
                          private val identifier: String) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        // Missing fields fall back: strings to "", is_enabled to false, type to -1, while icon
        // stays null.
        scenes.add(Scene(
                parser.operation.directReturn("_id", String::class) ?: "",
                parser.operation.directReturn("description", String::class) ?: "",
                (parser.operation.directReturn("is_enabled", Int::class) ?: 0) > 0,
                parser.operation.directReturn("name", String::class) ?: "",
                parser.operation.directReturn("permissions", String::class) ?: "",
                parser.operation.directReturn("type", Int::class) ?: -1,
                componentKey,
                identifier,
                parser.operation.directReturn("icon", String::class)
        ))
    }
}
