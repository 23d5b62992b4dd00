/*
 * Parser callback for one addon entry that gathers its views as scenes and appends a Component
 * with them to the shared list. Every Component and Scene it builds carries the product
 * identifier.
 */
package com.evrovik.ship.model

import com.evrovik.ship.model.data.Component
import com.evrovik.ship.model.data.ComponentWithScenes
import com.evrovik.ship.model.data.Scene
import com.elnonia.json.Parser

class ProductAddonCallback(private val identifier: String,
                           private val componentWithScenesList: MutableList<ComponentWithScenes>) : (Parser) -> Unit {
    override fun invoke(parser: Parser) {
        // An absent is_enabled counts as 1, so only an explicit value other than 1 skips the
        // addon.
        if ((parser.operation.directReturn("is_enabled", Int::class) ?: 1) == 1) {
            val scenes = mutableListOf<Scene>()
            // Read before the views so each Scene records its component's key; a missing key
            // becomes "".
            val key = parser.operation.directReturn("key", String::class) ?: ""

            // Fills scenes before the Component is built, so the wrapper below holds every view.
            parser.get("views", ProductViewCallback(scenes, key, identifier))

            // Here a missing is_enabled falls back to 1 as well, so that addon is stored as enabled.
            val component = Component(
                    key,
                    parser.operation.directReturn("name", String::class) ?: "",
                    identifier,
                    (parser.operation.directReturn("is_enabled", Int::class) ?: 1) > 0,
                    parser.operation.directReturn("_id", String::class) ?: ""
            )

            val componentWithScenes = ComponentWithScenes(component, scenes)
            componentWithScenesList.add(componentWithScenes)
        }
    }
}
