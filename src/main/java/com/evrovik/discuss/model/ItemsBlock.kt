/*
 * Appends the topic for one item id to the shared list, skipping ids already in the favorites set
 * so that no topic is added twice.
 */
package com.evrovik.discuss.model

import com.evrovik.discuss.model.data.Topic
import com.elnonia.json.Parser

internal class ItemsBlock(
    private val favorites: MutableSet<String>,
    private val topicsMap: MutableMap<String, Topic>,
    private val topics: MutableList<Topic>
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {
        val id = parser.operation.directReturn("id", String::class) ?: ""

        // Favorites were already added ahead of the other items
        if (favorites.contains(id).not()) {
            // Ids with no entry in the topic map add nothing.
            topicsMap[id]?.let {
                topics.add(it)
            }
        }
    }
}
