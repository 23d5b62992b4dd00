/*
 * Handles the favorites array and then the items of pilot, giving both blocks the same set, map
 * and list, so items can skip topics already added as favorites.
 */
package com.evrovik.discuss.model

import com.evrovik.discuss.model.data.Topic
import com.elnonia.json.Parser

internal class PilotFieldsBlock(
    private val favorites: MutableSet<String>,
    private val topicsMap: MutableMap<String, Topic>,
    private val topics: MutableList<Topic>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        parser.compareTo("favorites", FavoritesArrayBlock(favorites, topicsMap, topics))
        parser["items", ItemsBlock(favorites, topicsMap, topics)]
    }
}
