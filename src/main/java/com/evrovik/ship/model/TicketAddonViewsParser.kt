/*
 * Turns one view object from the parser into a Scene and appends it to the shared list. Every
 * scene is stamped with the component key value and the identifier given at construction, so all
 * views from one load share them.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.ComponentKey
import com.evrovik.ship.model.data.Scene
import com.elnonia.json.Parser

internal class TicketAddonViewsParser(
    private val scenes: MutableList<Scene>,
    private val componentKey: ComponentKey,
    private val identifier: String
) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        with(parser) {
            val id = operation.directReturn("_id", String::class).orEmpty()
            val description = operation.directReturn("description", String::class).orEmpty()
            // A missing is_enabled becomes -1, so only a positive value marks the view enabled: 1
            // gives true, while 0 or an absent field gives false.
            val isEnable = (operation.directReturn("is_enabled", Int::class) ?: -1) > 0
            val name = operation.directReturn("name", String::class).orEmpty()
            // A missing type is stored as -1.
            val type = operation.directReturn("type", Int::class) ?: -1
            val icon = operation.directReturn("icon", String::class)
            scenes.add(Scene(id, description, isEnable, name, "", type, componentKey.value, identifier, icon))
        }
    }
}
