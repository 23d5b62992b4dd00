/*
 * Fetches the space list and indexes every space under "references"/"entities" by id. It then
 * builds one ordered list: first the spaces named in "value"/"pilot"/"favorites", then any spaces
 * from "items" whose id is not among the favorites. Only ids found in the index are added, and the
 * list is saved to the wiki database.
 */
package com.evrovik.wiki.model

import com.evrovik.base.network.currentJson
import com.evrovik.wiki.model.data.Space
import com.evrovik.wiki.model.data.toSpace
import com.evrovik.wiki.model.database.wikiRoom
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray

suspend fun WikiServices.loadSpaces() {
    val favoriteSpaces = mutableListOf<Space>()

    val json = getSpaces().data
    val libraries = mutableMapOf<String, Space>()
    val favorites = mutableSetOf<String>()
    Parser(ParserData(JsonDsl(), json)).apply {
        // This runs before "value" so that libraries is already filled when the favorites and
        // items look up ids.
        invoke("references") {
            get("entities") {
                val space = currentJson().toSpace()
                libraries[space.id] = space
            }
        }

        invoke("value") {
            invoke("pilot") {
                compareTo("favorites") {
                    // A favorites value that is not an array is ignored.
                    val jArray = it as? JSONArray
                    if (jArray != null) {
                        for (i in 0 until jArray.length()) {
                            val spaceId = jArray.getString(i)
                            favorites.add(spaceId)

                            val space = libraries[spaceId]
                            if (space != null) {
                                favoriteSpaces.add(space)
                            }
                        }
                    }
                }
                // Also keep the spaces listed in items that are not among the favorites.
                get("items") {
                    val id = operation.directReturn("id", String::class) ?: ""
                    // Example: favorites [a] and items [a, c], with a and c both indexed, give [a,
                    // c]; a is skipped here because it was already added as a favorite.
                    if (!favorites.contains(id)) {
                        val space = libraries[id]
                        if (space != null) {
                            favoriteSpaces.add(space)
                        }
                    }
                }
            }
        }
    }

    wikiRoom.await().spaceDao().saveSpaces(favoriteSpaces)
}
